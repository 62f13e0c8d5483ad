/*
 * Sets up the home screen. It makes sure a device id is stored, builds a navigation drawer from
 * the planets_array titles and images_arry icons, and shows the stored coin balance. The drawer
 * toggle switches the action-bar title between the first drawer title and the activity title, and
 * it is kept in step through onPostCreate and onConfigurationChanged. Each drawer row from 1 to 8
 * starts another screen or the store page, then closes the drawer. onResume refreshes the balance
 * each time the screen comes back.
 */
package com.bravalia.lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The launcher: a drawer screen whose content shows the user's coins.
 */
public class MainActivity extends Activity {
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * This title is shown while the drawer is closed. It is set to the first drawer title and is
	 * not changed anywhere else in this class.
	 */
	private CharSequence mTitle;
	private String[] giftAppTitles;
	DrawerAdapter adapter;
	TextView lblBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The id that MyReciver credits points to is the phone's own, so every request carries it.
		if (Utils.getDeviceID(this).equals("")) {
			// This runs only while no id is stored, so the phone's id is saved once and reused
			// afterwards.
			TelephonyManager tmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			Utils.saveDeviceID(this, tmanager.getDeviceId());
		}
		giftAppTitles = getResources().getStringArray(R.array.planets_array);
		// Entry 0 is the home row. It gives the closed-drawer title and is the position the click
		// switch ignores.
		mTitle = giftAppTitles[0];
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow9, Gravity.START);
		adapter = new DrawerAdapter(this, giftAppTitles, getResources()
				.obtainTypedArray(R.array.images_arry));
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			// On close the title goes back to mTitle, and on open it becomes the activity title.
			// invalidateOptionsMenu has the action bar rebuild its menu for the new state.
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(getTitle());
				invalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

		getLayoutInflater().inflate(R.layout.home,
				(ViewGroup) findViewById(R.id.content_frame));
		lblBalance = (TextView) findViewById(R.id.lblBalance);
		lblBalance.setTypeface(Typeface.createFromAsset(getAssets(), "Anke.otf"));
		((TextView) findViewById(R.id.lblBalanceTitle)).setTypeface(Typeface
				.createFromAsset(getAssets(), "Quicksand-Bold.otf"));
		// Marks the home row as the checked entry in the drawer list.
		drawerList.setItemChecked(0, true);
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GiftDetail and Profile store the balance, so it is read again on every return here.
		String strBalance = Utils.getBalance(this);
		// An empty stored balance is shown as 0.
		lblBalance.setText(strBalance.equals("") ? "0" : strBalance);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Calling syncState after the state restore makes the drawer indicator match whether the
		// drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle gets the new configuration too, so its indicator is redrawn for it.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0, the home row, and any position past 8 start nothing; every case still
			// closes the drawer below.
			switch (position) {
			case 1:
				startActivity(new Intent(MainActivity.this, LatestOffers.class));
				break;
			case 2:
				startActivity(new Intent(MainActivity.this, GiftOffers.class));
				break;
			case 3:
				startActivity(new Intent(MainActivity.this, SelectGiftforWinnerList.class));
				break;
			case 4:
				startActivity(new Intent(MainActivity.this, ApplyedGiftOffers.class));
				break;
			case 5:
				startActivity(new Intent(MainActivity.this, Profile.class));
				break;
			case 6:
				startActivity(new Intent(MainActivity.this, InvtieAndEarn.class));
				break;
			case 7:
				// Opens the app's own store page through a market URI built from the package name.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				break;
			case 8:
				startActivity(new Intent(MainActivity.this, PrivacyPolicy.class));
				break;
			default:
				break;
			}
			drawerLayout.closeDrawer(drawerList);
		}
	}
}
