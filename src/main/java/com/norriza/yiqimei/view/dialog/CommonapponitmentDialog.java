package com.norriza.yiqimei.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.norriza.yiqimei.R;

/**
 * 预约成功对话框: the enrolment dialog (its slide-in and share button) under the appointment's title.
 */
public class CommonapponitmentDialog extends CommonEnrollSuccessDialog {

    public CommonapponitmentDialog(Context context, final CommonDialogListener listener) {
        super(context, listener);
        ((TextView) findViewById(R.id.txt_dialog_title)).setText(R.string.txt_appointment_success);
    }
}
