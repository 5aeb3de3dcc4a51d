// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Place suggestions from the list in places.txt next to this class. A place matches when its name
 * contains the keyword and its city equals the requested city (a null or empty city matches every
 * city); a null or empty keyword matches nothing. The answer comes later on the main thread.
 */
public class SuggestionSearch {

	private static final int MAX_RESULTS = 10;

	private static List<String[]> places;

	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Posts the answer to the main thread: NO_ERROR with up to 10 places, or RESULT_NOT_FOUND with
	 * null suggestions. Returns false only when option is null.
	 */
	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (option == null) {
			return false;
		}
		// Matching runs on the calling thread and reads places.txt on the first request; the real
		// SDK asks a server.
		List<SuggestionResult.SuggestionInfo> found = find(option.keyword, option.city);
		final SuggestionResult result = found.isEmpty()
				? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, found);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				OnGetSuggestionResultListener current = listener;
				if (current != null) {
					current.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	private static List<SuggestionResult.SuggestionInfo> find(String keyword, String city) {
		List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
		if (keyword == null || keyword.isEmpty()) {
			return found;
		}
		for (String[] place : places()) {
			if (found.size() >= MAX_RESULTS) {
				break;
			}
			boolean cityMatches = city == null || city.isEmpty() || city.equals(place[1]);
			if (cityMatches && place[0].contains(keyword)) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = place[0];
				info.city = place[1];
				info.district = place[2];
				if (!place[3].isEmpty()) { // a whole district or city comes without a location
					info.pt = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
				}
				info.uid = place[5];
				found.add(info);
			}
		}
		return found;
	}

	/**
	 * Lines are "name|city|district|latitude|longitude|uid" (no coordinates for a whole district);
	 * blank lines and # comments are skipped.
	 */
	private static synchronized List<String[]> places() {
		if (places == null) {
			List<String[]> loaded = new ArrayList<>();
			InputStream in = SuggestionSearch.class.getResourceAsStream("places.txt");
			if (in == null) {
				throw new IllegalStateException("places.txt is missing from the class path");
			}
			try (BufferedReader reader =
					new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#")) {
						continue;
					}
					String[] fields = line.split("\\|");
					if (fields.length != 6) {
						throw new IllegalStateException("bad line in places.txt: " + line);
					}
					for (int i = 0; i < fields.length; i++) {
						fields[i] = fields[i].trim();
					}
					loaded.add(fields);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			places = Collections.unmodifiableList(loaded);
		}
		return places;
	}
}
