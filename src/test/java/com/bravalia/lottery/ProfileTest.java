package com.bravalia.lottery;

import static com.bravalia.lottery.AddressVerificationTest.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

	@Test
	public void aFilledFormIsSaved() throws Exception {
		Profile screen = start(Profile.class);
		type(screen, R.id.txtName, "Asha");
		type(screen, R.id.txtEmail, "asha@example.com");
		type(screen, R.id.txtPhone, "9800000000");
		type(screen, R.id.txtCity, "Pune");
		type(screen, R.id.txtState, "Maharashtra");
		type(screen, R.id.txtPinCode, "411001");
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Save Successfull", ShadowToast.getTextOfLatestToast());
		assertEquals("Asha 411001 0", Utils.getName(context) + " " + Utils.getPinCode(context) + " "
				+ Utils.getBalance(context));
		assertEquals("asha@example.com", user().getString("Email"));
	}

	@Test
	public void anEmptyFieldIsNamed() {
		Profile screen = start(Profile.class);
		type(screen, R.id.txtName, "Asha");
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
	}
}
