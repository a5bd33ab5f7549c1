// Stand-in for the Baidu location SDK: only the members the app calls. It reports the address in the system property kfqy.location.address, and nothing when that is unset.
package com.baidu.location;

public class BDLocation {

	private final String addrStr;

	BDLocation(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
