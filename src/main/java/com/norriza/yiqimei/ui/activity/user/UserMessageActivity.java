/*
 * Hosts two message pages, a conversation list and a StroryMessageFragment, in a ViewPager that is
 * kept in step with a MessagePagerSwitchBar. Swiping the pager checks the matching tab through
 * onPageSelected, and tapping a tab moves the pager through onTabChanged. Both directions pass the
 * value through unchanged, so tab ids and page positions must follow the same order: 0 for the
 * conversation list and 1 for the other fragment.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.ui.fragment.ConversationListFragment;
import com.norriza.yiqimei.ui.fragment.StroryMessageFragment;
import com.norriza.yiqimei.view.component.message.MessagePagerSwitchBar;

import java.util.ArrayList;

public class UserMessageActivity extends BaseActivity {

    private MessagePagerSwitchBar mMessageSwitchBar;
    private ViewPager mViewPager;
    /**
     * Fragments in page order; the pager adapter reads this same list.
     */
    ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        initActionBar();
        initView();
    }

    private void initView() {
        fragments = new ArrayList<>();
        mMessageSwitchBar = (MessagePagerSwitchBar) findViewById(R.id.message_switch_bar);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        ConversationListFragment conversationListFragment = new ConversationListFragment();
        StroryMessageFragment stroryMessageFragment = new StroryMessageFragment();
        // The order in which they are added sets their page positions and so their tab ids.
        fragments.add(conversationListFragment);
        fragments.add(stroryMessageFragment);

        // FragmentPagerAdapter calls getItem only when the fragment manager does not already hold
        // a fragment for that position.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the switch bar in step when the user swipes between pages.
                mMessageSwitchBar.setTabChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mMessageSwitchBar.setOnSwitchBarTabChanged(new MessagePagerSwitchBar.OnSwitchBarTabChanged() {
            @Override
            public void onTabChanged(int tabId) {
                // The tab id is used directly as the page index.
                mViewPager.setCurrentItem(tabId);
            }
        });

    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) this.findViewById(R.id.tool_bar);
        ((TextView) this.findViewById(R.id.txt_title)).setText("消息");
        // if use support actionbar ,don't call setActionBar
        this.setSupportActionBar(mToolBar);
        // use mToolBar to replace actionbar
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Serves fragments by position from the list it is given, so the page count always equals the
     * list size.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            // No bounds check is made here; the pager asks only for positions below getCount.
            return list.get(arg0);
        }
    }

}
