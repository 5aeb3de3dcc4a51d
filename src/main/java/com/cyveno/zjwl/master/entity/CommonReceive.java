/*
 * Base of ContractInfo, Goods, LoginReceive, Notice and Update; its three status strings start
 * null.
 */
package com.cyveno.zjwl.master.entity;

public class CommonReceive {
	public String isSucc;
	public String sysTime;
	
	public String errorDesc;
	
	
}
