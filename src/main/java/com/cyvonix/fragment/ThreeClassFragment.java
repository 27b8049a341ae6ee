/*
 * Lists categories through ThreeAdapter and opens ItemListActivity for the tapped row, passing
 * TYPE "CLASSIFY" and that entry's id from TempDatas.sjfllist as KEY. The list view is looked up
 * through the activity in onActivityCreated, so the inflated layout must already be attached by
 * then. Any message sent to the handler refreshes the list.
 */
package com.cyvonix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvonix.R;
import com.cyvonix.activity.ItemListActivity;
import com.cyvonix.adapter.ThreeAdapter;
import com.cyvonix.utils.TempDatas;

/**
 * 三级_所有分类列表_界面
 */

@SuppressLint("HandlerLeak")
public class ThreeClassFragment extends Fragment {
	ListView lv;
	/**
	 * Static, so every instance and its handler share one adapter, which each onActivityCreated
	 * call replaces.
	 */
	static ThreeAdapter threeadapter;
	/**
	 * The message content is ignored; each message only triggers notifyDataSetChanged on this
	 * handler's looper thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			threeadapter.notifyDataSetChanged();
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_threeclass, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		threeadapter = new ThreeAdapter(getActivity());
		lv = (ListView) getActivity().findViewById(R.id.list);
		lv.setAdapter(threeadapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { // 条目点击事件监听

				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "CLASSIFY");
				// The clicked position indexes TempDatas.sjfllist directly, so the adapter must
				// show entries in that list's order.
				bundle.putString("KEY", TempDatas.sjfllist.get(position)
						.getId() + "");// 三级分类id

				Intent intent = new Intent(getActivity(), ItemListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		super.onActivityCreated(savedInstanceState);
	}


	public void changeFragment(Fragment fragment) { // 改变fragment为购物车为空的碎片
		FrameLayout layout = (FrameLayout) getActivity().findViewById(
				R.id.fragment_container);
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Whatever fragment is passed in, a new NullShoppingFragment replaces the container's
		// content.
		fragment = new NullShoppingFragment();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

}
