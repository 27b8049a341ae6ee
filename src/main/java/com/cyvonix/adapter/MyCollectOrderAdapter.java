/*
 * Feeds a two-level expandable list where each group is one Ddxx from the list given to the
 * constructor and its children are the entries of that Ddxx's getSp_list. The list widget asks for
 * group and child counts, then calls getGroupView and getChildView for each visible row. Each of
 * those calls inflates a new row layout and copies fields from the matching entry into its views.
 * Pictures load through one FinalBitmap instance made when the adapter is built.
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

/**
 * 
 * 我的收藏界面订单适配器
 * 
 */
public class MyCollectOrderAdapter extends BaseExpandableListAdapter {

	/**
	 * Created once in the constructor and shared by every child row to load pictures by URL.
	 */
	FinalBitmap finalBitmap;
	LayoutInflater layoutInflater;
	/**
	 * Holds the caller's list itself rather than a copy, so later edits to it show up once the
	 * widget is told the data changed.
	 */
	List<Ddxx> list;

	public MyCollectOrderAdapter(Context context, List<Ddxx> l) {
		layoutInflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
		this.list = l;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Looks up the group first, then the child inside that group's getSp_list; both positions
		// must be in range or List.get throws.
		return list.get(groupPosition).getSp_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are bare positions, so they shift when entries move, which is why hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new child row is inflated on every call, and its views are looked up fresh each time.
		View view = layoutInflater.inflate(
				R.layout.item_my_collect_ordergoods, null);

		ImageView iv = (ImageView) view
				.findViewById(R.id.item_my_collect_ordergoods_iv_itemimg);
		TextView name = (TextView) view
				.findViewById(R.id.item_my_collect_ordergoods_tv_name);
		TextView guige = (TextView) view
				.findViewById(R.id.item_my_collect_ordergoods_tv_guige);
		TextView chandi = (TextView) view
				.findViewById(R.id.item_my_collect_ordergoods_tv_chandi);
		TextView price = (TextView) view
				.findViewById(R.id.item_my_collect_ordergoods_tv_price);
		TextView num = (TextView) view
				.findViewById(R.id.item_my_collect_ordergoods_tv_num);

		// The child's getSptp_x path is appended to a fixed host string to form the full image URL
		// that FinalBitmap loads into iv.
		finalBitmap.display(iv, "http://www.shop.example"
				+ list.get(groupPosition).getSp_list().get(
						childPosition).getSptp_x());
		name.setText(list.get(groupPosition).getSp_list().get(
				childPosition).getSpmc());
		guige.setText(list.get(groupPosition).getSp_list().get(
				childPosition).getSpgg());
		chandi.setText(list.get(groupPosition).getSp_list().get(
				childPosition).getSccj());
		price.setText(list.get(groupPosition).getSp_list().get(
				childPosition).getSpxj());
		num.setText(list.get(groupPosition).getSp_list().get(
				childPosition).getSpsl());

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Sets how many child rows the widget requests for this group, so a group whose getSp_list
		// is empty expands to nothing.
		return list.get(groupPosition).getSp_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View view = layoutInflater.inflate(
				R.layout.item_my_collect_ordernumber, null);
		ImageView mycollect_iv_order = (ImageView) view
				.findViewById(R.id.mycollect_iv_order);
		TextView mycollect_tv_ddbh = (TextView) view
				.findViewById(R.id.mycollect_tv_ordername);
		TextView mycollect_tv_data = (TextView) view
				.findViewById(R.id.mycollect_tv_data);
		TextView mycollect_tv_num = (TextView) view
				.findViewById(R.id.mycollect_tv_num);
		TextView mycollect_tv_beizhu = (TextView) view
				.findViewById(R.id.mycollect_tv_beizhu);

		mycollect_tv_ddbh.setText(list.get(groupPosition).getDdbh());
		mycollect_tv_data.setText(list.get(groupPosition).getDdsj_str());
		// Concatenating with an empty string passes text to setText, whatever type getDdje
		// returns.
		mycollect_tv_num.setText(list.get(groupPosition).getDdje() + "");
		// When getDdbz is empty, setText is skipped and the beizhu view keeps whatever text its
		// layout defines.
		if (!list.get(groupPosition).getDdbz().equals("")) {
			mycollect_tv_beizhu.setText(list.get(groupPosition).getDdbz());
		}

		// The arrow follows the expanded flag, showing icon_down while the group is open and
		// icon_up while it is closed.
		if (isExpanded) {
			mycollect_iv_order.setImageResource(R.drawable.icon_down);
		} else {
			mycollect_iv_order.setImageResource(R.drawable.icon_up);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets every child row be selected and clicked.
		return true;
	}

}
