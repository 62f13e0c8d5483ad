/*
 * Shows the privacy policy screen and sets the Quicksand Regular font on its text view.
 */
package com.bravalia.lottery;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the privacy policy from the string resource privacy_policy.
 */
public class PrivacyPolicy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before lblPolicy can be found.
		setContentView(R.layout.privacy_policy);
		((TextView) findViewById(R.id.lblPolicy)).setTypeface(Typeface
				.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
	}
}
