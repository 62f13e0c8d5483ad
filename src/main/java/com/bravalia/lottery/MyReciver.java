/*
 * Reacts to an app install by checking whether the new package belongs to an offer campaign. If it
 * does, it reports the install and sends points to a remote service keyed by the device ID.
 * onReceive sets the shared URLs, device ID and lists, then starts two GET tasks. downloadedOffers
 * collects the campaigns the user-campaign endpoint lists for this device. loadOffers collects the
 * rest and, on the main thread, matches them against the installed package. Each match starts one
 * POST that records the campaign and one that sends its price as points, and goAsync keeps the
 * broadcast open until the last points POST ends.
 */
package com.bravalia.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReciver extends BroadcastReceiver {
	/**
	 * Price of the matched campaign; set in loadOffers.onPostExecute and read by sendPoints as the
	 * Points value.
	 */
	String strPoints;

	JSONParser jparser = new JSONParser();
	private static final String TAG_ID = "CampaignId";
	private static final String TAG_PRICE = "Price";
	/**
	 * JSON key exactly as the service spells it; both list endpoints are parsed with it, so it
	 * must match the server's field name character for character.
	 */
	private static final String TAG_PACKAGENAME = "PacakgeName";
	private static final String TAG_GETALLDETAIL = "GetAllCampaignResult";

	String strURLLatestOffers;
	String packageName;
	String strCampaignPackageName;
	/**
	 * arrPackageName, arrID and arrPrice are parallel lists: loadOffers adds to all three
	 * together, so index i in each refers to the same campaign.
	 */
	ArrayList<String> arrPackageName;
	ArrayList<String> arrID;
	ArrayList<String> arrPrice;
	ArrayList<String> arrDownloadedId;
	/**
	 * Filled by downloadedOffers; loadOffers checks arrDownloadedPackageName to leave out
	 * campaigns whose package is already listed for this device.
	 */
	ArrayList<String> arrDownloadedPackageName;
	String downloadedOffersURL;
	/**
	 * Shared by both list tasks for the array each is parsing, so it holds whichever was parsed
	 * last.
	 */
	JSONArray Campaign;
	String strDeviceID;
	String strinstalledCamId;
	String strsaveCamp;
	String strSendPointsURL;
	String response;
	String strDownloadedId, strDownloadedPackageName;
	Context context;
	String strpackageName;
	// Keeps the broadcast, and so the process, alive until the tasks below have sent their calls.
	PendingResult pendingResult;
	// sendPoints calls not yet ended; the broadcast is finished when the last one ends.
	int pendingSends;

	@Override
	public void onReceive(Context context1, Intent intent) {
		context = context1;
		// Only package installs are handled; the data string has the form package:<name>, e.g.
		// package:com.example.app, which is why loadOffers prefixes package: to each campaign name
		// before comparing.
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			packageName = intent.getDataString();
			TelephonyManager tmanager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The device ID goes into the URL of the per-device campaign list and into both POST
			// bodies.
			strDeviceID = tmanager.getDeviceId();

			strURLLatestOffers = "http://www.offerservice.example/OfferService.svc/GetAllCampaign";
			arrID = new ArrayList<>();
			arrPackageName = new ArrayList<>();
			arrPrice = new ArrayList<>();
			arrDownloadedId = new ArrayList<>();
			arrDownloadedPackageName = new ArrayList<>();

			downloadedOffersURL = "http://www.offerservice.example/OfferService.svc/GetUserCampaign/"
					+ strDeviceID;
			strsaveCamp = "http://www.offerservice.example/OfferService.svc/SendUserCampaign";
			strSendPointsURL = "http://www.offerservice.example/OfferService.svc/SendPoints";
			// goAsync must be called before the tasks start; the PendingResult is finished in
			// loadOffers when nothing matches, or in sendPoints after the last send.
			pendingResult = goAsync();
			try {
				// downloadedOffers is started first: execute() uses the default serial executor,
				// so the tasks run one after the other and the downloaded list is filled before
				// loadOffers compares against it.
				new downloadedOffers().execute();
				new loadOffers().execute();
			} catch (Exception e) {

			}

		}
	}

	class downloadedOffers extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// A null result leaves the downloaded list empty, so loadOffers then treats every
			// campaign as new.
			JSONObject json = jparser.makeHttpRequest(downloadedOffersURL,
					"GET", params);
			try {
				if (json != null) {
					// A missing key throws JSONException, which ends the loop; entries added
					// before it stay in the lists.
					Campaign = json.getJSONArray("GetUserCampaignResult");
					for (int i = 0; i < Campaign.length(); i++) {
						JSONObject p = Campaign.getJSONObject(i);
						arrDownloadedId.add(p.getString(TAG_ID));
						arrDownloadedPackageName.add(p.getString(TAG_PACKAGENAME));

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.i("TAG", "Downloaded Offers : "+arrDownloadedPackageName);
		}
	}

	class loadOffers extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = jparser.makeHttpRequest(strURLLatestOffers,
					"GET", params);
			try {
				if (json != null) {
					Campaign = json.getJSONArray(TAG_GETALLDETAIL);
					for (int i = 0; i < Campaign.length(); i++) {
						JSONObject p = Campaign.getJSONObject(i);
						strCampaignPackageName = p.getString(TAG_PACKAGENAME);
						Log.i("TAG", "PackageName 12 : "+strCampaignPackageName);
						try {
							 
							// A campaign whose package is already in the device's list is kept out
							// of the parallel lists and so can never match in onPostExecute.
							if (arrDownloadedPackageName.contains(strCampaignPackageName)) {
								Log.i("TAG", "Pic");
								
							}
							else
							{
								Log.i("TAG", "Load");
								arrPrice.add(p.getString(TAG_PRICE));
								arrID.add(p.getString(TAG_ID));
								arrPackageName.add(strCampaignPackageName);
							}
						} catch (Exception e) {
							Log.i("TAG", "Catch");
							arrPrice.add(p.getString(TAG_PRICE));
							arrID.add(p.getString(TAG_ID));
							arrPackageName.add(strCampaignPackageName);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("TAG", "Load Offers : "+arrPackageName);
			// Every index whose package equals the installed one starts a save and a send, after
			// strinstalledCamId and strPoints are set from that index.
			for (int i = 0; i < arrPackageName.size(); i++) {
				if (packageName
						.equals("package:" + arrPackageName.get(i))) {
					strinstalledCamId = arrID.get(i);
					strPoints = arrPrice.get(i);
					new saveCampaign().execute();
					// Counted before execute so the counter is already positive when any
					// sendPoints ends; increments and decrements all run on the main thread.
					pendingSends++;
					new sendPoints().execute();
				}
			}
			// No campaign of this package: nothing is left to send.
			if (pendingSends == 0) {
				pendingResult.finish();
			}
		}
	}

	class saveCampaign extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts {CampaignId, DeviceId} as JSON; BasicResponseHandler returns the body and throws
		 * for a status of 300 or above, which lands in the catch and is only logged.
		 */
		protected String doInBackground(String... arg0) {
			HttpClient client = new DefaultHttpClient();
			JSONObject jObj = new JSONObject();

			try {
				HttpPost post = new HttpPost(strsaveCamp);
				jObj.put("CampaignId", strinstalledCamId);
				jObj.put("DeviceId", strDeviceID);

				StringEntity se = new StringEntity(jObj.toString());

				post.setEntity(se);

				post.setHeader(new BasicHeader("Content-Type",
						"application/json"));
				post.setHeader("Content-type", "application/json");

				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				response = client.execute(post, responseHandler);

			} catch (Exception e) {
				Log.e("TAG", "Save campaign failed", e);
			} finally {
				// Shutting the manager down in finally releases the connection whether or not the
				// post succeeded; each task makes its own client.
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	class sendPoints extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Same request pattern as saveCampaign, with DeviceId and Points; a failure is only
		 * logged, and onPostExecute still counts the send as done.
		 */
		protected String doInBackground(String... arg0) {
			HttpClient client = new DefaultHttpClient();
			JSONObject jObj = new JSONObject();

			try {
				HttpPost post = new HttpPost(strSendPointsURL);
				jObj.put("DeviceId", strDeviceID);
				jObj.put("Points", strPoints);
				StringEntity se = new StringEntity(jObj.toString());

				// sets the post request as the resulting string
				post.setEntity(se);

				post.setHeader(new BasicHeader("Content-Type",
						"application/json"));
				post.setHeader("Content-type", "application/json");

				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				response = client.execute(post, responseHandler);
			} catch (Exception e) {
				Log.e("TAG", "Send points failed", e);
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A package in several campaigns sends points for each; saveCampaign ran before each.
			if (--pendingSends == 0) {
				pendingResult.finish();
			}
		}

	}
}
