/*
 * Draws a dial bitmap centred in the view. While searching, it also draws a ray bitmap rotated
 * about the same centre. Each searching draw moves the angle on and schedules the next frame, so
 * setSearching(true) starts a self-running animation and setSearching(false) stops it at the next
 * draw.
 */
package com.cyveno.zjwl.master.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.cyveno.zjwl.master.R;

/**
 * The searching radar: the ray (bitmap2) turns over the dial (bitmap) while searching.
 */
public class SearchDevicesView extends View {

	public Bitmap bitmap;
	public Bitmap bitmap2;
	private boolean searching = false;
	private int degrees = 0;

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radar_bg);
		bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.radar_ray);
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// decodeResource returns null when decoding fails, and the fields are public; without both
		// bitmaps nothing is drawn.
		if (bitmap == null || bitmap2 == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f, null);
		if (searching) {
			canvas.save();
			canvas.rotate(degrees, cx, cy);
			canvas.drawBitmap(bitmap2, cx - bitmap2.getWidth() / 2f, cy - bitmap2.getHeight() / 2f, null);
			canvas.restore();
			// The ray moves 3 degrees per frame and wraps at 360. At 30 ms a frame, one turn takes
			// 120 frames, about 3.6 s.
			degrees = (degrees + 3) % 360;
			postInvalidateDelayed(30);
		}
	}
}
