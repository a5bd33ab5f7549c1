// Stand-in for the Tencent push SDK: only the members the app calls.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {

	/**
	 * The install's token: made once from a random UUID and kept in the app's SharedPreferences.
	 */
	public static synchronized String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			// Made locally; the real token comes from push registration.
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).commit();
		}
		return token;
	}
}
