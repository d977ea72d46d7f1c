/*
 * A centered LinearLayout that shows a single text label and forwards check requests to a
 * listener. refreshViews stores the label as type and displays it, while setName only displays it.
 * setCheck keeps no state of its own. It passes the value and this view to the registered listener
 * and does nothing when no listener is set.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;

/**
 * @category 搜索通用组件 
 *
*/
public class HospitalCheckButton extends LinearLayout {

	private ImageView mImgHeaderSex;
	private TextView mTxtName;
	private boolean mChecked ;
	private OnCheckButtonClickListener mOnCheckButtonListener;
	private String type;
	private CheckBox mCbEnroll;
	public HospitalCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public HospitalCheckButton(Context context) {
		super(context);
		initView(context);
	}

	public HospitalCheckButton(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context){
		// Gravity is set on this layout before inflating, so the inflated content is centered
		// inside it.
		this.setGravity(Gravity.CENTER);
		View view = LayoutInflater.from(context).inflate(R.layout.component_hospital_check_button_view, this);
		mTxtName = (TextView) view.findViewById(R.id.txt_search);
	}
	
	
	public void setCheck(boolean check){
		if(mOnCheckButtonListener!= null){
			mOnCheckButtonListener.onChecked(check,HospitalCheckButton.this);
		}
	}
	
	/**
	 * type holds the last label passed here. setName does not change it.
	 */
	public void refreshViews(String item){
		type = item;
		mTxtName.setText(item);
	}
	
	public void setOnCheckButtonClickListener(OnCheckButtonClickListener listener){
		this.mOnCheckButtonListener = listener;
	}
	
    /**
     * The callback receives the requested value and the button that raised it, so one listener can
     * serve several buttons.
     */
    public interface OnCheckButtonClickListener{
        public void onChecked(boolean check,View view);
    }
    
    public boolean isChecked(){
    	return mChecked;
    }

	/**
	 * Only the displayed text changes. type keeps the value from the last refreshViews call.
	 */
	public void setName(String name) {
		mTxtName.setText(name);
	}
}
