/*
 * Drives a list of value-added service rows, each a check box and a short label, and keeps the
 * chosen items in one set that every row shares. The three-argument constructor fills that set
 * from a comma-separated id string. getView reads the set to paint each row, and the row's
 * listener adds or removes its item, then notifies price listeners through FutureTradeService.
 * getChoices returns the live set.
 */
package com.cyveno.zjwl.master.adpter.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.ViewHolder;
import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.entity.AddService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 需求单详情 -> 增值服务需求 Adpter
 */
public class AddServiceAdpter extends BaseAdapter { 
	private static final String TAG = AddServiceAdpter.class.getSimpleName();
	public List<AddService> channelList;
	private Context context;
	private CheckBox item_text;
	private TextView text;
	private ImageView item_image;
	private String id  = "0";
	private String as_id = "";
	private String[] idStrings = {};
	/**
	 * Chosen items. The three-argument constructor seeds this set and the row check boxes change
	 * it; replacing or clearing the list leaves it as it is.
	 */
	private Set<AddService> notices = new HashSet<>();

	public AddServiceAdpter(Context context, List<AddService> channelList) {
		this.context = context;
		this.channelList = channelList;
	}
	
	public AddServiceAdpter(Context context, List<AddService> channelList, String as_id) {
		this.context = context;
		this.channelList = channelList;
		this.as_id = as_id;
		// For "3,7" the loops look for an item whose id is "3", then one whose id is "7". The
		// first match of each is added; an id with no match adds nothing, and a repeated id leaves
		// one entry.
		idStrings = as_id.split(",");
		if(idStrings.length > 0){
			for (String id : idStrings) {
				for (AddService channel : channelList) {
					if(channel.id.equals(id)) {
						notices.add(channel);
						break;
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of throwing.
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public AddService getItem(int position) {
		// Returns null only for a null or empty list; any other position outside the list makes
		// get throw.
		return channelList == null || channelList.size() == 0 ? null : channelList.get(position);
	}
	
	public void setId(String id){
		this.id  =id;
	}
	
	// 删除
	public void removeAllItem() {
		// Does not call notifyDataSetChanged, so the caller must refresh the view itself.
		channelList = new ArrayList<>();
	}

	/**
	 * 更新数据源
	 * 
	 * @param dataList
	 */
	public void replaceAllItem(List<AddService> dataList) {
		channelList = null;
		// Keeps the caller's list by reference, so later changes to that list show up here.
		channelList = dataList;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_service_item, null); 
		}

		// item_text and text are fields, so after each call they refer to the last row bound.
		item_text = ViewHolder.get(convertView, R.id.text_item);
		text = ViewHolder.get(convertView, R.id.textw_item); 
		final AddService channel = getItem(position);
		//由于文字内容字段较长，在此处截取前四个字显示
		// Names longer than four characters show only their first four; shorter ones show in full.
		if(channel.name.length() > 4){
			text.setText(channel.name.substring(0, 4));
		}else{
			text.setText(channel.name);
		}
		
		//与已选的ID逐个比对，匹配则设为选中状态
		// The chosen set (the ids given at the start, then the user's ticks) decides the check and
		// colour; the recycled view's old listener is dropped first so it hears no change.
		item_text.setOnCheckedChangeListener(null);
		boolean chosen = notices.contains(channel);
		item_text.setChecked(chosen);
		text.setTextColor(context.getResources().getColor(chosen ? R.color.little_blue : R.color.dark_gray));

		item_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					((TextView)((View)buttonView.getParent().getParent()).findViewById(R.id.textw_item)).setTextColor(context.getResources().getColor(R.color.little_blue));
					notices.add(channel);
				} else {
					((TextView)((View)buttonView.getParent().getParent()).findViewById(R.id.textw_item)).setTextColor(context.getResources().getColor(R.color.dark_gray));
					notices.remove(channel);
				}
				// Price listeners receive the FAIL status with an empty message after every tick
				// or untick.
				FutureTradeService.updatePriceInfo("");
				
			}
		});
		return convertView;
	}

	/**
	 * 添加频道列表
	 */
	public void addItem(AddService channel) {
		// Appends and refreshes at once; the list must accept add.
		channelList.add(channel);
		notifyDataSetChanged();
	}
	
	/**
	 * 获取频道列表
	 */
	public List<AddService> getChannnelLst() {
		// Returns the adapter's own list, not a copy.
		return channelList;
	}

	public Set<AddService> getChoices() {
		return notices;
	}

}
