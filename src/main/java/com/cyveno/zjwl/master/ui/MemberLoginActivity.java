/*
 * Lets a user log in with a mobile number and password, stores both in preferences, and registers
 * the user's employee number as a push alias. Credentials saved by the last successful login are
 * filled in on start. The login button checks that both fields are filled and that the number
 * passes FinanceHelper.isMobileNO before it shows a loading dialog and sends a "MasterLogin"
 * request through the application. handleUiData then sets the alias when it differs from the
 * stored one, saves the credentials, opens MainTabActivity and finishes, while handleError only
 * closes the dialog. Alias setting goes through mHandler so that a retry can be posted for later.
 */
package com.cyveno.zjwl.master.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.common.HandleActivityForResult;
import com.cyveno.zjwl.master.entity.LoginReceive;
import com.cyveno.zjwl.master.util.FinanceHelper;
import com.cyveno.zjwl.master.util.PreferencesUtils;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberLoginActivity extends AsyncDataActivity implements
		HandleActivityForResult {
	private static final int MSG_SET_ALIAS = 1001;
	private Context context;
	private Intent intent = null;
	int count = 0;
	@ViewInject(R.id.userName)
	private EditText userNameeEditText = null;
	@ViewInject(R.id.pwd)
	private EditText passwordeEditText = null;
	@ViewInject(R.id.pwd_visiable)
	private CheckBox showPass = null;
	@ViewInject(R.id.loginButton)
	private Button loginButton;
	@ViewInject(R.id.register)
	private TextView register;

	private String TAG = "LoginActivity";

	@ViewInject(R.id.back)
	private ImageView returnImageView;

	private InputMethodManager imm = null;

	private BaseApplication globalProcessor;
	public LoginReceive loginReceive = null;


	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}
	/**
	 * Receives the result of the JPush alias call. Code 0 records the accepted alias under
	 * "jpush_alias", so a later login with the same employee number skips the call. Code 6002
	 * posts the same alias again after 60 seconds (1000 * 60 ms). Other codes are not retried.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				//刷新本地的jpush别名
				PreferencesUtils.putString(MemberLoginActivity.this, "jpush_alias", alias);
				break;

			case 6002:
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
		}

	};

	/**
	 * Each MSG_SET_ALIAS message carries the alias in obj and sets it with a null tag set,
	 * reporting back to mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_login);
		ViewUtils.inject(this);
		context = this;
		globalProcessor = (BaseApplication) getApplication();
		globalProcessor.addActivity(this);
		// Kept for onTouchEvent, which hides the soft keyboard when the screen is touched.
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		intent = getIntent();
		returnImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		// Runs before the listeners are set so the fields show any saved credentials on start.
		loadShareUserData();
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userNameeEditText.getText().toString().equals("")
						|| passwordeEditText.getText().toString().equals("")) {
					Toast.makeText(context, "用户名或密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!FinanceHelper.isMobileNO(userNameeEditText.getText()
							.toString())) {
						UIHelper.ToastMessage(context, "请输入正确的手机号码");
					}  else {
						// The dialog opened here is closed in handleUiData, handleError or
						// onDestroy.
						UIHelper.showLoadingDialog(context);
						globalProcessor.sendRequest(MemberLoginActivity.this,
								"MasterLogin",
								userNameeEditText.getText().toString(),
								passwordeEditText.getText().toString());
					}
				}
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startActivity(context, RegisterActivity.class);
			}
		});

		//密码显示
		showPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Checked shows the password as plain text and unchecked masks it; TYPE_CLASS_TEXT is
			// kept in both cases so the field stays a text field.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//Checked, password show
				if(isChecked)

					passwordeEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				else
					passwordeEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

			}
		});
	}

	private void back() {
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void handleUiData(Object event, Object data) {

		// Uses the employee number from the login result held by the application as the alias.
		String alias = globalProcessor.loginReceive.emp_no;

		// Sets the alias only when none is stored or the stored one differs. For example, stored
		// "A1" with new "A2" triggers a call, while "A1" again does not.
		if (PreferencesUtils.getString(this,"jpush_alias") == null || (
				!alias.equals(PreferencesUtils.getString(this,"jpush_alias")))) {
			setAlias(alias);
		}

		saveShareUserData(true);
		UIHelper.closeLoadingDialog();
		UIHelper.ToastMessage(context, "登录成功");
		UIHelper.startActivity(context, MainTabActivity.class);
		finish();
    }

	/**
	 * 设置别名
	 * 别名 alias
	 * */
	private void setAlias(String alias) {
		// Empty or non-matching aliases are reported with a toast and never reach the handler.
		if (TextUtils.isEmpty(alias)) {
			UIHelper.ToastMessage(this,"别名不能为空。");
			return;
		}
		if (!isValidTagAndAlias(alias)) {
			UIHelper.ToastMessage(this,"别名不符合。");
			return;
		}

		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	public boolean isValidTagAndAlias(String s) {
		// Accepts only CJK characters in the range U+4E00 to U+9FA5, ASCII letters, digits,
		// underscore and hyphen. "abc_1" matches but "ab c" fails on the space. A zero-length
		// string also matches, but setAlias rejects empty aliases first.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	@Override
	public void handleError(Object event, Object data) {
		UIHelper.closeLoadingDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");
		UIHelper.closeLoadingDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity through back() and is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存用户名、密码的值
	 */
	private void saveShareUserData(boolean isRemenber) {
		// Stores the field contents after a successful login so loadShareUserData can fill them in
		// on the next start.
		PreferencesUtils.putString(this,
				"mobile_phone", userNameeEditText.getText()
						.toString());
		PreferencesUtils.putString(this,
				"password", passwordeEditText.getText()
						.toString());

	}

	/**
	 * 加载用户名、密码的值
	 */
	private void loadShareUserData() {
		String mobile_phone = PreferencesUtils.getString(this,
				"mobile_phone");
		String password = PreferencesUtils
				.getString(this, "password");
		// Fills the fields only when both values are stored, so a half-saved pair leaves both
		// fields as the layout set them.
		if(mobile_phone != null && password != null)
		{
			userNameeEditText.setText(mobile_phone);
			passwordeEditText.setText(password);
		}

	}

	public void showLoginAlertDialog(String message, final boolean is_exit) {
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setTitle("登录操作");
		tDialog.setMessage(message);
		tDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// When is_exit is true the OK button ends the whole process; otherwise it only
				// dismisses the dialog.
				if (is_exit) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});
		tDialog.show();
	}

	@OnClick({R.id.forget_pwd})
	public void click(View view)
	{
		switch (view.getId())
		{
			case R.id.forget_pwd:
				// Opens ForgetActivity with request code 1 and this activity as the result
				// handler.
				UIHelper.startActivityRequest(this, ForgetActivity.class, this, 1);
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		UIHelper.hideSoftKeyBoard(event, MemberLoginActivity.this, imm);
		return super.onTouchEvent(event);
	}
}
