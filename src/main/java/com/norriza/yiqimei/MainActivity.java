/*
 * Keeps the bottom-bar pages as fragments in main_container, each tagged with its enum constant's
 * name, and switches them by hiding the current one and showing or adding the next, instead of
 * replacing it. The checked button's position in the bar picks the enum constant, so the bar's
 * button order has to match BottomBarFragmentType's order. The CENTER tab never becomes a page: it
 * opens another screen and moves the check back to mCurrentType.
 */
package com.norriza.yiqimei;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.optimize.NestRadioGroup;
import com.framework.app.component.utils.ActivityUtil;
import com.norriza.yiqimei.ui.activity.confidant.CircleActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.scheme.SchemeDialogActivtiy;
import com.norriza.yiqimei.ui.fragment.ActivityFragment;
import com.norriza.yiqimei.ui.fragment.BeautifulShopingFragment;
import com.norriza.yiqimei.ui.fragment.HomeFragment;
import com.norriza.yiqimei.ui.fragment.IndexFragment;
import com.norriza.yiqimei.ui.fragment.UserCenterFragment;
import com.norriza.yiqimei.util.SharedPreferencesUtil;
import com.norriza.yiqimei.view.MainBottomBar;
import com.norriza.yiqimei.view.MainBottomBar.BottomBarFragmentType;

/**
 * 主页: 底部六个标签, 每个标签显示它的页面.
 */
public class MainActivity extends BaseActivity {

    private MainBottomBar mMainBottomBar;

    private Fragment mCurrentFragment;

    /**
     * The last tab that showed a page; a CENTER tap leaves it unchanged, so openCircle knows which
     * tab to check again.
     */
    private BottomBarFragmentType mCurrentType = BottomBarFragmentType.YIQIMEI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mMainBottomBar = (MainBottomBar) findViewById(R.id.main_bottom_bar);
        mMainBottomBar.setBottomItemCheckedListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // For example, the third button in the group gives index 2 and so values()[2].
                int index = group.indexOfChild(group.findViewById(checkedId));
                BottomBarFragmentType type = BottomBarFragmentType.values()[index];
                // Returns before mCurrentType changes, so the page on screen stays the current
                // one.
                if (type == BottomBarFragmentType.CENTER) {
                    openCircle();
                    return;
                }
                mCurrentType = type;
                showPage(mCurrentType);
            }
        });
        // 我的 is made at once (hidden) so that it hears a sign-in from any screen and loads the user.
        Fragment mine = newPage(BottomBarFragmentType.Mine);
        // The page is tagged with its name, so showPage later finds it by that tag and shows it
        // instead of adding a second copy.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, mine, BottomBarFragmentType.Mine.name()).hide(mine).commit();
        mMainBottomBar.setItemPerformClick(BottomBarFragmentType.YIQIMEI);
        // 首次启动: 方案提示, 直到它被关闭.
        if (SharedPreferencesUtil.getInstance().getBoolean("app_frist_run", true)) {
            // A missing key reads as true, so a fresh install counts as a first run; this code
            // only reads the flag.
            ActivityUtil.next(this, SchemeDialogActivtiy.class);
        }
    }

    /**
     * 显示标签的页面; 还没有页面的标签什么也不显示.
     */
    private void showPage(BottomBarFragmentType type) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // On the first tab change this is null and nothing is hidden; the Mine page added in
        // onCreate is already hidden.
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        Fragment fragment = manager.findFragmentByTag(type.name());
        // Types that newPage does not handle get no fragment, so mCurrentFragment becomes null:
        // the old page is hidden and nothing is shown in its place.
        if (fragment == null) {
            fragment = newPage(type);
            if (fragment != null) {
                transaction.add(R.id.main_container, fragment, type.name());
            }
        } else {
            transaction.show(fragment);
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    /**
     * Returns a new instance on each call, and null for CENTER and any type without a case.
     */
    private Fragment newPage(BottomBarFragmentType type) {
        switch (type) {
            case YIQIMEI:
                return new IndexFragment();
            case BEAUTIFUL:
                return new BeautifulShopingFragment();
            case HOME:
                return new HomeFragment();
            case FIND:
                return new ActivityFragment();
            case Mine:
                return new UserCenterFragment();
            default:
                return null;
        }
    }

    /**
     * 密友圈: 打开密友圈界面 (未登录时打开登录), 底部仍选中原来的标签.
     */
    private void openCircle() {
        if (TApplication.getInstance().isUserLogin()) {
            ActivityUtil.next(this, CircleActivity.class);
        } else {
            ActivityUtil.next(this, LoginActivity.class);
        }
        // Checking the previous tab again moves the bar off CENTER, so the bar matches the page
        // still on screen.
        mMainBottomBar.setItemPerformClick(mCurrentType);
    }

    /**
     * 美途日记: 切换到美途标签.
     */
    public void setDiaryItemClick() {
        mMainBottomBar.setItemPerformClick(BottomBarFragmentType.HOME);
    }
}
