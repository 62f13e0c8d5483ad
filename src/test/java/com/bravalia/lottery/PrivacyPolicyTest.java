/*
 * Checks that the privacy screen shows the policy, matching only its opening and two phrases, so
 * other wording can change.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class PrivacyPolicyTest extends AppTestBase {

	@Test
	public void showsThePolicy() {
		PrivacyPolicy screen = start(PrivacyPolicy.class);
		String policy = ((TextView) screen.findViewById(R.id.lblPolicy)).getText().toString();
		// The policy text is the failure message.
		assertTrue(policy, policy.startsWith("Privacy Policy") && policy.contains("device id")
				&& policy.contains("Sent to the offer service"));
	}
}
