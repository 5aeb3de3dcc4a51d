/*
 * Displays a server-supplied HTML page in a WebView, chosen by the "type" extra, with the caller's
 * "title" extra shown in the title bar. onCreate configures the WebView, sends a "BaseWord"
 * request and starts a timed progress bar. The response arrives either in handleUiData, which
 * loads the Explain content, or in handleError, which shows a toast. The handler and the progress
 * counter are shared between the timer and these callbacks.
 */
package com.cyveno.zjwl.master.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.entity.Explain;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 使用说明
 */
public class ExplainActivity extends BaseActivity  {

    @ViewInject(R.id.text_explain)
    private WebView text_explain = null;
    @ViewInject(R.id.progessbar)
    private ProgressBar progressBar = null;
    @ViewInject(R.id.titleName)
    private TextView center = null;
    @ViewInject(R.id.back)
    private ImageView back = null;

    private String title = "";
    private String type = "1";

    /**
     * Counter for the timed progress bar, raised in steps of 10 and set back to 0 when the bar is
     * hidden.
     */
    int progress = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain);
        ViewUtils.inject(this);
        back.setVisibility(View.VISIBLE);
        // Both extras are read without defaults, so the field initialisers are replaced by
        // whatever the caller passed.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        center.setText(title);
        text_explain.getSettings().setDefaultTextEncodingName("UTF-8");
        text_explain.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript and zoom are off, so the page renders as static single-column content.
        text_explain.getSettings().setJavaScriptEnabled(false);
        text_explain.getSettings().setSupportZoom(false);
        text_explain.getSettings().setBuiltInZoomControls(false);
        baseApplication.sendRequest(this, "BaseWord", type, "1");
        progressBar.setVisibility(View.VISIBLE);
        // Starts the tick loop with progress at 0. The bar gains 10 per second, reaches 110 on the
        // eleventh tick, and is hidden on the tick after that, about 11 seconds in if no data
        // arrives.
        handler.sendEmptyMessage(0);
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    // Advances the progress bar every second until it passes 100, then hides it.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (progress <= 100) {
                progress += 10;
                progressBar.setProgress(progress);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                progress = 0;
                progressBar.setVisibility(View.GONE);
            }
        };
    };


    @OnClick(R.id.back)
    public void click(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    public void handleUiData(Object tag, Object obj) {
        UIHelper.closeLoadingDialog();
        UIHelper.closeNoToast();
        handler.sendEmptyMessage(0);
        // Moving the counter to 100 means the next tick raises it to 110, so the bar fills and
        // disappears on the following tick instead of running the full timer.
        progress=100;
        if (obj!=null){
            Explain explain = (Explain) obj;
            initView(explain);
            this.handler.removeCallbacksAndMessages(this.handler);
        }
    }

    private void initView(Explain info) {
        // An empty baseUrl from the server falls back to a fixed host, which relative links in the
        // content resolve against; the HTML is passed as UTF-8.
        text_explain.loadDataWithBaseURL(
                "".equals(info.baseUrl) ? "http://203.0.113.62:7090"
                        : info.baseUrl, info.content, "text/html", "UTF-8", null);
    }

    @Override
    public void handleError(Object tag, Object obj) {
        UIHelper.closeLoadingDialog();
        UIHelper.closeNoToast();
        UIHelper.addToast(this, getResources().getString(R.string.get_data_error));
        // Hides the bar at once on failure rather than waiting for the tick loop to reach its end.
        progressBar.setVisibility(View.GONE);
    }
}
