/*
 * Shows the invite screen with asset fonts. A tap on the invite button opens a chooser to send a
 * plain-text invitation made of invite_message followed by the app's store URI.
 */
package com.bravalia.lottery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shares an invitation that carries the app's store link.
 */
public class InvtieAndEarn extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_and_earn);
		Button btnInvite = (Button) findViewById(R.id.btnInvite);
		// The fonts are loaded from the app's assets each time the screen is created.
		btnInvite.setTypeface(Typeface.createFromAsset(getAssets(),
				"Quicksand-Bold.otf"));
		((TextView) findViewById(R.id.lblInvite)).setTypeface(Typeface
				.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
		btnInvite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_message)
						+ "market://details?id=" + getPackageName());
				// createChooser makes the user pick the sending app on every tap.
				startActivity(Intent.createChooser(share, "Invite"));
			}
		});
	}
}
