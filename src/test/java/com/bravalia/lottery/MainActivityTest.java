/*
 * Checks the home screen: on start it records the phone's id and shows the stored balance, it
 * shows a new balance after a pause and resume, and it keeps the first recorded id when the phone
 * later reports another; drawer rows open their screens.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startStoresThePhonesIdAndShowsTheBalance() {
		// The saved id is cleared first, so the check below can only pass if setup stores the
		// phone's id.
		Utils.saveDeviceID(context, "");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		TextView balance = home.get().findViewById(R.id.lblBalance);
		assertEquals(DEVICE, Utils.getDeviceID(context));
		assertEquals("0", balance.getText().toString());

		Utils.saveBalance(context, "250");
		// The same activity is paused and resumed rather than rebuilt, so the new balance must be
		// read on resume and not only on create.
		home.pause().resume();
		assertEquals("250", balance.getText().toString());

		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("another");
		// A second start, with the phone now reporting a different id, must leave DEVICE stored.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(DEVICE, Utils.getDeviceID(context));
	}

	@Test
	public void drawerRowsStartTheirScreens() {
		MainActivity home = start(MainActivity.class);
		ListView drawer = home.findViewById(R.id.left_drawer);
		// Rows are clicked by position, 2 and then 7, with no row view passed.
		drawer.performItemClick(null, 2, 0);
		assertEquals(GiftOffers.class.getName(), nextStarted(home).getComponent().getClassName());
		drawer.performItemClick(null, 7, 0);
		Intent rateUs = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, rateUs.getAction());
		assertEquals("market://details?id=com.bravalia.lottery", rateUs.getDataString());
	}
}
