/*
 * Checks GiftDetail's apply button. With enough coins it opens the address form for the offer,
 * with too few it shows a toast and starts nothing, and it still works after Android rebuilds the
 * screen.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GiftDetailTest extends AppTestBase {

	/**
	 * Builds the extras as name and value pairs under the names GiftOffers copies, so launch can
	 * put them on the intent. Only the offer id and the required points vary.
	 */
	static String[] offer(String id, String points) {
		return new String[] { "offerID", id, "offerName", "Headphones", "offerPoints", points,
				"offerImage", "http://www.offerservice.example/images/gift1.png", "offerDescription", "Wireless",
				"offerStartDate", "01/12/2026", "offerEndDate", "31/12/2026", "offerResultDate", "05/01/2027" };
	}

	@Test
	public void applyWithEnoughCoinsOpensTheAddressForm() throws Exception {
		addPoints(150);
		GiftDetail screen = start(GiftDetail.class, offer("101", "100"));
		// The balance is fetched and stored in the background. Waiting for 150 makes the click
		// compare against the credited coins.
		waitFor(() -> Utils.getBalance(context).equals("150"));
		assertEquals("Headphones", ((TextView) screen.findViewById(R.id.lblName)).getText().toString());
		assertEquals("100", ((TextView) screen.findViewById(R.id.lblPoints)).getText().toString());
		screen.findViewById(R.id.btnApply).performClick();
		Intent address = nextStarted(screen);
		assertEquals(AddressVerification.class.getName(), address.getComponent().getClassName());
		assertEquals("101", address.getStringExtra("offerID"));
	}

	@Test
	public void applyWithTooFewCoinsAsksForMore() throws Exception {
		GiftDetail screen = start(GiftDetail.class, offer("102", "400"));
		// This class credits at most 150 coins to the device, which is below the 400 this offer
		// requires.
		waitFor(() -> !Utils.getBalance(context).equals(""));
		screen.findViewById(R.id.btnApply).performClick();
		assertEquals("Please earn more coins.", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(screen));
	}

	@Test
	public void theOfferIsShownWhenAndroidRebuildsTheScreen() {
		GiftDetail screen = recreated(GiftDetail.class, offer("102", "400"));
		assertEquals("Headphones", ((TextView) screen.findViewById(R.id.lblName)).getText().toString());
		// The click comes without waiting for the balance, and the test still expects a refusal.
		screen.findViewById(R.id.btnApply).performClick();
		assertEquals("Please earn more coins.", ShadowToast.getTextOfLatestToast());
	}
}
