/*
 * Lets the user write a comment on a diary or a reply to a comment, limited to 140 weighted
 * characters. The caller's intent chooses the type, supplies the target object whose id is posted,
 * and may pass a draft to restore. A TextWatcher trims over-long input and refreshes the "n/"
 * counter using calculateLength, which counts ASCII characters as half. Cancel hands the draft
 * back through setResult so the caller can keep it. Publish posts through PublishCommentTask, and
 * on success it broadcasts "comment_success" and closes.
 */
package com.norriza.yiqimei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.comment.PublishCommentTask;

/**
 * 评论编辑界面
 */
public class EditCommentActivity extends BaseActivity{

    /**
     * Intent extra keys shared by callers and by the result sent back on cancel: the comment type,
     * the target object and the draft text.
     */
    public static final String COMMENT_TYPE = "comment_type";
    public static final String COMMENT_INFO = "comment_info";
    public static final String COMMENT_CONTENT = "comment_content";
    //评论日记
    public static final int COMMENT_TYPE_DIARY = 1;
    //回复评论
    public static final int COMMENT_TYPE_USER = 2;
    //回复评论的评论
    public static final int COMMENT_TYPE_2ND_USER = 3;
    // 最大字数
    private long MAX_COUNT = 140;

    private ScrollView mScrollView;
    private DataLoadingView mDataLoadingView;
    private TextView mTxtNums, mTxtMaxNums;
    private EditText mEdContent;

    private DiaryEntity mDiaryEntity ;
    private CommentInfo mCommentInfo;

    /**
     * Decides which object COMMENT_INFO holds: DiaryEntity for COMMENT_TYPE_DIARY, CommentInfo for
     * both reply types. It is also sent to the server together with mId.
     */
    private int mCommentType;
    /**
     * Id of the diary or comment being answered. It is taken from the extra at creation and used
     * when publishing.
     */
    private String mId;
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);

        getIntentExtras();
        initView();
    }

    private void getIntentExtras() {
        // A missing type extra defaults to a diary comment, so the COMMENT_INFO extra must then be
        // a DiaryEntity.
        mCommentType = getIntent().getIntExtra(COMMENT_TYPE,COMMENT_TYPE_DIARY);

        if (mCommentType == COMMENT_TYPE_DIARY) {
            mDiaryEntity = (DiaryEntity) getIntent().getSerializableExtra(COMMENT_INFO);
            mId = mDiaryEntity.getId();
        } else {
            mCommentInfo = (CommentInfo) getIntent().getSerializableExtra(COMMENT_INFO);
            mId = mCommentInfo.getId();
        }

        // Draft text returned by an earlier cancel; it may be null.
        mContent = getIntent().getStringExtra(COMMENT_CONTENT);
    }


    private void initView() {
        // Tapping the area around the editor closes it without setting a result, so, unlike
        // cancel, the draft is not handed back.
        findViewById(R.id.scroll_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEdContent = (EditText) findViewById(R.id.ed_content);
        mEdContent.addTextChangedListener(mTextWatcher);

        mEdContent.setSelection(mEdContent.length());

        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The result carries the current text and the type, plus the target comment for
                // replies, so the caller can reopen with the same draft and target.
                intent.putExtra(COMMENT_CONTENT, mEdContent.getText().toString());
                intent.putExtra(COMMENT_TYPE, mCommentType);
                if (mCommentType == COMMENT_TYPE_USER || mCommentType == COMMENT_TYPE_2ND_USER) {
                    intent.putExtra(COMMENT_INFO, mCommentInfo);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mTxtNums = (TextView) findViewById(R.id.txt_nums);
        mTxtMaxNums = (TextView) findViewById(R.id.txt_max_nums);
        mTxtMaxNums.setText(String.valueOf(MAX_COUNT));

        // Shows the weighted count followed by "/" next to the max label set above, e.g. "12/"
        // beside "140".
        mTxtNums.setText(String.valueOf(getInputCount()) + "/");


        findViewById(R.id.txt_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestPublish();
            }
        });

        if (mCommentType == COMMENT_TYPE_USER || mCommentType == COMMENT_TYPE_2ND_USER) {
            // For replies, the hint names the user who wrote the comment being answered.
            mEdContent.setHint("回复" + mCommentInfo.user.getNickname());
        }

        // Setting the draft fires the watcher, which trims the text to the limit and updates the
        // counter.
        if (mContent != null && !TextUtils.isEmpty(mContent)) {
            mEdContent.setText(mContent);
        }
    }

    /**
     * 发表评论
     */
    private void httpRequestPublish() {

        // Posts the target id, the type and the text as typed. No result is set before finish, so
        // the caller learns of success only through the "comment_success" broadcast.
        PublishCommentTask task = new PublishCommentTask(mId, mCommentType,mEdContent.getText().toString());
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
                showCommonProgreessDialog("评论中...");
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, String result) {
                LoggerUtil.e("comment result: ", result);
                BroadCastUtil.sendBroadCast(mContext, "comment_success");
                finish();
            }
        });

        task.doPostWithJSON(mContext);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Records the caret position before trimming. Each deletion removes the character just
            // before the caret, then moves the caret back one.
            editStart = mEdContent.getSelectionStart();
            editEnd = mEdContent.getSelectionEnd();
            // The watcher detaches itself because setText below would otherwise call
            // afterTextChanged again recursively.
            mEdContent.removeTextChangedListener(mTextWatcher);
            // With a limit of 140, 280 ASCII letters count as exactly 140 and pass. 281 letters
            // count as 140.5, which rounds to 141, so one character is removed.
            while (calculateLength(s.toString()) > MAX_COUNT) { 
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            mEdContent.setText(s);
            mEdContent.setSelection(editStart); 
            mEdContent.addTextChangedListener(mTextWatcher); 
            mTxtNums.setText(String.valueOf(getInputCount()) + "/");
        }
    };

    private void setLeftCount() {
    }

    private long getInputCount() {
        return calculateLength(mEdContent.getText().toString());
    }

    /**
     * Counts characters with codes 1 to 126 as half a unit and every other character, including
     * CJK, as one, then rounds. For example, "a中" gives 1.5, which rounds to 2.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }
}
