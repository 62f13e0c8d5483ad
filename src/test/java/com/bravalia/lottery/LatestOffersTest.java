/*
 * Checks LatestOffers. It lists the campaigns this device has not installed and opens the store
 * page of a tapped one. It still lists them after Android rebuilds the screen. With no network, it
 * shows a toast and sets no adapter.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class LatestOffersTest extends AppTestBase {

	@Test
	public void listsTheCampaignsNotYetInstalledAndOpensTheTappedOne() throws Exception {
		// Marks campaign 2 as installed for this device, so it should drop out of the list,
		// leaving two rows.
		service("SendUserCampaign", "{\"DeviceId\":\"" + DEVICE + "\",\"CampaignId\":\"2\"}");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the service answers at once
		LatestOffers screen = start(LatestOffers.class);
		ListView list = screen.findViewById(R.id.listViewLatestOffers);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.tvTitle1);
		assertEquals("Word Puzzle", title.getText().toString());
		// Tapping row 1 starts a view intent whose data is the store URI of that campaign's
		// package.
		list.performItemClick(null, 1, 0);
		assertEquals("market://details?id=com.example.wordpuzzle", nextStarted(screen).getDataString());
	}

	@Test
	public void theCampaignsAreListedWhenAndroidRebuildsTheScreen() throws Exception {
		// The rebuilt screen loads the list again, and this test checks only the first row's
		// title.
		ListView list = recreated(LatestOffers.class).findViewById(R.id.listViewLatestOffers);
		waitFor(() -> list.getAdapter() != null);
		TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tvTitle1);
		assertEquals("Quick Notes", title.getText().toString());
	}

	@Test
	public void offlineShowsTheNetworkToastAndLoadsNothing() {
		// With no active network, ConnectionDetector reports false, so the screen stops before
		// starting its task.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		LatestOffers screen = start(LatestOffers.class);
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) screen.findViewById(R.id.listViewLatestOffers)).getAdapter());
	}
}
