/*
 * Receives JPush broadcasts and branches on the intent action. Custom messages and notifications
 * are only printed, and a registration broadcast is matched but does nothing. Opening a
 * notification starts MainActivity, and any other action is logged as unhandled.
 */
package com.norriza.yiqimei.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.MainActivity;

public class MessageReceiver extends BroadcastReceiver {
  
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LoggerUtil.d("MessageReceiver: ", "onReceive - " + intent.getAction());

		// Registration broadcasts are matched here only so that they skip the unhandled-action
		// log.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			System.out.println("收到了自定义消息。Extras内容是：" + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了通知: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			System.out.println("用户点击打开了通知");

			Intent i = new Intent(context, MainActivity.class);
			// A receiver's context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
			// to start an activity from it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			LoggerUtil.d("MessageReceiver: ", "Unhandled intent - " + intent.getAction());
		}
	}

}
