// Stand-in for the Tencent MTA statistics SDK, written for this project (not the vendor's code).
package com.tencent.stat;

/** Thrown when the statistics service cannot start. */
public class MtaSDkException extends Exception {

	private static final long serialVersionUID = 1L;

	public MtaSDkException(String message) {
		super(message);
	}
}
