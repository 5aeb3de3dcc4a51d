/*
 * Shows the details of one order and lets the user act on it. On creation the activity registers
 * as an order-update listener with FutureTradeService, injects its views and requests
 * "MaseterOrderDetail" for the order number passed in the intent. The reply comes back through
 * handleUiData, which stores the Order and calls initView to fill the screen; initView calls
 * showButton, which shows only the blocks that match order_status. Cancelling and calling a
 * special car both send "MasterUpdateOrder" with the shared type field, and handleUiData reads
 * that same field when the reply arrives to decide what to do next. Results from the judge and
 * success screens, and pushed status updates, either hide the judge button or fetch the detail
 * again.
 */
package com.cyveno.zjwl.master.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.agent.IOrderRabbitListener;
import com.cyveno.zjwl.master.agent.TradeAgent;
import com.cyveno.zjwl.master.common.HandleActivityForResult;
import com.cyveno.zjwl.master.entity.AddService;
import com.cyveno.zjwl.master.entity.ContractInfo;
import com.cyveno.zjwl.master.entity.Goods;
import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.ui.BaseActivity;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.my.JudgeActivity;
import com.cyveno.zjwl.master.ui.send.OrderSuccessActivity;
import com.cyveno.zjwl.master.util.DateUtil;
import com.cyveno.zjwl.master.util.ImageUtil;
import com.cyveno.zjwl.master.util.TimeUtils;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.view.CircularImage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单详情（各类订单公共详情界面）
 */
