/*
 * Lists the master's orders, either current (order_status "0") or history ("1"), in a paged
 * pull-to-refresh XListView. Each "MasterOrderList" request carries the status, pageNow and
 * pageSize, and the reply lands in handleUiData or handleError. refreshOrLoadMore decides whether
 * a reply replaces the list or appends to it. A drop-down under the title switches status and
 * reloads page 1. Order pushes from FutureTradeService either update the unread badge or trigger a
 * refresh.
 */
package com.cyveno.zjwl.master.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.order.TaskAdapter;
import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.agent.IOrderRabbitListener;
import com.cyveno.zjwl.master.agent.TradeAgent;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.common.HandleActivityForResult;
import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.my.NoticeActivity;
import com.cyveno.zjwl.master.util.DPUtil;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements HandleActivityForResult,XListView.IXListViewListener,IOrderRabbitListener{
	private View layout=null;
	@ViewInject(R.id.grab_new_count)
	private TextView grab_new_count=null;
	@ViewInject(R.id.mail_rel)
	private RelativeLayout mail_rel=null;
	@ViewInject(R.id.right)
	private ImageView mail=null;
	

	private String order_status="0";//0当前任务,1历史任务,默认0
	
	@ViewInject(R.id.center)
	private TextView center=null;
	
	private List<Order> list=new ArrayList<Order>();
	@ViewInject(R.id.task_listview)
	private XListView task_listview = null;
	private TaskAdapter adapter=null;
	
	private PopupWindow taskWindow=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task);
		// The listener is registered before the views are injected, so a push that arrives early
		// would reach null view fields. onDestroy removes it.
		FutureTradeService.addOrderUpdateListener(this);
		ViewUtils.inject(this);
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume, so clearing new_count before opening NoticeActivity hides the
		// badge on return.
		if(((BaseApplication)getApplicationContext()).new_count > 0){
			grab_new_count.setVisibility(View.VISIBLE);
			grab_new_count.setText(""+((BaseApplication)getApplicationContext()).new_count);
		}else{
			grab_new_count.setVisibility(View.GONE);
		}
	}

	/**
	 *  初始化数据
	 */
	public void initData() {
		mail_rel.setVisibility(View.VISIBLE);
		grab_new_count.setVisibility(View.GONE);
		// The title must carry a right-hand compound drawable, because index 2 is dereferenced
		// here.
		center.getCompoundDrawables()[2].setLevel(1);//默认展开
		// Builds a new adapter over the current list on every call. The status switch calls
		// initData after setting pageNow to 1 and refreshOrLoadMore to refresh, so the request
		// asks for the first page.
		adapter=new TaskAdapter(this,list);
		task_listview.setXListViewListener(this);
		task_listview.setAdapter(adapter);
		
		UIHelper.showLoadingDialog(this);
		
		mApplication.sendRequest(this, "MasterOrderList",
				order_status,pageNow+"",pageSize+"");
	}
	
	@OnItemClick(R.id.task_listview)
	public void taskListViewItemClick(AdapterView<?> parent, View view, int position, long id){
		Bundle bundle=new Bundle();
		// Subtracts one from the click position, so position 1 reads data index 0.
		bundle.putString("order_no", adapter.getData().get(position-1).order_no);
		UIHelper.startActivityRequest(this, TaskDetailActivity.class,bundle,this,1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The back key is handled entirely by UIHelper.TwoExit, and its return value decides
			// whether the event is consumed.
			return UIHelper.TwoExit(this, keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	public void handleUiData(Object obj, Object data) {
		UIHelper.closeLoadingDialog();
		UIHelper.closeNoToast();
		// Zero rows only adds a notice; the empty list is still set below.
		if(mApplication.daqByHttp.total_rows_count==0){
			UIHelper.addToast(this,"抱歉！您暂时还没有相关订单哦。");
		}
		// The footer stays while rows remain beyond the pages loaded. With 25 rows, pageSize 10
		// and pageNow 2: 25 > 20 adds the footer. At pageNow 3: 25 > 30 is false, so it is
		// removed.
		if(mApplication.daqByHttp.total_rows_count>pageNow*pageSize){
			task_listview.addFooterView();
		}else{
			task_listview.removeFooterView();
		}
		if(refreshOrLoadMore==refresh){
			// On refresh the reply list replaces list and gets a new adapter. On load more it is
			// appended to the existing adapter.
			list=(List<Order>) data;
			adapter=new TaskAdapter(this,list);
			task_listview.setAdapter(adapter);
			task_listview.stopRefresh();
		}else{
			List<Order> _list=(List<Order>) data;
			adapter.addData(_list);
			adapter.notifyDataSetChanged();
			task_listview.stopLoadMore();
		}
	}
	
	@Override
	public void handleError(Object obj, Object data) {
		UIHelper.closeLoadingDialog();
		UIHelper.closeNoToast();
		UIHelper.addToast(this, getResources().getString(R.string.get_data_error));
		task_listview.stopRefresh();
		task_listview.stopLoadMore();
		// A failed refresh empties the shown list instead of keeping stale rows; a failed
		// load-more keeps the rows and gives its page back.
		if(refreshOrLoadMore==loadMore){
			pageNow--;
		}else{
			adapter.getData().clear();
			adapter.notifyDataSetChanged();
		}
	}

	@OnClick({R.id.center,R.id.right})
	public void click(View v){
		switch(v.getId()){
			case R.id.center:
				// The popup is built lazily. onDismiss nulls taskWindow, so the next tap rebuilds
				// it with the status highlight recomputed.
				if(taskWindow==null){
					taskWindow=new PopupWindow();
					// A non-null background together with setOutsideTouchable(true) lets a tap
					// outside the popup dismiss it, which then resets the arrow through onDismiss.
					taskWindow.setBackgroundDrawable(new BitmapDrawable());
					taskWindow.setOutsideTouchable(true);
					taskWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							center.setCompoundDrawablesWithIntrinsicBounds(null,  
									null,getResources().getDrawable(R.drawable.arrow_d_scale),null);
							center.getCompoundDrawables()[2].setLevel(1);//默认展开
							taskWindow=null;
						}
					});
					
					View pl=LayoutInflater.from(this).inflate(R.layout.task_center, null);
					final TextView task1=(TextView)pl.findViewById(R.id.task_now);
					task1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							order_status="0";
							refreshOrLoadMore=refresh;
							pageNow=1;
							closeTaskPop();
							center.setText(task1.getText());
							initData();
						}
					});
					final TextView task2=(TextView)pl.findViewById(R.id.task_his);
					task2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshOrLoadMore=refresh;
							pageNow=1;
							order_status="1";
							closeTaskPop();
							center.setText(task2.getText());
							initData();
						}
					});
					// The currently selected status is drawn in devide_line and the other in
					// white.
					if(order_status.equals("0")){
						task1.setTextColor(getResources().getColor(R.color.devide_line));
						task2.setTextColor(getResources().getColor(R.color.white));
					}else{
						task1.setTextColor(getResources().getColor(R.color.white));
						task2.setTextColor(getResources().getColor(R.color.devide_line));
					}
					
					taskWindow.setContentView(pl);
					taskWindow.setWidth(DPUtil.Dp2Px(this, 135));
					taskWindow.setHeight(DPUtil.Dp2Px(this, 135));
					taskWindow.showAsDropDown(center);
					center.setCompoundDrawablesWithIntrinsicBounds(null,  
							null,getResources().getDrawable(R.drawable.arrow_d_scale_rotate),null);
				    center.getCompoundDrawables()[2].setLevel(1);//默认展开
				}else{
					if(!taskWindow.isShowing()){
						taskWindow.showAsDropDown(center);
					}
				}
				break;
			case R.id.right:
				((BaseApplication)getApplicationContext()).new_count = 0;
				Intent intent = new Intent(this, NoticeActivity.class);
				startActivity(intent);
				break;
		}
	}
	@Override
	public void onPause() {
		// Dismissing here also runs onDismiss, which resets the arrow icon.
		if(taskWindow!=null){
			if(taskWindow.isShowing()){
				taskWindow.dismiss();
				taskWindow=null;
			}
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the push listener added in onCreate.
		FutureTradeService.removeOrderUpdateListener(this);
	}
	
	/**
	 * Assumes taskWindow is non-null; it is called only from the popup's own items, while the
	 * popup exists.
	 */
	private void closeTaskPop(){
		taskWindow.dismiss();
		taskWindow=null;
	}

	@Override
	public void onRefresh() {
		pageNow=1;
		refreshOrLoadMore=refresh;
		mApplication.sendRequest(this, "MasterOrderList",
				order_status,pageNow+"",pageSize+"");
	}

	@Override
	public void onLoadMore() {
		// Requests a page only while rows remain. With 25 rows and pageSize 10, pageNow 2 moves to
		// 3; at pageNow 3 nothing is sent, and the page number is unchanged.
		if(mApplication.daqByHttp.total_rows_count>pageNow*pageSize){
			refreshOrLoadMore=loadMore;
			pageNow++;
			mApplication.sendRequest(this, "MasterOrderList",
					order_status,pageNow+"",pageSize+"");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode. With RESULT_OK the result must carry a
		// "type" extra, since it is compared without a null check. Type "1" opens the main tab
		// screen and closes this one; type "2" reloads page 1.
		switch(resultCode){
			case Activity.RESULT_OK:
				if(data.getStringExtra("type").equals("1")){//跳到首页
					UIHelper.startActivity(this, MainTabActivity.class);
					finish();
				}else if(data.getStringExtra("type").equals("2")){//刷新数据
					onRefresh();
				}
				break;
		}
	}
	
	@Override
	public void onOrderUpdate(int code,String order_no) {
		// FAIL (a message push) only refreshes the new-count badge, SUCCESS (an order push) reloads
		// page 1, and any other code is ignored.
		switch(code){
		case TradeAgent.FAIL:
			if(((BaseApplication)getApplicationContext()).new_count > 0){
				grab_new_count.setVisibility(View.VISIBLE);
				grab_new_count.setText(""+((BaseApplication)getApplicationContext()).new_count);
			}else{
				grab_new_count.setVisibility(View.GONE);
			}
			break;
		case TradeAgent.SUCCESS:
			onRefresh();
			break;
		}
	}
}
