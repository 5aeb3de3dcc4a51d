/*
 * Binds each Order to a task_item row. The row shows an order-type icon, the route and goods text,
 * the send time, the formatted total fee, and labels for the order status and pay status. The
 * adapter is typed on Order, so rows read their items without a cast, and rows are inflated only
 * when no recycled view is given.
 */
package com.cyveno.zjwl.master.adpter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.MyBaseAdapter;
import com.cyveno.zjwl.master.adpter.ViewHolder;
import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.util.UIHelper;

import java.util.List;

public class TaskAdapter extends MyBaseAdapter<Order> {

	public TaskAdapter(Context context, List<Order> data) {
		super(context);
		setData(data);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The generic MyBaseAdapter<Order> returns Order directly.
		Order order = getData().get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_item, null);
		}
		// Type "1" and any unmatched value, null included, get grab_da; "2" and "3" get their own
		// icons.
		if ("1".equals(order.order_type)) {
			((ImageView) ViewHolder.get(convertView, R.id.grab_plant_order_listview_item_logo)).setImageResource(R.drawable.grab_da);
		} else if ("2".equals(order.order_type)) {
			((ImageView) ViewHolder.get(convertView, R.id.grab_plant_order_listview_item_logo)).setImageResource(R.drawable.grab_zhuan);
		} else if ("3".equals(order.order_type)) {
			((ImageView) ViewHolder.get(convertView, R.id.grab_plant_order_listview_item_logo)).setImageResource(R.drawable.grab_xie);
		} else {
			//默认大面
			((ImageView) ViewHolder.get(convertView, R.id.grab_plant_order_listview_item_logo)).setImageResource(R.drawable.grab_da);
		}
		((TextView) ViewHolder.get(convertView, R.id.grab_plant_order_listview_item_send_locate)).setText(order.send_locate);
		((TextView) ViewHolder.get(convertView, R.id.grab_plant_order_listview_item_rece_locate)).setText(order.rece_locate);
		((TextView) ViewHolder.get(convertView, R.id.grab_plant_order_listview_item_goods_desc)).setText(order.goods_desc);
		((TextView) ViewHolder.get(convertView, R.id.grab_order_listview_item_send_time)).setText(order.send_time);
		((TextView) ViewHolder.get(convertView, R.id.grab_order_listview_item_total_fee)).setText(UIHelper.dformatFund(order.total_fee));
		// Only -1, 1, 3, 11, 21 and 99 set text; any other code leaves the label holding whatever
		// the view showed before.
		if ("-1".equals(order.order_status)) {
			((TextView) ViewHolder.get(convertView, R.id.task_item_order_status)).setText("已撤单");
		} else if ("1".equals(order.order_status)) {
			// Status "1" depends on the type: with type "2" or "3" it reads 待起运, and with type "1"
			// it reads 待抢单.
			if ("2".equals(order.order_type) || "3".equals(order.order_type)) {
				((TextView) ViewHolder.get(convertView, R.id.task_item_order_status)).setText("待起运");
			} else {
				((TextView) ViewHolder.get(convertView, R.id.task_item_order_status)).setText("待抢单");
			}
		} else if ("3".equals(order.order_status)) {
			((TextView) ViewHolder.get(convertView, R.id.task_item_order_status)).setText("修改中");
		} else if ("11".equals(order.order_status)) {
			((TextView) ViewHolder.get(convertView, R.id.task_item_order_status)).setText("待起运");
		} else if ("21".equals(order.order_status)) {
			((TextView) ViewHolder.get(convertView, R.id.task_item_order_status)).setText("配送中");
		} else if ("99".equals(order.order_status)) {
			((TextView) ViewHolder.get(convertView, R.id.task_item_order_status)).setText("已完成");
		}
		// Status 0 sets text and then hides the label; a paid order shows it again.
		if ("0".equals(order.pay_status)) {
			((TextView) ViewHolder.get(convertView, R.id.task_item_pay_status)).setText("待支付");
			ViewHolder.get(convertView, R.id.task_item_pay_status).setVisibility(View.GONE);
		} else if ("99".equals(order.pay_status)) {
			((TextView) ViewHolder.get(convertView, R.id.task_item_pay_status)).setText("已支付");
			// Any pay status other than "0" or "99" changes neither the text nor the visibility.
			ViewHolder.get(convertView, R.id.task_item_pay_status).setVisibility(View.VISIBLE);
		}
		// The bound view is returned for the list to display and recycle.
		return convertView;
	}

}
