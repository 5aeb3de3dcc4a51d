/*
 * A static front that passes listener registration and notifications to the single TradeAgent
 * taken from TradeAgentFactory when the class loads.
 */
package com.cyveno.zjwl.master.agent;

/**
 * 监听器注册与通知的静态入口<br>
 */
public class FutureTradeService {
	/**
	 * Fetched once, so every static call here uses the same HttpWorker instance.
	 */
	private static TradeAgent tradeAgent = TradeAgentFactory.getTradeAgent();

	public static void addPriceUpdateListener(
			IPriceUpdateListener listener) {
		tradeAgent
				.addPriceUpdateListener(listener);
	}

	/**
	 * 通知价格监听器更新
	 */
	public static void updatePriceInfo(String msg) {
		// Price listeners get the FAIL status and an empty message.
		tradeAgent.notifyPriceUpdateListenersFail("");
	}

	public static void addOrderUpdateListener(
			IOrderRabbitListener listener) {
		tradeAgent
				.addOrderUpdateListener(listener);
	}
	
	public static void removeOrderUpdateListener(
			IOrderRabbitListener listener) {
		tradeAgent
				.removewOrderUpdateListener(listener);
	}
 
	public static void updateOrderStatus(String msg) {
		// Order listeners get SUCCESS and an empty message.
		tradeAgent.notifyOrderUpdateListenersSuccess("");
	}

	public static void updateMessage(String msg) {
		// Order listeners get FAIL and an empty message.
		tradeAgent.notifyOrderUpdateListenersFail("");
	}

	
}
