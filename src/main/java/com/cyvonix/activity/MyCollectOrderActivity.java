/*
 * Lists collected orders as groups in an ExpandableListView, paged by a load-more button. Tapping
 * a child opens ItemListActivity with that product's name as a keyword search, and a long press on
 * a row deletes its order from the collection. loadData(what) fetches the page at pageNumber on a
 * new thread and tags the reply with what: 0 appends a page, and 1 replaces the list after a
 * delete. The delete thread reports 2 for success or 3 for failure, and on 2 the handler clears
 * the list, resets pageNumber and calls loadData(1). Every reply goes to MyCollectOrderHandler,
 * which dismisses the progress dialog first.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.adapter.MyCollectOrderAdapter;
import com.cyvonix.dto.Ddxx;
import com.cyvonix.dto.Massage_yhddtj;
import com.cyvonix.dto.SpscDTO;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCollectOrderActivity extends Activity {
	ExpandableListView my_collect_order_elv_order;
	MyCollectOrderAdapter myCollectOrderAdapter;
	List<Ddxx> ddxxList = new ArrayList<Ddxx>();
	MyCollectOrderHandler myCollectOrderHandler = new MyCollectOrderHandler();
	ProgressDialog progressDialog;
	/**
	 * Hidden when tapped and shown again only when a full page arrives.
	 */
	Button loadMore;
	int position;
	int pageNumber = 0;//页数
	int PAGE_SIZE = 10;//每页数量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect_order);
		creatView();
	}
	void creatView()
	{
		ImageView backButton = (ImageView) findViewById(R.id.my_collect_order_backbutton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();					
			}			
		});
		loadMore =(Button) findViewById(R.id.my_collect_order_loadmore);
		
		my_collect_order_elv_order = (ExpandableListView) findViewById(R.id.my_collect_order_elv_order);		
		// The adapter is bound once to ddxxList, which the handler then changes in place.
		myCollectOrderAdapter = new MyCollectOrderAdapter(MyCollectOrderActivity.this, ddxxList);
		my_collect_order_elv_order.setAdapter(myCollectOrderAdapter);
		//长按操作删除
		my_collect_order_elv_order.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The flat row is turned into a packed position and then a group index, so a long
				// press on a child row still selects its parent order.
				position = ExpandableListView.getPackedPositionGroup(my_collect_order_elv_order.getExpandableListPosition(arg2));
				AlertDialog.Builder builder = new AlertDialog.Builder(MyCollectOrderActivity.this);
				builder.setMessage("是否取消收藏?");  
				builder.setPositiveButton ("确定", new DialogInterface.OnClickListener() { 
			          @Override 
			          public void onClick(DialogInterface arg0, int arg1) { 
			        	  new MyCollectOrderDeleteThread().start();			        	  
			          }  
			      }); 
			      builder.setNegativeButton ("关闭", new DialogInterface.OnClickListener() { 
			          @Override 
			          public void onClick(DialogInterface arg0, int arg1) { 
			              arg0.dismiss(); 
			          } 
			      });         
			      builder.create().show();           
				return true;
			}			
		});
		my_collect_order_elv_order.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,	int arg2, int arg3, long arg4) {
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "KEYWORD");
				// arg2 is the group and arg3 the child index; the child's product name is passed
				// as the search keyword.
				bundle.putString("KEY", ddxxList.get(arg2).getSp_list().get(arg3).getSpmc());
				Intent intent2 = new Intent(MyCollectOrderActivity.this,ItemListActivity.class);
				intent2.putExtras(bundle);
				startActivity(intent2);
				return false;
			}			
		});
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后……");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();		
		// The first page is tagged 0 so it is appended.
		loadData(0);
		
		loadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hidden straight away so repeated taps cannot start several requests for the same
				// page.
				arg0.setVisibility(View.GONE);
				loadData(0);
			}
		});
	}
	
	public void loadData(final int what)
	{
		new Thread(new Runnable(){

			@Override
			public void run() {
				Message msg = new Message();
				
				Gson gson = new Gson();
				SpscDTO spsc = new SpscDTO();
				spsc.setFlag(1);//1:搜收藏的订单/2:搜收藏的商品
				spsc.setMd_id(TempDatas.shopId);
				spsc.setPage_number(pageNumber);//页数
				spsc.setPage_size(PAGE_SIZE);//每次返回订单数
				spsc.setYh_id(TempDatas.userId);//user id
	                                        
		        String sms=gson.toJson(spsc);	        
		        HttpUtils utils = new HttpUtils();
         			try {
         				String result=utils.myNamePost("http://www.shop-api.example/androidIndexAction!index_search_yhscdd.action?","search_data", sms);
         				System.out.println("result==================="+result);
             			// The caller's tag is set only on success; failures are sent as -1 with no
             			// data.
             			msg.what = what;
             			Bundle bundle = new Bundle();
             				bundle.putString("DDSC", result);
             				msg.setData(bundle);         			
             			myCollectOrderHandler.sendMessage(msg);
         			} catch(Exception e){
         				e.printStackTrace();
         				myCollectOrderHandler.sendEmptyMessage(-1);
         			}          
			}	        
        }).start();
	}
	
	public class MyCollectOrderDeleteThread extends Thread{

		@Override
		public void run() {
			Message msg = new Message();
			
			Gson gson = new Gson();
			SpscDTO ddsc = new SpscDTO();
			ddsc.setYh_id(TempDatas.userId);//用户ID
			ddsc.setMd_id(TempDatas.shopId);//商铺ID
			// The order id comes from the group chosen by the last long press.
			ddsc.setDd_id(ddxxList.get(position).getId());//订单ID			
			String sms=gson.toJson(ddsc);
	        HttpUtils utils = new HttpUtils();
	        try {
	        	String result=utils.myNamePost("http://www.shop-api.example/androidIndexAction!index_delete_yhscdd.action?","scdd_data", sms);
	        	System.out.println("======================="+result);
	        	Massage_yhddtj message = gson.fromJson(result, Massage_yhddtj.class);
	        	// Flag 1 maps to 2 (reload) and flag 0 maps to 3 (failure toast).
	        	if(message.getFlag()==1)
	        	{
	        		msg.what = 2;
	        	}
	        	else if(message.getFlag()==0)
	        	{
	        		msg.what = 3;
	        	}        	
	        	myCollectOrderHandler.sendMessage(msg);
	        } catch(Exception e){
	        	e.printStackTrace();
	        	// Any exception is shown as a failed un-collect.
	        	myCollectOrderHandler.sendEmptyMessage(3);
	        }        
			super.run();
		}		
	}
	public class MyCollectOrderHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			//进度条关闭
			progressDialog.dismiss();
			
			Gson gson = new Gson();
			// Delete results and -1 carry an empty bundle, so the lookup gives null, Gson returns
			// null and the emptiness check is skipped for them.
			Bundle bundle = msg.getData();//获取json

			System.out.println("================bundle"+bundle.getString("DDSC"));
			Type type=new TypeToken<List<Ddxx>>(){}.getType();
			final List<Ddxx> itemList=gson.fromJson(bundle.getString("DDSC"), type);
			// 删除结果和连接失败的消息不带数据，只对查询结果判断是否为空
			if((itemList==null||itemList.size()==0) && msg.what >= 0 && msg.what < 2){
				// An empty page also skips the switch, so pageNumber is not advanced and the
				// load-more button stays hidden.
				Toast.makeText(MyCollectOrderActivity.this, "当前没有收藏的订单", Toast.LENGTH_LONG).show();
			}else{
				switch (msg.what) {
					//查询订单
					case 0:
						for(int i=0;i<itemList.size();i++){
							ddxxList.add(itemList.get(i));
						}
						// Advanced only after a non-empty page has been added.
						pageNumber++;
						myCollectOrderAdapter.notifyDataSetChanged();
						
						// Only a page of exactly PAGE_SIZE shows the button: 10 of 10 shows it,
						// while 9 leaves it hidden because the tap already hid it.
						if(itemList.size()==PAGE_SIZE)
						loadMore.setVisibility(View.VISIBLE);	
						
						break;
					//删除后重新查询刷新ui
					case 1:
						//清空当前订单
						ddxxList.clear();
						// After a delete the list is replaced by the fresh first page, and
						// pageNumber moves from 0 to 1.
						ddxxList.addAll(itemList);
						pageNumber++;
						myCollectOrderAdapter.notifyDataSetChanged();
						
						if(itemList.size()==PAGE_SIZE)
						loadMore.setVisibility(View.VISIBLE);	
						
						break;
					//删除收藏成功
					case 2:
						ddxxList.clear();
						// Reset before loadData(1) because the request thread reads pageNumber
						// when it builds the query.
						pageNumber = 0;
						loadData(1);//刷新界面
			        	break;
			        //删除收藏失败
					case 3:
						Toast.makeText(MyCollectOrderActivity.this,"取消收藏失败",500).show();
						break;
			        //网络连接失败
					case -1:
						Toast.makeText(MyCollectOrderActivity.this,"网络连接失败",500).show();
						break;
				}
				myCollectOrderAdapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
		
	}
}
