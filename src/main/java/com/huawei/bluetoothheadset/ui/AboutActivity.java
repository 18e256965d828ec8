/*
 * Shows the about layout and finishes the activity when its back button is clicked, returning to
 * whichever screen started it.
 */
package com.huawei.bluetoothheadset.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import bluetoothheadset.huawei.alarm.R;

/**
 * about activity
 */
public class AboutActivity extends Activity {
	private Button mBack;//back button
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.aboutactivity);
		// The lookup only works after setContentView has inflated the layout above.
		mBack=(Button)findViewById(R.id.aboutback);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
