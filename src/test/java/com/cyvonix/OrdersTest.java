/*
 * Robolectric tests of the member's orders, order history, liked goods and favourite orders. Each
 * test drives the app's real screens, then checks list rows, toasts, dialogs and started intents.
 * Helpers build the state first: member() logs in a new member with an age and an address, order()
 * places one order, and favouriteGoods() and favouriteOrders() open the favourites screens and
 * wait for a row count. Helpers that click on main need that field set first, by startApp,
 * member() or favouriteGoods().
 */
package com.cyvonix;

import static com.cyvonix.AppHost.click;
import static com.cyvonix.AppHost.launch;
import static com.cyvonix.AppHost.nextStarted;
import static com.cyvonix.AppHost.text;
import static com.cyvonix.AppHost.toast;
import static com.cyvonix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonix.activity.ConfirmOrderActivity;
import com.cyvonix.activity.LoginActivity;
import com.cyvonix.activity.MainActivity;
import com.cyvonix.activity.UserInformationActivity;
import com.cyvonix.dto.Ddxx;
import com.cyvonix.dto.ItemDTO;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.PublicStatic;
import com.cyvonix.utils.TempDatas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders, order history, liking goods, favourite goods and orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")// every row on the screen at once
public class OrdersTest {

	/**
	 * Runs after every test, including those that call offline() or answerAll(), so the next test
	 * begins after online() has been called.
	 */
	@After
	public void endDetours() {
		AppHost.online();
	}
	/**
	 * The main screen of the app started by the current test; order, search and favouriteOrders
	 * click on it, so it must be set before they run.
	 */
	MainActivity main;

	@Test
	public void myOrders() throws Exception {
		member();
		click(main, R.id.tab_rb_4);
		click(main, R.id.uf_btn_myorder);
		// The list is opened while the server is held, so its loading view, found by its back
		// button id, is checked before the empty-list screen appears.
		Activity empty = loading(R.id.myorderd_iv_back);
		waitFor(() -> empty.findViewById(R.id.myordernull_iv_back) != null);
		// An empty reply body must lead to the same empty-list screen as a member who has no
		// orders.
		AppHost.answerAll("");
		click(main, R.id.uf_btn_myorder);
		Activity emptyReply = launch(nextStarted());
		waitFor(() -> emptyReply.findViewById(R.id.myordernull_iv_back) != null);
		AppHost.online();
		order(R.id.confirm_btn_confirmorder);
		click(main, R.id.tab_rb_1);
		click(main, R.id.home_button_dingdan);
		ExpandableListView lv = groups(loading(R.id.myorderd_iv_back), R.id.moa_lv_order, 1);
		// 21.0 is the order amount: order() buys 6 of the first home good, at 3.5 each.
		assertEquals("21.0", row(lv, 0, R.id.myorder_tv_num));
		goodOpensSearch(lv, R.id.myorder_tv_goodsname, R.id.myorder_tv_num);
	}

	@Test
	public void orderHistory() throws Exception {
		member();
		click(main, R.id.tab_rb_4);
		click(main, R.id.uf_btn_history);
		Activity empty = loading(R.id.historyd_iv_back);
		waitFor(() -> empty.findViewById(R.id.historynull_iv_back) != null);
		order(R.id.confirm_btn_confirmorder);
		click(main, R.id.tab_rb_4);
		click(main, R.id.uf_btn_history);
		ExpandableListView lv = groups(loading(R.id.historyd_iv_back), R.id.ha_lv_order, 1);
		assertEquals("21.0", row(lv, 0, R.id.history_tv_num));
		goodOpensSearch(lv, R.id.history_tv_goodsname, R.id.item_my_collect_history_tv_num);
	}

	@Test
	public void likeGood() throws Exception {
		main = AppHost.startApp();
		Activity list = search("牛奶");
		// With no member logged in, a tap on the heart asks the user to log in instead of liking
		// the good.
		heart(list, 0).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("只有登录后才能收藏\n是否现在登录？", shadowOf(ask).getMessage());
		positive(ask);
		// Only the started intent is checked; the login itself goes through AppHost.login, not
		// through that screen.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		AppHost.login();
		like(list, 0);
		assertEquals("收藏成功", toast());
		// heart builds a fresh row with getView and no recycled view, so the icon comes from the
		// row the adapter builds now, not from the view that was tapped.
		assertEquals(R.drawable.ic_action_is_important,
				shadowOf(((ImageView) heart(list, 0)).getDrawable()).getCreatedFromResId());
		heart(list, 0).performClick();// un-liking stays on the phone: the server still holds the like
		like(list, 0);
		assertEquals("该商品已收藏", toast());
	}

