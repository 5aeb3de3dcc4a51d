/*
 * Waiting screen shown while an order is searched for. A ticker that runs once per second raises a
 * displayed number by a random 1 to 5, capped at 500. After len ticks without a popup, it opens a
 * bottom popup with buttons to keep waiting, cancel the order or call a special car. Cancel and
 * special car both send "MasterUpdateOrder", with type "0" or "1", and handleUiData reads the same
 * type field to choose the next screen. The activity also listens to FutureTradeService, and a
 * SUCCESS push moves to the main tabs through handler. onDestroy stops the ticker, removes the
 * listener, dismisses the popup and recycles the view's bitmaps.
 */
package com.cyveno.zjwl.master.ui.send;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.agent.IOrderRabbitListener;
import com.cyveno.zjwl.master.agent.TradeAgent;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.bussiness.DAQByHttp;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.util.DateUtil;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.view.SearchDevicesView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class ScanActivity extends BaseActivity implements IOrderRabbitListener {

	// 提示条
	private TextView tips;
	// 返回按钮
	private TextView back;
	// 视图控件
	private SearchDevicesView sView;
	private Context mContext = null;

	private BaseApplication app = null;
	private String order_no = "";
	private String order_type = "";
	private String send_time = "";
	/**
	 * "0" means cancel and "1" means special car. It must be set before sendRequest, because
	 * handleUiData branches on it.
	 */
	private String type = "0";
	private Intent intent = null;

	// 弹出框架
	private PopupWindow mDialog;

	// 总时间
	private int count = 0;
	private int total = 0;
	// 总单量
	private int sum = 0;
	// 搜单时间
	private int len = 60;

	private ImageView close;
	private Button goHead;
	private Button chedan;
	private TextView toast;
	/**
	 * call_spec2 is injected from the activity layout, while call_spec1 is looked up in the
	 * popup's own inflated view.
	 */
	@ViewInject(R.id.call_special)
	private Button call_spec2 = null;
	private Button call_spec1 = null;
	
	
	@OnClick({R.id.call_special,R.id.call_spe})
	public void click(View v){
		
			switch (v.getId()) {
			
			case R.id.call_special:
				AlertDialog.Builder builer1 = new AlertDialog.Builder(ScanActivity.this);
				builer1.setTitle("提示");
				builer1.setMessage("请确认是否叫专车？");
				builer1.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Setting type to "1" before the request makes handleUiData route to
						// OrderSuccessActivity.
						type = "1";
						UIHelper.ToastMessage(mContext, "正在叫专车，请稍后...");
						app.sendRequest(ScanActivity.this,"MasterUpdateOrder", order_no,type);
					}
				});
				builer1.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog dialog1 = builer1.create();
				dialog1.show();
				break;
			case R.id.call_spe:
				AlertDialog.Builder builer = new AlertDialog.Builder(ScanActivity.this);
				builer.setTitle("提示");
				builer.setMessage("请确认是否叫专车？");
				builer.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						type = "1";
						// Nulling mDialog lets the ticker build a new popup later, and resetting
						// count restarts the 60-tick wait before it does.
						mDialog.dismiss();
						mDialog=null;
						count=0;
						UIHelper.ToastMessage(mContext, "正在叫专车，请稍后...");
						app.sendRequest(ScanActivity.this,"MasterUpdateOrder", order_no,type);
					}
				});
				builer.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog dialog = builer.create();
				dialog.show();
				break;
			}
		
	}

	/**
	 * Inflates the popup and wires its buttons. close and goHead do the same thing: they dismiss
	 * the popup, null it and reset count. chedan leaves the popup open and sends the cancel
	 * request.
	 */
	private void showCustomDialog() {
		View popupWindow = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog,null);
		close = (ImageView) popupWindow.findViewById(R.id.close);
		goHead = (Button) popupWindow.findViewById(R.id.gohead);
		toast = (TextView) popupWindow.findViewById(R.id.dialog_tips);
		chedan = (Button) popupWindow.findViewById(R.id.chedan);
		call_spec1 = (Button) popupWindow.findViewById(R.id.call_spe);
		
		call_spec1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builer1 = new AlertDialog.Builder(ScanActivity.this);
				builer1.setTitle("提示");
				builer1.setMessage("请确认是否叫专车？");
				builer1.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						type = "1";
						mDialog.dismiss();
						mDialog=null;
						count=0;
						UIHelper.ToastMessage(mContext, "正在叫专车，请稍后...");
						app.sendRequest(ScanActivity.this,"MasterUpdateOrder", order_no,type);
					}
				});
				builer1.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog dialog = builer1.create();
				dialog.show();
			}
		});
		
		// Full width and content height, anchored to the bottom of the search view.
		mDialog = new PopupWindow(popupWindow,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// A transparent oval, so only the inflated layout is visible.
		mDialog.setBackgroundDrawable(getDrawable());
		mDialog.setOutsideTouchable(false);
		mDialog.showAtLocation(sView, Gravity.BOTTOM, 0, 0);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mDialog=null;
				count=0;
			}
		});
		goHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mDialog=null;
				count=0;
			}
		});
		chedan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "0";
				UIHelper.ToastMessage(mContext, "撤单中，请稍后...");
				app.sendRequest(ScanActivity.this,"MasterUpdateOrder", order_no,type);
			}
		});
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the popup is showing, back only dismisses it and stays on this screen;
			// otherwise it leaves for the main tabs.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromDetail", true);
				UIHelper.startActivity(mContext, MainTabActivity.class, bundle);
				finish();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_scan);

		init();
		// Registered here and removed in onDestroy, so pushes reach only a live activity.
		FutureTradeService.addOrderUpdateListener(ScanActivity.this);
		// The first tick runs one second after creation.
		popupHandler.postDelayed(runnable, 1000);
	}

	/**
	 * Used only to schedule the ticker; it handles no messages.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			}
		}
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			count++;
			total++;
			// nextInt(5) gives 0 to 4, so each tick adds 1 to 5. For example, draws of 2, 0 and 4
			// over three ticks give 3 + 1 + 5 = 9.
			sum = sum + new Random().nextInt(5) + 1;
			
			if(sum > 500){
				sum = 500;
			}

			tips.setText(sum + "");

			// With len 60, the popup first opens on the 61st tick, about a minute in. While count
			// stays above len, each later tick only refreshes the popup's number.
			if (count > len) {
				if (mDialog == null) {
					showCustomDialog();
				}
				// toast belongs to the most recently built popup, so it is non-null once
				// showCustomDialog has run.
				toast.setText(sum + "");

			}
			// Reschedules itself each second until onDestroy removes the callback.
			popupHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Message 0 comes from onOrderUpdate and switches to the main tabs on the UI thread.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromDetail", true);
				UIHelper.startActivity(mContext, MainTabActivity.class, bundle);
				finish();
				break;

			default:
				break;
			}
		}
	};

	private DAQByHttp daqByHttp;
	/**
	 * Returns "1" when send_time plus 30 minutes is still after now; for example, a send at 10:00
	 * checked at 10:10 gives 10:30, which yields "1". It then returns "2", overriding that, when
	 * the send time's HH:mm falls before special_car_work_on or after special_car_work_off;
	 * otherwise it returns "0". send_time must be "yyyy-MM-dd HH:mm", since the time is taken from
	 * the part after the space.
	 */
	private String check(){
		String ok="0";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtil.StringToDate(send_time,"yyyy-MM-dd HH:mm"));
		calendar.add(Calendar.MINUTE, 30);
		if(calendar.getTime().after(new Date())){
			ok="1";
		}
		String send_time_hour=send_time.split(" ")[1];
		if(DateUtil.StringToDate(send_time_hour, "HH:mm").before(DateUtil.StringToDate(this.app.mValues.get("special_car_work_on").conf_val, "HH:mm"))
				|| DateUtil.StringToDate(send_time_hour, "HH:mm").after(DateUtil.StringToDate(this.app.mValues.get("special_car_work_off").conf_val, "HH:mm"))){
			ok="2";
		}
		return ok;
	}

	private void init() {
		app = (BaseApplication) getApplication();
		intent = this.getIntent();
		daqByHttp = new DAQByHttp(this);
		// Injection runs before the extras are read and the views are looked up, which call_spec2
		// needs.
		ViewUtils.inject(this);
		order_no = intent.getStringExtra("order_no");
		send_time = intent.getStringExtra("send_time");
		order_type = intent.getStringExtra("order_type");
		// 上下文
		mContext = this;
		// 提示条
		tips = (TextView) findViewById(R.id.tips);
		// 返回
		back = (TextView) findViewById(R.id.back);
		// 视图控件
		sView = (SearchDevicesView) findViewById(R.id.bmapView);
		// Clears the skip-drawing flag so the view's onDraw is called and the search animation
		// shows.
		sView.setWillNotDraw(false);
		sView.setSearching(true);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromDetail", true);
				UIHelper.startActivity(mContext, MainTabActivity.class, bundle);
				finish();
			}
		});
	}

	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(
				this.getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ticker is removed first, so it cannot update views after the activity is gone.
		popupHandler.removeCallbacks(runnable);
		FutureTradeService.removeOrderUpdateListener(this);
		// The bottom popup goes with the screen, however it closes.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// Nulling handler makes the guard in onOrderUpdate drop any push that arrives after
		// destruction.
		handler = null;
		if (sView.bitmap != null && !sView.bitmap.isRecycled()) {
			sView.bitmap.recycle();
			sView.bitmap = null;
		}
		if (sView.bitmap2 != null && !sView.bitmap2.isRecycled()) {
			sView.bitmap2.recycle();
			sView.bitmap2 = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void handleUiData(Object obj, Object result) {
		// The cancel path opens the main tabs without the fromDetail bundle used by the other
		// exits.
		if(type.equals("0")){
			UIHelper.ToastMessage(this, "撤单成功");
			UIHelper.startActivity(mContext, MainTabActivity.class);
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("order_no", order_no);
			UIHelper.startActivity(this, OrderSuccessActivity.class,bundle);
		}
		finish();
	}

	@Override
	public void handleError(Object caller, Object args) {
		
	}

	@Override
	public void onOrderUpdate(int code, String msg) {
		// Only SUCCESS (an order push) closes the search; it goes through handler because listener
		// callbacks may run off the UI thread.
		if(code==TradeAgent.SUCCESS){
			System.out.println("******************************************关闭");
			// handler is null after onDestroy, so a late push sends nothing.
			if (handler!= null) {
				handler.sendEmptyMessage(0);
			}
		}
		
	}
}
