/*
 * Makes user nicknames inside a TextView's current text clickable. renderFriendText reads the text
 * already on the view, finds every non-overlapping occurrence of each user's nickname with
 * findTagsInText, and lays a UserClickSpan over each match through makeStringClickable before
 * writing the styled text back. The caller must therefore set the plain text first.
 */
package com.norriza.yiqimei.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.style.UserClickSpan;
import com.norriza.yiqimei.view.widget.third.htmltextview.LocalLinkMovementMethod;

import java.util.LinkedList;
import java.util.List;

public class TextViewRender {

    public static void renderFriendText(Context context, TextView textView, List<UserInfo> users, CommentInfo comment) {
        textView.setClickable(true);
        textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        // Names are searched in whatever text the view holds now, so callers set it before this
        // call, as FootviewAdapter does for the comment title.
        String content = textView.getText().toString();
        SpannableStringBuilder contentSsb = new SpannableStringBuilder(content);
        for (UserInfo user : users) {
            String name = user.getNickname();
            List<DecorationItem> items = findTagsInText(content, name);
            for (DecorationItem i : items) {
                makeStringClickable(contentSsb, i.start, i.text, new UserClickSpan(context, user, comment));
            }
        }
        textView.setText(contentSsb);
    }

    private static void makeStringClickable(SpannableStringBuilder contentSsb, int start, String text,
            ClickableSpan clickableSpan) {
        contentSsb.setSpan(clickableSpan, start, text.length() + start, 0);
    }

    // Collects every non-overlapping occurrence of tag in fullString
    private static List<DecorationItem> findTagsInText(String fullString, String tag) {
        int lastIndex = 0;
        LinkedList<DecorationItem> decoratorItems = new LinkedList<DecorationItem>();
        // An empty tag must return here: indexOf of an empty string matches at every index, and
        // adding length 0 would never move lastIndex, so the loop would not end.
        if (tag.isEmpty()) {
            return decoratorItems;
        }
        while (lastIndex != -1) {
            lastIndex = fullString.indexOf(tag, lastIndex);
            if (lastIndex != -1) {
                decoratorItems.add(new DecorationItem(lastIndex, tag));
                // Jumping past the match keeps hits non-overlapping: tag "aa" in "aaa" yields only
                // start 0.
                lastIndex += tag.length();
            }
        }
        return decoratorItems;
    }

    static class DecorationItem {
        int start;
        String text;

        public DecorationItem(int start, String tag) {
            this.start = start;
            this.text = tag;
        }
    }
}
