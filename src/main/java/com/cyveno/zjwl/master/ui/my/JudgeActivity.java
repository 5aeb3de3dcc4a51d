/*
 * Shows a driver's profile and scores together with a paged, pull-to-refresh list of ratings for
 * the driver named by the "driver_id" extra. initData sends two requests: a detail request and the
 * first page of the rating list. Both answers come back through handleUiData, which tells them
 * apart by tag. The paging state in pageNow and refreshOrLoadMore is shared by onRefresh,
 * onLoadMore, handleUiData and handleError, so each list response is treated as a replacement or
 * an append according to which of them last ran.
 */
package com.cyveno.zjwl.master.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.my.JudgeAdapter;
import com.cyveno.zjwl.master.entity.Driver;
import com.cyveno.zjwl.master.entity.Judge;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.util.ImageUtil;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.view.CircularImage;
import com.cyveno.zjwl.master.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主评价
 */
public class JudgeActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.titleName)
    private TextView center = null;
    @ViewInject(R.id.back)
    private ImageView back = null;
    @ViewInject(R.id.judge_listview)
    private XListView judge_listview = null;

    private JudgeAdapter adapter = null;
    /**
     * Id of the driver, taken from the launching intent and sent with every request this screen
     * makes.
     */
    private String driver_id = null;

    @ViewInject(R.id.judge_driver_name)
    private TextView judge_driver_name = null;
    @ViewInject(R.id.judge_mobile)
    private TextView judge_mobile = null;
    @ViewInject(R.id.judge_total_appraise)
    private TextView judge_total_appraise = null;
    @ViewInject(R.id.judge_a_rate)
    private TextView judge_a_rate = null;
    @ViewInject(R.id.judge_a_score)
    private TextView judge_a_score = null;
    @ViewInject(R.id.judge_a_rate2)
    private TextView judge_a_rate2 = null;
    @ViewInject(R.id.judge_b_score)
    private TextView judge_b_score = null;
    @ViewInject(R.id.judge_b_rate)
    private TextView judge_b_rate = null;
    @ViewInject(R.id.judge_c_score)
    private TextView judge_c_score = null;
    @ViewInject(R.id.judge_c_rate)
    private TextView judge_c_rate = null;

    private List<Judge> list = new ArrayList<Judge>();
    private ImageUtil imageUtil = null;
    private CircularImage userImage = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.judge);
        ViewUtils.inject(this);
        imageUtil = new ImageUtil(this);
        imageUtil.setDefaultLoadingImage(R.drawable.user);
        center.setText("司机详情");
        driver_id = getIntent().getStringExtra("driver_id");
        // userImage is looked up by hand rather than injected, so this lookup must also come after
        // setContentView.
        userImage = (CircularImage) findViewById(R.id.userImage);
        back.setVisibility(View.VISIBLE);
        judge_listview.setXListViewListener(this);
        initData();
    }

    private void initData() {
        baseApplication.sendRequest(this, "BaseDriverDetail",driver_id);
        baseApplication.sendRequest(this, "BaseDriverAppraiseList", driver_id,
                pageNow + "", pageSize + "");
    }


    @SuppressWarnings("unchecked")
    @Override
    public void handleUiData(Object tag, Object obj) {
        UIHelper.closeLoadingDialog();
        UIHelper.closeNoToast();
        // Only the list request carries this tag; every other response is cast to Driver, so
        // another request type would need its own branch here.
        if (tag.equals("BaseDriverAppraiseList")) {
            if (mApplication.daqByHttp.total_rows_count == 0) {
                UIHelper.addToast(JudgeActivity.this,"抱歉！您暂时还没有相关评价信息哦。");
            }
            // The footer stays only while rows remain beyond the pages already fetched. For
            // example, with 25 rows and pageSize 10, it stays after page 1 (10) and page 2 (20)
            // and is removed after page 3 (30).
            if (mApplication.daqByHttp.total_rows_count > pageNow * pageSize) {
                judge_listview.addFooterView();
            } else {
                judge_listview.removeFooterView();
            }
            // A refresh replaces the list and builds a new adapter. A load-more appends to the
            // existing adapter, which must already exist from an earlier refresh response.
            if (refreshOrLoadMore == refresh) {
                list = (List<Judge>) obj;
                adapter = new JudgeAdapter(JudgeActivity.this, list);
                judge_listview.setAdapter(adapter);
                judge_listview.stopRefresh();
            } else {
                List<Judge> d = (List<Judge>) obj;
                adapter.addData(d);
                adapter.notifyDataSetChanged();
                judge_listview.stopLoadMore();
            }
        } else {
            // Detail response: fills the header with the driver's name, phone, photo and score
            // figures.
            Driver info= (Driver) obj;
            initView(info);
        }

    }

    private void initView(Driver driver) {
        judge_driver_name.setText(driver.driver_name);
        judge_mobile.setText(driver.mobile);
        imageUtil.display(userImage,driver.photo_pic);
        judge_total_appraise.setText(driver.total_appraise);
        // Rates are shown as the raw value with a percent sign appended.
        judge_a_rate.setText(driver.a_rate+"%");
        judge_a_score.setText(driver.a_score);
        judge_a_rate2.setText(driver.a_rate+"%");
        judge_b_score.setText(driver.b_score);
        judge_b_rate.setText(driver.b_rate+"%");
        judge_c_score.setText(driver.c_score);
        judge_c_rate.setText(driver.c_rate+"%");
    }

    @OnClick(R.id.back)
    public void click(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void handleError(Object tag, Object obj) {
        UIHelper.closeLoadingDialog();
        UIHelper.closeNoToast();
        UIHelper.addToast(JudgeActivity.this, getResources().getString(
                R.string.get_data_error));
        judge_listview.stopRefresh();
        judge_listview.stopLoadMore();
        // A failed load-more rolls pageNow back, so the next attempt asks for the same page again
        // instead of skipping it.
        if (tag.equals("BaseDriverAppraiseList") && refreshOrLoadMore == loadMore) {
            pageNow--;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 and marks the coming response as a replacement of the
        // list.
        pageNow = 1;
        refreshOrLoadMore = refresh;
        baseApplication.sendRequest(this, "BaseDriverAppraiseList", driver_id,
                pageNow + "", pageSize + "");
    }

    @Override
    public void onLoadMore() {
        // Uses the same rule as the footer check. When no rows remain, no request is sent and
        // pageNow stays unchanged.
        if (mApplication.daqByHttp.total_rows_count > pageNow * pageSize) {
            refreshOrLoadMore = loadMore;
            pageNow++;
            baseApplication.sendRequest(this, "BaseDriverAppraiseList", driver_id,
                    pageNow + "", pageSize + "");
        }
    }
}
