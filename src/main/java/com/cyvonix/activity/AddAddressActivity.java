/*
 * Lets the user create a new delivery address or edit an existing one, then submits it to the mall
 * server. The launching intent picks the mode: a NAME extra of "add" gives a blank form, and any
 * other value is treated as the receiver name of an existing address, with PHONENUMBER, ADDRESS
 * and DZID filling the rest. Save checks the three fields on the UI thread, shows a progress
 * dialog and starts a worker thread that posts the address as JSON. That thread reports back
 * through AddAddressHandler, which closes the dialog and either returns to AddressActivity or
 * shows the server's message.
 */
package com.cyvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.dto.Massage_yhddtj;
import com.cyvonix.dto.Yhshdz;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class AddAddressActivity extends Activity {
	ImageView addaddress_iv_back;
	ImageView addaddress_iv_save;
	EditText addaddress_et_name;
	EditText addaddress_et_phonenumber;
	EditText addaddress_et_address;
	String name;
	String phoneNumber;
	String address;
	/**
	 * Server id of the address being edited, read from the DZID extra in edit mode; in add mode it
	 * stays 0 and is never sent.
	 */
	int dzId;
	ProgressDialog progressDialog;
	AddAddressHandler addAddressHandler = new AddAddressHandler();
	/**
	 * Mode set in viewInit: 0 adds a new address, 1 updates the record identified by dzId.
	 */
	int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NAME must be present, because viewInit compares it to "add" to choose the mode.
		name = getIntent().getStringExtra("NAME");
		System.out.println("===================" + dzId);
		setContentView(R.layout.activity_add_address);
		viewInit();
	}

	public void viewInit() {
		addaddress_iv_back = (ImageView) findViewById(R.id.addaddress_iv_back);
		addaddress_et_name = (EditText) findViewById(R.id.addaddress_et_name);
		addaddress_et_phonenumber = (EditText) findViewById(R.id.addaddress_et_phonenumber);
		addaddress_et_address = (EditText) findViewById(R.id.addaddress_et_address);
		addaddress_iv_save = (ImageView) findViewById(R.id.addaddress_iv_save);
		addaddress_iv_back.setOnClickListener(new AddAddressOnClick());
		addaddress_iv_save.setOnClickListener(new AddAddressOnClick());
		if (name.equals("add")) {
			flag = 0;
		} else {
			phoneNumber = getIntent().getStringExtra("PHONENUMBER");
			address = getIntent().getStringExtra("ADDRESS");
			dzId = this.getIntent().getIntExtra("DZID", 0);
			addaddress_et_name.setText(name);
			addaddress_et_phonenumber.setText(phoneNumber);
			addaddress_et_address.setText(address);
			flag = 1;
		}
	}

	public class AddAddressOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Back launches a fresh AddressActivity because AddressActivity finishes itself when
			// it opens this screen; the new instance reloads the list.
			if (v.getId() == R.id.addaddress_iv_back) {
				Intent intent = new Intent(AddAddressActivity.this,
						AddressActivity.class);
				startActivity(intent);
				finish();
			}
			if (v.getId() == R.id.addaddress_iv_save) {
				// Both modes run the same checks in the same order, so only the first failing
				// field is reported; they differ only in toast wording and in which thread starts.
				if (flag == 0) {
					if (addaddress_et_name.getText().length() == 0) {
						Toast.makeText(AddAddressActivity.this, "请正确填写收货人！",
								500).show();
					} else if (addaddress_et_phonenumber.getText().length() == 0
							|| !isMobileNO(addaddress_et_phonenumber.getText()
									.toString())) {
						Toast.makeText(AddAddressActivity.this, "请正确填写收货电话！",
								500).show();
					} else if (addaddress_et_address.getText().length() == 0) {
						Toast.makeText(AddAddressActivity.this, "请正确填写收货地址！",
								500).show();
					} else {
						// The user cannot dismiss this dialog, so it stays until AddAddressHandler
						// gets the thread's result, and it blocks a second save meanwhile.
						progressDialog = new ProgressDialog(
								AddAddressActivity.this);
						progressDialog.setMessage("正在设置，请稍后……");
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						new AddAddressThread().start();
					}
				} else if (flag == 1) {
					if (addaddress_et_name.getText().length() == 0) {
						Toast.makeText(AddAddressActivity.this, "请填写收货人！", 500)
								.show();
					} else if (addaddress_et_phonenumber.getText().length() == 0
							|| !isMobileNO(addaddress_et_phonenumber.getText()
									.toString())) {
						Toast.makeText(AddAddressActivity.this, "请填写收货电话！",
								500).show();
					} else if (addaddress_et_address.getText().length() == 0) {
						Toast.makeText(AddAddressActivity.this, "请填写收货地址！",
								500).show();
					} else {
						progressDialog = new ProgressDialog(
								AddAddressActivity.this);
						progressDialog.setMessage("正在设置，请稍后……");
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						new UpdateAddressThread().start();
					}

				}

			}
		}
	}

	/**
	 * The hardware back key also goes through a new AddressActivity so the list is rebuilt; the
	 * event still reaches the default handling afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AddAddressActivity.this,
					AddressActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Accepts exactly 11 digits starting with 13x, 14x, 15x (x not 4), 17x, 18x or 19x; the class
	 * [^4,\\D] allows any digit except 4. For example, 13812345678 passes, but 15412345678 and the
	 * 10-digit 1381234567 fail.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Sends the edited address with its id so the server can find the record to change.
	 */
	public class UpdateAddressThread extends Thread {

		@Override
		public void run() {
			Message msg = new Message();
			Gson gson = new Gson();
			Yhshdz yhshdz = new Yhshdz();
			yhshdz.setId(dzId);
			yhshdz.setYhid(TempDatas.userId);
			yhshdz.setLxdh(addaddress_et_phonenumber.getText().toString());
			yhshdz.setShr(addaddress_et_name.getText().toString());
			yhshdz.setShdz(addaddress_et_address.getText().toString());
			String sms = gson.toJson(yhshdz);
			HttpUtils utils = new HttpUtils();
			try {
				String result = utils
						.myNamePost(
								"http://www.mall.example/androidIndexAction!indexYhUpdateShdz.action?",
								"shdz_data", sms);
				System.out.println("++++++++++++++++++++++++" + result);
				Massage_yhddtj massage_yhddtj = gson.fromJson(result,
						Massage_yhddtj.class);
				// Server flag 1 becomes what 0 (success) and flag 0 becomes what 1 (rejected);
				// both carry the server text under MESSAGE for the toast.
				if (massage_yhddtj.getFlag() == 1) {
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("MESSAGE", massage_yhddtj.getMassage());
					msg.setData(bundle);
				} else if (massage_yhddtj.getFlag() == 0) {
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("MESSAGE", massage_yhddtj.getMassage());
					msg.setData(bundle);
				}
				addAddressHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = -1;
				addAddressHandler.sendMessage(msg);
			}
			super.run();
		}

	}

	/**
	 * Same request shape as UpdateAddressThread, but with no id and sent to the add endpoint, so
	 * the server creates a new record for TempDatas.userId.
	 */
	public class AddAddressThread extends Thread {

		@Override
		public void run() {
			Message msg = new Message();
			Gson gson = new Gson();
			Yhshdz yhshdz = new Yhshdz();
			yhshdz.setYhid(TempDatas.userId);
			yhshdz.setLxdh(addaddress_et_phonenumber.getText().toString());
			yhshdz.setShr(addaddress_et_name.getText().toString());
			yhshdz.setShdz(addaddress_et_address.getText().toString());
			String shdz_data = gson.toJson(yhshdz);
			HttpUtils utils = new HttpUtils();
			try {
				String result = utils
						.myNamePost(
								"http://www.mall.example/androidIndexAction!indexYhAddShdz.action?",
								"shdz_data", shdz_data);
				System.out.println("========" + result);
				Massage_yhddtj massage_yhddtj = gson.fromJson(result,
						Massage_yhddtj.class);
				System.out
						.println("===============" + massage_yhddtj.getFlag());
				if (massage_yhddtj.getFlag() == 1) {
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("MESSAGE", massage_yhddtj.getMassage());
					msg.setData(bundle);
				} else if (massage_yhddtj.getFlag() == 0) {
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("MESSAGE", massage_yhddtj.getMassage());
					msg.setData(bundle);
				}
				System.out.println("==============" + msg);
				addAddressHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = -1;
				addAddressHandler.sendMessage(msg);
			}
			super.run();
		}

	}

	public class AddAddressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every result first closes the dialog opened in onClick, since the user cannot close
			// it.
			progressDialog.dismiss();
			switch (msg.what) {
			// On success the message is shown and the user returns to a fresh address list that
			// includes the saved address.
			case 0:
				Bundle bundle = msg.getData();
				Toast.makeText(AddAddressActivity.this,
						bundle.getString("MESSAGE"), 500).show();
				Intent intent = new Intent(AddAddressActivity.this,
						AddressActivity.class);
				AddAddressActivity.this.startActivity(intent);
				AddAddressActivity.this.finish();
				break;
			// On rejection the form stays open with the user's input so they can correct it.
			case 1:
				bundle = msg.getData();
				Toast.makeText(AddAddressActivity.this,
						bundle.getString("MESSAGE"), 500).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
