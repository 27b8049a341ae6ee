/*
 * Registers a new account by phone number and password. When the phone field loses focus and its
 * text passes isMobileNO, a background thread asks the server whether the number is free. The
 * handler then shows the verdict and sets phoneFlag, and submit only sends the registration when
 * that flag is set and the local checks pass. Both server replies are parsed into
 * RegisteRequestDTO, their message URL-decoded, and delivered to hand as message 1 for the check
 * or 0 for registration. On success the user id and phone are saved in preferences and TempDatas,
 * marking the user as logged in.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.dto.RegisteDTO;
import com.cyvonix.dto.RegisteRequestDTO;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisteActivity extends Activity implements View.OnClickListener {

	ImageView btn_regist_return;
	Button btn_regist_commit;
	EditText et_regist_phone, et_regist_password1, et_regist_password2;
	TextView tv_warn, tv_regist_agreement;
	ImageView iv_regist_bc;
	/**
	 * Reply of the last registration request, written on the worker thread and read by hand for
	 * message 0.
	 */
	RegisteRequestDTO rrd;
	/**
	 * Reply of the last availability check, read by hand for message 1.
	 */
	RegisteRequestDTO rrd_Focus;
	/**
	 * Set true only by a reply reporting the number free; cleared when the format check fails, the
	 * server reports the number taken, or registration is refused.
	 */
	boolean phoneFlag = false;
	ProgressDialog progressDialog;
	AlertDialog.Builder adb;
	public static final String TITLE = "示例商城使用协议";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registe);
		progressDialog = new ProgressDialog(this);

		btn_regist_return = (ImageView) findViewById(R.id.btn_regist_return);
		btn_regist_commit = (Button) findViewById(R.id.btn_regist_commit);
		btn_regist_return.setOnClickListener(this);
		btn_regist_commit.setOnClickListener(this);
		et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
		et_regist_password1 = (EditText) findViewById(R.id.et_regist_password1);
		et_regist_password2 = (EditText) findViewById(R.id.et_regist_password2);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		tv_warn.setVisibility(View.GONE);
		tv_regist_agreement = (TextView) findViewById(R.id.tv_regist_agreement);
		tv_regist_agreement.setOnClickListener(this);
		iv_regist_bc = (ImageView) findViewById(R.id.iv_regist_bc);
		// when the phone field loses focus, ask the server whether the number is still free
		et_regist_phone
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {

							// Numbers failing the local pattern never reach the server and clear
							// phoneFlag at once.
							if (isMobileNO(et_regist_phone.getText()
									.toString())) {
								new Thread() {
									@Override
									public void run() {
										String result = null;
										Message msg = new Message();
										// Builds the same body as a real registration, including
										// the current first password, but posts it to the check
										// action.
										RegisteDTO rd_ = new RegisteDTO();
										rd_.setShopId(TempDatas.shopId);
										rd_.setUsername(et_regist_phone
												.getText().toString());
										rd_.setPassword(et_regist_password1
												.getText().toString());

										Gson gson = new Gson();
										String rd = gson.toJson(rd_);
										HttpUtils http = new HttpUtils();
										try {
											result = http
													.myPost(
															"http://www.shop-service.example/androidLogAction!register_jy.action?",
															rd);
										} catch (Exception e) {

											e.printStackTrace();
											// A failed check sends no message, so the warning and
											// phoneFlag keep their previous state.
											return;
										}
										rrd_Focus = gson.fromJson(result,
												RegisteRequestDTO.class);
										try {
											// The server's message arrives URL-encoded and is
											// decoded as UTF-8 before display.
											rrd_Focus.setMassages(URLDecoder
													.decode(rrd_Focus
															.getMassages(),
															"utf-8"));
										} catch (UnsupportedEncodingException e) {

											e.printStackTrace();
										}
										System.out
												.println(rrd_Focus
														.getMassages()
														+ "======================");
										msg.what = 1;
										hand.sendMessage(msg);
									}
								}.start();
							} else {
								tv_warn.setText("×请正确输入手机号");
								tv_warn.setTextColor(Color.RED);
								tv_warn.setVisibility(View.VISIBLE);
								phoneFlag = false;
							}
						} else {
							tv_warn.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_regist_return) {
			RegisteActivity.this.finish();
			Intent i = new Intent(RegisteActivity.this, LoginActivity.class);
			startActivity(i);
		} else if (v.getId() == R.id.btn_regist_commit) {
			// Checks run in order: empty phone, mismatched passwords, then both passwords empty;
			// two empty passwords are equal, so only the last test catches them.
			if (et_regist_phone.getText().toString().equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
			} else if (!et_regist_password1.getText().toString()
					.equals(et_regist_password2.getText().toString())) {

				Toast.makeText(this, "密码与确认密码不一致", Toast.LENGTH_LONG).show();
			} else if (et_regist_password1.getText().toString().equals("")
					&& et_regist_password2.getText().toString().equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			} else {
				if (phoneFlag) {
					progressDialog.setTitle("提示");
					progressDialog.setMessage("正在注册，请稍后……");
					// The user cannot dismiss this dialog, so only hand closes it.
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();

					new Thread() {
						@Override
						public void run() {
							String result = null;
							Message msg = new Message();
							RegisteDTO rd_ = new RegisteDTO();
							rd_.setShopId(TempDatas.shopId);
							rd_.setUsername(et_regist_phone.getText()
									.toString());
							rd_.setPassword(et_regist_password1.getText()
									.toString());

							Gson gson = new Gson();
							String rd = gson.toJson(rd_);
							HttpUtils http = new HttpUtils();
							try {
								result = http
										.myPost(
												"http://www.shop-service.example/androidLogAction!register.action?",
												rd);
							} catch (Exception e) {

								e.printStackTrace();
								// Message -1 only reaches the dialog dismissal at the top of hand.
								hand.sendEmptyMessage(-1);
								return;
							}
							System.out.println(result
									+ "+++++++++++++++++++++++==");
							rrd = gson.fromJson(result, RegisteRequestDTO.class);

							try {
								rrd.setMassages(URLDecoder.decode(rrd
										.getMassages(), "utf-8"));
							} catch (UnsupportedEncodingException e) {

								e.printStackTrace();
							}
							// what 0 tells hand to read rrd rather than rrd_Focus.
							msg.what = 0;
							hand.sendMessage(msg);
						}

					}.start();

				} else {
					Toast.makeText(this, "手机号不可用,请重新输入!", Toast.LENGTH_LONG)
							.show();
				}
			}

		} else if (v.getId() == R.id.tv_regist_agreement) {

			// The agreement text comes from the CONTENT string resource; choosing the negative
			// button closes the registration screen.
			tv_regist_agreement.setTextColor(Color.BLUE);
			adb = new AlertDialog.Builder(this);
			adb.setTitle(TITLE);
			adb.setMessage(R.string.CONTENT);
			adb.setPositiveButton("同意", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			adb.setNegativeButton("不同意", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RegisteActivity.this.finish();
					dialog.dismiss();
				}
			});
			adb.create().show();

		}
	}

	/**
	 * Created on the main thread as a field, so every reply is handled on the UI thread; the
	 * progress dialog is dismissed for every message, including availability checks.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (msg.what == 0) {
				// Flag "1" logs the user in; any other flag clears phoneFlag, so a fresh
				// availability check is needed before submitting again.
				if (rrd.getFlag().equals("1")) {

					SharedPreferences sp = RegisteActivity.this
							.getSharedPreferences("main", MODE_PRIVATE);
					SharedPreferences.Editor spe = sp.edit();
					// Persists the new user id and phone number under the keys userid and username
					// in the private "main" preferences, the file ScoreActivity reads username
					// from.
					spe.putInt("userid", rrd.getYhid());
					spe.putString("username", et_regist_phone.getText()
							.toString());
					spe.commit();
					TempDatas.userId = rrd.getYhid();
					TempDatas.isLogin = true;
					RegisteActivity.this.finish();
				} else {
					phoneFlag = false;
				}
				Toast.makeText(RegisteActivity.this, rrd.getMassages(),
						Toast.LENGTH_LONG).show();

			} else if (msg.what == 1) {
				if (rrd_Focus.getFlag().equals("1")) {
					tv_warn.setText("√该手机号可用");
					tv_warn.setTextColor(Color.GREEN);
					tv_warn.setVisibility(View.VISIBLE);
					phoneFlag = true;
				} else if (rrd_Focus.getFlag().equals("0")) {
					tv_warn.setText("×该手机号已被注册");
					tv_warn.setTextColor(Color.RED);
					tv_warn.setVisibility(View.VISIBLE);
					phoneFlag = false;
				}
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to LoginActivity instead of just closing; returning true consumes the key
		// so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RegisteActivity.this.finish();
			Intent i = new Intent(RegisteActivity.this, LoginActivity.class);
			startActivity(i);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits, 1 then 3 to 9 then nine more: "13812345678" matches,
		// "12812345678" and "1381234567" do not; matches() tests the whole string.
		Pattern p = Pattern.compile("^(1[3-9])\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
