/*
 * Lists the member's messages in a paged XListView with pull-to-refresh and lets the user select
 * and delete them. onCreate loads the current page; onRefresh goes back to page 1 and onLoadMore
 * advances a page, each recording in refreshOrLoadMore whether the reply replaces the adapter or
 * is appended to it. handleUiData tells replies apart by the result's type: a String means a
 * delete succeeded, a Notice is a detail reply and is ignored, and anything else is taken as a
 * page of notices. Deletion works through a selection mode in NoticeAdapter: selected notices are
 * removed from the list first, then their ids are sent joined by commas.
 */
package com.cyveno.zjwl.master.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.my.NoticeAdapter;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.entity.Notice;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.util.ZJWLLog;
import com.cyveno.zjwl.master.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoticeActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.mail_rel)
	private RelativeLayout mLayout;

	@ViewInject(R.id.notice_listview)
	private XListView listView = null;

	private NoticeAdapter adapter = null;

	@ViewInject(R.id.notice_opera)
	private View notice_opera = null;

	@ViewInject(R.id.right)
	private ImageView right = null;

	@ViewInject(R.id.grab_new_count)
	private TextView grab_new_count = null;

	@ViewInject(R.id.back)
	private ImageView back = null;
	
	@ViewInject(R.id.titleName)
	private TextView center = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		// Injection must follow setContentView and come before the field uses below.
		ViewUtils.inject(this);
		center.setText("消息中心");
		mLayout.setVisibility(View.VISIBLE);
		grab_new_count.setVisibility(View.GONE);
		right.setImageResource(R.drawable.delete);
		right.setVisibility(View.VISIBLE);
		listView.setXListViewListener(this);
		back.setVisibility(View.VISIBLE);
		initData(true);
	}

	private void initData(boolean isRefresh) {
		UIHelper.showLoadingDialog(this);
		// pageNow and pageSize come from BaseActivity and are sent as strings after the two fixed
		// arguments.
		baseApplication.sendRequest(this, "BaseMessageList", "1", "0", pageNow + "", pageSize + "");
	}

	@Override
	public void handleUiData(Object requestTag, Object result) {
		UIHelper.closeLoadingDialog();
		if (result instanceof String) {
			UIHelper.ToastMessage(this, "删除成功！");
		} else if (result instanceof Notice) {

		} else {
			@SuppressWarnings("unchecked")
			List<Notice> data = (List<Notice>) result;
			UIHelper.closeNoToast();
			// Shows the load-more footer only while rows remain: with 25 rows and a page size of
			// 10, page 2 gives 25 > 20 and keeps it, page 3 gives 25 > 30 false and removes it.
			if (mApplication.daqByHttp.total_rows_count > pageNow * pageSize) {
				listView.addFooterView();
			} else {
				listView.removeFooterView();
			}
			// The first load from onCreate leaves refreshOrLoadMore at the value BaseActivity
			// holds, so that page is shown only if that value equals refresh.
			if (refreshOrLoadMore == BaseActivity.refresh) {
				if (data == null || data.size() == 0) {
					UIHelper.addToast(this, "您目前还没有站内信消息！");
				}
				adapter = new NoticeAdapter(this, data);
				listView.setAdapter(adapter);
				listView.stopRefresh();
			} else if (refreshOrLoadMore == BaseActivity.loadMore) {
				// Appending relies on the adapter created by an earlier refresh reply.
				adapter.addData(data);
				adapter.notifyDataSetChanged();
				listView.stopLoadMore();
			}

		}

	}

	@Override
	public void handleError(Object requestTag, Object result) {
		super.handleError(requestTag, result);
		UIHelper.closeLoadingDialog();
		// The condition reduces to refreshOrLoadMore == loadMore.
		if (refreshOrLoadMore != BaseActivity.refresh && refreshOrLoadMore == BaseActivity.loadMore) {
			UIHelper.closeNoToast();
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.removeFooterView();
	}

	/**
	 * Resets the select-all icon and hides the delete bar before reloading from page 1.
	 */
	@Override
	public void onRefresh() {
		((Button) findViewById(R.id.notice_btn_all)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.notice_no), null, null, null);
		notice_opera.setVisibility(View.GONE);
		pageNow = 1;
		refreshOrLoadMore = refresh;
		initData(false);
	}

	@Override
	public void onLoadMore() {
		// Uses the same remaining-rows test as handleUiData; when no rows remain nothing is
		// requested and pageNow stays unchanged.
		if (mApplication.daqByHttp.total_rows_count > pageNow * pageSize) {
			listView.addFooterView();
			refreshOrLoadMore = loadMore;
			pageNow++;
			initData(false);
		}
	}

	@OnClick({ R.id.notice_btn_delete, R.id.notice_btn_all, R.id.right, R.id.back })
	public void click(View view) {
		
		if (view.getId() == R.id.back) {
			NoticeActivity.this.finish();
		} else {
			// 列表尚未加载时 adapter 为空
			List<Notice> data = adapter == null ? null : (List<Notice>) adapter.getData();
			switch (view.getId()) {
			case R.id.right:
				// Toggles delete mode; leaving it also resets the select-all icon and hides the
				// delete bar.
				if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
					return;
				}
				if (adapter.isShowDelete()) {
					adapter.setShowDelete(false);
					((Button) findViewById(R.id.notice_btn_all)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.notice_no), null, null, null);
					notice_opera.setVisibility(View.GONE);
				} else {
					adapter.setShowDelete(true);
					notice_opera.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.notice_btn_delete:
				String deleteId = "";
				// The delete bar only becomes visible through the right-button branch, which
				// requires a non-empty adapter, so adapter and data are set here.
				Set<Notice> notices = adapter.getNotices();
				for (Notice notice : notices) {
					if (data.contains(notice)) {
						// Builds a comma list with a trailing comma, e.g. ids 4 and 9 give "4,9,",
						// which is cut to "4,9" before sending; selections no longer in the list
						// are skipped.
						deleteId += notice.msg_id + ",";
						data.remove(notice);
					}
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				adapter.setShowDelete(false);
				notice_opera.setVisibility(View.GONE);
				// No request is sent when nothing was selected.
				if (!"".equals(deleteId)) {
					((BaseApplication) getApplication()).sendRequest(this, "BaseMessageDel", deleteId.substring(0, deleteId.length() - 1) + "");
				}
				break;
			case R.id.notice_btn_all:
				if (data == null || data.size() == 0) {
					return;
				}
				Set<Notice> notices2 = new HashSet<Notice>();
				// With 3 of 5 notices selected all 5 become selected; with 5 of 5 the selection is
				// cleared.
				if (adapter.getNotices().size() != data.size()) {
					for (Notice notice : data) {
						notices2.add(notice);
					}
					((Button) findViewById(R.id.notice_btn_all)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.notice_yes), null, null, null);
				} else {
					notices2 = new HashSet<Notice>();
					((Button) findViewById(R.id.notice_btn_all)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.notice_no), null, null, null);
				}
				adapter.setNotices(notices2);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Public, so it can be called from outside this class; the Notice reply reaches handleUiData
	 * and is not displayed.
	 */
	public void noticeDetail(Notice notice) {
		ZJWLLog.i("Test", "站内信详情" + notice.msg_id);
		((BaseApplication) getApplication()).sendRequest(this, "BaseMessageDetail", notice.msg_id + "");
	}

	public void isAllSelect() {
		// Keeps the select-all icon in step with the selection; the adapter must already exist.
		if (adapter.getNotices().size() == adapter.getData().size()) {
			((Button) findViewById(R.id.notice_btn_all)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.notice_yes), null, null, null);
		} else {
			((Button) findViewById(R.id.notice_btn_all)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.notice_no), null, null, null);
		}
	}

}
