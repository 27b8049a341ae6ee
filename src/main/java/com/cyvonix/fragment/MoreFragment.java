/*
 * Runs the "More" menu screen: onActivityCreated finds seven controls and gives each its own
 * MoreOnClick listener, which switches on the view id. Actions open the hotline or about screens,
 * confirm and dial the located shop, confirm and finish the host activity, report that the app is
 * current, share a text link, or log the user out. Sharing also posts the user id in the
 * background when logged in and reports the server reply through shareHandler on the main thread.
 * Login, location and shop data come from the shared static TempDatas fields, which the logout
 * branch resets.
 */
package com.cyvonix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.activity.AboutActivity;
import com.cyvonix.activity.HotLineActivity;
import com.cyvonix.activity.LoginActivity;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;

@SuppressLint("HandlerLeak")
public class MoreFragment extends Fragment {
	
	LinearLayout mf_btn_rx;
	LinearLayout mf_btn_call;
	Button mf_btn_quit;
	LinearLayout mf_btn_update;
	LinearLayout mf_btn_share;
	LinearLayout mf_btn_about;
	LinearLayout mf_btn_logout;
	final int GET_SHARE_MARK = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, container, false);
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views are found through the activity, which relies on the layout from onCreateView
		// already being attached.
		mf_btn_rx = (LinearLayout) getActivity()
				.findViewById(R.id.mf_btn_rx);
		mf_btn_rx.setOnClickListener(new MoreOnClick());
		
		mf_btn_call = (LinearLayout) getActivity()
				.findViewById(R.id.mf_btn_call);
		mf_btn_call.setOnClickListener(new MoreOnClick());
		
		mf_btn_quit = (Button) getActivity().findViewById(R.id.mf_btn_quit);
		mf_btn_quit.setOnClickListener(new MoreOnClick());
		
		mf_btn_update = (LinearLayout) getActivity().findViewById(R.id.mf_btn_update);
		mf_btn_update.setOnClickListener(new MoreOnClick());
		
		mf_btn_share = (LinearLayout) getActivity().findViewById(R.id.mf_btn_share);
		mf_btn_share.setOnClickListener(new MoreOnClick());
		
		mf_btn_about = (LinearLayout) getActivity().findViewById(R.id.mf_btn_about);
		mf_btn_about.setOnClickListener(new MoreOnClick());
		
		mf_btn_logout = (LinearLayout) getActivity().findViewById(R.id.mf_btn_logout);
		mf_btn_logout.setOnClickListener(new MoreOnClick());
		super.onActivityCreated(savedInstanceState);
	}
	
	public class MoreOnClick implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.mf_btn_rx://热线
				Intent intent = new Intent(getActivity(),HotLineActivity.class);
				startActivity(intent);
				break;
			case R.id.mf_btn_call://给店家打电话
				// The call dialog appears only once a shop has been located; otherwise a toast is
				// shown instead.
				if(TempDatas.isLocation)
				{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle("催单");
					builder1.setMessage("是否确定通话？");
					builder1.setPositiveButton("确定", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// ACTION_CALL places the call at once without the dialer asking, which
							// is why a confirmation dialog comes first; Android requires the
							// CALL_PHONE permission for it.
							Intent intent1 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+TempDatas.shopPhone));
							startActivity(intent1);
						}
						
					});
					builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					builder1.create().show();
				}
				else
					Toast.makeText(getActivity(), "未定位到商店", 2000).show();
				break;
			case R.id.mf_btn_quit://退出
				AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
				builder4.setTitle("退出");
				builder4.setMessage("确定要退出？");
				builder4.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishes the host activity, closing this screen together with it.
						getActivity().finish();
					}
				});
				builder4.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder4.create().show();
				break;
			// No request is made here; the same message always shows.
			case R.id.mf_btn_update://检测更新
				new AlertDialog.Builder(getActivity())
						.setMessage("当前已是最新版本")
						.setNegativeButton("确定", null).create().show();
				break;
			case R.id.mf_btn_share://分享功能
				// Only the points request depends on login; the share chooser below opens either
				// way, while the request runs at the same time on its own thread.
				if(TempDatas.isLogin){
					new Thread(){
						public void run() {
							HttpUtils httpUtils = new HttpUtils();
							Message msg = new Message();
							try {
								String httpResult = httpUtils
										.myNamePost(
												"http://www.mall-service.example/androidIndexAction!index_yhfxxx.action?",
												"yh_id", TempDatas.userId+"");
								// Maps the reply to a code: an empty string sends 0, non-empty
								// text travels under "MESSAGE" with 1, and any exception sends -1;
								// one message is sent in every case.
								if(httpResult.equals("")){
									msg.what = 0;
								}else {
									Bundle bundle = new Bundle();
									bundle.putString("MESSAGE", httpResult);
									msg.setData(bundle);
									msg.what = 1;
								}
								
							} catch (Exception e) {
								msg.what = -1;
							}
							shareHandler.sendMessage(msg);
						};
					}.start();
				}
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,"我正在使用乐购商城买东西，你也来用吧！http://www.mall-service.example");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "分享给朋友"));
				break;
			case R.id.mf_btn_about://关于
				Intent intentAbout = new Intent(getActivity(),AboutActivity.class);
				startActivity(intentAbout);
				break;
			case R.id.mf_btn_logout:
				AlertDialog.Builder builder5 = new AlertDialog.Builder(getActivity());
				builder5.setTitle("更换用户");
				builder5.setMessage("这将会退出您已经登录的账户,您确定要更换用户？");
				builder5.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the login screen, then wipes the "main" preferences and resets the
						// static login fields so that the rest of the app sees no logged-in user.
						Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
						startActivity(loginIntent);
						// 删除登录记录
						getActivity().getSharedPreferences("main", Context.MODE_PRIVATE)
								.edit().clear().commit();
						TempDatas.isLogin = false;
						TempDatas.userId = 0;
						TempDatas.userAge = 0;
						TempDatas.isSaveMe = false;
					}
				});
				builder5.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The logout dialog is built in every case but shown only to a logged-in user.
				if(TempDatas.isLogin){
					builder5.create().show();
				}else {
					Toast.makeText(getActivity(), "您没有登录", 2000).show();
				}
				break;
			
			}
		}
		
	}
	
	
	/**
	 * 处理分享获取的积分
	 */
	Handler shareHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1://网络连接错误
				Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
				break;
			case 0://获取积分失败
				Toast.makeText(getActivity(), "获取积分失败", Toast.LENGTH_SHORT).show();
				break;
			case 1://获取积分成功
				// Login is checked again because the user may have logged out while the request
				// was running.
				if(TempDatas.isLogin){
					Bundle bundle = msg.getData();
					Toast.makeText(getActivity(), bundle.getString("MESSAGE"), 2000).show();
				}
				break;
			}
		}
		
	};
}