	@Test
	public void favouriteGoods() throws Exception {
		// Eleven likes: ten milk goods fill the first page and 可口可乐 is the eleventh, so the list
		// holds 10 goods plus 2 extra rows and the footer sits at position 11.
		ListView lv = favouriteGoods(11);
		View footer = lv.getAdapter().getView(11, null, lv).findViewById(R.id.xlistview_footer_content);
		tap(footer);
		// Loading more brings the one remaining good: 11 goods plus the 2 extra rows gives 13.
		waitFor(() -> lv.getAdapter().getCount() == 13);
		assertEquals("已经到底啦", toast());
		assertEquals(View.GONE, footer.getVisibility());
		// Goods start at position 1, so position 11 is now the eleventh liked good, 可口可乐.
		addToCart(lv, 11, "1");
		assertEquals("可口可乐", TempDatas.shoppingList.get(0).getSpmc());
		AppHost.idle(50);
		// Child 1 is the first liked good, after the extra row at child 0.
		lv.getChildAt(1).performLongClick();
		positive(ShadowAlertDialog.getLatestAlertDialog());
		waitFor(() -> lv.getAdapter().getCount() == 12);
		// With the first liked good deleted, 12 rows remain and position 1 holds the next liked
		// milk good.
		assertEquals("伊利纯牛奶", ((ItemDTO) lv.getAdapter().getItem(1)).getSpmc());
	}

	@Test
	public void favouriteGoodsCartRules() throws Exception {
		ListView lv = favouriteGoods(1);
		// A quantity of 0 is refused with a toast, and nothing reaches the cart.
		addToCart(lv, 1, "0");
		assertEquals("请正确输入数量", toast());
		assertEquals(0, TempDatas.shoppingList.size());
		addToCart(lv, 1, "1");
		// Adding the same good again merges into its cart line: 1 + 2 gives one line of 3, and
		// shoppingCount stays 1.
		addToCart(lv, 1, "2");
		assertEquals(1, TempDatas.shoppingList.size());
		assertEquals(3, TempDatas.shoppingList.get(0).getSpgmsl());
		assertEquals(1, TempDatas.shoppingCount);
	}

