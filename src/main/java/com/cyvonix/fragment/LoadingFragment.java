/*
 * Fragment that only inflates the loading layout; attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package com.cyvonix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonix.R;

/** 数据加载中显示的界面 */
public class LoadingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loading, container, false);
	}

}
