package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.agent.IOrderRabbitListener;
import com.cyveno.zjwl.master.util.FinanceHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules under the sign-in, register and forgotten-password checks and under the pushes, that
 * need no screen.
 */
public class RulesTest {

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOneAndNotZero() {
		assertTrue(FinanceHelper.isMobileNO("13800138000"));
		// A second digit of 0 is refused.
		assertFalse(FinanceHelper.isMobileNO("10800138000"));
		// Ten digits are refused.
		assertFalse(FinanceHelper.isMobileNO("1380013800"));
		// Null gives false rather than throwing.
		assertFalse(FinanceHelper.isMobileNO(null));
	}

	/**
	 * Order screens reload on SUCCESS (2) and update their badges on FAIL (3); a removed screen
	 * hears nothing more.
	 */
	@Test
	public void orderPushesAndMessagesReachTheListenersWithTheirCodes() {
		final List<Integer> heard = new ArrayList<Integer>();
		IOrderRabbitListener listener = new IOrderRabbitListener() {
			@Override
			public void onOrderUpdate(int status, String msg) {
				heard.add(status);
			}
		};
		FutureTradeService.addOrderUpdateListener(listener);
		FutureTradeService.updateOrderStatus("202405200001");
		// A message push reaches the same listeners, with code 3.
		FutureTradeService.updateMessage("新消息");
		FutureTradeService.removeOrderUpdateListener(listener);
		// Once removed, the listener hears nothing, so the list stays at two codes.
		FutureTradeService.updateOrderStatus("202405200001");
		assertEquals(List.of(2, 3), heard);
	}
}
