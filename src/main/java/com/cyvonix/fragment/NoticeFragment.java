/*
 * Shows the current shop's notice in a drawer. onCreateView starts a thread that polls until
 * TempDatas.shopId is set, posts it, parses a non-empty reply into GongGaoDTO, sends one message
 * and ends. Handling that message on the main thread, the handler fills the text views from the
 * DTO and the TempDatas shop fields, hides drawer_top_layout and opens the drawer.
 */
package com.cyvonix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonix.R;
import com.cyvonix.dto.GongGaoDTO;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class NoticeFragment extends Fragment {

	GongGaoDTO gongGaoDTO;
	View view;
	boolean isHaveData = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		new Thread(){
			@Override
			public void run() {
				Gson gson;
				// 等待定位到商店后获取公告
				while(true){
					if(!isHaveData){
						// A value of -1 means no shop has been located yet, so nothing is
						// requested.
						if(TempDatas.shopId != -1){
							try {
								HttpUtils httpUtils = new HttpUtils();
								String httpResult = httpUtils.myNamePost("http://www.mall-service.example/androidIndexAction!index_mdggxx.action?", "mdid", TempDatas.shopId+"");
								if(!httpResult.equals("")){
									gson = new Gson();
									gongGaoDTO = gson.fromJson(httpResult, GongGaoDTO.class);
									handler.sendMessage(new Message());
									return;
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} 
						}
					}
				}
			}
		}.start();
		
		view = inflater.inflate(R.layout.fragment_notice, null);
		// This layout stays visible until the notice arrives; the handler then hides it.
		view.findViewById(R.id.drawer_top_layout).setVisibility(View.VISIBLE);
		return view;
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			isHaveData = true;
			TextView textQiSong = (TextView) view.findViewById(R.id.gg_qsje);
			TextView textJuli = (TextView) view.findViewById(R.id.gg_shjl);
			TextView textShiJian = (TextView) view.findViewById(R.id.gg_shjs);
			TextView textGGBiaoTi = (TextView) view.findViewById(R.id.gg_ggbt);
			TextView textGGNeiRong = (TextView) view.findViewById(R.id.gg_ggnr);
			TextView textGGShiJian = (TextView) view.findViewById(R.id.gg_ggsj);
			TextView textGGMenDainMing = (TextView) view.findViewById(R.id.gg_mdmc);
			
			textQiSong.setText(TempDatas.qisongjine+"");
			textJuli.setText(TempDatas.songhuojuli+"");
			textShiJian.setText(TempDatas.yingyeshijian);
			textGGBiaoTi.setText(gongGaoDTO.getZxbt());
			textGGNeiRong.setText(gongGaoDTO.getZxnr());
			textGGShiJian.setText(gongGaoDTO.getFbsj());
			textGGMenDainMing.setText(TempDatas.shopName);
			
			view.findViewById(R.id.drawer_top_layout).setVisibility(View.GONE);
			DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.DrawerLayout);
			// Opens the activity's drawer from the start edge so that the loaded notice comes into
			// view.
			drawerLayout.openDrawer(Gravity.START);
		}
	};

}
