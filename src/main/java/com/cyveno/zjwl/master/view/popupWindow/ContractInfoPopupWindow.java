/*
 * Full-screen popup for choosing an agreement from the contracts in mApp.loginReceive.conList.
 * Each time it is shown, it also posts a MasterAgreeContract request carrying the employee number
 * and session id; on success, donext parses the JSON reply into that same list in place, and a
 * fresh adapter is attached to the ListView. OK passes the adapter's selected contract to the
 * submit listener and then dismisses, or shows a toast when nothing is selected; close dismisses
 * and reports -1 only when a close listener is set.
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
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.send.ContractInfoAdapter;
import com.cyveno.zjwl.master.application.AppException;
import com.cyveno.zjwl.master.entity.ContractInfo;
import com.cyveno.zjwl.master.ui.AsyncDataActivity;
import com.cyveno.zjwl.master.util.JsonUtils;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContractInfoPopupWindow extends BasePopupWindow {

	private ListView carlistView;
	private TextView titleName;
	private ImageView close;
	private Button okButton;
	private ContractInfoAdapter adapter;
	private ContractInfo contractInfo;
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	public void init() {

	}

	public ContractInfoPopupWindow(AsyncDataActivity activity, Context context) {
		// Reuses the goods-filter layout, so initViews relies on its pop_title, close, ok and
		// carlist views.
		super(LayoutInflater.from(context).inflate(
				R.layout.include_dialog_goods_filter, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, activity, context);

	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The window appears immediately with the current list; the request runs afterward, and
		// the list is swapped in when the reply arrives.
		super.showAtLocation(parent, gravity, x, y);
		System.out.println("更新合同*********************");
		RequestParams params = new RequestParams();
		params.addBodyParameter("service_name", "MasterAgreeContract");
		params.addBodyParameter(new BasicNameValuePair("emp_no",  mApp.loginReceive.emp_no));
		params.addBodyParameter(new BasicNameValuePair(
				"sessionid",  mApp.loginReceive.sessionId));
		HttpUtils httpUtils = new HttpUtils()
				.configResponseTextCharset("gbk");// 返回值的编码方式
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.logistics.example/zjny/interface.shtml",
				params, new RequestCallBack<String>() {

					public void onFailure(HttpException error, String msg) {

					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						// donext must run first, because it rewrites conList, which the new
						// adapter below then reads.
						donext(responseInfo.result);
						System.out.println(responseInfo.contentEncoding
								+ "更新合同**************SUCCESS*******:"
								+ responseInfo.result);
						adapter = new ContractInfoAdapter(
								context, mApp.loginReceive.conList);
						carlistView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
					}

				});
		
	
	}
	
	public void initViews() {
		titleName = (TextView) findViewById(R.id.pop_title);
		close = (ImageView) findViewById(R.id.close);
		okButton = (Button) findViewById(R.id.ok);
		carlistView = (ListView) findViewById(R.id.carlist);
		// Built over the current conList, so the popup shows the last known contracts until the
		// refresh finishes.
		adapter = new ContractInfoAdapter(context, mApp.loginReceive.conList);
		setUpData();
	}

	private void setUpData() {
		titleName.setText("协议选择");
		carlistView.setAdapter(adapter);
	}
	/**
	 * 更新合同处理
	 * 
	 * @param result
	 */
	private void donext(String result) {
		try {

			JSONObject jsonObject = JsonUtils.getJsonObject(result);
			String resultMsg = JsonUtils.getJsonValueToKey(jsonObject,
					"rows_count");
			// A rows_count that is not an integer throws NumberFormatException here, which is
			// caught below before the list is cleared, so the old contracts stay.
			int total = Integer.parseInt(resultMsg);
			// A reply replaces the list, even one with no contracts.
			if (total >= 0) {
				mApp.loginReceive.conList.clear();
			}
			// If resultlist is absent, getJSONArray throws after the clear and leaves the list
			// empty; records parsed before a bad entry stay in the list.
			JSONArray jsonObject2 = jsonObject.getJSONArray("resultlist");
			for (int i = 0; i < jsonObject2.length(); i++) {
				ContractInfo cInfo = new ContractInfo();
				JSONObject recordObject = jsonObject2.getJSONObject(i);
				// Each record keeps only these four string fields, read by key through JsonUtils.
				cInfo.contract_id = JsonUtils.getJsonValueToKey(recordObject,
						"contract_id");
				cInfo.contract_code = JsonUtils.getJsonValueToKey(recordObject,
						"contract_code");
				cInfo.summary = JsonUtils
						.getJsonValueToKey(recordObject, "summary");
				cInfo.effect_end_date = JsonUtils.getJsonValueToKey(
						recordObject, "effect_end_date");
				mApp.loginReceive.conList.add(cInfo);

			}
		} catch (AppException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initEvents() {
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a close listener the close icon does nothing, so the popup cannot be
				// dismissed from it.
				if (mOnCloseClickListener != null) {
					dismiss();
					mOnCloseClickListener.onClick(-1);
				}

			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mOnSubmitClickListener != null) {
					// The selection is held by the adapter; here the listener is called before
					// dismiss.
					contractInfo = adapter.getcContractInfo();
					if (contractInfo != null) {
						mOnSubmitClickListener.onClick(contractInfo);
						dismiss();
					}else{
						UIHelper.ToastMessage(context, "请选择协议类型");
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
