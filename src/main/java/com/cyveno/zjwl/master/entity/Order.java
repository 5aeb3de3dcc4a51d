/*
 * Holds one order as strings only, each defaulting to empty, including fees, times, distances and
 * coordinates, so any arithmetic needs parsing first. Unlike Goods it does not extend
 * CommonReceive, though several field names such as send_locate, car_type_id, as_id and
 * agree_contract_id match Goods.
 */
package com.cyveno.zjwl.master.entity;

public class Order {
	
	public String order_no = "";
	public String send_locate = "";
	public String rece_locate = "";
	public String goods_desc = "";
	public String order_type = "";
	public String send_time = "";
	public String total_fee = "";
	
	/**
	 * Status, pricing and duration strings; none has a preset value, unlike Goods.order_type.
	 */
	public String order_status = "";
	public String pay_status = "";
	public String unload_end_time = "";
	public String send_linkphone = "";
	public String car_type = "";
	public String as = "";
	public String per_km_price = "";
	public String trans_distance = "";
	public String starting_price = "";
	public String starting_km = "";
	public String spec_car_fee = "";
	public String load_time_len = "";
	public String unload_time_len = "";
	
	public String customer_remarn = "";
	public String sign_rece_name = "";
	public String last_time = "";
	public String next_time = "";
	public String last_distance = "";
	public String next_distance = "";
	
	/**
	 * Assigned car and driver details, with a photo and a rate string.
	 */
	public String agree_content = "";
	public String car_id = "";
	public String car_mobile = "";
	public String car_code = "";
	public String driver_id = "";
	public String driver_name = "";
	public String driver_mobile = "";
	public String photo_pic = "";
	public String rate = "";
	
	/**
	 * Coordinates and region parts as text, named as in Goods but without the street fields Goods
	 * has.
	 */
	public String send_longitude = "";
	public String send_dimension = "";
	public String rece_longitude = "";
	public String rece_dimension = "";
	
	public String send_prov = "";
	public String send_city = "";
	public String send_dist = "";
	
	public String rece_prov = "";
	public String rece_city = "";
	public String rece_dist = "";
	
	public String car_type_id = "";
	public String as_id = "";
	public String is_judged = "";
	public String agree_contract_id = "";
	
}
