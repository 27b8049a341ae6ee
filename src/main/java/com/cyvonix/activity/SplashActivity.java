/*
 * Shows a splash screen for three seconds while a star image slides right, then opens MainActivity
 * and finishes. It first resets the shopping list in TempDatas and stores Util.detect's result in
 * TempDatas.isHaveWiFi. GetDataService is started only when that result is true. Both delayed
 * runnables perform the same navigation.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cyvonix.R;
import com.cyvonix.service.GetDataService;
import com.cyvonix.utils.TempDatas;
import com.cyvonix.utils.Util;

import java.util.ArrayList;

public class SplashActivity extends Activity {

	ImageView splash_seekbar_star;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared on every launch of this screen.
		TempDatas.shoppingList = new ArrayList<>();
		setContentView(R.layout.activity_splash);
		if (Util.detect(this)) {
			TempDatas.isHaveWiFi = true;
			Intent intentService = new Intent(SplashActivity.this,
					GetDataService.class);
			startService(intentService);
			Handler handler = new Handler();
			handler.postDelayed(new LoadMainTabTask(), 3000);
		} else {
			TempDatas.isHaveWiFi = false;
			Handler handler = new Handler();
			handler.postDelayed(new showDialogInfo(), 3000);
		}

		splash_seekbar_star = (ImageView) findViewById(R.id.splash_seekbar_star);

		// The thread only queues message 0 for the main thread; the animation itself is built in
		// handler.
		new Thread() {
			public void run() {
				handler.sendEmptyMessageDelayed(0, 0);
			}
		}.start();
	}

	private class showDialogInfo implements Runnable {

		@Override
		public void run() {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			SplashActivity.this.startActivity(intent);
			SplashActivity.this.finish();
		}
	}

	private class LoadMainTabTask implements Runnable {

		@Override
		public void run() {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			SplashActivity.this.startActivity(intent);
			SplashActivity.this.finish();
		}
	}

	/**
	 * A field, so it exists before onCreate's thread uses it; the local handlers in onCreate
	 * shadow the name only inside their if blocks.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			WindowManager wm = getWindowManager();
			int screenWidth = wm.getDefaultDisplay().getWidth();
			// Moves from x offset 0 to screenWidth*3/4, e.g. 810 px on a 1080 px wide screen, with
			// no vertical change.
			TranslateAnimation tla = new TranslateAnimation(0, screenWidth
					* 3 / 4, 0, 0);
			tla.setDuration(3000);
			// fillAfter keeps the star at its end position once the 3000 ms run ends.
			tla.setFillAfter(true);
			splash_seekbar_star.setAnimation(tla);
		}
	};

}
