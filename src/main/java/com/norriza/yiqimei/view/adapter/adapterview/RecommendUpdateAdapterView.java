/*
 * Binds one timeline message into a row that shows either a plain text message or a message with a
 * linked goods card, plus the message's creation time. refreshView stores the message, the goods
 * list and the discount in fields, then picks a layout from the message scope. Both layouts parse
 * the message content as JSON. The image layout matches the JSON goods_id against the supplied
 * goods list to fill the card, and tapping the recommend view opens that goods' detail screen
 * flagged as discounted.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;

import java.util.List;

/**
 * The custom layout of item view
 */
public class RecommendUpdateAdapterView extends RelativeLayout{

    private LinearLayout mLLImageMessage;
    private TextView mTxtUpdateText;
    private TextView mTxtTextMessage;

    private ImageView mImgCover;
    private TextView mTxtLabel;
    private TextView mTxtTitle;
    private TextView mTxtDesc;
    private TextView mTxtPrice;
    private TextView mTxtReducePrice;
    private TextView mTxtTime;
    private TextView mTxtRecommend;

    private Context mContext;
    private RecommendHoneyMessage mRecommendHoneyMessage;

    private List<Goods> mGoods;
    private Integer mDiscountValue;

    public RecommendUpdateAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendUpdateAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendUpdateAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext  =  context;
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_recommend_timeline, this);
        //text 和img 共同的元素
        mLLImageMessage = (LinearLayout) view.findViewById(R.id.ll_img_message);

        mTxtUpdateText = (TextView) view.findViewById(R.id.update_text);
        mTxtTextMessage  = (TextView) view.findViewById(R.id.msg_text);



        mImgCover = (ImageView) view.findViewById(R.id.img_cover);
        mTxtLabel = (TextView) view.findViewById(R.id.txt_product_label);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_product_title);
        mTxtPrice = (TextView) view.findViewById(R.id.txt_product_price);
        mTxtDesc = (TextView) view.findViewById(R.id.txt_product_desc);
        mTxtReducePrice = (TextView) view.findViewById(R.id.txt_reduce_price);
        mTxtTime = (TextView) view.findViewById(R.id.txt_time_line);
        mTxtRecommend = (TextView) view.findViewById(R.id.txt_recommend);
    }

    public void refreshView(final RecommendHoneyMessage item, List<Goods> goods, Integer discountValue) {
        // Stored in fields because the two show methods read them instead of taking parameters.
        mDiscountValue = discountValue;
        mRecommendHoneyMessage = item;
        mGoods = goods;
        // The time line is set for every scope before the layout is chosen.
        mTxtTime.setText(DateUtil.getDefaultFormatDate(item.getCreate_at()));
        //判断是文字信息还是文字+图片信息
        switch (item.getScope()){
            case 6:
                showImageTextView();
                break;
            case 7:
                showTextMessageView();
                break;
        }

    }

    /**
     * Shows the text block and hides the goods block, so the two layouts never show together after
     * this runs.
     */
    private void showTextMessageView() {
        mTxtTextMessage.setVisibility(View.VISIBLE);
        mLLImageMessage.setVisibility(View.GONE);
        // The content must be a JSON object; its "msg" value is the message text.
        JSONObject jsonObject= JSON.parseObject(mRecommendHoneyMessage.getContent());
        mTxtTextMessage.setText(jsonObject.getString("msg"));
    }

    private void showImageTextView() {
        // The content JSON carries "goods_id" to link the card, "msg" for the caption and
        // "doctor_desc" for the description line.
        JSONObject jsonObject= JSON.parseObject(mRecommendHoneyMessage.getContent());
        final String goods_id = jsonObject.getString("goods_id");
        mTxtUpdateText.setText(jsonObject.getString("msg"));
        mTxtDesc.setText(jsonObject.getString("doctor_desc"));

        mTxtTextMessage.setVisibility(View.GONE);
        mLLImageMessage.setVisibility(View.VISIBLE);
        // With a null goods list only the caption and description are filled; the card's image,
        // title and price keep earlier values.
        if (mGoods!=null) {
            LoggerUtil.e("mGoods: ",mGoods.toString());
            Goods item = null;
            for (Goods good : mGoods) {
                // The first goods entry whose id equals the JSON goods_id is used. The id is
                // compared with equals, so a null id on a goods entry would throw.
                if (good.getId().equals(goods_id)) {
                    item = good;
                    break;

                }
            }
            // With no match, the card fields and click listener are left as previously set.
            if (item != null) {
                ImageLoader.getInstance().displayImage(item.getCover(), mImgCover, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
                if (item.getShow_exclusive() != 0) {
                    mTxtLabel.setVisibility(View.VISIBLE);
                } else {
                    mTxtLabel.setVisibility(View.GONE);
                }
                mTxtTitle.setText(item.getTitle());
                mTxtPrice.setText("¥" + Tools.getShowMoneyString(item.getPrice()));
                // The discount is per mille, as in the recommend-project row: price 300 with
                // discount 100 gives 300 × 0.1 = 30 off. A null discount leaves the text
                // unchanged.
                if (mDiscountValue != null) {
                    mTxtReducePrice.setText("立减" + Tools.getShowMoneyString(item.getPrice() * ((float) mDiscountValue / 1000)));
                }
                // Copied to a final local so the anonymous listener can capture the matched goods.
                final Goods finalItem = item;
                mTxtRecommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("good_id", finalItem.getId());
                        bundle.putInt("good_discount", GoodsDetailActivity.GOOD_HAS_DISCOUNT);
                        ActivityUtil.next((Activity) mContext, GoodsDetailActivity.class, bundle);
                    }
                });
            }
        }

    }
}
