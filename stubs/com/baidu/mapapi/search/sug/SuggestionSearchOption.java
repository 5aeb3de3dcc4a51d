// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.sug;

/** What to ask {@link SuggestionSearch#requestSuggestion} for. */
public class SuggestionSearchOption {

	String keyword;
	String city;

	public SuggestionSearchOption() {
	}

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
