/*
 * Shows the signed-in user's delivery addresses and lets them add one, edit one or mark one as
 * default. onCreate shows an initial layout and starts AddressThread, which fetches the list for
 * TempDatas.userId. AddressHandler then swaps in an empty-state layout or a list layout, depending
 * on the count. Tapping an entry opens a dialog that either starts AcquiesceThread, whose reply
 * refreshes the list in place, or opens AddAddressActivity filled in for editing. Background
 * threads hand JSON strings to AddressHandler through Message bundles, and the handler does all
 * view work.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvonix.R;
import com.cyvonix.adapter.AddressAdapter;
import com.cyvonix.dto.Massage_yhddtj;
import com.cyvonix.dto.Yhshdz;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends Activity {
	Button address_btn_addaddress;
	/**
	 * address_iv_back is rebound to the back view of the current layout: addresss_iv_back at
	 * first, then address_iv_back in the empty layout.
	 */
	ImageView address_iv_back, addres_iv_back, addres_iv_add;
	ListView addres_lv_address;
	AddressHandler addressHandler = new AddressHandler();
	/**
	 * Once viewInit2 has run, the adapter shows this same list object; AddressHandler case 1 edits
	 * it in place so that link holds.
	 */
	List<Yhshdz> addressList = new ArrayList<Yhshdz>();
	AddressAdapter addressAdapter;
	/**
	 * Index of the entry last tapped, read later by the dialog choice and by AcquiesceThread.
	 */
	int position;
	String acquiesce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresss);
		viewInit3();
		new AddressThread().start();

	}

	public class AddressThread extends Thread {

		@Override
		public void run() {
			Message msg = new Message();
			Gson gson = new Gson();
			HttpUtils httpUtils = new HttpUtils();
			try {
				String result = httpUtils
						.myNamePost(
								"http://www.mall.example/androidIndexAction!indexYhShdz.action?",
								"yh_id", TempDatas.userId + "");
				System.out.println("==============" + result);
				// The reply is parsed as a JSON array of Yhshdz and serialized again, so the
				// handler gets a string it can parse.
				Type type = new TypeToken<List<Yhshdz>>() {
				}.getType();
				List<Yhshdz> addres = gson.fromJson(result, type);
				String shdz_str = gson.toJson(addres).toString();
				System.out.println("+++++++++++++" + shdz_str);
				Bundle bundle = new Bundle();
				bundle.putString("ADDRESS", shdz_str);
				msg.setData(bundle);
				msg.what = 0;
				addressHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.run();
		}

	}

	public class AddressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				Gson gson = new Gson();
				// A missing or empty JSON body yields null, which is replaced by an empty list so
				// the empty-state layout is chosen.
				addressList = gson.fromJson(bundle.getString("ADDRESS"),
						new TypeToken<List<Yhshdz>>() {
						}.getType());
				if (addressList == null) {
					addressList = new ArrayList<Yhshdz>();
				}
				System.out.println("++++++++++++++" + addressList.size());
				// Each layout has its own view ids, so the matching viewInit must run after its
				// setContentView.
				if (addressList.size() == 0) {
					setContentView(R.layout.activity_address);
					viewInit1();
				} else {
					setContentView(R.layout.activity_addres);
					viewInit2();
				}
				break;
			case 1:
				bundle = msg.getData();
				gson = new Gson();
				// The default-address reply is a JSON array whose first element carries the
				// updated list; a missing or empty array leaves the screen unchanged.
				List<Massage_yhddtj> typeList = gson.fromJson(
						bundle.getString("ADDRESS1"),
						new TypeToken<List<Massage_yhddtj>>() {
						}.getType());
				if (typeList == null || typeList.isEmpty()) {
					break;
				}
				// The contents are replaced rather than the reference, because the adapter holds
				// this exact list.
				addressList.clear();
				addressList.addAll(typeList.get(0).getYjshdz_list());
				System.out.println("-----------------" + addressList.size());
				addressAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Binds only the back button of the layout shown while the list loads.
	 */
	public void viewInit3() {
		address_iv_back = (ImageView) findViewById(R.id.addresss_iv_back);
		address_iv_back.setOnClickListener(new AddressOnClick());
	}

	public void viewInit1() {
		address_iv_back = (ImageView) findViewById(R.id.address_iv_back);
		address_btn_addaddress = (Button) findViewById(R.id.address_btn_addaddress);
		address_iv_back.setOnClickListener(new AddressOnClick());
		address_btn_addaddress.setOnClickListener(new AddressOnClick());
	}

	public void viewInit2() {
		addres_iv_back = (ImageView) findViewById(R.id.addres_iv_back);
		addres_iv_add = (ImageView) findViewById(R.id.addres_iv_add);
		addres_lv_address = (ListView) findViewById(R.id.addres_lv_address);
		addres_iv_back.setOnClickListener(new AddressOnClick());
		addres_iv_add.setOnClickListener(new AddressOnClick());
		addres_lv_address.setOnItemClickListener(new AddressOnItemClick());
		// The adapter wraps addressList after case 0 has assigned it, so later in-place edits
		// reach the ListView.
		addressAdapter = new AddressAdapter(AddressActivity.this, addressList);
		addres_lv_address.setAdapter(addressAdapter);
	}

	/**
	 * Makes the same count-based layout choice as AddressHandler case 0, using the current
	 * addressList.
	 */
	public void AddressShow() {
		if (addressList.size() == 0) {
			setContentView(R.layout.activity_address);
			viewInit1();
		} else {
			setContentView(R.layout.activity_addres);
			viewInit2();
		}
	}

	public class AddressOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int arg2,
				long arg3) {
			position = arg2;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AddressActivity.this);
			builder.setTitle("提示！");
			String[] item = { "设为默认", "编辑" };
			builder.setItems(item, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// Choice 0 marks the tapped address as default on the server, and the
						// reply refreshes the list.
						new AcquiesceThread().start();
						break;
					case 1:
						// Any NAME other than "add" puts AddAddressActivity in edit mode; this
						// screen finishes, and AddAddressActivity starts a new one when done.
						Intent intent = new Intent(AddressActivity.this,
								AddAddressActivity.class);
						intent.putExtra("NAME",addressList.get(position).getShr());
						intent.putExtra("PHONENUMBER",addressList.get(position).getLxdh());
						intent.putExtra("ADDRESS",addressList.get(position).getShdz());
						intent.putExtra("DZID",addressList.get(position).getId());
						System.out.println("-----------------"+addressList.get(position).getId());
						
						startActivity(intent);
						finish();
						break;
					default:
						break;
					}	
				}
			});
			builder.setNegativeButton("关闭",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	}

	public class AcquiesceThread extends Thread {

		@Override
		public void run() {
			Message msg = new Message();
			Gson gson = new Gson();
			Yhshdz yhshdz = new Yhshdz();
			// Only the address id and the user id are sent; the server's reply carries the updated
			// list.
			yhshdz.setId(addressList.get(position).getId());
			yhshdz.setYhid(TempDatas.userId);
			String sms = gson.toJson(yhshdz);
			HttpUtils utils = new HttpUtils();
			try {
				String result = utils
						.myNamePost(
								"http://www.mall.example/androidIndexAction!index_update_shdzmrcz.action?",
								"update_data", sms);
				 
				Bundle bundle = new Bundle();
				bundle.putString("ADDRESS1", result);
				msg.setData(bundle);
				msg.what = 1;
				addressHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}

	}

	public class AddressOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The back ids of all three layouts close the screen; the empty layout's add button
			// and the list layout's add icon both open AddAddressActivity in add mode.
			if (v.getId() == R.id.address_iv_back || v.getId() == R.id.addresss_iv_back) {
				AddressActivity.this.finish();
			}
			if (v.getId() == R.id.address_btn_addaddress) {
				Intent intent = new Intent(AddressActivity.this,
						AddAddressActivity.class);
				intent.putExtra("NAME", "add");
				startActivity(intent);
				finish();
			}
			if (v.getId() == R.id.addres_iv_back) {
				AddressActivity.this.finish();
			}
			if (v.getId() == R.id.addres_iv_add) {
				Intent intent = new Intent(AddressActivity.this,
						AddAddressActivity.class);
				intent.putExtra("NAME", "add");
				startActivity(intent);
				finish();
			}
		}

	}
}
