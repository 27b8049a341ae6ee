/*
 * Shows a list of Ddxx orders as expandable groups, with each order's getSp_list() entries as its
 * children. Group rows show getDdbh(), getDdsj_str(), getDdje() and, when non-empty, getDdbz(),
 * with an arrow that matches the expanded state. Child rows show getSpmc(), getSpgg(), getSccj(),
 * getSpxj() and getSpsl(), plus an image loaded through FinalBitmap. The list is kept by
 * reference, and every row is rebuilt from it at call time.
 */
package com.cyvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonix.R;
import com.cyvonix.dto.Ddxx;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/** 历史订单的适配器 */
public class HistoryAdapter extends BaseExpandableListAdapter{

	LayoutInflater layoutInflater;
	FinalBitmap finalBitmap;
	List<Ddxx> ordernumber;
	public HistoryAdapter(Context context , List<Ddxx> o){
		// One FinalBitmap, created from the context, serves the image loads of every child row.
		finalBitmap = FinalBitmap.create(context);
		layoutInflater = LayoutInflater.from(context);
		this.ordernumber = o;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ordernumber.get(groupPosition).getSp_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh child row is inflated per call, and convertView is ignored.
		View view = layoutInflater.inflate(R.layout.item_historygoods_listitem, null);
		ImageView history_iv_goodsphoto = (ImageView) view.findViewById(R.id.history_iv_goodsphoto);
		TextView history_tv_goodsname = (TextView) view.findViewById(R.id.history_tv_goodsname);
		TextView history_tv_guige = (TextView) view.findViewById(R.id.history_tv_guige);
		TextView history_tv_chandi = (TextView) view.findViewById(R.id.history_tv_chandi);
		TextView history_tv_price = (TextView) view.findViewById(R.id.history_tv_price);
		TextView history_tv_num = (TextView) view.findViewById(R.id.item_my_collect_history_tv_num);
		// The image address joins the fixed site root to the path from getSptp_x(), so a path
		// "/img/a.jpg" becomes root plus "/img/a.jpg". The root has no trailing slash, so the path
		// must start with one.
		finalBitmap.display(history_iv_goodsphoto, "http://www.mall.example" + ordernumber.get(groupPosition).getSp_list().get(childPosition).getSptp_x());
		history_tv_goodsname.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSpmc());
		history_tv_guige.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSpgg());
		history_tv_chandi.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSccj());
		history_tv_price.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSpxj());
		history_tv_num.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSpsl());
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children are counted from getSp_list() of the order at groupPosition.
		return ordernumber.get(groupPosition).getSp_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ordernumber.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return ordernumber.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions in the current list, and hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.item_history_listitem, null);
		TextView history_tv_ordername = (TextView) view.findViewById(R.id.history_tv_ordername);
		TextView history_tv_data = (TextView) view.findViewById(R.id.history_tv_data);
		TextView history_tv_num = (TextView) view.findViewById(R.id.history_tv_num);
		TextView history_tv_beizhu = (TextView) view.findViewById(R.id.history_tv_beizhu);
		ImageView history_iv_order = (ImageView) view.findViewById(R.id.history_iv_order);
		history_tv_ordername.setText(ordernumber.get(groupPosition).getDdbh());
		history_tv_data.setText(ordernumber.get(groupPosition).getDdsj_str());
		// Concatenating with "" turns the amount into its text form, so setText receives a string.
		history_tv_num.setText(ordernumber.get(groupPosition).getDdje()+"");
		// Only a non-empty remark replaces the text that the layout defines for this view.
		if(!(ordernumber.get(groupPosition).getDdbz()).equals("")){
			history_tv_beizhu.setText(ordernumber.get(groupPosition).getDdbz());
		}
		if (isExpanded) {
			history_iv_order.setImageResource(R.drawable.icon_down);
		}else{
			history_iv_order.setImageResource(R.drawable.icon_up);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
