// Stand-in for the Tencent push SDK: only the members the app calls.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns a broadcast with action com.tencent.android.tpush.action.PUSH_MESSAGE and extras "title"
 * and "content" into one onTextMessage call.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are dropped; the real receiver has more callbacks.
		if ("com.tencent.android.tpush.action.PUSH_MESSAGE".equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
