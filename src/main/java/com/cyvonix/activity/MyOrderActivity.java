/*
 * Fetches the signed-in user's orders and shows them as an expandable list of orders with their
 * items, or an empty-state screen when none come back. onCreate starts MyOrderThread, which posts
 * the user id from TempDatas to the server off the main thread. The thread hands the raw reply to
 * MyOrderHandler as message 0, or as message -1 on any exception. The handler parses the JSON into
 * ddxxList, then swaps in a new layout and wires it with viewInit or viewInit3, while viewInit2
 * wires the layout shown until then.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.adapter.MyOrderAdapter;
import com.cyvonix.dto.Ddxx;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends Activity {

	ImageView moa_iv_back;
	ExpandableListView moa_lv_order;
	/**
	 * Replaced wholesale by the handler's parse result, so the adapter must be built after
	 * parsing, which is when viewInit runs.
	 */
	List<Ddxx> ddxxList = new ArrayList<Ddxx>();

	MyOrderAdapter myOrderAdapter;

	ImageView myorderd_iv_back;

	ImageView myordernull_iv_back;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// The reply is delivered through myOrderHandler on the main thread, so no view is touched
		// before onCreate has returned and set the loading layout.
		MyOrderThread myOrderThread = new MyOrderThread();
		myOrderThread.start();
		
		setContentView(R.layout.activity_my_orderd);
		viewInit2();
	}

	/**
	 * Must run only after the order layout is set and ddxxList holds the parsed orders, since it
	 * looks up that layout's views and hands the list to the adapter.
	 */
	public void viewInit() {
		moa_iv_back = (ImageView) findViewById(R.id.moa_iv_back);
		moa_lv_order = (ExpandableListView) findViewById(R.id.moa_lv_order);

		moa_iv_back.setOnClickListener(new MyOrderOnClick());
		myOrderAdapter = new MyOrderAdapter(this, ddxxList);
		moa_lv_order.setAdapter(myOrderAdapter);

		moa_lv_order.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "KEYWORD");
				// Tapping an item opens ItemListActivity as a keyword search for that item's name,
				// taken by the child's position within its order group.
				bundle.putString("KEY", ddxxList.get(groupPosition).getSp_list()
						.get(childPosition).getSpmc());
				
				Intent shopIntent = new Intent(MyOrderActivity.this,
						ItemListActivity.class);
				shopIntent.putExtras(bundle);
				MyOrderActivity.this.startActivity(shopIntent);

				return false;
			}
		});
	}

	/**
	 * Wires the back button of the layout shown while the request is still in flight.
	 */
	public void viewInit2() {
		myorderd_iv_back = (ImageView) findViewById(R.id.myorderd_iv_back);
		myorderd_iv_back.setOnClickListener(new MyOrderOnClick());

	}

	public void viewInit3() {
		myordernull_iv_back = (ImageView) findViewById(R.id.myordernull_iv_back);
		myordernull_iv_back.setOnClickListener(new MyOrderOnClick());
	}


	public class MyOrderOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Each of the three layouts has its own back button id, so one listener class serves
			// all of them.
			if (v.getId() == R.id.moa_iv_back) {
				MyOrderActivity.this.finish();
			} else if (v.getId() == R.id.myorderd_iv_back) {
				MyOrderActivity.this.finish();
				
			} else if (v.getId() == R.id.myordernull_iv_back) {
                MyOrderActivity.this.finish();
			}
		}
	}

	/**
	 * Created on the main thread during construction, so its messages run on the UI thread.
	 */
	MyOrderHandler myOrderHandler = new MyOrderHandler();

	public class MyOrderHandler extends Handler {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0: {
				Bundle bundle = msg.getData();
				try {
					Gson gson = new Gson();
					// An anonymous TypeToken subclass keeps the generic List<Ddxx> type so Gson
					// builds Ddxx elements.
					Type type = new TypeToken<List<Ddxx>>() {
					}.getType();
					ddxxList = gson.fromJson(bundle.getString("ORDER"), type);

					// no orders: show the empty layout instead of the list
					if (ddxxList == null || ddxxList.size() == 0) {
						// The break here leaves the switch, so the order layout below is never
						// set.
						setContentView(R.layout.activity_my_ordernull);
						viewInit3();
						break;
					}
					setContentView(R.layout.activity_my_order);
					viewInit();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Toast.makeText(MyOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case -1:
				Toast.makeText(MyOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			}

			super.handleMessage(msg);
		}
	}

	public class MyOrderThread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			String result;

			HttpUtils httpUtils = new HttpUtils();

			try {
				// Sends the user id as the yh_id parameter; adding "" turns the number into its
				// string form.
				result = httpUtils
						.myNamePost(
								"http://www.shop-service.example/androidIndexAction!index_hywddd.action?",
								"yh_id", TempDatas.userId + "");

				System.out.println("==============" + result);
				Bundle bundle = new Bundle();
				bundle.putString("ORDER", result);
				msg.setData(bundle);

				msg.what = 0;
				myOrderHandler.sendMessage(msg);
			} catch (Exception e) {

				e.printStackTrace();
				// Any exception, including a network failure, becomes message -1.
				myOrderHandler.sendEmptyMessage(-1);
			}
			super.run();
		}
	}
}
