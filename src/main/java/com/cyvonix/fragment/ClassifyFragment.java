/*
 * Shows the second-level categories in an expandable list and, when a child row is tapped, loads
 * that child's third-level categories before opening the third-level screen. The tap handler
 * stores the group and child positions in static fields and shows a progress dialog that cannot be
 * cancelled. It then starts a worker thread that posts the child's id and stores the parsed list
 * in TempDatas.sjfllist. The thread reports to the handler with what=1 for success or 2 for an
 * empty reply or any exception. On the main thread the handler closes the dialog and, only on
 * success, swaps the container to ThreeClassFragment.
 */
package com.cyvonix.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.cyvonix.R;
import com.cyvonix.adapter.ExpandableListAdapter;
import com.cyvonix.dto.SanJiFenLeiDTO;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ClassifyFragment extends Fragment {

	ExpandableListView elv;  //分类展开列表组件
	ExpandableListAdapter eadapter;//二级分类适配器
	ProgressDialog progressDialog;
	/**
	 * Static, so these values outlive this instance; onActivityCreated passes both into the
	 * adapter each time the view is rebuilt.
	 */
	public static int gPosition;//一级分类位置
	public static int cPosition;//二级分类位置
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_classify, null);
	}
	
	/**
	 * 切换Fragment
	 * @param newFragment 新的Fragment
	 */
	public void changeFragment(Fragment newFragment){
		FrameLayout layout = (FrameLayout) getActivity()
        		.findViewById(R.id.fragment_container);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment_container, newFragment);
		ft.commit();
	}
	
	/**
	 * 处理三级分类加载结果
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				progressDialog.dismiss();
				Fragment threeClassFragment = new ThreeClassFragment();
				changeFragment(threeClassFragment);
				// Marks the newly shown screen in shared TempDatas state, set right after the
				// replace has been scheduled.
				TempDatas.nowFragment = 21;
				break;
			case 2:
				//出错后，停止进度条
				progressDialog.dismiss();
				break;
			}
		}
	};

	public void onActivityCreated(Bundle savedInstanceState) {
	    eadapter = new ExpandableListAdapter(getActivity(), gPosition, cPosition);
		// Looked up through the activity, which works because onActivityCreated runs after
		// onCreateView has inflated the layout.
		elv = (ExpandableListView) getActivity().findViewById(R.id.expandablelist); 
		
        elv.setAdapter(new ExpandableListAdapter(getActivity(), gPosition, cPosition));  
        elv.setGroupIndicator(null);  
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				//记录点击的组、小组的位置
				gPosition = groupPosition;
				cPosition = childPosition;
				//提示信息
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle("提示");
				progressDialog.setMessage("正在加载，请稍后……");
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				//得到二级分类ID
				final int flid = TempDatas.classify2List.get(groupPosition)
						.getSpzl_list().get(childPosition).getId();
				
				new Thread(){
					public void run() {
						Message msg = new Message();
						HttpUtils http = new HttpUtils();
						try {
							String result = http
									.myNamePost(
											"http://www.mall-service.example/androidIndexAction!indexSpfl_sj.action?",
											"ejfl_id", flid+"");
							Gson gson = new Gson();
							Type type = new TypeToken<List<SanJiFenLeiDTO>>() {
							}.getType();
							// An empty reply still sets an empty list but sends 2, so the dialog
							// closes and the screen stays put; a thrown exception takes the same
							// path through the catch.
							if (result.equals("")) {
								TempDatas.sjfllist = new ArrayList<SanJiFenLeiDTO>();
								msg.what = 2;
							} else {
								TempDatas.sjfllist = gson.fromJson(
										result, type);
								msg.what = 1;
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
							msg.what = 2;
							handler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				}.start();
				
				// Returning true marks the click as handled.
				return true;
			}
        	
        });
		super.onActivityCreated(savedInstanceState);
	}

}
