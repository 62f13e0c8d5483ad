/*
 * Opens the offer detail screen for id 91 and checks its name, points and result date once the
 * fetched offer is shown, both on a fresh start and after Android rebuilds the screen.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class OfferDetailsTest extends AppTestBase {

	@Test
	public void showsTheOfferFetchedByItsId() throws Exception {
		OfferDetails screen = start(OfferDetails.class, "offerID", "91");
		TextView name = screen.findViewById(R.id.lblName);
		// The name fills in asynchronously, so the test waits until it is not empty before reading
		// any field.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("Bluetooth Speaker", name.getText().toString());
		assertEquals("150", ((TextView) screen.findViewById(R.id.lblPoints)).getText().toString());
		assertEquals("05/10/2026", ((TextView) screen.findViewById(R.id.lblResultDate)).getText().toString());
	}

	@Test
	public void theOfferIsShownWhenAndroidRebuildsTheScreen() throws Exception {
		TextView name = recreated(OfferDetails.class, "offerID", "91").findViewById(R.id.lblName);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("Bluetooth Speaker", name.getText().toString());
	}
}
