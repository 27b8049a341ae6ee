/*
 * Robolectric tests that drive the account screens through AppHost: start the app, click views,
 * type text, wait for toasts or view text, and check which activities each step starts. A screen
 * is reached by taking the next started intent with started, checking its class, and launching it
 * with open, so each step must use up the intent it triggers before the next check. Tests call
 * AppHost.offline, online and answerAll between steps and assert how the screens react, reading
 * shared state from TempDatas and the main SharedPreferences.
 */
package com.cyvonix;

import static com.cyvonix.AppHost.click;
import static com.cyvonix.AppHost.launch;
import static com.cyvonix.AppHost.text;
import static com.cyvonix.AppHost.toast;
import static com.cyvonix.AppHost.type;
import static com.cyvonix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.cyvonix.activity.AddAddressActivity;
import com.cyvonix.activity.AddressActivity;
import com.cyvonix.activity.HistoryActivity;
import com.cyvonix.activity.JiFenRulerActivity;
import com.cyvonix.activity.LoginActivity;
import com.cyvonix.activity.MainActivity;
import com.cyvonix.activity.MyCollectGoodsActivity;
import com.cyvonix.activity.MyCollectOrderActivity;
import com.cyvonix.activity.MyOrderActivity;
import com.cyvonix.activity.RegisteActivity;
import com.cyvonix.activity.ScoreActivity;
import com.cyvonix.activity.UserInformationActivity;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.PublicStatic;
import com.cyvonix.utils.TempDatas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, switch user / log out, user tab, member details, addresses, points. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs after every test, failing ones included, so each test ends with AppHost.online whatever
	 * detour it left set.
	 */
	@After
	public void endDetours() {
		AppHost.online();
	}

	/** Top bar login; a missing password is refused, a wrong one gets the server's word; remember me; 忘记密码. */
	@Test
	public void logIn() throws Exception {
		MainActivity main = AppHost.startApp();
		// A fresh member; the login below succeeds with pw123.
		String phone = AppHost.newMember();
		click(main, R.id.main_top_login);
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_edittext_number, phone);
		// With no password the refusal is a dialog, read through message(), not a toast.
		click(login, R.id.login_button_login);
		assertEquals("密码不能为空", message());
		type(login, R.id.login_edittext_password, "wrong");
		click(login, R.id.login_button_login);
		// The wrong password goes to the server, so the test waits for the toast instead of
		// asserting at once.
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(TempDatas.isLogin);
		type(login, R.id.login_edittext_password, "pw123");
		// Remember me is ticked before the successful login, so both phone and password should
		// come back on the next start.
		login.findViewById(R.id.login_checkbox_saveme).performClick();
		click(login, R.id.login_button_login);
		waitFor(() -> TempDatas.isLogin);
		assertEquals("登录成功", toast());
		assertTrue(TempDatas.userId > 0 && login.isFinishing());
		// Destroying main and starting it again models a restart; the login fields must then be
		// prefilled.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		main = AppHost.startApp();
		click(main, R.id.main_top_login);
		login = open(LoginActivity.class);
		assertEquals(phone, text(login, R.id.login_edittext_number));
		assertEquals("pw123", text(login, R.id.login_edittext_password));
		assertTrue(((CheckBox) login.findViewById(R.id.login_checkbox_saveme)).isChecked());
		// byText finds the link by its exact text; performClick returns true only when a click
		// listener ran.
		assertTrue(byText(login.getWindow().getDecorView(), "忘记密码？").performClick());
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming the dialog must start a call intent with a tel URI.
		Intent call = AppHost.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
	}

	/** Login's other branches: no number, no server, an empty reply; without remember me the password is not kept and
	 * the fields are gone next time. */
	@Test
	public void loginRefusals() throws Exception {
		MainActivity main = AppHost.startApp();
		// Built directly, not through the top bar, so no started intent needs taking.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edittext_password, "pw123");
		click(login, R.id.login_button_login);
		assertEquals("手机号不能为空", message());
		type(login, R.id.login_edittext_number, "13999999999");
		// Offline and then an empty reply from answerAll must each end in the same 网络连接失败 toast.
		AppHost.offline();
		click(login, R.id.login_button_login);
		waitFor(() -> "网络连接失败".equals(toast()));
		// Cleared so the second wait cannot be satisfied by the first toast.
		ShadowToast.reset();
		AppHost.answerAll("");
		click(login, R.id.login_button_login);
		waitFor(() -> "网络连接失败".equals(toast()));
		assertFalse(TempDatas.isLogin);
		AppHost.online();
		// A login without remember me keeps the username in prefs but no password key.
		String phone = AppHost.login();
		assertEquals(phone, prefs().getString("username", ""));
		assertFalse(prefs().contains("password"));
		// Destroying main then empties the prefs altogether, so a new login screen starts blank
		// and unticked.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		assertTrue(prefs().getAll().isEmpty());
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", text(login, R.id.login_edittext_number));
		assertFalse(((CheckBox) login.findViewById(R.id.login_checkbox_saveme)).isChecked());
	}

	/** 注册 from the login screen; agreement; the phone checked on leaving the field; passwords; logged in. */
	@Test
	public void register() throws Exception {
		MainActivity main = AppHost.startApp();
		String taken = AppHost.newMember();
		click(main, R.id.main_top_login);
		click(open(LoginActivity.class), R.id.login_texttext_regist);
		RegisteActivity reg = open(RegisteActivity.class);
		// The agreement dialog's title and message are checked, and its positive button must leave
		// the screen open.
		click(reg, R.id.tv_regist_agreement);
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RegisteActivity.TITLE, shadowOf(agreement).getTitle().toString());
		assertEquals(reg.getString(R.string.CONTENT), message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(reg.isFinishing());
		// checkPhone models leaving the field; 12345 fails locally at once, so no wait is needed.
		checkPhone(reg, "12345");
		assertEquals("×请正确输入手机号", text(reg, R.id.tv_warn));
		// A taken or free number needs a server round trip, hence waitFor.
		checkPhone(reg, taken);
		waitFor(() -> text(reg, R.id.tv_warn).equals("×该手机号已被注册"));
		checkPhone(reg, "19955550001");
		waitFor(() -> text(reg, R.id.tv_warn).equals("√该手机号可用"));
		type(reg, R.id.et_regist_password1, "abc123");
		// Mismatched passwords are refused with a toast before any request.
		type(reg, R.id.et_regist_password2, "abc124");
		click(reg, R.id.btn_regist_commit);
		assertEquals("密码与确认密码不一致", toast());
		type(reg, R.id.et_regist_password2, "abc123");
		// Success logs in, finishes the screen and stores the new phone as the username.
		click(reg, R.id.btn_regist_commit);
		waitFor(() -> TempDatas.isLogin);
		assertEquals("注册成功", toast());
		assertTrue(TempDatas.userId > 0 && reg.isFinishing());
		assertEquals("19955550001", prefs().getString("username", ""));
	}

	/** Register's refusals: no phone, no network for the check or the commit (no crash, no dialog left), no passwords,
	 * a free phone taken before the commit (the server's word, then the phone counts as unchecked); 不同意 leaves. */
	@Test
	public void registerRefusals() throws Exception {
		AppHost.prepare();
		RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		click(reg, R.id.btn_regist_commit);
		assertEquals("手机号不能为空", toast());
		String phone = "13955550002";
		// The default handler records any uncaught exception from the background check, so a crash
		// off the main thread fails the assert below; it is removed again right after.
		Throwable[] crash = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		AppHost.offline();
		checkPhone(reg, phone);
		// A fixed idle, since this branch asserts only that nothing crashed.
		AppHost.idle(1000);
		assertEquals(null, crash[0]);
		Thread.setDefaultUncaughtExceptionHandler(null);
		AppHost.online();
		checkPhone(reg, phone);
		waitFor(() -> text(reg, R.id.tv_warn).equals("√该手机号可用"));
		click(reg, R.id.btn_regist_commit);
		assertEquals("密码不能为空", toast());
		type(reg, R.id.et_regist_password1, "abc123");
		type(reg, R.id.et_regist_password2, "abc123");
		AppHost.offline();
		click(reg, R.id.btn_regist_commit);
		// The commit with no network must end with the latest dialog dismissed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		AppHost.online();
		// Registers the same phone straight through HttpUtils, so it is taken after the screen
		// judged it free.
		new HttpUtils().myPost(PublicStatic.RegisteRequestUrl, "{\"shopId\":1,\"username\":\"" + phone + "\",\"password\":\"x\"}");
		click(reg, R.id.btn_regist_commit);
		waitFor(() -> "该手机号已被注册".equals(toast()));
		// After the server's refusal the phone counts as unchecked, so a second commit is refused
		// locally.
		click(reg, R.id.btn_regist_commit);
		assertEquals("手机号不可用,请重新输入!", toast());
		assertFalse(TempDatas.isLogin);
		click(reg, R.id.tv_regist_agreement);
		// The negative button on the agreement closes the register screen.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(reg.isFinishing());
	}

	/** 注销 needs a login; 注销 and the top bar's switch user each clear the login and open the login screen. */
	@Test
	public void switchUserAndLogOut() throws Exception {
		MainActivity main = AppHost.startApp();
		click(main, R.id.tab_rb_5);
		click(main, R.id.mf_btn_logout);
		// Without a login 注销 only toasts.
		assertEquals("您没有登录", toast());
		AppHost.login();
		click(main, R.id.mf_btn_logout);
		assertEquals("这将会退出您已经登录的账户,您确定要更换用户？", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertLoggedOut();
		AppHost.login();
		click(main, R.id.main_top_login);
		// This dialog uses a full-width comma, unlike the 注销 dialog's ASCII comma; both texts are
		// compared exactly.
		assertEquals("这将会退出您已经登录的账户，您确定要更换用户？", message());
		press(AlertDialog.BUTTON_NEGATIVE);
		// Cancelling keeps the login and starts nothing, so nextStarted returns null.
		assertTrue(TempDatas.isLogin && AppHost.nextStarted() == null);
		click(main, R.id.main_top_login);
		press(AlertDialog.BUTTON_POSITIVE);
		assertLoggedOut();
	}

	/** Tab 4 gates every entry on the login; once logged in it shows the name and each entry opens its screen. */
	@Test
	public void userTab() throws Exception {
		MainActivity main = AppHost.startApp();
		click(main, R.id.tab_rb_4);
		assertEquals("登录/注册", text(main, R.id.uf_tv_username));
		click(main, R.id.uf_btn_myorder);
		assertEquals("尚未登录，请您登录后重试！", toast());
		// The refused entry has also started LoginActivity, which open takes and launches.
		LoginActivity login = open(LoginActivity.class);
		String phone = AppHost.newMember();
		type(login, R.id.login_edittext_number, phone);
		type(login, R.id.login_edittext_password, "pw123");
		click(login, R.id.login_button_login);
		waitFor(() -> TempDatas.isLogin);
		// resume models coming back to main, which must then show the name and uf_tv_xiugai.
		resume(main);
		assertEquals(phone, text(main, R.id.uf_tv_username));
		assertEquals(View.VISIBLE, main.findViewById(R.id.uf_tv_xiugai).getVisibility());
		int[] entries = { R.id.uf_rl_user, R.id.uf_btn_myorder, R.id.uf_btn_history, R.id.uf_btn_address, R.id.uf_btn_score };
		Class<?>[] screens = { UserInformationActivity.class, MyOrderActivity.class, HistoryActivity.class,
				AddressActivity.class, ScoreActivity.class };
		// Each entry must start its paired screen; the two arrays are kept in the same order.
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			started(screens[i]);
		}
		click(main, R.id.uf_btn_callect);
		// The collect entry asks with a list dialog: item 0 opens collected goods, item 1
		// collected orders.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		started(MyCollectGoodsActivity.class);
		click(main, R.id.uf_btn_callect);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		started(MyCollectOrderActivity.class);
	}

	/** The header opens the details; age 0 refused; saved, and loaded again next time. */
	@Test
	public void memberDetails() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.login();
		click(main, R.id.tab_rb_4);
		click(main, R.id.uf_rl_user);
		UserInformationActivity info = open(UserInformationActivity.class);
		// A new member loads with age 0 and no email, so the test waits for that before acting.
		waitFor(() -> text(info, R.id.user_information_et_age).equals("0"));
		assertEquals("", text(info, R.id.user_information_et_email));
		click(info, R.id.user_information_iv_save);
		// Saving with age 0 is refused locally.
		assertEquals("请填写正确的年龄！", toast());
		type(info, R.id.user_information_et_name, "王小明");
		type(info, R.id.user_information_et_sex, "男");
		type(info, R.id.user_information_et_age, "25");
		type(info, R.id.user_information_et_qq, "123456");
		type(info, R.id.user_information_et_email, "xm@example.com");
		click(info, R.id.user_information_iv_save);
		// Saving finishes the screen and updates TempDatas.userAge.
		waitFor(info::isFinishing);
		assertEquals("用户信息填写成功！", toast());
		assertEquals(25, TempDatas.userAge);
		click(main, R.id.uf_rl_user);
		UserInformationActivity again = open(UserInformationActivity.class);
		// Reopening must load every saved field back.
		waitFor(() -> text(again, R.id.user_information_et_age).equals("25"));
		assertEquals("王小明男123456xm@example.com", text(again, R.id.user_information_et_name)
				+ text(again, R.id.user_information_et_sex) + text(again, R.id.user_information_et_qq)
				+ text(again, R.id.user_information_et_email));
	}

	/** Details' other branches: no network for the load; a bad email is refused; an age the server refuses and no
	 * network for the save keep the screen open. */
	@Test
	public void detailsRefusals() throws Exception {
		AppHost.prepare();
		AppHost.login();
		AppHost.offline();
		// Opened offline only to see the load end with its dialog dismissed; the instance is not
		// kept.
		Robolectric.buildActivity(UserInformationActivity.class).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		AppHost.online();
		UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		waitFor(() -> text(info, R.id.user_information_et_age).equals("0"));
		type(info, R.id.user_information_et_age, "30");
		type(info, R.id.user_information_et_email, "xm@");
		// xm@ is refused locally before any request.
		click(info, R.id.user_information_iv_save);
		assertEquals("请填写正确的邮箱！", toast());
		type(info, R.id.user_information_et_email, "");
		type(info, R.id.user_information_et_age, "");
		click(info, R.id.user_information_iv_save);
		// With email and age cleared the request goes out and the refusal comes back as a toast.
		waitFor(() -> "用户信息填写失败！".equals(toast()));
		type(info, R.id.user_information_et_age, "30");
		// Cleared so the next wait needs a fresh toast, since the text is the same.
		ShadowToast.reset();
		AppHost.offline();
		click(info, R.id.user_information_iv_save);
		waitFor(() -> "用户信息填写失败！".equals(toast()));
		assertFalse(info.isFinishing());
	}

	/** 地址管理: the empty screen, add (a bad phone refused), the list, set default, edit. */
	@Test
	public void addresses() throws Exception {
		MainActivity main = AppHost.startApp();
		AppHost.login();
		click(main, R.id.tab_rb_4);
		click(main, R.id.uf_btn_address);
		AddressActivity list = open(AddressActivity.class);
		// The empty address screen is recognised by its add button appearing after the load.
		waitFor(() -> list.findViewById(R.id.address_btn_addaddress) != null);
		click(list, R.id.address_btn_addaddress);
		AddAddressActivity add = open(AddAddressActivity.class);
		type(add, R.id.addaddress_et_name, "张三");
		type(add, R.id.addaddress_et_phonenumber, "1381234567");
		type(add, R.id.addaddress_et_address, "海淀区一号");
		// A ten-digit phone is refused locally.
		click(add, R.id.addaddress_iv_save);
		assertEquals("请正确填写收货电话！", toast());
		type(add, R.id.addaddress_et_phonenumber, "13812345678");
		click(add, R.id.addaddress_iv_save);
		waitFor(() -> "添加成功".equals(toast()));
		// Saving leads back to AddressActivity by starting it again, so it is taken from the
		// started intents.
		AddressActivity one = open(AddressActivity.class);
		addressList(one);
		click(one, R.id.addres_iv_add);
		add = open(AddAddressActivity.class);
		type(add, R.id.addaddress_et_name, "李四");
		type(add, R.id.addaddress_et_phonenumber, "15912345678");
		type(add, R.id.addaddress_et_address, "朝阳区二号");
		// Reset so the second 添加成功 cannot match the first one's toast.
		ShadowToast.reset();
		click(add, R.id.addaddress_iv_save);
		waitFor(() -> "添加成功".equals(toast()));
		ListView two = addressList(open(AddressActivity.class));
		// The first address added is the default (true) and the second is not.
		assertEquals("张三 13812345678 海淀区一号 true|李四 15912345678 朝阳区二号 false|", rows(two));
		// Position 1 is the second row; dialog item 0 makes it the default.
		two.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> rows(two).endsWith("朝阳区二号 true|"));
		assertTrue(rows(two).contains("海淀区一号 false|"));
		// With an empty reply, setting the first row as default must leave the list at two rows.
		AppHost.answerAll("");
		two.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppHost.idle(1000);
		assertEquals(2, two.getAdapter().getCount());
		AppHost.online();
		two.performItemClick(null, 0, 0);
		// Dialog item 1 opens the edit form prefilled from that row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AddAddressActivity edit = open(AddAddressActivity.class);
		assertEquals("张三13812345678海淀区一号", text(edit, R.id.addaddress_et_name)
				+ text(edit, R.id.addaddress_et_phonenumber) + text(edit, R.id.addaddress_et_address));
		type(edit, R.id.addaddress_et_address, "海淀区三号");
		click(edit, R.id.addaddress_iv_save);
		waitFor(() -> "修改成功".equals(toast()));
		// After the edit 张三 stays first and is no longer the default.
		assertTrue(rows(addressList(open(AddressActivity.class))).startsWith("张三 13812345678 海淀区三号 false|"));
	}

	/** The loading screen's back leaves; an empty reply to the list shows the empty screen; the address form's checks
	 * when adding and when editing: name, phone pattern, address; a reply that is no JSON takes the dialog away. */
	@Test
	public void addressChecks() throws Exception {
		AppHost.prepare();
		AppHost.login();
		AppHost.offline();
		AddressActivity loading = Robolectric.buildActivity(AddressActivity.class).setup().get();
		// Offline, the screen stays on its loading layout, whose back image must still close it.
		click(loading, R.id.addresss_iv_back);
		assertTrue(loading.isFinishing());
		AppHost.answerAll("");
		AddressActivity empty = Robolectric.buildActivity(AddressActivity.class).setup().get();
		waitFor(() -> empty.findViewById(R.id.address_btn_addaddress) != null);
		AppHost.online();
		// NAME add opens the form for adding; the edit form below gets NAME empty plus the row's
		// extras and DZID.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("NAME", "add");
		AddAddressActivity add = launch(intent);
		click(add, R.id.addaddress_iv_save);
		assertEquals("请正确填写收货人！", toast());
		type(add, R.id.addaddress_et_name, "张三");
		// The phone check rejects 15412345678 despite its eleven digits, so it tests more than
		// length.
		type(add, R.id.addaddress_et_phonenumber, "15412345678");
		click(add, R.id.addaddress_iv_save);
		assertEquals("请正确填写收货电话！", toast());
		type(add, R.id.addaddress_et_phonenumber, "18512345678");
		click(add, R.id.addaddress_iv_save);
		assertEquals("请正确填写收货地址！", toast());
		AddAddressActivity edit = launch(new Intent(intent).putExtra("NAME", "").putExtra("PHONENUMBER", "13812345678")
				.putExtra("ADDRESS", "海淀区一号").putExtra("DZID", 1));
		click(edit, R.id.addaddress_iv_save);
		// Edit mode has its own messages, without the 正确 of add mode.
		assertEquals("请填写收货人！", toast());
		type(edit, R.id.addaddress_et_name, "张三");
		type(edit, R.id.addaddress_et_phonenumber, "16012345678");
		click(edit, R.id.addaddress_iv_save);
		assertEquals("请填写收货电话！", toast());
		type(edit, R.id.addaddress_et_phonenumber, "17012345678");
		type(edit, R.id.addaddress_et_address, "");
		click(edit, R.id.addaddress_iv_save);
		assertEquals("请填写收货地址！", toast());
		// A non-JSON reply must not finish either form; only the dialog goes away.
		AppHost.answerAll("<html>error</html>");
		type(add, R.id.addaddress_et_address, "海淀区一号");
		click(add, R.id.addaddress_iv_save);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(edit, R.id.addaddress_et_address, "海淀区一号");
		click(edit, R.id.addaddress_iv_save);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(add.isFinishing() || edit.isFinishing());
	}

	/** 积分 needs a login; member name, available points (after a share), prize grid; 积分规则. */
	@Test
	public void points() throws Exception {
		MainActivity main = AppHost.startApp();
		click(main, R.id.tab_rb_4);
		click(main, R.id.uf_btn_score);
		assertEquals("尚未登录，请您登录后重试！", toast());
		// The gated entry also starts LoginActivity, which is checked but not opened here.
		started(LoginActivity.class);
		String phone = AppHost.login();
		resume(main);
		click(main, R.id.tab_rb_5);
		// The share earns the points that score_tv_score shows as 5 below; its started intent is
		// discarded with nextStarted.
		click(main, R.id.mf_btn_share);
		waitFor(() -> String.valueOf(toast()).startsWith("分享成功"));
		AppHost.nextStarted();
		click(main, R.id.uf_btn_score);
		ScoreActivity score = open(ScoreActivity.class);
		assertEquals(phone, text(score, R.id.score_tv_username));
		waitFor(() -> text(score, R.id.score_tv_score).equals("5"));
		GridView grid = (GridView) score.findViewById(R.id.score_gv_gift);
		// The prize grid has three entries, the first reading 购物袋 and 50.
		assertEquals(3, grid.getAdapter().getCount());
		View prize = grid.getAdapter().getView(0, null, grid);
		assertEquals("购物袋50", ((TextView) prize.findViewById(R.id.item_score_list_itemname)).getText() + ""
				+ ((TextView) prize.findViewById(R.id.item_scroe_list_itemprice)).getText());
		assertTrue(byText(score.getWindow().getDecorView(), "积分规则").performClick());
		JiFenRulerActivity rules = open(JiFenRulerActivity.class);
		click(rules, R.id.about_imgaeview_backbutton);
		assertTrue(rules.isFinishing());
	}

	/**
	 * Takes the next started intent, checks it is for screen, and launches that same intent so its
	 * extras reach the new activity.
	 */
	private static <T extends Activity> T open(Class<T> screen) throws Exception {
		return launch(started(screen));
	}

	/**
	 * Fails when nothing was started, as getComponent on a null intent throws, or when the class
	 * differs.
	 */
	private static Intent started(Class<?> screen) {
		Intent intent = AppHost.nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Reads the latest AlertDialog's message, so the caller must have just made that dialog
	 * appear.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses a button of the dialog on screen. */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// A short idle lets the work the button posts run before the next check.
		AppHost.idle(10);
	}

	private static SharedPreferences prefs() {
		// The store named main in private mode (0), the one the login assertions read.
		return RuntimeEnvironment.getApplication().getSharedPreferences("main", 0);
	}

	private static void assertLoggedOut() {
		// Logging out must clear the flag, reset userId to 0, empty the prefs and start
		// LoginActivity.
		assertTrue(!TempDatas.isLogin && TempDatas.userId == 0 && prefs().getAll().isEmpty());
		started(LoginActivity.class);
	}

	/** The phone field loses focus with this text in it. */
	private static void checkPhone(RegisteActivity reg, String phone) {
		// Focus moves into the phone field and then away, which triggers the check on leaving.
		reg.findViewById(R.id.et_regist_phone).requestFocus();
		type(reg, R.id.et_regist_phone, phone);
		reg.findViewById(R.id.et_regist_password1).requestFocus();
		AppHost.idle(10);
	}

	/** Back on the activity from a screen it started: it pauses and resumes. */
	private static void resume(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		AppHost.idle(50);
	}

	private static ListView addressList(AddressActivity screen) {
		waitFor(() -> screen.findViewById(R.id.addres_lv_address) != null);
		return (ListView) screen.findViewById(R.id.addres_lv_address);
	}

	/** Each address row as "name phone address isDefault|". */
	private static String rows(ListView lv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, with no recycled view.
			View row = lv.getAdapter().getView(i, null, lv);
			s.append(((TextView) row.findViewById(R.id.item_addres_tv_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.item_addres_tv_phonenumber)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.item_addres_tv_address)).getText()).append(' ')
					.append(row.findViewById(R.id.item_addres_iv_mr).getVisibility() == View.VISIBLE).append('|');
		}
		return s.toString();
	}

	/**
	 * Depth-first search of the view tree for the first TextView whose text equals text exactly;
	 * null when none matches.
	 */
	private static View byText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = byText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
