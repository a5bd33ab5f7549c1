/*
 * Turns a pushed message into stored data and a status-bar notification. ShowNotification opens a
 * writable database and then matches the type label. For 招聘会 and 职位申请 it saves the raw text with
 * an unread flag in the MEI_RI preferences; for 匹配推荐 and 其他 it parses the text with PullUtil and
 * inserts the rows through DatabaseUtils. Each matched branch then builds a Notification whose tap
 * opens an activity. The instance fields are overwritten on every call, and the helper and
 * database are closed at the end.
 */
package com.garterix.kfqyapp.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.garterix.kfqyapp.activity.LoginActivity;
import com.garterix.kfqyapp.activity.MessageCenterActivity;
import com.garterix.kfqyapp.activity.R;
import com.garterix.kfqyapp.activity.ReceivedResumeActivity;
import com.garterix.kfqyapp.activity.RecruitmentActivity;
import com.garterix.kfqyapp.bean.DateBean;
import com.garterix.kfqyapp.bean.PersonListBean;
import com.garterix.kfqyapp.bean.ShuiKanLeWoBean;
import com.garterix.kfqyapp.database.DatabaseHelper;
import com.garterix.kfqyapp.database.DatabaseUtils;
import com.garterix.kfqyapp.json.PullUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析存储 实体bean 通知栏显示
 * 
 */
public class NotificationUtils<T> {

	private Notification.Builder builder;
	private Intent notificationIntent;
	/**
	 * Kept across calls: if the 招聘会 text fails to parse, the body shows the previous call's
	 * content, or null on the first call.
	 */
	private String content;
	private int numMessage = 0;
	private int notificationIcon = R.drawable.logo;
	// 数据库提供类
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase db;
	private DatabaseUtils<T> database;
	// 人才
	private List<PersonListBean> list;
	private PersonListBean bean;
	// 其他
	private List<DateBean> elses;
	// 每日推荐
	private ShuiKanLeWoBean sklwbean;
	private SharedPreferences meiri;

	/**
	 * Dispatches on the exact Chinese label in typename; any other label only opens and closes the database,
	 * and a null typename throws. Every branch notifies with id numMessage, which is always 0, so
	 * each notification replaces the previous one of any type.
	 */
	@SuppressLint("NewApi")
	public void ShowNotification(Context context, String typename, String text) {
		// 数据库
		databaseHelper = new DatabaseHelper(context);
		// 打开一个数据库
		db = databaseHelper.getWritableDatabase();

		// The branches are separate ifs, but their labels are all different, so at most one runs
		// per call.
		if (typename.equals("招聘会")) {
			// 每日信息
			meiri = context.getSharedPreferences(Const.MEI_RI, Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = meiri.edit();
			ed.putString(Const.CONTEXT, text);
			ed.putString(Const.ON_READ_MEI, "0");
			// commit writes synchronously, so the text and the "0" unread flag are stored before
			// the notification appears.
			ed.commit();

			notificationIntent = new Intent(context, RecruitmentActivity.class);

			NotificationManager notificationmanager = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(notificationIcon,
					typename, System.currentTimeMillis());
			// Together these flags make the notification impossible to swipe away, but it is
			// removed when the user taps it.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// DEFAULT_ALL turns on the system's default sound, vibration and lights.
			notification.defaults = Notification.DEFAULT_ALL;

			CharSequence contentTitle = "最新一场" + typename;

			try {
				JSONObject obj = new JSONObject(text);
				// optString gives "" when the object has no "zph" field, so the notification then
				// shows an empty body.
				content = obj.optString("zph");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			CharSequence contentText = content;
			PendingIntent contentItent = PendingIntent
					.getActivity(context, 0, notificationIntent, 0);

			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentItent);
			notificationmanager.notify(numMessage, notification);
		}
		if (typename.equals("匹配推荐")) {
			list = PullUtil.getRenCai(text);
			// Rows parsed from the same text go into tab_talents; the 其他 branch uses tab_else
			// instead.
			database = new DatabaseUtils<T>(context, "tab_talents", null, null);
			database.insertRenCai(list);

			notificationIntent = new Intent(context, MessageCenterActivity.class);

			NotificationManager notificationmanager = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(notificationIcon,
					typename, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_ALL;

			CharSequence contentText = "根据您发布的任职要求，为您匹配了一下人才。点击查看";

			CharSequence contentTitle = typename;
			PendingIntent contentItent = PendingIntent
					.getActivity(context, 0, notificationIntent, 0);

			// Unlike the 招聘会 branch, typename is the title here and the fixed sentence the body.
			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentItent);
			notificationmanager.notify(numMessage, notification);
		}
		if (typename.equals("其他")) {
			elses = PullUtil.getElse(text);
			database = new DatabaseUtils<T>(context, "tab_else", null, null);
			database.insertElse(elses);

			notificationIntent = new Intent(context, MessageCenterActivity.class);

			NotificationManager notificationmanager = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(notificationIcon,
					typename, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_ALL;

			CharSequence contentText = "号外，号外啦，点击查看";

			CharSequence contentTitle = typename;
			PendingIntent contentItent = PendingIntent
					.getActivity(context, 0, notificationIntent, 0);

			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentItent);
			notificationmanager.notify(numMessage, notification);
		}
		if (typename.equals("职位申请")) {
			// 每日信息
			meiri = context.getSharedPreferences(Const.MEI_RI, Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = meiri.edit();
			ed.putString(Const.CONTEXT, text);
			ed.putString(Const.ON_READ_MEI, "0");
			ed.commit();

			SharedPreferences denglu = context.getSharedPreferences(
					Const.BIAO_SHI, Context.MODE_PRIVATE);
			// An empty or missing CCMU01 sends the tap to LoginActivity; any stored id sends it
			// straight to ReceivedResumeActivity.
			String login = denglu.getString(Const.CCMU01, "");
			if (login.equals("")) {
				notificationIntent = new Intent(context, LoginActivity.class);
			} else {
				notificationIntent = new Intent(context,
						ReceivedResumeActivity.class);
			}

			NotificationManager notificationmanager = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(notificationIcon,
					typename, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_ALL;

			CharSequence contentText = "有人申请了职位，快来看一下吧";

			CharSequence contentTitle = typename;
			PendingIntent contentItent = PendingIntent
					.getActivity(context, 0, notificationIntent, 0);

			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentItent);
			notificationmanager.notify(numMessage, notification);
		}
		// This runs after whichever branch matched, and also when none did, so the helper opened
		// at the start is always released on a normal return.
		db.close();
		databaseHelper.close();
	}
}
