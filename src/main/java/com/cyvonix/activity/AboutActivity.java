/*
 * Screen that shows this app's versionName from the package manager and closes when its back image
 * is tapped.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonix.R;

/** 关于：显示版本号 */
public class AboutActivity extends Activity {

	ImageView about_imgaeview_backbutton;
	TextView about_version_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		about_imgaeview_backbutton = (ImageView) findViewById(R.id.about_imgaeview_backbutton);
		about_version_code = (TextView) findViewById(R.id.about_version_code);
		// On NameNotFoundException the label keeps whatever text the layout gave it.
		try {
			about_version_code.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		about_imgaeview_backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
