/*
 * Backs a flat list in which each row shows one Spzp from the list passed in. A row shows the
 * entry's picture, fetched from a fixed host plus getSptp, along with its getSpmc text and its
 * getDhjfe value. Row positions map straight onto list indices, and getView inflates a new row
 * each time.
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
import com.cyvonix.dto.Spzp;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 * 
 * 列表部分的所有数据适配器
 * 
 */
public class ScoreAdapter extends BaseAdapter {

	List<Spzp> list;
	LayoutInflater layoutInflater;
	FinalBitmap finalBitmap;

	public ScoreAdapter(Context context, List<Spzp> list2) {
		layoutInflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
		// Stores the caller's list as is, so later changes to it change the rows.
		this.list = list2;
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
		// The id is the position itself, so it moves when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = layoutInflater.inflate(R.layout.item_score_listitem,
				null);

		ImageView item_home_list_itemimg = (ImageView) view
				.findViewById(R.id.item_score_list_itemimg);
		TextView item_home_list_itemname = (TextView) view
				.findViewById(R.id.item_score_list_itemname);
		TextView item_home_list_itemprice = (TextView) view
				.findViewById(R.id.item_scroe_list_itemprice);

		// The getSptp path is appended to the host string, and FinalBitmap loads the picture into
		// the row image.
		finalBitmap.display(item_home_list_itemimg, "http://www.shop.example"+ list.get(position).getSptp());
		item_home_list_itemname.setText(list.get(position).getSpmc());
		// getDhjfe is turned into text before it reaches setText.
		item_home_list_itemprice.setText(list.get(position).getDhjfe()+ "");

		return view;
	}

}
