/*
 * Shows the shopping home screen: a scrolling goods list under two header views, one with the
 * search entry, city button and banner slider, the other with a service-category grid. initView
 * wires every view and listener, then starts the first goods page and the banner request. Each
 * goods response starts a doctor-info request for the same goods, and the adapter stores both.
 * Pull refresh, a "city_change" local broadcast and auto load-more all go through
 * httpGetGoodsListRequest and share the page counter mCurrentPage. Category grid data comes from a
 * file cache and is fetched and saved only when the cache read returns null.
 */
package com.norriza.yiqimei.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.Banner;
import com.norriza.yiqimei.entity.JsonChildren;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.entity.service.ServiceList;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.GetGoodsList;
import com.norriza.yiqimei.http.task.hospital.GetDoctorInfoTask;
import com.norriza.yiqimei.http.task.other.GetBannerTask;
import com.norriza.yiqimei.http.task.other.GetConfigJsonTask;
import com.norriza.yiqimei.ui.activity.ActivityDetailActivity;
import com.norriza.yiqimei.ui.activity.SelectCityActivity;
import com.norriza.yiqimei.ui.activity.WebActivity;
import com.norriza.yiqimei.ui.activity.filter.FilterActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.ServiceListAdapter;
import com.norriza.yiqimei.view.component.service.ServiceTypeGridBar;
import com.norriza.yiqimei.view.widget.viewimage.Animations.SliderLayout;
import com.norriza.yiqimei.view.widget.viewimage.SliderTypes.BaseSliderView;
import com.norriza.yiqimei.view.widget.viewimage.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.List;

