/*
 * Shows one car's reported position on a Baidu map with a text bubble above it. init reads car_id
 * from the intent, shows the loading dialog and sends a "MasterCarLocation" request, then sets up
 * the map. The reply arrives in handleUiData, which places a marker, shows the returned text in an
 * InfoWindow and centres the camera there. The MapView is told about each pause, resume and
 * destroy so that its own rendering follows the activity lifecycle.
 */
package com.cyveno.zjwl.master.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.bussiness.DAQByHttp;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.util.UIHelper;

public class MapActivity extends BaseActivity {

	/**
	 * Created in init with this activity but not read anywhere else here; requests go through
	 * app.sendRequest instead.
	 */
	private DAQByHttp daqByHttp;
	
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LatLng latLng=null;
	private OverlayOptions overlayOptions=null;
	private Marker marker=null;
	private BitmapDescriptor bitmapDescriptor=null;
	private PopupWindow mDialog;
	private PopupWindow mPopupWindow;
	// InfoWindow
	private InfoWindow mInfoWindow;

	private Context mContext = null;

	private Button goHead, chedan;

	private ImageView close;

	private BaseApplication app = null;
	private String car_id = "";

	private Intent intent = null;

	/**
	 * Both counters start at zero and nothing here changes them.
	 */
	private int count = 0;// 尝试次数
	private int total = 0;// 尝试总数

	private TextView toast;
	private TextView titleName = null;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_overlay);
		init();
	}
	private void init() {
		app = (BaseApplication) getApplication();
		intent = getIntent();
		daqByHttp = new DAQByHttp(this);
		car_id = intent.getStringExtra("car_id");
		mContext=this;
		titleName = (TextView) findViewById(R.id.titleName);
		back = (ImageView) findViewById(R.id.back);
		titleName.setText("车辆位置跟踪");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				return;
			}
		});
		// The dialog opened here is closed in handleUiData or handleError, whichever the request
		// ends in.
		UIHelper.showLoadingDialog(MapActivity.this);
		app.sendRequest(this, "MasterCarLocation", car_id);
		// Runs after the request is sent; handleUiData needs mBaiduMap, so this must have run
		// before the reply is handled.
		initMapView();
	}

	/**
	 * Gives the popup a non-null background that is a transparent oval, so nothing is drawn behind
	 * its content.
	 */
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(
				getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}

	private void initPopuptWindow() {
		View popupWindow = LayoutInflater.from(mContext).inflate(
				R.layout.popup_window, null);

		mPopupWindow = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getDrawable());
		mPopupWindow.setOutsideTouchable(false);
		// Centred on the map view, then shifted 50 px up.
		mPopupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, -50);
		return;
	}

	/**
	 * Builds and shows the popup on the first call. Once mPopupWindow is set, each later call only
	 * dismisses it, because the field is never cleared.
	 */
	private void getPopupWindowsInstance() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
		return;
	}
	/**
	 * 初始化地图
	 */
	public void initMapView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Removes any overlays before the marker from the location reply is added.
		mBaiduMap.clear();
		mMapView.showZoomControls(false);//关闭百度自带的缩放
	}
	@Override
	public void onDestroy() {
		// The MapView is destroyed before the activity's own teardown. bitmapDescriptor is
		// recycled only if it was ever set.
		mMapView.onDestroy();
		super.onDestroy();
		if (null != bitmapDescriptor) {
			bitmapDescriptor.recycle();
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Message code 0 is the only one acted on; it toggles the popup through
	 * getPopupWindowsInstance.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getPopupWindowsInstance();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void handleUiData(Object obj, Object data) {
		UIHelper.closeLoadingDialog();
		if ("MasterCarLocation".equals(obj)) {
			// The position is read from the application's latitude and longitude, not from data.
			// data only supplies the bubble text and must be a String.
			LatLng latLng = new LatLng(app.getLatitude(), app.getLongitude());
			mBaiduMap.addOverlay((new MarkerOptions())
					.position(new LatLng(app.getLatitude(),app.getLongitude()))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark)));
			View view = LayoutInflater.from(this).inflate(
					R.layout.popup_window, null);
			TextView loc_text = (TextView) view.findViewById(R.id.loc_text);
			loc_text.setText((String) data);
			mInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(view), latLng, -160, null);
			mBaiduMap.showInfoWindow(mInfoWindow);
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLngZoom(new LatLng(app.getLatitude(),
							app.getLongitude()), 13.0F);
			mBaiduMap.setMapStatus(mapStatusUpdate);
		}
		return;
	}

	@Override
	public void handleError(Object obj, Object data) {
		UIHelper.closeLoadingDialog();
		return;
	}
}
