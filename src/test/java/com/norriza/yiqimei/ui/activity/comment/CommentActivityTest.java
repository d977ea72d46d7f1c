/*
 * Tests the diary comment screen, reached by opening a story's diary list and tapping one diary.
 * Rows show a comment with up to five inline replies and a button to the full reply screen. Liking
 * a comment updates its count, and the editor refuses empty text and caps the length. A new
 * comment and a reply appear after publishing, and one's own comment is deleted after a
 * confirmation. A second test checks that failed page loads, retried through reloadFailedLoads,
 * leave each comment shown once. openComments and position are package-visible so
 * UserCommentActivityTest can reuse the same navigation.
 */
package com.norriza.yiqimei.ui.activity.comment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.http.task.comment.PublishCommentTask;
import com.norriza.yiqimei.http.task.story.GetDiaryEntityTask;
import com.norriza.yiqimei.ui.activity.EditCommentActivity;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommentActivityTest extends AppTest {

    @Test
    public void commentsShowRepliesLikeWriteReplyAndDelete() throws Exception {
        signIn("13911110803");
        String me = TApplication.getInstance().getUserInfo().getNickname();
        // openComments always opens story s5005, so the diary id passed must appear in that
        // story's diary list or its wait never ends.
        CommentActivity comments = openComments("dy6009");
        final ListView list = comments.findViewById(R.id.comm_comments_list);
        idleFor(1000);
        // Rows are found by comment id, not by index. row gives null until the comment's row is
        // laid out, so the test polls for it.
        waitFor(() -> row(list, "c7008") != null);

        // A comment with its first five replies; the rest are behind a button that opens them all.
        View row = row(list, "c7008");
        assertEquals("Lily", text(row, R.id.umeng_comm_comment_name));
        assertEquals("植发过程疼不疼？", text(row, R.id.umeng_comm_msg_comment_content));
        assertEquals("1", text(row, R.id.umeng_comm_comment_floor));
        ListView replies = row.findViewById(R.id.reply_list);
        // The inline reply list's adapter counts the more button as a footer; subtracting the
        // footers leaves the five replies shown.
        assertEquals(5, replies.getAdapter().getCount() - replies.getFooterViewsCount());
        assertEquals("阿杰 回复了 Lily:", text(replies.getChildAt(0), R.id.comment_title));
        // The last child of the inline list is the more button. Its label counts the one reply
        // left beyond the five shown, six in all.
        Button more = (Button) replies.getChildAt(replies.getChildCount() - 1);
        assertEquals("查看剩余1条评论", more.getText().toString());
        more.performClick();
        Intent all = nextStarted();
        assertEquals(UserCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("c7008", all.getStringExtra("comment_id"));

        // Liking a comment shows the server's new count.
        row.findViewById(R.id.img_like).performClick();
        // The row is looked up again rather than reused, because the list rebinds after the server
        // answers; the liked count then reads 2.
        waitFor(() -> "2".equals(text(row(list, "c7008"), R.id.umeng_comm_comment_floor)));

        // An empty comment is refused with the server's message; a written one shows at the top.
        comments.findViewById(R.id.et_comment).performClick();
        EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class, nextStarted()).setup().get();
        edit.findViewById(R.id.txt_publish).performClick();
        // The refusal arrives as a toast after a request, so it is awaited; the editor must stay
        // open.
        waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // At most 140 (a Latin letter counts half): the text typed beyond is cut.
        EditText box = edit.findViewById(R.id.ed_content);
        // 141 CJK characters each count as one, so the box keeps 140 and the counter label begins
        // with "140/".
        box.append(new String(new char[141]).replace('\0', '美'));
        assertEquals(140, box.length());
        assertEquals("140/", text(edit.getWindow().getDecorView(), R.id.txt_nums));
        box.setText("");
        // Latin letters count half, so 281 of them are cut to 280 characters, the same limit as
        // 140 full-width ones.
        box.append(new String(new char[281]).replace('\0', 'a'));
        assertEquals(280, box.length());
        box.setText("我也想做植发");
        edit.findViewById(R.id.txt_publish).performClick();
        waitFor(edit::isFinishing);
        idleFor(1000);
        // The published comment is sought at list position 2. Its id is read back from the item
        // because the server assigns it.
        waitFor(() -> list.getItemAtPosition(2) instanceof CommentInfo
                && "我也想做植发".equals(((CommentInfo) list.getItemAtPosition(2)).getContent()));
        final String mine = ((CommentInfo) list.getItemAtPosition(2)).getId();
        assertEquals(me, text(row(list, mine), R.id.umeng_comm_comment_name));

        // A tap on someone else's comment replies to it; the reply shows under that comment.
        list.performItemClick(row(list, "c7015"), position(list, "c7015"), 0);
        Intent replyTo = nextStarted();
        assertEquals(2, replyTo.getIntExtra("comment_type", 0));
        edit = Robolectric.buildActivity(EditCommentActivity.class, replyTo).setup().get();
        assertEquals("回复暖暖", ((EditText) edit.findViewById(R.id.ed_content)).getHint().toString());
        ((EditText) edit.findViewById(R.id.ed_content)).setText("同求");
        edit.findViewById(R.id.txt_publish).performClick();
        waitFor(edit::isFinishing);
        idleFor(1000);
        // The first inline reply under c7015 should carry this user's nickname replying to its
        // author, with the text just sent. Each step is null-checked because the row may not be
        // laid out yet.
        waitFor(() -> {
            View c = row(list, "c7015");
            ListView r = c == null ? null : (ListView) c.findViewById(R.id.reply_list);
            return r != null && r.getChildCount() > 0 && (me + " 回复了 暖暖:").equals(text(r.getChildAt(0), R.id.comment_title))
                    && "同求".equals(text(r.getChildAt(0), R.id.txt_content));
        });

        // One's own comment can be deleted, after a yes.
        list.performItemClick(row(list, mine), position(list, mine), 0);
        // Tapping one's own comment opens an alert instead of the editor, and only its positive
        // button deletes the comment.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> position(list, mine) < 0);
        // The deletion removes only this user's comment; c7008 is still listed past position 0.
        assertTrue(position(list, "c7008") > 0);
    }

    /** Failed loads of the comments: each reload asks for the page that failed, each comment shows once. */
    @Test
    public void failedLoadsReloadTheirPage() throws Exception {
        signIn("13911110804");
        // Eleven comments are created first, so the final count shows that each appears exactly
        // once after the failed loads are reloaded.
        for (int i = 0; i < 11; i++) {
            post(new PublishCommentTask("dy6015", 1, "好看" + i));
        }
        GetDiaryEntityTask diary = new GetDiaryEntityTask("dy6015");
        // The reply is mapped to a DiaryEntity and handed to CommentActivity as DIARY_ENTITY,
        // skipping the story navigation.
        diary.setBeanClass(DiaryEntity.class, 0);
        Intent intent = new Intent().putExtra(CommentActivity.DIARY_ENTITY, post(diary));
        // Only the next call to the comment list endpoint fails with this message, so the first
        // load shows the error.
        api.failNext("story/diary/comment/list", "服务器维护中");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ListView list = comments.findViewById(R.id.comm_comments_list);
        reloadFailedLoads("story/diary/comment/list", list, comments.findViewById(R.id.data_loadingview));
        assertEquals(11, rows(list));
    }

    /** A diary as the story's web link opens it (story_id), then a tap on the diary's row. */
    static CommentActivity openComments(String diaryId) throws Exception {
        Intent intent = new Intent().putExtra(DiaryActivity.STORY_ID, "s5005");
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, intent).setup().get();
        final ListView diaries = diary.findViewById(R.id.diary_list);
        Predicate<Object> isDiary = item -> item instanceof DiaryEntity && diaryId.equals(((DiaryEntity) item).getId());
        waitFor(() -> position(diaries, isDiary) >= 0);
        int position = position(diaries, isDiary);
        // performItemClick takes the shown child view, and children are indexed from the first
        // visible row, so that index is subtracted from the adapter position.
        diaries.performItemClick(diaries.getChildAt(position - diaries.getFirstVisiblePosition()), position, 0);
        return Robolectric.buildActivity(CommentActivity.class, nextStarted()).setup().get();
    }

    static int position(ListView list, String commentId) {
        // Returns the list position of the comment with this id; callers treat a negative result
        // as not listed.
        return position(list, item -> item instanceof CommentInfo && ((CommentInfo) item).getId().equals(commentId));
    }

    /** The shown row of a comment, or null. */
    private static View row(ListView list, String commentId) {
        View row = shownRow(list, position(list, commentId));
        // Anything other than a ViewGroup counts as no row, so callers can poll until the
        // comment's row is laid out.
        return row instanceof ViewGroup ? row : null;
    }

}
