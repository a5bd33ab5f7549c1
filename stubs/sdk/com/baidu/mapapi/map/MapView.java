// Stand-in for the Baidu map SDK: only the members the app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain view: a background with the markers as dots. The centre of the view is the map status's
 * target; one pixel is 360 / (256 * 2^zoom) degrees, north is up. A tap reports the point under it.
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;
	private boolean down;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty here; the real view pauses and resumes its map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.markers.clear();
	}

	private double degreesPerPixel() {
		return 360 / (256 * Math.pow(2, map.getMapStatus().zoom));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		MapStatus status = map.getMapStatus();
		double d = degreesPerPixel();
		paint.setColor(Color.RED);
		for (Marker m : map.markers) {
			float x = (float) (getWidth() / 2f + (m.position.longitude - status.target.longitude) / d);
			float y = (float) (getHeight() / 2f - (m.position.latitude - status.target.latitude) / d);
			canvas.drawCircle(x, y, 12, paint);
		}
	}

	/**
	 * Only taps are handled; unlike the real view, dragging or pinching never moves the map, and
	 * onMapPoiClick is never called.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down = true;
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (down && Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				down = false;
				BaiduMap.OnMapClickListener l = map.getOnMapClickListener();
				if (l != null) {
					MapStatus status = map.getMapStatus();
					double d = degreesPerPixel();
					double lng = status.target.longitude + (event.getX() - getWidth() / 2f) * d;
					double lat = status.target.latitude - (event.getY() - getHeight() / 2f) * d;
					l.onMapClick(new LatLng(lat, lng));
				}
			}
			down = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			down = false;
			return true;
		default:
			return true;
		}
	}
}
