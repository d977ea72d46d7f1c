package com.framework.app.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * A ListView that pages: a footer row offers "查看更多" while more data may exist
 * ({@link #setPullLoadEnable}), and with {@link #setAutoLoadMoreEnable} the next page is asked
 * for by itself when the list is scrolled to its end. The listener's onLoadMore runs once per
 * load; {@link #onLoadMoreComplete} ends the load.
 * <p>
 * The list always holds one row of its own before the caller's headers (the refresh header, kept
 * collapsed: the app's screens refresh through a SwipeRefreshLayout), so item positions are one
 * ahead of adapter indices. Its own rows are not clickable items.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public enum XListRefreshType {
        ON_PULL_REFRESH, ON_LOAD_MORE
    }

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;

    private boolean mEnablePullLoad;
    private boolean mEnableAutoLoadMore;
    private boolean mPullLoading;
    private boolean mEndLoaded;

    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        LinearLayout headerView = new LinearLayout(context);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView, null, false);

        int padding = DensityUtil.dip2px(context, 12);
        mFooterView = new LinearLayout(context);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(padding, padding, padding, padding);
        mFooterProgress = new ProgressBar(context);
        int progressSize = DensityUtil.dip2px(context, 20);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressParams.rightMargin = DensityUtil.dip2px(context, 8);
        mFooterContent.addView(mFooterProgress, progressParams);
        mFooterText = new TextView(context);
        mFooterText.setTextColor(Color.GRAY);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterContent.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad && !mPullLoading) {
                    startLoadMore();
                }
            }
        });
        addFooterView(mFooterView, null, false);
        refreshFooter();

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                checkAutoLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /**
     * The caller's listener gets every scroll event; the list keeps watching for the end.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * Pull-down refresh of the list itself: not used by this list. The header stays collapsed;
     * onRefresh is never called by the list (refreshing is done by the surrounding
     * SwipeRefreshLayout).
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    /**
     * Refresh when the list is first shown: not used by this list; the screens load their first
     * page themselves.
     */
    public void setAutoRefreshEnable(boolean enable) {
    }

    /**
     * true while more pages may exist: shows the "查看更多" footer (tap to load) and lets auto
     * load-more run. false hides the footer and stops loading more.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
        }
        refreshFooter();
    }

    /**
     * true: reaching the end of the list loads the next page (while load-more is enabled).
     */
    public void setAutoLoadMoreEnable(boolean enable) {
        mEnableAutoLoadMore = enable;
    }

    /**
     * Ends the current load; the next one can start.
     */
    public void onLoadMoreComplete() {
        mPullLoading = false;
        refreshFooter();
    }

    private void checkAutoLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a list with data rows pages; the end is reached when its last row (the footer) shows.
        // It loads once each time the end comes into view, not again on each layout while the end
        // stays shown (as after a failed load, whose footer change lays the list out again); the
        // end counts as reached once loading more is enabled.
        int ownRows = getHeaderViewsCount() + getFooterViewsCount();
        if (totalItemCount <= ownRows || visibleItemCount == 0
                || firstVisibleItem + visibleItemCount < totalItemCount) {
            mEndLoaded = false;
            return;
        }
        if (!mEndLoaded && mEnableAutoLoadMore && mEnablePullLoad && !mPullLoading) {
            mEndLoaded = true;
            startLoadMore();
        }
    }

    private void startLoadMore() {
        mPullLoading = true;
        refreshFooter();
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void refreshFooter() {
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(GONE);
            return;
        }
        mFooterContent.setVisibility(VISIBLE);
        if (mPullLoading) {
            mFooterProgress.setVisibility(VISIBLE);
            mFooterText.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(GONE);
            mFooterText.setText("查看更多");
        }
    }
}
