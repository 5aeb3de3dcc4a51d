package com.cyveno.zjwl.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The car's price line in sending step two.
 */
public class JustifyTextView extends TextView {

	/**
	 * Only the inflation constructor exists, so this view comes from layouts, not from code with a
	 * bare Context.
	 */
	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
