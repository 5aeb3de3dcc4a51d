/*
 * Version-check reply; Initactivity compares version and isforced_updating to decide on forced
 * updating.
 */
package com.cyveno.zjwl.master.entity;

public class Update extends CommonReceive {
	
	public String version;
	/*'1':强制更新；
	'0'：不需要强制更新*/
	public String isforced_updating;
	public String update_content;
	public String download_url;
}
