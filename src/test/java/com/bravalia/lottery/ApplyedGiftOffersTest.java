/*
 * Checks that the applied list holds only this device's applications, so another device's
 * application for offer 101 must not appear.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ApplyedGiftOffersTest extends AppTestBase {

	@Test
	public void listsTheOffersThisDeviceAppliedFor() throws Exception {
		addPoints(500);
		service("ApplyForGift", "{\"DeviceId\":\"" + DEVICE + "\",\"OfferId\":\"102\"}");
		service("ApplyForGift", "{\"DeviceId\":\"another\",\"OfferId\":\"101\"}");
		ApplyedGiftOffers screen = start(ApplyedGiftOffers.class);
		ListView list = screen.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		// One row, for offer 102, named Smart Watch as in the open list.
		assertEquals(1, list.getAdapter().getCount());
		TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tvappliedGiftOfferTitle);
		assertEquals("Smart Watch", name.getText().toString());
	}
}
