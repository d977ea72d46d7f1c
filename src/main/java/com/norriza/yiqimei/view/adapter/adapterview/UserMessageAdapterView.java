/*
 * Binds one user message row: publisher, comment text, thumbnail and relative time. refreshView
 * parses the message content as JSON and fills the views. It then looks up the publisher in the
 * optional user list so a nickname can replace the raw id shown as the name.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.entity.user.UserMessage;
import com.norriza.yiqimei.util.ImageLoaderUtil;

import java.util.List;

public class UserMessageAdapterView extends RelativeLayout {

    private Context mContext;

    private ImageView mImgMessage;
    private TextView mTxtUserName;
    private TextView mTxtContent;
    private TextView mTxTime;

    public UserMessageAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    public UserMessageAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UserMessageAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_user_message, this);
        mImgMessage = (ImageView) view.findViewById(R.id.img_message);
        mTxtUserName = (TextView) view.findViewById(R.id.txt_user_name);
        mTxtContent = (TextView) view.findViewById(R.id.txt_message_content);
        mTxTime = (TextView)view.findViewById(R.id.txt_time);
    }

    public void refreshView(UserMessage item, List<UserInfo> mUserList, int position) {
        // The publisher id is the fallback name. It stays when the user list is null or holds no
        // matching id.
        mTxtUserName.setText(item.getPublisher_id());
        // content is a JSON object holding "comment" and "thumbnails"
        JSONObject jsonObject = JSON.parseObject(item.getContent());
        // getString returns null for a missing key, which leaves the text blank and hands a null
        // URL to the image loader.
        mTxtContent.setText(jsonObject.getString("comment"));
        ImageLoader.getInstance().displayImage(jsonObject.getString("thumbnails"),
                mImgMessage, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
        // create_at is passed to friendlyTime without any unit conversion.
        mTxTime.setText(DateUtil.friendlyTime(item.getCreate_at()));
        if (mUserList != null) {
            UserInfo user = null;
            // Linear search by id that stops at the first match, so a duplicate id later in the
            // list is ignored.
            for (UserInfo userInfo: mUserList) {
                if (userInfo.getId().equals(item.getPublisher_id())) {
                    user = userInfo;
                    break;
                }
            }
            if (user != null) {
                mTxtUserName.setText(user.getNickname());
            }
        }
    }
}
