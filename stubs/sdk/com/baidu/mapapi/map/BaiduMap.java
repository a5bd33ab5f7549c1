// Stand-in for the Baidu map SDK: only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView view;
	private MapStatus status = new MapStatus.Builder().build();
	private OnMapClickListener clickListener;
	private boolean myLocationEnabled;
	final List<Marker> markers = new ArrayList<Marker>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	OnMapClickListener getOnMapClickListener() {
		return clickListener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
		view.invalidate();
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(((MarkerOptions) options).position);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	/**
	 * Only stores the flag; the real map then shows its my-location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}
}
