/*
 * Shows a navigation drawer activity whose content area is a fragment listing campaign offers
 * fetched from two JSON endpoints. onCreate wires the drawer list and toggle, then selectItem(0)
 * installs LatestOffersFragment on a fresh start. Drawer clicks launch other activities and also
 * re-run selectItem. The fragment starts two AsyncTasks: the first collects the package names of
 * campaigns already tied to this device, and the second fetches all campaigns and keeps only those
 * whose package is not in that set, storing each field in parallel lists. When loading ends, those
 * lists feed LatestOffersAdapter, and tapping a row opens that campaign's URL.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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

/**
 * Uses getActionBar and invalidateOptionsMenu from the framework action bar, and the annotation
 * lets lint accept these calls against this API level.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LatestOffers extends Activity {

	/**
	 * Title shown while the drawer is closed; setTitle always resets it to "Latest Offers".
	 */
	private CharSequence mTitle;

	private DrawerLayout drawerLayout;

	private ListView drawerList;

	private ActionBarDrawerToggle drawerToggle;

	private String[] giftAppTitles;

	DrawerAdapter adapter;

	/**
	 * Activity title captured at creation, shown while the drawer is open.
	 */
	private CharSequence drawerTitle;

	/**
	 * Drawable icons for the drawer rows, passed to DrawerAdapter alongside giftAppTitles.
	 */
	private TypedArray images_array;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTitle = drawerTitle = getTitle();
		giftAppTitles = getResources().getStringArray(R.array.planets_array);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow9,
				GravityCompat.START);

		images_array = getResources().obtainTypedArray(R.array.images_arry);
		adapter = new DrawerAdapter(this, giftAppTitles, images_array);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// The toggle swaps the action bar title between mTitle and drawerTitle as the drawer
		// closes or opens, and invalidateOptionsMenu asks for the menu to be rebuilt for the new
		// state.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(drawerTitle);
				invalidateOptionsMenu();
			}
		};
		// Without registering the toggle as the drawer listener, its open and close callbacks
		// never run.
		drawerLayout.setDrawerListener(drawerToggle);
		// On a restore the FragmentManager brings back the previous fragment, so the default
		// fragment is added only on a fresh start.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the row order of the drawer titles; position 1 and any position
			// beyond 8 start nothing and only rebuild the fragment below.
			switch (position) {
			case 0:
				startActivity(new Intent(LatestOffers.this, MainActivity.class));
				break;

			case 2:
				startActivity(new Intent(LatestOffers.this, GiftOffers.class));
				break;
			case 3:
				startActivity(new Intent(LatestOffers.this,
						SelectGiftforWinnerList.class));
				break;
			case 4:
				startActivity(new Intent(LatestOffers.this,
						ApplyedGiftOffers.class));
				break;
			case 5:
				startActivity(new Intent(LatestOffers.this, Profile.class));
				break;
			case 6:
				startActivity(new Intent(LatestOffers.this,
						InvtieAndEarn.class));
				break;
			case 7:
				// Open this app's page in the Play Store

				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ LatestOffers.this.getPackageName())));
				break;
			case 8:
				startActivity(new Intent(LatestOffers.this, PrivacyPolicy.class));
				break;

			default:
				break;
			}
			// Runs for every click, so even after starting another activity this screen replaces
			// its fragment and closes the drawer.
			selectItem(position);
		}

	}

	/**
	 * Builds a new LatestOffersFragment carrying the position as an argument, swaps it into
	 * content_frame, marks the drawer row checked and closes the drawer. position must be a valid
	 * index into giftAppTitles, or the title lookup throws.
	 */
	private void selectItem(int position) {
		// update the main content by replacing fragments
		Fragment fragment = new LatestOffersFragment(LatestOffers.this);
		Bundle args = new Bundle();
		args.putInt(LatestOffersFragment.ARG_DRAWER_POSITION, position);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();

		// update selected item and title, then close the drawer
		drawerList.setItemChecked(position, true);
		setTitle(giftAppTitles[position]);
		drawerLayout.closeDrawer(drawerList);
	}

	/**
	 * Ignores the passed title: mTitle always becomes "Latest Offers", so both selectItem and the
	 * fragment's setTitle call leave that text in the action bar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		mTitle = "Latest Offers";
		getActionBar().setTitle(mTitle);
	}

	/**
	 * Loads and lists offers; all arr* lists are parallel, so index i in each refers to the same
	 * campaign.
	 */
	public static class LatestOffersFragment extends Fragment {
		private static final String TAG_DOWNLOADED_ID = "CampaignId";
		private static final String TAG_DOWNLOADED_PACKAGENAME = "PacakgeName";

		// JSON Node names
		private static final String TAG_GETALLDETAIL = "GetAllCampaignResult";
		private static final String TAG_NAME = "CampaignName";
		private static final String TAG_ID = "CampaignId";
		private static final String TAG_IMAGE = "Image";
		private static final String TAG_DESCRIPTION = "Description";
		private static final String TAG_DISPLAYORDER = "DisplayOrder";

		private static final String TAG_URL = "URL";
		private static final String TAG_PRICE = "Price";
		private static final String TAG_PACKAGENAME = "PacakgeName";
		private static final String TAG_DOWNLOADED_OFFERS_LIST = "GetUserCampaignResult";

		/**
		 * Key under which selectItem passes the drawer position; onCreateView reads it to pick a
		 * title.
		 */
		public static final String ARG_DRAWER_POSITION = "planet_number";

		String strImage, strName, strDescription, strDisplayOrder, strPackageName,
				strUrl, strPrice, strID, strDeviceId, strDownloadedId,
				strDownloadedPackageName;

		ArrayList<String> arrImage;
		ArrayList<String> arrpackname;
		ArrayList<String> arrName;
		ArrayList<String> arrPrice;
		ArrayList<String> arrUrl;
		ArrayList<String> arrDiscription;
		ArrayList<String> arrDisplayOrder;
		ArrayList<String> arrId;
		ArrayList<String> arrDownloadedId;
		ArrayList<String> arrDownloadedPackageName;

		LatestOffersAdapter adapter;
		JSONArray Campaign;
		ListView listView;
		JSONParser jparser = new JSONParser();
		// ProgressDialog
		ProgressDialog pDialogDownloadOffers, pDialog;
		/**
		 * Set once the downloaded-offers task finishes.
		 */
		boolean isComplete = false;
		Context context;
		/**
		 * downloadedOffersURL ends with this device's ID, so that endpoint is queried for this
		 * device's campaigns.
		 */
		String downloadedOffersURL, latestofferURL;

		ConnectionDetector cd;

		// Android rebuilds the fragment with this one after a restore.
		public LatestOffersFragment() {
		}

		/**
		 * Keeps the given context, but onCreateView replaces it with getActivity(), so the
		 * fragment behaves the same when rebuilt through the empty constructor.
		 */
		public LatestOffersFragment(Context con) {
			this.context = con;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			context = getActivity();
			View rootView = inflater.inflate(R.layout.latest_offers_fragment,
					container, false);
			// getArguments is null for a fragment built without setArguments, which would throw
			// here; selectItem always sets it.
			int i = getArguments().getInt(ARG_DRAWER_POSITION);

			String title = getResources().getStringArray(R.array.planets_array)[i];
			latestofferURL = context.getResources().getString(
					R.string.latest_offers);
			strDeviceId = Utils.getDeviceID(context);
			downloadedOffersURL = context.getResources().getString(
					R.string.downloaded_offers)
					+ strDeviceId;
			// Fresh lists on each view creation, so a recreated view does not append to earlier
			// rows.
			arrId = new ArrayList<String>();
			arrName = new ArrayList<String>();
			arrDiscription = new ArrayList<String>();
			arrDisplayOrder = new ArrayList<String>();
			arrImage = new ArrayList<String>();
			arrpackname = new ArrayList<String>();
			arrPrice = new ArrayList<String>();
			arrUrl = new ArrayList<String>();
			arrDownloadedId = new ArrayList<String>();
			arrDownloadedPackageName = new ArrayList<String>();

			cd = new ConnectionDetector(context);
			// With no connection neither task runs and the list gets no adapter, so it stays
			// empty.
			if (!cd.isConnectingToInternet()) {
				Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Both tasks start through execute, which on this API level runs tasks one after
				// another on a single background thread; downloadedOffers therefore fills
				// arrDownloadedPackageName before loadLatestOffers filters against it.
				new downloadedOffers().execute();
				new loadLatestOffers().execute();
			}

			listView = (ListView) rootView
					.findViewById(R.id.listViewLatestOffers);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes arrUrl directly, matching the row the adapter built from
					// the same index of arrName.
					startActivity(new Intent("android.intent.action.VIEW", Uri
							.parse(arrUrl.get(position))));

				}
			});

			getActivity().setTitle(title);

			return rootView;
		}

		// Downloaded offers

		class downloadedOffers extends AsyncTask<String, String, String> {

			/**
			 * The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
			 */
			@Override
			protected void onPreExecute() {

				pDialogDownloadOffers = new ProgressDialog(context);
				pDialogDownloadOffers.setMessage("Loading Offers...");
				pDialogDownloadOffers.setCancelable(false);
				pDialogDownloadOffers.show();
				super.onPreExecute();
			}

			protected String doInBackground(String... args) {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				// getting JSON string from URL
				JSONObject json = jparser.makeHttpRequest(downloadedOffersURL,
						"GET", params);

				try {
					if (json != null) {
						// Campaign is shared with loadLatestOffers; the serial execution keeps the
						// two tasks from writing it at the same time.
						Campaign = json.getJSONArray(TAG_DOWNLOADED_OFFERS_LIST);

						for (int i = 0; i < Campaign.length(); i++) {
							JSONObject p = Campaign.getJSONObject(i);

							// Each entry adds one ID and one package name; a missing key throws
							// JSONException and ends the loop, keeping the entries added so far.
							arrDownloadedId.add(p.getString(TAG_DOWNLOADED_ID));
							arrDownloadedPackageName.add(p
									.getString(TAG_DOWNLOADED_PACKAGENAME));
						}

					}

				} catch (JSONException e) {

					e.printStackTrace();
					pDialogDownloadOffers.dismiss();
				}
				// The result is unused; the parsed data reaches the UI through the shared lists.
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pDialogDownloadOffers.dismiss();
				isComplete = true;
			}

		}

		// Latest offers

		class loadLatestOffers extends AsyncTask<String, String, String> {

			protected void onPreExecute() {

				pDialog = new ProgressDialog(context);
				pDialog.setMessage("Loading Offers...");
				pDialog.setCancelable(false);
				pDialog.show();
				super.onPreExecute();
			}

			protected String doInBackground(String... args) {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				// getting JSON string from URL
				JSONObject json = jparser.makeHttpRequest(latestofferURL, "GET",
						params);

				try {
					if (json != null) {
						// A response without GetAllCampaignResult throws JSONException and leaves
						// the lists with whatever was added before.
						Campaign = json.getJSONArray(TAG_GETALLDETAIL);

						// looping through all campaigns
						for (int i = 0; i < Campaign.length(); i++) {
							JSONObject p = Campaign.getJSONObject(i);

							// The package name is read first because it is the key compared
							// against the downloaded list. Example: if this device already has
							// campaigns for packages a and b, a campaign for b is skipped and one
							// for c is added to every list.
							strPackageName = p.getString(TAG_PACKAGENAME);
							try {
								// Excluding the package from downloaded offers
								if (!arrDownloadedPackageName
										.contains(strPackageName)) {
									// The eight adds for a kept campaign keep the lists aligned by
									// index.
									arrDiscription.add(p.getString(TAG_DESCRIPTION));
									arrImage.add(p.getString(TAG_IMAGE));
									arrId.add(p.getString(TAG_ID));
									arrPrice.add(p.getString(TAG_PRICE));
									arrName.add(p.getString(TAG_NAME));
									arrDisplayOrder.add(p.getString(TAG_DISPLAYORDER));
									arrUrl.add(p.getString(TAG_URL));
									arrpackname.add(strPackageName);
								}
							} catch (Exception e) {
								// If the filter step throws, the campaign is kept and added as if
								// it had passed the filter.
								arrDiscription.add(p.getString(TAG_DESCRIPTION));
								arrImage.add(p.getString(TAG_IMAGE));
								arrId.add(p.getString(TAG_ID));
								arrPrice.add(p.getString(TAG_PRICE));
								arrName.add(p.getString(TAG_NAME));
								arrDisplayOrder.add(p.getString(TAG_DISPLAYORDER));
								arrUrl.add(p.getString(TAG_URL));
								arrpackname.add(strPackageName);
							}

						}

					}
				} catch (JSONException e) {
					pDialog.dismiss();
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(final String result) {
				super.onPostExecute(result);

				// dismiss the dialog after getting all offers

				pDialog.dismiss();
				((Activity) context).runOnUiThread(new Runnable() {

					// onPostExecute already runs on the UI thread, so this Runnable runs there
					// too; it builds a new adapter over the filled lists even when they are empty.
					@Override
					public void run() {
						// Zero rows means every returned campaign was already downloaded or none
						// came back.
						if (arrName.size() == 0) {
							Toast.makeText(context, "Wait for new offers", 300)
									.show();

						}
						// The adapter stores these same list objects, so its rows read their
						// current contents.
						adapter = new LatestOffersAdapter(context, arrName,
								arrImage, arrPrice, arrDiscription, arrUrl);
						listView.setAdapter(adapter);

					}
				});

			}

		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's restored open or closed state, which is
		// known only after onRestoreInstanceState.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the new configuration to the toggle so it can update its configuration-dependent
		// state.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity, then the default back handling finishes this activity.
		startActivity(new Intent(LatestOffers.this, MainActivity.class));
		super.onBackPressed();
	}
}
