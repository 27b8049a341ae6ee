/*
 * Shows the user's collected goods in a paged load-more list. Tapping a row opens a dialog that
 * adds a chosen quantity of that item to the shared shopping list, and a long press deletes it
 * from the collection. Background threads post JSON requests through HttpUtils and pass the raw
 * reply to MyCollectGoodsHandler as a Message. The handler parses the reply, appends rows to
 * mycollectgoodsList and advances pageNumber. A successful delete clears the list, resets
 * pageNumber to 0 and reloads from the first page, while indexId and position carry the clicked
 * row from the list listeners into the dialog and the delete thread.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.adapter.MyCollectAdapter;
import com.cyvonix.dto.ItemDTO;
import com.cyvonix.dto.LikeDTO;
import com.cyvonix.dto.Massage_yhddtj;
import com.cyvonix.dto.OrderDTO;
import com.cyvonix.dto.SpscDTO;
import com.cyvonix.maxwin.view.XListView;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCollectGoodsActivity extends Activity{
	ProgressDialog progressDialog;//加载
	MyCollectAdapter myCollectAdapter;
	XListView my_collect_goods_lv_goods;
	/**
	 * Quantity shown in the add dialog; reset to 1 each time the dialog opens and kept in step
	 * with the text box by the watcher and the plus/minus buttons.
	 */
	int num = 1;//选择数量
	/**
	 * List index of the tapped row, used later by the dialog's confirm button.
	 */
	int indexId;
	/**
	 * Written on the main thread by the long-click listener and read by MyCollectGoodsDeleteThread
	 * when it builds the request.
	 */
	int position;//被点击item的索引值
	/**
	 * Stops a second add dialog from opening while one is up; only the dialog's two buttons clear
	 * it.
	 */
	boolean onDialogShow = false;
	final int PAGE_SIZE = 10;
	/**
	 * Built during activity construction, so it runs on the main thread's looper, and every UI
	 * change from the worker threads goes through it.
	 */
	MyCollectGoodsHandler myCollectGoodsHandler = new MyCollectGoodsHandler();
	List<ItemDTO> mycollectgoodsList = new ArrayList<ItemDTO>();
	/**
	 * Zero-based page to request next; it only advances once a page reply has been handled.
	 */
	int pageNumber = 0;//页数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect_goods);
		creatView();
	}

	private void creatView() {
		ImageView backButton = (ImageView) findViewById(R.id.my_collect_goods_backbutton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();					
			}	
		});
		my_collect_goods_lv_goods = (XListView) findViewById(R.id.my_collect_goods_lv_goods);
		// Pull-to-refresh stays off; load-more stays on until a short page shows there is nothing
		// left.
		my_collect_goods_lv_goods.setPullRefreshEnable(false);
		my_collect_goods_lv_goods.setPullLoadEnable(true);
		my_collect_goods_lv_goods.setOnItemClickListener(new MyCollectGoodsOnItemClick());
		my_collect_goods_lv_goods.setOnItemLongClickListener(new MyCollectGoodsOnItemLongClick());
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后……");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Shown before the first request; the handler dismisses it on whatever message arrives
		// first.
		progressDialog.show();
		new MyCollectGoodsThread().start();
		
		my_collect_goods_lv_goods.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				
			}
			@Override
			public void onLoadMore() {			
				// Requests the page at the current pageNumber, which the previous reply already
				// advanced.
				new MyCollectGoodsThread().start();				
			}		
		});
	}

	public class MyCollectGoodsThread extends Thread
	{		
		@Override
		public void run() {
			Message msg = new Message();
			
			SpscDTO spsc = new SpscDTO();
			Gson gson = new Gson();
			spsc.setFlag(2);//1:搜收藏的订单/2:搜收藏的商品
			spsc.setMd_id(TempDatas.shopId);
			spsc.setPage_number(pageNumber);//页数
			spsc.setPage_size(PAGE_SIZE);//每次返回数量
			spsc.setYh_id(TempDatas.userId);
                                        
	        String sms=gson.toJson(spsc);	        
	        HttpUtils utils = new HttpUtils();
	        try {
	        	// Any exception here, network or otherwise, sends -1 instead, so the page number
	        	// is not advanced and the same page is retried on the next load-more.
	        	String result=utils.myNamePost("http://www.shop-api.example/androidIndexAction!index_search_yhscsp.action?","search_data", sms);
	        	System.out.println("++++++++++++++++++++++"+result);
	        	Bundle bundle = new Bundle();
				bundle.putString("SPSC", result);
				msg.setData(bundle);		
	        	msg.what=0;
	        	myCollectGoodsHandler.sendMessage(msg);
	        }  catch (Exception e){
                e.printStackTrace();
                myCollectGoodsHandler.sendEmptyMessage(-1);
            }	        
			super.run();
		}	
	}
	
	public class MyCollectGoodsHandler extends Handler
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every message type, including delete results, so a reload after delete
			// needs no extra handling.
			progressDialog.dismiss();
			
			Bundle bundle;		
			
			switch(msg.what){
			//查询收藏商品
			case 0:
				bundle = msg.getData();				
				Gson gson=new Gson();
				//构造类型
				Type type=new TypeToken<List<ItemDTO>>(){}.getType();
				// The reply is read as a JSON array of ItemDTO; a null or empty reply string makes
				// Gson return null rather than an empty list.
				final List<ItemDTO> itemList=gson.fromJson(bundle.getString("SPSC"), type);
				// Created lazily on the first reply and bound to mycollectgoodsList itself, so
				// later appends appear after notifyDataSetChanged.
				if(myCollectAdapter == null)
				{
					myCollectAdapter = new MyCollectAdapter(MyCollectGoodsActivity.this, mycollectgoodsList);
					my_collect_goods_lv_goods.setAdapter(myCollectAdapter);
				}
				if(itemList!=null && itemList.size()!=0)
				{
					for(int i = 0; i<itemList.size(); i++)
					{
						
						System.out.println(itemList.get(i).getSpmc());
						mycollectgoodsList.add(itemList.get(i));
					}	
				}
				
				// A short page means the end: with PAGE_SIZE 10, a reply of 7 items shows the
				// toast and turns load-more off, while exactly 10 keeps it on and the next,
				// possibly empty, page turns it off.
				if(itemList==null || itemList.size() < PAGE_SIZE)
				{
					Toast.makeText(MyCollectGoodsActivity.this, "已经到底啦",Toast.LENGTH_LONG).show();
					my_collect_goods_lv_goods.setPullLoadEnable(false);
				}
				myCollectAdapter.notifyDataSetChanged();
				my_collect_goods_lv_goods.stopLoadMore();
				// Incremented even when the page was empty.
				pageNumber ++;
                break;
			//删除收藏成功
			case 1:
				// After a successful delete the whole list is rebuilt from page 0 with load-more
				// re-enabled, rather than removing just the one row.
				mycollectgoodsList.clear();
				myCollectAdapter.notifyDataSetChanged();
				my_collect_goods_lv_goods.setPullLoadEnable(true);
				pageNumber = 0;
				new MyCollectGoodsThread().start();
				
				break;
			//删除收藏失败
			case 2:
				// Reached both when the server reports failure and when the delete thread throws.
				Toast.makeText(MyCollectGoodsActivity.this,"操作异常",500).show();
				break;
			//网络连接失败
			case -1:
				Toast.makeText(MyCollectGoodsActivity.this,"网络连接失败",500).show();
				break;
			}
			super.handleMessage(msg);
		}
	
	}

	public class MyCollectGoodsOnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The clicked row minus one gives the list index, so row 1 maps to item 0.
			indexId = arg2-1;
			num = 1;
			AlertDialog.Builder dialog = new AlertDialog.Builder(MyCollectGoodsActivity.this);
			View dialogView = View.inflate(MyCollectGoodsActivity.this,R.layout.dialog_additem, null);
			Button buttonAdd = (Button)dialogView.findViewById(R.id.dialog_shop_add);
			Button buttonDel = (Button)dialogView.findViewById(R.id.dialog_shop_del);
			final EditText editNum = (EditText)dialogView.findViewById(R.id.dialog_shop_num);
			editNum.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
					
				}
				@Override
				public void afterTextChanged(Editable arg0) {
					// Updates num only when the box is not blank, "0" or "00", so clearing the box
					// keeps the last good quantity.
					if(!editNum.getText().toString().trim().equals("") 
							&& !editNum.getText().toString().trim().equals("0") 
							&& !editNum.getText().toString().trim().equals("00"))
					{
						num = Integer.parseInt(editNum.getText().toString());
					}
				}
			});
			buttonAdd.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Rewriting the text fires afterTextChanged, which parses the same value back
					// into num; the cursor is then moved to the end.
					num++;
					editNum.setText(num+"");
					Editable ea = editNum.getText();
					editNum.setSelection(ea.length());
				}				
			});
			buttonDel.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// The minus button stops at 1, so the quantity never drops below one.
					if(num>1)
					{
						num--;
					}
					editNum.setText(num+"");
					Editable ea = editNum.getText();
					editNum.setSelection(ea.length());
				}				
			});
			dialog.setView(dialogView);
			dialog.setTitle("提示")
			.setMessage("准备添加几个到购物车?")
			.setNegativeButton("取消",null);
			dialog.setPositiveButton("添加", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// The same check is repeated on confirm, and num is re-read from the box so
					// typed values win over button presses.
					if(!editNum.getText().toString().trim().equals("") 
							&& !editNum.getText().toString().trim().equals("0") 
							&& !editNum.getText().toString().trim().equals("00"))
					{
						num=Integer.parseInt(editNum.getText().toString());
						OrderDTO orderDTO = new OrderDTO();
						//商品id
						orderDTO.setSpid(mycollectgoodsList.get(indexId).getId());
						orderDTO.setMzspzje(mycollectgoodsList.get(indexId).getSpxj());
						//商品单位
						orderDTO.setSpdw(mycollectgoodsList.get(indexId).getSpdw());
						//商品规格
						orderDTO.setSpgg(mycollectgoodsList.get(indexId).getSpgg());
						//商品图片	
						orderDTO.setSptp_x(mycollectgoodsList.get(indexId).getSptp_x());
						//购买数量
						orderDTO.setSpgmsl(num);
						orderDTO.setSpxj(mycollectgoodsList.get(indexId).getSpxj());
						orderDTO.setSpmc(mycollectgoodsList.get(indexId).getSpmc());
						//检查购物车是否已经存在商品
						boolean isHave = false;
						int selectNum = 0;
						// Scans the whole cart for an entry with the same spid; if there are
						// several, the last match is the one updated.
						for(int i=0 ; i<TempDatas.shoppingList.size() ; i++)
						{
							if(orderDTO.getSpid() == TempDatas.shoppingList.get(i).getSpid())
							{
								isHave = true;
								selectNum = i;
							}
						}
						if(isHave)
						{
							// An existing cart entry gets the new quantity added, so 3 in the cart
							// plus 2 here gives 5, and shoppingCount is unchanged.
							TempDatas.shoppingList.get(selectNum).setSpgmsl(TempDatas.shoppingList.get(selectNum).getSpgmsl()+num);							
						}
						else
						{
							TempDatas.shoppingList.add(orderDTO);
							// shoppingCount grows only when a new product line is appended, so it
							// counts distinct products rather than units.
							TempDatas.shoppingCount ++;
						}
						
						Toast.makeText(MyCollectGoodsActivity.this, "添加了 "+num+" 个 "+orderDTO.getSpmc()+" 到购物车", 2000).show();
					}
					else
					{
						Toast.makeText(MyCollectGoodsActivity.this, "请正确输入数量", 2000).show();
					}	
					// Cleared whether or not the quantity was valid, so the next tap can open a
					// dialog again.
					onDialogShow = false;
				}				
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onDialogShow = false;
					dialog.dismiss();
					
				}
			});
			// Without cancel-on-back, the only ways to close the dialog are the two buttons that
			// reset onDialogShow.
			dialog.setCancelable(false);
			if(!onDialogShow)
			{
				onDialogShow = true;
				dialog.create().show();
			}

			
		}	
	}
	
	public class MyCollectGoodsOnItemLongClick implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// Row minus one, as for taps, stored for the delete thread.
			position = arg2-1;
			AlertDialog.Builder builder = new AlertDialog.Builder(MyCollectGoodsActivity.this);
			builder.setMessage("确定要删除收藏？");  
			builder.setPositiveButton ("确定", new DialogInterface.OnClickListener() { 
		          @Override 
		          public void onClick(DialogInterface arg0, int arg1) { 
		        	  new MyCollectGoodsDeleteThread().start();
		        	  arg0.dismiss(); 
		          }  
		      }); 
		      builder.setNegativeButton ("取消", new DialogInterface.OnClickListener() { 
		          @Override 
		          public void onClick(DialogInterface arg0, int arg1) { 
		              arg0.dismiss(); 
		          } 
		      });         
		      builder.create().show();           
		      return true; 
		}
	}
	
	public class MyCollectGoodsDeleteThread extends Thread{

		@Override
		public void run() {
			Message msg = new Message();
			
			Gson gson = new Gson();
			LikeDTO like = new LikeDTO();
			like.setMd_id(TempDatas.shopId);//商铺ID
			like.setYh_id(TempDatas.userId);//用户ID
			// Reads the item chosen by the last long press.
			like.setSp_id(mycollectgoodsList.get(position).getId());			
			String sms=gson.toJson(like);
	        HttpUtils utils = new HttpUtils();
	        try {
	        	String result=utils.myNamePost("http://www.shop-api.example/androidIndexAction!index_delete_yhscsp.action?","scsp_data", sms);
	        	System.out.println("==================="+result);
	        	// Server flag 1 becomes message 1, which triggers a reload, and flag 0 becomes
	        	// message 2, a failure toast.
	        	Massage_yhddtj message = gson.fromJson(result, Massage_yhddtj.class);         	
	        	if(message.getFlag() == 1)
	        	{
	        		msg.what = 1;	        		
	        	}
	        	else if(message.getFlag() == 0)
	        	{
	        		msg.what = 2;
	        	}
	        	myCollectGoodsHandler.sendMessage(msg);
	        } catch(Exception e){
	        	e.printStackTrace();
	        	// Any exception is reported as a delete failure, not as a network failure.
	        	myCollectGoodsHandler.sendEmptyMessage(2);
	        }        
			super.run();
		}		
	}

}
