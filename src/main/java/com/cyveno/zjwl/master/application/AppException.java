package com.cyveno.zjwl.master.application;

/**
 * A request that failed: the server's refusal, a network failure or a reply that can't be read;
 * the message is what the user is shown.
 */
public class AppException extends Exception {

	/**
	 * The message is shown to the user as is, in a toast.
	 */
	public AppException(String message) {
		super(message);
	}
}
