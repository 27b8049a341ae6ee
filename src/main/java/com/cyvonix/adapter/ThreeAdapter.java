/*
 * Lists the entries of the static TempDatas.sjfllist, one row per entry, each showing its getFlmc
 * text beside a fixed arrow icon. No data is held locally, so that shared list must be filled
 * before the list view asks for its count. Changes to it appear when the list is next refreshed.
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
import com.cyvonix.utils.TempDatas;

public class ThreeAdapter extends BaseAdapter {
	LayoutInflater layoutInfla;
	Context context;

	public ThreeAdapter(Context context) {
		layoutInfla = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// The size is read live from the shared list on each call.
		return TempDatas.sjfllist.size();
	}

	@Override
	public Object getItem(int position) {

		return TempDatas.sjfllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = layoutInfla.inflate(R.layout.fragment_classify_thlist_item, null);
		TextView tv = (TextView) view.findViewById(R.id.fragment_classify_thlist_tv);
		ImageView img = (ImageView) view.findViewById(R.id.fragment_classify_thlist_img);
		// Row text comes from getFlmc of the entry at this position.
		tv.setText(TempDatas.sjfllist.get(position).getFlmc());
		// Every row gets the same icon_right drawable.
		img.setImageResource(R.drawable.icon_right);
		return view;
	}
}
