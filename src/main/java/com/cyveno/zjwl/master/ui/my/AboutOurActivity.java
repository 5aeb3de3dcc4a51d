/*
 * Shows a static screen with a title bar and two rows. One row opens ExplainActivity with type "1"
 * so it loads its text from the server. The other row asks for confirmation in a dialog before
 * starting a phone call. Views are bound by xUtils injection in onCreate, and all clicks go
 * through the single annotated click method.
 */
package com.cyveno.zjwl.master.ui.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
 *      关于我们
 */
public class AboutOurActivity extends AsyncDataActivity {

    @ViewInject(R.id.titleName)
    private TextView center = null;
    @ViewInject(R.id.back)
    private ImageView back = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_our);
        // Injection must run after setContentView, since it looks up the annotated view ids in the
        // inflated layout; center and back stay null until it runs.
        ViewUtils.inject(this);
        center.setText("关于我们");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * One handler serves all three ids; xUtils binds it during ViewUtils.inject, and the switch
     * picks the action by the clicked view's id.
     */
    @OnClick({R.id.back, R.id.rela_guanyuwomen,R.id.rela_lianxiwomen})
    public void click(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rela_guanyuwomen:
                Intent intent=new Intent(this,ExplainActivity.class);
                intent.putExtra("title","示例物流");
                // The type extra selects which server text ExplainActivity requests; HelpActivity
                // opens the same screen with "2" and "5".
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.rela_lianxiwomen:
                AlertDialog.Builder builer=new AlertDialog.Builder(this);
                builer.setTitle("拨号");
                builer.setMessage("联系电话：55501");
                builer.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The call is started only from the positive button, so nothing is dialled
                        // unless the user confirms in the dialog.
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:55501"));
                        startActivity(intent);
                    }
                });
                builer.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog=builer.create();
                alertDialog.show();
                break;
        }
    }
}
