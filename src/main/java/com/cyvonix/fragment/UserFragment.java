/*
 * Shows the user-center screen, where six rows open collections, orders, browsing history,
 * addresses, points or the user profile. onResume reads the login state from TempDatas.userId and
 * the name from the "main" preferences, sets the header text and stores the result in flag.
 * UserOnClick then opens the chosen screen when flag is true, or LoginActivity otherwise. The view
 * lookups in onActivityCreated must run before onResume writes to uf_tv_username, and the fragment
 * lifecycle keeps that order.
 */
package com.cyvonix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.activity.AddressActivity;
import com.cyvonix.activity.HistoryActivity;
import com.cyvonix.activity.LoginActivity;
import com.cyvonix.activity.MyCollectGoodsActivity;
import com.cyvonix.activity.MyCollectOrderActivity;
import com.cyvonix.activity.MyOrderActivity;
import com.cyvonix.activity.ScoreActivity;
import com.cyvonix.activity.UserInformationActivity;
import com.cyvonix.utils.TempDatas;

public class UserFragment extends Fragment {
	/** 收藏按钮 */
	LinearLayout uf_btn_callect;
	/** 我的订单按钮 */
	LinearLayout uf_btn_myorder;
	/** 浏览历史 */
	LinearLayout uf_btn_history;
	/** 地址管理按钮 */
	LinearLayout uf_btn_address;
	/** 积分详情 */
	LinearLayout uf_btn_score;
	/** 用户信息/登录 */
	LinearLayout uf_rl_user;
	/**
	 * Holds either the saved username or the login/register prompt, as set in onResume.
	 */
	TextView uf_tv_username;
	/**
	 * Read from the "main" preferences on each resume, and an empty string when no name was
	 * stored.
	 */
	String username;
	/** 记录是否已经登陆 */
	boolean flag;
	/**
	 * Inflated with attachToRoot false because the fragment manager adds the returned view to the
	 * container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_user, container,false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are looked up through the host activity rather than the returned view, so these
		// ids must be in the activity's hierarchy once the fragment view is attached.
		uf_btn_callect=(LinearLayout)getActivity().findViewById(R.id.uf_btn_callect);
		uf_btn_myorder=(LinearLayout)getActivity().findViewById(R.id.uf_btn_myorder);
		uf_btn_history=(LinearLayout)getActivity().findViewById(R.id.uf_btn_history);
		uf_btn_address = (LinearLayout)getActivity().findViewById(R.id.uf_btn_address);
		uf_btn_score = (LinearLayout)getActivity().findViewById(R.id.uf_btn_score);
		uf_rl_user = (LinearLayout)getActivity().findViewById(R.id.uf_rl_user);
		uf_tv_username = (TextView)getActivity().findViewById(R.id.uf_tv_username);
		
		// Every row gets its own UserOnClick instance, and each one dispatches on the clicked
		// view's id, so one class serves all six rows.
		uf_btn_callect.setOnClickListener(new UserOnClick());
		uf_btn_myorder.setOnClickListener(new UserOnClick());
		uf_btn_history.setOnClickListener(new UserOnClick());
		uf_btn_address.setOnClickListener(new UserOnClick());
		uf_btn_score.setOnClickListener(new UserOnClick());
		uf_rl_user.setOnClickListener(new UserOnClick());
		super.onActivityCreated(savedInstanceState);
	}
	public class UserOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			/** 收藏按钮 */
			if(v.getId()==R.id.uf_btn_callect){
				// flag reflects the state read at the last onResume, so a login made on another
				// screen is picked up when this fragment resumes.
				if(flag){
					AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
					// The item's position becomes which in the handler below: 0 opens goods
					// collections and 1 opens order collections.
					builder.setItems(new String[]{"商品收藏","订单收藏"}, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								/** 商品收藏*/
								case 0:
									Intent intent1=new Intent(getActivity(),MyCollectGoodsActivity.class);
									startActivity(intent1);
									break;
								/** 订单收藏*/
								case 1:
									Intent intent2=new Intent(getActivity(),MyCollectOrderActivity.class);
									startActivity(intent2);
									break;
							}
						}
					});
					builder.create().show();
				}else{
					// When not logged in, show a notice and send the user to login. Orders,
					// history, addresses and points repeat the same pattern.
					Toast.makeText(getActivity(), "尚未登录，请您登录后重试！", 2000).show();
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
				
			}
			/** 我的订单按钮 */
			if(v.getId()==R.id.uf_btn_myorder){
				if(flag){
					Intent intent=new Intent(getActivity(),MyOrderActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "尚未登录，请您登录后重试！", 2000).show();
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
			/** 浏览历史 */
			if(v.getId()==R.id.uf_btn_history){
				if(flag){
					Intent intent=new Intent(getActivity(),HistoryActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "尚未登录，请您登录后重试！", 2000).show();
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
			/** 地址管理 */
			if(v.getId() == R.id.uf_btn_address){
				if(flag){
					Intent intent=new Intent(getActivity(),AddressActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "尚未登录，请您登录后重试！", 2000).show();
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
			/** 用户信息/登录 */
			if(v.getId() == R.id.uf_rl_user){
				if(flag){
					Intent intent=new Intent(getActivity(),UserInformationActivity.class);
					startActivity(intent);
				}else{
					// The header row opens login directly, with no notice.
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
			/** 积分详情 */
			if(v.getId() == R.id.uf_btn_score){
				if(flag){
					Intent intent=new Intent(getActivity(),ScoreActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "尚未登录，请您登录后重试！", 2000).show();
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
		}
	}
	@Override
	public void onResume() {
		// Reads from the private "main" preferences file, but the name is only shown when
		// TempDatas.userId is non-zero.
		SharedPreferences preferences=getActivity().getSharedPreferences("main", Context.MODE_PRIVATE);
		username = preferences.getString("username", "");
		// A userId of 0 means no one is logged in, so show the prompt, hide the edit label and
		// clear flag so every row redirects to login.
		if(TempDatas.userId == 0){
			uf_tv_username.setText("登录/注册");
			getActivity().findViewById(R.id.uf_tv_xiugai).setVisibility(View.GONE);
			flag=false;
		}else{
			flag=true;
			uf_tv_username.setText(username);
			getActivity().findViewById(R.id.uf_tv_xiugai).setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
}
