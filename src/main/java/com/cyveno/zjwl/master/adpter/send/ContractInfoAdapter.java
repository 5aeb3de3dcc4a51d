/*
 * Uses the same single-choice pattern for contracts. Each row shows the code, a prefixed summary
 * and the end date. Tapping the row's lin_list layout marks that contract. showTag keeps the pick
 * across view recycling, while previousLin and previousImage let a tap clear the earlier highlight
 * at once. getcContractInfo returns the chosen contract, or null before any tap.
 */
package com.cyveno.zjwl.master.adpter.send;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.MyBaseAdapter;
import com.cyveno.zjwl.master.adpter.ViewHolder;
import com.cyveno.zjwl.master.entity.ContractInfo;

import java.util.HashMap;
import java.util.List;

public class ContractInfoAdapter extends MyBaseAdapter{

	HashMap<String, Boolean> states = new HashMap<String, Boolean>();	
	private ContractInfo mInfo = null;// 这个是点击过后的
	
	//下面显示小点的
	private long showTag = -1;
	private ImageView previousImage = null;
	private LinearLayout previousLin = null;
	public ContractInfoAdapter(Context context, List<ContractInfo> data) {
		super(context);
		setData(data);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contractifon_item, null);
		}
		
		// The data must hold ContractInfo objects, or the cast throws.
		final ContractInfo contractInfo = (ContractInfo) getData().get(position);
		 
		TextView no 	= ViewHolder.get(convertView, R.id.contract_no); 
		TextView summary = ViewHolder.get(convertView, R.id.contract_sum);
		TextView date = ViewHolder.get(convertView, R.id.contract_date);  
		LinearLayout linearLayout = ViewHolder.get(convertView, R.id.lin_list); 
		
		final ImageView radio = (ImageView)convertView.findViewById(R.id.icon_new);

		// The rows are repainted from showTag on every bind, so a reused view never keeps a stale
		// highlight or marker.
		if (showTag == position) {
			radio.setVisibility(View.VISIBLE);
			linearLayout.setBackgroundColor(context.getResources().getColor(R.color.bg));
		} else {
			radio.setVisibility(View.GONE);
			linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		 
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showTag = position;
				v.setBackgroundColor(context.getResources().getColor(R.color.bg));
				radio.setVisibility(View.VISIBLE);
				mInfo = contractInfo;

				// The earlier row turns white only when it is a different view from the one just
				// tapped.
				if (previousLin != null && previousLin != v) {
					previousLin.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
				previousLin = (LinearLayout) v;

				// The earlier marker is hidden unless it is this row's own marker.
				if (previousImage != null && previousImage != radio) {
					previousImage.setVisibility(View.GONE);
				}
				previousImage = radio;
			} 
		});
		
		no.setText(contractInfo.contract_code); 
		summary.setText("合同摘要："+contractInfo.summary);
		// effect_end_date is shown exactly as stored, with no formatting.
		date.setText(contractInfo.effect_end_date);//到期时间
		
		return convertView;
	}
	
	public ContractInfo getcContractInfo() {
		return mInfo;
	}
}
