/*
 * Runs the shop's home screen: a grid of items from TempDatas.homeItemList with a dialog that adds
 * a chosen quantity to the shared TempDatas.shoppingList, plus a seven-page image carousel. A
 * worker thread waits until TempDatas.shopId is nonzero, then fills each page from a per-shop
 * folder under the external cache dir or downloads the image and saves it there. A second thread
 * sends message 1 every 10 ms, and the handler replaces the layout with the pager once that folder
 * lists exactly seven files. The pager then auto-advances through message 0. Shortcut buttons
 * switch to the classify fragment or open order and collection screens, and send the user to login
 * when TempDatas.isLogin is false.
 */
package com.cyvonix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.activity.ItemListActivity;
import com.cyvonix.activity.LoginActivity;
import com.cyvonix.activity.MyCollectGoodsActivity;
import com.cyvonix.activity.MyCollectOrderActivity;
import com.cyvonix.activity.MyOrderActivity;
import com.cyvonix.dto.ItemDTO;
import com.cyvonix.dto.OrderDTO;
import com.cyvonix.utils.ImageLoader;
import com.cyvonix.utils.TempDatas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("InflateParams")
public class HomeFragment extends Fragment implements OnClickListener{
	/**
	 * Keys are full file paths built in onCreateView. Being static, entries outlive this fragment
	 * instance, and a null bitmap is stored if decoding fails.
	 */
	public static Map<String,Bitmap> cacheMap = new HashMap<String,Bitmap>();	//缓存轮播图片的容器
	/**
	 * Reset to 1 each time a grid item is tapped, and kept in step with the dialog's text field by
	 * the watcher and the +/- buttons.
	 */
	int num = 1;	//购物车中添加商品数量
	View thisView;
	/**
	 * Position of the last tapped grid item, read by the dialog's confirm button to pick the item
	 * from itemList.
	 */
	int indexId;
	/**
	 * True while the add-to-cart dialog is open, so further taps do not show a second one; only
	 * the dialog's two buttons reset it.
	 */
	boolean onDialogShow = false;
	/**
	 * Same list object as TempDatas.homeItemList, assigned in onCreate; both the grid adapter and
	 * the dialog index into it.
	 */
	List<ItemDTO> itemList;
	/**
	 * Created in onCreate and used by HomeAdapter to fetch item thumbnails by URL.
	 */
	FinalBitmap finalBitmap;
	
//	<----------------------------ViewPage Start------------------------------------------------------------------------------------------------------------------------------>
	
	LayoutInflater lif;
	/**
	 * Pager layout built by viewpageLoading, and shown only once all seven carousel images are
	 * cached.
	 */
	View viewpage;
	RelativeLayout mainLayout;
	PagerAdapter pad;
	/**
	 * The seven indicator buttons, in page order, so index i marks pager position i.
	 */
	List<Button> list;
	ImageView iv1,iv2,iv3,iv4,iv5,iv6,iv7;
	Button btn1,btn2,btn3,btn4,btn5,btn6,btn7;
	/**
	 * The seven page views, in the same order as the indicator buttons.
	 */
	List<View> listview;
	/**
	 * Scratch copy of the pager position, used by the handler when advancing.
	 */
	int current;
	ViewPager vp;
	/**
	 * Inflated in onCreateView before the loader thread starts, so that thread can put images into
	 * them.
	 */
	View view1 , view2 ,view3 , view4 ,view5 , view6 , view7;	
	
//	<-----------------------------判断网络加载图片--------------------------------------------------------------------------------------------------------------------------->	
	ImageLoader loader = new ImageLoader();
	/**
	 * Per-shop cache folder. Its file count is the signal the handler waits for before showing the
	 * pager.
	 */
	File fileFlag;  //读取文件
	/**
	 * Stays true until the pager has been shown; the 10 ms polling thread loops on it and the
	 * handler clears it.
	 */
	boolean flag = true;
	/**
	 * Keeps the loader thread waiting until TempDatas.shopId is nonzero, then is cleared so the
	 * thread's work runs once.
	 */
	boolean flagId = true;
	/**
	 * Loading overlay, added only when the cache folder does not already list seven files.
	 */
	View progress;
//	<---------------------------------------Create Start------------------------------------------------------------------------------------------------------------------------>	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// viewInit runs on the freshly inflated layout, before the carousel pages are built, so
		// the grid and shortcut buttons are wired first.
		thisView=inflater.inflate(R.layout.fragment_home, container, false);
		viewInit(thisView,inflater);
		mainLayout=(RelativeLayout) thisView.findViewById(R.id.mainLayout);
		lif=inflater;
		// Each carousel page is its own layout holding one ImageView. Each image view uses this
		// fragment as its click listener, and onClick tells them apart by id.
		view1 = lif.inflate(R.layout.view1, null);
		view2 = lif.inflate(R.layout.view2, null);
		view3 = lif.inflate(R.layout.view3, null);
		view4 = lif.inflate(R.layout.view4, null);
		view5 = lif.inflate(R.layout.view5, null);
		view6 = lif.inflate(R.layout.view6, null);
		view7 = lif.inflate(R.layout.view7, null);
		iv1 = (ImageView) view1.findViewById(R.id.view1);
		iv2 = (ImageView) view2.findViewById(R.id.view2);
		iv3 = (ImageView) view3.findViewById(R.id.view3);
		iv4 = (ImageView) view4.findViewById(R.id.view4);
		iv5 = (ImageView) view5.findViewById(R.id.view5);
		iv6 = (ImageView) view6.findViewById(R.id.view6);
		iv7 = (ImageView) view7.findViewById(R.id.view7);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);
		
		
		
