/*
 * Drives the app's main screen under Robolectric against a stub host run through AppHost, which
 * launches activities, reroutes named requests to empty, held or failing handlers, advances the
 * clock and reads back toasts, started intents and view text. Each test starts at the splash
 * screen, either directly or through AppHost.startApp. It lets GetDataService fill the static
 * TempDatas fields, then acts on MainActivity and checks the fragment in R.id.fragment_container,
 * cached banner files, the cart and its badge, the drawers and dialogs. Robolectric only queues
 * service starts, so runService must take each queued start before the next one is checked.
 * Detours stay in place until AppHost.online runs after every test.
 */
package com.cyvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvonix.activity.AboutActivity;
import com.cyvonix.activity.HotLineActivity;
import com.cyvonix.activity.ItemListActivity;
import com.cyvonix.activity.LoginActivity;
import com.cyvonix.activity.MainActivity;
import com.cyvonix.activity.MyCollectOrderActivity;
import com.cyvonix.activity.MyOrderActivity;
import com.cyvonix.activity.SplashActivity;
import com.cyvonix.fragment.ClassifyFragment;
import com.cyvonix.fragment.HomeFragment;
import com.cyvonix.fragment.LoadingFragment;
import com.cyvonix.fragment.NoWiFiFragment;
import com.cyvonix.service.GetDataService;
import com.cyvonix.utils.TempDatas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** Start and load, home tab, notice drawer, More drawer, cart badge and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Runs after every test, even a failing one, so a detour set by one test does not reach later
	 * tests; two tests also call AppHost.online mid-test so the detoured requests answer normally
	 * again.
	 */
	@After
	public void endDetours() {
		AppHost.online();
	}

	/**
	 * Tests compare the type of this fragment to learn which tab or placeholder is up; it is null
	 * if nothing was committed yet.
	 */
	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Runs the GetDataService start the app asked for (the host's part). */
	private static ServiceController<GetDataService> runService() {
		// Takes the oldest queued start; if the app queued none, intent is null and the next line
		// throws, so a missing start fails the test.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GetDataService.class.getName(), intent.getComponent().getClassName());
		// The app's own intent is reused so its extras reach onStartCommand. The controller is
		// returned so a test can destroy the service and watch how the activity reacts to the load
		// ending.
		return Robolectric.buildService(GetDataService.class, intent).create().startCommand(0, 1);
	}

	private static ConnectivityManager net() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** From the launcher with no network: MainActivity on NoWiFiFragment. */
	private static MainActivity startOffline() throws Exception {
		AppHost.prepare();
		// A null active network fails the app's connectivity check, so the splash screen queues no
		// data service, which the next assertion checks.
		shadowOf(net()).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// 3000 ms is enough for the splash screen to start MainActivity; that queued intent is
		// then built into a real activity.
		AppHost.idle(3000);
		MainActivity main = AppHost.launch(AppHost.nextStarted());
		// A short idle lets work posted during creation, such as the fragment commit, run before
		// callers inspect the screen.
		AppHost.idle(10);
		return main;
	}

	private static void assertStarted(Class<?> cls) {
		Intent intent = AppHost.nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	private static AlertDialog dialog() {
		// Returns the latest dialog shown anywhere in the process, or null if none was shown;
		// callers assume it is the one their last click opened.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		// getButton only yields a button once the dialog has been shown; the idle lets work posted
		// by the click handler run before assertions.
		dialog.getButton(which).performClick();
		AppHost.idle(10);
	}

	/** Taps a good on the home grid; the quantity dialog gets text (null: left as is) and 添加. */
	private static void addGood(MainActivity main, int position, String text) {
		GridView grid = (GridView) main.findViewById(R.id.home_gridlayout_itemlist);
		// The row view comes from the adapter because a grid that was never laid out has no child
		// for the position; the id argument just repeats the position.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		AlertDialog dialog = dialog();
		if (text != null) {
			((EditText) dialog.findViewById(R.id.dialog_shop_num)).setText(text);
		}
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/** Draws a frame of the window (drawers slide as frames are drawn) and tells whether that drawer shows. */
	private static boolean drawerShown(MainActivity main, int gravity) {
		View window = main.getWindow().getDecorView();
		// Window width or height of zero would make createBitmap throw, so this relies on the
		// activity being laid out.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		return ((DrawerLayout) main.findViewById(R.id.DrawerLayout)).isDrawerVisible(gravity);
	}

	private static void back(MainActivity main) {
		// Calling onKeyDown directly runs only the activity's own back handling, not any focused
		// view's.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(10);
	}

	@Test
	public void startLocatesNearestShopAndOpensHome() throws Exception {
		// A full online start must pick shop 1 from the located latitude and land on the home tab,
		// which TempDatas records as 1.
		MainActivity main = AppHost.startApp();
		assertTrue(TempDatas.isHaveWiFi && TempDatas.isLocation);
		assertEquals("39.98", TempDatas.latitude);
		assertEquals(1, TempDatas.shopId);
		assertEquals("乐购便利店(中关村店)", TempDatas.shopName);
		assertFalse(TempDatas.classify2List.isEmpty());
		assertTrue(shown(main) instanceof HomeFragment);
		assertEquals(1, TempDatas.nowFragment);
	}

	@Test
	public void noNetworkShowsNoWiFiAndRefreshLoadsAgain() throws Exception {
		// While still offline, refresh may only toast and must queue no service.
		MainActivity main = startOffline();
		assertFalse(TempDatas.isHaveWiFi);
		assertTrue(shown(main) instanceof NoWiFiFragment);
		AppHost.click(main, R.id.nowifi_refresh);
		assertEquals("请检查网络", AppHost.toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// A connected Wi-Fi NetworkInfo is enough for the next refresh to pass the connectivity
		// check, swap in the loading fragment and queue the service.
		shadowOf(net()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppHost.click(main, R.id.nowifi_refresh);
		assertTrue(shown(main) instanceof LoadingFragment);
		runService();
		// Home appears only after the service's replies are handled, so the test polls; the notice
		// drawer then slides open with its title.
		AppHost.waitFor(() -> shown(main) instanceof HomeFragment);
		assertEquals(1, TempDatas.shopId);
		AppHost.waitFor(() -> drawerShown(main, Gravity.START));
		assertEquals("新店开业", AppHost.text(main, R.id.gg_ggbt));
	}

	/** No data: the stopped service sends the tab showing to NoWiFiFragment; refresh retries the stage missing. */
	@Test
	public void failedLoadsEndOnNoWiFiAndRefreshRetriesMissingStage() throws Exception {
		// Both the shop lookup and the first-level classify request get empty replies, so no data
		// arrives and the activity stays on the loading fragment until the service is destroyed.
		AppHost.prepare();
		AppHost.detour("indexmddw", AppHost::empty);
		AppHost.detour("indexSpfl_yj", AppHost::empty);
		Robolectric.buildActivity(SplashActivity.class).setup();
		ServiceController<GetDataService> service = runService();
		AppHost.idle(3000);
		MainActivity main = AppHost.launch(AppHost.nextStarted());
		AppHost.idle(10);
		assertTrue(shown(main) instanceof LoadingFragment);
		service.destroy();
		AppHost.waitFor(() -> shown(main) instanceof NoWiFiFragment);

		// Restoring only the shop lookup lets home load on refresh while classify still fails, so
		// tab 2 shows loading and then the no-network fragment once that service stops.
		AppHost.routes.remove("indexmddw");
		AppHost.click(main, R.id.nowifi_refresh);
		service = runService();
		AppHost.waitFor(() -> shown(main) instanceof HomeFragment);
		AppHost.click(main, R.id.tab_rb_2);
		assertTrue(shown(main) instanceof LoadingFragment);
		service.destroy();
		AppHost.waitFor(() -> shown(main) instanceof NoWiFiFragment);

		// With every detour cleared, refresh from the classify tab must land on ClassifyFragment.
		AppHost.online();
		AppHost.click(main, R.id.nowifi_refresh);
		runService();
		AppHost.waitFor(() -> shown(main) instanceof ClassifyFragment);
	}

	@Test
	public void homeCachesBannersOpensBannerGoodsAndAddsToCart() throws Exception {
		// The carousel view only exists once home has built it, so the test waits for it.
		MainActivity main = AppHost.startApp();
		AppHost.waitFor(() -> main.findViewById(R.id.vp) != null);
		// Banners are cached in a directory named after shop id 1, one file per pager page, so
		// seven files match seven pages.
		String[] cached = new File(main.getExternalCacheDir(), "1").list();
		Arrays.sort(cached);
		assertEquals("[banner1.png, banner2.png, banner3.png, banner4.png, banner5.png, banner6.png, banner7.png]",
				Arrays.toString(cached));
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		assertEquals(7, pager.getAdapter().getCount());
		// The third page (index 2) links to goods: its click must start ItemListActivity with TYPE
		// "ID" and KEY "104".
		pager.setCurrentItem(2);
		AppHost.waitFor(() -> main.findViewById(R.id.view3) != null);
		AppHost.click(main, R.id.view3);
		Intent list = AppHost.nextStarted();
		assertEquals(ItemListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("ID", list.getStringExtra("TYPE"));
		assertEquals("104", list.getStringExtra("KEY"));

		GridView grid = (GridView) main.findViewById(R.id.home_gridlayout_itemlist);
		assertEquals(TempDatas.homeItemList.size(), grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("伊利纯牛奶", ((TextView) row.findViewById(R.id.item_home_list_itemname)).getText().toString());
		grid.performItemClick(row, 1, 1);
		AlertDialog dialog = dialog();
		// From the starting quantity of 1, plus twice and minus once gives 1+1+1-1 = 2.
		dialog.findViewById(R.id.dialog_shop_add).performClick();
		dialog.findViewById(R.id.dialog_shop_add).performClick();
		dialog.findViewById(R.id.dialog_shop_del).performClick();
		assertEquals("2", ((EditText) dialog.findViewById(R.id.dialog_shop_num)).getText().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The cart gets one entry with the good's id and quantity 2; the badge counts entries, not
		// units, so it reads 1.
		assertEquals(1, TempDatas.shoppingList.size());
		assertEquals(TempDatas.homeItemList.get(1).getId(), TempDatas.shoppingList.get(0).getSpid());
		assertEquals(2, TempDatas.shoppingList.get(0).getSpgmsl());
		TextView badge = (TextView) main.findViewById(R.id.main_textview_shoppingcount);
		AppHost.waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
	}

	@Test
	public void quantityDialogRefusesEmptyAndZeroAndRepeatsAddUp() throws Exception {
		MainActivity main = AppHost.startApp();
		// Empty text and "0" are each refused with a toast and leave the cart empty.
		for (String bad : new String[] { "", "0" }) {
			addGood(main, 0, bad);
			assertEquals("请正确输入数量", AppHost.toast());
			assertTrue(TempDatas.shoppingList.isEmpty());
		}
		GridView grid = (GridView) main.findViewById(R.id.home_gridlayout_itemlist);
		// A null view works here, so the click handler only needs the position.
		grid.performItemClick(null, 0, 0);
		// Minus at the starting quantity of 1 leaves 1: the dialog never goes below one.
		dialog().findViewById(R.id.dialog_shop_del).performClick();
		assertEquals("1", ((EditText) dialog().findViewById(R.id.dialog_shop_num)).getText().toString());
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// Good 0 added with 1 and then 3 merges into one entry of 4; good 2 at its default makes a
		// second entry, so shoppingCount and the badge read 2.
		addGood(main, 0, "3");
		addGood(main, 2, null);
		assertEquals(2, TempDatas.shoppingList.size());
		assertEquals(4, TempDatas.shoppingList.get(0).getSpgmsl());
		assertEquals(2, TempDatas.shoppingCount);
		TextView badge = (TextView) main.findViewById(R.id.main_textview_shoppingcount);
		AppHost.waitFor(() -> badge.getText().toString().equals("2"));
	}

	/** A cache left with a slide's old name and a slide missing is fetched anew; leaving home ends the carousel's threads. */
	@Test
	public void staleBannerCacheIsRenewedAndCarouselEndsWithHome() throws Exception {
		// Seeds the shop-1 cache with five correct slides copied from the stub images and a file
		// under a stale name, so slides six and seven must be fetched and the stale file must be
		// gone.
		File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "1");
		dir.mkdirs();
		for (int i = 1; i <= 5; i++) {
			Files.copy(Paths.get("stubs/images/banner" + i + ".png"), new File(dir, "banner" + i + ".png").toPath());
		}
		new File(dir, "banner6-old.png").createNewFile();
		// Threads already running HomeFragment code are recorded first so that only threads this
		// start made are required to end.
		Set<Thread> earlier = homeThreads();
		MainActivity main = AppHost.startApp();
		AppHost.waitFor(() -> main.findViewById(R.id.vp) != null);
		String[] cached = dir.list();
		Arrays.sort(cached);
		assertEquals("[banner1.png, banner2.png, banner3.png, banner4.png, banner5.png, banner6.png, banner7.png]",
				Arrays.toString(cached));
		// Leaving home for tab 3 must leave only earlier threads; the carousel threads stop on
		// their own schedule, so this polls.
		AppHost.click(main, R.id.tab_rb_3);
		AppHost.waitFor(() -> earlier.containsAll(homeThreads()));
	}

	/**
	 * Collects every live thread with a stack frame in HomeFragment or one of its nested or
	 * anonymous classes, whose names start with the outer class name.
	 */
	private static Set<Thread> homeThreads() {
		Set<Thread> threads = new HashSet<>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			if (Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(HomeFragment.class.getName()))) {
				threads.add(thread);
			}
		});
		return threads;
	}

	/** Banners held until the carousel shows (seven files of other names were cached): a late slide is cached; a copy cut off is not kept. */
	@Test
	public void lateOrCutOffBannerDownloads() throws Exception {
		AppHost.prepare();
		// Each banner request blocks on this latch until the carousel is up.
		CountDownLatch held = new CountDownLatch(1);
		AtomicInteger sevens = new AtomicInteger();
		AppHost.detour("/images/banner", ex -> {
			try {
				held.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] png = Files.readAllBytes(Paths.get("stubs" + ex.getRequestURI().getPath()));
			// Only the second request for banner7 is cut; every other request, including the first
			// for banner7, is served in full.
			boolean cut = ex.getRequestURI().getPath().endsWith("banner7.png") && sevens.incrementAndGet() == 2;
			// A length of 0 asks for chunked transfer, so the client cannot see from a length that
			// the body is short; throwing after half the bytes stops the exchange without
			// ex.close().
			ex.sendResponseHeaders(200, cut ? 0 : png.length);
			ex.getResponseBody().write(png, 0, cut ? png.length / 2 : png.length);
			if (cut) {
				ex.getResponseBody().flush();
				throw new IOException("cut off");
			}
			ex.close();
		});
		// The service runs until home and classify data are both in, then is destroyed before
		// MainActivity starts, so only the home fragment fetches banners from here on.
		Robolectric.buildActivity(SplashActivity.class).setup();
		ServiceController<GetDataService> service = runService();
		AppHost.waitFor(() -> TempDatas.isHomeHaveData && TempDatas.isClassifyHaveData);
		service.destroy();
		AppHost.idle(3000);
		MainActivity main = AppHost.launch(AppHost.nextStarted());
		File dir = new File(main.getExternalCacheDir(), "1");
		for (int i = 1; i <= 7; i++) {
			new File(dir, "old" + i + ".png").createNewFile();
		}
		// The latch is released only after the first slide view exists, so the downloads finish
		// while the carousel is already showing.
		AppHost.waitFor(() -> main.findViewById(R.id.view1) != null);
		held.countDown();
		// After both banner7 requests and banner1 on disk, a short idle gives the cut copy time to
		// be handled; banner7.png must then be absent.
		AppHost.waitFor(() -> sevens.get() == 2 && new File(dir, "banner1.png").exists());
		AppHost.idle(300);
		assertFalse(new File(dir, "banner7.png").exists());
	}

	/** An empty notice reply opens nothing; the notice shows once the server answers. */
	@Test
	public void noticeWaitsOutAnEmptyReply() throws Exception {
		AppHost.detour("index_mdggxx", AppHost::empty);
		MainActivity main = AppHost.startApp();
		// After an empty notice reply and 500 ms, the drawer must still be closed.
		AppHost.idle(500);
		assertFalse(drawerShown(main, Gravity.START));
		AppHost.online();
		// Once the server answers normally the drawer opens with the title, so the app asks again
		// after an empty reply.
		AppHost.waitFor(() -> drawerShown(main, Gravity.START));
		assertEquals("新店开业", AppHost.text(main, R.id.gg_ggbt));
	}

	@Test
	public void homeButtonsNeedLoginAndFirstBannersOpenNothing() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.waitFor(() -> main.findViewById(R.id.vp) != null);
		// The first slide has no link, so its click starts nothing; the new-goods button needs no
		// login.
		AppHost.click(main, R.id.view1);
		assertNull(AppHost.nextStarted());
		AppHost.click(main, R.id.home_button_xinpin);
		Intent fresh = AppHost.nextStarted();
		assertEquals(ItemListActivity.class.getName(), fresh.getComponent().getClassName());
		assertEquals("NEW", fresh.getStringExtra("TYPE"));
		// Orders and favourites each refuse while logged out, with a toast and a start of
		// LoginActivity.
		for (int button : new int[] { R.id.home_button_dingdan, R.id.home_button_shoucang }) {
			AppHost.click(main, button);
			assertEquals("尚未登录，请您登录后重试！", AppHost.toast());
			assertStarted(LoginActivity.class);
		}
		AppHost.login();
		// Drains every start queued by logging in, so later checks see only what the next click
		// starts.
		while (AppHost.nextStarted() != null) {
		}
		AppHost.click(main, R.id.home_button_dingdan);
		assertStarted(MyOrderActivity.class);
		AppHost.click(main, R.id.home_button_shoucang);
		// After login, favourites opens a list dialog; its item 1 leads to MyCollectOrderActivity.
		shadowOf(dialog()).clickOnItem(1);
		assertStarted(MyCollectOrderActivity.class);
		// The classify button switches tabs as the tab bar would, and TempDatas.nowFragment
		// becomes 2.
		AppHost.click(main, R.id.home_button_fenlei);
		assertTrue(shown(main) instanceof ClassifyFragment);
		assertEquals(2, TempDatas.nowFragment);
	}

	@Test
	public void noticeDrawerOpensWithShopNotice() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.waitFor(() -> drawerShown(main, Gravity.START));
		// The drawer's top section stays hidden while the notice and shop fields are filled from
		// the replies.
		assertEquals(View.GONE, main.findViewById(R.id.drawer_top_layout).getVisibility());
		assertEquals("20.0", AppHost.text(main, R.id.gg_qsje));
		assertEquals("3", AppHost.text(main, R.id.gg_shjl));
		assertEquals("08:00-22:00", AppHost.text(main, R.id.gg_shjs));
		assertEquals("新店开业", AppHost.text(main, R.id.gg_ggbt));
		assertEquals("全场牛奶满20元免费送货上门。", AppHost.text(main, R.id.gg_ggnr));
		assertEquals("2024-05-01", AppHost.text(main, R.id.gg_ggsj));
		assertEquals("乐购便利店(中关村店)", AppHost.text(main, R.id.gg_mdmc));
	}

	@Test
	public void moreDrawerEntries() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.login();
		while (AppHost.nextStarted() != null) {
		}
		// Tab 5 opens the right-hand More drawer.
		AppHost.click(main, R.id.tab_rb_5);
		AppHost.waitFor(() -> drawerShown(main, Gravity.RIGHT));

		AppHost.click(main, R.id.mf_btn_rx);
		HotLineActivity hotline = AppHost.launch(AppHost.nextStarted());
		assertEquals("01062345678", AppHost.text(hotline, R.id.hotline_shopNum));
		// Tapping the hotline row starts ACTION_CALL to the shop number; the drawer's call button
		// reaches the same intent after its confirm dialog.
		AppHost.click(hotline, R.id.hotline_linear);
		Intent call = AppHost.nextStarted();
		assertEquals(Intent.ACTION_CALL + " tel:01062345678", call.getAction() + " " + call.getData());

		AppHost.click(main, R.id.mf_btn_call);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		call = AppHost.nextStarted();
		assertEquals(Intent.ACTION_CALL + " tel:01062345678", call.getAction() + " " + call.getData());

		AppHost.click(main, R.id.mf_btn_update);
		// The update button reports being up to date through a dialog message.
		assertEquals("当前已是最新版本", shadowOf(dialog()).getMessage().toString());

		// Share wraps an ACTION_SEND text in a chooser; the points toast arrives later, so it is
		// polled.
		AppHost.click(main, R.id.mf_btn_share);
		Intent chooser = AppHost.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在使用乐购商城买东西"));
		AppHost.waitFor(() -> String.valueOf(AppHost.toast()).startsWith("分享成功，积分+5"));

		AppHost.click(main, R.id.mf_btn_about);
		AboutActivity about = AppHost.launch(AppHost.nextStarted());
		// The About screen shows the installed versionName from the package manager.
		assertEquals(main.getPackageManager().getPackageInfo("com.cyvonix", 0).versionName,
				AppHost.text(about, R.id.about_version_code));

		// Confirmed logout clears the login flag, empties the "main" shared preferences and starts
		// LoginActivity.
		AppHost.click(main, R.id.mf_btn_logout);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertStarted(LoginActivity.class);
		assertFalse(TempDatas.isLogin);
		assertTrue(main.getSharedPreferences("main", 0).getAll().isEmpty());

		// Confirmed quit finishes the activity.
		AppHost.click(main, R.id.mf_btn_quit);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void moreDrawerWithoutShopOrLoginRefuses() throws Exception {
		// With no shop and no login, call and logout each refuse with a toast, and logout shows no
		// dialog.
		MainActivity main = startOffline();
		AppHost.click(main, R.id.mf_btn_call);
		assertEquals("未定位到商店", AppHost.toast());
		AppHost.click(main, R.id.mf_btn_logout);
		assertEquals("您没有登录", AppHost.toast());
		assertNull(dialog());
		// Share still opens the chooser, but no toast follows within 300 ms, so the toast count
		// stays unchanged.
		int toasts = ShadowToast.shownToastCount();
		AppHost.click(main, R.id.mf_btn_share);
		assertEquals(Intent.ACTION_CHOOSER, AppHost.nextStarted().getAction());
		AppHost.idle(300);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void badgeCapsAt99AndBackTwiceLeaves() throws Exception {
		MainActivity main = AppHost.startApp();
		TextView badge = (TextView) main.findViewById(R.id.main_textview_shoppingcount);
		assertEquals(View.GONE, badge.getVisibility());
		// Each count is broadcast and the badge checked: 0 hides it, 5 shows 5, and 99 and 150
		// both show 99.
		for (int count : new int[] { 5, 99, 150, 0 }) {
			TempDatas.shoppingCount = count;
			main.sendBroadcast(new Intent("com.cyvonix.changeshoppingcount"));
			AppHost.idle(10);
			assertEquals(count == 0 ? "GONE" : count >= 99 ? "99" : "5",
					badge.getVisibility() == View.GONE ? "GONE" : badge.getText().toString());
		}

		// The first back only toasts; 2100 ms is long enough for that press to lapse, so the
		// second back toasts again, giving two toasts and no start.
		int toasts = ShadowToast.shownToastCount();
		back(main);
		assertEquals("再按一次退出程序", AppHost.toast());
		AppHost.idle(2100);
		back(main);
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertNull(AppHost.nextStarted());
		// A third back within the window finishes the activity and starts the home screen.
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(AppHost.nextStarted().hasCategory(Intent.CATEGORY_HOME));
	}
}