public class TaskDetailActivity extends BaseActivity implements
        HandleActivityForResult, IOrderRabbitListener {
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.task_driverInfo)
    private LinearLayout task_driverInfo = null;
    @ViewInject(R.id.grab_order_detail_call_special)
    private Button call_spe;// 叫专车
    @ViewInject(R.id.order_detail2_call_linear)
    private LinearLayout order_detail2_call_linear = null;
    @ViewInject(R.id.order_detail_contract)
    private LinearLayout order_detail_contract = null;
	@ViewInject(R.id.order_taile_price)
    private LinearLayout order_taile_price = null;
    @ViewInject(R.id.order_detail_add)
    private LinearLayout order_detail_add = null;
    @ViewInject(R.id.task_daiqiyun)
    private LinearLayout task_daiqiyun = null;// 待起运订单模块
    @ViewInject(R.id.task_daiqiangdan)
    private LinearLayout task_daiqiangdan = null;// 待抢单订单模块
    @ViewInject(R.id.task_peisongzhong)
    private LinearLayout task_peisongzhong = null;// 配送中订单模块
    @ViewInject(R.id.task_history)
    private LinearLayout task_history = null;// 历史订单模块
    @ViewInject(R.id.task_cancel)
    private LinearLayout task_cancel = null;// 已撤单订单模块
    @ViewInject(R.id.titleName)
    private TextView center = null;
    @ViewInject(R.id.linear_wait_time)
    private LinearLayout linear_wait_time = null;// 起运时间
    @ViewInject(R.id.linear_unload_end_time)
    private LinearLayout linear_unload_end_time = null;
    @ViewInject(R.id.grab_order_detail_unload_end_time)
    private TextView grab_order_detail_unload_end_time = null;
    @ViewInject(R.id.linear_sign_rece)
    private LinearLayout linear_sign_rece = null;
    @ViewInject(R.id.grab_order_detail_sign_rece_name)
    private TextView grab_order_detail_sign_rece_name = null;
    @ViewInject(R.id.grab_order_detail_judge)
    private Button pingjiaButton;
    /**
     * Set by handleUiData from the detail reply, or to a new Order when the reply is null.
     * initView, showButton, getAddPrice, copy and most click branches read it.
     */
    private Order order = null;// 订单
    @ViewInject(R.id.order_detail_order_no_logo)
    private ImageView order_detail_order_no_logo = null;
    @ViewInject(R.id.order_detail_order_no)
    private TextView order_detail_order_no = null;
    @ViewInject(R.id.order1_detail_send_locate1)
    private TextView order1_detail_send_locate1 = null;
    @ViewInject(R.id.order1_detail_send_locate2)
    private TextView order1_detail_send_locate2 = null;
    @ViewInject(R.id.order1_detail_rece_locate2)
    private TextView order1_detail_rece_locate2 = null;
    @ViewInject(R.id.order1_detail_rece_locate1)
    private TextView order1_detail_rece_locate1 = null;
    @ViewInject(R.id.order2_detail_goods_desc)
    private TextView order2_detail_goods_desc = null;
    @ViewInject(R.id.order2_detail_send_time)
    private TextView order2_detail_send_time = null;
    @ViewInject(R.id.order2_detail_send_linkphone)
    private TextView order2_detail_send_linkphone = null;
    @ViewInject(R.id.order3_detail_car_type)
    private TextView order3_detail_car_type = null;
    @ViewInject(R.id.order3_detail_as)
    private TextView order3_detail_as = null;
    @ViewInject(R.id.grab_order_detail_total_fee)
    private TextView grab_order_detail_total_fee = null;
    @ViewInject(R.id.grab_order_detail_order_status)
    private TextView grab_order_detail_order_status = null;
    @ViewInject(R.id.order6_detail_contract_no)
    private TextView order6_detail_contract_no = null;
    @ViewInject(R.id.order6_detail_contract_summ)
    private TextView order6_detail_contract_summ = null;
    @ViewInject(R.id.text_wait_time)
    private TextView text_wait_time = null;
    @ViewInject(R.id.detail_image)
    private CircularImage detail_image = null;
    @ViewInject(R.id.detail_driver_name)
    private TextView detail_driver_name = null;
    @ViewInject(R.id.detail_mobile)
    private TextView detail_mobile = null;
    @ViewInject(R.id.detail_car_number)
    private TextView detail_car_number = null;
    @ViewInject(R.id.detail_a_rate)
    private TextView detail_a_rate = null;

    /**
     * Read from the intent extra "order_no" in initViews and sent with every detail and update
     * request.
     */
    private String order_no = "";
    /**
     * Set just before each "MasterUpdateOrder" request and read again when the reply arrives. The
     * last request sent therefore decides whether handleUiData treats the reply as a cancel or as
     * a special-car call.
     */
    private String type = "0";// 0-撤单，1-叫专车
    /**
     * The label is computed in showButton and then shown by initView. It starts empty and keeps
     * its previous value when the status code is not one that showButton maps.
     */
    private String status = "";// 订单状态
    /**
     * Built on the first tap on the price icon and reused after that. The price_* fields below are
     * views inside this dialog's layout.
     */
    protected Dialog mDialog = null;
    private TextView price_one;
    private TextView price_two;
    private TextView price_three;
    private ImageView price_close;
    private Button price_ok;
    /**
     * The two request codes let onActivityResult tell the judge screen's result apart from the
     * success screen's result.
     */
    private int TOJUDGEREQUEST = 1;
    private int TOSUCCESSREQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_order_detail);
        // The listener is registered before the first detail request, so onOrderUpdate can trigger
        // a reload at any time while the activity is alive.
        FutureTradeService.addOrderUpdateListener(this);
        initViews();
    }

    @Override
    protected void initViews() {
        // Must run before any @ViewInject field is used. The lines below dereference back, center
        // and order_detail2_call_linear, which are only assigned by this call.
        ViewUtils.inject(this);
        back.setVisibility(View.VISIBLE);
        order_detail2_call_linear.setVisibility(View.VISIBLE);
        center.setText("订单详情");
        order_no = getIntent().getStringExtra("order_no");
        // The loading dialog opened here is closed by handleUiData or handleError, whichever ends
        // the request.
        UIHelper.showLoadingDialog(this);
        // The key "MaseterOrderDetail" is spelled exactly as in onActivityResult and
        // onOrderUpdate. All three must match for their replies to arrive in handleUiData as
        // detail replies.
        mApplication.sendRequest(this, "MaseterOrderDetail", order_no);
        initEvents();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void handleUiData(Object from, Object msg) {
        // Every reply closes the loading dialog first, whether it is an update reply or a detail
        // reply.
        UIHelper.closeLoadingDialog();
        super.handleUiData(from, msg);
        // from is the request key. Only "MasterUpdateOrder" is handled as an update; any other key
        // is treated as a detail reply carrying an Order.
        if ("MasterUpdateOrder".equals(from)) {
            if (type.equals("0")) {// 撤单
                UIHelper.ToastMessage(this, "撤单成功");
                // The result extra "type" = "2" tells the calling screen that the order was
                // cancelled. The again-send branch in click returns "1" instead.
                getIntent().putExtra("type", "2");
                setResult(RESULT_OK, getIntent());
                finish();
            } else {// 叫专车
                Bundle bundle = new Bundle();
                bundle.putString("order_no", order_no);
                bundle.putString("from", "detail");//标示来自订单详情
                // Started with TOSUCCESSREQUEST, so a RESULT_OK from that screen makes
                // onActivityResult fetch the detail again.
                UIHelper.startActivityRequest(this, OrderSuccessActivity.class,
                        bundle, this, TOSUCCESSREQUEST);
            }
        } else {
            if (msg != null) {
                order = (Order) msg;
                initView();
            } else {
                UIHelper.ToastMessage(this, "没有获取到详情");
                // A null reply still fills the screen by falling back to a new Order, so initView
                // and showButton run on it.
                order = new Order();
                initView();
            }
        }
    }

    @Override
    public void handleError(Object from, Object msg) {
        // Only the loading dialog is closed. order and the views keep whatever they last showed.
        UIHelper.closeLoadingDialog();
    }

    /**
     * 获取合同的信息
     */
    private ContractInfo getContractInfo(String con_id) {
        // Scans the contract list from the login reply for a matching contract_id and stops at the
        // first match. If nothing matches, it returns this new empty ContractInfo rather than
        // null, so callers can still read its fields. Example: con_id "C2" with the list [C1, C2]
        // returns the second entry.
        ContractInfo conInfo = new ContractInfo();
        for (ContractInfo c : baseApplication.loginReceive.conList) {
            if (c.contract_id.equals(con_id)) {
                conInfo = c;
                break;
            }
        }
        return conInfo;

    }

    /**
     * 赋值(订单详情界面)
     */
    private void initView() {
        // order_type decides the logo and which sections show. "1" and any unknown type use the
        // same logo; "2" hides the call-special button; "3" hides the price, add-service and
        // call-special parts and shows the contract section. Nothing here makes hidden views
        // visible again except the contract section.
        if ("1".equals(order.order_type)) {
            order_detail_order_no_logo.setImageResource(R.drawable.grab_da);
        } else if ("2".equals(order.order_type)) {
            order_detail_order_no_logo.setImageResource(R.drawable.grab_zhuan);
            call_spe.setVisibility(View.GONE);
        } else if ("3".equals(order.order_type)) {
            order_detail_order_no_logo.setImageResource(R.drawable.grab_xie);
			order_taile_price.setVisibility(View.GONE);
            order_detail_add.setVisibility(View.GONE);
            call_spe.setVisibility(View.GONE);
            order_detail_contract.setVisibility(View.VISIBLE);
            // getContractInfo is called once for the code and once for the summary, so the list is
            // scanned twice.
            order6_detail_contract_no.setText(getContractInfo(order.agree_contract_id).contract_code);
            order6_detail_contract_summ.setText(getContractInfo(order.agree_contract_id).summary);
        } else {
            order_detail_order_no_logo.setImageResource(R.drawable.grab_da);
        }
        order_detail_order_no.setText(order.order_no);
        order1_detail_send_locate1.setText(order.send_prov + " "
                + order.send_city);
        order1_detail_send_locate2.setText(order.send_locate);
        order1_detail_rece_locate1.setText(order.rece_prov + " "
                + order.rece_city);
        order1_detail_rece_locate2.setText(order.rece_locate);
        order2_detail_goods_desc.setText(order.goods_desc);
        order2_detail_send_time.setText(order.send_time);
        // send_linkphone is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        order2_detail_send_linkphone.setText(Html.fromHtml(order.send_linkphone));
        order3_detail_car_type.setText(order.car_type);
        order3_detail_as.setText(order.as);
        grab_order_detail_total_fee.setText(UIHelper
                .dformatFund(order.total_fee));
        // 车辆司机信息
        detail_driver_name.setText(order.driver_name);
        detail_mobile.setText(order.driver_mobile);
        detail_car_number.setText(order.car_code);
        // The rate is shown with a percent sign, for example rate 98 appears as "98%".
        detail_a_rate.setText(order.rate + "%");
        ImageUtil imageUtil=new ImageUtil(this);
        imageUtil.setDefaultLoadingImage(R.drawable.user);
        imageUtil.display(detail_image,order.photo_pic);
        // showButton must run before the status text is set, because showButton is what computes
        // status. Reversing the two lines would show the previous order's label.
        showButton();
        grab_order_detail_order_status.setText(status);
    }

    /**
     * 显示按钮
     */
    private void showButton() {
        // Every status block is hidden first so that only the blocks for the current status end up
        // visible. initView runs again on each reload, and without this reset the blocks from an
        // earlier status would stay on screen.
        task_daiqiyun.setVisibility(View.GONE);// 待起运订单模块
        task_driverInfo.setVisibility(View.GONE);
        task_daiqiangdan.setVisibility(View.GONE);// 待抢单订单模块
        task_peisongzhong.setVisibility(View.GONE);// 配送中订单模块
        linear_wait_time.setVisibility(View.GONE);// 起运时间
        linear_sign_rece.setVisibility(View.GONE);
        linear_unload_end_time.setVisibility(View.GONE);
        task_history.setVisibility(View.GONE);// 历史订单模块
        task_cancel.setVisibility(View.GONE);// 撤单模块
        // Status codes map as follows: "11" 待起运, "1" 待抢单, "21" 配送中, "99" 已完成, "-1" 已撤单. Any other
        // code leaves every block hidden and leaves status unchanged.
        if ("11".equals(order.order_status)) {
            status = "待起运";
            task_daiqiyun.setVisibility(View.VISIBLE);// 显示待起运多按钮
            task_driverInfo.setVisibility(View.VISIBLE);
        } else if ("1".equals(order.order_status)) {
            status = "待抢单";
			// For order types "3" and "2", a status "1" order is labelled 待起运, but it still shows
			// the 待抢单 block.
			if(order.order_type.equals("3")||order.order_type.equals("2")){
				status="待起运";
			}
            task_daiqiangdan.setVisibility(View.VISIBLE);
        } else if ("21".equals(order.order_status)) {
            status = "配送中";
            // Example: load_time_len 15 shows "装货15分钟".
            text_wait_time.setText("装货" + order.load_time_len + "分钟");
            task_peisongzhong.setVisibility(View.VISIBLE);
            linear_wait_time.setVisibility(View.VISIBLE);

            task_driverInfo.setVisibility(View.VISIBLE);
        } else if ("99".equals(order.order_status)) {
            status = "已完成";
            // Example: load_time_len 15 and unload_time_len 20 show "装货15分钟+卸货20分钟".
            text_wait_time.setText("装货" + order.load_time_len + "分钟+"
                    + "卸货" + order.unload_time_len + "分钟");
            linear_sign_rece.setVisibility(View.VISIBLE);
            grab_order_detail_sign_rece_name.setText(order.sign_rece_name);
            linear_wait_time.setVisibility(View.VISIBLE);
            linear_unload_end_time.setVisibility(View.VISIBLE);
            grab_order_detail_unload_end_time.setText(order.unload_end_time);
            task_history.setVisibility(View.VISIBLE);
            task_driverInfo.setVisibility(View.VISIBLE);
            // The judge button is only ever hidden here, when the order has already been judged.
            // onActivityResult also hides it after a successful judgement.
            if (order.is_judged.equals("1")) {
                pingjiaButton.setVisibility(View.GONE);
            }
        } else if ("-1".equals(order.order_status)) {
            status = "已撤单";
            task_cancel.setVisibility(View.VISIBLE);// 撤单模块
        }
    }

    /**
     * 逻辑检测
     *
     * @return 0,逻辑正常 ，1，发货时间加30分钟仍晚于当前时间 2,时间不在工作时间内
     */
    private String check() {
        String tag = "0";
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.StringToDate(order.send_time, "yyyy-MM-dd HH:mm"));// 发货时间
        c.add(Calendar.MINUTE, 30);// 叫专车屏蔽时间
        if (c.getTime().after(new Date()))// 与当前时间比较
            tag = "1";
        String[] times = order.send_time.split(" ");
        if (DateUtil.StringToDate(times[1], "HH:mm").before(
                DateUtil.StringToDate(
                        baseApplication.mValues.get("special_car_work_on").conf_val,
                        "HH:mm"))
                || DateUtil.StringToDate(times[1], "HH:mm").after(
                DateUtil.StringToDate(
                        baseApplication.mValues.get("special_car_work_off").conf_val,
                        "HH:mm")))
            tag = "2";
        return tag;

    }

    /**
     * 按钮操作
     */
    @OnClick({R.id.back, R.id.grab_order_detail_call_special,
            R.id.grab_order_detail_online_pay,
            R.id.grab_order_detail_total_fee_image,
            R.id.grab_order_detail_chedan, R.id.grab_order_detail_car_addr,
            R.id.grab_order_detail_qiyun_pay, R.id.grab_order_detail_qiyun_chedan,
            R.id.grab_order_detail_judge, R.id.grab_order_detail_again_send,
            R.id.task_driverInfo, R.id.grab_order_detail_cancel_again_send})
    public void click(View v) {
        // One handler serves every id listed in the annotation. Ids not handled below fall through
        // to default.
        switch (v.getId()) {
            case R.id.task_driverInfo:// 司机信息模块
                Bundle bundle = new Bundle();
                bundle.putString("driver_id", order.driver_id);
                UIHelper.startActivity(this, JudgeActivity.class, bundle);
                break;
            case R.id.back: {
                // Same navigation as onBackPressed: opened with "is_from", the activity returns to
                // the main tab; otherwise it just closes.
                if (getIntent().getStringExtra("is_from") != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("fromDetail", true);//标示来自订单详情
                    UIHelper.startActivity(this, MainTabActivity.class, bundle1);
                    finish();
                } else {
                    finish();
                }
                break;
            }
            case R.id.grab_order_detail_total_fee_image:
                // Sums the prices of this order's add services so the breakdown can include them.
                double addPrice = getAddPrice();
                String t1;
                String t2;
                String t3;
                // Line one is the starting distance and starting price.
                t1 = "起步" + UIHelper.dformatDistancetoDouble(order.starting_km)
                        + "公里" + UIHelper.dformatFund(order.starting_price)
                        + "元";
                // Line two is the per-km price times the charged extra distance. That distance is
                // the ceiling of mformatFund(dformatDistance(trans_distance), protection_ratio)
                // minus starting_km, floored at 0. Example: a ceiling of 12 with starting_km 5
                // shows 7 公里; a ceiling of 4 shows 0. The add-service term appears only when
                // addPrice > 0, and only type "2" adds the 专车费 term.
                if (order.order_type.equals("2")) {
                    t2 = "+"
                            + UIHelper.dformatFund(order.per_km_price)
                            + "元/公里 * "
                            + ((Math
                            .ceil(UIHelper
                                    .mformatFund(
                                            UIHelper.dformatDistance(order.trans_distance),
                                            baseApplication.mValues
                                                    .get("protection_ratio").conf_val))
                            - UIHelper
                            .dformatDistancetoDouble(order.starting_km) > 0) ? (Math
                            .ceil(UIHelper
                                    .mformatFund(
                                            UIHelper.dformatDistance(order.trans_distance),
                                            baseApplication.mValues
                                                    .get("protection_ratio").conf_val))- UIHelper
                            .dformatDistancetoDouble(order.starting_km)): 0)
                            + "公里 "
                            + ((addPrice > 0) ? "+增值服务费 "
                            + UIHelper.dformatFund(addPrice) + "元"
                            : "") + "+专车费 "
                            + UIHelper.dformatFund(order.spec_car_fee) + "元";
                } else {
                    t2 = "+"
                            + UIHelper.dformatFund(order.per_km_price)
                            + "元/公里 * "
                            + ((Math
                            .ceil(UIHelper
                                    .mformatFund(
                                            UIHelper.dformatDistance(order.trans_distance),
                                            baseApplication.mValues
                                                    .get("protection_ratio").conf_val))
                            - UIHelper
                            .dformatDistancetoDouble(order.starting_km) > 0) ? (Math
                            .ceil(UIHelper
                                    .mformatFund(
                                            UIHelper.dformatDistance(order.trans_distance),
                                            baseApplication.mValues
                                                    .get("protection_ratio").conf_val))- UIHelper
                            .dformatDistancetoDouble(order.starting_km))
                            : 0) + "公里 " + ((addPrice > 0) ? "+增值服务费 "
                            + UIHelper.dformatFund(addPrice) + "元" : "");
                }
                // Line three is the order's total fee, formatted the same way as the total shown
                // on the main screen.
                t3 = UIHelper.dformatFund(order.total_fee);
                initPriceDialog(t1, t2, t3);
                break;
            // Both cancel buttons send the same update request.
            case R.id.grab_order_detail_qiyun_chedan:
            case R.id.grab_order_detail_chedan:
                // type must be set before sending so that handleUiData treats the reply as a
                // cancel.
                type = "0";
                UIHelper.ToastMessage(this, "撤单中，请稍后...");
                mApplication.sendRequest(this, "MasterUpdateOrder", order_no, type);
                break;
            // Both pay buttons only show a toast.
            case R.id.grab_order_detail_qiyun_pay:
            case R.id.grab_order_detail_online_pay:
                UIHelper.ToastMessage(this,
                        getResources().getString(R.string.pay_toast));
                break;
            case R.id.grab_order_detail_call_special:
                // The special-car call is sent only after the user confirms. Choosing 取消 leaves
                // type and the order untouched.
                AlertDialog.Builder builer = new AlertDialog.Builder(this);
                builer.setTitle("提示");
                builer.setMessage("请确认是否叫专车？");
                builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set inside the confirm callback so that handleUiData opens the success
                        // screen when the reply arrives.
                        type = "1";
                        UIHelper.ToastMessage(TaskDetailActivity.this,
                                "正在叫专车，请稍后...");
                        mApplication.sendRequest(TaskDetailActivity.this,
                                "MasterUpdateOrder", order_no, type);
                    }
                });
                builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builer.create();
                dialog.show();
                break;
            case R.id.grab_order_detail_car_addr:
                Bundle bundle1 = new Bundle();
                // The map screen gets only the car_id; what it shows comes from that screen.
                bundle1.putString("car_id", order.car_id);
                UIHelper.startActivity(this, MapActivity.class, bundle1);
                break;
            case R.id.grab_order_detail_again_send:
            case R.id.grab_order_detail_cancel_again_send:
                // Fills a new Goods in application state from this order, then finishes with
                // result "type" = "1" so the caller can start a new send from those values.
                mApplication.app_goods = new Goods();
                copy(mApplication.app_goods);
                getIntent().putExtra("type", "1");
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case R.id.grab_order_detail_judge:
                Bundle bundle2 = new Bundle();
                bundle2.putString("order_no", order.order_no);
                bundle2.putString("driver_id", order.driver_id);
                // Started with TOJUDGEREQUEST, so a RESULT_OK from the judge screen hides the
                // judge button.
                UIHelper.startActivityRequest(this, ToJudgeDriverActivity.class,
                        bundle2, this, TOJUDGEREQUEST);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the price of every known add service whose id appears in the comma-separated as_id.
     * Example: as_id "2,5", with services id "2" at 10 and id "5" at 3.5, gives 13.5. An empty
     * as_id gives 0. An id listed twice, as in "2,2", is counted twice, because each listed id is
     * matched separately.
     */
    private double getAddPrice() {
        double add_price = 0;
        List<AddService> addlist = mApplication.mAddServers;
        if (!order.as_id.equals("")) {
            String[] aservice = order.as_id.split(",");
            for (AddService a : addlist) {
                for (String as : aservice) {
                    if (as.equals(a.id)) {
                        add_price = add_price + a.price;
                    }
                }
            }
        }
        return add_price;

    }

    /**
     * Copies only the locations, goods description, contact, order type, contract, car type, add
     * services and coordinates. Times and fees are not carried into the new Goods.
     */
    private void copy(Goods app_goods) {
        app_goods.send_locate = order.send_locate;
        app_goods.rece_locate = order.rece_locate;
        app_goods.goods_desc = order.goods_desc;
        app_goods.send_linkphone = order.send_linkphone;
        app_goods.order_type = order.order_type;
        app_goods.agree_contract_id = order.agree_contract_id;
        app_goods.car_type_id = order.car_type_id;
        app_goods.as_id = order.as_id;
        app_goods.send_dimension = order.send_dimension;
        app_goods.send_longitude = order.send_longitude;
        app_goods.rece_dimension = order.rece_dimension;
        app_goods.rece_longitude = order.rece_longitude;

    }

    private static long time = 0;
    private boolean timing = false;
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference = null;
        private TextView timeView = null;

        public MyHandler(Context context, TextView view) {
            reference = new WeakReference<Context>(context);
            this.timeView = view;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                   timeView.setText(TimeUtils.showTimeCount(time));
                    break;
                case 2:
                    UIHelper.ToastMessage(reference.get(), "计时完成");
                    break;
                default:
                    break;
            }
        }

    }

    private MyHandler handler = null;

    @Override
    protected void onStop() {
        timing = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate registered, so pushed updates stop reaching this
        // activity once it is destroyed.
        FutureTradeService.removeOrderUpdateListener(this);
    }

    /**
     * 计时开始
     */
    private void reckon() {
        if (!timing) {
            time=0;
            timing = true;
        }

    }

    /**
     * 初始化价格对话框
     */
    private void initPriceDialog(String t1, String t2, String t3) {
        // The dialog and its views are created only on the first call. Later calls only replace
        // the three texts and show the same dialog again.
        if (mDialog == null) {
            System.out.println("&&&&&&&&&&&$$$$$$$&&&&");
            View view = LayoutInflater.from(this).inflate(
                    R.layout.custom_price_dialog, null);
            mDialog = new AlertDialog.Builder(this).setView(view).create();
            price_one = (TextView) view.findViewById(R.id.price_t1);
            price_two = (TextView) view.findViewById(R.id.price_t2);
            price_three = (TextView) view.findViewById(R.id.price_t3);
            price_close = (ImageView) view.findViewById(R.id.price_close);
            price_ok = (Button) view.findViewById(R.id.price_ok);
            // OK and the close icon both just dismiss the dialog; neither changes the order.
            price_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            price_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });
        }
        price_one.setText(t1);
        price_two.setText(t2);
        price_three.setText(t3);
        mDialog.show();
    }

    /**
     * The order-update listener is removed here, on the hardware back path, and in onDestroy on
     * every other way out. When opened with "is_from", leaving returns to the main tab with
     * "fromDetail" set instead of just closing.
     */
    @Override
    public void onBackPressed() {
        FutureTradeService.removeOrderUpdateListener(this);
        if (getIntent().getStringExtra("is_from") != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("fromDetail", true);//标示来自订单详情
            UIHelper.startActivity(this, MainTabActivity.class, bundle1);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a judge or success screen closed without
        // confirming changes nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == TOJUDGEREQUEST) {
                pingjiaButton.setVisibility(View.GONE);
            } else if (requestCode == TOSUCCESSREQUEST) {
                // After the success screen returns, the detail is fetched again so the status and
                // blocks reflect the special-car call.
                mApplication.sendRequest(this, "MaseterOrderDetail", order_no);
            }
        }
    }

    /**
     * Codes other than TradeAgent.SUCCESS are ignored.
     */
    @Override
    public void onOrderUpdate(int code, String msg) {
        // SUCCESS is an order status update pushed by FutureTradeService. It reloads the detail,
        // which runs initView and showButton again.
        if (code == TradeAgent.SUCCESS)
            //订单状态更新
            mApplication.sendRequest(this, "MaseterOrderDetail", order_no);
    }

}