//		<---------------判断无网进度条Start--------------------------------------------------------------------------------------------------------------------------------------------->		
		fileFlag = new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/");
		// The folder path is external cache dir + "/" + shopId + "/". mkdir creates only the last
		// level of that path.
		if(!fileFlag.exists()){
			fileFlag.mkdir();
		}
		
		// list() returns null when the path is not a readable directory. For example, with 5
		// cached images the overlay is shown; with 7 it is skipped, but the pager still appears
		// only after the handler sees the count.
		if(fileFlag.list() == null || fileFlag.list().length != 7){
			progress = lif.inflate(R.layout.progress, null);
			TextView textview = (TextView) progress.findViewById(R.id.tv_progress);
			textview.setText("正在加载...");
			mainLayout.addView(progress);
		}	
		
		// Prints the number of carousel entries and each image path to standard output.
		System.out.println("=------"+TempDatas.homeViewPagerList.size());
		for(int i=0;i<TempDatas.homeViewPagerList.size();i++){
			System.out.println(TempDatas.homeViewPagerList.get(i).getLogslt());
		}
		
		// The loop spins with no sleep while shopId is 0. Once it is set, the body runs once, and
		// the loop ends after the 500 ms pause because flagId is false.
		new Thread(){
			public void run(){
				while(flagId){
					if(TempDatas.shopId != 0){
						flagId = false;
						try {
							// For each of the seven entries, the local name is the last path
							// segment of getLogslt. For example, "/up/a/b.jpg" gives
							// <cache>/<shopId>/b.jpg. If that file exists it is decoded through
							// imagviewLoading; otherwise it is fetched from the site base plus
							// "/up/a/b.jpg" and saved under that name.
							if(new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(0).getLogslt()))!=null
									&& new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(0).getLogslt())).exists()){
								imagviewLoading(iv1, getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(0).getLogslt()));
							}else{
								loadImage("http://www.storefront.example"+TempDatas.homeViewPagerList.get(0).getLogslt(),view1,R.id.view1,cutAdress(TempDatas.homeViewPagerList.get(0).getLogslt()));
							}
							if(new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(1).getLogslt()))!=null
									&& new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(1).getLogslt())).exists()){
								imagviewLoading(iv2, getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(1).getLogslt()));
							}else{
								loadImage("http://www.storefront.example"+TempDatas.homeViewPagerList.get(1).getLogslt(),view2,R.id.view2,cutAdress(TempDatas.homeViewPagerList.get(1).getLogslt()));
							}
							if(new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(2).getLogslt()))!=null
									&& new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(2).getLogslt())).exists()){
								imagviewLoading(iv3, getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(2).getLogslt()));
							}else{
								loadImage("http://www.storefront.example"+TempDatas.homeViewPagerList.get(2).getLogslt(),view3,R.id.view3,cutAdress(TempDatas.homeViewPagerList.get(2).getLogslt()));
							}
							if(new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(3).getLogslt()))!=null
									&& new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(3).getLogslt())).exists()){
								imagviewLoading(iv4, getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(3).getLogslt()));
							}else{
								loadImage("http://www.storefront.example"+TempDatas.homeViewPagerList.get(3).getLogslt(),view4,R.id.view4,cutAdress(TempDatas.homeViewPagerList.get(3).getLogslt()));
							}
							if(new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(4).getLogslt()))!=null
									&& new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(4).getLogslt())).exists()){
								imagviewLoading(iv5, getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(4).getLogslt()));
							}else{
								loadImage("http://www.storefront.example"+TempDatas.homeViewPagerList.get(4).getLogslt(),view5,R.id.view5,cutAdress(TempDatas.homeViewPagerList.get(4).getLogslt()));
							}
							if(new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(5).getLogslt()))!=null
									&& new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(5).getLogslt())).exists()){
								imagviewLoading(iv6, getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(5).getLogslt()));
							}else{
								loadImage("http://www.storefront.example"+TempDatas.homeViewPagerList.get(5).getLogslt(),view6,R.id.view6,cutAdress(TempDatas.homeViewPagerList.get(5).getLogslt()));
							}
							if(new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(6).getLogslt()))!=null
									&& new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(6).getLogslt())).exists()){
								imagviewLoading(iv7, getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/"+cutAdress(TempDatas.homeViewPagerList.get(6).getLogslt()));
							}else{
								loadImage("http://www.storefront.example"+TempDatas.homeViewPagerList.get(6).getLogslt(),view7,R.id.view7,cutAdress(TempDatas.homeViewPagerList.get(6).getLogslt()));
							}
						} catch (Exception e) {
						}
						// Any exception above, such as fewer than seven list entries, is swallowed
						// and skips the remaining pages, but this polling thread still starts. It
						// posts message 1 about every 10 ms until the handler clears flag.
						new Thread(){
							public void run(){
								while(flag){
									if(flag){
										sleepTime(10);
										hand.sendEmptyMessage(1);
									}
								}
							}
						}.start();
						// Short pause before the outer loop re-checks flagId, which is now false,
						// and exits.
						sleepTime(500);
					}
				}
			}
		}.start();
		
