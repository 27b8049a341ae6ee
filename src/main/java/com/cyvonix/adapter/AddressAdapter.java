/*
 * Binds a list of Yhshdz records to list rows, showing getShr(), getLxdh() and getShdz() as text
 * and an icon only when getCybs() is 1. The caller's list is kept by reference, so rows follow its
 * current contents on each refresh.
 */
package com.cyvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonix.R;
import com.cyvonix.dto.Yhshdz;

import java.util.List;

/** 收货地址列表的适配器 */
public class AddressAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	List<Yhshdz> list;
	Context context;
	public AddressAdapter(Context context , List<Yhshdz> list){
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are list positions, not values from the records.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = layoutInflater.inflate(R.layout.item_addres_listitem, null);
		ImageView item_addres_iv_mr = (ImageView) view.findViewById(R.id.item_addres_iv_mr);
		TextView item_addres_tv_name = (TextView) view.findViewById(R.id.item_addres_tv_name);
		TextView item_addres_tv_phonenumber = (TextView) view.findViewById(R.id.item_addres_tv_phonenumber);
		TextView item_addres_tv_address = (TextView) view.findViewById(R.id.item_addres_tv_address);
		
		item_addres_tv_name.setText(list.get(position).getShr());
		item_addres_tv_phonenumber.setText(list.get(position).getLxdh());
		item_addres_tv_address.setText(list.get(position).getShdz());
		// Every pass tests the item at position, so the icon depends only on that row's getCybs().
		for (int i = 0; i < list.size(); i++) {
			if(list.get(position).getCybs()==1){
				item_addres_iv_mr.setVisibility(View.VISIBLE);
			}else{
				item_addres_iv_mr.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
