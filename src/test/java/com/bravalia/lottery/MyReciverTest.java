/*
 * Sends two app installs as package-added broadcasts and checks the results: only the campaign
 * package adds points and is recorded with the offer service. The results are read only after each
 * broadcast's pending result is done.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.Future;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;

public class MyReciverTest extends AppTestBase {

	@Test
	public void installingACampaignRecordsItAndCreditsItsPriceBeforeTheBroadcastEnds() throws Exception {
		// The unrelated package goes first, so a receiver that credited every install would push
		// the total above 120.
		Future<?> other = packageAdded("com.other.app");
		Future<?> campaign = packageAdded("com.example.tinyweather");
		// The receiver can keep working after onReceive returns, so asserting before both futures
		// are done could see a half-finished state.
		waitFor(() -> other.isDone() && campaign.isDone());
		assertEquals(120, user().getInt("TotalPoints"));
		assertEquals("[{\"CampaignId\":\"2\",\"PacakgeName\":\"com.example.tinyweather\"}]",
				new org.json.JSONObject(service("GetUserCampaign/" + DEVICE, null))
						.getJSONArray("GetUserCampaignResult").toString());
	}

	/**
	 * Sends the system's broadcast to a new instance of the receiver that the manifest registers
	 * for it; the future is done when the broadcast is finished, and Android may end the process.
	 */
	Future<?> packageAdded(String packageName) throws Exception {
		// The data URI "package:<name>" names the installed package in this broadcast.
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Without the package scheme the filter would not match an intent whose data carries one,
		// and nothing would be delivered.
		filter.addDataScheme("package");
		// The receiver is looked up through the manifest and built by class name, so the class
		// Android would use is the one tested; get(0) expects at least one match.
		ResolveInfo found = context.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(found.activityInfo.name).newInstance();
		context.registerReceiver(receiver, filter);
		context.sendBroadcast(intent);
		// Idling the main looper runs onReceive now; unregistering afterwards keeps later
		// broadcasts from reaching this instance.
		shadowOf(Looper.getMainLooper()).idle();
		context.unregisterReceiver(receiver);
		ShadowBroadcastReceiver shadow = Shadow.extract(receiver);
		// The original pending result belongs to this delivery, and its future completes when the
		// broadcast is finished.
		return ((ShadowBroadcastPendingResult) Shadow.extract(shadow.getOriginalPendingResult())).getFuture();
	}
}
