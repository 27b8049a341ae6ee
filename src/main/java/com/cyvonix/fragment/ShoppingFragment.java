/*
 * Shows the cart kept in the shared TempDatas.shoppingList, lets the user change quantities,
 * remove entries or clear the cart, and moves to checkout once the total reaches
 * TempDatas.qisongjine. onCreateView binds the views through viewInit, or swaps in an empty-cart
 * fragment when the list is empty. The static count() writes totals into static fields and static
 * TextViews, so viewInit must run before it. The adapter's buttons change the shared list
 * directly, then call itemCount and count to refresh the totals. Clearing or removing entries also
 * changes TempDatas.shoppingCount and sends a broadcast through changeShopCount.
 */
package com.cyvonix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.activity.ConfirmOrderActivity;
import com.cyvonix.activity.LoginActivity;
import com.cyvonix.activity.UserInformationActivity;
import com.cyvonix.dto.OrderDTO;
import com.cyvonix.dto.OrderListDTO;
import com.cyvonix.utils.TempDatas;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

public class ShoppingFragment extends Fragment {
	private ListView shoppingListview;
	private ShoppingListAdapter shoppingListAdapter;
	/**
	 * Static so the static count() can write to them; they hold the views from the most recent
	 * viewInit call.
	 */
	private static TextView typeTv,allNumberTv,allMoneyTv,lackMoneyTv;
	/**
	 * Keeps a second confirmation dialog from opening while one is showing; only the dialog
	 * buttons reset it.
	 */
	boolean onDialogShow=false;
	private Button allclearBtn,shoppingBtn,jieSuanBtn;
	/**
	 * Totals written by count(); lackMoney is later compared with "0.00" by the checkout button
	 * and shown in its hint dialog.
	 */
	static int allNumber;
	static BigDecimal allMoney;
	static String allMoney_over;
	static String lackMoney;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =null;
		// With an empty cart, view stays null and an empty-cart fragment replaces this one in the
		// container.
		if (TempDatas.shoppingList.size()==0) {
			changeFragment(0);
		}else {
			view = inflater.inflate(R.layout.fragment_shopping, null);
			viewInit(view);

			
			allclearBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
					builder.setMessage("是否清空所有商品？");
					builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// A new empty list is assigned rather than clearing the old one; the
							// adapter reads TempDatas.shoppingList on every call, so it sees the
							// new list.
							TempDatas.shoppingList=new ArrayList<OrderDTO>();
							shoppingListAdapter.notifyDataSetChanged();
							changeFragment(0);
							// The count is set to zero before changeShopCount sends its broadcast.
							TempDatas.shoppingCount=0;
							//清空购物车将数量归零
							changeShopCount();
							onDialogShow=false;
						}
					});
					builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onDialogShow=false;
							dialog.dismiss();
						}
					});
					// Not cancelable, so the dialog can only close through a button, and each
					// button resets onDialogShow.
					builder.setCancelable(false);
					if(!onDialogShow)
					{
						onDialogShow=true;
						builder.show();
					}
				}
			});
			
			shoppingListview.setAdapter(shoppingListAdapter);
		}
		return view;

	}

	private void viewInit(View view) {
		typeTv = (TextView) view
				.findViewById(R.id.shopping_tv_number_zhong);
		allNumberTv = (TextView) view
				.findViewById(R.id.shopping_tv_number_jian);
		allMoneyTv = (TextView) view
				.findViewById(R.id.shopping_tv_allmoney);
		lackMoneyTv = (TextView) view
				.findViewById(R.id.shopping_tv_lackmoney);
		allclearBtn = (Button) view
				.findViewById(R.id.shopping_btn_allclear);
		jieSuanBtn= (Button) view
				.findViewById(R.id.shopping_btn_jiesuan);
		shoppingListview = (ListView) view
				.findViewById(R.id.shopping_listview_shoppinglist);
		shoppingListAdapter = new ShoppingListAdapter(getActivity());
		// count() runs only after the header TextViews above are bound, because it writes to them.
		count();

		jieSuanBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断登录状态
				if(TempDatas.isLogin)
				{
					if(TempDatas.userAge==0){//判断是否填写完个人信息
						Toast.makeText(getActivity(), "请完善信息，再逛逛吧", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent();
						intent.setClass(getActivity(), UserInformationActivity.class);
						startActivity(intent);
					}else{
						//判断起送金额是否已经够了
						if(lackMoney.equals("0.00"))
						{
							//到达起送金额进行界面跳转
							Intent intent=new Intent();
							// startActivity only queues the launch, so the order fields set just
							// below are filled before the new activity runs.
							intent.setClass(getActivity(), ConfirmOrderActivity.class);
							startActivity(intent);
							//将所数据添加完整
							TempDatas.orderListDTO=new OrderListDTO();
							TempDatas.orderListDTO.setOrderList(TempDatas.shoppingList);
							TempDatas.orderListDTO.setSpzje(allMoney_over);
							TempDatas.orderListDTO.setSpzsl(allNumber+"");
							
							
						} 
						else {
							
							AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
							builder.setTitle("友情提示");
							builder.setMessage("距离免费送货还差"+lackMoney+"元");
							builder.setNegativeButton("返回", null);
							builder.show();
						}
					}
				}
				else {
					Toast.makeText(getActivity(), "请先登录，再来逛一逛!", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}

				
				
			}
		});
		
	}
	@Override
	public void onResume() {
		// An empty cart shows NullShoppingFragment, or OrderNullShoppingFragment when
		// TempDatas.isFromOrder is set.
		if (TempDatas.shoppingList.size()==0&&!TempDatas.isFromOrder) {
			changeFragment(0);
		}else if (TempDatas.shoppingList.size()==0&& TempDatas.isFromOrder) {
			changeFragment(1);
		}
		super.onResume();
	}
	/**
	 * Recomputes the item count, the money total and the amount still short of the minimum order
	 * from the cart, setting each entry's mzspzje to price x quantity first. It is safe on an
	 * empty list and then gives 0 and "0.00". Each entry's getSpxj must be a decimal string, or
	 * the BigDecimal constructor throws.
	 */
	public static void count()   //统计购物车中商品的总数，总金额
	{
		allNumber=0;													//商品总数
		allMoney=new BigDecimal(0.0);									//商品总金额
		@SuppressWarnings("deprecation")						//转换总金额为字符串型
		DecimalFormat allMoney_format=new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
		for (int i = 0; i < TempDatas.shoppingList.size(); i++) {		//遍历本地购物车列表
			allNumber+=TempDatas.shoppingList.get(i).getSpgmsl();		//累加单项商品数量
			OrderDTO order=TempDatas.shoppingList.get(i);
			// Example: price "12.50" with quantity 3 gives 37.50, stored as "37.50".
			BigDecimal allEveryMoney=new BigDecimal(order.getSpxj()).multiply(new BigDecimal(order.getSpgmsl()));           //单项商品总价
			order.setMzspzje(allMoney_format.format(allEveryMoney));
			allMoney=allMoney.add(allEveryMoney);										//累加单项商品总价
		}
		allMoney_over=allMoney_format.format(allMoney);

		typeTv.setText(TempDatas.shoppingList.size()+"");
		allNumberTv.setText(allNumber+"");
		allMoneyTv.setText(allMoney_over);
		// Example: qisongjine 50 and total "37.50" leave 12.5, shown as "12.50"; a total of 60
		// gives "0.00".
		if(TempDatas.qisongjine-Double.valueOf(allMoney_over)>0)
		{
			lackMoney=allMoney_format.format( TempDatas.qisongjine-Double.valueOf(allMoney_over));
			lackMoneyTv.setText(lackMoney);
		}else {
			lackMoney="0.00";
			lackMoneyTv.setText(lackMoney);
			
		}
	}
	

	//更换碎片
	public void changeFragment(int num) {
		Fragment fragment=null;
		FrameLayout layout=(FrameLayout) getActivity().findViewById(R.id.fragment_container);
		FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
		FragmentTransaction transaction=fragmentManager.beginTransaction();

		// Only 0 and 1 choose a fragment: 0 for the plain empty cart, 1 for the empty cart reached
		// from an order.
		switch (num) {
		case 0:
		fragment=new NullShoppingFragment();
		break;
		case 1:
			fragment=new OrderNullShoppingFragment();
			break;
		default:
			break;
		}
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
	
	
	//改变购物车数量
		public void changeShopCount() {
			// The activity is read on the calling thread, and the new thread only uses that
			// captured reference.
			final Context context=getActivity();
			new Thread(){
				public void run() {
					Intent intent=new Intent();
					// Receivers registered for this action are told that the cart count has
					// changed.
					intent.setAction("com.cyvonix.changeshoppingcount");
					context.sendBroadcast(intent);
				};
			}.start();
		}
		
	

	
	
	
	/**
	 * Reads TempDatas.shoppingList on every call, so rows and count follow whatever list that
	 * field currently holds.
	 */
	public class ShoppingListAdapter extends BaseAdapter
	{
		LayoutInflater inflater;
		/**
		 * Reassigned on every getView, so these hold the views of the row bound most recently;
		 * itemCount writes to totalEveryMoney.
		 */
		TextView numberChangeTv;
		TextView totalEveryMoney;
		FinalBitmap finalBitmap;
		double allEveryMoney;
		String allEvery;
		Context context;
		public ShoppingListAdapter(Context context)
		{
			finalBitmap=FinalBitmap.create(context);
			inflater=LayoutInflater.from(context);
			this.context=context;
		}
		@Override
		public int getCount() {
			return TempDatas.shoppingList.size();
		}
		@Override
		public OrderDTO getItem(int position) {
			return TempDatas.shoppingList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		//获取布局
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if(view==null)
			{
				view=inflater.inflate(R.layout.item_shopping_listview, null);
			}
			ImageView goodsPic=(ImageView) view.findViewById(R.id.item_shopping_img_goodspic);
			// The image path of each entry is appended to a fixed host prefix.
			finalBitmap.display(goodsPic, "http://www.mall.example"+TempDatas.shoppingList.get(position).getSptp_x());
			TextView goodsName=(TextView) view.findViewById(R.id.item_shopping_tv_goodsname);
			TextView goodsPrice=(TextView) view.findViewById(R.id.item_shopping_tv_price);
			TextView standardNumber=(TextView) view.findViewById(R.id.item_shopping_tv_standard_number);
			TextView standardBaozhuang=(TextView) view.findViewById(R.id.item_shopping_tv_standard_baozhuang);
			Button add=(Button) view.findViewById(R.id.item_shopping_btn_add);
			TextView number=(TextView) view.findViewById(R.id.item_shopping_meizhongshangpinjianshu);
			numberChangeTv=(TextView) view.findViewById(R.id.item_shopping_tv_shangpinjianshu);
			Button plus=(Button) view.findViewById(R.id.item_shopping_btn_plus);
			Button delete=(Button) view.findViewById(R.id.item_shopping_btn_delete);
			totalEveryMoney=(TextView) view.findViewById(R.id.item_shopping_tv_money_danjiachengyijianshu);

			goodsName.setText(getItem(position).getSpmc());
			goodsPrice.setText(getItem(position).getSpxj());
			standardNumber.setText(getItem(position).getSpgg());
			//规格单位+单位
			standardBaozhuang.setText(getItem(position).getSpdw());
			totalEveryMoney.setText(getItem(position).getMzspzje());
			numberChangeTv.setText(TempDatas.shoppingList.get(position).getSpgmsl()+"");
			number.setText(getItem(position).getSpgmsl()+"");

			final int  myposition=position;
			plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// This button lowers the quantity but stops at 1, and the add button below
					// stops at 99, so these buttons keep quantities within 1 to 99.
					if(TempDatas.shoppingList.get(myposition).getSpgmsl()!=1)
					{
						TempDatas.shoppingList.get(myposition).setSpgmsl(TempDatas.shoppingList.get(myposition).getSpgmsl()-1);
						notifyDataSetChanged();
						itemCount(myposition);
						count();

					}
				}
			});
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new quantity is saved on the entry first, then itemCount recomputes the
					// line total and count() the cart totals.
					if(TempDatas.shoppingList.get(myposition).getSpgmsl()<99)
					{
						TempDatas.shoppingList.get(myposition).setSpgmsl(TempDatas.shoppingList.get(myposition).getSpgmsl()+1);
						notifyDataSetChanged();
						itemCount(myposition);
						count();
					}
				}
			});
			numberChangeTv.setText(TempDatas.shoppingList.get(myposition).getSpgmsl()+"");
			number.setText(getItem(myposition).getSpgmsl()+"");
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With several entries, only the tapped one is removed; with exactly one,
					// removal also swaps to the empty-cart fragment.
					if(TempDatas.shoppingList.size()>1)
					{
						//若果有不止一个商品，删除对应项
						AlertDialog.Builder builder=new AlertDialog.Builder(context);
						builder.setMessage("是否移除该商品？");
						builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// myposition was captured when this row was bound;
								// notifyDataSetChanged rebinds rows to the shifted positions.
								TempDatas.shoppingList.remove(myposition);
								notifyDataSetChanged();
								count();
								// One entry removed lowers the count by one.
								TempDatas.shoppingCount--;
								//改变购物车数量
								changeShopCount();
								onDialogShow=false;
							}
						});
						builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onDialogShow=false;
								dialog.dismiss();
							}
						});
						builder.setCancelable(false);
						if(!onDialogShow)
						{
							onDialogShow=true;
							builder.show();
						}

					}
					else if(TempDatas.shoppingList.size()==1)
					{
						AlertDialog.Builder builder=new AlertDialog.Builder(context);
						builder.setMessage("是否移除商品？");
						builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								TempDatas.shoppingList.remove(myposition);
								notifyDataSetChanged();
								count();
								changeFragment(0);
								TempDatas.shoppingCount=0;
								changeShopCount();
								
							}
						});
						// This dialog does not use the onDialogShow guard.
						builder.setNegativeButton("否", null);
						builder.show();
					}
				}
			});
			// Every bind recomputes the row total and the whole cart.
			itemCount(myposition);
			count();
			return view;
		}
		
		// private查询---主要根据所购买的数量统计每一项的总价
		private void itemCount(int position)   
		{
			// Computes price times quantity as BigDecimal, stores it as the entry's mzspzje, shows
			// it, then refreshes the cart totals. Example: "3.20" times 5 gives "16.00".
			allEvery = "0.00";
			BigDecimal unit_price=new BigDecimal(getItem(position).getSpxj());
			BigDecimal goodsNumber=new BigDecimal(getItem(position).getSpgmsl());
			BigDecimal allEveryMoney=unit_price.multiply(goodsNumber);
			@SuppressWarnings("deprecation")
			DecimalFormat allEveryMoney_format = new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
			allEvery = allEveryMoney_format.format(allEveryMoney);
			TempDatas.shoppingList.get(position).setMzspzje(allEvery);//设置相应position的值
			totalEveryMoney.setText(allEvery);
			count();
		}

	}

}
