/*
 * Walks the text one code point at a time and copies each one that isEmoji accepts, keeping their
 * order.
 */
package com.cyveno.zjwl.master.util;

/**
 * Removes emoji from typed text.
 */
public class EmojiFilter {

	public static String filterEmoji(String source) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < source.length(); ) {
			int codePoint = source.codePointAt(i);
			if (!isEmoji(codePoint)) {
				result.appendCodePoint(codePoint);
			}
			// Steps two chars over a surrogate pair, so the pair is judged and dropped as one code
			// point.
			i += Character.charCount(codePoint);
		}
		return result.toString();
	}

	private static boolean isEmoji(int codePoint) {
		return Character.isSupplementaryCodePoint(codePoint)
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
				|| codePoint == 0x200D;
	}
}
