/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits number and code. Requests go through BaseApplication.sendRequest, and replies return to
 * handleUiData or handleError keyed by action name. One handler drives a 120-second resend
 * countdown on the code button. A second handler with a JPush callback registers the account's
 * emp_no as push alias when it differs from the stored one, after which all tracked activities
 * close and MainTabActivity opens.
 */
package com.cyveno.zjwl.master.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.util.FinanceHelper;
import com.cyveno.zjwl.master.util.PreferencesUtils;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 *
 */
public class ForgetActivity extends BaseActivity {

    @ViewInject(R.id.forgetButton)
    private Button yanzheng;
    @ViewInject(R.id.forget_userName)
    private EditText mAccountEditText;
    @ViewInject(R.id.forget_code)
    private Button forget_code;
    @ViewInject(R.id.titleName)
    private TextView titleName;
    @ViewInject(R.id.register)
    private TextView register;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.forget_code_in)
    private EditText code;
    private BaseApplication app;
    /**
     * Seconds left before another code may be requested; 120 means idle, and both the end of the
     * countdown and handleError put it back to 120.
     */
    private int mReSendTime = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ViewUtils.inject(this);
        app = (BaseApplication) getApplication();
        initViews();
    }


    /**
     * Each tick decrements the counter and reschedules itself one second later. Example: from 120
     * the first tick shows "119s" and the 119th shows "1s"; the next tick resets to 120 and
     * re-enables the button, about two minutes in all.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mReSendTime > 1) {
                --mReSendTime;
                forget_code.setEnabled(false);
                forget_code.setText(mReSendTime + "s");
                handler.sendEmptyMessageDelayed(0, 1000);

            } else {
                mReSendTime = 120;
                forget_code.setBackgroundResource(R.drawable.button_get);
                forget_code.setEnabled(true);
                forget_code.setText("获取");

            }
        }

        ;
    };

    @Override
    protected void initViews() {
        titleName.setText("忘记密码");
        register.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.forget_code, R.id.forgetButton, R.id.back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.forget_code:
                String account = mAccountEditText.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    UIHelper.ToastMessage(ForgetActivity.this, "请输入手机号码");
                    return;
                }
                boolean isMobile = FinanceHelper.isMobileNO(mAccountEditText.getText().toString());
                if (!isMobile) {
                    UIHelper.ToastMessage(ForgetActivity.this, "请输入正确的手机号码");
                    return;
                }
                // Starts the countdown together with the request; a failed BaseMessageCode reply
                // cancels it in handleError.
                handler.sendEmptyMessage(0);
                forget_code.setBackgroundResource(R.drawable.daojishi_gray);
                app.sendRequest(ForgetActivity.this, "BaseMessageCode", account, "1");

                break;
            case R.id.forgetButton:
                // The checks run in order: empty phone, phone format, then empty code; the first
                // failure shows its toast and nothing is sent.
                if (TextUtils.isEmpty(mAccountEditText.getText().toString())) {
                    UIHelper.ToastMessage(ForgetActivity.this, "请输入手机号码");
                    return;
                }

                if (!FinanceHelper.isMobileNO(mAccountEditText.getText().toString())) {
                    UIHelper.ToastMessage(ForgetActivity.this, "请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString())) {
                    UIHelper.ToastMessage(ForgetActivity.this, "请输入手机验证码");
                    return;
                }
                // The loading dialog shown here is closed by either handleUiData or handleError.
                UIHelper.showLoadingDialog(this);
                app.sendRequest(this, "BaseForgetPwd", mAccountEditText.getText().toString(), code.getText().toString());


                break;
            case R.id.back:
                finish();
            default:
                break;
        }
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Receives the result of the asynchronous alias call. Success stores the alias under
     * "jpush_alias" so later resets skip re-registering it, code 6002 retries the same alias after
     * 60 000 ms through mHandler, and any other code stores nothing.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    PreferencesUtils.putString(ForgetActivity.this, "jpush_alias", alias);
                    break;

                case 6002:
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    break;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }

            });
        }

    };

    /**
     * Accepts zero or more CJK ideographs from the given range, digits, letters, underscores or
     * hyphens, so the empty string also matches; setAlias rejects empty input first.
     */
    public boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Posts the alias to mHandler rather than calling the library directly, so first attempts and
     * 6002 retries share one path.
     */
    private void setAlias(String alias) {

        if (TextUtils.isEmpty(alias)) {
            UIHelper.ToastMessage(this, "别名不能为空。");
            return;
        }
        if (!isValidTagAndAlias(alias)) {
            UIHelper.ToastMessage(this, "别名不符合。");
            return;
        }

        // 调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    @Override
    public void handleUiData(Object actionId, Object data) {
        if (actionId.equals("BaseForgetPwd")) {
            UIHelper.closeLoadingDialog();

            // The alias is sent only when none is stored or the stored one differs from emp_no,
            // which avoids repeating the registration on every reset.
            String alias = app.loginReceive.emp_no;
            if (PreferencesUtils.getString(this, "jpush_alias") == null
                    || !alias.equals(PreferencesUtils.getString(this, "jpush_alias"))) {
                // 调用JPush API设置Alias
                setAlias(alias);
            }

            // Closes every activity the application tracks before opening the main tabs, so the
            // earlier tracked screens are gone from the back stack.
            for (Activity tempActivity : app.getAllActivity()) {
                tempActivity.finish();
            }

            UIHelper.startActivity(ForgetActivity.this, MainTabActivity.class);
            finish();
        }
    }

    /**
     * Handles MSG_SET_ALIAS by passing the alias with null tags to JPushInterface.setAliasAndTags;
     * other message codes are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Closes the loading dialog for any error. For a failed code request it also undoes the
     * countdown: the counter goes back to 120, the button is re-enabled with its original label
     * and background, and the pending tick is removed.
     */
    @Override
    public void handleError(Object actionId, Object data) {
        UIHelper.closeLoadingDialog();
        if (actionId.equals("BaseMessageCode")) {

            mReSendTime = 120;
            forget_code.setEnabled(true);
            forget_code.setText("获取");
            forget_code.setBackgroundResource(R.drawable.button_get);
            handler.removeMessages(0);

        }

    }

    /**
     * Removing the pending tick stops the countdown from updating the button after the screen is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }
}
