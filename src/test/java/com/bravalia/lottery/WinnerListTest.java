package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Opens the winners screen for offer 90, checks that it lists two winners, and reads the second
 * row's two standard text fields.
 */
public class WinnerListTest extends AppTestBase {

	@Test
	public void showsTheOffersWinners() throws Exception {
		WinnerList screen = start(WinnerList.class, "offerID", "90");
		ListView list = screen.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 uses Android's two-line item ids, text1 and text2, which the assertion joins with
		// a space.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Vikram Shah Surat", ((TextView) row.findViewById(android.R.id.text1)).getText() + " "
				+ ((TextView) row.findViewById(android.R.id.text2)).getText());
	}
}
