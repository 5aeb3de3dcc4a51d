package com.cyveno.zjwl.master.adpter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once and keeps them on the row view for its next bind.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row view's tag holds this cache, so nothing else may use that row's tag.
		SparseArray<View> views = (SparseArray<View>) view.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			view.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			// A missing id caches null and is looked up again on the next call.
			child = view.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}
