/*
 * Fetches the winners of one offer and lists them in the platform's two-line row. onCreate builds
 * the url from winner_list and the offerID extra, checks the network, and starts loadWinners. The
 * task reads the GetWinnersResult array into arrWinners on a worker thread, then sets a
 * SimpleAdapter on the UI thread. As an inner class, the task shares listView, winnerListURL,
 * arrWinners and pDialog with the activity.
 */
package com.bravalia.lottery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the winners of the offer in the extra offerID, a row each with name and city.
 */
public class WinnerList extends Activity {
	ListView listView;
	String winnerListURL;
	ArrayList<HashMap<String, String>> arrWinners = new ArrayList<HashMap<String, String>>();
	ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_list);
		listView = (ListView) findViewById(R.id.listView);
		// By Java's string rules, a missing offerID extra is concatenated as the text null.
		winnerListURL = getString(R.string.winner_list)
				+ getIntent().getStringExtra("offerID");
		// When offline, only the toast shows, and the list keeps no adapter.
		if (!new ConnectionDetector(this).isConnectingToInternet()) {
			Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show();
		} else {
			new loadWinners().execute();
		}
	}

	class loadWinners extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(WinnerList.this);
			pDialog.setMessage("Loading Data...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			JSONObject json = new JSONParser().makeHttpRequest(winnerListURL,
					"GET", new ArrayList<NameValuePair>());
			try {
				if (json != null) {
					// A reply without this key, or a winner without Name or City, throws. The
					// catch ends the loop, and the winners read so far are listed.
					JSONArray winners = json.getJSONArray("GetWinnersResult");
					for (int i = 0; i < winners.length(); i++) {
						JSONObject p = winners.getJSONObject(i);
						// The keys match the from-array given to SimpleAdapter, so Name fills
						// text1 and City fills text2.
						HashMap<String, String> winner = new HashMap<String, String>();
						winner.put("Name", p.getString("Name"));
						winner.put("City", p.getString("City"));
						arrWinners.add(winner);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed on the UI thread before the list is filled.
			pDialog.dismiss();
			listView.setAdapter(new SimpleAdapter(WinnerList.this, arrWinners,
					android.R.layout.simple_list_item_2, new String[] { "Name",
							"City" }, new int[] { android.R.id.text1,
							android.R.id.text2 }));
		}
	}
}
