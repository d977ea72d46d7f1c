/*
 * Checks a story's diary page, opened from the HOME tab's story list, end to end. The tests cover
 * the header and rows, the picture and video viewers, liking, sharing and failed loads. openDiary
 * builds a fresh MainActivity and returns the DiaryActivity made from the intent that the story
 * row starts. row and rowText find a diary among the list's shown rows by its id and return null
 * when it isn't shown, so waitFor conditions simply stay false until the row appears. Liking is
 * checked across three visits, so the like kept by the API replacement shows up on a new page.
 */
package com.norriza.yiqimei.ui.activity.diary;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nineoldandroids.animation.ValueAnimator;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.comment.CommentActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.vcamera.demo.ui.record.VideoPlayerActivity;
import com.norriza.yiqimei.view.MainBottomBar;
import com.norriza.yiqimei.view.adapter.adapterview.DiaryAdapterView;
import com.norriza.yiqimei.view.adapter.adapterview.DiaryBeforeAdapterView;
import com.norriza.yiqimei.view.component.story.NineGridlayout;
import com.norriza.yiqimei.view.dialog.CommonShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DiaryActivityTest extends AppTest {

    /**
     * nineoldandroids keeps running animations in static lists; the looper is reset between tests,
     * so animations left from an earlier test would keep new ones from being stepped.
     */
    @Before
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    @Test
    public void diaryShowsStoryAuthorCountsPicturesAndVideo() throws Exception {
        DiaryActivity diary = openDiary("s5001");
        final ListView list = diary.findViewById(R.id.diary_list);
        // Several parts of the page are filled at different moments. The test waits until the
        // header's like count, a row's comment count, the story detail and the author name are all
        // present.
        waitFor(() -> !text(diary, R.id.like_num).isEmpty() && "4".equals(rowText(list, "dy6001", R.id.txt_comments))
                && diary.getStoryDetail() != null && "小美".equals(text(diary, R.id.txt_name)));
        // The story's likes are its diaries' likes.
        int likes = 0;
        // The three diary rows' like counts are summed and compared with the header total.
        for (String id : new String[]{"dy6001", "dy6002", "dy6003"}) {
            likes += Integer.parseInt(rowText(list, id, R.id.txt_likes));
        }
        assertEquals(String.valueOf(likes), text(diary, R.id.like_num));

        // The age is the number of whole years since the seed's birth date, up to today, so the
        // expected text holds on any run date.
        int age = Period.between(LocalDate.parse("1990-05-12"), LocalDate.now()).getYears();
        assertEquals(age + "岁 | 设计师", text(diary, R.id.txt_age_and_work));
        assertEquals("全切双眼皮三个月记录", text(diary, R.id.txt_title_header));
        assertEquals("眼部", text(diary, R.id.body_parts));
        // Day 1 is the operation day: the first diary is the day before it.
        assertEquals("变美0天", rowText(list, "dy6001", R.id.txt_title));
        // With the operation day as day 1, the third diary falls 92 days after the first.
        assertEquals("变美92天", rowText(list, "dy6003", R.id.txt_title));
        assertEquals("30", rowText(list, "dy6002", R.id.txt_likes));
        assertEquals("1", rowText(list, "dy6003", R.id.txt_comments));

        // The before pictures of the header, and a diary's picture, open the browser on the full images.
        list.setSelection(2);
        // After the selection, idling lets the list lay out the header that holds the before
        // pictures, so find can reach it.
        idleFor(100);
        NineGridlayout before = find(list, DiaryBeforeAdapterView.class).findViewById(R.id.iv_ngrid_layout);
        before.getChildAt(1).performClick();
        Intent browse = nextStarted();
        assertEquals(ImageSimpleBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The second picture was tapped, so the browser gets the full URL list with index 1
        // pointing at the second before image.
        assertTrue(browse.getStringArrayListExtra("image_urls").get(1).endsWith("story_s5001_before_i2.png"));
        assertEquals(1, browse.getIntExtra("position", 0));
        ((NineGridlayout) row(list, "dy6003").findViewById(R.id.iv_ngrid_layout)).getChildAt(0).performClick();
        // The diary's grid opens the browser the same way, on its own picture list.
        assertTrue(nextStarted().getStringArrayListExtra("image_urls").get(0).endsWith("diary_dy6003_i1.png"));

        // The video's cover plays it.
        View cover = row(list, "dy6002").findViewById(R.id.iv_oneimage);
        assertTrue(cover.isShown());
        cover.performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("remoteUrl").endsWith("media/diary_dy6002_video.mp4"));
        assertTrue(play.getStringExtra("path").endsWith("/local/diary_dy6002_video.mp4"));
        // The player is built from the started intent, which checks that it sets up with the two
        // paths it was given.
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();

        // A row recycled from a picture grid shows the video's cover instead of the grid.
        View recycled = list.getAdapter().getView(position(list, "dy6002"), row(list, "dy6003"), list);
        // Passing a picture row as convertView shows that the adapter resets visibility: the cover
        // is shown and the grid hidden.
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.iv_oneimage).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.iv_ngrid_layout).getVisibility());
    }

    @Test
    public void likingADiaryCountsOnceAndNeedsLogin() throws Exception {
        DiaryActivity diary = openDiary("s5001");
        final ListView list = diary.findViewById(R.id.diary_list);
        // Nobody is signed in yet in this test, so the like tap starts LoginActivity and the count
        // stays at 58.
        waitFor(() -> "58".equals(rowText(list, "dy6003", R.id.txt_likes)));
        row(list, "dy6003").findViewById(R.id.ll_likes).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A logged-out user reading a diary row is sent to sign in too.
        list.performItemClick(row(list, "dy6003"), position(list, "dy6003"), 0);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After sign-in a new diary page is opened, because the earlier one was built while logged
        // out.
        signIn("13911110801");
        DiaryActivity liking = openDiary("s5001");
        final ListView signed = liking.findViewById(R.id.diary_list);
        waitFor(() -> "58".equals(rowText(signed, "dy6003", R.id.txt_likes)));
        row(signed, "dy6003").findViewById(R.id.ll_likes).performClick();
        idleFor(1000);
        // The count rises from 58 to 59 once the like request returns.
        assertEquals("59", rowText(signed, "dy6003", R.id.txt_likes));

        // The server kept the like: a new visit shows the count and the diary as liked.
        DiaryActivity visit = openDiary("s5001");
        final ListView again = visit.findViewById(R.id.diary_list);
        // A new visit reads 59 from the server, and the header total of 101 includes the new like.
        waitFor(() -> "59".equals(rowText(again, "dy6003", R.id.txt_likes)) && "101".equals(text(visit, R.id.like_num)));
        row(again, "dy6003").findViewById(R.id.ll_likes).performClick();
        // A second like is refused with a toast, and the count stays at 59 after the idle.
        assertEquals("已经喜欢过这篇了", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        assertEquals("59", rowText(again, "dy6003", R.id.txt_likes));

        // Signed in, a diary row opens its comments.
        again.performItemClick(row(again, "dy6003"), position(again, "dy6003"), 0);
        Intent comments = nextStarted();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // Signed in, the item click starts the comments with the whole DiaryEntity as a
        // serializable extra.
        assertEquals("dy6003", ((DiaryEntity) comments.getSerializableExtra("diary_entitiy")).getId());
    }

    @Test
    public void shareGoesThroughTheDialogAndIsCounted() throws Exception {
        signIn("13911110802");
        DiaryActivity diary = openDiary("s5001");
        waitFor(() -> diary.getStoryDetail() != null);
        // Shares already recorded for s5001 are counted first, so the test does not depend on what
        // earlier tests shared.
        int before = api.sharesOf("s5001").size();
        diary.findViewById(R.id.img_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_wxcircle).performClick();
        // One Moments tap adds one record, carrying the story id, the fixed category and sp
        // values, and the signed-in user's id.
        waitFor(() -> api.sharesOf("s5001").size() == before + 1);
        JSONObject share = api.sharesOf("s5001").get(before);
        assertEquals("s5001", share.getString("share_id"));
        assertEquals(2, share.getIntValue("share_category"));
        assertEquals(1, share.getIntValue("sp"));
        assertEquals(TApplication.getInstance().getUserInfo().getId(), share.getString("user_id"));

        // Set up for WeChat alone, without a picture: WeChat shares with the app's icon, Moments the story itself.
        api.shareTextsOnlyNext(1);
        diary.findViewById(R.id.img_share).performClick();
        // The wait requires a new dialog instance, so it cannot match the first dialog again.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog && ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_wechat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_wxcircle).performClick();
        // Both taps are recorded, bringing the count to three more than at the start.
        waitFor(() -> api.sharesOf("s5001").size() == before + 3);
    }

    /** A story that fails to load has nothing to share; a failed pull to refresh stops its spinner and tells why. */
    @Test
    public void failedLoadSharesNothingAndEndsTheRefresh() throws Exception {
        // The next story load fails, so the page opens without a story detail.
        api.failNext("story/get", "服务器维护中");
        DiaryActivity diary = openDiary("s5001");
        // Nothing to share yet.
        diary.findViewById(R.id.img_share).performClick();
        // The share tap has nothing to share, and the latest toast carries the failed load's
        // message.
        waitFor(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
        api.failNext("story/get", "网络不给力");
        SwipeRefreshLayout refresh = diary.findViewById(R.id.swip_refresh);
        pullToRefresh(refresh);
        waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        // A second failure with another message is shown as its toast, and the spinner is stopped
        // rather than left running.
        assertFalse(refresh.isRefreshing());
    }

    /** The HOME tab's story list, then a tap on the story's row. */
    private static DiaryActivity openDiary(String storyId) throws Exception {
        MainActivity main = buildMain().setup().get();
        tab(main, MainBottomBar.BottomBarFragmentType.HOME).performClick();
        // idleFor(0) runs work posted by the tab switch; the second idle gives the story list time
        // to load.
        idleFor(0);
        idleFor(1000);
        final ListView stories = (ListView) main.getSupportFragmentManager().findFragmentByTag("HOME").getView()
                .findViewById(R.id.story_list);
        // Stories must have arrived before one can be found; the list is waited on until it holds
        // more than two rows.
        waitFor(() -> stories.getCount() > 2);
        int position = position(stories, item -> item instanceof IndexStoryInfo && storyId.equals(((IndexStoryInfo) item).getId()));
        stories.setSelection(position);
        idleFor(100);
        // The ListView only holds shown rows, so the child index is the adapter position minus the
        // first visible position.
        stories.performItemClick(stories.getChildAt(position - stories.getFirstVisiblePosition()), position, 0);
        return Robolectric.buildActivity(DiaryActivity.class, nextStarted()).setup().get();
    }

    private static int position(ListView list, String diaryId) {
        return position(list, item -> item instanceof DiaryEntity && ((DiaryEntity) item).getId().equals(diaryId));
    }

    /** The shown row of a diary, or null. */
    private static View row(ListView list, String diaryId) {
        View row = shownRow(list, position(list, diaryId));
        // Other row types at that position, such as the before-pictures header, give null rather
        // than a wrong view.
        return row instanceof DiaryAdapterView ? row : null;
    }

    private static String rowText(ListView list, String diaryId, int id) {
        View row = row(list, diaryId);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

}
