// Stand-in for the Baidu map SDK: only the members the app calls.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Does nothing here; the real one frees the bitmap.
	 */
	public void recycle() {
	}
}
