/*
 * Checks that the invite button opens a chooser around a plain-text send whose text ends in the
 * store URI for this package.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class InvtieAndEarnTest extends AppTestBase {

	@Test
	public void inviteSharesTheStoreLink() {
		InvtieAndEarn screen = start(InvtieAndEarn.class);
		screen.findViewById(R.id.btnInvite).performClick();
		Intent chooser = nextStarted(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent invitation = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " text/plain", invitation.getAction() + " " + invitation.getType());
		// The expected space before the URI has to come from the end of invite_message, since the
		// code adds none.
		assertTrue(invitation.getStringExtra(Intent.EXTRA_TEXT).endsWith(" market://details?id=com.bravalia.lottery"));
	}
}
