/*
 * Shows the user's name, available points and a grid of gift items. The name comes from the "main"
 * preferences written at registration. ScoreThread posts the user id to the server and passes the
 * raw reply to ScoreHandler as message 0, or -1 on any exception. The handler parses it into
 * Ourjfxx, fills the grid through ScoreAdapter and writes the points.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.adapter.ScoreAdapter;
import com.cyvonix.dto.Ourjfxx;
import com.cyvonix.dto.Spzp;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends Activity {

	String username;

	ImageView score_iv_back;
	TextView score_tv_username;

	TextView score_tv_score;
	GridView score_gv_gift;

	List<Spzp> lpList = new ArrayList<Spzp>();

	ScoreAdapter scoreAdapter;
	ScoreHandler scoreHandler = new ScoreHandler();

	/**
	 * Available points, 0 until a reply is parsed.
	 */
	int kyjf = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences userPreference = getSharedPreferences("main",
				MODE_PRIVATE);
		// Empty string when no user name was saved.
		username = userPreference.getString("username", "");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_score);

		// Views are bound before the thread starts, so the handler's writes to the grid and score
		// text find them set.
		viewInit();
		ScoreThread scoreThread = new ScoreThread();
		scoreThread.start();
	}

	public void viewInit() {
		score_iv_back = (ImageView) findViewById(R.id.score_iv_back);
		score_tv_username = (TextView) findViewById(R.id.score_tv_username);
		score_tv_score = (TextView) findViewById(R.id.score_tv_score);
		score_gv_gift = (GridView) findViewById(R.id.score_gv_gift);

		score_iv_back.setOnClickListener(new ScoreOnClick());

		score_tv_username.setText(username);
	}

	/**
	 * Opens JiFenRulerActivity; the View argument is not read.
	 */
	public void jiFen(View v)
	{
		Intent ji_intent = new Intent(this,JiFenRulerActivity.class);
		startActivity(ji_intent);
	}
	
	public class ScoreOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.score_iv_back) {
				ScoreActivity.this.finish();
			}
			
		}
	}

	public class ScoreThread extends Thread {

		public void run() {
			Message msg = new Message();
			HttpUtils httpUtils = new HttpUtils();
			String result;
			try {
				// Same request shape as the order screen, with the user id sent as yh_id.
				result = httpUtils.myNamePost(
						"http://www.shop-service.example/androidIndexAction!index_wdjf.action?",
						"yh_id", TempDatas.userId + "");

				System.out.println("-------------------" + result);
				Bundle bundle = new Bundle();
				bundle.putString("SCORE", result);
				msg.setData(bundle);
				msg.what = 0;
				scoreHandler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				scoreHandler.sendEmptyMessage(-1);
			}
			super.run();
		}
	}

	public class ScoreHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Bundle bundle = msg.getData();
				Gson gson = new Gson();

				try {
					Ourjfxx ourjfxx = gson.fromJson(bundle.getString("SCORE"),
							Ourjfxx.class);
					// Gson yields null for an empty reply, in which case nothing on screen
					// changes.
					if (ourjfxx == null) {
						break;
					}
					lpList = ourjfxx.getList_zpxx();
					kyjf = ourjfxx.getKyjf();

					scoreAdapter = new ScoreAdapter(ScoreActivity.this, lpList);
					score_gv_gift.setAdapter(scoreAdapter);

					score_tv_score.setText(kyjf+"");
				} catch (JsonSyntaxException e) {

					// Malformed JSON is only logged; the grid and score keep their previous
					// contents.
					e.printStackTrace();
				}

			}
				break;
			case -1:
				Toast.makeText(ScoreActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	}

}
