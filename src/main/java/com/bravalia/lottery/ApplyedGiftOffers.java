/*
 * Lists the offers this device applied for by running the GiftOffers loader on the
 * applied_gift_offers url with the device id appended; unlike GiftOffers, its rows open nothing.
 */
package com.bravalia.lottery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the gift offers that this device applied for.
 */
public class ApplyedGiftOffers extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_list);
		// The fresh list is filled but never read back, because no click listener here needs the
		// offers.
		GiftOffers.loadOffers.start(this, (ListView) findViewById(R.id.listView),
				getString(R.string.applied_gift_offers) + Utils.getDeviceID(this),
				"GetUserOffersResult", new ArrayList<JSONObject>());
	}
}
