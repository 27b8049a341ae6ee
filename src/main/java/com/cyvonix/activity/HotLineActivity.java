/*
 * Shows the shop phone from TempDatas.shopPhone, dials it when the row is tapped, and closes on
 * the back image.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonix.R;
import com.cyvonix.utils.TempDatas;

/** 热线：显示商铺电话，点击拨打 */
public class HotLineActivity extends Activity {

	ImageView hotline_iv_back;
	LinearLayout hotline_linear;
	TextView hotline_shopNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotline);

		hotline_iv_back = (ImageView) findViewById(R.id.hotline_iv_back);
		hotline_linear = (LinearLayout) findViewById(R.id.hotline_linear);
		hotline_shopNum = (TextView) findViewById(R.id.hotline_shopNum);
		hotline_shopNum.setText(TempDatas.shopPhone);

		hotline_iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hotline_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away instead of opening the dialer and needs the
				// CALL_PHONE permission; the number is read again at tap time, not taken from the
				// label.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TempDatas.shopPhone));
				startActivity(intent);
			}
		});
	}
}
