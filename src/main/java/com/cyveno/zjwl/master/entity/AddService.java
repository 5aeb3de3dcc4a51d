package com.cyveno.zjwl.master.entity;

/**
 * Added service offered with an order; price is in fen.
 */
public class AddService {

	public String id = "";
	public String name = "";
	/**
	 * In fen: 1250 fen is 12.50 yuan.
	 */
	public double price;

}
