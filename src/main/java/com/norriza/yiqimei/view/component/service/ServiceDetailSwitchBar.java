/*
 * A three-option radio tab bar that inflates its layout into itself and reports tab selections as
 * integer indexes to a single registered listener. The RadioGroup's checked-change callback maps
 * the project, notice and story buttons to 0, 1 and 2. setTabChecked maps the same indexes back to
 * buttons, so checking a tab from code also reaches the listener. The story tab can be hidden with
 * setStoryVisible.
 */
package com.norriza.yiqimei.view.component.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.framework.app.component.utils.DensityUtil;
import com.norriza.yiqimei.R;

@SuppressLint("ViewConstructor")
public class ServiceDetailSwitchBar extends LinearLayout {

	private RadioButton mTabNotice;
	private RadioButton mTabProject;
	private RadioButton mTabStory;
	
	public static final int TAB_0 = 0;
	private static final int TAB_1 = 1;
	private static final int TAB_2 = 2;
	
	private static final int ANIM_DURATION_MILLIS = 300;
	
	//引用组件
	private RadioGroup mRadioGroup;
	private ImageView mIvScroller;
	
	//屏幕宽度
	private int mScrrenWidth;
	private int mLastPosition = 0;
	
	private OnSwitchBarTabChanged mOnSwitchBarTabChanged;
	
	
	public interface OnSwitchBarTabChanged {
		public void onTabChanged(int index);
	}

	public ServiceDetailSwitchBar(Context context) {
		super(context);
		initViews(context);
	}

	public ServiceDetailSwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.component_service_switch_bar, this);
		// Screen width is read only when the context is an Activity; for any other context it
		// stays 0.
		if(context instanceof Activity) {
			mScrrenWidth = DensityUtil.getScreenWidth((Activity) context);
		}
		mRadioGroup = (RadioGroup)rootView.findViewById(R.id.rg_tab);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Index order is project 0, notice 1, story 2, which differs from the field order
				// above, and setTabChecked must keep the same mapping. With no listener set, the
				// change is dropped rather than held for later.
				switch (checkedId) {
				case R.id.rb_tab_project:
					if(mOnSwitchBarTabChanged != null) {
						mOnSwitchBarTabChanged.onTabChanged(TAB_0);
					}
					break;
				case R.id.rb_tab_notice:
					if(mOnSwitchBarTabChanged != null) {
						mOnSwitchBarTabChanged.onTabChanged(TAB_1);
					}
					break;
				case R.id.rb_tab_releant_story:
					if(mOnSwitchBarTabChanged != null) {
						mOnSwitchBarTabChanged.onTabChanged(TAB_2);
					}
					break;
				default:
					break;
				}
			}
		});
		mTabNotice = (RadioButton)rootView.findViewById(R.id.rb_tab_notice);
		mTabProject = (RadioButton)rootView.findViewById(R.id.rb_tab_project);
		mTabStory = (RadioButton)rootView.findViewById(R.id.rb_tab_releant_story);
	}
	
	public void setStoryVisible(boolean flag) {
		if(flag) {
			mTabStory.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE frees the tab's space in the layout.
			mTabStory.setVisibility(View.GONE);
		}
	}
	
	public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
		this.mOnSwitchBarTabChanged = onSwitchBarTabChanged;
	}
	
	public void setSwitchEnable(boolean enable) {
    }
	
	/**
	 * Checking a button makes the RadioGroup fire onCheckedChanged, so the listener receives the
	 * same index. Re-checking the tab that is already checked changes no state and fires no
	 * callback. Indexes outside 0 to 2 are ignored.
	 */
	public void setTabChecked(int position){
		switch (position) {
		case TAB_0:
			mTabProject.setChecked(true);
			break;
		case TAB_1:
			mTabNotice.setChecked(true);
			break;
		case TAB_2:
			mTabStory.setChecked(true);
			break;
		default:
			break;
		}
	}
}
