/*
 * Shown when there is no network connection. The refresh button checks again with Util.detect. If
 * connected, it sets TempDatas.isHaveWiFi, starts GetDataService and swaps the container to
 * LoadingFragment; otherwise it only shows a toast.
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
import android.widget.Toast;

import com.cyvonix.R;
import com.cyvonix.service.GetDataService;
import com.cyvonix.utils.TempDatas;
import com.cyvonix.utils.Util;

public class NoWiFiFragment extends Fragment {

	View thisView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		thisView = inflater.inflate(R.layout.fragment_nowifi, container, false);
		viewInit(thisView, inflater);
		return thisView;
	}

	private void viewInit(View view, LayoutInflater inflater){
		Button refreshButton = (Button) view.findViewById(R.id.nowifi_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Util.detect(getActivity())){
					TempDatas.isHaveWiFi = true;
					Intent intentService = new Intent(getActivity(),GetDataService.class);
					getActivity().startService(intentService);
					
					changeFragment();
				}else {
					Toast.makeText(getActivity(), "请检查网络", 2000).show();
				}
			}
		});
	}
	
	public void changeFragment(){
		FrameLayout layout = (FrameLayout) getActivity()
        		.findViewById(R.id.fragment_container);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Clears the shared flag before the loading screen is shown.
		TempDatas.isHomeNoDataChange = false;
		Fragment fragment = new LoadingFragment();
		// Empties the container's child views at once rather than waiting for the committed
		// replace to detach them.
		layout.removeAllViews();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}
	
}
