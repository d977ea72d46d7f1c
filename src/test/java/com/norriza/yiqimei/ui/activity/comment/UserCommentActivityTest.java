/*
 * Tests the screen that lists every reply to one comment, reached from the more button on a diary
 * comment row. It shows the comment and its six replies and refuses an empty reply. Text typed in
 * the editor comes back through an activity result and is then sent. A tap on a name in someone
 * else's reply opens an answer to that reply, while one's own name is refused. One's own reply is
 * deleted after a confirmation. The screen is rebuilt from the same intent to see what the server
 * now holds. A second test checks that a failed load leaves the input unable to open the editor.
 */
package com.norriza.yiqimei.ui.activity.comment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.ui.activity.EditCommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserCommentActivityTest extends AppTest {

    @Test
    public void aCommentsRepliesReplyToThemAndDeleteOnesOwn() throws Exception {
        signIn("13911110804");
        String me = TApplication.getInstance().getUserInfo().getNickname();
        Intent open = openFromCommentRow("dy6009", "c7008");
        UserCommentActivity replies = Robolectric.buildActivity(UserCommentActivity.class, open).setup().get();
        final ListView list = replies.findViewById(R.id.reply_list);
        // There are six replies: the five shown inline on the comment row plus the one counted on
        // its more button.
        waitFor(() -> list.getCount() == 6);
        assertEquals("Lily", text(replies, R.id.umeng_comm_comment_name));
        assertEquals("植发过程疼不疼？", text(replies, R.id.umeng_comm_msg_comment_content));
        // Before any typing, the input shows a prompt naming the comment's author; after the
        // editor returns, it holds the typed text.
        assertEquals("回复Lily", text(replies, R.id.et_comment));
        // Titles here have no spaces around the verb, unlike the inline replies on the comment
        // screen.
        assertEquals("阿杰回复了Lily:", text(list.getChildAt(0), R.id.comment_title));
        assertEquals("谢谢，很有参考价值！", text(list.getChildAt(5), R.id.txt_content));

        // Nothing written yet: nothing to send.
        replies.findViewById(R.id.txt_reply).performClick();
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());

        // The editor hands its text back, and the reply button sends it to the comment.
        replies.findViewById(R.id.et_comment).performClick();
        Intent editing = nextStarted();
        EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class, editing).setup().get();
        ((TextView) edit.findViewById(R.id.ed_content)).setText("谢谢大家的经验");
        // Cancel still leaves a result carrying the typed text. receiveResult hands it back by
        // hand because Robolectric doesn't pass results between activities on its own.
        edit.findViewById(R.id.txt_cancel).performClick();
        shadowOf(replies).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("谢谢大家的经验", text(replies, R.id.et_comment));
        replies.findViewById(R.id.txt_reply).performClick();
        // Sending finishes the screen. A fresh instance from the same intent reloads the replies,
        // now seven, with the new one last at index 6.
        waitFor(replies::isFinishing);

        replies = Robolectric.buildActivity(UserCommentActivity.class, open).setup().get();
        final ListView again = replies.findViewById(R.id.reply_list);
        waitFor(() -> again.getCount() == 7);
        View mine = again.getChildAt(6);
        assertEquals(me + "回复了Lily:", text(mine, R.id.comment_title));
        assertEquals("谢谢大家的经验", text(mine, R.id.txt_content));

        // A name in someone else's reply answers that reply; in one's own, it is refused.
        clickName(again.getChildAt(0), "阿杰");
        Intent answer = nextStarted();
        assertEquals(EditCommentActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(3, answer.getIntExtra("comment_type", 0));
        assertEquals("c7009", ((CommentInfo) answer.getSerializableExtra("comment_info")).getId());
        EditCommentActivity answering = Robolectric.buildActivity(EditCommentActivity.class, answer).setup().get();
        assertEquals("回复阿杰", ((TextView) answering.findViewById(R.id.ed_content)).getHint().toString());
        // Tapping one's own name in the new reply only toasts, and nothing is started.
        clickName(mine, me);
        assertEquals("不能对自己评论哟", ShadowToast.getTextOfLatestToast());

        // One's own reply can be deleted, after a yes.
        again.performItemClick(mine, 6, 6);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> again.getCount() == 6);
        // Reopening shows that the deletion reached the server: the original sixth reply is last
        // again.
        replies = Robolectric.buildActivity(UserCommentActivity.class, open).setup().get();
        final ListView after = replies.findViewById(R.id.reply_list);
        waitFor(() -> after.getCount() == 6 && "谢谢，很有参考价值！".equals(text(after.getChildAt(5), R.id.txt_content)));
    }

    /** A comment that failed to load has nothing to reply to: the input opens no editor. */
    @Test
    public void failedCommentOpensNoEditor() throws Exception {
        // The reply list endpoint's next call fails, so the comment never loads and there is
        // nothing to reply to.
        api.failNext("story/diary/comment/list_2nd", "服务器维护中");
        // The screen is opened directly with only COMMENT_ID, without the diary navigation.
        Intent open = new Intent(TApplication.getInstance(), UserCommentActivity.class).putExtra(UserCommentActivity.COMMENT_ID, "c7008");
        UserCommentActivity replies = Robolectric.buildActivity(UserCommentActivity.class, open).setup().get();
        waitFor(() -> visibleTexts(replies).contains("服务器维护中"));
        replies.findViewById(R.id.et_comment).performClick();
        assertNull(nextStarted());
    }

    /** A finger taps the name in the reply's title. */
    private static void clickName(View row, String name) {
        TextView title = row.findViewById(R.id.comment_title);
        // The first occurrence of the name in the title is the tap target.
        int at = title.getText().toString().indexOf(name);
        Layout layout = title.getLayout();
        int line = layout.getLineForOffset(at);
        // x is the middle of the name's first character, averaging its start and the next
        // character's start. The left padding is added because Layout coordinates exclude padding.
        float x = title.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(at) + layout.getPrimaryHorizontal(at + 1)) / 2;
        // y is the middle of that character's line plus the top padding; dividing by 2f keeps the
        // result a float.
        float y = title.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point form a tap on the name as the
        // title's touch handling sees it.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The diary's comments (as its story's web link opens the diary), then the comment row's button for all its replies. */
    private static Intent openFromCommentRow(String diaryId, String commentId) throws Exception {
        CommentActivity comments = CommentActivityTest.openComments(diaryId);
        final ListView list = comments.findViewById(R.id.comm_comments_list);
        idleFor(1000);
        // The loop waits for a position above 0, the same bound the comment screen test uses for a
        // listed comment.
        waitFor(() -> CommentActivityTest.position(list, commentId) > 0);
        View row = shownRow(list, CommentActivityTest.position(list, commentId));
        ListView inline = row.findViewById(R.id.reply_list);
        ((Button) inline.getChildAt(inline.getChildCount() - 1)).performClick();
        Intent intent = nextStarted();
        assertEquals(UserCommentActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

}
