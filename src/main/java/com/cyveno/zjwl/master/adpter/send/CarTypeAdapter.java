/*
 * Lists vehicle types with photo, load, dimensions and pricing text, and lets the user pick one by
 * tapping the photo area. The adapter holds the selection: showTag is the picked position, so
 * recycled rows repaint correctly, and mCarType is the picked item. previousLin and previousImage
 * are the last tapped views, so a new tap can clear the old highlight without a full refresh.
 * getCarType returns the pick, or null before any tap.
 */
package com.cyveno.zjwl.master.adpter.send;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.MyBaseAdapter;
import com.cyveno.zjwl.master.adpter.ViewHolder;
import com.cyveno.zjwl.master.entity.CarType;
import com.cyveno.zjwl.master.util.ImageUtil;
import com.cyveno.zjwl.master.util.UIHelper;

import java.util.HashMap;
import java.util.List;

public class CarTypeAdapter extends MyBaseAdapter {
	private ImageUtil imageUtil = null;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private CarType mCarType = null;// 这个是点击过后的车辆

	// 下面显示小点的
	private long showTag = -1;
	private ImageView previousImage = null;
	private RelativeLayout previousLin = null;

	public CarTypeAdapter(Context context, List<CarType> data) {
		super(context);
		imageUtil = new ImageUtil(context);
		imageUtil.setDefaultLoadingImage(R.drawable.che);
		setData(data);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cartype_item, null);
		}

		// The data must hold CarType objects or this cast throws.
		final CarType carType = (CarType) getData().get(position);

		TextView title = ViewHolder.get(convertView, R.id.car_desc);
		TextView weight = ViewHolder.get(convertView, R.id.car_weight);
		TextView price = ViewHolder.get(convertView, R.id.car_price);
		TextView tiji = ViewHolder.get(convertView, R.id.car_cap);
		ImageView img = ViewHolder.get(convertView, R.id.car_phote);
		LinearLayout layout = ViewHolder.get(convertView, R.id.lin_list);
		
		//下面显示小点的
		
				final ImageView radio = (ImageView)convertView.findViewById(R.id.icon_new);
				radio.setTag(position);	
			
				// Only the row at showTag gets the marker and the bg colour; every other row is
				// reset to white, because a recycled view may still carry an old highlight.
				if (showTag == position) {
					radio.setVisibility(View.VISIBLE);
					((RelativeLayout)img.getParent()).setBackgroundColor(context.getResources().getColor(R.color.bg));
				} else {
					radio.setVisibility(View.GONE);
					((RelativeLayout)img.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));
				}
			
				((RelativeLayout)img.getParent()).setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						// Recording the position makes later getView calls redraw this row as
						// picked after scrolling.
						showTag = position;
						v.setBackgroundColor(context.getResources().getColor(R.color.bg));
						radio.setVisibility(View.VISIBLE);
						mCarType = carType;

						// A repeat tap on the same view leaves its highlight alone; any earlier
						// view is turned white.
						if (previousLin != null && previousLin != v) {
							previousLin.setBackgroundColor(context.getResources().getColor(R.color.white));
						}
						previousLin = (RelativeLayout) v;

						// The same rule applies to the marker: the earlier one is hidden unless it
						// is this row's own.
						if (previousImage != null && previousImage != radio) {
							previousImage.setVisibility(View.GONE);
						}
						previousImage = radio;
					}
				});
				title.setText(carType.descrip);
				weight.setText(UIHelper.dformatDistance(carType.load_weight) + "吨");
				// Each dimension is appended as is, in the order length, width, height, each
				// followed by 米.
				tiji.setText(carType.car_length + "米*" + carType.car_width + "米*"+ carType.car_high + "米");
				// Reads as starting distance plus 公里, starting price plus 元, then the
				// per-kilometre price for the distance beyond that.
				price.setText(UIHelper.dformatDistancetoDouble(carType.starting_km) + "公里" + UIHelper.dformatFund(carType.starting_price)+ "元，超出部分" + UIHelper.dformatFund(carType.per_km_price) + "元/公里");
				// Loads car_phote into the photo view; the constructor set che as its loading
				// image.
				imageUtil.display(img, carType.car_phote);
		return convertView;
	}

	/**
	 * 返回选中的车辆
	 */
	public CarType getCarType() {
		// Null until some row's photo area has been tapped.
		return mCarType;
	}

}
