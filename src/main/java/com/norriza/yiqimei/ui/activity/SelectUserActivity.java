/*
 * Asks whether the user has had cosmetic procedures and forwards the answer to SelectPartActivity.
 * Each of the two option rows logs an analytics event and stores a "SelectPlasticHistory" profile
 * value, then opens the part picker with NEW_USER or OLD_USER under USER_CATEGROY.
 */
package com.norriza.yiqimei.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.umeng.analytics.MobclickAgent;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;

/**
 * 选择是新用户还是老用户界面
 */
public class SelectUserActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout mLLNewUser;

	private LinearLayout mLLOldUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_user);
		initViews();
	}

	private void initViews() {
		mLLNewUser = (LinearLayout) findViewById(R.id.ll_newuser);
		mLLOldUser = (LinearLayout) findViewById(R.id.ll_olduser);
		findViewById(R.id.img_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing is treated as the new-user path but logs no event and stores no
						// profile value.
						Bundle bundle = new Bundle();
						bundle.putInt(SelectPartActivity.USER_CATEGROY,
								SelectPartActivity.NEW_USER);
						ActivityUtil.next(SelectUserActivity.this,
								SelectPartActivity.class, bundle, true);
					}
				});
		mLLNewUser.setOnClickListener(this);
		mLLOldUser.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		MobclickAgent.onEvent(this, "SelectPlasticHistory");
		TApplication.getInstance().NorrizaProfileCollect(
				"SelectPlasticHistory", false);
		// Only the two option rows use this listener, so one of the two cases always matches.
		switch (v.getId()) {
		case R.id.ll_newuser:
			bundle.putInt(SelectPartActivity.USER_CATEGROY,
					SelectPartActivity.NEW_USER);
			// The stored string is "false" for new users and "true" for returning ones.
			TApplication.getInstance().setUserProfile("SelectPlasticHistory",
					"false");
			break;

		case R.id.ll_olduser:
			bundle.putInt(SelectPartActivity.USER_CATEGROY,
					SelectPartActivity.OLD_USER);
			TApplication.getInstance().setUserProfile("SelectPlasticHistory",
					"true");
			break;
		}
		ActivityUtil.next(this, SelectPartActivity.class, bundle, true);

	}

}
