// Stand-in for the Tencent push SDK: only the members the app calls.
package com.tencent.android.tpush;

/**
 * No getCustomContent here, unlike the real message.
 */
public class XGPushTextMessage {

	private final String title;
	private final String content;

	XGPushTextMessage(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
