/*
 * Checks the AddressVerification form. The toast names an empty field, the form still validates
 * after Android rebuilds the screen, and a full form with enough coins applies for the offer and
 * stores the profile at the service.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddressVerificationTest extends AppTestBase {

	@Test
	public void anEmptyFieldIsNamed() {
		AddressVerification screen = start(AddressVerification.class, "offerID", "101");
		fill(screen);
		screen.findViewById(R.id.btnSubmit).performClick();
		// fill leaves only the address empty, so the address is the field named.
		assertEquals("Enter Address", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFormWorksWhenAndroidRebuildsTheScreen() {
		recreated(AddressVerification.class, "offerID", "101").findViewById(R.id.btnSubmit).performClick();
		// Nothing is filled here, and with every field empty the toast names the name field.
		assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFilledFormSendsTheProfileAndTheApplication() throws Exception {
		addPoints(150);
		AddressVerification screen = start(AddressVerification.class, "offerID", "101");
		fill(screen);
		((EditText) screen.findViewById(R.id.txtAddress)).setText("12 Main Rd");
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// 150 coins were credited, and 50 are left once the application is taken.
		assertEquals("Applied for Headphones. 50 coins left.", ShadowToast.getTextOfLatestToast());
		// The service's record keeps the address and the state joined by a comma under State.
		assertEquals("आशा 12 Main Rd,Maharashtra", user().getString("Name") + " " + user().getString("State"));
		EditText address = start(AddressVerification.class, "offerID", "102").findViewById(R.id.txtAddress);
		// A form for another offer opens with the saved address already filled in.
		assertEquals("12 Main Rd", address.getText().toString());
		// The application for offer 101 is recorded at the service under this device.
		assertTrue(service("GetUserOffers/" + DEVICE, null).contains("\"OfferId\": \"101\""));
	}
}
