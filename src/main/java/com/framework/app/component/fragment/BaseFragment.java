package com.framework.app.component.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (support library, so they can live in a FragmentPagerAdapter).
 */
public class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
}
