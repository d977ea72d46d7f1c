/*
 * Shows a labelled circle that can be selected: the label's background switches between a plain
 * and a selected circle, and a radio button shows only when selected. setCheck stores the state in
 * mChecked, updates both views, then notifies the listener if one is set. No touch handling here
 * calls setCheck, so the state changes only when callers set it.
 */
package com.norriza.yiqimei.view.component.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norriza.yiqimei.R;

public class PartCheckButton extends LinearLayout{
	private TextView mTxtName;
	private RadioButton mRbSelect;
    private CheckBox mCbEnroll;
    private boolean mChecked;
	/**
	 * Holds the label last passed to refreshViews. setName changes the text without updating this
	 * field.
	 */
	private String type;

	public PartCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

    public PartCheckButton(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(context).inflate(R.layout.component_part_check_button_view, this);
        mTxtName = (TextView) view.findViewById(R.id.txt_part_select);
        mRbSelect = (RadioButton) view.findViewById(R.id.rb_part);
    }

	public PartCheckButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView(context);
	}
	
    public interface OnCheckButtonClickListener{
        void onChecked(boolean isChecked, View checkButton);
    }
    
    private OnCheckButtonClickListener mOnCheckButtonListener;

    /**
     * The listener is called on every call, even when the state does not change, with this button
     * as the source.
     */
    public void setCheck(boolean check){
        mChecked = check;
        if(check){
       	 mTxtName.setBackgroundResource(R.drawable.icon_circle_select);
            mRbSelect.setChecked(true);
            mRbSelect.setVisibility(View.VISIBLE);
        }else{
            mTxtName.setBackgroundResource(R.drawable.icon_circle);
            mRbSelect.setChecked(false);
            // GONE takes the radio button out of the layout, not only out of sight.
            mRbSelect.setVisibility(View.GONE);
        }
        if(mOnCheckButtonListener != null){
        	mOnCheckButtonListener.onChecked(check, PartCheckButton.this);
        }
    }

    public void refreshViews(String item) {
    	this.type = item;
    	mTxtName.setText(item);
    }
    
    public void setOnCheckButtonClickListener(OnCheckButtonClickListener listener){
        mOnCheckButtonListener = listener;
    }

    public boolean isChecked(){
        return mChecked;
    }
    
    public void setName(String name){
        mTxtName.setText(name);
    }
    
    public String getName(){
        // Reads the label back from the text view, so it returns whichever of setName or
        // refreshViews ran last.
        return mTxtName.getText().toString();
    }

}
