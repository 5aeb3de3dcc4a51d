/*
 * Lets the user type a new password twice and submit it. onCreate injects the views, stores the
 * context and application, and then calls initViews, which sets the title and back button and
 * calls initEvents to attach the character filter, the show-password toggles and the submit
 * handler. On submit, the input is validated, a loading dialog is shown and BaseUpdatePwd is sent.
 * handleUiData treats any delivered result as success: it closes the dialog, shows a toast,
 * removes the stored mobile_phone and password, and finishes. handleError only closes the dialog,
 * so the user stays on the screen and can retry.
 */
package com.cyveno.zjwl.master.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.ui.AsyncDataActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Pattern;

public class UpdatePassActivity extends AsyncDataActivity {

	/**
	 * Set in onCreate and used only to send the change request.
	 */
	private BaseApplication app;
	@ViewInject(R.id.new_password)
	private EditText mPasswordEditText;
	@ViewInject(R.id.new_pwd_visiable)
	private CheckBox first;
	@ViewInject(R.id.userName)
	private EditText mAccountEditText;
	@ViewInject(R.id.new_second_pwd)
	private EditText secondEditText;
	@ViewInject(R.id.new_two_pwd_visiable)
	private CheckBox second;
	@ViewInject(R.id.updateButton)
	private Button update;
	@ViewInject(R.id.titleName)
	private TextView titleName;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.right)
	private ImageView right;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_passw);
		ViewUtils.inject(this); // 注入view和事件
		// The context must be set before initViews, because the listeners attached there use it
		// for toasts and animations.
		this.context = this;
		app = (BaseApplication) getApplication();
		initViews();
	}

	@Override
	public void handleUiData(Object cmd, Object data) {
		UIHelper.closeLoadingDialog();
		UIHelper.ToastMessage(context, "密码修改成功！");
		// 移除手机号和密码
		PreferencesUtils.removeKey(UpdatePassActivity.this, "mobile_phone");
		PreferencesUtils.removeKey(UpdatePassActivity.this, "password");
		finish();
	}

	@Override
	public void handleError(Object cmd, Object data) {
		UIHelper.closeLoadingDialog();
	}

	@Override
	protected void initViews() {
		titleName.setText("修改密码");
		back.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Events are attached from initViews, so they exist only after the views have been
		// injected.
		initEvents();
	}

	@Override
	protected void initEvents() {
		// 输入必须是a到z，A到Z，0到9
		mPasswordEditText.addTextChangedListener(new TextWatcher() {
			// Matches every character outside 0-9, a-z and A-Z.
			String regEx = "[^0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ]"; // 表示a到z，A到Z，0到9
			Pattern p = Pattern.compile(regEx);

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int editEnd = mPasswordEditText.getSelectionEnd(); // 光标停留的初始位置
				String text = s.toString();
				String resultText = p.matcher(text).replaceAll("");// 去除字符串中的空格和特殊字符
				if (!text.equals(resultText)) { // 判断得到的字符串是否和原来的字符串相等
					// Places the cursor after filtering. For "ab#c" with the cursor at 4, the
					// result "abc" has length 3, so the cursor moves to 3. For "a#bc" with the
					// cursor at 2, 2 is not greater than 3, so it steps back to 1, right after
					// "a".
					if (editEnd > resultText.length()) { // 判断光标初始位置是否大于处理后的字符大小
						editEnd = resultText.length(); // 如果大于重新赋值为处理后的字符长度
					} else {
						editEnd--; // 否则光标前移一位
					}
					if (editEnd < 0) {
						editEnd = 0;
					}
					// Detaching the watcher around setText stops the replacement from firing
					// afterTextChanged again on its own change.
					mPasswordEditText.removeTextChangedListener(this);
					mPasswordEditText.setText(resultText);
					mPasswordEditText.setSelection(editEnd);
					mPasswordEditText.addTextChangedListener(this);
				}
			}
		});
		// 设置可见密码
		first.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Checked shows the characters in plain text; unchecked restores masked text
					// input.
					mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
			}
		});
		second.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					secondEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					secondEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String passwd = mPasswordEditText.getText().toString();
				String secondpasswd = secondEditText.getText().toString();
				// Checks run in this order: first field empty, confirm empty, trimmed length of
				// the first between 6 and 12, then equality. For example, "abc12" (5 characters)
				// or a 13-character entry gets the length toast before any comparison.
				if (TextUtils.isEmpty(passwd)) {
					Animation animation = AnimationUtils.loadAnimation(
							context, R.anim.shake);
					mPasswordEditText.startAnimation(animation);
					UIHelper.ToastMessage(context,
							getString(R.string.msg_login_pwd_null));
				} else if (TextUtils.isEmpty(secondpasswd)) {
					Animation animation = AnimationUtils.loadAnimation(
							context, R.anim.shake);
					secondEditText.startAnimation(animation);
					UIHelper.ToastMessage(context,
							getString(R.string.msg_login_pwd_null));
				} else if (passwd.trim().length() >= 6
						&& passwd.trim().length() <= 12) {
					// 比较两次输入的密码
					if (!TextUtils.equals(passwd, secondpasswd)) {
						UIHelper.ToastMessage(context,"两次输入的密码不一致，请重新输入");
						secondEditText.setFocusable(true);
					} else {
						// 修改密码
						UIHelper.showLoadingDialog(context);
						// The value is read again from the field; it is the same text that passed
						// the checks above.
						app.sendRequest(UpdatePassActivity.this,
								"BaseUpdatePwd", mPasswordEditText.getText()
										.toString());
					}
				} else {
					UIHelper.ToastMessage(context,"密码长度最少为6位，请重新输入！");
				}
			}
		});
	}

}
