/*
 * Checks the phone number before sending either request. Asking for a code disables the button,
 * starts a once-a-second countdown and sends BaseMessageCode with type "0". Registering checks the
 * code, a password of 6 to 12 characters and the repeated password, then sends MasterRegister with
 * the loading dialog up. A refused code request stops the countdown and re-enables the button.
 */
package com.cyveno.zjwl.master.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.util.FinanceHelper;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 注册: phone, the SMS code sent to it, the password twice; a new member returns to the login
 * screen.
 */
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.titleName)
	private TextView titleName;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.userName)
	private EditText mAccountEditText;
	@ViewInject(R.id.code)
	private EditText code;
	@ViewInject(R.id.forget_code)
	private Button getCode;
	@ViewInject(R.id.first_pwd)
	private EditText mPasswordEditText;
	@ViewInject(R.id.second_pwd)
	private EditText secondEditText;
	/**
	 * Resend countdown in seconds, as on ForgetActivity; reset to 120 when it ends and when the
	 * code request is refused.
	 */
	private int mReSendTime = 120;

	/**
	 * Each tick shows one second less and schedules the next tick. Starting from 120, the button
	 * reads 119s down to 1s, and the tick that finds 1 restores it.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mReSendTime > 1) {
				getCode.setText(--mReSendTime + "s");
				sendEmptyMessageDelayed(0, 1000);
			} else {
				restoreCode();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void initViews() {
		titleName.setText("注册");
		back.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.back, R.id.forget_code, R.id.register_button })
	public void click(View view) {
		String account = mAccountEditText.getText().toString();
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.forget_code:
			if (isMobile(account)) {
				getCode.setEnabled(false);
				getCode.setBackgroundResource(R.drawable.daojishi_gray);
				// The countdown starts before the request goes out, so the button stays locked
				// while the server answers.
				handler.sendEmptyMessage(0);
				baseApplication.sendRequest(this, "BaseMessageCode", account, "0");
			}
			break;
		case R.id.register_button:
			String passwd = mPasswordEditText.getText().toString();
			// isMobile has already shown the reason.
			if (!isMobile(account)) {
				return;
			}
			if (TextUtils.isEmpty(code.getText().toString())) {
				UIHelper.ToastMessage(this, "请输入手机验证码");
			} else if (TextUtils.isEmpty(passwd)) {
				UIHelper.ToastMessage(this, getString(R.string.msg_login_pwd_null));
			} else if (passwd.length() < 6 || passwd.length() > 12) {
				UIHelper.ToastMessage(this, "密码长度最少为6位，请重新输入！");
			} else if (!passwd.equals(secondEditText.getText().toString())) {
				UIHelper.ToastMessage(this, "两次输入的密码不一致，请重新输入");
			} else {
				UIHelper.showLoadingDialog(this);
				baseApplication.sendRequest(this, "MasterRegister", account, code.getText().toString(), passwd);
			}
			break;
		}
	}

	private boolean isMobile(String account) {
		if (TextUtils.isEmpty(account)) {
			UIHelper.ToastMessage(this, "请输入手机号码");
		} else if (!FinanceHelper.isMobileNO(account)) {
			UIHelper.ToastMessage(this, "请输入正确的手机号码");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void handleUiData(Object actionId, Object data) {
		if ("MasterRegister".equals(actionId)) {
			UIHelper.closeLoadingDialog();
			UIHelper.ToastMessage(this, "注册成功，请登录");
			finish();
		} else {
			UIHelper.ToastMessage(this, "验证码已发送");
		}
	}

	@Override
	public void handleError(Object actionId, Object data) {
		UIHelper.closeLoadingDialog();
		if ("BaseMessageCode".equals(actionId)) {
			// Removing the pending tick first stops it from counting down again over the restored
			// button.
			handler.removeMessages(0);
			restoreCode();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending tick keeps it from touching this screen's views after the screen is
		// gone.
		handler.removeMessages(0);
	}

	private void restoreCode() {
		// Resetting the count makes the next countdown start again at 120.
		mReSendTime = 120;
		getCode.setEnabled(true);
		getCode.setText("获取");
		getCode.setBackgroundResource(R.drawable.button_get);
	}
}
