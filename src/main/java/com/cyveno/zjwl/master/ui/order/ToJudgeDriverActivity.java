/*
 * Lets the user rate a driver for one order. The order and driver ids come from the launching
 * intent, the radio group keeps the chosen level as a string from "1" to "3", and submitting sends
 * a "MasterAddAppraise" request with the level and the typed remark. The app's request layer
 * answers through handleUiData on success, which returns RESULT_OK and closes the screen, or
 * through handleError, which leaves the screen open and shows the error text.
 */
package com.cyveno.zjwl.master.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ToJudgeDriverActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	
	@ViewInject(R.id.titleName)
	private TextView title;
	@ViewInject(R.id.back)
	private ImageView back;
	
	@ViewInject(R.id.task_judge_radiogroup)
	private RadioGroup group;
	@ViewInject(R.id.judge_content)
	private EditText content;
	@ViewInject(R.id.tojudgeButton)
	private Button judge;
	
	private String order_no="";
	private String driver_id="";
	/**
	 * Starts at "1", so a submit made before any radio change is sent as level 1.
	 */
	private String appraise_b_i="1";
	private String appraise_ex_b="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tojudge);
		ViewUtils.inject(this);
		initViews();
	}
	
	@Override
	protected void initViews() {
		title.setText("评价");
		back.setVisibility(View.VISIBLE);
		// getStringExtra returns null when the extra is missing, which replaces the "" defaults
		// and is passed on to the request as is.
		order_no=getIntent().getStringExtra("order_no");
		driver_id=getIntent().getStringExtra("driver_id");
		// Registered after injection, because the group field is only filled by ViewUtils.inject.
		group.setOnCheckedChangeListener(this);
	}
	
	@OnClick({R.id.back,R.id.tojudgeButton})
	public void click(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tojudgeButton:
			// The remark is read at click time; an empty box is sent as an empty string.
			appraise_ex_b=this.content.getText().toString();
			// The loading dialog opened here is closed by both handleUiData and handleError,
			// whichever the request ends in.
			UIHelper.showLoadingDialog(ToJudgeDriverActivity.this);
			baseApplication.sendRequest(ToJudgeDriverActivity.this,"MasterAddAppraise",order_no,driver_id,appraise_b_i,appraise_ex_b);
			break;

		default:
			break;
		}
	}

	private boolean validate() {
		if(this.content.getText().toString().equals("")){
			UIHelper.ToastMessage(this, "请输入评价内容");
			return false;
		}else{
			appraise_ex_b=this.content.getText().toString();
			return true;
		}
	}
	

	@Override
	public void handleUiData(Object obj, Object result) {
		UIHelper.closeLoadingDialog();
		// Returns the original intent so the caller can tell the rating was saved.
		setResult(RESULT_OK, getIntent());
		UIHelper.ToastMessage(this, "评价成功");
		finish();
	}
	@Override
	public void handleError(Object caller, Object args) {
		UIHelper.closeLoadingDialog();
		UIHelper.ToastMessage(this, "评价失败："+args.toString());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id outside the three cases, such as -1 when the group is cleared, leaves the last
		// chosen level in place.
		switch (checkedId) {
		case R.id.task_judge_radiogroup_one:
			appraise_b_i="1";
			break;
		case R.id.task_judge_radiogroup_two:
			appraise_b_i="2";
			break;
		case R.id.task_judge_radiogroup_three:
			appraise_b_i="3";
			break;
		}
	}

}