public class BeautifulShopingFragment extends BaseFragment {
    /**
     * Hosts the goods rows. Its first two rows are the banner header and the category grid, added
     * in that order.
     */
    private XListView mServiceList;
    private ImageView mTxtSelectCity;
    private ImageView mImgSearchBar, mImgPosition;
    private TextView mTxtSearchRound;
    private DataLoadingView mDataLoadingView;
    /**
     * Drives pull refresh. The list's own pull refresh is switched off in initView, so this
     * layout's spinner is the only refresh gesture.
     */
    private SwipeRefreshLayout mSwipRefreshList;
    /**
     * Emptied and refilled on every successful banner response.
     */
    private SliderLayout mSliderLayout;
    private ImageView mImgCircle;
    /**
     * One-based page counter. Pull refresh and a city change set it back to 1. Load more increments
     * it before the request, and a failed load more steps it back.
     */
    private int mCurrentPage = 1;
    private boolean expandAnimation;
    private boolean closeAnimation;
    /**
     * Category grid header. It is created in initView before initBodyCateGory fills it.
     */
    private ServiceTypeGridBar indexItem;
    /**
     * Inner data adapter. The list shows it through a SwingLeftInAnimationAdapter wrapper, so
     * goods and doctor data are pushed through this reference.
     */
    ServiceListAdapter adapter;
    /**
     * Kept so onDestroy can unregister the same instance that registerCityChange registered.
     */
    private BroadcastReceiver mCityChangeCast;
    /**
     * Sent as the user_id query parameter of web banners when no user is logged in.
     */
    private String DEFAULT_UUID = "00000000-0000-0000-0000-000000000000";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_beautiful_shoping, null);
        initView(view);
        registerCityChange();
        return view;
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * arrive. A city change restarts the goods list at page 1 with the full loading view and
     * reloads the banners. The category grid is not reloaded.
     */
    private void registerCityChange() {
        mCityChangeCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoggerUtil.i(TAG, "onReceive action = " + intent.getAction());
                if (intent != null) {
                    String action = intent.getAction();
                    // Any other action is ignored. The filter only admits "city_change", so this
                    // check repeats it.
                    if ("city_change".equals(action)) {
                        mCurrentPage = 1;
                        httpGetGoodsListRequest(XListView.XListRefreshType.ON_PULL_REFRESH, true);
                        httpRequestGetBanner();
                    }
                }
            }
        };

        // The action string must match the one the sender uses exactly.
        IntentFilter filter = new IntentFilter("city_change");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mCityChangeCast, filter);
    }

    /**
     * The null check lets this run even when the receiver was never created.
     */
    private void unregisterCityChange() {
        if (mCityChangeCast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mCityChangeCast);
        }
    }

    /**
     * Unregisters in onDestroy, so the receiver outlives onDestroyView and can still trigger
     * requests while the view is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCityChange();
    }

    /**
     * Builds the category grid from the cached "jsonconfig" list. Only entries whose value has a
     * non-empty "icon" string become grid items, and name is copied alongside. When the cache read
     * returns null, the config is fetched, saved and this method runs again. That loop ends once
     * readFile returns non-null.
     */
    private void initBodyCateGory() {
        List<ServiceList> serviceLists = new ArrayList<>();
        // The same cache key is written by httpGetConfigJson. The unchecked cast assumes the file
        // holds the list saved there.
        List<JsonChildren> data = (List<JsonChildren>) FileUtil.readFile(getActivity(), "jsonconfig");
        if (data != null) {
            for (JsonChildren children : data) {
                // The null check comes before TextUtils.isEmpty. An entry with a value but no icon
                // is skipped, not shown with an empty image.
                if (children.getValue() != null && children.getValue().getString("icon") != null && !TextUtils.isEmpty(children.getValue().getString("icon"))) {

                    ServiceList serviceList = new ServiceList();
                    serviceList.setIcon(children.getValue().getString("icon"));
                    serviceList.setName(children.getValue().getString("name"));
                    serviceLists.add(serviceList);
                }
            }
            // Called even when no entry passed the filter. In that case the grid receives an empty
            // list.
            indexItem.setServiceType(serviceLists);
        } else {
            // No cached config, so the grid stays unfilled until the network call succeeds.
            httpGetConfigJson();
        }
    }

    /**
     * Fetches the "body" config as a JSON array of JsonChildren. Start, finish and error are
     * ignored, so a failure leaves the grid empty with no message or retry.
     */
    private void httpGetConfigJson() {
        GetConfigJsonTask bodytask = new GetConfigJsonTask("body");
        bodytask.setBeanClass(JsonChildren.class, BaseHttpTask.TYPE_ARRAY);
        bodytask.setCallBack(new RequestCallback<List<JsonChildren>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, List<JsonChildren> result) {
                // The result is saved before initBodyCateGory re-reads it, so the grid is filled
                // from the cache, not from this result directly.
                FileUtil.saveFile(getActivity(), "jsonconfig", result);
                initBodyCateGory();
            }
        });
        bodytask.doPostWithJSON(getActivity());
    }

    /**
     * Order matters: both headers are added before setAdapter, as older ListView versions require.
     * The adapter is attached before the first goods and banner requests so their callbacks have
     * somewhere to put data.
     */
    private void initView(View view) {
        // Header row holding the search entry, city button, circle image and banner slider.
        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_head_item, null);
        mTxtSearchRound = (TextView) bannerView.findViewById(R.id.ll_search_round);
        mImgCircle = (ImageView) bannerView.findViewById(R.id.search_circle);
        mImgPosition = (ImageView) bannerView.findViewById(R.id.img_position);
        // Opens city selection.
        mImgPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.next(getActivity(), SelectCityActivity.class);
            }
        });

        // Tapping the search field opens the filter screen.
        mTxtSearchRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.next(getActivity(), FilterActivity.class);
            }
        });

        // Created in code, not inflated, and becomes the second header row.
        indexItem = new ServiceTypeGridBar(getActivity());
        mSliderLayout = (SliderLayout) bannerView.findViewById(R.id.slider);
        // Default page transformer with the page indicator centred at the bottom.
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);


        mDataLoadingView = (DataLoadingView) view.findViewById(R.id.data_loadingview);
        mServiceList = (XListView) view.findViewById(R.id.service_list);
        mServiceList.addHeaderView(bannerView);
        mServiceList.addHeaderView(indexItem);
        // Runs only after indexItem exists, because it may fill the grid at once from the cache.
        initBodyCateGory();

        mServiceList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            private int getScrollY(){
                int height = 0;
                for(int i=0;i < mCurrentfirstVisibleItem;i++){
                    ItemRecod itemRecod = (ItemRecod)recordSp.get(i);
                    if(itemRecod != null)
                        height += itemRecod.height;
                }
               ItemRecod itemRecod = (ItemRecod)recordSp.get(mCurrentfirstVisibleItem);
                if(itemRecod == null){
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            class  ItemRecod
            {
                int height = 0;
                int top = 0;
            }


        });

        // Shown by the list when the adapter has no goods, for example after a refresh that
        // returned an empty page for the current city.
        XListEmptyView xListEmptyView = (XListEmptyView) view.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, getActivity().getString(R.string.txt_city_no_goods));
        mServiceList.setEmptyView(xListEmptyView);
        mSwipRefreshList = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        // A swipe restarts at page 1 and keeps the full-screen loading view hidden. Only the swipe
        // spinner shows progress.
        mSwipRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                httpGetGoodsListRequest(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }
        });


        // Load more is off until a page of 10 or more goods arrives (see onSuccess). Auto
        // load-more fires onLoadMore without a pull gesture once it is enabled.
        mServiceList.setPullLoadEnable(false);
        mServiceList.setAutoLoadMoreEnable(true);
        mServiceList.setPullRefreshEnable(false);
        mServiceList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request is sent. A failure steps it back one.
                mCurrentPage = mCurrentPage + 1;
                // The request is delayed by 1000 ms. The Handler is created on the calling
                // thread's looper, so the request starts on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetGoodsListRequest(XListView.XListRefreshType.ON_LOAD_MORE, false);
                    }
                }, 1000);
            }
        });

        // The null check skips positions whose item is null. The cast assumes every other row is a
        // Goods.
        mServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Goods item = (Goods) parent.getAdapter().getItem(position);
                if (item != null && AndroidUtil.isNotFastClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("good_id", item.getId());
                    ActivityUtil.next(getActivity(), GoodsDetailActivity.class, bundle);
                }
            }
        });

        // SwingLeftInAnimationAdapter wraps the data adapter and is given this list as the view it
        // animates before being set on it.
        adapter = new ServiceListAdapter(getActivity());
        AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mServiceList);
        mServiceList.setAdapter(animAdapter);

        // First load uses the full loading view, like a city change.
        httpGetGoodsListRequest(XListView.XListRefreshType.ON_PULL_REFRESH, true);
        httpRequestGetBanner();
    }

    private void setData() {
        List<ServiceList> serviceLists = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ServiceList serviceList = new ServiceList();
            serviceList.setName("一起美");
            serviceLists.add(serviceList);
        }
        indexItem.setServiceType(serviceLists);
    }

    private void closeSearch() {
        closeAnimation = true;
        ValueAnimator animation = ValueAnimator.ofFloat(mTxtSearchRound.getWidth(), 0);
        mImgPosition.setVisibility(View.VISIBLE);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                setViewWidth(mTxtSearchRound, (int) val);
            }
        });
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet1.play(animation);
        animSet1.setDuration(1000);
        animSet1.start();
    }

    private void expandSearch() {
        expandAnimation = true;
        ValueAnimator animation = ValueAnimator.ofFloat(0, mTxtSearchRound.getWidth());
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                setExpandViewWidth(mTxtSearchRound, (int) val);
            }
        });
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet1.play(animation);
        animSet1.setDuration(800);
        animSet1.start();
    }

    /**
     * Applies the animated width and requests layout. When the width reaches 0 it clears
     * closeAnimation and shows the circle image.
     */
    public void setViewWidth(View v, int width) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        if (width == 0) {
            closeAnimation = false;
            mImgCircle.setVisibility(View.VISIBLE);
        }
        v.requestLayout();
    }

    /**
     * Like setViewWidth, but the end is reached when the animated width equals the field's current
     * width. It then clears expandAnimation and hides the circle image.
     */
    public void setExpandViewWidth(View v, int width) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        if (width == mTxtSearchRound.getWidth()) {
            expandAnimation = false;
            mImgCircle.setVisibility(View.GONE);
        }
        v.requestLayout();
    }

    /**
     * Loads banners into the slider. Start, finish and error are ignored, so a failed request
     * keeps the slides already shown.
     */
    private void httpRequestGetBanner() {
        GetBannerTask task = new GetBannerTask(1);
        task.setBeanClass(Banner.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Banner>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, List<Banner> result) {
                // Slides are cleared before the size check, so an empty result leaves the slider
                // empty.
                mSliderLayout.removeAllSliders();
                if (result.size() > 0) {
                    List<Banner> banners = new ArrayList<>();
                    // Each click listener captures its own banner, so a tap uses that banner's
                    // category and target.
                    for (final Banner banner : result) {
                        TextSliderView textSliderView = new TextSliderView(getActivity());
                        textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // The click is reported to both analytics calls before dispatch,
                                // whatever the category.
                                TApplication.getInstance().NorrizaProfileCollect("ClickBanner",
                                        false);
                                MobclickAgent.onEvent(getActivity(), "ClickBanner");
                                // Category 1 opens goods detail with the target as good_id.
                                // Category 2 opens the target URL in a web page. Category 3 opens
                                // activity detail with the target as activity_id. Any other
                                // category only records the click.
                                if (banner.getCategory() == 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("good_id", banner.getTarget());
                                    ActivityUtil.next(getActivity(), GoodsDetailActivity.class, bundle);
                                } else if (banner.getCategory() == 2) {
                                    String url = banner.getTarget();
                                    String user_id;
                                    // A logged-in user's id is sent; otherwise DEFAULT_UUID is
                                    // sent.
                                    if (TApplication.getInstance().isUserLogin())
                                        user_id = TApplication.getInstance().getUserInfo().getId();
                                    else
                                        user_id = DEFAULT_UUID;
                                    // buildUpon keeps the URL's existing query and appends an
                                    // encoded user_id parameter. A target that already has "?a=1"
                                    // becomes "?a=1&user_id=…".
                                    Uri.Builder builder = Uri.parse(url).buildUpon();
                                    builder.appendQueryParameter("user_id", user_id);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", banner.getName());
                                    bundle.putString("url", builder.toString());
                                    ActivityUtil.next(getActivity(), WebActivity.class, bundle);
                                } else if (banner.getCategory() == 3) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("activity_id", banner.getTarget());
                                    ActivityUtil.next(getActivity(), ActivityDetailActivity.class, bundle);
                                }
                            }
                        });

                        textSliderView.image(banner.getImage());
                        mSliderLayout.setRadius(false);
                        mSliderLayout.addSlider(textSliderView);
                    }
                }
            }
        });
        task.doPostWithJSON(getActivity());
    }

    /**
     * Requests one goods page. xListRefreshType chooses whether the result replaces or extends the
     * list and which spinner to stop. showLoadingView controls only the start and success states
     * of the full loading view.
     */
    private void httpGetGoodsListRequest(XListView.XListRefreshType xListRefreshType, boolean showLoadingView) {
        // The page number is read now. Changes to mCurrentPage after this line do not affect this
        // request.
        GetGoodsList task = new GetGoodsList(mCurrentPage);
        task.setBeanClass(Goods.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Goods>>() {
            @Override
            public void onStart() {
                if (showLoadingView)
                    mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {
                // Pull refresh stops the swipe spinner and load more ends the list's footer
                // loading. A reload from the error view keeps the original type, so it stops the
                // matching one.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType)
                    mSwipRefreshList.setRefreshing(false);
                else
                    mServiceList.onLoadMoreComplete();
            }

            @Override
            public void onError(String statusCode, String error) {
                // A failed load more steps the page back. Reload repeats the failed request with
                // the loading view.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                // The failure view is shown even for swipe refresh and load more, which started
                // without it.
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        // Reload always passes true, so the loading view covers the retry. For
                        // load more, the ++ above restores the page that failed.
                        httpGetGoodsListRequest(xListRefreshType, true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<Goods> result) {
                if (showLoadingView)
                    mDataLoadingView.showDataLoadSuccess();

                // A refresh replaces the list even with an empty page (a city without goods shows
                // the empty view); an empty load-more page leaves it untouched.
                if (null != result && (result.size() > 0 || XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType)) {
                    // Each accepted page also starts a doctor request with the same type, so
                    // doctors are replaced or appended in step with goods.
                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        adapter.setList(result);
                        httpGetDoctorInfoRequest(result, xListRefreshType);
                    } else {
                        adapter.addList(result);
                        httpGetDoctorInfoRequest(result, xListRefreshType);
                    }
                }
                // Ten goods or more turns load more on. Fewer turns it off. A 10-item page 1
                // enables it, and a following 7-item page 2 disables it.
                if (null != result && result.size() >= 10)
                    mServiceList.setPullLoadEnable(true);
                else
                    mServiceList.setPullLoadEnable(false);

            }
        });
        task.doPostWithJSON(getActivity());
    }

    /**
     * Collects the first doctor id of each goods, in list order. The list is passed through
     * Tools.removeDuplicateWithOrder before the request. Goods with doctors [a], [b], [a] give the
     * ids a, b, a in that order before that call.
     */
    private void httpGetDoctorInfoRequest(List<Goods> goodsList, final XListView.XListRefreshType xListRefreshType) {
        ArrayList<String> doctor_ids = new ArrayList<>();
        for (Goods info : goodsList) {
            // Only index 0 of each goods' doctor list is requested.
            doctor_ids.add(info.getDoctor_ids().get(0));
        }
        Tools.removeDuplicateWithOrder(doctor_ids);
        GetDoctorInfoTask task = new GetDoctorInfoTask(doctor_ids);
        task.setBeanClass(Doctor.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Doctor>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // Errors are ignored. The goods stay shown without the doctor data this request would
            // add.
            @Override
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, List<Doctor> result) {
                // A refresh replaces the adapter's doctor list and load more appends to it,
                // matching setList and addList for goods.
                if (null != result) {
                    if (xListRefreshType == XListView.XListRefreshType.ON_PULL_REFRESH)
                        adapter.setDoctorList(result);
                    else
                        adapter.addDoctorList(result);
                }
            }
        });
        task.doPostWithJSON(getActivity());
    }

    /**
     * Only calls the superclass. Nothing here reloads data on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
