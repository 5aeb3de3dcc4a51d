/*
 * Two strings, baseUrl and content, each empty until assigned.
 */
package com.cyveno.zjwl.master.entity;

public class Explain {
	public String baseUrl = "";
	public String content = "";
}
