/*
 * Shows the details of one offer inside an activity with a navigation drawer. onCreate builds the
 * drawer and, on a fresh start, selectItem(0) puts a LatestOffersFragment into the content frame.
 * The fragment builds its URL from a string resource plus the offerID extra of the activity's
 * intent and checks connectivity. getOfferDetails then fetches the offer on a background thread,
 * parses it into the fragment's string fields and fills the labels and image on the main thread.
 * Drawer clicks start the matching activity and then call selectItem again.
 */
package com.bravalia.lottery;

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
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetails extends Activity {

	/* Drawer Items */
	private CharSequence mTitle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	private CharSequence drawerTitle;
	private String[] giftAppTitles;
	/**
	 * Drawer icons, passed together with giftAppTitles to DrawerAdapter.
	 */
	private TypedArray images_array;

	DrawerAdapter adapter;

	/**
	 * Static with a public empty constructor so the framework can recreate it; its labels and
	 * parsed fields belong to one instance and are filled only after getOfferDetails completes.
	 */
	static public class LatestOffersFragment extends Fragment {

		Context context;
		public ImageLoader imageLoader;

		/* JSON Element */
		JSONParser jparser = new JSONParser();
		private static final String TAG_ID = "OfferId";
		private static final String TAG_OFFER_NAME = "OfferName";
		private static final String TAG_OFFER_REQUIRED_POINTS = "RequiredPoints";
		private static final String TAG_OFFER_IMAGE = "OfferImage";
		private static final String TAG_OFFER_DESCRIPTION = "Description";
		private static final String TAG_OFFER_START_DATE = "StartDate";
		private static final String TAG_OFFER_END_DATE = "EndDate";
		private static final String TAG_OFFER_RESULT_DATE = "ResultDate";
		private static final String TAG_OFFER_STATUS = "OfferStatus";
		private static final String TAG_GET_OFFER_ID_RESULT = "GetOfferByIdResult";
		JSONArray Campaign;

		/* Progressbar */
		ProgressDialog pDialog;

		/* String Variables */
		String strID, strName, strDescription, strEndDate, strStartDate,
				strResultDate, strStatus, strReqPoints, strImage;
		String offerDetailsURL;
		ProgressDialog pDialogDownloadOffers;

		/**
		 * Key of the int argument set by selectItem; onCreateView uses it as an index into the
		 * title array.
		 */
		public static final String ARG_DRAWER_POSITION = "planet_number";

		/* Layout Variables */
		ImageView imgImage;
		TextView lblName, lblDescription, lblStartDate, lblEndDate,
				lblResultDate, lblPoints, lblStartDateTitle, lblEndDateTitle,
				lblResultDateTitle, lblPoitnsTitle;

		ConnectionDetector cd;

		/* Adapters */
		LatestOffersAdapter adapter;

		// Android rebuilds the fragment with this one after a restore.
		public LatestOffersFragment() {
		}

		/**
		 * The context given here is replaced by getActivity() in onCreateView, and the image
		 * loader is made again there, so a fragment rebuilt through the empty constructor behaves
		 * the same.
		 */
		public LatestOffersFragment(Context context) {
			this.context = context;
			imageLoader = new ImageLoader(context.getApplicationContext());
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			context = getActivity();
			imageLoader = new ImageLoader(context.getApplicationContext());
			View rootView = inflater.inflate(R.layout.offer_details_fragment,
					container, false);
			// The arguments are always set by selectItem and kept by the framework across
			// recreation, so this lookup has a bundle to read.
			int i = getArguments().getInt(ARG_DRAWER_POSITION);
			String title = getResources().getStringArray(R.array.planets_array)[i];

			// The offer ID comes from the hosting activity's intent extras, not from the fragment
			// arguments, and is appended directly to the resource value with nothing in between.
			offerDetailsURL = context.getResources().getString(
					R.string.offer_details)
					+ ((Activity) context).getIntent().getExtras()
							.getString("offerID");

			/* Layout Intialization* */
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
					.findViewById(R.id.lblOfferDetailStartDateTitle);
			lblEndDateTitle = (TextView) rootView
					.findViewById(R.id.lblOfferDetailEndDateTitle);
			lblResultDateTitle = (TextView) rootView
					.findViewById(R.id.lblOfferDetailResultDateTitle);
			lblPoitnsTitle = (TextView) rootView
					.findViewById(R.id.lblOfferDetailsPointsTitle);
			Typeface myFont1 = Typeface.createFromAsset(context.getAssets(),
					"Quicksand-Regular.otf");
			lblStartDate.setTypeface(myFont1);
			lblEndDate.setTypeface(myFont1);
			lblResultDate.setTypeface(myFont1);
			lblPoints.setTypeface(myFont1);

			Typeface myFont = Typeface.createFromAsset(context.getAssets(),
					"Quicksand-Bold.otf");
			lblName.setTypeface(myFont);
			lblStartDateTitle.setTypeface(myFont);
			lblEndDateTitle.setTypeface(myFont);
			lblResultDateTitle.setTypeface(myFont);
			lblPoitnsTitle.setTypeface(myFont);

			Typeface myFont2 = Typeface.createFromAsset(context.getAssets(),
					"Anke.otf");
			lblDescription.setTypeface(myFont2);

			cd = new ConnectionDetector(context);
			// With no connection only a toast is shown and no request is made, so the labels keep
			// their layout text.
			if (!cd.isConnectingToInternet()) {
				Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
			} else {
				new getOfferDetails().execute();
			}

			// The activity overrides setTitle and ignores this value.
			getActivity().setTitle(title);
			return rootView;
		}

		class getOfferDetails extends AsyncTask<String, String, String> {
			@Override
			protected void onPreExecute() {
				// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
				pDialog = new ProgressDialog(context);
				pDialog.setMessage("Loading Offers...");
				pDialog.setCancelable(false);
				pDialog.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... args) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				JSONObject json = jparser.makeHttpRequest(offerDetailsURL,
						"GET", params);

				// If the request returns null, every str field stays null and onPostExecute still
				// runs with them.
				if (json != null) {
					try {
						// All values come from the single object under GetOfferByIdResult; a
						// missing key stops parsing at that field and leaves the later fields
						// unchanged.
						JSONObject p = json
								.getJSONObject(TAG_GET_OFFER_ID_RESULT);
						strID = p.getString(TAG_ID);
						strName = p.getString(TAG_OFFER_NAME);
						strDescription = p.getString(TAG_OFFER_DESCRIPTION);
						strEndDate = p.getString(TAG_OFFER_END_DATE);
						strStartDate = p.getString(TAG_OFFER_START_DATE);
						strResultDate = p.getString(TAG_OFFER_RESULT_DATE);
						strStatus = p.getString(TAG_OFFER_STATUS);
						strReqPoints = p.getString(TAG_OFFER_REQUIRED_POINTS);
						strImage = p.getString(TAG_OFFER_IMAGE);
					} catch (JSONException e) {
						pDialog.dismiss();
						e.printStackTrace();
					}
				}
				return null;
			}

			/**
			 * Runs on the main thread after doInBackground, so the fields written there are
			 * visible here; the image URL is handed with imgImage to ImageLoader.DisplayImage.
			 */
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				imageLoader.DisplayImage(strImage, imgImage);
				lblName.setText(strName);
				lblDescription.setText(strDescription);
				lblStartDate.setText(strStartDate);
				lblEndDate.setText(strEndDate);
				lblResultDate.setText(strResultDate);
				lblPoints.setText(strReqPoints);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Both start as the activity title; the toggle puts mTitle on the action bar when the
		// drawer closes and drawerTitle when it opens.
		mTitle = drawerTitle = getTitle();
		giftAppTitles = getResources().getStringArray(R.array.planets_array);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		/* set a custom shadow that overlays the main content when the drawer opens */
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow9, GravityCompat.START);
		images_array = getResources().obtainTypedArray(R.array.images_arry);
		adapter = new DrawerAdapter(this, giftAppTitles, images_array);
		drawerList.setAdapter(adapter);
		

		/* connect items in navigation drawer to the listener class */
		drawerList.setOnItemClickListener(new DrawerItemClickListener());

		/* enable ActionBar app icon to behave as action to toggle the nav drawer */
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		/* define the drawer toggle which allows us to change the icon on ActionBar */
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			/** called when a drawer has settled in a completely closed state */
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			/** called when a drawer has settled in a completely open state */
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(drawerTitle);
				invalidateOptionsMenu();
			}
		};

		/* set listener, so the toggle follows the drawer state */
		drawerLayout.setDrawerListener(drawerToggle);

		// Only on a fresh start; after a restore the FragmentManager re-adds the saved fragment
		// through its empty constructor.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	/**
	 * Always shows a new details fragment whatever the position; position only picks the argument,
	 * the checked drawer row and the title, and must be a valid index of giftAppTitles.
	 */
	private void selectItem(int position) {
		/* update the main content by replacing fragments */
		Fragment fragment = new LatestOffersFragment(OfferDetails.this);
		Bundle args = new Bundle();
		args.putInt(LatestOffersFragment.ARG_DRAWER_POSITION, position);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getFragmentManager();
		// replace removes any fragment already in content_frame, so repeated calls leave just one;
		// commit applies the change asynchronously.
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		drawerList.setItemChecked(position, true);


		setTitle(giftAppTitles[position]);

		/* Close drawer when item is selected */
		drawerLayout.closeDrawer(drawerList);

	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		// The title passed in is overwritten, so the action bar always shows the same fixed title
		// whichever item is chosen.
		mTitle = "Lottery Gifts";
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		/* Sync the toggle state after onRestoreInstanceState has occurred */
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// pass any configuration change to the drawer toggles
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			  // Positions 0 to 8 each open their own screen; position 7 opens the store page for
			  // this app's own package, and any other position starts nothing.
			  switch(position)
              {
              case 0:
                    startActivity(new Intent(OfferDetails.this,MainActivity.class));
                    break;
              case 1:
                    startActivity(new Intent(OfferDetails.this,LatestOffers.class));
                    break;
              case 2:
                    startActivity(new Intent(OfferDetails.this,GiftOffers.class));
                    break;
              case 3:
                    startActivity(new Intent(OfferDetails.this,SelectGiftforWinnerList.class));
                    break;               
              case 4:
                    startActivity(new Intent(OfferDetails.this,ApplyedGiftOffers.class));
                    break;
              case 5:
                    startActivity(new Intent(OfferDetails.this,Profile.class));
                    break;
              case 6:
                    startActivity(new Intent(OfferDetails.this,InvtieAndEarn.class));
                    break;
              case 7:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
                    break;
              case 8:
                    startActivity(new Intent(OfferDetails.this,PrivacyPolicy.class));
                    break;
              }
			// Runs after the switch for every position, so this activity also reloads the details
			// fragment and closes the drawer even after starting another screen.
			selectItem(position);
		}
	}
}
