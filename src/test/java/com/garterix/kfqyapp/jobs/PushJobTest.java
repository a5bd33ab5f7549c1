/*
 * Simulates push delivery by broadcasting messages whose title names the message type and whose
 * content is JSON, then reads the notification each one raises. The first push's notification
 * intent is kept and used to open the message centre. The centre's two tabs must then show the
 * pushed talent and the other message. push must run before notified, because only then has the
 * receiver posted a notification.
 */
package com.garterix.kfqyapp.jobs;

import static com.garterix.kfqyapp.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.activity.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: push messages and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

	@Test
	public void pushedTalentsAndOtherMessagesAreStoredNotifiedAndShownInTheMessageCentre() {
		Application app = RuntimeEnvironment.getApplication();
		push(app, "匹配推荐", "{\"list\":[{\"AAC001\":\"5001\",\"AAC003\":\"张伟\",\"AAC004\":\"男\",\"AAC011\":\"本科\",\"CCA113\":\"Java开发工程师\"}]}");
		Intent open = notified(app, "匹配推荐");
		push(app, "其他", "{\"list\":[{\"NAME\":\"春季招聘会展位开始预定\",\"CODE\":\"2026-03-01\"}]}");
		// The notification for the other message must open the message centre as well.
		assertEquals(MessageCenterActivity.class.getName(), notified(app, "其他").getComponent().getClassName());

		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, open).setup().get();
		assertTrue(texts(centre.findViewById(R.id.message_content)).contains("求职意向：Java开发工程师"));
		// The centre opens on the talent tab. The else tab shows the second message once the main
		// looper has run the switch.
		centre.findViewById(R.id.tab_else).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(centre.findViewById(R.id.message_content)).contains("春季招聘会展位开始预定"));
	}

	/** Delivers a text message the way the push service does: a broadcast to the app's receiver. */
	private static void push(Context context, String title, String content) {
		context.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.putExtra("title", title).putExtra("content", content));
		// Idling the main looper lets the receiver handle the broadcast before the caller looks
		// for its notification.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the notification now shown, whose title is the message type. */
	private static Intent notified(Context context, String title) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the first entry the shadow manager lists and asserts its title. An entry left over
		// from an earlier push would fail here.
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		return shadowOf(n.contentIntent).getSavedIntent();
	}
}
