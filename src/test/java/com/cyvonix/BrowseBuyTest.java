/*
 * Drives the app through Robolectric from the search bar, the barcode scanner and the category
 * tree down to the item list, the cart and checkout, and then tests the cart and paging rules.
 * Every test starts from AppHost.startApp(), which resets the app's statics, so tests can run in
 * any order. The private helpers build or check the item-list intent, wait until a page has
 * loaded, read rows through the adapter and work the quantity dialog. Screen-to-screen moves are
 * done by hand: the test launches the intent the app started, then pauses and resumes MainActivity
 * so it draws the cart again.
 */
package com.cyvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvonix.activity.ConfirmOrderActivity;
import com.cyvonix.activity.ItemListActivity;
import com.cyvonix.activity.LoginActivity;
import com.cyvonix.activity.MainActivity;
import com.cyvonix.activity.MipcaActivityCapture;
import com.cyvonix.activity.UserInformationActivity;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.PublicStatic;
import com.cyvonix.utils.TempDatas;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Search, barcode scan, categories, item list, cart, checkout; then the cart and paging rules. */
@RunWith(RobolectricTestRunner.class)
public class BrowseBuyTest {

	/**
	 * AppHost.routes is static and outlives a test, so a detour set by one test would keep taking
	 * requests in the next one unless it is cleared here.
	 */
	@After
	public void endDetours() {
		AppHost.online();
	}

