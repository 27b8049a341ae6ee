/*
 * Order history screen: onCreate starts a HistoryThread that posts the user id and meanwhile shows
 * an interim layout with only a back image. HistoryHandler parses the reply into ddxxList and
 * replaces the whole content view, with an empty-state layout when the list is null or empty and
 * otherwise the order list backed by HistoryAdapter. Tapping a goods row opens ItemListActivity as
 * a keyword search for that row's spmc. Each of the three layouts has its own back image, and
 * HistoryOnClick finishes on any of them.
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
import com.cyvonix.adapter.HistoryAdapter;
import com.cyvonix.dto.Ddxx;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.PublicStatic;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 历史订单 */
public class HistoryActivity extends Activity {

	ImageView ha_iv_back;
	ExpandableListView ha_lv_order;
	/**
	 * Replaced wholesale by the parsed reply, which is why the adapter is only created afterwards
	 * in viewInit.
	 */
	List<Ddxx> ddxxList = new ArrayList<Ddxx>();

	HistoryAdapter historyAdapter;

	ImageView historyd_iv_back;

	ImageView historynull_iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// The thread starts before setContentView, but its reply is queued to historyHandler on
		// this thread and cannot run until onCreate returns, so viewInit2 has already run by then.
		HistoryThread historyThread = new HistoryThread();
		historyThread.start();

		setContentView(R.layout.activity_historyd);
		viewInit2();
	}

	/**
	 * Called only after a non-empty reply, once activity_history is the content view, so both ids
	 * exist.
	 */
	public void viewInit() {
		ha_iv_back = (ImageView) findViewById(R.id.ha_iv_back);
		ha_lv_order = (ExpandableListView) findViewById(R.id.ha_lv_order);

		ha_iv_back.setOnClickListener(new HistoryOnClick());
		historyAdapter = new HistoryAdapter(this, ddxxList);
		ha_lv_order.setAdapter(historyAdapter);

		ha_lv_order.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The search is by the tapped child row's spmc, sent as TYPE KEYWORD with the name
				// under KEY.
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "KEYWORD");
				bundle.putString("KEY", ddxxList.get(groupPosition).getSp_list()
						.get(childPosition).getSpmc());

				Intent shopIntent = new Intent(HistoryActivity.this,
						ItemListActivity.class);
				shopIntent.putExtras(bundle);
				HistoryActivity.this.startActivity(shopIntent);

				// Returning false reports the click as not handled.
				return false;
			}
		});
	}

	public void viewInit2() {
		historyd_iv_back = (ImageView) findViewById(R.id.historyd_iv_back);
		historyd_iv_back.setOnClickListener(new HistoryOnClick());
	}

	public void viewInit3() {
		historynull_iv_back = (ImageView) findViewById(R.id.historynull_iv_back);
		historynull_iv_back.setOnClickListener(new HistoryOnClick());
	}

	public class HistoryOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only one of the three ids exists at a time, since each layout replaces the one
			// before.
			if (v.getId() == R.id.ha_iv_back || v.getId() == R.id.historyd_iv_back
					|| v.getId() == R.id.historynull_iv_back) {
				HistoryActivity.this.finish();
			}
		}
	}

	/**
	 * Initialised with the activity on the main thread, so its messages run on the main looper.
	 */
	HistoryHandler historyHandler = new HistoryHandler();

	public class HistoryHandler extends Handler {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0: {
				Bundle bundle = msg.getData();
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<List<Ddxx>>() {
					}.getType();
					ddxxList = gson.fromJson(bundle.getString("ORDER"), type);

					// This break leaves the switch and skips the full list; null covers an empty
					// reply, which Gson parses to null.
					if (ddxxList == null || ddxxList.size() == 0) {
						setContentView(R.layout.activity_historynull);
						viewInit3();
						break;
					}
					setContentView(R.layout.activity_history);
					viewInit();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// A reply that is not valid JSON is reported the same way as a failed
					// connection.
					Toast.makeText(HistoryActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case -1:
				Toast.makeText(HistoryActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			}

			super.handleMessage(msg);
		}
	}

	public class HistoryThread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			String result;

			HttpUtils httpUtils = new HttpUtils();

			try {
				result = httpUtils.myNamePost(PublicStatic.POST_LSDD_URL,
						"yh_id", TempDatas.userId + "");

				Bundle bundle = new Bundle();
				bundle.putString("ORDER", result);
				msg.setData(bundle);

				msg.what = 0;
				// Sent only after the POST returns; on any exception the empty -1 message goes
				// instead.
				historyHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				historyHandler.sendEmptyMessage(-1);
			}
			super.run();
		}
	}
}
