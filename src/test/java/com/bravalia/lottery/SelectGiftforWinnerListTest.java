/*
 * Checks the list of completed offers: it holds two rows, the second row shows its title, and that
 * row's two buttons start the detail and winner screens with its offer id. The list also loads
 * after a rebuild.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class SelectGiftforWinnerListTest extends AppTestBase {

	@Test
	public void listsTheCompletedOffersAndOpensTheirDetailAndWinners() throws Exception {
		SelectGiftforWinnerList screen = start(SelectGiftforWinnerList.class);
		ListView list = screen.findViewById(R.id.listViewOffersWinner);
		// The list has no adapter until loading finishes, so the test waits for one.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is built straight from the adapter with no view to reuse, so it can be checked
		// without layout or scrolling.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bluetooth Speaker", ((TextView) row.findViewById(R.id.tvGiftOfferTitle)).getText().toString());
		row.findViewById(R.id.btnOffferDetail).performClick();
		Intent detail = nextStarted(screen);
		// Class name and extra are joined into one string, so a mismatch in either shows both.
		assertEquals(OfferDetails.class.getName() + " 91", detail.getComponent().getClassName() + " "
				+ detail.getStringExtra("offerID"));
		row.findViewById(R.id.btnWinnerList).performClick();
		Intent winners = nextStarted(screen);
		assertEquals(WinnerList.class.getName() + " 91", winners.getComponent().getClassName() + " "
				+ winners.getStringExtra("offerID"));
	}

	@Test
	public void theOffersAreListedWhenAndroidRebuildsTheScreen() throws Exception {
		ListView list = recreated(SelectGiftforWinnerList.class).findViewById(R.id.listViewOffersWinner);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
	}
}
