/*
 * Confirmation screen shown after an order is placed. It reads the order number from the intent
 * and shows a styled message built from a string resource. The title-bar back, the hardware back
 * key and the order-detail link all follow one rule: when the intent's "from" extra equals
 * "detail", the screen returns RESULT_OK to its caller and closes. Otherwise back opens the main
 * tabs with a fromDetail flag, and the detail link opens the task detail screen for this order.
 * The pay button shows only a toast.
 */
package com.cyveno.zjwl.master.ui.send;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.order.TaskDetailActivity;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OrderSuccessActivity extends BaseActivity{
	
	@ViewInject(R.id.titleName)
	private TextView titleName;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.right)
	private ImageView right;
	@ViewInject(R.id.success_toast)
	private TextView success_toast;
	
	/**订单编号*/
	private String order_no;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		ViewUtils.inject(this);
		order_no = getIntent().getStringExtra("order_no");
		titleName.setText("下单成功");
		// Html.fromHtml lets markup in the string resource render as styled text.
		this.success_toast.setText(Html.fromHtml(this.getResources().getString(R.string.suceess_order)));
		back.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
	}
	

	@OnClick({R.id.back,R.id.toorderdetail,R.id.toorderpay})
	public void click(View v){
		
		switch(v.getId()){
			case R.id.back:
				// The null check comes first because getStringExtra gives null when "from" was
				// never put.
				if(getIntent().getStringExtra("from")!= null && getIntent().getStringExtra("from").equals("detail")){
					setResult(RESULT_OK);
					finish();
				}else{
					Bundle bundle = new Bundle();
					bundle.putBoolean("fromDetail", true);
					// fromDetail=true is the same flag that ScanActivity passes to the main tabs.
					UIHelper.startActivity(this, MainTabActivity.class, bundle);
					finish();
				}
				break;
			case R.id.toorderdetail:
				if(getIntent().getStringExtra("from")!= null && getIntent().getStringExtra("from").equals("detail")){
					setResult(RESULT_OK);
					finish();
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("order_no", order_no);
					// is_from "SUCCESS" tells TaskDetailActivity which screen opened it.
					bundle.putString("is_from", "SUCCESS");
					UIHelper.startActivity(this, TaskDetailActivity.class, bundle);
					finish();
				}
				break;
			case R.id.toorderpay:
				// This button does not start a payment; it only shows the pay_toast text.
				UIHelper.ToastMessage(OrderSuccessActivity.this, getResources().getString(R.string.pay_toast));
				break;
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(getIntent().getStringExtra("from")!= null && getIntent().getStringExtra("from").equals("detail")){
				setResult(RESULT_OK);
				finish();
			}else{
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromDetail", true);
				UIHelper.startActivity(OrderSuccessActivity.this, MainTabActivity.class, bundle);
				finish();
			}
			// Returning true consumes the key, so the default back handling does not also run
			// after this branch.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
}
