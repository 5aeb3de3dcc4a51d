/*
 * Four strings, empty by default; DriverJudge declares exactly the same fields.
 */
package com.cyveno.zjwl.master.entity;

public class Judge{
	
	public String emp_mobile = "";
	public String appraise_b_v = "";
	public String appraise_ex_b = "";
	public String appraise_b_d = "";
	
}