//		<--------------判断无网进度条End--------------------------------------------------------------------------------
		return thisView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate runs before onCreateView, so itemList and finalBitmap are ready when viewInit
		// builds HomeAdapter.
		itemList=TempDatas.homeItemList;
		finalBitmap=FinalBitmap.create(getActivity());
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Wires the four shortcut buttons and the item grid on the inflated home layout. The inflater
	 * is passed on to the grid adapter.
	 */
	private void viewInit(View view, LayoutInflater inflater){
		
		// 绑定点击事件
		Button buttonFenlei = (Button) view.findViewById(R.id.home_button_fenlei);
		Button buttonXinpin = (Button) view.findViewById(R.id.home_button_xinpin);
		Button buttonDingdan = (Button) view.findViewById(R.id.home_button_dingdan);
		Button buttonShoucang = (Button) view.findViewById(R.id.home_button_shoucang);
		buttonFenlei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Case 2 in changeFragment is the classify tab.
				changeFragment(2);
			}
		});
		buttonXinpin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the item list in "NEW" mode; no login is needed here, unlike the order and
				// collection buttons.
				Intent intentToSearch=new Intent(getActivity(),ItemListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("TYPE", "NEW");
				intentToSearch.putExtras(bundle);
				startActivity(intentToSearch);
			}
		});
		buttonDingdan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without login, a toast is shown and LoginActivity is opened instead of the order
				// list.
				if(TempDatas.isLogin){
					Intent intent=new Intent(getActivity(),MyOrderActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "尚未登录，请您登录后重试！", 2000).show();
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		buttonShoucang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TempDatas.isLogin){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
					// Item index 0 opens the goods collection and index 1 opens the order
					// collection; any other index does nothing.
					builder.setItems(new String[]{"商品收藏","订单收藏"}, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog2, int which) {
							switch (which) {
							case 0:
								Intent intent=new Intent(getActivity(),MyCollectGoodsActivity.class);
								startActivity(intent);
								break;
							case 1:
								Intent intent2=new Intent(getActivity(),MyCollectOrderActivity.class);
								startActivity(intent2);
								break;
							default:
								break;
							}
						}
					});  
					builder.create().show(); 
					
				}else{
					Toast.makeText(getActivity(), "尚未登录，请您登录后重试！", 2000).show();
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		GridView itemListView = (GridView)view.findViewById(R.id.home_gridlayout_itemlist);
		itemListView.setAdapter(new HomeAdapter(inflater));
		itemListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A fresh dialog view is built on every tap, with the quantity reset to 1 for the
				// newly chosen item.
				indexId=position;
				num=1;
				AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
				View mView=View.inflate(getActivity(), R.layout.dialog_additem, null);  
				 Button buttonAdd=(Button) mView.findViewById(R.id.dialog_shop_add);
				 Button buttonDel=(Button) mView.findViewById(R.id.dialog_shop_del);
				 final EditText editNum=(EditText) mView.findViewById(R.id.dialog_shop_num);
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
						// Blank, "0" and "00" leave num unchanged; any other text goes through
						// parseInt. For example, typing "12" sets num to 12, and "+" then makes it
						// 13.
						if(editNum.getText().toString().trim().equals("")||
								editNum.getText().toString().trim().equals("0")||
								editNum.getText().toString().trim().equals("00")){
						}else{
							num=Integer.parseInt(editNum.getText().toString());
						}
					}
				});
				buttonAdd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Writing num back into the field fires the watcher again, which parses
						// the same value. The cursor is then moved to the end.
						num+=1;
    					editNum.setText(num+"");
    					Editable ea=editNum.getText();
    					int j=ea.length();
    					editNum.setSelection(j); 
					}
				});
				buttonDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The "-" button never takes the quantity below 1.
						if(num>1){
							num-=1;
						}
    					editNum.setText(num+"");
    					Editable ea=editNum.getText();
    					int j=ea.length();
    					editNum.setSelection(j); 
					}
				});
				dialog.setView(mView); 
				dialog.setTitle("准备添加几个到购物车?");
				dialog.setPositiveButton("添加", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The || order means parseInt is reached only for text other than "", "0"
						// and "00". Any value that parses to 0, such as "000", is also rejected
						// with a toast and nothing is added.
						if(editNum.getText().toString().trim().equals("")||
								editNum.getText().toString().trim().equals("0")||
								editNum.getText().toString().trim().equals("00")||
								Integer.parseInt(editNum.getText().toString())==0){
							Toast.makeText(getActivity(), "请正确输入数量", 2000).show();
						}else{
							num=Integer.parseInt(editNum.getText().toString());
							// A cart line is built from the tapped item, with its unit price
							// stored both as mzspzje and as spxj.
							OrderDTO orderDTO=new OrderDTO();
							orderDTO.setSpid(itemList.get(indexId).getId());
							orderDTO.setMzspzje(itemList.get(indexId).getSpxj());
							orderDTO.setSpdw(itemList.get(indexId).getSpdw());
							orderDTO.setSpgg(itemList.get(indexId).getSpgg());
							orderDTO.setSptp_x(itemList.get(indexId).getSptp_x());
							orderDTO.setSpgmsl(num);
							orderDTO.setSpxj(itemList.get(indexId).getSpxj());
							orderDTO.setSpmc(itemList.get(indexId).getSpmc());
							boolean isHave=false;
							int selectNum=0;
							// Linear scan for a line with the same spid; if several match, the
							// last matching index is used.
							for (int i = 0; i < TempDatas.shoppingList.size(); i++) {
								if(orderDTO.getSpid()==TempDatas.shoppingList.get(i).getSpid()){
									isHave=true;
									selectNum=i;
								}
							}
							// A repeat item only raises that line's quantity. shoppingCount and
							// the broadcast change only for a new line. For example, adding 2 and
							// then 3 of one item gives one line of 5 and a count raised once.
							if(isHave){
								TempDatas.shoppingList.get(selectNum).setSpgmsl(TempDatas.shoppingList.get(selectNum).getSpgmsl()+num);
							}else{
								TempDatas.shoppingList.add(orderDTO);
								TempDatas.shoppingCount++;
								changeShopCount();
							}
							Toast.makeText(getActivity(), "添加了 "+num+" 个 "+orderDTO.getSpmc()+" 到购物车", 2000).show();
						}
						// Cleared in both branches, since the positive button closes the dialog
						// even when the quantity is rejected.
						onDialogShow=false;
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) { 
						onDialogShow=false;
						dialog.dismiss();
					}  
				});
				// With cancel disabled, back or an outside touch cannot close the dialog, so
				// onDialogShow is reset only through its two buttons.
				dialog.setCancelable(false);
				// Only one dialog is shown at a time; a tap while one is open builds a dialog that
				// is never shown.
				if(!onDialogShow){
					onDialogShow=true;
					dialog.create().show();
				}
			}
		});
		
		
	}

	
