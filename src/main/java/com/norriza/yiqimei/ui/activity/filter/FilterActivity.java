/*
 * Runs a search screen. A keyword comes from the search box, the saved history list or the
 * server-supplied hot-keyword grid. It fills one shared KeyWord with that keyword, category ALL,
 * no cities or parts and intelligent sort, then hands it to two SearchListView pages in a view
 * pager, goods first and hospitals second. Drop-down filter choices come back through
 * onFilterDone, which edits the same KeyWord and pushes it to both pages again, while the switch
 * bar picks the visible page. Keywords typed and submitted are kept as a history of at most ten
 * entries, saved to a file named history.
 */
package com.norriza.yiqimei.ui.activity.filter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.HackyViewPager;
import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.FilterUrl;
import com.norriza.yiqimei.entity.HotKey;
import com.norriza.yiqimei.entity.KeyWord;
import com.norriza.yiqimei.entity.service.SearchResult;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.other.HotKeyTask;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.view.adapter.DropMenuAdapter;
import com.norriza.yiqimei.view.adapter.HospitalItemAdapter;
import com.norriza.yiqimei.view.adapter.SearchCheckAdapter;
import com.norriza.yiqimei.view.adapter.SearchListAdapter;
import com.norriza.yiqimei.view.adapter.ServiceListAdapter;
import com.norriza.yiqimei.view.component.hospital.SearchListView;
import com.norriza.yiqimei.view.component.user.SearchSwitchBar;
import com.norriza.yiqimei.view.widget.dropdownmenu.DropDownMenu;
import com.norriza.yiqimei.view.widget.dropdownmenu.interfaces.OnFilterDoneListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 服务搜索
 */
public class FilterActivity extends BaseActivity implements OnFilterDoneListener, SearchSwitchBar.OnSwitchBarTabChanged {

    private TextView mTxtTitle;
    private ImageView mImgBack;
    private LinearLayout mLLSearchBar;
    private RelativeLayout mRlHistory;
    private RelativeLayout mRlSwitchBar;
    private SearchSwitchBar mSearchSwitchBar;

    /**
     * Every search path makes this menu visible. Its city, part and sort choices come back through
     * onFilterDone.
     */
    private DropDownMenu dropDownMenu;
    private XListView mServiceList;
    /**
     * Page 0 of the view pager. Each refreshListView call gives it the current mKeyParams.
     */
    private SearchListView mGoodsSearchListView;
    private SearchListView mHospitalSearchListView;
    private HospitalItemAdapter hospitalAdapter;
    /**
     * These list instances are reused: onFilterDone clears and refills them, then assigns the same
     * list to mKeyParams.
     */
    private ArrayList<String> cities;
    private ArrayList<String> parts;

    private GridView mGridviewTags;
    private ListViewForScrollView mListHistory;

    private SearchCheckAdapter mSearchadapter;
    private SearchListAdapter historyAdapter;

    private HackyViewPager mViewPager;
    Map<String, Object> params;
    private ServiceListAdapter adapter;
    private int mCurrentPage = 1;
    private int currentTab;
    private SwipeRefreshLayout mSwipRefreshList;
    private XListView.XListRefreshType mXListRefreshType;
    private ImageView mImgClearHistory;
    private EditText mEdSearch;
    private SearchResult mSearchResult;
    private String mTitle;
    private TextView mTxtCancel;
    private LinearLayout mLLSearch;
    /**
     * The single query object shared by every search path and every filter. Each new keyword
     * search resets its category, cities, parts and sort.
     */
    private KeyWord mKeyParams;
    private DataLoadingView mDataLoadingView;
    private String mType;
    /**
     * setData loads this during initView, before any click or editor handler can use it. The
     * newest entry is always last.
     */
    private ArrayList<String> history;

    /**
     * When the type extra is "beautiful", this title becomes both the search keyword and the
     * header text.
     */
    public static final String EXTRAS_TITLE = "extras_title";
    public static final String EXTRAS_TYPE = "extras_type";

