// Stand-in for the Baidu location SDK: only the members the app calls. It reports the address in the system property kfqy.location.address, and nothing when that is unset.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Reports at once on the calling thread; the real client reports asynchronously.
	 */
	public void start() {
		report();
	}

	public void stop() {
	}

	private void report() {
		String addr = System.getProperty("kfqy.location.address");
		if (addr == null || addr.length() == 0) {
			return;
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(new BDLocation(addr));
		}
	}
}
