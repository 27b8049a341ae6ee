/*
 * Builds a two-level list from the static TempDatas.classify2List. Each element is a group
 * labelled by its getFlmc(), and the entries of its getSpzl_list() are the children, labelled the
 * same way. Every method reads the static list at call time, so it must be filled before the list
 * view asks for rows. Later changes appear only after the adapter is notified. Rows are inflated
 * fresh on each call.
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
import com.cyvonix.utils.TempDatas;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	LayoutInflater layoutInfla;
	Context context;
	int gPosition;
	int cPosition;
	public ExpandableListAdapter(Context context , int gPosition , int cPosition){
		layoutInfla = LayoutInflater.from(context);
		this.context = context;
		this.gPosition = gPosition;
		this.cPosition = cPosition;
	}
	@Override
	public int getGroupCount() {
		
		return TempDatas.classify2List.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return TempDatas.classify2List.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// The child count comes from the nested list of the group at groupPosition, so an empty
		// nested list gives a group with nothing to expand.
		return TempDatas.classify2List.get(groupPosition).getSpzl_list().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return TempDatas.classify2List.get(groupPosition).getSpzl_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Group and child ids are plain positions within the static lists.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = layoutInfla.inflate(R.layout.fragment_classify_explist_item, null);
		TextView tv = (TextView) view.findViewById(R.id.fragment_classify_explist_tv);
		ImageView img = (ImageView) view.findViewById(R.id.fragment_classify_explist_img);
		tv.setText(TempDatas.classify2List.get(groupPosition).getFlmc());
		// Expanded groups show icon_down and collapsed ones show icon_up, while every child row
		// shows icon_right.
		if (isExpanded) {
			img.setImageResource(R.drawable.icon_down);
		}else{
			img.setImageResource(R.drawable.icon_up);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = layoutInfla.inflate(R.layout.fragment_classify_list_item, null);
		TextView tv = (TextView) view.findViewById(R.id.fragment_classify_list_tv);
		ImageView img = (ImageView) view.findViewById(R.id.fragment_classify_list_img);
		tv.setText(TempDatas.classify2List.get(groupPosition).getSpzl_list().get(childPosition).getFlmc());
		img.setImageResource(R.drawable.icon_right);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