    private String mCurrentHot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        // Must run before initView, because initView branches on mType and searches with mTitle.
        getIntentExtras();
        initView();
    }

    private void getIntentExtras() {
        mTitle = getIntent().getStringExtra(EXTRAS_TITLE);
        mType = getIntent().getStringExtra(EXTRAS_TYPE);
    }

    private void initView() {

        // These objects are created before any listener or the "beautiful" branch writes into
        // them.
        mKeyParams = new KeyWord();
        cities = new ArrayList<>();
        parts = new ArrayList<>();

        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mLLSearch = (LinearLayout) findViewById(R.id.ll_search);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mLLSearchBar = (LinearLayout) findViewById(R.id.ll_search_bar);

        mRlHistory = (RelativeLayout) findViewById(R.id.rl_history);
        mImgClearHistory = (ImageView) findViewById(R.id.img_clear_history);

        mSearchSwitchBar = (SearchSwitchBar) findViewById(R.id.search_switchbar);
        mRlSwitchBar = (RelativeLayout) findViewById(R.id.rl_switch_bar);
        // The switch bar stays hidden until the first search shows it.
        mSearchSwitchBar.setOnSwitchBarTabChanged(this);
        mRlSwitchBar.setVisibility(View.GONE);

        mEdSearch = (EditText) findViewById(R.id.et_search);
        mEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Several IME action ids are accepted, so Go, Done and Search keyboards all start
                // a search.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_FLAG_NAVIGATE_NEXT
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Swaps the search panel out for the filter menu and the result tabs.
                    dropDownMenu.setVisibility(View.VISIBLE);
                    mRlSwitchBar.setVisibility(View.VISIBLE);
                    mLLSearch.setVisibility(View.GONE);

                    // A new keyword drops earlier filters. Category goes back to ALL, cities and
                    // parts to null and sort to intelligent, so the menu does not narrow the new
                    // search.
                    mKeyParams.keyword = mEdSearch.getText().toString();
                    mKeyParams.category = "ALL";
                    mKeyParams.cities = null;
                    mKeyParams.parts = null;
                    mKeyParams.sort = "intelligent";
                    refreshListView();
                    hideSoftInput(mEdSearch);
                    // Only searches submitted from the keyboard are written to history; picking a
                    // history entry or a hot tag is not recorded.
                    setHistory();
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });
        mTxtCancel = (TextView) findViewById(R.id.txt_cancel);
        mImgBack = (ImageView) findViewById(R.id.img_back);


        mImgBack.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }
        );
        // Hides the keyboard and restores the back arrow in place of Cancel.
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(mEdSearch);
                mTxtCancel.setVisibility(View.GONE);
                mImgBack.setVisibility(View.VISIBLE);

            }
        });

        // While the box has focus, Cancel replaces the back arrow; losing focus swaps them back.
        mEdSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTxtCancel.setVisibility(View.VISIBLE);
                    mImgBack.setVisibility(View.GONE);
                } else {
                    mTxtCancel.setVisibility(View.GONE);
                    mImgBack.setVisibility(View.VISIBLE);
                }

            }
        });

        mGridviewTags = (GridViewForScrollView) findViewById(R.id.girdview_tags);
        mListHistory = (ListViewForScrollView) findViewById(R.id.list_history);

        historyAdapter = new SearchListAdapter(this);
        mSearchadapter = new SearchCheckAdapter(this);

        mGridviewTags.setAdapter(mSearchadapter);
        mListHistory.setAdapter(historyAdapter);

        // Both adapters must exist first. setData fills historyAdapter, and the hot-key callback
        // writes into mSearchadapter.
        setData();

        // The order of pages sets the tab ids: index 0 is goods and index 1 is hospitals.
        // onTabChanaged uses tabId directly as the page index.
        mGoodsSearchListView = new SearchListView(this);
        mHospitalSearchListView = new SearchListView(this);
        mHospitalSearchListView.setType(SearchListView.SEARCH_TYPE_HOSPITAL);
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();
        ArrayList<View> listview = new ArrayList<>();
        listview.add(mGoodsSearchListView);
        listview.add(mHospitalSearchListView);
        pagerAdapter.setViewList(listview);
        mViewPager.setAdapter(pagerAdapter);

        // With type "beautiful", the screen searches the passed title at once and replaces the
        // search bar with a plain title. This search is not added to history.
        if (mType != null && mType.equals("beautiful")) {
            dropDownMenu.setVisibility(View.VISIBLE);
            mRlSwitchBar.setVisibility(View.VISIBLE);
            mLLSearch.setVisibility(View.GONE);

            mKeyParams.keyword = mTitle;
            mKeyParams.category = "ALL";
            mKeyParams.cities = null;
            mKeyParams.parts = null;
            mKeyParams.sort = "intelligent";
            refreshListView();
            hideSoftInput(mEdSearch);
            mLLSearchBar.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(mTitle);
        }

        mListHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropDownMenu.setVisibility(View.VISIBLE);
                mRlSwitchBar.setVisibility(View.VISIBLE);
                mLLSearch.setVisibility(View.GONE);

                // Each history row's item is the stored keyword string itself.
                String item = (String) parent.getAdapter().getItem(position);

                mKeyParams.keyword = item;
                mKeyParams.category = "ALL";
                mKeyParams.cities = null;
                mKeyParams.parts = null;
                mKeyParams.sort = "intelligent";
                refreshListView();
                hideSoftInput(mEdSearch);
            }
        });

        mGridviewTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropDownMenu.setVisibility(View.VISIBLE);
                mRlSwitchBar.setVisibility(View.VISIBLE);
                mLLSearch.setVisibility(View.GONE);

                String item = (String) parent.getAdapter().getItem(position);
                // Copies the tag into the search box so the query being shown is visible there.
                mEdSearch.setText(item);
                mCurrentHot = item;

                mKeyParams.keyword = item;
                mKeyParams.category = "ALL";
                mKeyParams.cities = null;
                mKeyParams.parts = null;
                mKeyParams.sort = "intelligent";
                refreshListView();
                hideSoftInput(mEdSearch);
            }
        });

        // The "beautiful" entry gets a menu without the project column; any other type, or no
        // type, gets all three columns.
        if (mType != null && mType.equals("beautiful")) {
            initFilterDropDownView2();
        } else {
            initFilterDropDownView();
        }

        // Empties the list in place and saves the empty list, so the next load starts with no
        // history. The adapter is then refreshed and the panel hidden.
        mImgClearHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRlHistory.setVisibility(View.GONE);
                history.clear();
                FileUtil.saveFile(mContext, "history", history);
                historyAdapter.setList(history);

            }
        });

    }

    /**
     * Gives the shared mKeyParams to both result pages. Every keyword or filter change ends here,
     * so goods and hospitals always show the same query.
     */
    private void refreshListView() {
        mGoodsSearchListView.setKeywordParam(mKeyParams);
        mHospitalSearchListView.setKeywordParam(mKeyParams);
    }

    /**
     * Moves a repeated keyword to the end instead of keeping two copies. Example: ["a","b"] and a
     * new search "a" gives ["b","a"].
     */
    private void setHistory() {
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).equals(mEdSearch.getText().toString())) {
                history.remove(i);
            }
        }
        // Caps the list at ten by dropping the oldest entry. With ten entries and a new keyword,
        // index 0 goes and the size stays ten.
        if (history.size() >= 10)
            history.remove(0);
        history.add(mEdSearch.getText().toString());
        FileUtil.saveFile(mContext, "history", history);

    }

    /**
     * Starts the hot-keyword request, then loads saved history. A missing file gives an empty
     * list.
     */
    private void setData() {

        httpRequestGetHotKey();

        // The stored object is cast back to the ArrayList<String> that setHistory and the clear
        // button save.
        if (FileUtil.readFile(mContext, "history") != null)
            history = (ArrayList<String>) FileUtil.readFile(mContext, "history");
        else {
            history = new ArrayList<String>();
        }

        // The clear icon is shown only when at least one saved keyword exists.
        if (history.size() > 0) {
            mImgClearHistory.setVisibility(View.VISIBLE);
        }
        historyAdapter.setList(history);
    }

    /**
     * Fetches hot keywords as a HotKey object. On success they fill the tag grid; on failure the
     * server's message is shown as a toast.
     */
    private void httpRequestGetHotKey() {

        HotKeyTask task = new HotKeyTask(1);
        task.setBeanClass(HotKey.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<HotKey>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                // Uses the application context for the toast rather than this activity.
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, HotKey result) {
                // The returned hot-keyword list replaces whatever the grid held.
                mSearchadapter.setList(result.getHotkey());
            }

        });

        task.doPostWithJSON(mContext);

    }

    /**
     * Three menu columns: region, project and sort.
     */
    private void initFilterDropDownView() {
        String titleList[] = new String[]{"全部地区", "全部项目", "智能排序"};
        dropDownMenu.setMenuAdapter(new DropMenuAdapter(this, titleList, this));
    }

    /**
     * Two menu columns: region and sort. There is no project column, so TYPE_PART never applies
     * here.
     */
    private void initFilterDropDownView2() {
        String titleList[] = new String[]{"全部地区", "智能排序"};
        dropDownMenu.setMenuAdapter(new DropMenuAdapter(this, titleList, this));
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        {
            // Logs the raw callback arguments for debugging.
            LoggerUtil.e("position: ", position + "");
            LoggerUtil.e("positionTitle: ", positionTitle + "");
            LoggerUtil.e("urlValue: ", urlValue + "");
        }

        // Relabels the menu header from the position and title stored in FilterUrl, then closes
        // the open panel.
        if (position != 3) {
            dropDownMenu.setPositionIndicatorText(FilterUrl.instance().position, FilterUrl.instance().positionTitle);
        }
        dropDownMenu.close();


        // A city choice replaces any earlier one, so at most one city is sent.
        if (position == DropMenuAdapter.TYPE_CITY) {
            cities.clear();
            cities.add(urlValue);
            mKeyParams.cities = cities;
        } else if (position == DropMenuAdapter.TYPE_PART) {
            // The part list is rebuilt on each choice. Example: urlValue "全部" with title "全部"
            // gives ["ALL"]; urlValue "X" with title "Y" gives ["X","Y"].
            parts.clear();
            if (!urlValue.equals("全部"))
                parts.add(urlValue);
            if (positionTitle.equals("全部")) {
                parts.add("ALL");
            } else {
                parts.add(positionTitle);
            }
            mKeyParams.parts = parts;
        } else if (position == DropMenuAdapter.TYPE_SORT) {
            // The sort label is turned into the code the query expects.
            mKeyParams.sort = judgeSort(urlValue);
        }

        // Re-queries both pages with the edited filters while keeping the current keyword.
        refreshListView();

    }

    /**
     * Maps each known sort label to its query code. For example "价格最低" gives "ltoh" and "价格最高"
     * gives "htol". Any other label gives an empty string.
     */
    private String judgeSort(String item) {
        String sort = "";
        if (item.equals("智能排序")) {
            sort = "intelligent";
        } else if (item.equals("销量最高")) {
            sort = "sales";
        } else if (item.equals("离我最近")) {
            sort = "distance";
        } else if (item.equals("价格最低")) {
            sort = "ltoh";
        } else if (item.equals("价格最高")) {
            sort = "htol";
        }
        return sort;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the FilterUrl state that onFilterDone reads its indicator text from.
        FilterUrl.instance().clear();
    }

    @Override
    public void onTabChanaged(int tabId) {
        // Keeps the switch bar's checked tab and the pager page in step; tab 1 shows the hospital
        // list.
        currentTab = tabId;
        mSearchSwitchBar.setTabChecked(tabId);
        mViewPager.setCurrentItem(tabId);
    }

}
