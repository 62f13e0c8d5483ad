/*
 * Hosts a navigation drawer whose rows come from the planets_array strings and the images_arry
 * drawables through DrawerAdapter. Clicking a row starts the activity matching its position, and
 * then selectItem puts a fresh GiftDetailFragment into content_frame. The fragment fills its
 * labels from the hosting activity's intent extras. When a connection is present, it fetches the
 * user's point balance in an AsyncTask. The balance field, written in the background and read on
 * click, decides whether the apply button opens the address screen or shows a toast.
 */
package com.bravalia.lottery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class GiftDetail extends Activity {

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	private CharSequence drawerTitle;
	private CharSequence mTitle;
	private String[] giftAppTitles;
	DrawerAdapter adapter;
	private TypedArray images_array;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// drawerTitle keeps the activity's label for when the drawer is open. mTitle is what the
		// toggle restores on close, and setTitle later overwrites it.
		mTitle = drawerTitle = getTitle();

		giftAppTitles = getResources().getStringArray(R.array.planets_array);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow9,
				GravityCompat.START);

		// The adapter reads both arrays at each row position, so entry i of each describes the
		// same drawer row.
		images_array = getResources().obtainTypedArray(R.array.images_arry);

		adapter = new DrawerAdapter(this, giftAppTitles,
				images_array);
		drawerList.setAdapter(adapter);

		drawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// The toggle's callbacks swap the action-bar title and call invalidateOptionsMenu, so the
		// menu is rebuilt for the drawer's new state.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(drawerTitle);

				invalidateOptionsMenu();
			}
		};

		drawerLayout.setDrawerListener(drawerToggle);

		// On a restore the FragmentManager brings back the earlier fragment itself, so the first
		// item is selected only on a fresh start.
		if (savedInstanceState == null) {
			selectItem(0);
		}

	}

	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions 0 to 8 each open another screen, and 7 opens this package's store listing
			// through a market: URI. After the switch, selectItem still runs for every position,
			// replacing the fragment and closing the drawer.
			switch (position) {
			case 0:
				startActivity(new Intent(GiftDetail.this, MainActivity.class));
				break;
			case 1:
				startActivity(new Intent(GiftDetail.this, LatestOffers.class));
				break;
			case 2:
				startActivity(new Intent(GiftDetail.this, GiftOffers.class));
				break;
			case 3:
				startActivity(new Intent(GiftDetail.this, SelectGiftforWinnerList.class));
				break;
			case 4:
				startActivity(new Intent(GiftDetail.this,
						ApplyedGiftOffers.class));
				break;
			case 5:
				startActivity(new Intent(GiftDetail.this, Profile.class));
				break;
			case 6:
				startActivity(new Intent(GiftDetail.this, InvtieAndEarn.class));
				break;
			case 7:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName())));
				break;
			case 8:
				startActivity(new Intent(GiftDetail.this, PrivacyPolicy.class));
			default:
				break;
			}

			selectItem(position);
		}
	}

	/**
	 * Builds a new GiftDetailFragment that carries the position in its arguments and swaps it into
	 * content_frame. The position must be a valid index into giftAppTitles, because it is also
	 * used for the title.
	 */
	private void selectItem(int position) {

		Fragment fragment = new GiftDetailFragment(this);
		Bundle args = new Bundle();
		args.putInt(GiftDetailFragment.ARG_DRAWER_POSITION, position);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();

		drawerList.setItemChecked(position, true);
		setTitle(giftAppTitles[position]);

		drawerLayout.closeDrawer(drawerList);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The incoming title is replaced, so the action bar always shows "Gift", and mTitle, which
		// the drawer toggle restores on close, holds the same text.
		mTitle = title;
		mTitle = "Gift";
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can refresh its drawer indicator for the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows one offer's details, taken from the hosting activity's intent extras rather than from
	 * the fragment's own arguments, which only supply the title index.
	 */
	public static class GiftDetailFragment extends Fragment {
		public static final String ARG_DRAWER_POSITION = "planet_number";
		TextView lblName, lblStartDate, lblEndDate, lblResultDate, lblPoints,
				lblDescription, lblPoitnsTitle, lblStartDateTitle,
				lblEndDateTitle, lblResultDateTitle;
		ImageView imgImage;
		Button btnApply;
		JSONParser jparser = new JSONParser();
		ConnectionDetector cd;
		String strApplyForGiftURL, strOfferId, strDeviceId, response,
				strGetBalanceURl, strRequiredPoints, strImage;

		ProgressDialog pDialog, pDialogGetBalance;
		Context context;
		/**
		 * balance is written by getBalance in the background and read by the apply button's click
		 * handler. Until the request finishes, or when offline, it stays at its default of 0.
		 */
		int balance, requiredPoints;
		public ImageLoader imageLoader;

		// Android rebuilds the fragment with this one after a restore.
		public GiftDetailFragment() {
		}

		public GiftDetailFragment(Context context) {
			this.context = context;

			imageLoader = new ImageLoader(context.getApplicationContext());
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// These are reassigned here because a fragment recreated through the no-argument
			// constructor has no context or image loader yet.
			context = getActivity();
			imageLoader = new ImageLoader(context.getApplicationContext());
			View rootView = inflater.inflate(R.layout.gift_detail_fragment,
					container, false);
			// This index into planets_array is used only to set the activity title at the end of
			// this method.
			int i = getArguments().getInt(ARG_DRAWER_POSITION);
			String title = getResources()
					.getStringArray(R.array.planets_array)[i];

			strDeviceId = Utils.getDeviceID(context);

			imgImage = (ImageView) rootView.findViewById(R.id.imgGift);
			lblName = (TextView) rootView.findViewById(R.id.lblName);
			lblDescription = (TextView) rootView
					.findViewById(R.id.lblDescription);

			lblStartDate = (TextView) rootView.findViewById(R.id.lblStartDate);
			lblEndDate = (TextView) rootView.findViewById(R.id.lblEndDate);
			lblResultDate = (TextView) rootView
					.findViewById(R.id.lblResultDate);
			lblPoints = (TextView) rootView.findViewById(R.id.lblPoints);

			lblStartDateTitle = (TextView) rootView
					.findViewById(R.id.lblStartdateTitle);
			lblEndDateTitle = (TextView) rootView
					.findViewById(R.id.lblEnddateTitle);
			lblResultDateTitle = (TextView) rootView
					.findViewById(R.id.lblResultdateTitle);
			lblPoitnsTitle = (TextView) rootView
					.findViewById(R.id.lblPointsTitle);

			Typeface face1 = Typeface.createFromAsset(context.getAssets(),
					"Quicksand-Regular.otf");

			lblStartDate.setTypeface(face1);
			lblEndDate.setTypeface(face1);
			lblResultDate.setTypeface(face1);
			lblPoints.setTypeface(face1);

			Typeface face = Typeface.createFromAsset(context.getAssets(),
					"Quicksand-Bold.otf");

			lblName.setTypeface(face);
			lblStartDateTitle.setTypeface(face);
			lblEndDateTitle.setTypeface(face);
			lblResultDateTitle.setTypeface(face);
			lblPoitnsTitle.setTypeface(face);

			Typeface face2 = Typeface.createFromAsset(context.getAssets(),
					"Anke.otf");
			lblDescription.setTypeface(face2);

			btnApply = (Button) rootView.findViewById(R.id.btnApply);

			btnApply.setTypeface(face);

			cd = new ConnectionDetector(context);

			// Without a connection the balance is never fetched, so balance stays 0 and the apply
			// check passes only when the offer needs 0 points or fewer.
			if (!cd.isConnectingToInternet()) {
				Toast.makeText(context,
						"Please Cheack your internet Connection",
						Toast.LENGTH_SHORT).show();
			} else {
				// The request URL is the get_user_details string with the device id appended, and
				// getBalance reads it from this field.
				strGetBalanceURl = context.getResources().getString(
						R.string.get_user_details)
						+ Utils.getDeviceID(context);
				new getBalance().execute();

			}

			// The activity's intent must carry non-null extras, because each of these values is
			// read straight from them by key.
			strOfferId = ((Activity) context).getIntent().getExtras()
					.getString("offerID");

			strImage = ((Activity) context).getIntent().getExtras()
					.getString("offerImage");

			imageLoader.DisplayImage(strImage, imgImage);
			lblName.setText(((Activity) context).getIntent().getExtras()
					.getString("offerName"));

			lblEndDate.setText(((Activity) context).getIntent().getExtras()
					.getString("offerEndDate"));

			lblStartDate.setText(((Activity) context).getIntent().getExtras()
					.getString("offerStartDate"));

			lblPoints.setText(((Activity) context).getIntent().getExtras()
					.getString("offerPoints"));

			lblResultDate.setText(((Activity) context).getIntent().getExtras()
					.getString("offerResultDate"));

			lblDescription.setText(((Activity) context).getIntent().getExtras()
					.getString("offerDescription"));

			strRequiredPoints = ((Activity) context).getIntent().getExtras()
					.getString("offerPoints");

			// offerPoints must hold a decimal integer string; Integer.parseInt throws
			// NumberFormatException for null or non-numeric text.
			requiredPoints = Integer.parseInt(strRequiredPoints);

			btnApply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					cd = new ConnectionDetector(context);

					// With a balance of 120 and requiredPoints of 100, the address screen opens
					// with this offerID; with a balance of 80, a toast is shown instead.
					if (balance >= requiredPoints) {

						Intent intent = new Intent(context,
								AddressVerification.class);
						intent.putExtra("offerID", strOfferId);
						startActivity(intent);

					} else {
						Toast.makeText(context, "Please earn more coins.", 300)
								.show();
					}
				}
			});

			getActivity().setTitle(title);

			return rootView;
		}

		/**
		 * Fetches the user's point total with a GET request, showing a non-cancellable progress
		 * dialog while it runs and storing the result through Utils.saveBalance afterwards.
		 */
		class getBalance extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialogGetBalance = new ProgressDialog(context);
				pDialogGetBalance.setMessage("Loading Data...");
				pDialogGetBalance.setIndeterminate(false);
				pDialogGetBalance.setCancelable(false);
				pDialogGetBalance.show();
			}

			@Override
			protected String doInBackground(String... args) {

				List<NameValuePair> params = new ArrayList<NameValuePair>();

				JSONObject json = jparser.makeHttpRequest(strGetBalanceURl,
						"GET", params);

				// If the response is null or lacks TotalPoints, balance keeps its previous value,
				// which onPostExecute then saves.
				if (json != null) {

					try {
						balance = json.getInt("TotalPoints");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pDialogGetBalance.dismiss();
				// This runs on the UI thread after doInBackground, so balance has its final value
				// here; it is saved as a string, so 120 becomes "120".
				Utils.saveBalance(context, "" + balance);
			}

		}

	}

}