//	<-------------------------ViewPage Home Start--------------------------------------------------------------------------------------------------------------------------------------->
	
	
	
	public class HomeAdapter extends BaseAdapter{
		/**
		 * Grid adapter over the fragment's itemList. The list is read on every call, so its
		 * current size and contents drive the grid.
		 */
		LayoutInflater inflater;
		public HomeAdapter(LayoutInflater inflater){
			this.inflater=inflater;
		}
		@Override
		public int getCount() {
			// The row count is the live size of the shared item list.
			return itemList.size();
		}
		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}
		@SuppressLint({ "ViewHolder", "InflateParams" }) @Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated on each call. The thumbnail URL is the site base plus
			// getSptp_x, loaded through finalBitmap.
			view=inflater.inflate(R.layout.item_home_listitem, null);
			ImageView itemImg=(ImageView) view.findViewById(R.id.item_home_list_itemimg);
			finalBitmap.display(itemImg, "http://www.storefront.example"+itemList.get(position).getSptp_x());
			TextView itemName=(TextView) view.findViewById(R.id.item_home_list_itemname);
			TextView itemPrice=(TextView) view.findViewById(R.id.item_home_list_itemprice);
			itemName.setText(itemList.get(position).getSpmc());
			// The price is shown with a yuan sign in front of getSpxj.
			itemPrice.setText("￥"+itemList.get(position).getSpxj());
			return view;
		}
		
	}
	
	   /**
	    * On a worker thread, decodes the image at imageUrl and shows it in the ImageView with the
	    * given id inside view. It then opens the URL again and copies the raw bytes to the shop
	    * cache folder as viewName. The saved files are what the handler counts before showing the
	    * pager.
	    */
	   private void loadImage(final String imageUrl , final View view , final int id , final String viewName){  
	        new Thread(){  
	            public void run(){  
	                try {  
	                    URL url = new URL(imageUrl);  
	                    InputStream is = url.openStream();  
	                    final Bitmap tempBitmap = BitmapFactory.decodeStream(is);
	                    // hand belongs to the looper of the thread that built the fragment, so the
	                    // ImageView is updated there and not on this worker.
	                    hand.post(new Runnable(){
	                        public void run(){
	                            ((ImageView)view.findViewById(id)).setImageBitmap(tempBitmap);
	                        }
	                    });
	                    
	                    // A second stream is opened for the copy, so the cached file holds the
	                    // server's bytes rather than a re-encoded bitmap.
	                    is.close();
						is = url.openStream();
						File file = new File(getActivity().getExternalCacheDir()+"/"+TempDatas.shopId+"/" +viewName);
						// An existing file is left as it is and is not overwritten.
						if(!file.exists()){
							file.createNewFile();
							FileOutputStream fos = new FileOutputStream(file);
							// Copies in 1024-byte chunks; the loop stops when read returns 0 or
							// -1.
							byte[] buff = new byte[1024];
							int temp = 0;
							try{
								while( (temp = is.read(buff)) > 0 ){
									fos.write( buff , 0 , temp );
								}
							}catch(Exception e){
								// A copy cut off partway is not kept, so a later start fetches it again.
								fos.close();
								file.delete();
								is.close();
								// The rethrown error reaches the outer catch, which only prints
								// it.
								throw e;
							}
							fos.close();
						}
						is.close();
						
	                } catch (Exception e) {  
	                    e.printStackTrace();
	                }  
	            }  
	        }.start();  
	    }  
	
	
	/**
	 * Called by the handler once seven images are cached. Builds the pager with the seven pages
	 * and indicators in matching order, highlights the first indicator, and starts the
	 * auto-advance thread.
	 */
	private View viewpageLoading(){
		
    	viewpage = lif.inflate(R.layout.viewpage, null);
		vp = (ViewPager) viewpage.findViewById(R.id.vp);
		btn1 = (Button) viewpage.findViewById(R.id.btn1);
		btn2 = (Button) viewpage.findViewById(R.id.btn2);
		btn3 = (Button) viewpage.findViewById(R.id.btn3);
		btn4 = (Button) viewpage.findViewById(R.id.btn4);
		btn5 = (Button) viewpage.findViewById(R.id.btn5);
		btn6 = (Button) viewpage.findViewById(R.id.btn6);
		btn7 = (Button) viewpage.findViewById(R.id.btn7);
		listview = new ArrayList<View>();
		listview.add(view1);
		listview.add(view2);
		listview.add(view3);
		listview.add(view4);
		listview.add(view5);
		listview.add(view6);
		listview.add(view7);
		
		list = new ArrayList<Button>();
		list.add(btn1);
		list.add(btn2);
		list.add(btn3);
		list.add(btn4);
		list.add(btn5);
		list.add(btn6);
		list.add(btn7);
		list.get(0).setBackgroundResource(R.drawable.userd);
		
		// The pages are the fixed view instances. Each is added to the pager when instantiated and
		// removed when destroyed, and isViewFromObject matches by identity because the page object
		// is the view itself.
		pad = new PagerAdapter() {	
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}		
			@Override
			public int getCount() {
				return listview.size();
			}		
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(listview.get(position));
			}			
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(listview.get(position));
				return listview.get(position);
			}
		};		
		vp.setAdapter(pad);
		
		/*
		 * 判断当前轮播图	5秒自动轮播
		 */
		new Thread(){
			public void run(){
				while(getActivity()!=null){
					// The auto-advance interval is 5000 ms; the pager is read and moved by the
					// handler on the main thread. The loop ends once the fragment has left its
					// activity.
					sleepTime(5000);
					// Message 0 makes the handler move to the next page, wrapping round.
					hand.sendEmptyMessage(0);
				}
			}
		}.start();
		
		// On every page change all indicators are reset first, then only the selected position is
		// highlighted.
		vp.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				startAll(list);
				list.get(position).setBackgroundResource(R.drawable.userd);
				vp.getAdapter().notifyDataSetChanged();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int position) {
				
			}
		});
		return viewpage;
	}
	
	/**
	 * An interrupt is printed and swallowed, so the calling loops keep running.
	 */
	public void sleepTime(long millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * list 转为 nouser shape
	 */
	public void startAll(List<Button> list){
		// Used by the page listener before the selected indicator is highlighted.
		for(int i=0;i< list.size();i++){
				list.get(i).setBackgroundResource(R.drawable.nousered);
		}
	}
	
	
	/*
	 * 根据图片名称动态加载view的图片
	 * */
	public void imagviewLoading(ImageView iv,String fileName){
		// The first call for a path decodes the file and caches the result, and later calls reuse
		// the cached bitmap. decodeFile yields null for a missing or undecodable file, and that
		// null is shown and cached too.
		Bitmap bm ;
		if(cacheMap.containsKey(fileName)){
			bm = cacheMap.get(fileName);
			iv.setImageBitmap(bm);
		}else{
			bm = null;
			try {
				bm = BitmapFactory.decodeFile(fileName);   
			} catch (Exception e) {
				e.printStackTrace();
			}
			iv.setImageBitmap(bm);
			cacheMap.put(fileName, bm);
		}
	}
	
	/**
	 * Handles carousel page taps. Pages 1 and 2 do nothing. Pages 3–7 open the item list in "ID"
	 * mode, with KEY set to the number after "=" in that page's getLogurl; for example,
	 * "list?id=42" gives "42".
	 */
	public void onClick(View view) {
		Intent intent2 = new Intent(getActivity(), ItemListActivity.class);
		final Bundle bundle = new Bundle();
		// The bundle is filled before the id checks but is attached only in the branches that
		// start the activity.
		bundle.putString("TYPE", "ID");
		if(view.getId() == R.id.view1 || view.getId() == R.id.view2){
		}else if(view.getId() == R.id.view3){
			bundle.putString("KEY", cutUrl(TempDatas.homeViewPagerList.get(2).getLogurl())+"");
			intent2.putExtras(bundle);
			startActivity(intent2);
		}else if(view.getId() == R.id.view4){
			bundle.putString("KEY", cutUrl(TempDatas.homeViewPagerList.get(3).getLogurl())+"");
			intent2.putExtras(bundle);
			startActivity(intent2);
		}else if(view.getId() == R.id.view5){
			bundle.putString("KEY", cutUrl(TempDatas.homeViewPagerList.get(4).getLogurl())+"");
			intent2.putExtras(bundle);
			startActivity(intent2);
		}else if(view.getId() == R.id.view6){
			bundle.putString("KEY", cutUrl(TempDatas.homeViewPagerList.get(5).getLogurl())+"");
			intent2.putExtras(bundle);
			startActivity(intent2);
		}else if(view.getId() == R.id.view7){
			bundle.putString("KEY", cutUrl(TempDatas.homeViewPagerList.get(6).getLogurl())+"");
			intent2.putExtras(bundle);
			startActivity(intent2);
		}
	}
	
//	<----------------------------------------------------------------ViewPage Home End-------------------------------------------------->
	public void changeFragment(int n){
		// Only n = 2 is handled; any other n leaves fragment null when it reaches replace.
		Fragment fragment = null;
		FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.fragment_container);
		
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		// 底部页面按钮
		ImageView btn_homepager = (ImageView) getActivity().findViewById(R.id.btn_homepager);
		// Both icons live in the host activity's bottom bar. The home icon is set to its
		// unselected image before the chosen tab is marked.
		ImageView btn_classify = (ImageView) getActivity().findViewById(R.id.btn_classify);
		
		//--首页
		btn_homepager.setImageResource(R.drawable.main_bottom_homepager_n);
		
		switch (n) {
		case 2:
			btn_classify.setImageResource(R.drawable.main_bottom_classify_p);
			// Records the active tab in the shared TempDatas state.
			TempDatas.nowFragment = 2; 
			
			// ClassifyFragment is shown if its data is already loaded; otherwise LoadingFragment
			// is shown. The container's views are cleared in either case.
			if(TempDatas.isClassifyHaveData){
				frameLayout.removeAllViews();
				fragment = new ClassifyFragment();
			}else{
				frameLayout.removeAllViews();
				fragment = new LoadingFragment();
			}
			break;
		}
		// The new fragment replaces whatever is in the container; commit schedules the change
		// rather than running it at once.
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
	
	/**
	 * The broadcast action "com.cyvonix.changeshoppingcount" tells listeners that the cart line
	 * count changed.
	 */
	public void  changeShopCount(){
		// The activity is captured on the calling thread before the worker starts, so the
		// broadcast does not depend on getActivity inside the thread.
		final Context context=getActivity();
		new Thread(){
			public void run(){
				Intent intent=new Intent();
				intent.setAction("com.cyvonix.changeshoppingcount");
				context.sendBroadcast(intent);
			}
		}.start();
	}
	
	/**
	 * Message 0 advances the carousel, wrapping from the last page to the first. Message 1 checks
	 * whether the cache folder is complete. For example, with seven pages, index 3 goes to 4 and
	 * index 6 goes back to 0.
	 */
	Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				current = vp.getCurrentItem();
				if(current < listview.size()-1){
					vp.setCurrentItem(current+1);
				}else{
					vp.setCurrentItem(0);
				}
			}else if(msg.what == 1){
				// Several message 1s may already be queued when flag is cleared; this re-check
				// lets only the first one do the swap.
				if(flag){
					if(fileFlag.list() != null && fileFlag.list().length == 7){
						flag = false;
						// Every child of mainLayout, including the loading overlay, is removed and
						// replaced by the pager.
						mainLayout.removeAllViews();
						mainLayout.addView(viewpageLoading());
					}
				}
			}
		};
	};
	
	
	/**
	 * Returns the text after the last "/", so "/a/b/c.jpg" gives "c.jpg". With no "/", lastIndexOf
	 * gives -1, so the whole string is returned.
	 */
	public static String cutAdress(String name){
		return name.substring(name.lastIndexOf("/")+1);
	}
	
	/**
	 * Parses the text after the first "=", so "list?id=42" gives 42. With no "=", the whole string
	 * is parsed, and any non-numeric remainder throws NumberFormatException.
	 */
	public int cutUrl(String name){
		return Integer.parseInt(name.substring(name.indexOf("=")+1));
	}
}
