package com.cyveno.zjwl.master.ui.send;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.entity.Explain;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 发货协议
 */
public class SendProtActivity  extends BaseActivity{
	@ViewInject(R.id.text_explain)
	private  WebView text_explain=null;
	
	@ViewInject(R.id.titleName)
	private  TextView  center = null;
	
	@ViewInject(R.id.back)
	private ImageView back = null;
	
	private String  title="";
	
	private String type="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explain);
		ViewUtils.inject(this);
		back.setVisibility(View.VISIBLE);
		// Title and type come from the intent extras, and type selects which document the
		// "BaseWord" request fetches.
		title=getIntent().getStringExtra("title");
		type=getIntent().getStringExtra("type");
		center.setText(title);
		//设置编码
		text_explain.getSettings().setDefaultTextEncodingName("UTF-8");
		//单列布局
		text_explain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The page is shown with scripts and zoom turned off.
		text_explain.getSettings().setJavaScriptEnabled(false);		
		text_explain.getSettings().setSupportZoom(false);
		text_explain.getSettings().setBuiltInZoomControls(false);
		baseApplication.sendRequest(this, "BaseWord", type,"1");
	}
	
	@OnClick({R.id.back})
	public void click(View v){
		switch (v.getId()) {
		case R.id.back:
			// Both the back arrow and the back key return RESULT_OK, so the caller always sees a
			// successful result.
			setResult(RESULT_OK, this.getIntent());
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 物理点击按钮
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, this.getIntent());
		finish();
	}
	
	@Override
	public void handleUiData(Object message, Object data) {
		UIHelper.closeLoadingDialog();
		UIHelper.closeNoToast();
		if(data!=null){
			Explain explain =(Explain)data;
			initView(explain);
		}
	}
	
	private void initView(Explain explain){
		// An empty baseUrl falls back to a fixed host, which serves as the base for relative links
		// in the content.
		String url = "".equals(explain.baseUrl)?"http://203.0.113.62:7090":explain.baseUrl;
		text_explain.loadDataWithBaseURL(url, explain.content, "text/html", "UTF-8", null);
	}
	
	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	public void handleError(Object message, Object data) {
		UIHelper.closeLoadingDialog();
		UIHelper.closeNoToast();
		UIHelper.addToast(this, getResources().getString(R.string.get_data_error));
		
	}
	
}
