/*
 * Builds a dialog's whole view tree in code: a vertical white panel with an optional title above a
 * ListView of the given strings. Because the constructor ends in show(), setMessage and the
 * listener are applied to a dialog that is already visible. A row tapped before the listener is
 * set does nothing. Each tap passes the row index and the string at that index of the same list
 * the adapter displays.
 */
package com.norriza.yiqimei.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

import java.util.List;

/**
 * 单选列表对话框: a title and one row per item. It shows itself when built, so callers that keep
 * it and call show() again later reopen the same list. A tap only reports the row; the listener
 * closes the dialog.
 */
public class CommonSelectDailog extends Dialog {

    private final TextView mTxtTitle;
    private OnItemClickedListener mListener;

    public CommonSelectDailog(Context context, final List<String> items) {
        super(context);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        int padding = DensityUtil.dip2px(context, 16);
        mTxtTitle = new TextView(context);
        mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTxtTitle.setTextColor(Color.BLACK);
        mTxtTitle.setGravity(Gravity.CENTER);
        mTxtTitle.setPadding(padding, padding, padding, padding);
        // The title stays hidden until setMessage supplies one, so a dialog without a message
        // shows only the list.
        mTxtTitle.setVisibility(View.GONE);
        root.addView(mTxtTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base ArrayAdapter inflates simple_list_item_1, whose root is the text1
                // TextView, so the cast holds; color and gravity are applied again on every call
                // because rows are recycled.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Color.DKGRAY);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // items is the same list given to the adapter, so the position indexes it
                    // directly.
                    mListener.onItemClick(position, items.get(position));
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // A tap outside the panel cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * This can be called after construction, while the dialog is already showing, and the title
     * appears in place above the list.
     */
    public void setMessage(String msg) {
        mTxtTitle.setText(msg);
        mTxtTitle.setVisibility(View.VISIBLE);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClick(int position, String data);
    }
}
