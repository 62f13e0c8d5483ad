package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

	@Test
	public void aFilledFormIsSaved() throws Exception {
		Profile screen = start(Profile.class);
		fill(screen);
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
		((EditText) screen.findViewById(R.id.txtName)).setText("Asha");
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
	}
}
