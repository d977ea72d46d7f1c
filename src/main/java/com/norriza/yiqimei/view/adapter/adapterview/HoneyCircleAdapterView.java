/*
 * Renders one honey-circle timeline message. The constructors inflate the layout and look up its
 * views once. refreshView then stores the message and the goods list, formats the message's
 * creation time, and uses the message's scope to pick a layout. Scope 6 shows a goods card, and
 * scope 7 shows plain text. Both paths parse the message content as JSON and read its "msg" key.
 * The goods card also reads "goods_id" and looks that id up in the stored goods list.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;

import java.util.List;

/**
 * 蜜友圈
*/
public class HoneyCircleAdapterView extends RelativeLayout {

    private ImageView mImgCover;
    private TextView mTxtTitle;
    private TextView mTxtPrice;
    private TextView mTxtTime;
    
    private TextView mTxtUpdateText;
    private LinearLayout mLLImageMessage;
    private TextView mTxtTextMessage;
    
    /**
     * Set by refreshView before either show method runs, because both methods read the content and
     * goods from these fields rather than from parameters.
     */
    private RecommendHoneyMessage  mRecommendHoneyMessage;
    private List<Goods> mGoods;

    public HoneyCircleAdapterView(Context context) {
		super(context);
		initView(context);
	}

	public HoneyCircleAdapterView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HoneyCircleAdapterView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){

		View mView = LayoutInflater.from(context).inflate(R.layout.adapter_view_honey_timeline, this);
		mImgCover = (ImageView) mView.findViewById(R.id.img_cover);
		mTxtTitle = (TextView) mView.findViewById(R.id.txt_product_title);
		mTxtPrice = (TextView) mView.findViewById(R.id.txt_product_price);
		mTxtTime = (TextView) mView.findViewById(R.id.txt_time_line);
		mTxtTextMessage = (TextView) mView.findViewById(R.id.msg_text);
		mLLImageMessage = (LinearLayout) mView.findViewById(R.id.ll_img_message);
		mTxtUpdateText = (TextView) mView.findViewById(R.id.txt_honey_update_title);
	}
	public void refreshView(RecommendHoneyMessage item,List<Goods> goods) {
		this.mRecommendHoneyMessage = item;
		this.mGoods = goods;
		// create_at is in seconds. Multiplying by the long 1000L makes the product a long in
		// milliseconds, so a value such as 1500000000 does not overflow int.
		mTxtTime.setText(DateUtil.getStringDate("MM-dd HH:mm", item.getCreate_at() * 1000L));
		switch (item.getScope()) {
		case 6:
			showImageTextView();
			break;
		case 7:
			showTextMessageView();
			break;

		// Any other scope updates only the time, so the visibility and text from an earlier bind
		// of this row stay as they were.
		default:
			break;
		}
	}
	
	private void showTextMessageView() {
		// Both containers are toggled so that a reused row which last showed a goods card hides
		// it.
		mTxtTextMessage.setVisibility(View.VISIBLE);
		mLLImageMessage.setVisibility(View.GONE);
		JSONObject jsonObject = JSON.parseObject(mRecommendHoneyMessage.getContent());
		mTxtTextMessage.setText(jsonObject.getString("msg"));
	}

	private void showImageTextView() {
		JSONObject jsonObject = JSON.parseObject(mRecommendHoneyMessage.getContent());
		String goods_id  = jsonObject.getString("goods_id");
		mTxtUpdateText.setText(jsonObject.getString("msg"));
		mTxtTextMessage.setVisibility(View.GONE);
		mLLImageMessage.setVisibility(View.VISIBLE);
		// The first goods whose id equals the content's goods_id is chosen. If none matches, the
		// cover, title and price keep whatever an earlier bind set, while the update title and
		// visibility are already refreshed.
		Goods item = null;
		if(mGoods != null){
			LoggerUtil.e("mGoods: " , mGoods.toString());
			for(Goods good : mGoods){
				if(good.getId().equals(goods_id)){
					item = good;
					break;
				}
			}
			if(item != null){
				ImageLoader.getInstance().displayImage(item.getCover(), mImgCover,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
				mTxtTitle.setText(item.getTitle());
				// The price goes through Tools.getShowMoneyString and gets a yuan sign in front.
				mTxtPrice.setText("¥"+Tools.getShowMoneyString(item.getPrice()));
			}
		}else{
			return;
		}
		
	}

}
