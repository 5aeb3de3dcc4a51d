// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.core;

/** Base of every search answer; {@link #error} tells whether it succeeded. */
public class SearchResult {

	/** Outcome of a search. */
	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error;

	public SearchResult() {
	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
