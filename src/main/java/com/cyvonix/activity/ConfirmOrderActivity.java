/*
 * Order confirmation screen built on the shared TempDatas.orderListDTO. onCreate shows that DTO's
 * totals and item list, onResume fetches the user's addresses on an AddressThread, and
 * ConfirmHandler keeps the entry with cybs 1 in yhshdz. sendOrder copies the user, shop, that
 * address, the payment choice and the note into the same shared DTO, serialises it with Gson and
 * posts it on an OrderThread. Both threads report through confirmHandler with msg.what 0
 * (addresses), 1 (order reply) or 2 (network error), so every view change happens on the main
 * thread. A successful order empties the shared cart and closes the screen.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.dto.ConfirmOrderResDTO;
import com.cyvonix.dto.OrderDTO;
import com.cyvonix.dto.Yhshdz;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.PublicStatic;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** 确认订单：商品、合计、默认收货地址、支付方式、备注 */
public class ConfirmOrderActivity extends Activity {

	ImageView confirm_img_backbutton;
	TextView confirm_tv_allmoney, confirm_tv_allnumber;
	TextView confirm_tv_address_null, confirm_tv_name, confirm_tv_phonenumber, confirm_tv_address;
	LinearLayout confirm_linear_message;
	RadioButton confirm_radio_cod;
	ListView confirm_listview_showgoods;
	EditText confirm_et_backup;
	Button confirm_btn_save, confirm_btn_confirmorder;

