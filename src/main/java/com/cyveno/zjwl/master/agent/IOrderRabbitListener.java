package com.cyveno.zjwl.master.agent;

/**
 * 订单状态监听<br>
 * 接收监听后的订单状态变化通知<br>
 */
public interface IOrderRabbitListener {

	/**
	 * 处理订单状态更新的通知消息
	 * 
	 */
	public void onOrderUpdate(int status, String msg);

}
