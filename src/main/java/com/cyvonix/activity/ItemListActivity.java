/*
 * Shows a paged list of items fetched in one of five query modes, chosen from the launching
 * intent's TYPE and KEY extras. Tapping a row opens a dialog that adds a chosen quantity of that
 * item to the cart held in TempDatas, and a row's like icon can mark it liked. onCreate picks the
 * mode, builds the views, shows a blocking progress dialog and starts GetItemListThread. That
 * thread posts a JSON request for the current pageNumber and passes the reply to
 * SetAdapterHandler, which appends rows to itemList and likeList, advances pageNumber and
 * refreshes ItemListAdapter. Later pages are fetched the same way when the list's load-more fires,
 * and itemList and likeList grow together, index for index.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.dto.ItemDTO;
import com.cyvonix.dto.LikeDTO;
import com.cyvonix.dto.OrderDTO;
import com.cyvonix.dto.PostItemClassifyItemDTO;
import com.cyvonix.dto.PostItemKeyDTO;
import com.cyvonix.maxwin.view.XListView;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ItemListActivity extends Activity {

	/**
	 * Shows TempDatas.shoppingCount, which counts distinct cart entries: it changes only when a
	 * new item is appended, not when the quantity of an existing entry grows.
	 */
	TextView bottomNum;

	XListView itemListView;
	ItemListAdapter itemListAdapter;

	FinalBitmap finalBitmap;

	List<ItemDTO> itemList = new ArrayList<ItemDTO>();
	/**
	 * One flag per row of itemList at the same index; true draws the liked icon, and every newly
	 * loaded row starts as false.
	 */
	List<Boolean> likeList = new ArrayList<Boolean>();

	ProgressDialog progressDialog;

	/**
	 * Holds one of the five mode constants below and selects which request GetItemListThread
	 * sends; it stays 0, which is CLASSIFY, when TYPE matches none of the expected strings.
	 */
	int itemGetType = 0;
	/**
	 * Zero-based page sent with each request; it is incremented only after a reply parses, so a
	 * failed or unparsable request asks for the same page again.
	 */
	int pageNumber = 0;

	// 获取商品方式
	int classifyId;
	String keyWord;

	/**
	 * Index into itemList of the row whose add dialog was opened last; the dialog's positive
	 * button reads it to build the order.
	 */
	int indexId;
	SetAdapterHandler setAdapterHandler = new SetAdapterHandler();
	/**
	 * Rows asked for per request, and also the threshold below which a reply counts as the last
	 * page.
	 */
	final int PAGE_SIZE = 10;
	final int CLASSIFY = 0;
	final int KEYWORD = 1;
	final int KEYMA = 2;
	final int NEW = 3;
	final int ID = 4;

	/**
	 * Quantity in the add dialog, shared by the plus and minus buttons, the text watcher and the
	 * positive button; reset to 1 on every row tap.
	 */
	int num = 1;
	/**
	 * True while an add dialog is open, so a second row tap does not stack another dialog; both
	 * dialog buttons clear it.
	 */
	boolean onDialogShow = false;

	/**
	 * Created as a field, so it runs on the thread that builds the activity; it toasts the server
	 * message returned by a like request.
	 */
	Handler likeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			Toast.makeText(ItemListActivity.this, bundle.getString("DATA"),
					2000).show();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itemlist);

		finalBitmap = FinalBitmap.create(this);

		// KEY is parsed as an int only for CLASSIFY; KEYWORD, ID and MA all store it unchanged in
		// keyWord, and NEW reads no key.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getString("TYPE").equals("CLASSIFY")) {
			itemGetType = CLASSIFY;
			classifyId = Integer.parseInt(bundle.getString("KEY"));
		} else if (bundle.getString("TYPE").equals("KEYWORD")) {
			itemGetType = KEYWORD;
			keyWord = bundle.getString("KEY");
		} else if (bundle.getString("TYPE").equals("ID")) {
			itemGetType = ID;
			keyWord = bundle.getString("KEY");
		} else if (bundle.getString("TYPE").equals("MA")) {
			itemGetType = KEYMA;
			keyWord = bundle.getString("KEY");
		} else if (bundle.getString("TYPE").equals("NEW")) {
			itemGetType = NEW;
		}

		viewInit();

		// Not cancelable, so it stays up until SetAdapterHandler dismisses it when the first
		// fetch's message arrives.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后……");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new GetItemListThread().start();

	}

	public void viewInit() {
		bottomNum = (TextView) findViewById(R.id.itemlist_bottom_num);
		bottomNum.setText(TempDatas.shoppingCount + "");
		Button shoppingButton = (Button) findViewById(R.id.itemlist_bottom_button);
		shoppingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TempDatas.isFromItem = true;
				finish();
			}
		});

		ImageView backButton = (ImageView) findViewById(R.id.itemlist_imgaeview_backbutton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		itemListView = (XListView) findViewById(R.id.itemlist_listview_itemlist);
		itemListAdapter = new ItemListAdapter();
		itemListView.setAdapter(itemListAdapter);

		// Both pull gestures start off; load-more is turned on only once a page with rows has
		// arrived.
		itemListView.setPullRefreshEnable(false);
		itemListView.setPullLoadEnable(false);

		itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// the list view has a header row, so shift by one
				indexId = position - 1;

				num = 1;

				final AlertDialog.Builder dialog = new AlertDialog.Builder(
						ItemListActivity.this);

				final View dialogView = View.inflate(ItemListActivity.this,
						R.layout.dialog_additem, null);
				Button buttonAdd = (Button) dialogView
						.findViewById(R.id.dialog_shop_add);
				Button buttonDel = (Button) dialogView
						.findViewById(R.id.dialog_shop_del);
				final EditText editNum = (EditText) dialogView
						.findViewById(R.id.dialog_shop_num);

				editNum.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Keeps num in step with typed text; blank, "0" and "00" leave num at its
						// last value.
						if (!editNum.getText().toString().trim().equals("")
								&& !editNum.getText().toString().trim()
										.equals("0")
								&& !editNum.getText().toString().trim()
										.equals("00")) {
							num = Integer.parseInt(editNum.getText().toString());
						}

					}
				});
				buttonAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Rewriting the field fires the text watcher again, and the cursor is
						// moved to the end so further typing appends.
						num++;
						editNum.setText(num + "");
						Editable ea = editNum.getText();
						editNum.setSelection(ea.length());
					}
				});

				buttonDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The minus button never takes num below 1; at 1 a press leaves it at 1
						// and just rewrites the field.
						if (num > 1) {
							num--;
						}
						editNum.setText(num + "");
						Editable ea = editNum.getText();
						editNum.setSelection(ea.length());
					}
				});

				dialog.setView(dialogView);
				dialog.setTitle("提示").setMessage("准备添加几个到购物车?")
						.setNegativeButton("取消", null);
				dialog.setPositiveButton("添加",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialogInterface, int which) {

								// The field is read again here instead of trusting num; empty
								// text, "0", "00" or anything parsing to 0, such as "000", gets an
								// error toast and adds nothing.
								if (editNum.getText().toString().trim()
										.equals("")
										|| editNum.getText().toString().trim()
												.equals("0")
										|| editNum.getText().toString().trim()
												.equals("00")
										|| Integer.parseInt(editNum.getText()
												.toString()) == 0) {
									Toast.makeText(ItemListActivity.this,
											"请正确输入数量", 2000).show();

								} else {
									num = Integer.parseInt(editNum.getText()
											.toString());
									// The order copies id, unit, spec, thumbnail and name from the
									// selected row, and uses the row's price for both price
									// fields.
									OrderDTO orderDTO = new OrderDTO();
									orderDTO.setSpid(itemList.get(indexId)
											.getId());
									orderDTO.setMzspzje(itemList
											.get(indexId).getSpxj());
									orderDTO.setSpdw(itemList.get(indexId)
											.getSpdw());
									orderDTO.setSpgg(itemList.get(indexId)
											.getSpgg());
									orderDTO.setSptp_x(itemList.get(indexId)
											.getSptp_x());
									orderDTO.setSpgmsl(num);
									orderDTO.setSpxj(itemList.get(indexId)
											.getSpxj());
									orderDTO.setSpmc(itemList.get(indexId)
											.getSpmc());

									// The whole cart is scanned for an entry with the same spid; a
									// later match overwrites selectNum, so the last matching entry
									// wins.
									boolean isHave = false;
									int selectNum = 0;
									for (int i = 0; i < TempDatas.shoppingList
											.size(); i++) {
										if (orderDTO.getSpid() == TempDatas
												.shoppingList.get(i).getSpid()) {
											isHave = true;
											selectNum = i;
										}
									}

									// A match adds to the existing quantity, so an entry holding 2
									// plus an input of 3 becomes 5 and shoppingCount stays the
									// same; otherwise the order is appended and the count and
									// badge go up by one.
									if (isHave) {
										TempDatas.shoppingList.get(selectNum)
												.setSpgmsl(
														TempDatas.shoppingList
																.get(selectNum)
																.getSpgmsl()
																+ num);
									} else {
										TempDatas.shoppingList.add(orderDTO);
										TempDatas.shoppingCount++;
										bottomNum.setText(TempDatas.shoppingCount
												+ "");
									}

									Toast.makeText(
											ItemListActivity.this,
											"添加了 " + num + " 个 "
													+ orderDTO.getSpmc()
													+ " 到购物车",
											2000).show();
								}

								// Cleared whether or not the input was accepted, so the next row
								// tap can open a dialog again.
								onDialogShow = false;
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialogInterface, int which) {
								onDialogShow = false;
								dialogInterface.dismiss();
							}
						});

				// With cancel off, the dialog closes only through its two buttons, and both of
				// them clear onDialogShow.
				dialog.setCancelable(false);

				// The builder is set up on every tap but shown only when no add dialog is already
				// open.
				if (!onDialogShow) {
					onDialogShow = true;
					dialog.create().show();
				}
			}
		});

		itemListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Fetches the next page with no progress dialog; SetAdapterHandler appends the
				// rows and calls stopLoadMore when the reply arrives.
				new GetItemListThread().start();
			}
		});

	}

	public class GetItemListThread extends Thread {

		@Override
		public void run() {
			// what defaults to 0, so an empty reply reaches the handler as what 0 with no DATA,
			// and an exception sets it to -1.
			Message msg = new Message();
			HttpUtils httpUtils = new HttpUtils();
			Gson gson = new Gson();
			// Each case sends the shop id, pageNumber and PAGE_SIZE as JSON under "search_data" to
			// an endpoint specific to the mode; NEW sends no keyword, and CLASSIFY sends the
			// category id instead.
			switch (itemGetType) {
			case CLASSIFY:
				PostItemClassifyItemDTO postItemClassifyItemDTO = new PostItemClassifyItemDTO();
				postItemClassifyItemDTO.setMdid(TempDatas.shopId);
				postItemClassifyItemDTO.setFlid(classifyId);
				postItemClassifyItemDTO.setPage_number(pageNumber);
				postItemClassifyItemDTO.setPage_size(PAGE_SIZE);
				String fenleiStr = gson.toJson(postItemClassifyItemDTO);
				try {
					String result = httpUtils
							.myNamePost(
									"http://www.shopserver.example/androidIndexAction!indexSearchSpxxBySjfl.action?",
									"search_data", fenleiStr);
					System.out.println(result);
					if (!result.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("DATA", result);
						msg.setData(bundle);
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.what = -1;
				}
				break;
			case KEYWORD:
				PostItemKeyDTO postItemKeyDTO = new PostItemKeyDTO();
				postItemKeyDTO.setMdid(TempDatas.shopId);
				postItemKeyDTO.setKeyword(keyWord);
				postItemKeyDTO.setPage_number(pageNumber);
				postItemKeyDTO.setPage_size(PAGE_SIZE);
				String guanjianStr = gson.toJson(postItemKeyDTO);
				try {

					System.out.println(guanjianStr);
					String result = httpUtils
							.myNamePost(
									"http://www.shopserver.example/androidIndexAction!indexSearchSpxxByKeyword.action?",
									"search_data", guanjianStr);
					System.out.println(result);
					if (!result.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("DATA", result);
						msg.setData(bundle);
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.what = -1;
				}
				break;
			case NEW:
				PostItemKeyDTO postItemKeyDTO3 = new PostItemKeyDTO();
				postItemKeyDTO3.setMdid(TempDatas.shopId);
				postItemKeyDTO3.setPage_number(pageNumber);
				postItemKeyDTO3.setPage_size(PAGE_SIZE);
				String newStr = gson.toJson(postItemKeyDTO3);
				try {
					String result = httpUtils
							.myNamePost(
									"http://www.shopserver.example/androidIndexAction!indexSearchSpxxByxpbs.action?",
									"search_data", newStr);
					System.out.println(result);
					if (!result.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("DATA", result);
						msg.setData(bundle);
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.what = -1;
				}
				break;
			case ID:
				PostItemKeyDTO postItemKeyDTO4 = new PostItemKeyDTO();
				postItemKeyDTO4.setMdid(TempDatas.shopId);
				postItemKeyDTO4.setKeyword(keyWord);
				postItemKeyDTO4.setPage_number(pageNumber);
				postItemKeyDTO4.setPage_size(PAGE_SIZE);
				String guanjianStr4 = gson.toJson(postItemKeyDTO4);
				try {

					System.out.println(guanjianStr4);
					String result = httpUtils
							.myNamePost(
									"http://www.shopserver.example/androidIndexAction!indexSearchSpxxByspid.action?",
									"search_data", guanjianStr4);
					System.out.println(result);
					if (!result.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("DATA", result);
						msg.setData(bundle);
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.what = -1;
				}
				break;
			case KEYMA:
				PostItemKeyDTO postItemKeyDTO2 = new PostItemKeyDTO();
				postItemKeyDTO2.setMdid(TempDatas.shopId);
				postItemKeyDTO2.setKeyword(keyWord);
				postItemKeyDTO2.setPage_number(pageNumber);
				postItemKeyDTO2.setPage_size(PAGE_SIZE);
				String tiaomaStr = gson.toJson(postItemKeyDTO2);
				try {
					String result = httpUtils
							.myNamePost(
									"http://www.shopserver.example/androidIndexAction!indexSearchSpxxBySptm.action?",
									"search_data", tiaomaStr);
					System.out.println(result);
					if (!result.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("DATA", result);
						msg.setData(bundle);
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.what = -1;
				}
				break;
			default:
				break;
			}

			// Exactly one message is sent per run, even when no case matched, so the progress
			// dialog is always dismissed.
			setAdapterHandler.sendMessage(msg);
		}
	}

	/**
	 * Created as a field of the activity, so it handles messages on the thread that built the
	 * activity and can touch the views directly.
	 */
	public class SetAdapterHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including load-more replies that arrive after the dialog is
			// already gone.
			progressDialog.dismiss();

			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				// An empty reply also arrives here, as a message with no DATA, so a missing DATA
				// reads as empty.
				if (!bundle.getString("DATA", "").equals("")) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<ItemDTO>>() {
					}.getType();
					try {
						// Parses the reply as a JSON array of ItemDTO; if parsing throws, the
						// lists and pageNumber are left unchanged.
						List<ItemDTO> tempList = gson.fromJson(
								bundle.getString("DATA"), type);
						if (tempList.size() != 0) {
							for (int i = 0; i < tempList.size(); i++) {
								System.out.println(tempList.get(i).getSpmc());
								itemList.add(tempList.get(i));
								likeList.add(false);
								// Called once per appended row, so load-more ends up enabled
								// whenever the page brought at least one row.
								itemListView.setPullLoadEnable(true);
							}
						}

						// A page shorter than PAGE_SIZE rows counts as the last page; for example
						// 7 rows shows the end toast and turns load-more off.
						if (tempList.size() < PAGE_SIZE) {
							Toast.makeText(ItemListActivity.this, "已经到底啦", 2000)
									.show();
							itemListView.setPullLoadEnable(false);
						}
						// The top text is hidden once the first page brings rows, and it stays
						// visible when the first page is empty.
						if (pageNumber == 0 && tempList.size() != 0) {
							((TextView) findViewById(R.id.itemlist_top_text))
									.setVisibility(View.GONE);
						}
						itemListAdapter.notifyDataSetChanged();
						// Advances even after a short last page, but load-more is already off by
						// then, so no further request is made.
						pageNumber++;
					} catch (Exception e) {

					}
				}
				// Ends the list footer's loading state whether or not any rows came back.
				itemListView.stopLoadMore();
				break;
			case -1:
				Toast.makeText(ItemListActivity.this, "网络连接错误", 2000).show();
				itemListView.stopLoadMore();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	}

	/**
	 * Reads itemList and likeList directly and inflates a fresh row view on every call, without
	 * reusing convertView.
	 */
	public class ItemListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = View.inflate(ItemListActivity.this,
					R.layout.item_itemlist_itemlist, null);
			final ImageView itemImg = (ImageView) view
					.findViewById(R.id.item_itemlist_imageview_itemimg);
			// The item's thumbnail path is appended to the server base address, and FinalBitmap
			// loads that image into the row.
			finalBitmap.display(itemImg, "http://www.shopserver.example"
					+ itemList.get(position).getSptp_x());
			TextView itemName = (TextView) view
					.findViewById(R.id.item_itemlist_textview_name);
			TextView itemPrice = (TextView) view
					.findViewById(R.id.item_itemlist_textview_price);
			TextView itemChandi = (TextView) view
					.findViewById(R.id.item_itemlist_textview_chandi);
			TextView itemGuige = (TextView) view
					.findViewById(R.id.item_itemlist_textview_guige);

			itemName.setText(itemList.get(position).getSpmc());
			itemPrice.setText(itemList.get(position).getSpxj());
			itemChandi.setText(itemList.get(position).getSccj());
			// Spec and unit are joined with a slash, for example spec 500g and unit bag give
			// "500g/bag".
			itemGuige.setText(itemList.get(position).getSpgg() + "/"
					+ itemList.get(position).getSpdw());
			final ImageView likeButton = (ImageView) view
					.findViewById(R.id.itemlistitem_imageview_like);

			// A liked row's tap only clears its flag locally; no request is sent to the server.
			if (likeList.get(position)) {
				likeButton.setImageResource(R.drawable.ic_action_is_important);
				final int num = position;
				likeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						likeButton
								.setImageResource(R.drawable.ic_action_not_important);
						likeList.set(num, false);
						notifyDataSetChanged();
					}
				});
			} else {
				final int num = position;
				likeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A userId of 0 counts as not logged in, so the user is offered the login
						// screen instead of a like.
						if (TempDatas.userId != 0) {
							likeButton
									.setImageResource(R.drawable.ic_action_is_important);
							// The flag and icon change before the request is made, so the row
							// shows as liked whatever the server replies.
							likeList.set(num, true);

							// Posts a LikeDTO with item, shop and user ids under "scsp_data",
							// reads the reply into requestDTO, and passes its message to
							// likeHandler for a toast; any exception drops the reply silently.
							Thread thread = new Thread() {
								public void run() {
									Gson gson = new Gson();
									LikeDTO likeDTO = new LikeDTO();
									likeDTO.setSp_id(itemList.get(num).getId());
									likeDTO.setMd_id(TempDatas.shopId);
									likeDTO.setYh_id(TempDatas.userId);
									String sms = gson.toJson(likeDTO);
									System.out.println(sms);

									HttpUtils utils = new HttpUtils();
									try {
										String result = utils
												.myNamePost(
														"http://www.shopserver.example/androidIndexAction!index_spsc.action?",
														"scsp_data", sms);
										System.out.println(result);

										requestDTO reDTO = gson.fromJson(
												result, requestDTO.class);

										System.out.println(reDTO.getMassages());

										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putString("DATA",
												reDTO.getMassages());
										msg.setData(bundle);
										likeHandler.sendMessage(msg);
									} catch (Exception e) {

									}

								}
							};
							thread.start();

						} else {
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									ItemListActivity.this);
							dialog.setTitle("提示");
							dialog.setMessage("只有登录后才能收藏\n是否现在登录？");
							dialog.setPositiveButton("现在登录",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int which) {
											Intent intent = new Intent(
													ItemListActivity.this,
													LoginActivity.class);
											startActivity(intent);
										}
									});
							dialog.setNegativeButton("取消", null);
							dialog.create().show();
						}

						// Redraws the list from likeList after either branch, including when only
						// the login dialog was shown.
						notifyDataSetChanged();
					}
				});
			}

			return view;
		}
	}

	/**
	 * Gson target for the like reply; flag and massages are filled from JSON keys of the same
	 * names.
	 */
	class requestDTO {

		String flag;
		String massages;

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getMassages() {
			return massages;
		}

		public void setMassage(String massages) {
			this.massages = massages;
		}

	}

}