	@Test
	public void keywordSearchFromTopBar() throws Exception {
		MainActivity main = AppHost.startApp();
		// Tapping the top field only opens the search layout; the search itself starts from the
		// editor action below.
		AppHost.click(main, R.id.main_top_et);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_search).getVisibility());
		// An empty search must show a toast and must not start any activity.
		AppHost.click(main, R.id.main_top_magnifying);
		assertEquals("请输入内容", AppHost.toast());
		assertNull(AppHost.nextStarted());
		// The spaces around the word are there to check trimming: the intent below must carry the
		// bare word as KEY.
		AppHost.type(main, R.id.et_search, " 酸奶 ");
		((EditText) main.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(View.GONE, main.findViewById(R.id.layout_search).getVisibility());
		ItemListActivity list = open(AppHost.nextStarted(), "KEYWORD", "酸奶");
		assertEquals(Arrays.asList("光明原味酸奶"), names(list));
	}

	@Test
	public void barcodeScanListsTheGood() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.click(main, R.id.main_top_2ma);
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), asked.intent.getComponent().getClassName());
		// The scan activity is built from the very intent MainActivity asked for, so its result
		// can be fed back to MainActivity below.
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, asked.intent).setup().get();
		// The camera is read through reflection because the test needs its preview size to make a
		// frame that matches it.
		java.lang.reflect.Field f = MipcaActivityCapture.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scan);
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix bars = new Code128Writer().encode("6900000000101", BarcodeFormat.CODE_128, size.width, size.height);
		// A preview frame holds a full-size luminance plane plus half as much again for the colour
		// data; for a 4x2 preview that is 8 + 4 = 12 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// An all-zero frame holds no barcode, so the scanner has to stay open after it.
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(scan.isFinishing());
		for (int i = 0; i < frame.length; i++) {
			// Bytes in the luminance plane are black (0) where the Code 128 matrix is set and
			// white (255) elsewhere, read row by row as (i % width, i / width); the bytes after
			// that are 128, a neutral colour value.
			frame[i] = (byte) (i >= size.width * size.height ? 128 : bars.get(i % size.width, i / size.width) ? 0 : 255);
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		// Hands the scan result to MainActivity by hand, because the test, not the platform, ran
		// the scan activity.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		ItemListActivity list = open(AppHost.nextStarted(), "MA", "6900000000101");
		assertEquals(Arrays.asList("蒙牛纯牛奶"), names(list));
		// One match fills less than a page, so the list reports at once that it has reached the
		// end.
		assertEquals("已经到底啦", AppHost.toast());
	}

	@Test
	public void categoriesDownToTheListAndBack() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.click(main, R.id.tab_rb_2);
		// The category fragment loads in the background; the flag going false marks that the load
		// has ended.
		AppHost.waitFor(() -> !TempDatas.isClassifyLoading);
		AppHost.idle(100);
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.expandablelist);
		assertEquals(2, groups.getCount());
		// Expanding group 0 is needed before its children exist as list positions to click.
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		AppHost.idle(100);
		assertEquals("饮料", ((TextView) groups.getChildAt(2).findViewById(R.id.fragment_classify_list_tv)).getText());
		// Clicking the child loads the third level, which shows up as a view with id list inside
		// MainActivity.
		groups.performItemClick(groups.getChildAt(2), 2, 1);
		AppHost.waitFor(() -> main.findViewById(R.id.list) != null);
		AppHost.idle(100);
		ListView three = (ListView) main.findViewById(R.id.list);
		assertEquals(Arrays.asList("碳酸饮料", "果汁"), texts(three, R.id.fragment_classify_thlist_tv));
		// Position 1 is the second entry, which must open the list for category 122.
		three.performItemClick(three.getChildAt(1), 1, 1);
		ItemListActivity list = open(AppHost.nextStarted(), "CLASSIFY", "122");
		assertEquals(Arrays.asList("汇源橙汁"), names(list));
		// Back is sent to MainActivity's onKeyDown, and it has to close the third-level list and
		// show the expandable list again.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(100);
		assertNull(main.findViewById(R.id.list));
		assertNotNull(main.findViewById(R.id.expandablelist));
	}

	@Test
	public void itemListPagesAddsAndGoesToCart() throws Exception {
		MainActivity main = AppHost.startApp();
		ItemListActivity list = open(search(main, "KEYWORD", "牛奶"), "KEYWORD", "牛奶");
		// The first page holds 10 rows and the next page adds 2, which ends the results, so the
		// footer hides.
		assertEquals(10, names(list).size());
		assertEquals(View.GONE, list.findViewById(R.id.itemlist_top_text).getVisibility());
		loadMore(list);
		assertEquals(12, names(list).size());
		assertEquals("已经到底啦", AppHost.toast());
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		// Starting from 1, two adds and one remove give 2, which is the amount the toast reports.
		AlertDialog dialog = tapRow(list, 1);
		dialog.findViewById(R.id.dialog_shop_add).performClick();
		dialog.findViewById(R.id.dialog_shop_add).performClick();
		dialog.findViewById(R.id.dialog_shop_del).performClick();
		assertEquals("2", ((TextView) dialog.findViewById(R.id.dialog_shop_num)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle(10);
		assertEquals("添加了 2 个 伊利纯牛奶 到购物车", AppHost.toast());
		// The bottom badge counts cart lines, not pieces, so one line of 2 shows 1.
		assertEquals("1", AppHost.text(list, R.id.itemlist_bottom_num));
		AppHost.click(list, R.id.itemlist_bottom_button);
		assertTrue(list.isFinishing());
		returnTo(main);
		// Value 3 of nowFragment is the fragment that the cart button leads to.
		assertEquals(3, TempDatas.nowFragment);
		assertEquals(Arrays.asList("伊利纯牛奶"), texts(cart(main), R.id.item_shopping_tv_goodsname));
		assertEquals("1", AppHost.text(main, R.id.main_textview_shoppingcount));
		ItemListActivity one = open(search(main, "ID", "116"), "ID", "116");
		assertEquals(Arrays.asList("立白洗衣液"), names(one));
		AppHost.click(one, R.id.itemlist_imgaeview_backbutton);
		assertTrue(one.isFinishing());
	}

	@Test
	public void cartLinesTotalsAndEmptyScreen() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.click(main, R.id.tab_rb_3);
		AppHost.idle(100);
		// The empty cart shows a button that opens the NEW list, whose KEY is null.
		AppHost.click(main, R.id.fragment_shopping_null_shopping_btn);
		ItemListActivity list = open(AppHost.nextStarted(), "NEW", null);
		assertEquals(Arrays.asList("特仑苏纯牛奶", "光明原味酸奶", "可口可乐", "立白洗衣液"), names(list));
		add(list, 0, null);
		// Row 0 at the default 1 costs 6.50 and row 2 at 3 costs 7.50: 14.00 in all, 6.00 short of
		// the minimum of 20, over 4 pieces.
		toCart(list, 2, "3", main);
		ListView cart = cart(main);
		assertEquals(Arrays.asList("6.50", "7.50"), texts(cart, R.id.item_shopping_tv_money_danjiachengyijianshu));
		assertTotals(main, "2", "4", "14.00", "6.00");
		// One more of the first good gives 13.00 + 7.50 = 20.50, so the shortfall drops to 0.00.
		cart.getChildAt(0).findViewById(R.id.item_shopping_btn_add).performClick();
		AppHost.idle(50);
		assertEquals("2", ((TextView) cart.getChildAt(0).findViewById(R.id.item_shopping_tv_shangpinjianshu)).getText());
		assertTotals(main, "2", "5", "20.50", "0.00");
		cart.getChildAt(0).findViewById(R.id.item_shopping_btn_plus).performClick();
		AppHost.idle(50);
		assertTotals(main, "2", "4", "14.00", "6.00");
		// Once the second line is removed, 6.50 is left, which is 13.50 short of 20.
		cart.getChildAt(1).findViewById(R.id.item_shopping_btn_delete).performClick();
		confirm("是否移除该商品？");
		AppHost.idle(50);
		assertEquals(Arrays.asList("特仑苏纯牛奶"), texts(cart, R.id.item_shopping_tv_goodsname));
		assertTotals(main, "1", "1", "6.50", "13.50");
		// The badge on the cart tab updates later than the list, so the test waits for it.
		AppHost.waitFor(() -> "1".equals(AppHost.text(main, R.id.main_textview_shoppingcount)));
		ItemListActivity milk = open(search(main, "KEYWORD", "牛奶"), "KEYWORD", "牛奶");
		for (int row = 0; row < 5; row++) {
			add(milk, row, "2");
		}
		// The total comes to 13 pieces, the 1 already there plus six adds of 2, yet it shows six
		// lines rather than seven, so one of the added goods joins the line already in the cart.
		toCart(milk, 5, "2", main);
		// There are fewer visible child views than lines, which is why texts() reads rows from the
		// adapter and not from the children.
		assertTrue(cart(main).getChildCount() < 6);
		assertTotals(main, "6", "13", "62.50", "0.00");
		AppHost.click(main, R.id.shopping_btn_allclear);
		confirm("是否清空所有商品？");
		AppHost.idle(100);
		assertNotNull(main.findViewById(R.id.fragment_shopping_null_shopping_btn));
		assertEquals(0, TempDatas.shoppingList.size());
		AppHost.waitFor(() -> main.findViewById(R.id.main_textview_shoppingcount).getVisibility() == View.GONE);
	}

	@Test
	public void checkoutPlacesTheOrder() throws Exception {
		MainActivity main = AppHost.startApp();
		toCart(open(search(main, "KEYWORD", "特仑苏"), "KEYWORD", "特仑苏"), 0, "3", main);
		AppHost.click(main, R.id.shopping_btn_jiesuan);
		// Checkout needs a login first; the screen it asks for is only checked, not run.
		assertEquals("请先登录，再来逛一逛!", AppHost.toast());
		assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		AppHost.login();
		AppHost.click(main, R.id.shopping_btn_jiesuan);
		assertEquals("请完善信息，再逛逛吧", AppHost.toast());
		UserInformationActivity info = AppHost.launch(AppHost.nextStarted());
		// An age of 0 counts as missing information, and checkout stays blocked until a real age
		// is saved.
		AppHost.waitFor(() -> "0".equals(AppHost.text(info, R.id.user_information_et_age)));
		AppHost.type(info, R.id.user_information_et_age, "30");
		AppHost.click(info, R.id.user_information_iv_save);
		AppHost.waitFor(() -> TempDatas.userAge == 30);
		AppHost.click(main, R.id.shopping_btn_jiesuan);
		AlertDialog shortfall = ShadowAlertDialog.getLatestAlertDialog();
		// Three at 6.50 make 19.50, 0.50 below the minimum of 20, and the shortfall dialog stops
		// checkout without starting a screen.
		assertEquals("距离免费送货还差0.50元", shadowOf(shortfall).getMessage().toString());
		assertNull(AppHost.nextStarted());
		shortfall.dismiss();
		cart(main).getChildAt(0).findViewById(R.id.item_shopping_btn_add).performClick();
		// The delivery address is posted straight to the server through the app's client, so the
		// order screen can find one when it loads.
		new HttpUtils().myNamePost(PublicStatic.POST_SHDZ_URL, "shdz_data", "{\"yhid\":" + TempDatas.userId
				+ ",\"shr\":\"王芳\",\"lxdh\":\"13912345678\",\"shdz\":\"中关村大街1号\"}");
		AppHost.click(main, R.id.shopping_btn_jiesuan);
		ConfirmOrderActivity confirm = AppHost.launch(AppHost.nextStarted());
		AppHost.waitFor(() -> "王芳".equals(AppHost.text(confirm, R.id.confirm_tv_name)));
		assertEquals("中关村大街1号", AppHost.text(confirm, R.id.confirm_tv_address));
		assertEquals(Arrays.asList("特仑苏纯牛奶"), texts((ListView) confirm.findViewById(R.id.confirm_listview_showgoods),
				R.id.showgoods_tv_goodsname));
		assertEquals("4", AppHost.text(confirm, R.id.confirm_tv_allnumber));
		// Four at 6.50 make 26.00; cash on delivery has to be the preselected payment.
		assertEquals("26.00", AppHost.text(confirm, R.id.confirm_tv_allmoney));
		assertTrue(((RadioButton) confirm.findViewById(R.id.confirm_radio_cod)).isChecked());
		AppHost.type(confirm, R.id.confirm_et_backup, "放门口");
		AppHost.click(confirm, R.id.confirm_btn_confirmorder);
		AppHost.waitFor(confirm::isFinishing);
		assertEquals("下单成功", AppHost.toast());
		// The order list is fetched from the server to check that the note, the quantity and the
		// payment kind were stored.
		String orders = new HttpUtils().myNamePost(PublicStatic.POST_WDDD_URL, "yh_id", TempDatas.userId + "");
		assertTrue(orders, orders.contains("放门口") && orders.contains("\"spsl\":\"4\"") && orders.contains("货到付款"));
		returnTo(main);
		assertEquals(View.GONE, main.findViewById(R.id.main_textview_shoppingcount).getVisibility());
		AppHost.click(main, R.id.fragment_shopping_null_order_shopping_btn);
		assertEquals("NEW", AppHost.nextStarted().getStringExtra("TYPE"));
	}

	/** Quantity bounds: the dialog refuses empty and 0; repeated goods add up in one line; the cart keeps 1..99. */
	@Test
	public void quantityBounds() throws Exception {
		MainActivity main = AppHost.startApp();
		ItemListActivity list = open(search(main, "KEYWORD", "纯牛奶"), "KEYWORD", "纯牛奶");
		for (String bad : new String[] { "", "0", "00" }) {
			// Empty, 0 and 00 all have to be refused with the toast, and nothing may reach the
			// cart.
			add(list, 0, bad);
			assertEquals("请正确输入数量", AppHost.toast());
		}
		assertEquals(0, TempDatas.shoppingList.size());
		AlertDialog dialog = tapRow(list, 0);
		// Removing at 1 must leave the dialog at 1, since the count never goes below it.
		dialog.findViewById(R.id.dialog_shop_del).performClick();
		assertEquals("1", ((TextView) dialog.findViewById(R.id.dialog_shop_num)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		add(list, 0, "97");
		// The second add of the same good joins its line (97 + 1 = 98), so two goods make two
		// lines.
		add(list, 0, "1");
		add(list, 1, "1");
		assertEquals(2, TempDatas.shoppingCount);
		assertEquals("2", AppHost.text(list, R.id.itemlist_bottom_num));
		AppHost.click(list, R.id.itemlist_bottom_button);
		returnTo(main);
		ListView cart = cart(main);
		assertEquals(Arrays.asList("98", "1"), texts(cart, R.id.item_shopping_tv_shangpinjianshu));
		for (int i = 0; i < 2; i++) {
			cart.getChildAt(0).findViewById(R.id.item_shopping_btn_add).performClick();
			cart.getChildAt(1).findViewById(R.id.item_shopping_btn_plus).performClick();
			AppHost.idle(50);
		}
		assertEquals(Arrays.asList("99", "1"), texts(cart, R.id.item_shopping_tv_shangpinjianshu));
		// 99 at 3.50 is 346.50, and one at 3.80 brings the total to 350.30 over 100 pieces.
		assertEquals(Arrays.asList("346.50", "3.80"), texts(cart, R.id.item_shopping_tv_money_danjiachengyijianshu));
		assertTotals(main, "2", "100", "350.30", "0.00");
	}

	/** Totals and shortfall: line subtotals, a total above, below and exactly at the shop's minimum (20). */
	@Test
	public void totalsAndShortfall() throws Exception {
		MainActivity main = AppHost.startApp();
		add(open(search(main, "KEYWORD", "蒙牛纯牛奶"), "KEYWORD", "蒙牛纯牛奶"), 0, "4");
		toCart(open(search(main, "KEYWORD", "可口可乐"), "KEYWORD", "可口可乐"), 0, "3", main);
		// Four at 3.50 plus three at 2.50 give 14.00 + 7.50 = 21.50, above the minimum, so nothing
		// is missing.
		assertTotals(main, "2", "7", "21.50", "0.00");
		for (int i = 0; i < 2; i++) {
			cart(main).getChildAt(1).findViewById(R.id.item_shopping_btn_plus).performClick();
		}
		AppHost.idle(50);
		assertTotals(main, "2", "5", "16.50", "3.50");
		cart(main).getChildAt(0).findViewById(R.id.item_shopping_btn_add).performClick();
		AppHost.idle(50);
		assertEquals(Arrays.asList("17.50", "2.50"), texts(cart(main), R.id.item_shopping_tv_money_danjiachengyijianshu));
		// Five at 3.50 is 17.50, and with 2.50 that makes exactly 20.00, which has to count as
		// enough.
		assertTotals(main, "2", "6", "20.00", "0.00");
	}

	/** Paging end: no match leaves the empty text and no load-more; a finished list asks no further page. */
	@Test
	public void pagingEnd() throws Exception {
		MainActivity main = AppHost.startApp();
		ItemListActivity none = open(search(main, "KEYWORD", "咖啡"), "KEYWORD", "咖啡");
		// No match shows the empty text and hides the load-more footer.
		assertEquals(0, names(none).size());
		assertEquals(View.VISIBLE, none.findViewById(R.id.itemlist_top_text).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.xlistview_footer_content).getVisibility());
		assertEquals("已经到底啦", AppHost.toast());
		// Category 111 fills a full first page, so a footer to load more is offered.
		ItemListActivity list = open(search(main, "CLASSIFY", "111"), "CLASSIFY", "111");
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		loadMore(list);
		assertEquals(12, names(list).size());
		// A footer click after the last page must not fetch anything: the rows stay at 12 and no
		// progress bar shows.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		AppHost.idle(300);
		assertEquals(12, names(list).size());
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
	}

	/** Replies that fail or come back empty end the wait: the item list keeps its rows and loads on, the categories stay. */
	@Test
	public void failedOrEmptyRepliesEndTheWait() throws Exception {
		MainActivity main = AppHost.startApp();
		ItemListActivity list = open(search(main, "CLASSIFY", "111"), "CLASSIFY", "111");
		// Only the paged category search goes to a server that fails with 500; every other request
		// still reaches the stub.
		AppHost.detour("indexSearchSpxxBySjfl", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		loadMore(list);
		assertEquals("网络连接错误", AppHost.toast());
		AppHost.detour("indexSearchSpxxBySjfl", AppHost::empty);
		// An empty reply has to end the load without losing the 10 rows already shown.
		loadMore(list);
		assertEquals(10, names(list).size());
		AppHost.online();
		loadMore(list);
		assertEquals(12, names(list).size());
		// Now the third-level category fetch gets empty replies, and the loading dialog still has
		// to close.
		AppHost.detour("indexSpfl_sj", AppHost::empty);
		AppHost.click(main, R.id.tab_rb_2);
		AppHost.waitFor(() -> !TempDatas.isClassifyLoading);
		AppHost.idle(100);
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.expandablelist);
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		AppHost.idle(100);
		groups.performItemClick(groups.getChildAt(2), 2, 1);
		AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(main.findViewById(R.id.expandablelist));
	}

	/** The cart in a locale that writes a decimal comma: the same totals and shortfall. */
	@Test
	public void cartTotalsInCommaLocale() throws Exception {
		MainActivity main = AppHost.startApp();
		Locale locale = Locale.getDefault();
		// German formats decimals with a comma, yet the totals must still show a dot; the finally
		// block restores the default locale for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			toCart(open(search(main, "KEYWORD", "特仑苏"), "KEYWORD", "特仑苏"), 0, "3", main);
			assertTotals(main, "1", "3", "19.50", "0.50");
		} finally {
			Locale.setDefault(locale);
		}
	}

	/**
	 * Builds the same intent the app makes for a search, for tests that start a list without going
	 * through the UI.
	 */
	private static Intent search(MainActivity main, String type, String key) {
		return new Intent(main, ItemListActivity.class).putExtra("TYPE", type).putExtra("KEY", key);
	}

	/** Checks the intent the app made, runs it and waits until the first page is in. */
	private static ItemListActivity open(Intent intent, String type, String key) throws Exception {
		assertEquals(ItemListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getStringExtra("TYPE"));
		assertEquals(key, intent.getStringExtra("KEY"));
		ItemListActivity list = AppHost.launch(intent);
		// The item list shows a dialog while it loads; the dialog closing marks that the first
		// page is in.
		AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		AppHost.idle(50);
		return list;
	}

	private static void loadMore(ItemListActivity list) {
		// The footer click starts the next page, and its progress bar hiding marks that the load
		// has ended, whether it worked or not.
		assertTrue(list.findViewById(R.id.xlistview_footer_content).performClick());
		AppHost.waitFor(() -> list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		AppHost.idle(50);
	}

	private static List<String> names(ItemListActivity list) {
		return texts((ListView) list.findViewById(R.id.itemlist_listview_itemlist), R.id.item_itemlist_textview_name);
	}

	/**
	 * Each row comes from the adapter's getView with no view to reuse, so rows scrolled out of
	 * sight count as well; the range leaves out header and footer views.
	 */
	private static List<String> texts(ListView view, int id) {
		List<String> out = new ArrayList<>();
		for (int i = view.getHeaderViewsCount(); i < view.getAdapter().getCount() - view.getFooterViewsCount(); i++) {
			out.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static AlertDialog tapRow(ItemListActivity list, int row) {
		ListView view = (ListView) list.findViewById(R.id.itemlist_listview_itemlist);
		// Child and position are one past the data row because of the list's first child; the id
		// passed is the data row itself.
		view.performItemClick(view.getChildAt(row + 1), row + 1, row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The quantity dialog of a row: qty typed (or left at 1 when null), then 添加. */
	private static void add(ItemListActivity list, int row, String qty) {
		AlertDialog dialog = tapRow(list, row);
		// When qty is null the dialog keeps the count it opened with.
		if (qty != null) {
			((EditText) dialog.findViewById(R.id.dialog_shop_num)).setText(qty);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The toast and the cart count are posted to the main looper, so the looper runs briefly
		// here.
		AppHost.idle(10);
	}

	private static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// The positive button carries out the remove or clear that the message asked about.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Adds a row, then 购物车: the list closes and MainActivity comes back on the cart tab. */
	private static void toCart(ItemListActivity list, int row, String qty, MainActivity main) {
		add(list, row, qty);
		AppHost.click(list, R.id.itemlist_bottom_button);
		// The cart button has to finish the item list.
		assertTrue(list.isFinishing());
		returnTo(main);
	}

	/** The screen in front closed: MainActivity pauses and resumes. */
	private static void returnTo(MainActivity main) {
		// Finishing the list in the test does not take MainActivity through its own lifecycle, so
		// pause and resume are called by hand; the resume is where it shows the cart again.
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnResume(main);
		AppHost.idle(100);
	}

	private static ListView cart(MainActivity main) {
		ListView cart = (ListView) main.findViewById(R.id.shopping_listview_shoppinglist);
		assertNotNull(cart);
		return cart;
	}

	/**
	 * The four values are the line count, the piece count, the total and the shortfall from the
	 * minimum, compared as one list so a failure shows all four at once.
	 */
	private static void assertTotals(MainActivity main, String lines, String pieces, String money, String lack) {
		assertEquals(Arrays.asList(lines, pieces, money, lack),
				Arrays.asList(AppHost.text(main, R.id.shopping_tv_number_zhong), AppHost.text(main, R.id.shopping_tv_number_jian),
						AppHost.text(main, R.id.shopping_tv_allmoney), AppHost.text(main, R.id.shopping_tv_lackmoney)));
	}
}
