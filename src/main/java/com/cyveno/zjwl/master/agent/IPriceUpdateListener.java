package com.cyveno.zjwl.master.agent;

/**
 * 价格更新监听<br>
 * 接收价格更新通知<br>
 */
public interface IPriceUpdateListener {

	/**
	 * 处理价格更新的通知消息
	 * 
	 */
	public void onPriceUpdate(int status, String msg);

}
