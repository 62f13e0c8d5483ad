package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddressVerificationTest extends AppTestBase {

	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	@Test
	public void anEmptyFieldIsNamed() {
		AddressVerification screen = start(AddressVerification.class, "offerID", "101");
		type(screen, R.id.txtName, "Asha");
		type(screen, R.id.txtEmail, "asha@example.com");
		type(screen, R.id.txtPhone, "9800000000");
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Enter Address", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFilledFormSendsTheProfileAndTheApplication() throws Exception {
		service("SendPoints", "{\"DeviceId\":\"" + DEVICE + "\",\"Points\":\"150\"}");
		AddressVerification screen = start(AddressVerification.class, "offerID", "101");
		type(screen, R.id.txtName, "Asha");
		type(screen, R.id.txtEmail, "asha@example.com");
		type(screen, R.id.txtPhone, "9800000000");
		type(screen, R.id.txtAddress, "12 Main Rd");
		type(screen, R.id.txtCity, "Pune");
		type(screen, R.id.txtState, "Maharashtra");
		type(screen, R.id.txtPinCode, "411001");
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Applied for Headphones. 50 coins left.", ShadowToast.getTextOfLatestToast());
		assertEquals("12 Main Rd,Maharashtra", user().getString("State"));
		assertEquals("12 Main Rd", Utils.getAddress(context));
		assertTrue(service("GetUserOffers/" + DEVICE, null).contains("\"OfferId\": \"101\""));
	}
}
