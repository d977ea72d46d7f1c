/*
 * Binds one wallet ledger row: initView inflates the item layout and caches the date, subject and
 * amount views, and refreshView fills them from an AccountDetail.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.account.AccountDetail;

public class WalletAdapterview extends RelativeLayout {

    private TextView mTxtTime;
    private TextView mTxtTitle;
    private TextView mTxtMoney;
    private View view;
    private Context mContext;

    public WalletAdapterview(Context context) {
        super(context);
        initView(context);
    }

    public WalletAdapterview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WalletAdapterview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.adapter_view_wallet_item, this);
        mTxtTime = (TextView) view.findViewById(R.id.txt_date);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
        mTxtMoney = (TextView) view.findViewById(R.id.txt_money);
    }

    public void refreshView(AccountDetail item) {
        mTxtTime.setText(DateUtil.getDefaultFormatDate(item.getCreate_at()));
        mTxtTitle.setText(item.getSubject());
        // Category 9 is the only one shown with a minus sign; every other category, including
        // unknown ones, gets a plus. The amount is appended by string concatenation with no
        // formatting, so a stored 12.5 appears as the sign, the currency symbol and 12.5.
        if (item.getCategory() != 9) {
            mTxtMoney.setText("+￥" + item.getAmount());
        } else {
            mTxtMoney.setText("-￥" + item.getAmount());
        }
    }
}
