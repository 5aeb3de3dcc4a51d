package com.cyveno.zjwl.master.adpter.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.MyBaseAdapter;
import com.cyveno.zjwl.master.adpter.ViewHolder;
import com.cyveno.zjwl.master.entity.Notice;
import com.cyveno.zjwl.master.ui.my.NoticeActivity;
import com.cyveno.zjwl.master.util.ZJWLLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Renders notices as rows with a collapsible message, a read or unread icon, and a check mark for
 * multi-select. Several pieces of state are shared across rows: the selected set, the delete-mode
 * flag, the position of the expanded row and the last expanded content view. Tapping a row expands
 * one message at a time, marks it read and calls NoticeActivity. Tapping the check toggles set
 * membership and asks the activity to recheck select-all, so the context must be a NoticeActivity.
 */
public class NoticeAdapter extends MyBaseAdapter {

	/**
	 * Membership relies on Notice's equals and hashCode.
	 */
	private Set<Notice> notices = new HashSet<Notice>();
	private boolean isShowDelete = false;
	/**
	 * Position of the expanded row, or -1 for none; after tapping row 3 it holds 3, and only
	 * position 3 binds its content as visible.
	 */
	private long showTag = -1;
	/**
	 * The content view last toggled; tapping another row hides it.
	 */
	private TextView previousContent = null;

	public NoticeAdapter(Context context, List data) {
		super(context);
		setData(data);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final Notice notice = (Notice) getData().get(position);

		if (convertView == null) {
			// Created lazily when the base class left it unset.
			if (inflater == null) {
				inflater = LayoutInflater.from(context);
			}
			convertView = inflater.inflate(R.layout.notice_item, null);
		}
		final ImageView head = ViewHolder.get(convertView, R.id.imageView1);
		// Only the exact string "未读" shows the unread icon; any other value, null included, shows
		// read.
		if ("未读".equals(notice.unread)) {
			head.setImageResource(R.drawable.notice_logo_weidu);
		} else {
			head.setImageResource(R.drawable.notice_logo_yidu);
		}
		TextView title = ViewHolder.get(convertView, R.id.notice_title);
		TextView date = ViewHolder.get(convertView, R.id.notice_date);
		final TextView content = ViewHolder.get(convertView, R.id.notice_content);
		title.setText(notice.subject);
		date.setText(notice.date);
		content.setTag(position);
		if (showTag == position) {
			content.setVisibility(View.VISIBLE);
		} else {
			content.setVisibility(View.GONE);
		}
		content.setText(notice.message);
		final ImageView imageViewStatus = ViewHolder.get(convertView, R.id.notice_check);
		if (!isShowDelete) {
			imageViewStatus.setImageResource(R.drawable.task_down);
		} else {
			imageViewStatus.setImageResource(R.drawable.notice_check);
		}
		// Selection is restored from the set on every bind, because the view may have shown
		// another notice before.
		if (notices.contains(notice)) {
			imageViewStatus.setSelected(true);
		} else {
			imageViewStatus.setSelected(false);
		}
		imageViewStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageViewStatus.isSelected()) {
					imageViewStatus.setSelected(false);
					notices.remove(notice);
				} else {
					imageViewStatus.setSelected(true);
					notices.add(notice);
				}
				((NoticeActivity) context).isAllSelect();
				ZJWLLog.i("Test", "" + notices.size());
			}

		});
		// The row's click target is the title's parent, so the layout must keep a RelativeLayout
		// there.
		RelativeLayout layout = (RelativeLayout) title.getParent();
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown also checks the ancestors' visibility, not just this view's own.
				if (content.isShown()) {
					content.setVisibility(View.GONE);
					showTag = -1;
				} else {
					content.setVisibility(View.VISIBLE);
					showTag = position;
					head.setImageResource(R.drawable.notice_logo_yidu);
					// 改变推送通知已读未读数据状态
					notice.unread = "1";
					((NoticeActivity) context).noticeDetail(notice);
				}
				// Hides the previously opened message so that at most one stays expanded.
				if (previousContent != null && previousContent != content) {
					previousContent.setVisibility(View.GONE);
				}
				previousContent = content;
			}
		});
		return convertView;
	}

	/**
	 * Returns the live set, so changes made by the caller affect the check marks at the next bind.
	 */
	public Set<Notice> getNotices() {
		return notices;
	}

	/**
	 * Rows pick up the new set only when they are next bound.
	 */
	public void setNotices(Set<Notice> notices) {
		this.notices = notices;
	}

	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}

	public boolean isShowDelete() {
		return isShowDelete;
	}

}
