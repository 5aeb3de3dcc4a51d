package com.cyveno.zjwl.master.agent;

/**
 * 交易代理接口工厂类<br>
 * 用于创建交易代理子类实例<br>
 */
public class TradeAgentFactory {

	public static TradeAgent getTradeAgent() {
		// Returns the shared HttpWorker singleton as the agent.
		TradeAgent tradeAgent = HttpWorker.getHttpWorkerInstance();
		return tradeAgent;
	}

}
