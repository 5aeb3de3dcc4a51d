/*
 * One place suggestion as strings plus a LatLng location; all fields start null.
 */
package com.cyveno.zjwl.master.entity;

import com.baidu.mapapi.model.LatLng;

public class PlaceSuggestion{
	
	public String name;
	public String uid;
	public String district;
	public String city;
	public String business;
	public String cityid;
	
	public LatLng location; 


}
