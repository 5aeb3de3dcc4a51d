/*
 * Adds four contract strings, null by default, to the CommonReceive fields; LoginReceive keeps a
 * list of these.
 */
package com.cyveno.zjwl.master.entity;

public class ContractInfo extends CommonReceive {
	
	public String contract_id;
	public String effect_end_date;
	public String summary;
	
	public String contract_code;
	
}
