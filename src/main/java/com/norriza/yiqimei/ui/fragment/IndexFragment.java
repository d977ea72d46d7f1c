package com.norriza.yiqimei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.fragment.BaseFragment;
import com.norriza.yiqimei.view.component.IndexListGirdView;

/**
 * 一起美: MainActivity's YIQIMEI tab, the index grid (view schemes, diaries, online consult).
 */
public class IndexFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The grid casts its context to MainActivity.
		return new IndexListGirdView(getActivity());
	}
}
