/*
 * Binds a list of ItemDTO records to list rows. Each row shows an image loaded with FinalBitmap
 * and the getSpmc(), getSpgg(), getSccj() and getSpxj() text. The list is kept by reference, so
 * rows reflect its contents at each refresh.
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
import com.cyvonix.dto.ItemDTO;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的收藏列表的适配器
 */
public class MyCollectAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	FinalBitmap finalBitmap;
	List<ItemDTO> list;

	public MyCollectAdapter(Context context, List<ItemDTO> list) {
		layoutInflater = LayoutInflater.from(context);
		// FinalBitmap is created once per adapter and shared by the image loads of all rows.
		finalBitmap = FinalBitmap.create(context);
		this.list = list;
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
		// Item ids are plain positions, not values from the records.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated per call rather than reusing convertView.
		View view = layoutInflater.inflate(R.layout.item_mycollect_listitem,null);
		ImageView item_my_collect_goods_iv_itemimg = (ImageView) view.findViewById(R.id.item_my_collect_goods_iv_itemimg);
		TextView item_my_collect_goods_tv_name = (TextView) view.findViewById(R.id.item_my_collect_goods_tv_name);
		TextView item_my_collect_goods_tv_guige = (TextView) view.findViewById(R.id.item_my_collect_goods_tv_guige);
		TextView item_my_collect_goods_tv_chandi = (TextView) view.findViewById(R.id.item_my_collect_goods_tv_chandi);
		TextView item_my_collect_goods_tv_price = (TextView) view.findViewById(R.id.item_my_collect_goods_tv_price);
		// The image address joins the fixed site root with getSptp_x(), so that path needs its own
		// leading slash, as in "/img/a.jpg".
		finalBitmap.display(item_my_collect_goods_iv_itemimg,"http://www.mall.example" + list.get(position).getSptp_x());
		item_my_collect_goods_tv_name.setText(list.get(position).getSpmc());
		item_my_collect_goods_tv_guige.setText(list.get(position).getSpgg());
		item_my_collect_goods_tv_chandi.setText(list.get(position).getSccj());
		item_my_collect_goods_tv_price.setText(list.get(position).getSpxj());
		return view;
	}
}
