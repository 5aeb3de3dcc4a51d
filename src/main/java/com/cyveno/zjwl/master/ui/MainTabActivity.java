/*
 * Hosts three child activities as tabs of a TabHost and lets three bottom-bar labels switch
 * between them. onCreate loads the layout, injects the annotated views, builds the tabs and wires
 * the labels, in that order. Each click selects a tab by its tag and passes the label to
 * setButton, which disables the chosen label as the selected marker and re-enables the previous
 * one. An intent extra "fromDetail" makes the order tab the starting one instead of the send tab.
 */
package com.cyveno.zjwl.master.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.common.HandleActivityForResult;
import com.cyveno.zjwl.master.ui.my.MyActivity;
import com.cyveno.zjwl.master.ui.order.OrderActivity;
import com.cyveno.zjwl.master.ui.send.SendActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 类描述：主界面，装载三个view
 * 
 * 
 */
public class MainTabActivity extends TabActivity implements View.OnClickListener,HandleActivityForResult{
	private TabHost tabHost;
	@ViewInject(R.id.tab_index_label)
	private TextView index;
	@ViewInject(R.id.tab_trade_label)
	private TextView trade;
	@ViewInject(R.id.tab_special_label)
	private TextView special;
	@ViewInject(R.id.buttom_bar_group)
	private LinearLayout buttomBarGroup;

	private View currentButton;

	private BaseApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintabs);
		application = (BaseApplication) getApplication();
		// Injection must follow setContentView so the annotated fields find their views in the
		// inflated layout.
		ViewUtils.inject(this);
		initViews();
		// Runs after initViews because the tabs are added to the TabHost stored there.
		initTabs();
		initEvents();

		boolean fromDetail = this.getIntent().getBooleanExtra("fromDetail",
				false);
		// initEvents has already clicked the index label and shown the send tab, so this overrides
		// that choice and moves the disabled marker to the trade label.
		if (fromDetail) {
			tabHost.setCurrentTabByTag("order");// 将OrderActivity设置为默认

			setButton(trade);
		}

	}

	private void initEvents() {
		index.setOnClickListener(this);
		trade.setOnClickListener(this);
		special.setOnClickListener(this);
		// Simulates a click so the send tab and its label start selected.
		index.performClick();
	}

	private void initViews() {
		tabHost = getTabHost();

	}

	/**
	 * 
	 * 方法描述： 设置按钮效果
	 * 
	 * 
	 * @param v
	 */
	private void setButton(View v) {
		// Example: with index selected and trade clicked, index is re-enabled and trade disabled;
		// clicking the selected label again leaves it disabled.
		if (currentButton != null && currentButton.getId() != v.getId()) {
			currentButton.setEnabled(true);
		}
		v.setEnabled(false);
		currentButton = v;
	}

	private void initTabs() {
		tabHost.addTab(tabHost

		.newTabSpec("send").setIndicator("SendActivity")

		.setContent(new Intent(this, SendActivity.class)));

		tabHost.addTab(tabHost

		.newTabSpec("order").setIndicator("OrderActivity")

		.setContent(new Intent(this, OrderActivity.class)));

		tabHost.addTab(tabHost

		.newTabSpec("my").setIndicator("MyActivity")

		.setContent(new Intent(this, MyActivity.class)));

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_index_label:
			tabHost.setCurrentTabByTag("send");
			setButton(v);
			break;
		case R.id.tab_trade_label:
			tabHost.setCurrentTabByTag("order");
			setButton(v);
			break;
		case R.id.tab_special_label:
			tabHost.setCurrentTabByTag("my");
			setButton(v);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			tabHost.setCurrentTabByTag("person");

		}
	}
}
