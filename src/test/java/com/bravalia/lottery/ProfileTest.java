/*
 * Checks the profile form in four cases. A complete entry is saved both on the phone and with the
 * offer service. A failing save changes nothing and shows no success. The form still checks its
 * fields after a rebuild. The first empty field is named in a toast.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

	@Test
	public void aFilledFormIsSaved() throws Exception {
		Profile screen = start(Profile.class);
		fill(screen);
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Save Successfull", ShadowToast.getTextOfLatestToast());
		// Name, pin code and balance are joined into one string, so a failure shows all three.
		assertEquals("आशा 411001 0", Utils.getName(context) + " " + Utils.getPinCode(context) + " "
				+ Utils.getBalance(context));
		assertEquals("आशा asha@example.com", user().getString("Name") + " " + user().getString("Email"));
	}

	@Test
	public void aFailedSaveAfterASavedOneStoresNothingAndClaimsNoSuccess() throws Exception {
		Profile screen = start(Profile.class);
		fill(screen);
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		// A local balance of 150 is set before the failing save, which shows that the save does
		// not overwrite it.
		Utils.saveBalance(context, "150");
		stopService();
		screen.findViewById(R.id.btnSubmit).performClick();
		// The latest dialog closing marks the end of the failed request; the toast count staying
		// at 1 shows that no success message followed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		startService();
		assertEquals("1 150", ShadowToast.shownToastCount() + " " + Utils.getBalance(context));
	}

	@Test
	public void theFormWorksWhenAndroidRebuildsTheScreen() {
		recreated(Profile.class).findViewById(R.id.btnSubmit).performClick();
		assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyFieldIsNamed() {
		Profile screen = start(Profile.class);
		((EditText) screen.findViewById(R.id.txtName)).setText("Asha");
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
	}
}