	@Test
	public void favouriteOrders() throws Exception {
		member();
		// Twelve orders are kept with the save button, so all of them are favourites and a first
		// page of 10 leaves 2 for later.
		for (int i = 0; i < 12; i++) {
			order(R.id.confirm_btn_save);
		}
		ExpandableListView lv = favouriteOrders(10);
		goodOpensSearch(lv, R.id.item_my_collect_ordergoods_tv_name, R.id.item_my_collect_ordergoods_tv_num);
		// Groups are newest first, so group 0 is the last saved order.
		String newest = ((Ddxx) lv.getExpandableListAdapter().getGroup(0)).getDdbh();
		lv.getChildAt(0).performLongClick();
		positive(ShadowAlertDialog.getLatestAlertDialog());
		// After the delete, 11 favourites remain; the first page refills to 10 and must begin with
		// a different order.
		waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 10
				&& !newest.equals(((Ddxx) lv.getExpandableListAdapter().getGroup(0)).getDdbh()));
		View more = lv.getRootView().findViewById(R.id.my_collect_order_loadmore);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The one favourite past the first page loads: 10 + 1 = 11, and the load-more view then
		// hides.
		tap(more);
		waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 11);
		assertEquals(View.GONE, more.getVisibility());
	}

	/** No server: a delete says it failed, and each favourites screen lets its loading dialog go. */
	@Test
	public void favouritesOffline() throws Exception {
		ListView lv = favouriteGoods(1);
		AppHost.offline();
		AppHost.idle(50);
		// The delete runs after going offline, so the app must show 操作异常 for the failed request.
		lv.getChildAt(1).performLongClick();
		positive(ShadowAlertDialog.getLatestAlertDialog());
		waitFor(() -> "操作异常".equals(toast()));
		click(main, R.id.tab_rb_1);
		for (int i = 0; i < 2; i++) {
			click(main, R.id.home_button_shoucang);
			// Item 0 of the chooser opens 商品收藏 and item 1 opens 订单收藏, as in favouriteGoods and
			// favouriteOrders.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			launch(nextStarted());
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("网络连接失败", toast());
			// Clearing the toasts makes the next pass check only its own toast.
			ShadowToast.reset();
		}
	}

	/** Only orders kept with 保存 are favourites; a long press on a good deletes its own order, which stays an order. */
	@Test
	public void favouriteOrderRules() throws Exception {
		member();
		// With no saved orders, the list waits for 0 groups and the app reports that there are
		// none.
		favouriteOrders(0);
		waitFor(() -> "当前没有收藏的订单".equals(toast()));
		order(R.id.confirm_btn_save);
		// The confirmed order in the middle is not a favourite, so two favourites remain: newest
		// is the third order and second is the first order.
		order(R.id.confirm_btn_confirmorder);
		order(R.id.confirm_btn_save);
		ExpandableListView lv = favouriteOrders(2);
		String newest = row(lv, 0, R.id.mycollect_tv_ordername);
		String second = row(lv, 1, R.id.mycollect_tv_ordername);
		// Each order holds one good, so with both groups expanded the rows are group 0, its good,
		// group 1, its good.
		lv.expandGroup(0);
		lv.expandGroup(1);
		AppHost.idle(50);
		lv.getChildAt(3).performLongClick();// the good of the second order
		positive(ShadowAlertDialog.getLatestAlertDialog());
		waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 1);
		AppHost.idle(50);
		assertEquals(newest, row(lv, 0, R.id.mycollect_tv_ordername));
		click(main, R.id.home_button_dingdan);
		// My orders lists all three orders newest first, so the first order, removed only from
		// favourites, is row 2; main is still on the home tab from favouriteOrders.
		ExpandableListView mine = groups(launch(nextStarted()), R.id.moa_lv_order, 3);
		assertEquals(second, row(mine, 2, R.id.myorder_tv_order));
	}

	/** Opens the screen the app started while the server is held, so its loading screen shows first. */
	static Activity loading(int id) throws Exception {
		Intent intent = nextStarted();
		synchronized (AppHost.server) {
			// Launching and checking the view inside the block means the check runs before the
			// lock is released.
			Activity a = launch(intent);
			assertNotNull(a.findViewById(id));
			return a;
		}
	}

	static ExpandableListView groups(Activity a, int id, int n) {
		// While the loading screen is still up the list view may not exist yet, hence the null
		// check before the group count.
		waitFor(() -> a.findViewById(id) != null
				&& ((ExpandableListView) a.findViewById(id)).getExpandableListAdapter().getGroupCount() == n);
		// The idle after the count matches gives rows time to lay out before callers read them
		// with getChildAt.
		AppHost.idle(50);
		return (ExpandableListView) a.findViewById(id);
	}

	static String row(ExpandableListView lv, int i, int id) {
		// getChildAt counts laid-out rows, so i is a flat row index in which an expanded group's
		// children follow their group; the tall screen keeps every row laid out.
		return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
	}

	/** The first order opens to its good, 6 of 蒙牛纯牛奶, which opens a keyword search for it. */
	static void goodOpensSearch(ExpandableListView lv, int name, int num) {
		// A click on group 0 at flat position 0 expands it, which puts its good at row 1.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		AppHost.idle(50);
		assertEquals("蒙牛纯牛奶", row(lv, 1, name));
		assertEquals("6", row(lv, 1, num));
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent search = nextStarted();
		assertEquals("KEYWORD", search.getStringExtra("TYPE"));
		assertEquals("蒙牛纯牛奶", search.getStringExtra("KEY"));
		// Collapsing restores one row per group, which later lookups by group index rely on.
		lv.collapseGroup(0);
		AppHost.idle(50);
	}

	static void positive(AlertDialog dialog) {
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	static void tap(View view) {
		view.performClick();
		AppHost.idle(10);
	}

	/** Starts the app with a new member logged in, its age filled in and an address. */
	void member() throws Exception {
		main = AppHost.startApp();
		AppHost.login();
		UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		// A new member's stored age is 0, so the field showing 0 marks the details as loaded.
		waitFor(() -> text(info, R.id.user_information_et_age).equals("0"));
		AppHost.type(info, R.id.user_information_et_age, "30");
		click(info, R.id.user_information_iv_save);
		waitFor(() -> TempDatas.userAge == 30);
		// The address is posted straight to the address URL for TempDatas.userId, without going
		// through the address screen.
		new HttpUtils().myNamePost(PublicStatic.POST_SHDZ_URL, "shdz_data", "{\"yhid\":" + TempDatas.userId
				+ ",\"shr\":\"张三\",\"lxdh\":\"13800000000\",\"shdz\":\"中关村1号\"}");
	}

	/** Puts 6 of the first home good in the cart and places the order with the given button. */
	void order(int button) throws Exception {
		click(main, R.id.tab_rb_1);
		GridView grid = (GridView) main.findViewById(R.id.home_gridlayout_itemlist);
		// The click goes by position 0, the first home good, and opens the quantity dialog.
		grid.performItemClick(null, 0, 0);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.dialog_shop_num)).setText("6");
		positive(add);
		click(main, R.id.tab_rb_3);
		click(main, R.id.shopping_btn_jiesuan);
		ConfirmOrderActivity confirm = launch(nextStarted());
		// The button is pressed only once the confirm screen shows its message block.
		waitFor(() -> confirm.findViewById(R.id.confirm_linear_message).getVisibility() == View.VISIBLE);
		click(confirm, button);
		waitFor(confirm::isFinishing);
	}

	Activity search(String key) throws Exception {
		AppHost.type(main, R.id.et_search, key);
		click(main, R.id.main_top_magnifying);
		Activity list = launch(nextStarted());
		ListView lv = (ListView) list.findViewById(R.id.itemlist_listview_itemlist);
		// The method waits for more than two rows before returning, so heart(list, 0) finds a good
		// at position 1.
		waitFor(() -> lv.getAdapter().getCount() > 2);
		return list;
	}

	static View heart(Activity list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.itemlist_listview_itemlist);
		// Position i + 1 skips the extra row at position 0.
		return lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.itemlistitem_imageview_like);
	}

	static void like(Activity list, int i) {
		// Counting toasts rather than reading their text catches a new toast even when it repeats
		// an earlier text.
		int shown = ShadowToast.shownToastCount();
		heart(list, i).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
	}

	/** A new member likes n goods (牛奶 ones, then 可口可乐) and opens 商品收藏 from the user tab. */
	ListView favouriteGoods(int n) throws Exception {
		main = AppHost.startApp();
		AppHost.login();
		Activity milk = search("牛奶");
		// At most ten milk goods are liked; above ten, one 可口可乐 from a second search is added.
		for (int i = 0; i < Math.min(n, 10); i++) {
			like(milk, i);
		}
		if (n > 10) {
			like(search("可乐"), 0);
		}
		click(main, R.id.tab_rb_4);
		click(main, R.id.uf_btn_callect);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ListView lv = (ListView) launch(nextStarted()).findViewById(R.id.my_collect_goods_lv_goods);
		// Only the first ten favourites load at first, plus 2 extra rows: n = 11 waits for 12 rows
		// and n = 1 waits for 3.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == Math.min(n, 10) + 2);
		return lv;
	}

	static void addToCart(ListView lv, int position, String num) {
		// The click goes by position only, with no row view, and opens the quantity dialog that is
		// filled next.
		lv.performItemClick(null, position, 0);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.dialog_shop_num)).setText(num);
		positive(add);
	}

	/** Opens 订单收藏 from the home tab and waits for n orders. */
	ExpandableListView favouriteOrders(int n) throws Exception {
		click(main, R.id.tab_rb_1);
		click(main, R.id.home_button_shoucang);
		// Item 1 of the chooser is 订单收藏.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return groups(launch(nextStarted()), R.id.my_collect_order_elv_order, n);
	}
}
