/*
 * Tests the hospital screen, reached from a goods detail or opened by id: header texts, the three
 * pager pages and their lists, the in-page tab bar with its pinned copy, and the links to goods,
 * hospital detail, map marker, picture browser and login. Data loads asynchronously, so views are
 * read only after waitFor sees the expected adapter counts.
 */
package com.norriza.yiqimei.ui.activity.hospital;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.MarkerActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HospitalActivityTest extends AppTest {

    @Test
    public void hospitalBarOpensHospitalWithIndexProjectsAndCases() throws Exception {
        Intent intent = new Intent().putExtra(GoodsDetailActivity.GOOD_ID, "g1001");
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        final TextView hospitalTitle = goods.findViewById(R.id.txt_hospital_title);
        // The hospital title is awaited before the tap, so the goods data holding the hospital id
        // has arrived.
        waitFor(() -> hospitalTitle.getText().length() > 0);
        goods.findViewById(R.id.service_hospital_info).performClick();

        // The hospital activity is built from the intent the hospital row started.
        final HospitalActivity activity = Robolectric.buildActivity(HospitalActivity.class, nextStarted()).setup().get();
        final ViewPager pager = activity.findViewById(R.id.custom_viewpager);
        // The pager adapter is null until the hospital data arrives, hence the null check before
        // counting pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("上海逸美医疗美容医院", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("共356人评价", ((TextView) activity.findViewById(R.id.txt_comment)).getText().toString());
        // Pages in order are index, projects and cases, taken from the adapter's view list.
        List<View> pages = ((CommonPagerAdapter) pager.getAdapter()).getViewList();
        View index = pages.get(0);
        assertEquals("上海市静安区南京西路1000号", ((TextView) index.findViewById(R.id.txt_position)).getText().toString());
        final GridView indexGoods = index.findViewById(R.id.grid_hospital_list);
        final GridView projects = pages.get(1).findViewById(R.id.grid_hospital_list);
        final ListView cases = pages.get(2).findViewById(R.id.story_list);
        idleFor(1000);
        // After the idle second the index grid and the project grid each hold six goods and the
        // cases list four.
        waitFor(() -> indexGoods.getAdapter().getCount() == 6 && projects.getAdapter().getCount() == 6
                && cases.getAdapter().getCount() == 4);

        // The bar in the page and its pinned copy: the copy shows once the bar scrolls under the
        // toolbar, and they switch the pages together.
        View bar = activity.findViewById(R.id.hospital_switch_bar);
        View stay = activity.findViewById(R.id.hospital_stay_switch_bar);
        ScrollView scroll = activity.findViewById(R.id.scroll_view);
        idleFor(100);
        // The bar's offset in the scroll content is its parent's top plus its own top; scrolling
        // there must show the pinned copy.
        scroll.scrollTo(0, ((View) bar.getParent()).getTop() + bar.getTop());
        assertEquals(View.VISIBLE, stay.getVisibility());
        // Back at the top the pinned copy is gone again.
        scroll.scrollTo(0, 0);
        assertEquals(View.GONE, stay.getVisibility());
        // rb_project maps to page 1 and rb_example to page 2, and clicking in either bar checks
        // the matching button in the other.
        bar.findViewById(R.id.rb_project).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) stay.findViewById(R.id.rb_project)).isChecked());
        stay.findViewById(R.id.rb_example).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((RadioButton) bar.findViewById(R.id.rb_example)).isChecked());

        // The first project in the grid opens a goods detail.
        projects.performItemClick(projects.getChildAt(0), 0, 0);
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());

        index.findViewById(R.id.rl_hospital_introduce).performClick();
        // The hospital detail screen shows name and introduction text, and its grid holds two
        // items.
        HospitalDetailActivity detail = Robolectric.buildActivity(HospitalDetailActivity.class, nextStarted()).setup().get();
        assertTrue(visibleTexts(detail).contains("上海逸美医疗美容医院"));
        assertTrue(visibleTexts(detail).contains("专注眼鼻整形与皮肤美容十余年，拥有独立手术中心与术后护理病房。"));
        assertEquals(2, ((GridView) detail.findViewById(R.id.grid_hospital_list)).getAdapter().getCount());

        // Tapping the position opens the marker screen, which shows longitude and latitude on two
        // lines.
        index.findViewById(R.id.txt_position).performClick();
        MarkerActivity marker = Robolectric.buildActivity(MarkerActivity.class, nextStarted()).setup().get();
        assertTrue(visibleTexts(marker).contains("经度：121.4581\n纬度：31.229"));

        RecyclerView pictures = index.findViewById(R.id.my_recycler_view);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Tapping the second picture opens the browser at position 1 with both picture urls, so it
        // can page through all of them.
        pictures.getChildAt(1).performClick();
        next = nextStarted();
        assertEquals(ImageSimpleBrowseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals(2, next.getStringArrayListExtra("image_urls").size());

        // Online consulting while signed out leads to LoginActivity.
        index.findViewById(R.id.img_online_consulting).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hospitalWithoutCasesDropsTheCasesTabFromBothBars() throws Exception {
        // h3004 is opened directly by hospital id and has no cases.
        Intent intent = new Intent().putExtra(HospitalActivity.HOSPITAL_ID, "h3004");
        final HospitalActivity activity = Robolectric.buildActivity(HospitalActivity.class, intent).setup().get();
        final View bar = activity.findViewById(R.id.hospital_switch_bar);
        final View stay = activity.findViewById(R.id.hospital_stay_switch_bar);
        final ViewPager pager = activity.findViewById(R.id.custom_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        idleFor(1000);
        // The cases button is removed from both bars rather than hidden, so findViewById returns
        // null, unlike the goods screen's story tab.
        waitFor(() -> bar.findViewById(R.id.rb_example) == null);
        assertNull(stay.findViewById(R.id.rb_example));
    }
}
