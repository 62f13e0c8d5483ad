/*
 * Shows a form where the user confirms name, contact and postal details before claiming a gift
 * offer, on a screen with a navigation drawer. The activity builds the drawer, then swaps in
 * AddressFragment, which fills the fields with values kept by Utils. On submit, once every field
 * is filled and a connection exists, two AsyncTasks post JSON. One saves the profile and writes
 * the server's reply back through Utils; the other applies for the offer whose id came in the
 * launching intent and shows the reply in a toast. Drawer taps start other screens and re-run
 * selectItem.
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
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressVerification extends Activity {
	DrawerAdapter adapter;
	/**
	 * Drawer labels from planets_array; selectItem indexes this array by drawer position, so a
	 * position past its end throws.
	 */
	private String[] giftAppTitles;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Title shown while the drawer is open; set once in onCreate to the activity's title.
	 */
	private CharSequence drawerTitle;
	/**
	 * Title shown while the drawer is closed; setTitle sets it to a fixed text.
	 */
	private CharSequence mTitle;
	private TypedArray images_array;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mTitle = drawerTitle = getTitle();
		giftAppTitles = getResources().getStringArray(R.array.planets_array);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		// set a custom shadow that overlays the main content when the drawer
		// opens
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow9, Gravity.START);
		images_array = getResources().obtainTypedArray(R.array.images_arry);
		adapter = new DrawerAdapter(this, giftAppTitles, images_array);
		drawerList.setAdapter(adapter);

		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// As the drawer settles, the toggle swaps the action bar title between drawerTitle and
		// mTitle, and invalidateOptionsMenu has the menu rebuilt for the new state.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,// DrawerLayout
																							// object
				R.drawable.ic_drawer, // nav drawer icon to replace 'Up' caret
				R.string.drawer_open, // "open drawer" description
				R.string.drawer_close) { // "close drawer" description

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(drawerTitle);
				invalidateOptionsMenu();
			}
		};

		// Set the drawer toggle as the DrawerListener
		drawerLayout.setDrawerListener(drawerToggle);

		// On a fresh start the first drawer entry is shown; after a restore the FragmentManager
		// brings back the previous fragment, so it is not replaced again.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	/**
	 * Builds a new AddressFragment and passes the drawer position through its arguments so it
	 * survives re-creation. It then replaces whatever is in content_frame, marks the entry
	 * checked, updates the title and closes the drawer.
	 */
	private void selectItem(int position) {
		// update the main content by replacing fragments
		Fragment fragment = new AddressFragment(this);
		Bundle args = new Bundle();
		args.putInt(AddressFragment.ARG_DRAWER_POSITION, position);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
				.commit();

		drawerList.setItemChecked(position, true);
		setTitle(giftAppTitles[position]);
		drawerLayout.closeDrawer(drawerList);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		// The passed title is overwritten, so the action bar shows "Address Verification"
		// whichever drawer entry was picked.
		mTitle = "Address Verification";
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
		// Pass any configuration change to the drawer toggls
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Fragment that appears in the "content_frame", shows the address form
	 */
	public static class AddressFragment extends Fragment {
		/**
		 * The host activity, used for resources, toasts, dialogs and the launching intent.
		 */
		Context context;
		/**
		 * Key under which selectItem stores the drawer position; onCreateView reads it back to
		 * pick the screen title.
		 */
		public static final String ARG_DRAWER_POSITION = "planet_number";
		public Button btnSubmit;
		public EditText txtName, txtEmail, txtPhone, txtAddress, txtCity,
				txtState, txtPinCode;
		public String strName, strEmail, strPhone, strCity, strState,
				strPincode, strAddress;
		String profileURL;
		/**
		 * Each task has its own dialog, so each can dismiss its own while both run.
		 */
		private ProgressDialog pDialog;
		/**
		 * Bodies of the two POST replies; the tasks hand results back through these fields, since
		 * their return values are always null.
		 */
		String response, giftResponse;
		private ProgressDialog pDialogSendGift;
		String strDeviceId;
		TextView lblAddressTitle, lblNote;
		ConnectionDetector cd;
		String strOfferId, strApplyForGiftURL;

		// Android rebuilds the fragment with this one after a restore.
		public AddressFragment() {
		}

		public AddressFragment(Context context) {
			this.context = context;

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Reset here because a fragment rebuilt through the empty constructor has no context
			// until it is attached.
			context = getActivity();
			View rootView = inflater.inflate(R.layout.address_fragment,
					container, false);
			// The arguments must hold the drawer position, as selectItem sets it; for example
			// position 0 takes the first planets_array entry as the title.
			int i = getArguments().getInt(ARG_DRAWER_POSITION);
			String title = getResources().getStringArray(R.array.planets_array)[i];
			profileURL = context.getResources().getString(
					R.string.profile_url);
			strApplyForGiftURL = context.getResources().getString(
					R.string.applyForGift);
			// The launching intent must carry extras; the offer id under "offerID" is what
			// sendGift sends.
			strOfferId = ((Activity) context).getIntent().getExtras()
					.getString("offerID");
			btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
			txtName = (EditText) rootView.findViewById(R.id.txtName);
			txtEmail = (EditText) rootView.findViewById(R.id.txtEmail);
			txtPhone = (EditText) rootView.findViewById(R.id.txtPhone);
			txtCity = (EditText) rootView.findViewById(R.id.txtCity);
			txtState = (EditText) rootView.findViewById(R.id.txtState);
			txtPinCode = (EditText) rootView.findViewById(R.id.txtPinCode);
			txtAddress = (EditText) rootView.findViewById(R.id.txtAddress);
			lblAddressTitle = (TextView) rootView
					.findViewById(R.id.lblAddressTitle);
			lblNote = (TextView) rootView.findViewById(R.id.lblNote);
			lblNote.setSelected(true);
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Quicksand-Bold.otf");
			lblAddressTitle.setTypeface(tf);
			lblNote.setTypeface(tf);
			btnSubmit.setTypeface(tf);
			Typeface tfregular = Typeface.createFromAsset(context.getAssets(),
					"Quicksand-Regular.otf");
			txtName.setTypeface(tfregular);
			txtEmail.setTypeface(tfregular);
			txtPhone.setTypeface(tfregular);
			txtCity.setTypeface(tfregular);
			txtState.setTypeface(tfregular);
			txtPinCode.setTypeface(tfregular);
			txtAddress.setTypeface(tfregular);

			// Each field starts with the value Utils last saved, so the form opens with the stored
			// profile.
			txtName.setText(Utils.getName(context));
			txtEmail.setText(Utils.getEmail(context));
			txtPhone.setText(Utils.getPhone(context));
			txtCity.setText(Utils.getCity(context));
			txtState.setText(Utils.getState(context));
			txtPinCode.setText(Utils.getPinCode(context));
			txtAddress.setText(Utils.getAddress(context));
			getActivity().setTitle(title);
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Fields are checked in a fixed order: name, email, phone, address, city,
					// state, pincode. Only the first empty one is reported and nothing is sent. A
					// field holding only spaces counts as filled.
					if (txtName.getText().toString().equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Name", 300).show();
					} else if (txtEmail.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Email", 300).show();
					} else if (txtPhone.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Phone", 300).show();
					} else if (txtAddress.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Address", 300).show();
					} else if (txtCity.getText().toString().equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter City", 300).show();
					} else if (txtState.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter State", 300).show();
					} else if (txtPinCode.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Pincode", 300).show();
					} else {
						// The connection check comes before any request; with no connection only a
						// toast is shown.
						cd = new ConnectionDetector(context);

						if (cd.isConnectingToInternet() == false) {

							// Internet Connection is not present
							Toast.makeText(context,
									"Please Cheack your internet Connection",
									Toast.LENGTH_SHORT).show();

						} else {

							strName = txtName.getText().toString();
							strEmail = txtEmail.getText().toString();
							strPhone = txtPhone.getText().toString();
							strCity = txtCity.getText().toString();
							// The address line and state are joined into the State value, e.g. "12
							// Main Road" and "Kerala" give "12 Main Road,Kerala"; no separate
							// address is sent.
							strState = txtAddress.getText().toString()
									+ "," +
									txtState.getText().toString();
							strPincode = txtPinCode.getText().toString();
							// Both tasks start on the same click; sendGift reads only the device
							// id and offer id, so it does not use the profile reply.
							new saveProfile().execute();
							new sendGift().execute();
						}

					}
				}
			});
			return rootView;
		}

		/**
		 * Posts the edited profile as JSON to profileURL and, when a reply arrives, stores the
		 * returned values locally.
		 */
		class saveProfile extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(context);
				pDialog.setMessage("Loading Data...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				HttpClient httpclient = new DefaultHttpClient();
				// Keys sent: DeviceId from Utils, then Name, Email, Phone, City, State and Pincode
				// from the str fields set by the click handler.
				JSONObject jObj = new JSONObject();
				// Cleared first so a failed request leaves null and onPostExecute skips saving.
				response = null;
				try {
					HttpPost post = new HttpPost(profileURL);
					jObj.put("DeviceId", Utils.getDeviceID(context));
					jObj.put("Name", strName);
					jObj.put("Email", strEmail);
					jObj.put("Phone", strPhone);
					jObj.put("City", strCity);
					jObj.put("State", strState);
					jObj.put("Pincode", strPincode);
					StringEntity se = new StringEntity(jObj.toString(), "UTF-8");
					post.setEntity(se);
					post.setHeader(new BasicHeader("Content-Type",
							"application/json"));
					post.setHeader("Content-type", "application/json");
					ResponseHandler<String> h = new BasicResponseHandler();
					// BasicResponseHandler returns the body for 2xx replies and throws for status
					// 300 and above. That exception is caught below, which leaves response null.
					response = httpclient.execute(post, h);
				} catch (Exception e) {
					System.out.println("Exception : " + e);
				} finally {
					// Shutting down the per-request client releases its connections whether the
					// post succeeded or threw.
					httpclient.getConnectionManager().shutdown();
				}
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						// Only a non-null reply is parsed. Values are saved in order, so if a key
						// is missing, JSONException stops the saving; the earlier values stay
						// stored and the rest keep their old values.
						if (response != null) {
							try {
								JSONObject ps = new JSONObject(response);
								Utils.saveBalance(context,
										ps.getString("TotalPoints"));
								Utils.saveName(context, ps.getString("Name"));

								Utils.saveCity(context, ps.getString("City"));
								Utils.saveDeviceID(context,
										ps.getString("DeviceId"));
								Utils.saveEmail(context, ps.getString("Email"));
								Utils.savePhone(context, ps.getString("Phone"));
								Utils.savePinCode(context,
										ps.getString("Pincode"));
								// State and address are saved as typed in the form, kept apart,
								// rather than taken from the reply.
								Utils.saveState(context, txtState.getText().toString());
								Utils.saveAddress(context, txtAddress.getText().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}

		}

		/**
		 * Posts DeviceId and OfferId to the apply-for-gift URL and shows the raw reply body as a
		 * toast.
		 */
		class sendGift extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialogSendGift = new ProgressDialog(context);
				pDialogSendGift.setMessage("Loading Data...");
				pDialogSendGift.setIndeterminate(false);
				pDialogSendGift.setCancelable(false);
				pDialogSendGift.show();
			}

			@Override
			protected String doInBackground(String... params) {
				HttpClient httpclient = new DefaultHttpClient();
				JSONObject jObj = new JSONObject();
				giftResponse = null;
				try {
					HttpPost post = new HttpPost(strApplyForGiftURL);
					jObj.put("DeviceId", Utils.getDeviceID(context));
					jObj.put("OfferId", strOfferId);

					StringEntity se = new StringEntity(jObj.toString());
					post.setEntity(se);
					post.setHeader(new BasicHeader("Content-Type",
							"application/json"));
					post.setHeader("Content-type", "application/json");
					ResponseHandler<String> h = new BasicResponseHandler();
					giftResponse = httpclient.execute(post, h);
				} catch (Exception e) {
					System.out.println("Exception : " + e);
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pDialogSendGift.dismiss();
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						// Concatenating with "" turns a failed request's null reply into the text
						// "null".
						Toast.makeText(context, "" + giftResponse, 300).show();
					}
				});
			}

		}

	}

	/** Opens the screen picked in the navigation drawer */

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 to 8 each start another screen; 7 opens this app's store page through a
			// market URI. Any other position starts nothing.
			switch (position) {
			case 0:
				Intent i = new Intent(AddressVerification.this, MainActivity.class);
				startActivity(i);
				break;

			case 1:
				i = new Intent(AddressVerification.this, LatestOffers.class);
				startActivity(i);
				break;
			case 2:
				i = new Intent(AddressVerification.this, GiftOffers.class);
				startActivity(i);
				break;
			case 3:
				i = new Intent(AddressVerification.this,
						SelectGiftforWinnerList.class);
				startActivity(i);
				break;
			case 4:
				i = new Intent(AddressVerification.this, ApplyedGiftOffers.class);
				startActivity(i);
				break;
			case 5:
				i = new Intent(AddressVerification.this, Profile.class);
				startActivity(i);
				break;
			case 6:
				i = new Intent(AddressVerification.this, InvtieAndEarn.class);
				startActivity(i);
				break;
			case 7:
				i = new Intent(			
						Intent.ACTION_VIEW,
						Uri
								.parse("market://details?id="
										+ getPackageName()));
				startActivity(i);
				break;
			case 8:
				i = new Intent(AddressVerification.this, PrivacyPolicy.class);
				startActivity(i);
				break;

			}

			// Runs for every tap, after any screen has been started, so this activity also reloads
			// its form and closes the drawer.
			selectItem(position);
		}
	}

}
