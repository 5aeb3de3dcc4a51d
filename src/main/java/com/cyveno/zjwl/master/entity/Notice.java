/*
 * One message record extending CommonReceive; its five strings default to empty.
 */
package com.cyveno.zjwl.master.entity;

public class Notice extends CommonReceive {

	public String msg_id = "";
	public String unread = "";
	public String subject = "";
	public String message = "";
	public String date = "";
	
}
