/*
 * Shows an error layout, switching its text to a no-connection notice when the intent's "splash"
 * extra equals "splash", ignoring case.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ErrorActivity extends Activity {


	TextView error_message;
	String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errorfragment);

		error_message = (TextView) findViewById(R.id.textView2);

		// Needs extras holding a non-null "splash" string for the comparison below.
		value = getIntent().getExtras().getString("splash");

		if (value.equalsIgnoreCase("splash")) {
			error_message.setText("No Internet Connection!!!!!");
		}

	}
}
