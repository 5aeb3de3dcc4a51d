/*
 * A ListView whose header starts at zero height and grows with downward drags while the top row is
 * visible. Lifting the finger with the header past PULL_TO_REFRESH calls onRefresh; lifting it
 * short of that collapses the header. Tapping the footer calls onLoadMore. mRefreshing and
 * mLoading block repeat requests until the screen calls stopRefresh or stopLoadMore, and
 * stopRefresh clears both.
 */
package com.cyveno.zjwl.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;

/**
 * A list with a header row (position 0) that refreshes when pulled down far enough, and a
 * footer that loads the next page when tapped; the screen adds and removes the footer.
 */
public class XListView extends ListView {

	/**
	 * How far the header must be pulled, in pixels, before letting go refreshes.
	 */
	private static final int PULL_TO_REFRESH = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private View mFooterView;
	private TextView mFooterHint;
	private boolean mFooterAdded = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	/**
	 * Raw Y of the previous touch event, so each move adds only the distance since the last event.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		setHeaderHeight(0);
		// The header is added as not selectable, so it never acts as a list item; it stays at
		// position 0.
		addHeaderView(header, null, false);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mLoading && mListener != null) {
					mLoading = true;
					mFooterHint.setText(R.string.xlistview_footer_hint_loading);
					mListener.onLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void addFooterView() {
		// mFooterAdded keeps the footer from being added twice or removed when it is absent.
		if (!mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		}
	}

	public void removeFooterView() {
		if (mFooterAdded) {
			removeFooterView(mFooterView);
			mFooterAdded = false;
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		// a refresh starts the pages over, so a footer tap that asked for nothing may load again
		stopLoadMore();
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0, so a long upward drag cannot give a negative height.
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderContent.getLayoutParams().height;
			// A pull happens only when no refresh is running, the top row shows, and the header is
			// already open or the finger moves down. Once the header is open, upward moves shrink
			// it. Returning true keeps the list from scrolling meanwhile.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// The drag is damped by 1.8: a single 400 px move adds (int)(400 / 1.8) = 222 px
				// of header.
				setHeaderHeight(height + (int) (deltaY / 1.8f));
				mHeaderHint.setText(height > PULL_TO_REFRESH ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				return true;
			}
			break;
		default:
			// Up, cancel and every other action land here. After a refresh starts, the header
			// stays open until stopRefresh collapses it.
			if (!mRefreshing && mHeaderContent.getLayoutParams().height > PULL_TO_REFRESH && mListener != null) {
				mRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mListener.onRefresh();
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
