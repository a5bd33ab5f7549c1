/*
 * Passes each pass-through text message from the push SDK to a new NotificationUtils instance,
 * giving the message's title and content as the two arguments to ShowNotification.
 */
package com.garterix.kfqyapp.receiver;

import android.content.Context;

import com.garterix.kfqyapp.utils.NotificationUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 推送消息接收：标题是消息类型，内容是数据，交给 NotificationUtils 存储并通知
 */
public class MessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		new NotificationUtils().ShowNotification(context, message.getTitle(), message.getContent());
	}
}
