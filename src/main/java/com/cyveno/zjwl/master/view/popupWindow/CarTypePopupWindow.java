/*
 * Full-screen popup that lists car types from mApp.CarList in a ListView and lets the user confirm
 * one. The OK button asks the adapter for the current selection and, if there is one, dismisses
 * the popup and hands the selection to the submit listener; with no selection it shows a toast
 * instead. The close icon dismisses the popup without notifying anyone.
 */
package com.cyveno.zjwl.master.view.popupWindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.send.CarTypeAdapter;
import com.cyveno.zjwl.master.entity.CarType;
import com.cyveno.zjwl.master.ui.AsyncDataActivity;
import com.cyveno.zjwl.master.util.UIHelper;

public class CarTypePopupWindow extends BasePopupWindow {

	private ListView carlistView;
	private ImageView close;
	private Button okButton;
	private CarTypeAdapter adapter;
	private CarType carType;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	public void init() {

	}

	public CarTypePopupWindow(AsyncDataActivity activity, Context context) {
		// Inflates the goods-filter dialog layout with no parent and sizes the window to match its
		// parent in both directions.
		super(LayoutInflater.from(context).inflate(
				R.layout.include_dialog_goods_filter, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, activity, context);

	}

	public void initViews() {
		close = (ImageView) findViewById(R.id.close);
		okButton = (Button) findViewById(R.id.ok);
		carlistView = (ListView) findViewById(R.id.carlist);
		// Selection state lives in the adapter, which the OK handler queries later.
		adapter = new CarTypeAdapter(context, mApp.CarList);
		setUpData();
	}

	private void setUpData() {
		carlistView.setAdapter(adapter);
	}

	public void initEvents() {
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();

			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a submit listener the button does nothing, not even the selection check.
				if (mOnSubmitClickListener != null) {
					carType = adapter.getCarType();
					if (carType != null) {
					dismiss();
					mOnSubmitClickListener.onClick(carType);
					
					}else{
						UIHelper.ToastMessage(context, "请选择车辆类型");
					}
				}

			}
		});
		carlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}

		});

	}
}
