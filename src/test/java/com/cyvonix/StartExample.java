/*
 * Starts the app and waits for the home banner pager. It then prints the shop details from
 * TempDatas, the banner count, and each home good's name and price. Last, it saves a PNG of the
 * whole window.
 */
package com.cyvonix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvonix.activity.MainActivity;
import com.cyvonix.utils.TempDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start example (README): launches the app from SplashActivity, prints the home tab, writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.waitFor(() -> main.findViewById(R.id.vp) != null);
		ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
		GridView goods = (GridView) main.findViewById(R.id.home_gridlayout_itemlist);
		System.out.println("shop: " + TempDatas.shopName + " (id " + TempDatas.shopId + "), phone " + TempDatas.shopPhone);
		System.out.println("banners: " + banners.getAdapter().getCount());
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			View row = goods.getAdapter().getView(i, null, goods);
			System.out.println("  " + ((TextView) row.findViewById(R.id.item_home_list_itemname)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.item_home_list_itemprice)).getText());
		}
		View window = main.getWindow().getDecorView();
		// Thirty frames, each drawn after AppHost.idle(16), go into bitmaps that are thrown away;
		// only the bitmap drawn after the loop is written.
		for (int i = 0; i < 30; i++) {
			AppHost.idle(16);
			window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		}
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}
}
