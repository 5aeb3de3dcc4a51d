/*
 * Login reply extending CommonReceive; its strings start null except is_agree, which starts as
 * "1", and conList starts as an empty ContractInfo list.
 */
package com.cyveno.zjwl.master.entity;

import java.util.ArrayList;
import java.util.List;

public class LoginReceive extends CommonReceive {
	
	public String avail_balance;
	public String avail_point;
	public String emp_no;
	public String mobile_phone;
	
	public String sessionId;
	
	public String is_agree = "1";
	public List<ContractInfo> conList = new ArrayList<ContractInfo>(); 
	

}
