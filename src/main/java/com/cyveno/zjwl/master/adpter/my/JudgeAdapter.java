/*
 * Binds each Judge in the adapter's list to a judge_item row. The rating string picks a label and
 * an icon. The mobile, description and extra text fields are copied as they are. Rows are inflated
 * only when the list passes no recycled view, and child views are found through ViewHolder.get.
 */
package com.cyveno.zjwl.master.adpter.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.MyBaseAdapter;
import com.cyveno.zjwl.master.adpter.ViewHolder;
import com.cyveno.zjwl.master.entity.Judge;

import java.util.List;

public class JudgeAdapter extends MyBaseAdapter {

	/**
	 * The list goes to setData straight after the base constructor, so getView can read it by
	 * position.
	 */
	public JudgeAdapter(Context context, List<Judge> data) {
		super(context);
		setData(data);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class is used raw here, so every element must be a Judge or this cast throws
		// ClassCastException.
		Judge judge = (Judge) getData().get(position);
		if(convertView == null) {
			// Inflating with a null parent drops the parent's layout params for the row root,
			// which is why the lint warning is suppressed above.
			convertView = inflater.inflate(R.layout.judge_item, null);
		}
		// Comparing from the literal side keeps a null rating from throwing. An unmatched value
		// clears both views, so a recycled row shows no other judge's rating.
		if("好评".equals(judge.appraise_b_v)) {
			((TextView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_v_s)).setText("好评");
			((ImageView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_v)).setImageResource(R.drawable.hao);
		} else if("中评".equals(judge.appraise_b_v)) {
			((TextView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_v_s)).setText("中评");
			((ImageView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_v)).setImageResource(R.drawable.zhong);
		} else if("差评".equals(judge.appraise_b_v)) {
			((TextView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_v_s)).setText("差评");
			((ImageView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_v)).setImageResource(R.drawable.cha);
		} else {
			((TextView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_v_s)).setText("");
			((ImageView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_v)).setImageDrawable(null);
		}
		((TextView) ViewHolder.get(convertView, R.id.judge_item_emp_mobile)).setText(judge.emp_mobile);
		((TextView) ViewHolder.get(convertView, R.id.judge_item_appraise_b_d)).setText(judge.appraise_b_d);
		((TextView) ViewHolder.get(convertView, R.id.judge_item_appraise_ex_b)).setText(judge.appraise_ex_b);
		// The same view is returned so the list can recycle it for later positions.
		return convertView;
	}

}
