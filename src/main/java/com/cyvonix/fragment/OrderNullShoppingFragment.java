/*
 * Shows the empty-cart screen within the order flow and clears TempDatas.isFromOrder whenever its
 * view is created. The button opens ItemListActivity with TYPE "NEW". On each resume a non-empty
 * TempDatas.shoppingList makes it replace itself with ShoppingFragment.
 */
package com.cyvonix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cyvonix.R;
import com.cyvonix.activity.ItemListActivity;
import com.cyvonix.utils.TempDatas;

public class OrderNullShoppingFragment extends Fragment {
	
	Button shoppingBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset on each view creation, so the order flag holds only until this screen is drawn.
		TempDatas.isFromOrder = false;
		View view =  inflater.inflate(R.layout.fragment_shopping_null_order, null);
		shoppingBtn = (Button) view.findViewById(R.id.fragment_shopping_null_order_shopping_btn);
		shoppingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(getActivity(), ItemListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "NEW");
				in.putExtras(bundle);
				startActivity(in);				
			}
		});
		return view;
	}
	
	

	@Override
	public void onResume() {
		// Runs on every resume, including the return from ItemListActivity, so the cart appears as
		// soon as an item has been added.
		if(TempDatas.shoppingList.size() != 0){
			changeFragment();
		}
		super.onResume();
	}



	/**
	 * 切换Fragment
	 */
	public void changeFragment(){
		FrameLayout layout = (FrameLayout) getActivity()
        		.findViewById(R.id.fragment_container);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = new ShoppingFragment();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

}
