/*
 * Loads the open offers from the gift_offers url and shows their names and pictures. onCreate
 * hands the shared arrOffers list to loadOffers. The task fills that list, plus a parallel name
 * list and picture list, on a worker thread, then sets the adapter on the UI thread. The click
 * listener reads arrOffers by row position and copies each field named in EXTRAS into the intent
 * for GiftDetail. ApplyedGiftOffers reuses the same loader with another url and result key.
 */
package com.bravalia.lottery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the open gift offers; a tap on a row opens GiftDetail with that offer's extras.
 */
public class GiftOffers extends Activity {

	// GiftDetail reads each extra under the first name; the offer holds it under the second.
	private static final String[][] EXTRAS = { { "offerID", "OfferId" },
			{ "offerName", "OfferName" }, { "offerImage", "OfferImage" },
			{ "offerDescription", "Description" },
			{ "offerStartDate", "StartDate" }, { "offerEndDate", "EndDate" },
			{ "offerResultDate", "ResultDate" },
			{ "offerPoints", "RequiredPoints" } };

	ListView listView;
	/**
	 * Filled by loadOffers on its worker thread. Index i holds the offer shown in row i, because
	 * the task adds names and offers in the same loop.
	 */
	ArrayList<JSONObject> arrOffers = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_list);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GiftOffers.this, GiftDetail.class);
				for (String[] extra : EXTRAS) {
					// optString gives an empty string for a missing field, so an offer without
					// ResultDate still opens the detail with that extra empty.
					intent.putExtra(extra[0],
							arrOffers.get(position).optString(extra[1]));
				}
				startActivity(intent);
			}
		});
		// GetOffersResult is the key of the offer array in the reply, which doInBackground reads.
		loadOffers.start(this, listView, getString(R.string.gift_offers),
				"GetOffersResult", arrOffers);
	}

	/**
	 * Fetches the offers under resultKey at url into arrOffers and lists them by name and picture.
	 */
	static class loadOffers extends AsyncTask<String, String, String> {
		Activity activity;
		ListView listView;
		String url, resultKey;
		ArrayList<JSONObject> arrOffers;
		/**
		 * Filled in the same loop as arrOffers and handed to the adapter, which shows them by row.
		 */
		ArrayList<String> arrName = new ArrayList<String>();
		ArrayList<String> arrImage = new ArrayList<String>();
		ProgressDialog pDialog;

		/**
		 * With no connected network, this shows a toast and starts nothing, so the list keeps no
		 * adapter. Otherwise it sets the fields the task reads before execute, since the task uses
		 * them on its worker thread.
		 */
		static void start(Activity activity, ListView listView, String url,
				String resultKey, ArrayList<JSONObject> arrOffers) {
			if (!new ConnectionDetector(activity).isConnectingToInternet()) {
				Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			loadOffers task = new loadOffers();
			task.activity = activity;
			task.listView = listView;
			task.url = url;
			task.resultKey = resultKey;
			task.arrOffers = arrOffers;
			task.execute();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Loading Data...");
			// The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// An empty parameter list leaves the url unchanged for a GET. A null json means the
			// request failed or the body was not a JSON object, and the list then ends up empty.
			JSONObject json = new JSONParser().makeHttpRequest(url, "GET",
					new ArrayList<NameValuePair>());
			try {
				if (json != null) {
					// getJSONArray throws when the key is missing, and getString throws for a
					// missing OfferName or OfferImage. The catch then ends the loop, and the rows
					// read so far are still shown.
					JSONArray offers = json.getJSONArray(resultKey);
					for (int i = 0; i < offers.length(); i++) {
						JSONObject p = offers.getJSONObject(i);
						arrName.add(p.getString("OfferName"));
						arrImage.add(p.getString("OfferImage"));
						// arrOffers is the caller's list, so a second start with the same list
						// adds to the offers already there.
						arrOffers.add(p);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is unused; onPostExecute reads the lists filled here.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// This runs on the UI thread after doInBackground, so the adapter sees the filled
			// lists. It is set even when they are empty.
			listView.setAdapter(new ApplyedGiftOffersAdapter(activity, arrName,
					arrImage));
		}
	}
}
