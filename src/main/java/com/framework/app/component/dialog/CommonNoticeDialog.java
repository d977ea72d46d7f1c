package com.framework.app.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The app's message dialog. It shows a title and a message with a "确定" button, and with a
 * "取消" button when it asks a choice. The callback gets {@link DialogResult#Yes} for "确定" and
 * {@link DialogResult#No} for "取消" or when the dialog is cancelled (back key, outside tap).
 */
public class CommonNoticeDialog extends AlertDialog {

    public enum DialogResult {
        Yes, No
    }

    public interface DialogButtonInterface {
        void onDialogButtonClick(DialogResult dialogResult);
    }

    private DialogButtonInterface mButtonInterface;
    private boolean mAnswered;

    /**
     * @param title         dialog title, none when empty
     * @param message       dialog message
     * @param iconRes       title icon, 0 for none
     * @param withNoButton  true adds the "取消" button
     * @param callback      may be null
     */
    public CommonNoticeDialog(Context context, String title, String message, int iconRes,
                              boolean withNoButton, DialogButtonInterface callback) {
        super(context);
        mButtonInterface = callback;
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (iconRes != 0) {
            setIcon(iconRes);
        }
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answer(DialogResult.Yes);
            }
        });
        if (withNoButton) {
            setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    answer(DialogResult.No);
                }
            });
        }
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer(DialogResult.No);
            }
        });
    }

    private void answer(DialogResult result) {
        // A dialog answers once: a button press and a later cancel give one callback.
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        if (mButtonInterface != null) {
            mButtonInterface.onDialogButtonClick(result);
        }
    }
}
