/*
 * Key, description and value strings, each empty by default.
 */
package com.cyveno.zjwl.master.entity;

/**
 * 保存数据字典
 */
public class Values {

	public String conf_key = "";// 字典类型名称
	public String conf_desc = "";// 字段名称
	public String conf_val = "";

}
