// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Answer to a place suggestion request. */
public class SuggestionResult extends SearchResult {

	/** One suggested place. */
	public static class SuggestionInfo {
		/** The place name. */
		public String key;
		public String city;
		public String district;
		public String uid;
		public LatLng pt;

		public SuggestionInfo() {
		}
	}

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
		super(error);
		this.suggestions = suggestions;
	}

	/** The places found, at most 10; null when nothing matched. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
