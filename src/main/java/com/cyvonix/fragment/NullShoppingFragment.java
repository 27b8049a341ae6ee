/*
 * Shown while the cart is empty. Its button opens ItemListActivity with TYPE set to "NEW".
 * onResume checks TempDatas.shoppingList and replaces this fragment with ShoppingFragment once the
 * list holds items, so the cart appears on return.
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

import com.cyvonix.R;
import com.cyvonix.activity.ItemListActivity;
import com.cyvonix.utils.TempDatas;

public class NullShoppingFragment extends Fragment {
	
	Button shoppingBtn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_shopping_null, null);
		shoppingBtn = (Button) view.findViewById(R.id.fragment_shopping_null_shopping_btn);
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
	
	/**
	 * 切换Fragment
	 */
	public void changeFragment(){
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = new ShoppingFragment();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	@Override
	public void onResume() {
		// Checked on every resume, so an item added in another activity triggers the switch; the
		// list must not be null.
		if(TempDatas.shoppingList.size() != 0){
			changeFragment();
		}
		super.onResume();
	}

}
