package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cyveno.zjwl.master.ui.order.MapActivity;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * Car location: the car's position from MasterCarLocation as a marker, the map centred on
 * it and the address in the info window.
 */
public class CarLocationTest extends ScreenTest {

	@Test
	public void marksTheCarAndShowsItsAddress() throws Exception {
		signIn();
		MapActivity map = open(MapActivity.class, new Intent(app, MapActivity.class).putExtra("car_id", "C002"));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The info window appears last, after the location loads.
		waitFor(() -> baiduMap.getInfoWindow() != null);
		// One overlay: the car's marker and nothing else.
		assertEquals(1, baiduMap.getOverlays().size());
		LatLng position = (LatLng) field(baiduMap.getOverlays().get(0), Marker.class, "position");
		assertEquals(43.8650, position.latitude, 1e-9);
		assertEquals(125.3420, position.longitude, 1e-9);
		// The map's target is the car itself.
		assertEquals(43.8650, baiduMap.getMapStatus().target.latitude, 1e-9);
		Object descriptor = field(baiduMap.getInfoWindow(), InfoWindow.class, "bitmapDescriptor");
		View bubble = (View) field(descriptor, BitmapDescriptor.class, "view");
		assertEquals("长春市南关区亚泰大街与卫星路交汇", ((TextView) bubble.findViewById(R.id.loc_text)).getText().toString());
	}

	/**
	 * The stand-in keeps the marker's point and the info window's view in package fields.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		// getDeclaredField sees only the named class, not its superclasses, so the owning class is
		// passed in.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
