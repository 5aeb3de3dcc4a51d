/*
 * Adds one full-size image per entry of PAGES to a ViewFlipper. Each tap slides to the next image
 * until the last one, where a tap opens MemberLoginActivity and finishes the guide so the back key
 * does not return to it.
 */
package com.cyveno.zjwl.master.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.cyveno.zjwl.master.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The guide shown on the first launch: a tap turns the page, and a tap on the last page leads to
 * the login screen.
 */
public class WelcomeActivity extends BaseActivity {

	private static final int[] PAGES = { R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4 };

	@ViewInject(R.id.viewpager)
	private ViewFlipper viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ViewUtils.inject(this);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// Pages are shown in the array's order, and there are as many pages as there are entries.
		for (int page : PAGES) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(page);
			viewpager.addView(image);
		}
	}

	@Override
	protected void initEvents() {
		viewpager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With four pages, a tap on index 0, 1 or 2 advances and a tap on index 3 leaves.
				if (viewpager.getDisplayedChild() < PAGES.length - 1) {
					viewpager.setInAnimation(WelcomeActivity.this, R.anim.push_left_in);
					viewpager.setOutAnimation(WelcomeActivity.this, R.anim.push_left_out);
					viewpager.showNext();
				} else {
					startActivity(new Intent(WelcomeActivity.this, MemberLoginActivity.class));
					finish();
				}
			}
		});
	}
}
