/*
 * Runs the app's main screen: a bottom tab bar that swaps one content fragment in a container, two
 * drawers filled with fixed fragments, and a top bar with login, scanner and keyword search.
 * changeFragment picks which fragment a tab shows from static flags on TempDatas (connectivity,
 * loaded data, service started), and TempDatas.nowFragment records the current tab. The broadcast
 * receiver, registered in onCreate, lets other components swap in the home, classify or no-network
 * fragment and refresh the cart badge. Search and scan results both open ItemListActivity with a
 * TYPE and KEY bundle. onDestroy resets the shared flags and stops GetDataService.
 */
package com.cyvonix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.fragment.ClassifyFragment;
import com.cyvonix.fragment.HomeFragment;
import com.cyvonix.fragment.LoadingFragment;
import com.cyvonix.fragment.MoreFragment;
import com.cyvonix.fragment.NoWiFiFragment;
import com.cyvonix.fragment.NoticeFragment;
import com.cyvonix.fragment.ShoppingFragment;
import com.cyvonix.fragment.UserFragment;
import com.cyvonix.service.GetDataService;
import com.cyvonix.utils.TempDatas;

public class MainActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Request code passed when the scanner is launched and matched in onActivityResult; any other
	 * code falls through to the default branch and is ignored.
	 */
	private final static int SCANNING_REQUEST_CODE = 1;

	// 切换标签显示（1为HomeFragment 2为ClassifyFragment 3为ShoppingFragment 4为UserFragment 99为NoWiFiFragment）
	Fragment fragment;
	// 五个标签
	LinearLayout tab_rb_1,tab_rb_2,tab_rb_3,tab_rb_4,tab_rb_5;
	// 五个图片
	ImageView btn_homepager, btn_classify, btn_shopping, btn_user,btn_more;
	// 五个字
	TextView tv_homepager, tv_classify, tv_shopping, tv_user,tv_more;

	// 按钮
	Button main_top_login, main_top_2ma,btn_magnifying,et_eturn;
	
	/**
	 * Search panel; its visibility decides whether back, the return button and a finished search
	 * only hide it.
	 */
	RelativeLayout layout_search;
	
	EditText et_search;

	// 退出程序参数
	boolean isExit;

	DrawerLayout drawerLayout;
	/**
	 * Fragment container whose child views deleteFragment strips before each replace.
	 */
	FrameLayout frameLayout;

	/**
	 * shoppingCountText is the cart badge that changeShoppingCount shows, hides or caps.
	 */
	TextView shoppingCountText,main_top_et;

	/**
	 * Home and classify swaps only happen while that tab is still current and its loading flag is
	 * set. Clearing the flag before changeFragment means a repeated broadcast doesn't rebuild the
	 * fragment. Example: if the user has moved to tab 3 when home data arrives, nowFragment is 3,
	 * nothing happens and isHomeLoading stays true.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.cyvonix.changetohomefragment")) {
				if (TempDatas.nowFragment == 1 && TempDatas.isHomeLoading) {
					System.out.println("接广播");
					TempDatas.isHomeLoading = false;
					changeFragment(1);
				}
			} else if (intent.getAction().equals("com.cyvonix.changetoclassifyfragment")) {
				if (TempDatas.nowFragment == 2 && TempDatas.isClassifyLoading) {
					System.out.println("接2广播");
					TempDatas.isClassifyLoading = false;
					changeFragment(2);
				}
			} else if(intent.getAction().equals("com.cyvonix.changeshoppingcount")){
				changeShoppingCount();
			}else if(intent.getAction().equals("com.cyvonix.changetonowififragment")){
				// The no-network swap ignores the current tab, but changeFragment(99) only builds
				// a new fragment when one already exists.
				changeFragment(99);
			}

		}

	};
	/**
	 * Its only message is sent by exit() with a 2000 ms delay; clearing isExit here closes the
	 * double-press window.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		

		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registBroadcast();
		drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
		frameLayout = (FrameLayout) findViewById(R.id.fragment_container);
		shoppingCountText = (TextView) findViewById(R.id.main_textview_shoppingcount);

		tab_rb_1 = (LinearLayout) findViewById(R.id.tab_rb_1);
		tab_rb_2 = (LinearLayout) findViewById(R.id.tab_rb_2);
		tab_rb_3 = (LinearLayout) findViewById(R.id.tab_rb_3);
		tab_rb_4 = (LinearLayout) findViewById(R.id.tab_rb_4);
		tab_rb_5 = (LinearLayout) findViewById(R.id.tab_rb_5);
		
		layout_search = (RelativeLayout) findViewById(R.id.layout_search);

		btn_homepager = (ImageView) findViewById(R.id.btn_homepager);
		btn_classify = (ImageView) findViewById(R.id.btn_classify);
		btn_shopping = (ImageView) findViewById(R.id.btn_shopping);
		btn_user = (ImageView) findViewById(R.id.btn_user);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		tv_homepager = (TextView) findViewById(R.id.tv_homepager);
		tv_classify = (TextView) findViewById(R.id.tv_classify);
		tv_shopping = (TextView) findViewById(R.id.tv_shopping);
		tv_user = (TextView) findViewById(R.id.tv_user);
		tv_more = (TextView) findViewById(R.id.tv_more);

		main_top_login = (Button) findViewById(R.id.main_top_login);
		main_top_2ma = (Button) findViewById(R.id.main_top_2ma);
		btn_magnifying = (Button) findViewById(R.id.main_top_magnifying);
		et_eturn = (Button) findViewById(R.id.et_eturn);
		
		main_top_et = (TextView) findViewById(R.id.main_top_et);
		
		et_search = (EditText) findViewById(R.id.et_search);

		// All top-bar buttons and tabs share this activity as listener; onClick routes by view id.
		et_eturn.setOnClickListener(this);
		
		tab_rb_1.setOnClickListener(this);
		tab_rb_2.setOnClickListener(this);
		tab_rb_3.setOnClickListener(this);
		tab_rb_4.setOnClickListener(this);
		tab_rb_5.setOnClickListener(this);

		main_top_login.setOnClickListener(this);
		main_top_2ma.setOnClickListener(this);
		main_top_et.setOnClickListener(this);
		btn_magnifying.setOnClickListener(this);
		
		// Fires on the IME send action or a hardware Enter; empty or whitespace-only text shows a
		// toast and keeps the panel open. Both cases return true, so the key event is consumed.
		et_search.setOnEditorActionListener(new OnEditorActionListener() {
			   @Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event can be null when the action comes from the soft keyboard, so it is checked
				// before reading its key code.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if(et_search.getText().toString().trim().equals("")){
						Toast.makeText(MainActivity.this, "请输入内容", 2000).show();
					}else{

						Bundle bundle = new Bundle();
						bundle.putString("TYPE", "KEYWORD");
						bundle.putString("KEY", et_search.getText().toString().trim());
						Intent intent2 = new Intent(MainActivity.this, ItemListActivity.class);
						intent2.putExtras(bundle);
						startActivity(intent2);

						// Hides the panel after launching the list; turning focus off keeps the
						// field from taking focus again until main_top_et reopens it.
						if(layout_search.getVisibility() == View.VISIBLE){
							layout_search.setVisibility(View.GONE);
							et_search.setFocusable(false);
						}
					}
					
	                return true;  
	            }  
				return false;
	        } 
		});

		// 创建对象
		addFragment();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.main_top_et:
			// The top search, login and scanner buttons only respond once home data has loaded.
			if(TempDatas.isHomeHaveData){
				layout_search.setVisibility(View.VISIBLE);
				et_search.setText("");
				et_search.setFocusable(true);  
				et_search.setFocusableInTouchMode(true);  
				// Focus must be requested before showSoftInput, or the keyboard has no field to
				// attach to.
				et_search.requestFocus();
				
				InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.showSoftInput(et_search, 0);
			}			
			break;

		case R.id.main_top_login:
			if(TempDatas.isHomeHaveData){
				if (!TempDatas.isLogin) {
					Intent intent_1 = new Intent();
					intent_1.setClass(MainActivity.this, LoginActivity.class);
					startActivity(intent_1);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle("更换用户");
					builder.setMessage("这将会退出您已经登录的账户，您确定要更换用户？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent intent_1 = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent_1);
							
							// Clearing "main" together with the TempDatas fields logs the user out. The
							// login screen is started before this, but it will only appear after this
							// handler returns.
							SharedPreferences sp = getSharedPreferences("main", MODE_PRIVATE);
							// commit() writes synchronously, so the stored login is gone before
							// the handler returns.
							sp.edit().clear().commit();
							TempDatas.isLogin = false;
							TempDatas.userId = 0;
							TempDatas.userAge = 0;
							TempDatas.isSaveMe = false;
						}
					});
					// The negative button does nothing beyond the dialog's own dismissal, leaving
					// the current login in place.
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.show();
				}
			}
			break;
		case R.id.main_top_2ma:
			if(TempDatas.isHomeHaveData){
				Intent intent_2 = new Intent();
				intent_2.setClass(MainActivity.this, MipcaActivityCapture.class);
				// FLAG_ACTIVITY_CLEAR_TOP keeps repeated taps from stacking more than one scanner.
				// The result comes back to onActivityResult under SCANNING_REQUEST_CODE.
				intent_2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent_2, SCANNING_REQUEST_CODE);
			}	
			break;
		case R.id.main_top_magnifying:
			// Mirrors the editor-action path in onCreate; both build the same KEYWORD bundle and
			// must be changed together.
			if(et_search.getText().toString().trim().equals("")){
				Toast.makeText(MainActivity.this, "请输入内容", 2000).show();
			}else{

				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "KEYWORD");
				bundle.putString("KEY", et_search.getText().toString().trim());
				Intent intent2 = new Intent(MainActivity.this, ItemListActivity.class);
				intent2.putExtras(bundle);
				startActivity(intent2);

				if(layout_search.getVisibility() == View.VISIBLE){
					layout_search.setVisibility(View.GONE);
					et_search.setFocusable(false);
				}
			}		
			
			break;
		case R.id.et_eturn:
			if(layout_search.getVisibility() == View.VISIBLE){
				layout_search.setVisibility(View.GONE);
				et_search.setFocusable(false);
				
				// peekDecorView returns null if the window has no decor view yet; the keyboard is
				// hidden through the decor view's window token.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			break;
		case R.id.tab_rb_1:
			// Tapping the current tab does nothing; otherwise nowFragment is updated before
			// changeFragment builds the new view.
			if (TempDatas.nowFragment != 1) {
				TempDatas.nowFragment = 1;
				changeFragment(1);
			}
			break;

		case R.id.tab_rb_2:
			if (TempDatas.nowFragment != 2) {
				TempDatas.nowFragment = 2;
				changeFragment(2);
			}
			break;

		case R.id.tab_rb_3:
			if (TempDatas.nowFragment != 3) {
				TempDatas.nowFragment = 3;
				changeFragment(3);
			}
			break;

		case R.id.tab_rb_4:
			if (TempDatas.nowFragment != 4) {
				TempDatas.nowFragment = 4;
				changeFragment(4);
			}
			break;
		case R.id.tab_rb_5:
			// The fifth tab leaves nowFragment and the content fragment untouched and only slides
			// open the right-hand drawer.
			drawerLayout.openDrawer(Gravity.RIGHT);// 開啟Drawer並顯示選單內容
			break;
		default:
			break;

		}

	}

	// 还原所有按钮
	@SuppressLint("NewApi")
	public void btn_StartAll() {
		// Resets the four content-tab icons to their unselected images; the "more" icon is never
		// changed. Each changeFragment case then sets its own icon to the pressed image.
		btn_homepager.setImageResource(R.drawable.main_bottom_homepager_n);
		btn_classify.setImageResource(R.drawable.main_bottom_classify_n);
		btn_shopping.setImageResource(R.drawable.main_bottom_shopping_n);
		btn_user.setImageResource(R.drawable.main_bottom_user_n);
	}

	// 加入Fragment
	public void addFragment() {
		// Builds the starting screen: NoWiFiFragment with no connection, HomeFragment if home data
		// is already loaded, LoadingFragment otherwise, and sets nowFragment to 1. It adds rather
		// than replaces, so it is meant to run once from onCreate; later swaps go through
		// changeFragment.
		FragmentManager fragmentManager = getSupportFragmentManager();
		// 开始事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// 特殊处理
		TempDatas.nowFragment = 1;
		if (TempDatas.isHaveWiFi) {
			if (TempDatas.isHaveWiFi) {
				if (TempDatas.isHomeHaveData) {
					fragment = new HomeFragment();
				}else{
					fragment = new LoadingFragment();
				}
			}
		} else {
			fragment = new NoWiFiFragment();
		}
		transaction.add(R.id.fragment_container, fragment);

		FrameLayout main_left_drawer = (FrameLayout) findViewById(R.id.main_left_drawer);
		FrameLayout fragment_drawer = (FrameLayout) findViewById(R.id.fragment_drawer);

		// Setting a listener, even null, makes the drawer containers clickable, so touches on a
		// drawer are consumed instead of reaching the content underneath.
		main_left_drawer.setOnClickListener(null);
		fragment_drawer.setOnClickListener(null);

		// The left drawer gets NoticeFragment and the right drawer MoreFragment, in the same
		// transaction as the content fragment.
		transaction.add(R.id.main_left_drawer, new NoticeFragment());
		transaction.add(R.id.fragment_drawer, new MoreFragment());

		// 提交事务
		transaction.commit();
	}

	// 移除Fragment
	public void deleteFragment() {
		// Removes the container's views directly, outside the fragment manager's transaction.
		frameLayout.removeAllViews();
	}

	// 改变Fragment显示
	@SuppressLint("NewApi")
	public void changeFragment(int fragmentId) {
		// After the switch the container is always replaced with whatever fragment now holds; an
		// unknown id re-adds the current one. For tabs 1 to 4: no connection gives NoWiFiFragment,
		// loaded data gives the real tab, otherwise LoadingFragment if the data service is
		// started, else NoWiFiFragment. Example: tab 4 with a connection, home data not loaded and
		// the service running shows LoadingFragment.
		FragmentManager fragmentManager = getSupportFragmentManager();
		// 开始事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		switch (fragmentId) {
		case 1:
			btn_StartAll();
			btn_homepager.setImageResource(R.drawable.main_bottom_homepager_p);
			if (fragment != null) {
				if (TempDatas.isHaveWiFi) {
					if (TempDatas.isHomeHaveData) {
						fragment = new HomeFragment();
					} else {
						if (TempDatas.isServiceStart) {
							fragment = new LoadingFragment();
						} else {
							fragment = new NoWiFiFragment();
						}
					}
				} else {
					fragment = new NoWiFiFragment();
				}
			}
			break;
		case 2:
			btn_StartAll();
			btn_classify.setImageResource(R.drawable.main_bottom_classify_p);
			if (fragment != null) {
				if (TempDatas.isHaveWiFi) {
					if (TempDatas.isClassifyHaveData) {
						fragment = new ClassifyFragment();
					} else {
						if (TempDatas.isServiceStart) {
							fragment = new LoadingFragment();
						} else {
							fragment = new NoWiFiFragment();
						}
					}
				} else {
					fragment = new NoWiFiFragment();
				}
			}
			break;
		// Case 21 resets no icons and rebuilds ClassifyFragment without checking connectivity or
		// data; onKeyDown uses it when nowFragment is 21.
		case 21:
			if (fragment != null) {
				fragment = new ClassifyFragment();
			}
			break;
		case 3:
			btn_StartAll();
			btn_shopping.setImageResource(R.drawable.main_bottom_shopping_p);
			// Tabs 3 and 4 gate on isHomeHaveData, not on a flag of their own, and don't require
			// an existing fragment.
			if (TempDatas.isHaveWiFi) {
				if (TempDatas.isHomeHaveData) {
					fragment = new ShoppingFragment();
				} else {
					if (TempDatas.isServiceStart) {
						fragment = new LoadingFragment();
					} else {
						fragment = new NoWiFiFragment();
					}
				}
			} else {
				fragment = new NoWiFiFragment();
			}

			break;
		case 4:
			btn_StartAll();
			btn_user.setImageResource(R.drawable.main_bottom_user_p);
			if (TempDatas.isHaveWiFi) {
				if (TempDatas.isHomeHaveData) {
					fragment = new UserFragment();
				} else {
					if (TempDatas.isServiceStart) {
						fragment = new LoadingFragment();
					} else {
						fragment = new NoWiFiFragment();
					}
				}
			} else {
				fragment = new NoWiFiFragment();
			}
			break;
		case 99:
			if (fragment != null) {
				fragment = new NoWiFiFragment();
			}
			break;
		default:
			break;
		}

		// Views are cleared before the replace is queued; the replace itself takes effect when the
		// transaction is committed.
		deleteFragment();
		transaction.replace(R.id.fragment_container, fragment);

		// 提交事务
		transaction.commit();
	}

	/**
	 * The four actions match the branches in the receiver's onReceive.
	 */
	public void registBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cyvonix.changetohomefragment");
		intentFilter.addAction("com.cyvonix.changetoclassifyfragment");
		intentFilter.addAction("com.cyvonix.changetonowififragment");
		intentFilter.addAction("com.cyvonix.changeshoppingcount");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		// Refreshed on every resume because login and logout happen in LoginActivity or the
		// dialog, not here.
		if (TempDatas.isLogin) {
			((Button) findViewById(R.id.main_top_login)).setBackgroundResource(R.drawable.main_top_islogin_new);
		} else {
			((Button) findViewById(R.id.main_top_login)).setBackgroundResource(R.drawable.main_top_login_new);
		}
		// isFromItem is a one-shot request to open the cart tab; clearing it stops later resumes
		// from forcing tab 3 again.
		if(TempDatas.isFromItem ){

			changeFragment(3);
			TempDatas.nowFragment = 3;
			TempDatas.isFromItem = false;
		}
		// Recomputes the badge in case the cart count changed while another activity was in front.
		changeShoppingCount();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared flags so a later launch starts with no loaded data, no login and an
		// empty cart count.
		TempDatas.isClassifyHaveData = false;
		TempDatas.isHomeHaveData = false;
		TempDatas.isLocation = false;
		TempDatas.isLogin = false;
		TempDatas.shoppingCount = 0;
		
		// The "main" preferences survive only when isSaveMe is true.
		if(!TempDatas.isSaveMe){
			SharedPreferences sp = getSharedPreferences("main", MODE_PRIVATE);
			sp.edit().clear().commit();
		}
		
		Intent intent1 = new Intent(MainActivity.this, GetDataService.class);
		stopService(intent1);
		// Unregisters the receiver registered in onCreate before the activity goes away.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}
	public void changeShoppingCount() {

		// A count of 0 hides the badge, 1 to 98 shows the number, 99 or more shows "99". Example:
		// 150 displays "99", 7 displays "7".
		if (TempDatas.shoppingCount == 0) {
			shoppingCountText.setVisibility(View.GONE);
		} else {
			shoppingCountText.setVisibility(View.VISIBLE);
			if (TempDatas.shoppingCount >= 99) {
				shoppingCountText.setText("99");
			} else {
				shoppingCountText.setText(TempDatas.shoppingCount + "");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned text is kept in TempDatas.smXinxi and passed as KEY with TYPE "MA"; a
		// cancelled scan returns a code other than RESULT_OK and does nothing.
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				TempDatas.smXinxi =  data.getExtras().getString("result");
				Bundle bundle_2 = new Bundle();
				bundle_2.putString("TYPE", "MA");
				bundle_2.putString("KEY", TempDatas.smXinxi);
				Intent intent_2 = new Intent(MainActivity.this, ItemListActivity.class);
				intent_2.putExtras(bundle_2);
				startActivity(intent_2);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back never reaches super.onKeyDown, so the default back handling doesn't run and the
		// activity only closes through exit(). An open search panel is hidden first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
						
			if(layout_search.getVisibility() == View.VISIBLE){
				layout_search.setVisibility(View.GONE);
				et_search.setFocusable(false);
			}else{
				// When nowFragment is 21, back shows ClassifyFragment and sets nowFragment to -1
				// instead of starting the exit sequence; since -1 matches no tab, the next tab tap
				// always switches.
				if (TempDatas.nowFragment == 21) {
					changeFragment(21);
					TempDatas.nowFragment = -1;
				} else {
					exit();
				}
			}
			
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	/**
	 * A first press arms isExit, shows a toast and schedules mHandler to disarm it after 2000 ms;
	 * a press while armed shows the home screen and finishes. Example: presses at 0 s and 1.5 s
	 * exit, while presses at 0 s and 3 s only re-arm.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", 2000).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);

		} else {

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			// Sending the HOME intent first means the launcher is shown before the activity
			// finishes; onDestroy then resets TempDatas, clears the preferences (unless remembered)
			// and stops the service.
			finish();
		}
	}

}
