package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;

public class MyReciverTest extends AppTestBase {

	@Test
	public void installingACampaignRecordsItAndCreditsItsPrice() throws Exception {
		packageAdded("com.other.app");
		packageAdded("com.example.tinyweather");
		waitFor(() -> {
			try {
				return user().getInt("TotalPoints") != 0;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(120, user().getInt("TotalPoints"));
		assertEquals("[{\"CampaignId\":\"2\",\"PacakgeName\":\"com.example.tinyweather\"}]",
				new org.json.JSONObject(service("GetUserCampaign/" + DEVICE, null))
						.getJSONArray("GetUserCampaignResult").toString());
	}

	/** Delivers the system's broadcast to each receiver that the manifest registers for it. */
	void packageAdded(String packageName) throws Exception {
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance())
					.onReceive(context, intent);
		}
	}
}
