/*
 * Loads the profile of the user in TempDatas.userId from the server, shows it in editable fields,
 * and posts edits back. onCreate shows a blocking dialog and starts a query thread, which passes
 * the raw JSON reply to the handler as message 0. The handler parses that reply as Hyxx and fills
 * the fields. Save checks the age and email, opens a new dialog and starts an update thread. That
 * thread posts a UserDTO as JSON and reports message 2 on success or 1 on failure.
 * TempDatas.userAge is refreshed after loading and after a successful save.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.dto.Hyxx;
import com.cyvonix.dto.Massage_yhddtj;
import com.cyvonix.dto.UserDTO;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户信息填写页面
 */
public class UserInformationActivity extends Activity {
	// 左侧返回箭头
	ImageView user_information_iv_back;
	// 右侧保存箭头
	ImageView user_information_iv_save;
	// 姓名编辑框
	EditText user_information_et_name;
	// 性别编辑框
	EditText user_information_et_sex;
	// 年龄编辑框
	EditText user_information_et_age;
	// qq编辑框
	EditText user_information_et_qq;
	// 邮箱编辑框
	EditText user_information_et_email;
	// 加载对话框
	ProgressDialog progressDialog;
	// 处理
	UserInformationHandler userInformationHandler = new UserInformationHandler();

	/**
	 * The fields are looked up before the query starts because the handler writes into them when
	 * the reply arrives. The dialog ignores back presses and outside touches, so the screen stays
	 * blocked until handleMessage dismisses it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.activity_user_information);
		viewInit();
		// 加载对话框
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后……");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// 查询线程
		new UserInformationSelectThread().start();
	}

	/** 控件初始化 */
	public void viewInit() {
		user_information_iv_back = (ImageView) this
				.findViewById(R.id.user_information_iv_back);
		user_information_iv_save = (ImageView) this
				.findViewById(R.id.user_information_iv_save);
		user_information_et_name = (EditText) this
				.findViewById(R.id.user_information_et_name);
		user_information_et_sex = (EditText) this
				.findViewById(R.id.user_information_et_sex);
		user_information_et_age = (EditText) this
				.findViewById(R.id.user_information_et_age);
		user_information_et_qq = (EditText) this
				.findViewById(R.id.user_information_et_qq);
		user_information_et_email = (EditText) this
				.findViewById(R.id.user_information_et_email);
		// Both arrows use the same listener class, and onClick tells them apart by view id.
		user_information_iv_back
				.setOnClickListener(new UserInformationOnClick());
		user_information_iv_save
				.setOnClickListener(new UserInformationOnClick());
	}

