/*
 * Shows the account-management waiting page from the wait_and_see layout, with the title set and
 * the back button made visible. Tapping back finishes the activity.
 */
package com.cyveno.zjwl.master.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
 * 功能 :  账户管理的等待界面
 */
public class WaitAndSeeActivity extends BaseActivity {
	
	@ViewInject(R.id.titleName)
	private TextView center = null;
	@ViewInject(R.id.back)
	private ImageView back = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_and_see);
		ViewUtils.inject(this); // 注入view和事件
		back.setVisibility(View.VISIBLE);
		center.setText("账户管理");
	}

	/**
	 * Only the back id is bound, so clicks arriving here always take the back case.
	 */
	@OnClick({R.id.back})
	public void click(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	
}
