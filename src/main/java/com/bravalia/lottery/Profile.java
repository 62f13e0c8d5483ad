/*
 * Shows a navigation-drawer activity whose content frame holds one profile form fragment. The form
 * is prefilled from values read through Utils, checked for empty fields and connectivity, then
 * posted as a JSON body to a URL taken from string resources. If the reply is a JSON object with
 * every expected key, each of those values is saved back through Utils. Tapping a drawer row
 * starts another activity and then reloads the profile fragment. The form text is copied into the
 * fragment's str* fields on the UI thread before the task starts; the task reads them and fills
 * the shared response field that onPostExecute reads.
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

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@SuppressWarnings("deprecation")
public class Profile extends Activity{
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * drawerTitle is the action bar title while the drawer is open, and mTitle is the title while
	 * it is closed.
	 */
	private CharSequence drawerTitle;
	private CharSequence mTitle;
	private String[] giftAppTitles;
	private TypedArray images_array;
	DrawerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Both titles start as the activity's own title.
		mTitle = drawerTitle = getTitle();
		giftAppTitles = getResources().getStringArray(R.array.planets_array);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow9, Gravity.START);
		images_array = getResources().obtainTypedArray(R.array.images_arry);
		adapter = new DrawerAdapter(this, giftAppTitles, images_array);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// The toggle is both the drawer listener and the home-button indicator. It swaps the
		// action bar title on open and close, and invalidateOptionsMenu makes the options menu be
		// rebuilt for the new state.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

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

		// Runs only on first creation. After a restore, the FragmentManager re-adds the fragment
		// it had, so adding another one here would replace it for no reason.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}
	/**
	 * Builds a fresh ProfileFragment on each call and passes it the position through its
	 * arguments. The position must be a valid index into giftAppTitles, because both this method
	 * and the fragment's onCreateView index that array with it.
	 */
	private void selectItem(int position){
		Fragment fragment = new ProfileFragment(this);
		Bundle args = new Bundle();
		args.putInt(ProfileFragment.ARG_DRAWER_POSITION, position);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment)
				.commit();

		// Marks the row as checked, sets the title, and closes the drawer, so the drawer shows the
		// selection when it is opened again.
		drawerList.setItemChecked(position, true);
		setTitle(giftAppTitles[position]);
		drawerLayout.closeDrawer(drawerList);

	}
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		mTitle = "My Profile";
		getActionBar().setTitle(mTitle);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after onPostCreate, once any saved state is restored, makes the drawer indicator
		// match whether the drawer is open.
		drawerToggle.syncState();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the configuration change on so the toggle can update its indicator.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each position maps to one activity. Position 5 starts nothing, and positions above 8
			// fall to the default case. After the switch, selectItem runs for every position, so
			// the profile fragment is recreated and the drawer closes even when another activity
			// was started.
			switch (position) {
			case 0:
				startActivity(new Intent(Profile.this, MainActivity.class));
				break;
			case 1:
				startActivity(new Intent(Profile.this, LatestOffers.class));
				break;
			case 2:
				startActivity(new Intent(Profile.this, GiftOffers.class));
				break;
			case 3:
				startActivity(new Intent(Profile.this, SelectGiftforWinnerList.class));
				break;
			case 4:
				startActivity(new Intent(Profile.this, ApplyedGiftOffers.class));
				break;
			case 6:
				startActivity(new Intent(Profile.this,InvtieAndEarn.class));
				break;
			case 5:
				break;
			case 7:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				break;
			case 8:
				startActivity(new Intent(Profile.this, PrivacyPolicy.class));
				break;
			default:
				break;
			}
			selectItem(position);
		}
	}

	public static class ProfileFragment extends Fragment {
		/**
		 * The key under which selectItem stores the drawer position in the fragment's arguments.
		 */
		public static final String ARG_DRAWER_POSITION = "planet_number";
		public EditText txtName, txtEmail, txtPhone, txtCity, txtState,
		txtPinCode;
		/**
		 * Set by the one-argument constructor and then replaced with getActivity() in
		 * onCreateView. Later code casts it to Activity, which relies on that replacement.
		 */
		Context context;
		public String strName, strEmail, strPhone, strCity, strState,
		strPincode;
		TextView lblTitle, lblName, lblEmail, lblPhone, lblCity, lblState,
		lblPinCode;
		/**
		 * response is written by doInBackground on the worker thread and read in onPostExecute on
		 * the UI thread.
		 */
		String profileURL, response;
		public Button btnSubmit;
		ConnectionDetector cd;
		// Android rebuilds the fragment with this one after a restore.
		public ProfileFragment() {
		}
		/**
		 * The constructor that selectItem uses.
		 */
		public ProfileFragment(Context context) {
			this.context = context;
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			context = getActivity();
			View rootView = inflater.inflate(R.layout.profile_fragment,
					container, false);

			// Needs arguments that hold the position. selectItem always sets them, and Android
			// keeps them when it recreates the fragment.
			int position = getArguments().getInt(ARG_DRAWER_POSITION);
			String title = getResources().getStringArray(R.array.planets_array)[position];
			profileURL = context.getResources().getString(R.string.profile_url);
			btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
			txtName = (EditText) rootView.findViewById(R.id.txtName);
			txtEmail = (EditText) rootView.findViewById(R.id.txtEmail);
			txtPhone = (EditText) rootView.findViewById(R.id.txtPhone);
			txtCity = (EditText) rootView.findViewById(R.id.txtCity);
			txtState = (EditText) rootView.findViewById(R.id.txtState);
			txtPinCode = (EditText) rootView.findViewById(R.id.txtPinCode);
			lblTitle = (TextView) rootView.findViewById(R.id.lblProfileTitle);
			lblName = (TextView) rootView.findViewById(R.id.lblName);
			lblEmail = (TextView) rootView.findViewById(R.id.lblEmail);
			lblPhone = (TextView) rootView.findViewById(R.id.lblPhone);
			lblCity = (TextView) rootView.findViewById(R.id.lblCity);
			lblState = (TextView) rootView.findViewById(R.id.lblState);
			lblPinCode = (TextView) rootView.findViewById(R.id.lblPinCode);

			// The typefaces are loaded from assets each time the view is created.
			Typeface font1 = Typeface.createFromAsset(context
					.getAssets(), "Anke.otf");
			lblTitle.setTypeface(font1);

			Typeface fontB = Typeface.createFromAsset(context
					.getAssets(), "Quicksand-Bold.otf");
			btnSubmit.setTypeface(fontB);
			lblName.setTypeface(fontB);
			lblEmail.setTypeface(fontB);
			lblPhone.setTypeface(fontB);
			lblCity.setTypeface(fontB);
			lblState.setTypeface(fontB);
			lblPinCode.setTypeface(fontB);
			Typeface fontR = Typeface.createFromAsset(context
					.getAssets(), "Quicksand-Regular.otf");
			txtName.setTypeface(fontR);
			txtEmail.setTypeface(fontR);
			txtPhone.setTypeface(fontR);
			txtCity.setTypeface(fontR);
			txtState.setTypeface(fontR);
			txtPinCode.setTypeface(fontR);
			// Prefills each field with the values last saved through Utils, which are also the
			// values a successful save writes.
			txtName.setText(Utils.getName(context));
			txtEmail.setText(Utils.getEmail(context));
			txtPhone.setText(Utils.getPhone(context));
			txtCity.setText(Utils.getCity(context));
			txtState.setText(Utils.getState(context));
			txtPinCode.setText(Utils.getPinCode(context));



			// Passes the drawer row's title up to the hosting activity's setTitle.
			getActivity().setTitle(title);

			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Checks the fields in the order Name, Email, Phone, City, State, Pincode, and
					// shows a toast only for the first empty one. Only exact empty text fails, so
					// a field that holds just a space passes.
					if (txtName.getText().toString().equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Name", 300).show();
					} else if (txtEmail.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Email", 300).show();
					} else if (txtPhone.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Phone", 300).show();
					} else if (txtCity.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter City", 300).show();
					} else if (txtState.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter State", 300).show();
					} else if (txtPinCode.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(context, "Enter Pincode", 300).show();
					} else {
						// With no connection only a toast is shown and no request is made.
						cd = new ConnectionDetector(context);
						if (!cd.isConnectingToInternet()) {
							Toast.makeText(context,
									"Please Cheack your internet Connection", Toast.LENGTH_SHORT).show();
						} else {
							// Copies the text into fields before starting the task, because
							// doInBackground reads these fields off the UI thread. Edits made
							// after this point do not change the request already sent.
							strName = txtName.getText().toString();
							strEmail = txtEmail.getText().toString();
							strPhone = txtPhone.getText().toString();
							strCity = txtCity.getText().toString();
							strState = txtState.getText().toString();
							strPincode = txtPinCode.getText().toString();
							new saveProfile().execute();
						}
					}
				}
			});

			return rootView;
		}
		/**
		 * Posts the copied profile fields on a worker thread and stores the reply in response.
		 * onPostExecute then saves the fields of that reply.
		 */
		class saveProfile extends AsyncTask<String, String, String> {

			/**
			 * Before starting background thread Show Progress Dialog
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is not cancelable, so it stays on screen until onPostExecute
				// dismisses it.
				pDialog = new ProgressDialog(context);
				pDialog.setMessage("Loading Data...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {

				HttpClient client = new DefaultHttpClient();
				JSONObject jObj = new JSONObject(); 
				// Clearing response means a failed request is not mistaken for the reply of an
				// earlier run.
				response = null;
				try{
					HttpPost post = new HttpPost(profileURL);

					// Builds a body of the form
					// {"DeviceId":…,"Name":…,"Email":…,"Phone":…,"City":…,"State":…,"Pincode":…}
					// from the stored device id and the copied form values.
					jObj.put("DeviceId",Utils.getDeviceID(context));
					jObj.put("Name", strName);
					jObj.put("Email", strEmail);
					jObj.put("Phone", strPhone);
					jObj.put("City", strCity);
					jObj.put("State", strState);
					jObj.put("Pincode", strPincode);
					StringEntity se = new StringEntity( jObj.toString(), "UTF-8");
					post.setEntity(se);
					post.setHeader(new BasicHeader("Content-Type", "application/json"));
					post.setHeader("Content-type", "application/json");
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler throws for any status of 300 or above. In that case, or
					// on any other failure, response stays null and nothing is stored.
					response = client.execute(post, responseHandler);

				}catch(Exception e){
					System.out.println("Exception : " + e);
				}finally{
					// Runs on success and on failure alike, so the connections are released either
					// way.
					client.getConnectionManager().shutdown();
				}
				// The return value is not the result; the reply reaches onPostExecute through the
				// response field.
				return null;
			}

			/**
			 * After completing background task Dismiss the progress dialog
			 * **/
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						// getString throws JSONException for any missing key, and the saves run in
						// order. For example, if the reply has no "Email", then balance, name,
						// city and device id are already saved, the later keys are not, and no
						// success toast is shown.
						if(response!=null){
							JSONObject ps;
							try {
								ps = new JSONObject(response);
								Utils.saveBalance(context, ps.getString("TotalPoints"));
								Utils.saveName(context, ps.getString("Name"));
								Utils.saveCity(context, ps.getString("City"));
								Utils.saveDeviceID(context, ps.getString("DeviceId"));
								Utils.saveEmail(context, ps.getString("Email"));
								Utils.savePhone(context, ps.getString("Phone"));
								Utils.savePinCode(context, ps.getString("Pincode"));
								Utils.saveState(context, ps.getString("State"));
								Toast.makeText(context, "Save Successfull", 300).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
		/**
		 * Shared between onPreExecute, which creates and shows the dialog, and onPostExecute,
		 * which dismisses it.
		 */
		private ProgressDialog pDialog;
	}
}
