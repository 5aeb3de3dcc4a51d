/*
 * Shows the settings screen: a do-not-disturb switch stored in preferences, a version line, and
 * entries for changing the password and updating the app. onCreate reads the stored flag into
 * switchList before initViews paints the switch, then asks for the latest version. initViews first
 * uses any Update already cached on the application, and handleUiData replaces it when the
 * BaseVersion reply arrives. The click handler toggles the switch, opens the password screen, or
 * shows the update dialog only when the server version is newer.
 */
package com.cyveno.zjwl.master.ui.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.entity.Update;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.util.UpdateManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能 :   设置的界面
 */
public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.version_toast)
	private TextView version_toast;
	
	@ViewInject(R.id.titleName)
	private TextView center = null;
	@ViewInject(R.id.back)
	private ImageView back;
	
	@ViewInject(R.id.more_base_setting_iv_switch1)
	ImageView ivSwitch1;
	
	/**
	 * Preference key for the switch; reads and writes must use the same key so the state survives
	 * restarts.
	 */
	private String isReceiverMessage = "is_receiver_message";
	
	/**
	 * Holds a single entry at index 0 for the switch state, kept in step with the stored
	 * preference by mianDarao.
	 */
	List<Boolean> switchList;
	
	/**
	 * Latest version info. It is null until cached app data or the BaseVersion reply fills it, and
	 * while it is null the version text and the update tap do nothing.
	 */
	private Update update = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		ViewUtils.inject(this); // 注入view和事件
		center.setText("设置");
		// The list must be filled before initViews runs, because initViews reads index 0.
		switchList = new ArrayList<Boolean>();
		//获取是否开启免打扰
		switchList.add(PreferencesUtils.getBoolean(this, isReceiverMessage, true)); 
		initViews();
		// Sent after initViews so that any cached version text shows at once; handleUiData then
		// overwrites it with the reply tagged BaseVersion.
		baseApplication.sendRequest(this, "BaseVersion", "Android", "1");
	}

	@Override
	protected void initViews() {
		back.setVisibility(View.VISIBLE);
		if (switchList.get(0).booleanValue()) {
			ivSwitch1.setImageResource(R.drawable.setting_on);
		} else {
			ivSwitch1.setImageResource(R.drawable.setting_off); // 关状态
		}
		
		update = baseApplication.app_update;
		if(update!=null){
			String currentVersio= UpdateManager.getCurrentVersion(this);
			// Versions are compared part by part, so "1.10" is newer than "1.9".
			if(UpdateManager.isNewer(update.version, currentVersio)){
				version_toast.setText("当前版本"+currentVersio+", 最新版本"+update.version);
			}else{
				version_toast.setText(getResources().getString(R.string.lastest_version)+currentVersio);
			}
		}

	}
	
	@OnClick({ R.id.back, R.id.rela_xiugaimima,R.id.rela_banbengengxin,R.id.more_base_setting_iv_switch1 })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more_base_setting_iv_switch1:
			mianDarao();
			break;
		case R.id.rela_xiugaimima:
			UIHelper.startActivity(this, UpdatePassActivity.class);
			break;
		case R.id.rela_banbengengxin:
			// With server 2.0 and installed 1.9 the notice dialog opens; when the versions are
			// equal, or update is null, the tap does nothing.
			if(update!=null){
				String currentVersio= UpdateManager.getCurrentVersion(this);
				if(UpdateManager.isNewer(update.version, currentVersio)){
					UpdateManager.getUpdateManager(SettingActivity.this).showNoticeDialog(SettingActivity.this, update);
				}
			}
			break;
		default:
			break;
		}
	}

	//消息免打扰
	private void mianDarao(){
		// Flips the image, the list entry and the preference together so all three agree; for
		// example, a stored true becomes the off image and false is saved.
		if (switchList.get(0).booleanValue()) {
			ivSwitch1.setImageResource(R.drawable.setting_off);
			switchList.set(0, false);
			PreferencesUtils.putBoolean(this, isReceiverMessage, false);
		} else {
			ivSwitch1.setImageResource(R.drawable.setting_on);
			switchList.set(0, true);
			PreferencesUtils.putBoolean(this, isReceiverMessage, true);
		}
	}

	@Override
	public void handleUiData(Object cmd, Object data) {
		super.handleUiData(cmd, data);
		if ("BaseVersion".equals(cmd.toString())) {
			if(data!=null){
				// Assumes the BaseVersion reply carries an Update; the label is then recomputed
				// exactly as in initViews.
				update = (Update)data;
				Log.i("Test", update.download_url);
				if(update!=null){
					String currentVersio = UpdateManager.getCurrentVersion(this);
					if(UpdateManager.isNewer(update.version, currentVersio)){
						version_toast.setText("当前版本"+currentVersio+", 最新版本"+update.version);
					}else{
						version_toast.setText(getResources().getString(R.string.lastest_version)+currentVersio);
					}
				} 
			}
			
		}
		
	}
	
	
}
