/*
 * Shows a navigation drawer whose rows open other screens, with a fragment under it that fetches
 * completed gift offers from a URL kept in string resources and lists them. onCreate fills the
 * drawer from two resource arrays and, on first creation only, calls selectItem(0). selectItem
 * builds the fragment with the drawer position in its arguments and swaps it into content_frame.
 * The fragment's onCreateView reads that position back for the title, then, when
 * ConnectionDetector reports a connection, starts an AsyncTask that parses the JSON reply into
 * parallel lists on a worker thread and binds them to the list in onPostExecute.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SelectGiftforWinnerList extends Activity {

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * drawerTitle keeps the activity label and is shown while the drawer is open; mTitle is shown
	 * once it closes.
	 */
	private CharSequence drawerTitle;
	private CharSequence mTitle;
	private String[] giftAppTitles;

	DrawerAdapter adapter;
	private TypedArray images_array;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// Both titles start as the activity's label, and the toggle below swaps the action bar
		// between them.
		mTitle = drawerTitle = getTitle();
		// The same array gives the titles in selectItem and in the fragment, so any position
		// passed to selectItem must be below its length.
		giftAppTitles = getResources().getStringArray(R.array.planets_array);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		drawerLayout
				.setDrawerShadow(R.drawable.drawer_shadow9, Gravity.START);

		images_array = getResources().obtainTypedArray(R.array.images_arry);
		adapter = new DrawerAdapter(SelectGiftforWinnerList.this,
				giftAppTitles, images_array);

		drawerList.setAdapter(adapter);

		drawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// The callbacks change the action bar title and call invalidateOptionsMenu, so the options
		// menu is rebuilt for the new drawer state.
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

		// On restore the fragment manager brings back the earlier fragment, so a new one is added
		// only on first creation. Without the check, every rotation would replace it and fetch the
		// offers again.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions with a case start that screen, while 3 and anything above 8 start nothing.
			// In every case selectItem then runs, so the list fragment is rebuilt and the drawer
			// closes.
			switch (position) {

			case 0:
				Intent intent = new Intent(SelectGiftforWinnerList.this,
						MainActivity.class);
				startActivity(intent);
				break;

			case 1:
				Intent intent_latest = new Intent(SelectGiftforWinnerList.this,
						LatestOffers.class);
				startActivity(intent_latest);
				break;

			case 2:
				Intent intent_offers = new Intent(SelectGiftforWinnerList.this,
						GiftOffers.class);
				startActivity(intent_offers);
				break;

			case 4:
				Intent intent_applyed_gifts = new Intent(
						SelectGiftforWinnerList.this, ApplyedGiftOffers.class);
				startActivity(intent_applyed_gifts);
				break;

			case 5:
				Intent intent_profile = new Intent(SelectGiftforWinnerList.this,
						Profile.class);
				startActivity(intent_profile);
				break;

			case 6:
				Intent intent_invite = new Intent(SelectGiftforWinnerList.this,
						InvtieAndEarn.class);
				startActivity(intent_invite);
				break;

			case 7:
				// Opens this app's own store page through the market: scheme, using
				// getPackageName() as the id.
				Intent linktoplaystore = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName()));
				startActivity(linktoplaystore);
				break;

			case 8:
				Intent intent_privacypolicy = new Intent(SelectGiftforWinnerList.this,
						PrivacyPolicy.class);
				startActivity(intent_privacypolicy);
				break;

			default:
				break;
			}
			selectItem(position);

		}
	}

	/**
	 * Each call makes a new fragment and replaces whatever is in content_frame, so the offers are
	 * fetched again. For example, position 2 checks the third drawer row and passes the third
	 * title to setTitle.
	 */
	private void selectItem(int position) {

		Fragment fragment = new SelectGiftforWinnerListFragment(this);
		Bundle args = new Bundle();
		args.putInt(SelectGiftforWinnerListFragment.ARG_DRAWER_POSITION, position);
		fragment.setArguments(args);

		FragmentManager frgManager = getFragmentManager();
		frgManager.beginTransaction().replace(R.id.content_frame, fragment)
				.commit();

		drawerList.setItemChecked(position, true);

		setTitle(giftAppTitles[position]);
		drawerLayout.closeDrawer(drawerList);

	}

	// Fragment class
	public static class SelectGiftforWinnerListFragment extends Fragment {
		/**
		 * selectItem writes the drawer position under this bundle key, and onCreateView reads it
		 * back.
		 */
		public static final String ARG_DRAWER_POSITION = "planet_number";

		// Declare Variables
		public ListView listView;

		private static final String TAG_GIFT_OFFERS_DETAILS = "Description";
		private static final String TAG_GIFT_OFFER_ID = "OfferId";
		private static final String TAG_GIFT_OFFER_NAME = "OfferName";
		private static final String TAG_END_DATE = "EndDate";
		private static final String TAG_START_DATE = "StartDate";
		private static final String TAG_OFFER_STATUS = "OfferStatus";
		private static final String TAG_OFFER_QUANTITY = "Qauntity";
		private static final String TAG_OFFER_REQUIREDPOINTS = "RequiredPoints";
		private static final String TAG_OFFER_RESULT_DATE = "ResultDate";
		private static final String TAG_COMPLETEDOFFERSRESULT = "GetCompletedOffersResult";

		private static final String TAG_GIFT_OFFER_IMAGE = "OfferImage";

		JSONParser jparser = new JSONParser();
		public ProgressDialog pDialog;
		String url = "", giftofferurl;
		/**
		 * These are parallel lists: index i in each holds a field of the i-th offer in the reply.
		 * The background task appends to them, and onPostExecute hands them to the adapter.
		 */
		ArrayList<String> arrGiftOfferID, arrGiftOfferName,
				arrGiftOfferStartDate, arrGiftOfferEndDate, arrGiftOfferStatus;
		ArrayList<String> arrGiftOfferQuantity, arrGiftOfferPoints,
				arrGiftOfferResultDate, arrGiftOfferDescription,
				arrGiftOfferImage;
		JSONArray Campaign;
		ConnectionDetector cd;

		SelectGiftOffersForWinnersAdapter adapter;

		String strGiftOfferID, strGiftOfferName, strGiftOfferStartDate,
				strGiftOfferEndDate, strGiftOfferStatus, strGiftOfferQuantity,
				strGiftOfferPoints, strGiftOfferResultDate,
				strGiftOfferDescription, strGiftOfferImage;
		Context context;

		// Android rebuilds the fragment with this one after a restore.
		public SelectGiftforWinnerListFragment() {
		}

		/**
		 * onCreateView replaces this context with getActivity(), so it serves only until the view
		 * is created.
		 */
		public SelectGiftforWinnerListFragment(Context context) {
			this.context = context;

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			context = getActivity();
			View rootView = inflater.inflate(
					R.layout.select_offer_for_winner_list_fragment, container,
					false);

			// The arguments must already be set, as selectItem does, or the lookup fails; the
			// position picks the title from the same array the activity uses.
			int i = getArguments().getInt(ARG_DRAWER_POSITION);
			String title = getResources().getStringArray(R.array.planets_array)[i];

			giftofferurl = context
					.getResources()
					.getString(R.string.gift_offer_for_winnerlist);

			// The lists are new on each view creation, so a recreated view never shows offers from
			// an earlier load.
			arrGiftOfferID = new ArrayList<String>();
			arrGiftOfferName = new ArrayList<String>();
			arrGiftOfferEndDate = new ArrayList<String>();
			arrGiftOfferStartDate = new ArrayList<String>();
			arrGiftOfferStatus = new ArrayList<String>();
			arrGiftOfferQuantity = new ArrayList<String>();
			arrGiftOfferPoints = new ArrayList<String>();
			arrGiftOfferResultDate = new ArrayList<String>();
			arrGiftOfferDescription = new ArrayList<String>();
			arrGiftOfferImage = new ArrayList<String>();

			listView = (ListView) rootView.findViewById(R.id.listViewOffersWinner);

			cd = new ConnectionDetector(context);

			// Without a connection only a toast appears: no task starts and the list stays without
			// an adapter.
			if (!cd.isConnectingToInternet()) {
				Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT)
						.show();
			} else {
				new loadGiftOffersforWinnerlist().execute();
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});

			getActivity().setTitle(title);
			return rootView;
		}

		// Loads the completed gift offers for the winner list
		class loadGiftOffersforWinnerlist extends
				AsyncTask<String, String, String> {
			/**
			 * Before starting background thread Show Progress Dialog
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// The dialog uses the context set in onCreateView. It cannot be cancelled, so it
				// stays up until onPostExecute dismisses it.
				pDialog = new ProgressDialog(context);
				pDialog.setMessage("Loading Data...");
				pDialog.setCancelable(false);
				pDialog.show();

			}

			/**
			 * Getting completed offer details
			 * */
			protected String doInBackground(String... args) {
				// The parameter list is empty, so the GET carries nothing beyond giftofferurl
				// itself.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				JSONObject json = jparser.makeHttpRequest(giftofferurl, "GET",
						params);

				try {
					// If the request returns null, the lists stay empty and onPostExecute binds an
					// empty adapter.
					if (json != null) {
						// Getting array of completed offers
						Campaign = json
								.getJSONArray(TAG_COMPLETEDOFFERSRESULT);
						for (int i = 0; i < Campaign.length(); i++) {
							JSONObject p = Campaign.getJSONObject(i);
							arrGiftOfferID.add(p.getString(TAG_GIFT_OFFER_ID));
							arrGiftOfferName.add(p
									.getString(TAG_GIFT_OFFER_NAME));
							arrGiftOfferEndDate.add(p.getString(TAG_END_DATE));
							arrGiftOfferStartDate.add(p
									.getString(TAG_START_DATE));
							arrGiftOfferStatus.add(p
									.getString(TAG_OFFER_STATUS));
							arrGiftOfferQuantity.add(p
									.getString(TAG_OFFER_QUANTITY));
							arrGiftOfferPoints.add(p
									.getString(TAG_OFFER_REQUIREDPOINTS));
							arrGiftOfferResultDate.add(p
									.getString(TAG_OFFER_RESULT_DATE));
							arrGiftOfferDescription.add(p
									.getString(TAG_GIFT_OFFERS_DETAILS));
							arrGiftOfferImage.add(p
									.getString(TAG_GIFT_OFFER_IMAGE));
						}

					}
				} catch (JSONException e) {
					// A missing key or a bad entry ends parsing here. Offers added before that
					// stay in the lists and are still shown.
					e.printStackTrace();
				}

				return null;
			}

			/**
			 * After completing background task Dismiss the progress dialog
			 * **/

			protected void onPostExecute(String result) {
				// dismiss the dialog after getting the offers
				super.onPostExecute(result);
				// onPostExecute runs on the main thread, so the adapter is built and bound here
				// rather than in doInBackground.
				pDialog.dismiss();

				adapter = new SelectGiftOffersForWinnersAdapter(
						context, arrGiftOfferID, arrGiftOfferName,
						arrGiftOfferEndDate, arrGiftOfferStartDate,
						arrGiftOfferStatus, arrGiftOfferPoints,
						arrGiftOfferResultDate, arrGiftOfferDescription,
						arrGiftOfferImage);

				// Binds the Adapter to the ListView
				listView.setAdapter(adapter);

			}
		}

	}

	@Override
	public void setTitle(CharSequence title) {

		mTitle = title;

		mTitle = "Lottery Complete Offers";
		getActionBar().setTitle(mTitle);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This brings the drawer indicator in line with whether the drawer is open after the
		// activity is created or restored.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle gets the new configuration so it can redraw its indicator.
		drawerToggle.onConfigurationChanged(newConfig);
	}

}