	Yhshdz yhshdz;// 默认收货地址
	/**
	 * Created with the activity on the main thread, so its messages run on the main looper even
	 * though both worker threads send them.
	 */
	ConfirmHandler confirmHandler = new ConfirmHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		viewInit();
	}

	@Override
	protected void onResume() {
		// 每次回到本界面都重新读取默认地址（可能刚在地址管理中添加或修改）
		new AddressThread().start();
		super.onResume();
	}

	public void viewInit() {
		confirm_img_backbutton = (ImageView) findViewById(R.id.confirm_img_backbutton);
		confirm_tv_allmoney = (TextView) findViewById(R.id.confirm_tv_allmoney);
		confirm_tv_allnumber = (TextView) findViewById(R.id.confirm_tv_allnumber);
		confirm_tv_address_null = (TextView) findViewById(R.id.confirm_tv_address_null);
		confirm_linear_message = (LinearLayout) findViewById(R.id.confirm_linear_message);
		confirm_tv_name = (TextView) findViewById(R.id.confirm_tv_name);
		confirm_tv_phonenumber = (TextView) findViewById(R.id.confirm_tv_phonenumber);
		confirm_tv_address = (TextView) findViewById(R.id.confirm_tv_address);
		confirm_radio_cod = (RadioButton) findViewById(R.id.confirm_radio_cod);
		confirm_listview_showgoods = (ListView) findViewById(R.id.confirm_listview_showgoods);
		confirm_et_backup = (EditText) findViewById(R.id.confirm_et_backup);
		confirm_btn_save = (Button) findViewById(R.id.confirm_btn_save);
		confirm_btn_confirmorder = (Button) findViewById(R.id.confirm_btn_confirmorder);

		// Totals are shown as stored in the shared DTO; nothing here recomputes them from the item
		// list.
		confirm_tv_allmoney.setText(TempDatas.orderListDTO.getSpzje());
		confirm_tv_allnumber.setText(TempDatas.orderListDTO.getSpzsl());
		// The header is added before setAdapter and passed as not selectable, so the goods rows
		// follow it and it ignores taps.
		confirm_listview_showgoods.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.item_confirm_listview_head, null), null, false);
		confirm_listview_showgoods.setAdapter(new ShowGoodsAdapter());

		ConfirmOnClick confirmOnClick = new ConfirmOnClick();
		confirm_img_backbutton.setOnClickListener(confirmOnClick);
		confirm_tv_address_null.setOnClickListener(confirmOnClick);
		confirm_linear_message.setOnClickListener(confirmOnClick);
		confirm_btn_save.setOnClickListener(confirmOnClick);
		confirm_btn_confirmorder.setOnClickListener(confirmOnClick);
	}

	public class ConfirmOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both address views open AddressActivity, and onResume reloads the address on return;
			// the two buttons differ only in the sfsc value passed to sendOrder.
			switch (v.getId()) {
			case R.id.confirm_img_backbutton:
				finish();
				break;
			case R.id.confirm_tv_address_null:
			case R.id.confirm_linear_message:
				startActivity(new Intent(ConfirmOrderActivity.this, AddressActivity.class));
				break;
			case R.id.confirm_btn_confirmorder:
				sendOrder(0);
				break;
			case R.id.confirm_btn_save:
				sendOrder(1);
				break;
			}
		}
	}

	/** 提交订单，sfsc 为 1 时同时收藏该订单 */
	public void sendOrder(int sfsc) {
		// yhshdz is null until ConfirmHandler finds an entry with cybs 1, and becomes null again
		// whenever a reload finds none.
		if (yhshdz == null) {
			Toast.makeText(this, "请先添加收货地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// The shared order DTO is filled in place, so a second submit overwrites the same fields
		// rather than building a new order.
		TempDatas.orderListDTO.setYhid(TempDatas.userId);
		TempDatas.orderListDTO.setMdid(TempDatas.shopId);
		TempDatas.orderListDTO.setShdzid(yhshdz.getId());
		TempDatas.orderListDTO.setShr(yhshdz.getShr());
		TempDatas.orderListDTO.setLxdh(yhshdz.getLxdh());
		TempDatas.orderListDTO.setShdz(yhshdz.getShdz());
		// Payment text follows the radio: checked gives 货到付款, anything else 在线支付.
		TempDatas.orderListDTO.setZffs(confirm_radio_cod.isChecked() ? "货到付款" : "在线支付");
		TempDatas.orderListDTO.setDdbz(confirm_et_backup.getText().toString().trim());
		TempDatas.orderListDTO.setSfsc(sfsc);
		// Serialised here on the main thread, so the worker only sends a fixed string and later
		// edits cannot change what is posted.
		new OrderThread(new Gson().toJson(TempDatas.orderListDTO)).start();
	}

	public class ConfirmHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main looper, so views and yhshdz are only changed here, never on the
			// worker threads.
			Gson gson = new Gson();
			switch (msg.what) {
			case 0: {// 默认地址
				// Cleared first so a reply with no cybs 1 entry, or unparsable JSON, leaves no
				// stale address; when several entries have cybs 1 the loop keeps the last one.
				yhshdz = null;
				try {
					List<Yhshdz> addressList = gson.fromJson(msg.getData().getString("ADDRESS"),
							new TypeToken<List<Yhshdz>>() {
							}.getType());
					// A null list, as Gson returns for an empty reply, skips the loop.
					for (int i = 0; addressList != null && i < addressList.size(); i++) {
						if (addressList.get(i).getCybs() == 1) {
							yhshdz = addressList.get(i);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// The empty-address prompt and the address block are shown one at a time, and both
				// open AddressActivity.
				if (yhshdz == null) {
					confirm_tv_address_null.setVisibility(View.VISIBLE);
					confirm_linear_message.setVisibility(View.GONE);
				} else {
					confirm_tv_address_null.setVisibility(View.GONE);
					confirm_linear_message.setVisibility(View.VISIBLE);
					confirm_tv_name.setText(yhshdz.getShr());
					confirm_tv_phonenumber.setText(yhshdz.getLxdh());
					confirm_tv_address.setText(yhshdz.getShdz());
				}
			}
				break;
			case 1: {// 下单结果
				try {
					ConfirmOrderResDTO res = gson.fromJson(msg.getData().getString("ORDER"),
							ConfirmOrderResDTO.class);
					// The server's message is toasted whatever the flag; only flag 1 counts as
					// success.
					Toast.makeText(ConfirmOrderActivity.this, res.getMassages(), Toast.LENGTH_SHORT).show();
					if (res.getFlag() == 1) {
						// On success the shared cart list and count are replaced and isFromOrder
						// is set before finish, so the cart starts empty.
						TempDatas.shoppingList = new ArrayList<OrderDTO>();
						TempDatas.shoppingCount = 0;
						TempDatas.isFromOrder = true;
						finish();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
				break;
			// Sent by either thread when its POST throws; no bundle is attached.
			case 2:
				Toast.makeText(ConfirmOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	}

	public class AddressThread extends Thread {
		@Override
		public void run() {
			// msg.what is set only after the POST returns, so an exception skips straight to the
			// catch, which sets it to 2.
			Message msg = new Message();
			try {
				// HttpUtils turns connection, timeout and read failures into RuntimeException,
				// which the catch reports as message 2.
				String result = new HttpUtils().myNamePost(PublicStatic.POST_CHSHDZ_URL,
						"yh_id", TempDatas.userId + "");
				Bundle bundle = new Bundle();
				bundle.putString("ADDRESS", result);
				msg.setData(bundle);
				msg.what = 0;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 2;
			}
			confirmHandler.sendMessage(msg);
		}
	}

	public class OrderThread extends Thread {
		/**
		 * Order JSON built by sendOrder, posted as the ddxx_data form field.
		 */
		String ddxx_data;

		public OrderThread(String ddxx_data) {
			this.ddxx_data = ddxx_data;
		}

		@Override
		public void run() {
			Message msg = new Message();
			try {
				String result = new HttpUtils().myNamePost(PublicStatic.POST_TJDD_URL,
						"ddxx_data", ddxx_data);
				Bundle bundle = new Bundle();
				bundle.putString("ORDER", result);
				msg.setData(bundle);
				msg.what = 1;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 2;
			}
			confirmHandler.sendMessage(msg);
		}
	}

	/** 订单商品列表 */
	public class ShowGoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows are read live from the shared DTO; the header is not counted here because
			// ListView offsets positions for it.
			return TempDatas.orderListDTO.getOrderList().size();
		}

		@Override
		public OrderDTO getItem(int position) {
			return TempDatas.orderListDTO.getOrderList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused; all three fields are rewritten below, so no text from an
			// earlier row remains.
			if (view == null) {
				view = LayoutInflater.from(ConfirmOrderActivity.this).inflate(
						R.layout.item_confirm_showgoods, null);
			}
			((TextView) view.findViewById(R.id.showgoods_tv_goodsname)).setText(getItem(position).getSpmc());
			((TextView) view.findViewById(R.id.showgoods_tv_goodsnumber)).setText(getItem(position).getSpgmsl() + "");
			((TextView) view.findViewById(R.id.showgoods_tv_goodsmoney)).setText(getItem(position).getMzspzje());
			return view;
		}
	}
}
