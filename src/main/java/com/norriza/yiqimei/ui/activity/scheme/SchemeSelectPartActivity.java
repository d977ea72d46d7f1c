/*
 * Lets the user pick up to four body parts from a grid and returns the choice to the caller. Part
 * names come from the application's body_config JSON config and fill the grid adapter. A
 * position-to-checked map mirrors the grid, and each tap rebuilds the ordered list of chosen names
 * from it and updates the confirm view. onCreate must call initViews before setData, because
 * initBodyParts writes into the adapter that initViews creates. On confirm, the joined list is
 * saved to the user profile and returned as a result extra.
 */
package com.norriza.yiqimei.ui.activity.scheme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.PartCheckAdapter;
import com.norriza.yiqimei.view.component.user.PartCheckButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择部位页。
 */
public class SchemeSelectPartActivity extends BaseActivity
{

    private static final String TAG = "SelectPartActivity";

    private TextView mTxtEnter;

    private TextView mTxtCommit;

    public static final int SELECT_PART = 99;

    /**
     * Result extra key; its value is the chosen names joined by Tools.listToString, not a list.
     */
    public static final String EXTRA_SELECT_PARTS = "extra_select_parts";

    /**
     * Maps grid position to checked flag; setData fills every position 0..n-1 with false, so
     * lookups in the click loop never unbox a null.
     */
    private HashMap<Integer, Boolean> isSelect;

    private PartCheckAdapter adapter;

    private GridView mGridPart;

    /**
     * Chosen part names, kept in grid order and capped at four by the click handler.
     */
    private ArrayList<String> mParts;

    private ArrayList<String> mBodys;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scheme_select_part);

        getIntentExrtras();
        initActionBar();
        initViews();
        setData();
    }

    private void initActionBar()
    {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);

        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("选择部位");

        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Reads nothing; this page takes no input from its intent.
     */
    private void getIntentExrtras()
    {

    }

    private void setData()
    {
        // Must run before isSelect is filled, since the map gets one entry per loaded part.
        initBodyParts();
        mParts = new ArrayList<String>();
        isSelect = new HashMap<Integer, Boolean>();
        // mBodys stays null when the body config is missing and the page is finishing
        if (mBodys != null)
        {
            for (int i = 0; i < mBodys.size(); i++)
            {
                isSelect.put(i, false);
            }
        }
    }

    /**
     * Copies each non-null value of the body_config JSON object into mBodys, in the object's key
     * iteration order, and hands the list to the grid. With no config it shows a toast and
     * finishes, leaving mBodys null.
     */
    private void initBodyParts()
    {
        if (TApplication.getInstance().getConfig("body_config") != null)
        {
            mBodys = new ArrayList<String>();
            JSONObject object = (JSONObject) TApplication.getInstance().getConfig("body_config");
            for (String key : object.keySet())
            {
                if (object.getString(key) != null)
                {
                    mBodys.add(object.getString(key));
                }
            }

            adapter.setList(mBodys);
        } else
        {
            ToastUtil.showMessage(TApplication.getInstance(), "网络异常");
            finish();
        }
    }

    private void initViews()
    {
        mGridPart = (GridView) findViewById(R.id.grid_select_part);
        // Both fields look up the same view, so the enabled state set in refreshState applies to
        // the view that confirms.
        mTxtEnter = (TextView) findViewById(R.id.commit_enter);
        mTxtCommit = (TextView) findViewById(R.id.commit_enter);
        mGridPart.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                LoggerUtil.e(TAG, "position: " + position);
                PartCheckButton mPart = (PartCheckButton) view;
                // The cap only blocks checking a fifth part; tapping an already checked part still
                // unchecks it at four.
                if ((mParts.size() >= 4) && !mPart.isChecked())
                {
                    ToastUtil.showMessage(TApplication.getInstance(), "最多只能选择4个部位");
                } else
                {
                    mPart.setCheck(!mPart.isChecked());
                    isSelect.put(position, mPart.isChecked());
                    // Rebuilding from the map, instead of adding or removing one name, keeps grid
                    // order: checking position 3 and then 0 gives [item0, item3].
                    mParts.clear();
                    // isSelect.size() equals the part count because put() only overwrites keys
                    // that setData created.
                    for (int i = 0; i < isSelect.size(); i++)
                    {
                        if (isSelect.get(i))
                        {
                            mParts.add((String) parent.getAdapter().getItem(i));
                        }
                    }
                    refreshState();
                }
            }
        });

        adapter = new PartCheckAdapter(mContext);
        mGridPart.setAdapter(adapter);
        mTxtCommit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // The same joined string is both persisted under SubmitBodyParts and returned to
                // the caller.
                TApplication.getInstance().setUserProfile("SubmitBodyParts",
                        Tools.listToString(mParts));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_SELECT_PARTS, Tools.listToString(mParts));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Enables the confirm view only while at least one part is chosen.
     */
    private void refreshState()
    {
        LoggerUtil.e(TAG, "mParts: " + mParts.toString());
        if (mParts.size() > 0)
        {
            mTxtEnter.setEnabled(true);
        } else
        {
            mTxtEnter.setEnabled(false);
        }
    }
}
