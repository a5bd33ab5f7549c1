// Stand-in for the Baidu map SDK: only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * No public getPosition or remove here, unlike the real Marker.
 */
public class Marker {

	final LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}
}
