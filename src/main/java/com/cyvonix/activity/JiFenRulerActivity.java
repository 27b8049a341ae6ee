/*
 * Displays a fixed layout with no data loading; its only behavior is the back image, which closes
 * the activity by calling finish.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyvonix.R;

public class JiFenRulerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ji_fen_ruler);

		ImageView backButton = (ImageView) findViewById(R.id.about_imgaeview_backbutton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