	/**
	 * 对邮箱格式进行判断
	 * 
	 * @param str 邮箱字符串
	 * @return true--邮箱格式正确;false--邮箱格式错误
	 */
	public boolean isEmile(String str) {
		String tag = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\."
				+ "[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))"
				+ "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(tag);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 按钮监听
	 */
	public class UserInformationOnClick implements View.OnClickListener {

		public void onClick(View v) {
			if (v.getId() == R.id.user_information_iv_back) {
				finish();
			}
			if (v.getId() == R.id.user_information_iv_save) {
				// Only the exact text "0" is rejected as an age. The email may be left empty, but
				// any non-empty text must pass isEmile before the update thread starts.
				if ("0".equals(user_information_et_age.getText().toString())) {
					Toast.makeText(UserInformationActivity.this,
							"请填写正确的年龄！", 500).show();
				} else if (!(isEmile(user_information_et_email.getText()
						.toString()))
						&& user_information_et_email.getText().toString()
								.length() != 0) {
					Toast.makeText(UserInformationActivity.this,
							"请填写正确的邮箱！", 500).show();
				} else {
					// The new dialog replaces the field, so the handler's dismiss() closes the one
					// shown here.
					progressDialog = new ProgressDialog(
							UserInformationActivity.this);
					progressDialog.setMessage("正在加载，请稍后……");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					new UserInformationUpdateThread().start();
				}
			}
		}
	}

	/**
	 * 处理
	 */
	public class UserInformationHandler extends Handler {

		/**
		 * The handler is created with the activity on the main thread, so messages are handled
		 * there and may touch the views. Every message first dismisses the current dialog,
		 * including -1 from a failed query, which then matches no case.
		 */
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				Gson gson = new Gson();
				// The reply stored under "USERMESSAGE" is parsed as Hyxx. An email or qq equal to
				// the text "null" is shown as an empty field.
				Hyxx hyxx = gson.fromJson(bundle.getString("USERMESSAGE"),
						Hyxx.class);
				user_information_et_age.setText(hyxx.getAge() + "");
				TempDatas.userAge = hyxx.getAge();
				if (hyxx.getEmail().equals("null")) {
					user_information_et_email.setText("");
				} else {
					user_information_et_email.setText(hyxx.getEmail());
				}
				user_information_et_name.setText(hyxx.getUser_name());
				if ("null".equals(hyxx.getQq())) {
					user_information_et_qq.setText("");
				} else {
					user_information_et_qq.setText(hyxx.getQq());
				}
				// Sex 1 shows 男 and 0 shows 女, and any other value leaves the field as it was. The
				// update thread maps these two texts back to "1" and "0".
				if (hyxx.getSex() == 1) {
					user_information_et_sex.setText("男");
				} else if (hyxx.getSex() == 0) {
					user_information_et_sex.setText("女");
				}
				break;
			case 1:
				Toast.makeText(UserInformationActivity.this, "用户信息填写失败！",
						500).show();
				break;
			case 2:
				Toast.makeText(UserInformationActivity.this, "用户信息填写成功！",
						500).show();
				finish();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * 用户信息查询线程
	 */
	public class UserInformationSelectThread extends Thread {
		public void run() {
			// Runs the request off the main thread and hands the reply over under the key that
			// case 0 reads. Any exception sends -1 instead, so the dialog closes and the fields
			// are not filled.
			Message msg = new Message();
			HttpUtils httpUtils = new HttpUtils();
			try {
				String result = httpUtils
						.myNamePost(
								"http://www.mall.example/androidIndexAction!toindexYhWsxx.action?",
								"yh_id", TempDatas.userId + "");
				System.out.println("________________________" + result);
				Bundle bundle = new Bundle();
				bundle.putString("USERMESSAGE", result);
				msg.setData(bundle);
				msg.what = 0;
				userInformationHandler.sendMessage(msg);
			} catch (Exception e) {
				userInformationHandler.sendEmptyMessage(-1);
			}
			super.run();
		}
	}

	/**
	 * 用户信息更新线程
	 */
	public class UserInformationUpdateThread extends Thread {
		public void run() {
			Message msg = new Message();
			UserDTO user = new UserDTO();
			Gson gson = new Gson();
			HttpUtils httpUtils = new HttpUtils();
			user.setAge(user_information_et_age.getText().toString());
			user.setEmail(user_information_et_email.getText().toString());
			user.setQq(user_information_et_qq.getText().toString());
			// Sex stays unset on the DTO unless the field reads exactly 男 or 女.
			if ("男".equals(user_information_et_sex.getText().toString())) {
				user.setSex("1");
			} else if ("女".equals(user_information_et_sex.getText().toString())) {
				user.setSex("0");
			}
			user.setUser_name(user_information_et_name.getText().toString());
			user.setYhid(TempDatas.userId);
			String sms = gson.toJson(user);
			try {
				String result = httpUtils.myNamePost(
						"http://www.mall.example/androidIndexAction!indexYhWsxx.action?",
						"wsxx_data", sms);
				System.out.println("======================" + result);
				Massage_yhddtj massage_yhddtj = gson.fromJson(result,
						Massage_yhddtj.class);
				// 修改成功获取数据
				if (massage_yhddtj.getFlag() == 1) {
					// Integer.valueOf throws on non-numeric age text such as "" or "2a". That
					// lands in the catch below and reports message 1.
					TempDatas.userAge = Integer
							.valueOf(user_information_et_age.getText()
									.toString());
					msg.what = 2;
				} else {
					msg.what = 1;
				}
				userInformationHandler.sendMessage(msg);
			} catch (Exception e) {
				// A failed post or a reply that does not parse also yields the failure toast.
				msg.what = 1;
				userInformationHandler.sendMessage(msg);
			}
			super.run();
		}
	}
}
