/*
 * Plain holder of a driver's name, mobile, score, rate and photo strings; every field defaults to
 * an empty string, not null.
 */
package com.cyveno.zjwl.master.entity;

public class Driver {

	public String driver_name = "";
	public String mobile = "";
	public String total_appraise = "";
	public String a_score = "";
	public String b_score = "";
	public String c_score = "";
	public String a_rate = "";
	public String b_rate = "";
	public String c_rate = "";
	
	public String photo_pic = "";
	
}
