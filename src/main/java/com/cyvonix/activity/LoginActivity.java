/*
 * Shows a login form, pre-filled from the "main" shared preferences when a username was saved, and
 * checks that both fields are non-empty before sending them as JSON to a remote login endpoint on
 * a background LoginThread. The thread reports back to LoginHandler through a Message whose what
 * code is -1 when there was no usable reply, 0 when the server accepted the login and 1 when it
 * refused, with the server's text in the bundle under "INFO". On success the handler stores the
 * user's details, marks the session logged in and closes the screen. The number and password
 * fields are shared by the click listener, the thread and the handler.
 */
package com.cyvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.dto.LoginDTO;
import com.cyvonix.dto.LoginResultDTO;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;

public class LoginActivity extends Activity {
	
	Button loginButton;
	
	CheckBox saveMeCheckBox;
	
	EditText numberEdit,passwordEdit;
	
	String number, password;
	
	ProgressDialog progressDialog;
	
	/**
	 * Created during construction on the main thread, so its messages are handled there and may
	 * touch views and dialogs.
	 */
	LoginHandler loginHandler = new LoginHandler();
	
	TextView forgetText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		viewInit();
	}
	
	/**
	 * 视图初始化
	 */
	public void viewInit(){
		numberEdit = (EditText) findViewById(R.id.login_edittext_number);
		passwordEdit = (EditText) findViewById(R.id.login_edittext_password);
		loginButton = (Button) findViewById(R.id.login_button_login);
		TextView registButton = (TextView) findViewById(R.id.login_texttext_regist);
		
		saveMeCheckBox =  (CheckBox) findViewById(R.id.login_checkbox_saveme);
		//判断是否应该自动填充信息
		number = getSharedPreferences("main", MODE_PRIVATE).getString("username", "");
		password = getSharedPreferences("main", MODE_PRIVATE).getString("password", "");
		// Pre-fills only when a username was stored. Checking the box and setting
		// TempDatas.isSaveMe means a later successful login stores the password again.
		if(!number.equals("")){
			numberEdit.setText(number);
			passwordEdit.setText(password);
			saveMeCheckBox.setChecked(true);
			TempDatas.isSaveMe = true;
		}
		
		registButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisteActivity.class);
				startActivity(intent);
				// Finishing here means Back from the registration screen does not return to this
				// login screen.
				finish();
			}
		});
		
		ImageView backButton = (ImageView) findViewById(R.id.login_imgaeview_backbutton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this);
				dialog.setTitle("提示");
				dialog.setNegativeButton("确定", null);
				if(numberEdit.getText().toString().trim().equals("")){
					dialog.setMessage("手机号不能为空");
					dialog.create().show();
				}
				else if(passwordEdit.getText().toString().trim().equals("")){
					dialog.setMessage("密码不能为空");
					dialog.create().show();
				}
				else{
					// The trimmed values are copied into fields before the thread starts, because
					// LoginThread reads these fields rather than the views.
					number =numberEdit.getText().toString().trim();
					password = passwordEdit.getText().toString().trim();
					
					progressDialog = new ProgressDialog(LoginActivity.this);
					progressDialog.setTitle("提示");
					progressDialog.setMessage("正在登录，请稍后……");
					// The dialog cannot be dismissed by the user while the request runs.
					// LoginHandler dismisses it once a result arrives.
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					
					new LoginThread().start();
				}		
			}
		});
		
		saveMeCheckBox = (CheckBox) findViewById(R.id.login_checkbox_saveme);
		// Keeps TempDatas.isSaveMe in step with the box. The handler reads it after a successful
		// login to decide whether to store the password.
		saveMeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TempDatas.isSaveMe = isChecked;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		
		// Back is consumed after finishing. Other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 登录线程
	 */
	public class LoginThread extends Thread{
		@Override
		public void run() {
			Bundle bundle = new Bundle();
			Message msg = new Message();
			// -1 stays in place when the reply is an empty string, because no branch changes it,
			// and the catch block sets it again on any exception, including a failed request or
			// failed parsing.
			msg.what = -1;
			
			LoginDTO loginDTO = new LoginDTO();
			loginDTO.setUsername(number);
			loginDTO.setPassword(password);
			Gson gson = new Gson();
			String sms = gson.toJson(loginDTO);
			
			HttpUtils utils = new HttpUtils();
					
			try {
				String str = utils.myNamePost("http://www.shop-service.example/androidLogAction!login.action?", "login", sms);
				if(!str.equals("")){
					System.out.println(str);
					LoginResultDTO loginResultDTO = gson.fromJson(str, LoginResultDTO.class);
					// A flag of 1 means accepted. The id and age are written to TempDatas before
					// the message is sent, so the handler can read userId.
					if(loginResultDTO.getFlag() == 1){
						TempDatas.userId = loginResultDTO.getYhid();
						TempDatas.userAge = loginResultDTO.getYh_age();
						bundle.putString("INFO", loginResultDTO.getMassages());
						msg.what =0;
					}else{
						bundle.putString("INFO", loginResultDTO.getMassages());
						msg.what = 1;
					}
				}
			} catch (Exception e) {
				msg.what = -1;
			}
	
			msg.setData(bundle);
			loginHandler.sendMessage(msg);
			super.run();
		}
	}
	
	@SuppressLint("HandlerLeak")
	public class LoginHandler extends Handler{
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs first for every outcome, so the progress dialog set up in the click listener is
			// closed whatever the result.
			progressDialog.dismiss();
			switch (msg.what) {
			case -1:
				Toast.makeText(LoginActivity.this, "网络连接失败", 2000).show();
				break;
			case 0:
				//保存登录信息
				SharedPreferences.Editor spe = getSharedPreferences("main", MODE_PRIVATE).edit();
				// The numeric id is stored as its decimal text, for example 42 becomes "42".
				spe.putString("userid", new StringBuilder(String.valueOf(TempDatas.userId)).toString());
				spe.putString("username", number);
				// The password is written only when save-me is on. The username and user id are
				// written on every successful login.
				if (TempDatas.isSaveMe) {
					spe.putString("password", password);
				}
				spe.commit();
				//标注用户已登录
				TempDatas.isLogin = true;
				String info = msg.getData().getString("INFO");
				Toast.makeText(LoginActivity.this, info, 2000).show();
				finish();
				break;
			case 1:
				String info2 = msg.getData().getString("INFO");
				Toast.makeText(LoginActivity.this, info2, 2000).show();
			default:
				break;
			}
		}
	}
	
	/**
	 * 忘记密码
	 * @param view
	 */
	public void forget(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("如要找回密码，请致电客服电话");
		builder.setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL dials straight away rather than opening the dialer, which Android
				// allows only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000－1234567"));  
				startActivity(intent); 
			}
		});
		// The listener adds no work beyond the dialog's own dismissal on click.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
	}
}
