/*
 * Shared base activity: onCreate caches the application object, and subclasses inherit paging
 * fields plus empty initViews and initEvents hooks that onCreate itself never calls.
 */
package com.cyveno.zjwl.master.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.cyveno.zjwl.master.application.BaseApplication;

/**
 * 基类，里面会做一些页面初始化配置
 */
public class BaseActivity extends AsyncDataActivity {

	public static int refresh = 0;//刷新
	public static int loadMore = 1;//加载更多
	public BaseApplication baseApplication;
	/**
	 * pageNow starts at 1 with 12 items per page, and refreshOrLoadMore starts as refresh (0).
	 */
	public int pageNow = 1;
	public int pageSize = 12;
	public int refreshOrLoadMore = refresh;//默认刷新

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseApplication = (BaseApplication) getApplication();

	}


	protected void initViews() {

	}

	protected void initEvents() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		

	}

}
