// Stand-in for the Baidu location SDK: only the members the app calls. It reports the address in the system property kfqy.location.address, and nothing when that is unset.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
