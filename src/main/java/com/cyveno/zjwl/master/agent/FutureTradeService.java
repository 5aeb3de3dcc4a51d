package com.cyveno.zjwl.master.agent;

/**
 * 监听器注册与通知的静态入口<br>
 */
public class FutureTradeService {
	/**
	 * Gets the shared HttpWorker once when the class loads, so every caller uses the same listener
	 * lists.
	 */
	private static TradeAgent tradeAgent = TradeAgentFactory.getTradeAgent();

	public static void addPriceUpdateListener(
			IPriceUpdateListener futureFundInoutCancelListener) {
		tradeAgent
				.addPriceUpdateListener(futureFundInoutCancelListener);
	}

	/**
	 * 通知价格监听器更新
	 */
	public static void updatePriceInfo(String inorout) {
		tradeAgent.notifyPriceUpdateListenersFail("");
	}

	public static void addOrderUpdateListener(
			IOrderRabbitListener futureFundInoutCancelListener) {
		tradeAgent
				.addOrderUpdateListener(futureFundInoutCancelListener);
	}
	
	public static void removeOrderUpdateListener(
			IOrderRabbitListener futureFundInoutCancelListener) {
		tradeAgent
				.removewOrderUpdateListener(futureFundInoutCancelListener);
	}
 
	/**
	 * The argument is ignored; order listeners receive SUCCESS with an empty message.
	 */
	public static void updateOrderStatus(String inorout) {
		tradeAgent.notifyOrderUpdateListenersSuccess("");
	}

	/**
	 * Sends FAIL to the order listeners with an empty message; the argument is ignored.
	 */
	public static void updateMessage(String inorout) {
		tradeAgent.notifyOrderUpdateListenersFail("");
	}

	
}
