/*
 * Keeps two listener lists, one for prices and one for orders. A notify call walks one list in
 * registration order and calls each listener with TradeAgent's SUCCESS (2) or FAIL (3) plus the
 * message. One shared instance comes from getHttpWorkerInstance.
 */
package com.cyveno.zjwl.master.agent;

import java.util.Iterator;
import java.util.Vector;

/**
 * 监听器管理的单例实现<br>
 */
public class HttpWorker implements TradeAgent {

	/**
	 * Vector locks each single operation. A listener added twice is stored twice and notified
	 * twice, and remove drops only its first copy.
	 */
	private Vector<IPriceUpdateListener> priceUpdateListeners = new Vector<IPriceUpdateListener>();
	   
	private Vector<IOrderRabbitListener> orderStatusUpdateListeners = new Vector<IOrderRabbitListener>();

	private static HttpWorker httpWorker;

	/**
	 * Synchronized, so concurrent first calls still create just one instance.
	 */
	public static synchronized HttpWorker getHttpWorkerInstance() {
		if (httpWorker == null)
			httpWorker = new HttpWorker();
		return httpWorker;
	}

	/**
	 * 注册价格监听器
	 * 
	 * @param listener
	 */
	public void addPriceUpdateListener(IPriceUpdateListener listener) {

		priceUpdateListeners.add(listener);
	}

	/**
	 * 删除价格监听器
	 * 
	 * @param listener
	 */
	public void removewPriceUpdateListener(IPriceUpdateListener listener) {
		priceUpdateListeners.remove(listener);
	}

	public void notifyPriceUpdateListenersSuccess(String msg) {
		// Listeners must not add or remove listeners from inside the callback, because Vector's
		// iterator throws ConcurrentModificationException on such changes.
		Iterator<IPriceUpdateListener> iterator = this.priceUpdateListeners
				.iterator();
		while (iterator.hasNext()) {
			IPriceUpdateListener lis = iterator.next();
			lis.onPriceUpdate(SUCCESS, msg);
		}
	}
	public void notifyPriceUpdateListenersFail(String msg){
		Iterator<IPriceUpdateListener> iterator = this.priceUpdateListeners
				.iterator();
		while (iterator.hasNext()) {
			IPriceUpdateListener lis = iterator.next();
			lis.onPriceUpdate(FAIL, msg);
		}
	}

	/**
	 * 注册订单状态监听器
	 * 
	 * @param listener
	 */
	public void addOrderUpdateListener(IOrderRabbitListener listener) {

		orderStatusUpdateListeners.add(listener);
	}

	/**
	 * 删除订单状态监听器
	 * 
	 * @param listener
	 */
	public void removewOrderUpdateListener(IOrderRabbitListener listener) {
		orderStatusUpdateListeners.remove(listener);
	}

	/**
	 * 通知成功响应
	 * 
	 * @param msg
	 */
	public void notifyOrderUpdateListenersSuccess(String msg) {
		Iterator<IOrderRabbitListener> iterator = this.orderStatusUpdateListeners
				.iterator();
		while (iterator.hasNext()) {
			IOrderRabbitListener lis = iterator.next();
			lis.onOrderUpdate(SUCCESS, msg);
		}
	}
	
	/**
	 * 通知错误响应
	 * 
	 * @param msg
	 */
	public void notifyOrderUpdateListenersFail(String msg) {
		Iterator<IOrderRabbitListener> iterator = this.orderStatusUpdateListeners
				.iterator();
		while (iterator.hasNext()) {
			IOrderRabbitListener lis = iterator.next();
			lis.onOrderUpdate(FAIL, msg);
		}
	}

}
