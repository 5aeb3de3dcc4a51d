/*
 * Holds one vehicle type as strings, with every field starting non-null; prices, sizes and
 * distances stay text, so any arithmetic on them needs parsing first.
 */
package com.cyveno.zjwl.master.entity;

public class CarType {
	
	public String id = "";
	public String descrip = "";
	public String load_weight = "";
	public String car_length = "";
	public String car_width = "";
	public String car_high = "";
	public String starting_price = "";
	public String starting_km = "";
	public String per_km_price = "";
	public String car_phote = "";
	
	/**
	 * The three flags default to "0" and neither constructor sets them, so they change only by
	 * direct assignment.
	 */
	public String is_take_car = "0";
	public String is_spec_car = "0";
	public String is_agree_car = "0";
	
	public CarType(){
		
	}
	/**
	 * Copies its ten arguments as given, null included, while the three flags keep "0".
	 */
	public CarType(String id,String descrip,String load_weight,String car_length,String car_width,String car_high,String starting_price,String starting_km,String per_km_price,String car_phote){
		this.id = id;
		this.descrip = descrip;
		this.load_weight = load_weight;
		this.car_length = car_length;
		this.car_width = car_width;
		this.car_high = car_high;
		this.starting_price = starting_price;
		this.starting_km = starting_km;
		this.per_km_price = per_km_price;
		this.car_phote = car_phote;
		
	}
	

}
