/*
 * Checks that the open offers are listed and that tapping a row passes every offer field to
 * GiftDetail.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class GiftOffersTest extends AppTestBase {

	@Test
	public void listsTheOpenOffersAndOpensTheTappedOne() throws Exception {
		GiftOffers screen = start(GiftOffers.class);
		ListView list = screen.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		// The service lists two open offers, and row 1 is offer 102.
		assertEquals(2, list.getAdapter().getCount());
		TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tvappliedGiftOfferTitle);
		assertEquals("Smart Watch", name.getText().toString());
		// performItemClick calls the listener set in onCreate with position 1, which reads the
		// second entry of arrOffers.
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted(screen);
		assertEquals(GiftDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("offerID"));
		assertEquals("Smart Watch", detail.getStringExtra("offerName"));
		assertEquals("400", detail.getStringExtra("offerPoints"));
		assertEquals("http://www.offerservice.example/images/gift2.png", detail.getStringExtra("offerImage"));
		assertEquals("A smart watch with a step counter", detail.getStringExtra("offerDescription"));
		// The three dates are joined into one string so a single assertion covers them.
		assertEquals("01/12/2026 31/12/2026 05/01/2027", detail.getStringExtra("offerStartDate") + " "
				+ detail.getStringExtra("offerEndDate") + " " + detail.getStringExtra("offerResultDate"));
	}
}
