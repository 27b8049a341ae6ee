/*
 * Backs an expandable order list in which each group row is one Ddxx and its child rows are the
 * entries of its getSp_list. The widget first reads the group and child counts, then builds each
 * visible row through getGroupView or getChildView. Each build inflates a fresh layout and fills
 * it from ordernumber. Group rows show getDdbh, getDdsj_str, getDdje and an optional getDdbz, plus
 * an arrow that follows the expanded state. Child rows load a picture through the shared
 * FinalBitmap and show five text fields.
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

public class MyOrderAdapter extends BaseExpandableListAdapter {

	/**
	 * Keeps the reference passed to the constructor, so groups and counts follow any later edits
	 * the caller makes to that list.
	 */
	List<Ddxx> ordernumber;
	LayoutInflater layoutInflater;
	/**
	 * One loader per adapter, created from the same context, used by every child row to fetch its
	 * picture.
	 */
	FinalBitmap finalBitmap;

	public MyOrderAdapter(Context context, List<Ddxx> orders) {
		layoutInflater = LayoutInflater.from(context);
		this.ordernumber = orders;
		finalBitmap = FinalBitmap.create(context);
	}



    //得到子item需要关联的数据
    public Object getChild(int groupPosition, int childPosition) {
        // Both indexes must be valid: the group selects a Ddxx, and the child picks from that
        // order's getSp_list.
        return  ordernumber.get(groupPosition).getSp_list().get(childPosition);
    }

    //得到子item的ID
    public long getChildId(int groupPosition, int childPosition) {
        // Returns the position as the id, which only stays meaningful while the list order is
        // unchanged.
        return childPosition;
    }

    //设置子item的组件
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
    		
             View convertView, ViewGroup parent) {
    	// Inflates a new child layout on each call, then binds the image and five text views from
    	// the same child entry.
    	View view = layoutInflater
    			.inflate(R.layout.item_myordergoods_listitem, null);
    	ImageView myorder_iv_goodsphoto = (ImageView) view
    			.findViewById(R.id.myorder_iv_goodsphoto);
    	TextView myorder_tv_goods = (TextView) view
    			.findViewById(R.id.myorder_tv_goodsname);
        TextView myorder_tv_guige = (TextView) view.findViewById(R.id.myorder_tv_guige);
        TextView myorder_tv_chandi = (TextView) view.findViewById(R.id.myorder_tv_chandi);
        TextView myorder_tv_price = (TextView) view.findViewById(R.id.myorder_tv_price);
        TextView myorder_tv_num = (TextView) view.findViewById(R.id.myorder_tv_num);

        // The picture URL is a fixed host string followed by the child's getSptp_x path.
        finalBitmap.display(myorder_iv_goodsphoto,  "http://www.shop.example"+  ordernumber.get(groupPosition).getSp_list().get(childPosition).getSptp_x());
        myorder_tv_goods.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSpmc());
        myorder_tv_guige.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSpgg());
        myorder_tv_chandi.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSccj());
        myorder_tv_price.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSpxj());
        myorder_tv_num.setText(ordernumber.get(groupPosition).getSp_list().get(childPosition).getSpsl());

        return view;
    }

    //获取当前父item下的子item的个数
    public int getChildrenCount(int groupPosition) {
        // An order whose getSp_list is empty has zero children and expands to no rows.
        return ordernumber.get(groupPosition).getSp_list().size();
    }

    //获取当前父item的数据
    public Object getGroup(int groupPosition) {
        // Returns the Ddxx for this group, which the widget passes back to click listeners.
        return  ordernumber.get(groupPosition);
    }

    public int getGroupCount() {
        return ordernumber.size();
    }

    //得到父item的ID
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //设置父item组件
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
    	View view =layoutInflater
    			.inflate(R.layout.item_myorder_listitem, null);
    	TextView myorder_tv_order = (TextView) view.findViewById(R.id.myorder_tv_order);
    	TextView myorder_tv_data = (TextView) view.findViewById(R.id.myorder_tv_data);
    	TextView myorder_tv_num = (TextView) view.findViewById(R.id.myorder_tv_num);
    	TextView myorder_tv_beizhu = (TextView) view.findViewById(R.id.myorder_tv_beizhu);
    	ImageView myorder_iv_order = (ImageView) view.findViewById(R.id.myorder_iv_order);
    	myorder_tv_order.setText(ordernumber.get(groupPosition).getDdbh());
    	myorder_tv_data.setText(ordernumber.get(groupPosition).getDdsj_str());
    	// Appending an empty string turns getDdje into text for setText, whatever its type.
    	myorder_tv_num.setText(ordernumber.get(groupPosition).getDdje()+"");
    	// An empty getDdbz skips setText, leaving the beizhu view with its layout's default text.
    	if(!ordernumber.get(groupPosition).getDdbz().equals("")){
    		myorder_tv_beizhu.setText(ordernumber.get(groupPosition).getDdbz());
    	}
        // Shows icon_down for an open group and icon_up for a closed one.
        if(isExpanded){
        	myorder_iv_order.setImageResource(R.drawable.icon_down);
        }else{
        	myorder_iv_order.setImageResource(R.drawable.icon_up);
        }
        return view;
    }

    public boolean hasStableIds() {
        // False because the ids above are positions, which change when orders are added or
        // removed.
        return false;
    }

    //当选择子节点的时候，调用该方法
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows answer true, so tapping one reaches the list's child-click handling.
        return true;
    }

	

}
