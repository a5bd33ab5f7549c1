/*
 * Lets the user load, place and save one map marker for the logged-in account. Both network calls
 * go through the inner Threads runnable, which waits 1.5 seconds, builds a POST carrying the "mid"
 * from the "denglu" preferences and adds it to a Volley queue. Its callbacks store the parsed bean
 * or result in fields and post a code to the Handler: 1 draws the loaded point, 2 reports an error
 * and 3 checks the save result. The fields lat, lng and zoom are shared: a loaded point or a map
 * tap sets them, and the save request posts them.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.CompanyMapBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lets the user place one marker on the map. On open it loads the saved point from the server, and
 * finish_btn posts the current lat, lng and zoom once a point is loaded or tapped.
 */
public class SelectMapAddress extends Activity implements View.OnClickListener{
	
	private RequestQueue mRequestQueue;
	
	/**
	 * Null whenever no dialog is shown, because stopProgressDialog resets it so the next start
	 * builds a new one.
	 */
	private CentreProgressDialog progressDialogs = null;

	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	boolean isRequest = false; //是否手动触发请求定位
	boolean isFirstLoc = true;// 是否首次定位
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	BitmapDescriptor bdA = null;
	private Marker mMarker;
	private LatLng currentPt;
	/**
	 * Holds "lng,lat" only after a saved point is loaded, and finish_btn treats a non-null value
	 * as having a point to save.
	 */
	private String strloca=null;
	private String mid;
	private String mbaseid;
	Button back_btn;
	Button finish_btn;
	LocationClient mLocClient;
	private Handler hand;
	private SharedPreferences location;
	/**
	 * Set by the save callback before message 3 is sent, and the handler then parses it as an
	 * integer.
	 */
	private String result;
	/**
	 * The load request (code 1) uses this address, and the save request (code 2) uses url_update.
	 */
	private String url = Api.BASE_URI+Api.GET_MAP_POINT.toString();
	private String url_update = Api.BASE_URI+Api.UPDATE_MAP_POINT.toString();
	private CompanyMapBean bean;
	/**
	 * Both start at 0 and are sent as they are by the save request, but finish_btn needs a loaded
	 * point or a tap first, and either one overwrites them.
	 */
	private double lat = 0,lng = 0;
	/**
	 * Kept as a float, so a tapped zoom keeps its fraction when saved.
	 */
	private float zoom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronics_map);
		initView();
		// Without a network the saved point is never loaded, so strloca stays null and saving
		// needs a map tap.
		if(!NetworkControl.getNetworkState(getApplicationContext())){
			ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network);
		}else{
			startProgressDialog();
			new Thread(new Threads(url,1)).start();
		}
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);  
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Default centre at zoom 14, which a loaded point or a tap later moves.
		setCenter(34.803534, 114.327127,14);//默认中心点
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				// Clearing all overlays first keeps at most one marker on the map, and this also
				// removes a loaded marker.
				mBaiduMap.clear();
				currentPt =point;
				lng = currentPt.longitude;
				lat =currentPt.latitude;
				zoom = mBaiduMap.getMapStatus().zoom;
				LatLng ll = new LatLng(lat,lng);
				OverlayOptions oo = new MarkerOptions().position(ll).icon(bdA)
						.zIndex(9).draggable(true);
				mMarker = (Marker) (mBaiduMap.addOverlay(oo));
				// The cast drops the fraction: a map zoom of 14.7 recentres at 14, while the zoom
				// field still holds 14.7 for saving.
				setCenter(lat, lng, (int)zoom);
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {  
				return false;
			}  
		});  
	}

	/**
	 * 把给定的经纬度作为中心点
	 */
	private void setCenter(double lat,double lng,int zoom){
		LatLng cenpt = new LatLng(lat,lng);
		MapStatus mMapStatus = new MapStatus.Builder()
		.target(cenpt)
		.zoom(zoom) //缩放级别 
		.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
		.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
        // This runs on every recentre, so the my-location layer is on from the first default
        // centre onward.
        mBaiduMap.setMyLocationEnabled(true);
        
	}

	/**
	 * 初始化按钮、请求队列和消息处理
	 */
	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		finish_btn.setOnClickListener(this);
		mRequestQueue = Volley.newRequestQueue(this);
		location=getSharedPreferences("location", MODE_PRIVATE);
		
		// Created while onCreate runs on the main thread, so each message sent from the Volley
		// callbacks is handled there and may touch views and the dialog.
		hand = new Handler() {
			@Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                // The load succeeded and bean is already set.
                case 1:
                	stopProgressDialog();
                	initOverlay(); 
                    break;
			    case 2:
			    	stopProgressDialog();
			    	ToastUtils.getInstance(getApplicationContext()).makeText("请求出错");
			    	break;
			    case 3:
			    	stopProgressDialog();
			    	// Any value above 0 counts as saved, while 0 or a negative value shows the
			    	// failure toast.
			    	if(Integer.parseInt(result)>0 ){
			    		ToastUtils.getInstance(getApplicationContext()).makeText("地图位置保存成功！");
			    		SharedPreferences.Editor edit= location.edit();
			    		// Writes the same "no" key in the "location" preferences that initOverlay
			    		// writes, now marking that a point exists.
			    		edit.putString("no", "yes");
			    		edit.commit();
			    		SelectMapAddress.this.finish();
			    	}else{
			    		ToastUtils.getInstance(getApplicationContext()).makeText("保存失败");
			    	}
			    	break;
			    // Code 4 only dismisses the dialog and then falls into default, which does nothing
			    // more.
			    case 4:
			    	stopProgressDialog();
				default:
				break;
				}
			}
		};
	}
	
	/**
	 * 在地图上标出已保存的Marker位置
	 */
	private void initOverlay() {
		// CABQ01 equal to "1" means a point was saved. In that case CABQ02 holds lng, CABQ03 holds
		// lat, and CABQ04 holds an integer zoom. This path sets lat, lng and zoom, so saving
		// without a tap keeps the stored point and zoom.
		if(!bean.getCABQ01().equals("1")){  //判断是否有保存过地图位置    没保存
			// With no saved point the flag becomes "no" and strloca stays null, so a tap is needed
			// before saving.
			SharedPreferences.Editor edit= location.edit();
			edit.putString("no", "no");
			edit.commit();
		}else{                               //有保存过地图位置      
			SharedPreferences.Editor edit= location.edit();
			edit.putString("no", "yes");
			edit.commit();
			int i = Integer.parseInt(bean.getCABQ04());
			zoom = i;
			lng = Double.parseDouble(bean.getCABQ02());
			lat = Double.parseDouble(bean.getCABQ03());
			LatLng ll = new LatLng(lat,lng);
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bdA)
					.zIndex(9).draggable(true);
			mMarker = (Marker) (mBaiduMap.addOverlay(oo));
			setCenter(lat, lng, i);
			// Only this branch sets strloca. The text is printed, but the save request sends the
			// lat and lng fields, not this string.
			strloca = lng+","+lat;
			System.out.println("strloca+++++++++++++++++"+strloca);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			SelectMapAddress.this.finish();
			break;
		case R.id.finish_btn:
			if(!NetworkControl.getNetworkState(SelectMapAddress.this)){
				ToastUtils.getInstance(this.getApplicationContext()).makeText("亲！您的网络好像不通哦");
			}else if(currentPt == null && strloca == null){ // 没有保存过的位置，也没有点击地图
				ToastUtils.getInstance(this.getApplicationContext()).makeText("请先点击地图标记位置");
			}else{
				// The dialog shown here is dismissed by handler code 2 or 3 once the save request
				// answers.
				startProgressDialog();
				new Thread(new Threads(url_update,2)).start();
			}
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onPause() {
		// The MapView is paused and resumed in step with the activity through these two forwards.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(mLocClient != null) mLocClient.stop();
        mMapView.onDestroy();
		mRequestQueue.stop();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
	}
	
	
    /**
     * One POST per instance: code 1 loads the saved point from url, and code 2 saves lat, lng and
     * zoom to url_update.
     */
    class Threads implements Runnable{
		
		private int code;
		private String url;
		private Request request;
		public Threads(String url,int code){
			this.url = url;
			this.code = code;
			System.out.println("url+++++++++++++++++++++++"+url);
		}
		@Override
		public void run() {
			try {
				// Each request waits 1.5 seconds on this worker thread before being queued, and an
				// interrupt only prints the trace and carries on.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			SharedPreferences biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
			Map<String,String> params = new HashMap<String, String>();
			// mid is the "CCMU01" value stored under "denglu", or an empty string if it is absent.
			params.put("mid", biaoshi.getString("CCMU01", ""));
			switch (code) {
			case 1:
				request = new NormalPostRequest(url,params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// An empty body or "{}" is handled like a network error and sends
								// code 2.
								if((!StringUtil.isBlank(response.toString()))&&(!response.toString().equals("{}"))){
									// bean is written before message 1 is sent, so initOverlay
									// reads the parsed value.
									bean = PullUtil.getMapDate(response.toString());
									hand.sendEmptyMessage(1);
								}else{
									hand.sendEmptyMessage(2);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hand.sendEmptyMessage(2);
							}
						});
				
				break;
			case 2:
				params.put("mid", biaoshi.getString("CCMU01", ""));
				// Values are sent as text: a lat of 34.8 becomes "34.8", and a zoom loaded as 14
				// goes out as "14.0".
				params.put("lat", ""+lat);
				params.put("lng", ""+lng);
				params.put("zoom", ""+zoom);
				System.out.println("---------" + params);
				request = new NormalPostRequest(url,params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								if((!StringUtil.isBlank(response.toString()))&&(!response.toString().equals("{}"))){
									result = PullUtil.getResult(response.toString());
									// A blank result counts as an error, and anything else goes on
									// to the handler's integer check.
									if(StringUtil.isBlank(result)){
										hand.sendEmptyMessage(2);
									}else{
										hand.sendEmptyMessage(3);
									}
								}else{
									hand.sendEmptyMessage(2);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hand.sendEmptyMessage(2);
							}
						});
				break;
			default:
				break;
			}
			// Volley runs the request off the main thread and delivers the listener callbacks on
			// it.
			mRequestQueue.add(request);
		}
	}
	
	private void startProgressDialog() {
		// The dialog is built once per show cycle and stretched to the full screen width.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(SelectMapAddress.this);
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
			WindowManager.LayoutParams p = progressDialogs.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.width = d.getWidth();
			progressDialogs.getWindow().setAttributes(p); // 设置生效
			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}

	private void stopProgressDialog() {
		if (progressDialogs != null) {
			// Nulling lets the next startProgressDialog build a fresh dialog, and a second stop
			// does nothing.
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}
}
