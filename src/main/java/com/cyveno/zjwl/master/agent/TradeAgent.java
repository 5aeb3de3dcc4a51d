package com.cyveno.zjwl.master.agent;

/**
 * 交易代理接口<br>
 * 提供监听器的注册、卸载与通知接口<br>
 */
public interface TradeAgent {

	static final String NETWORK_DATAERROR = "数据格式异常";
	
	static final String NETWORK_ERROR = "网络故障";
	static final String CONNECTION_TIMEOUT_ERROR = "连接服务器超时";
	/**
	 * 错误状态
	 */
	static final int FAIL = 3;
	/**
	 * 成功状态
	 */
	static final int SUCCESS = 2;
	/**
	 * 已经登录状态
	 */
	static final int LOGINED = 1;
	/**
	 * 没有登录状态
	 */
	static final int NOTLOGIN = 0;
 
	/**
	 * Names of HTTP methods as plain lowercase strings.
	 */
	static final String HTTP_POST = "post";
	static final String HTTP_GET = "get";

	/**
	 * 添加价格更新监听
	 * 
	 * @param listener
	 */
	public void addPriceUpdateListener(IPriceUpdateListener listener);

	/**
	 * 卸载价格更新监听
	 * 
	 * @param listener
	 */
	public void removewPriceUpdateListener(IPriceUpdateListener listener);

	/**
	 * 通知监听器返回成功指令
	 * 
	 * @param msg
	 */
	public void notifyPriceUpdateListenersSuccess(String msg);

	/**
	 * 通知监听器返回错误指令
	 * 
	 * @param msg
	 */
	public void notifyPriceUpdateListenersFail(String msg);

	/**
	 * 添加订单状态监听
	 * 
	 * @param listener
	 */
	public void addOrderUpdateListener(IOrderRabbitListener listener);

	/**
	 * 卸载订单状态监听
	 * 
	 * @param listener
	 */
	public void removewOrderUpdateListener(IOrderRabbitListener listener);

	/**
	 * 通知监听器返回成功指令
	 * 
	 * @param msg
	 */
	public void notifyOrderUpdateListenersSuccess(String msg);

	/**
	 * 通知监听器返回错误指令
	 * 
	 * @param msg
	 */
	public void notifyOrderUpdateListenersFail(String msg);

}
