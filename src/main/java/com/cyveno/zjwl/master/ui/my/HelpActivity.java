/*
 * Help menu screen whose two rows each open ExplainActivity with a different title and type extra,
 * so the same viewer loads different server text; the back button closes the screen.
 */
package com.cyveno.zjwl.master.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.ui.AsyncDataActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *      帮助
 */
public class HelpActivity extends AsyncDataActivity {
    @ViewInject(R.id.titleName)
    private TextView center = null;
    @ViewInject(R.id.back)
    private ImageView back = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        ViewUtils.inject(this);
        back.setVisibility(View.VISIBLE);
        center.setText("帮助");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * The second case reuses the intent variable declared in the first, because all cases share
     * one switch scope. Each click still builds a fresh Intent.
     */
    @OnClick({R.id.back, R.id.rela_shiyongjiaocheng,R.id.rela_chezhuxuzhi})
    public void click(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rela_shiyongjiaocheng:
                Intent intent=new Intent(this,ExplainActivity.class);
                intent.putExtra("title","使用教程");
                // Type "2" asks the server for the tutorial text, while the other row below sends
                // "5" for its own page.
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.rela_chezhuxuzhi:
                intent=new Intent(this,ExplainActivity.class);
                intent.putExtra("title","货主须知");
                intent.putExtra("type","5");
                startActivity(intent);
        }
    }
}
