/*
 * Runs the second step of sending goods, where the user picks one of three order types from a
 * radio group, a car type from a popup, and added services from a grid, and sees a price.
 * initViews binds the views and calls initData, which either starts a new order from the first car
 * of dCarList or restores an edited order's type, contract, car and services. Picking an order
 * type swaps the application's shared CarList between dCarList, sCarList and xCarList, rebuilds
 * the car popup and recomputes the price. doNext validates the send time against configured
 * working windows, then either sends the order or reopens a date and time picker. mIsNum and
 * mIsTwice remember the last type other than three, so closing the contract picker without a
 * choice can restore the radio selection.
 */
package com.cyveno.zjwl.master.ui.send;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.adpter.send.AddServiceAdpter;
import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.agent.IPriceUpdateListener;
import com.cyveno.zjwl.master.common.HandleActivityForResult;
import com.cyveno.zjwl.master.entity.AddService;
import com.cyveno.zjwl.master.entity.CarType;
import com.cyveno.zjwl.master.entity.ContractInfo;
import com.cyveno.zjwl.master.entity.Goods;
import com.cyveno.zjwl.master.ui.my.ExplainActivity;
import com.cyveno.zjwl.master.util.DateUtil;
import com.cyveno.zjwl.master.util.ImageUtil;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.view.JustifyTextView;
import com.cyveno.zjwl.master.view.MyGridView;
import com.cyveno.zjwl.master.view.popupWindow.BasePopupWindow.onCloseClickListener;
import com.cyveno.zjwl.master.view.popupWindow.BasePopupWindow.onSubmitClickListener;
import com.cyveno.zjwl.master.view.popupWindow.CarTypePopupWindow;
import com.cyveno.zjwl.master.view.popupWindow.ContractInfoPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 发货--选择订单类型、车型与增值服务
 */

public class StepTwo extends SendStep implements TextWatcher,OnClickListener,OnCheckedChangeListener, HandleActivityForResult,IPriceUpdateListener{

	/**
	 * Dirty flag reported by isChange: doNext clears it once the order is sent, and onTextChanged
	 * and onCheckedChanged set it again.
	 */
	private boolean mIsChange=true;
	
	
	private Button buy;
	private TextView carTypeTextView;
	private ImageView carImageView;
	private TextView carName;
	private TextView captiy;
	private TextView weight;
	private TextView carprice;
	private RadioGroup carStyle;
	private TextView price;
	private LinearLayout priceLin;
	private RelativeLayout costLin;
	private LinearLayout contractLin;
	private LinearLayout addserviceLin;

	private TextView priceStardand;
	
	/**
	 * True while the car popup is closed; onClick opens the popup only in that state, and the
	 * popup's dismiss listener sets it back to true.
	 */
	private boolean mIsDown=true;
	// No initializer: initData sets it inside the constructor, and an initializer would run after.
	private int mIsNum;
	/**
	 * The type-three branch of onCheckedChanged acts only while this is true. It is cleared just
	 * before a programmatic revert to type one or two, and those branches set it true again.
	 */
	private boolean mIsTwice=true;
	

	private String mIds="";
	private List<AddService> mList=new ArrayList<AddService>();
	private MyGridView gridView;
	
	/**
	 * The application's mAddServers list, handed to the grid adapter as the services the user can
	 * choose from.
	 */
	private List<AddService> catorylist;
	private AddServiceAdpter dragAdapter;

	public StepTwo(SendActivity activity, View contentRootView, Goods goods) {
		super(activity, contentRootView, goods);
	}

	@Override
	public void initViews() {
		
		// Registers this step with FutureTradeService so that onPriceUpdate totals the chosen
		// services again and reprices.
		FutureTradeService.addPriceUpdateListener(this);
		
		catorylist=mActivity.getBaseApplication().mAddServers;
		
		buy = (Button) findViewById(R.id.confirm_button);
		buy.setOnClickListener(this);
		carTypeTextView=(TextView) findViewById(R.id.choice_car);
		// Index 2 of getCompoundDrawables is the right-hand drawable in Android's left, top,
		// right, bottom order, which holds the arrow on the car chooser.
		carTypeTextView.getCompoundDrawables()[2].setLevel(1);
		carImageView=(ImageView) findViewById(R.id.car_phote);
		carName=(TextView) findViewById(R.id.car_desc);
		captiy=(TextView) findViewById(R.id.car_cap);
		weight=(TextView) findViewById(R.id.car_weight);
		// The view is cast to JustifyTextView but kept as a plain TextView, because only setText
		// is used on it.
		carprice=(JustifyTextView) findViewById(R.id.car_price);
		carStyle = (RadioGroup) findViewById(R.id.task_navi_radiogroup);
		price=(TextView) findViewById(R.id.price_sum);
	
		priceLin=(LinearLayout) findViewById(R.id.price_info);
		costLin=(RelativeLayout) findViewById(R.id.lay4);
		contractLin=(LinearLayout) findViewById(R.id.lay5);
		addserviceLin=(LinearLayout) findViewById(R.id.lay2);
		priceStardand=(TextView) findViewById(R.id.price_stardand);
		gridView= (MyGridView)findViewById(R.id.grid);
		
		
		// Must come after every findViewById above, because initData checks radio buttons, fills
		// the car fields and toggles the sections.
		initData();
	}

	/**
	 * 初始化数据，渲染视图
	 */
	private void initData(){
		// initCarShow loads the car photo through imageUtil, so it has to be created before either
		// branch below.
		imageUtil=new ImageUtil(mContext);
		
		// A null app_goods means a new order: the adapter starts with no preset choices, and both
		// the car and the price default to the first entry of dCarList.
		if(mActivity.getBaseApplication().app_goods==null){
			dragAdapter=new AddServiceAdpter(mActivity, catorylist);
			
			System.out.println("测试*****************null");
			mActivity.getBaseApplication().CarList=mActivity.getBaseApplication().dCarList;
			initPopupWindow();
			initInfoPopupWindow();
			initPrice(mActivity.getBaseApplication().dCarList.get(0),sum);
			initCarShow(mActivity.getBaseApplication().dCarList.get(0));
		}else if(mActivity.getBaseApplication().app_goods!=null){
				System.out.println("测试*****************不为null"+mgoods.as_id);
				
				// Passes the saved comma-joined service ids so the adapter starts with the order's
				// earlier choices.
				dragAdapter=new AddServiceAdpter(mActivity, catorylist,mgoods.as_id);
				
				// Only "1" and "2" are matched exactly; any other order_type, not only "3", falls
				// through to the contract branch.
				if(mgoods.order_type.equals("1")){
					((RadioButton) carStyle.findViewById(R.id.task_navi_radiogroup_one)).setChecked(true);
					contractLin.setVisibility(View.GONE);
					addserviceLin.setVisibility(View.VISIBLE);
					costLin.setVisibility(View.VISIBLE);
					// CarList has to be chosen before getCarType runs below, because it searches
					// this list.
					mActivity.getBaseApplication().CarList=mActivity.getBaseApplication().dCarList;
					
				}else if(mgoods.order_type.equals("2")){
					((RadioButton) carStyle.findViewById(R.id.task_navi_radiogroup_two)).setChecked(true);	
					contractLin.setVisibility(View.GONE);
					addserviceLin.setVisibility(View.VISIBLE);
					costLin.setVisibility(View.VISIBLE);
					mActivity.getBaseApplication().CarList=mActivity.getBaseApplication().sCarList;
					// The check above ran before the listener that records it, so closing the
					// contract picker unchosen comes back to type two.
					mIsNum=1;
					
				}else{
					((RadioButton) carStyle.findViewById(R.id.task_navi_radiogroup_three)).setChecked(true);			
					contractLin.setVisibility(View.VISIBLE);
					addserviceLin.setVisibility(View.GONE);
					costLin.setVisibility(View.GONE);
					initContractShow(getContractInfo(mgoods.agree_contract_id));
 					mActivity.getBaseApplication().CarList=mActivity.getBaseApplication().xCarList;
					// The order has its contract, so closing the picker unchosen keeps type three.
					mIsNum=2;

				}
				
				
				initPopupWindow();
				initInfoPopupWindow();
				
				// 编辑状态初始化界面数据
				initCarShow(getCarType(mgoods.car_type_id));
				// Totals the services the adapter preselected and prices mCarType, which
				// initCarShow has just set.
				onPriceUpdate(1, "");
				mCarType=getCarType(mgoods.car_type_id);
		}

		// Both branches end here. The saved send time seeds the picker fields, and mMonth keeps
		// Calendar's zero-based month.
		calendar.setTime(DateUtil.StringToDate(mgoods.send_time));
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMintus = calendar.get(Calendar.MINUTE);	
		
	}
	
	/**
	 * @param id
	 * @return 取得对应的合同信息
	 */
	private ContractInfo getContractInfo(String id){
		// Returns the first contract in the login data whose id matches. If none matches, it
		// returns a new empty ContractInfo, so callers never get null.
		ContractInfo contractInfo = new ContractInfo();
		for (ContractInfo c:mActivity.getBaseApplication().loginReceive.conList) {
			if(c.contract_id.equals(id)){
				contractInfo =c;
				break;
			}
		}
		return contractInfo;
	}
	
	private CarType getCarType(String id){
		// Falls back to the first car of CarList when no id matches, so an empty list throws
		// before the loop runs.
		CarType carType =mActivity.getBaseApplication().CarList.get(0);
		for (CarType mcarType:mActivity.getBaseApplication().CarList) {
			if(mcarType.id.equals(id)){
				carType =mcarType;
				break;
			}
		}
		return carType;
	}
	
	private void initPrice(final CarType carType,final double sum){
		
		System.out.println("33测试数据："+Double.parseDouble(mgoods.trans_distance)+"****"+Double.parseDouble(carType.starting_km)+"****"+Double.parseDouble(carType.per_km_price)+"****"+Double.parseDouble(carType.starting_price)+"####"+(Math.ceil(Double.parseDouble(mgoods.trans_distance)-Double.parseDouble(carType.starting_km))*Double.parseDouble(carType.per_km_price)));
		// The special car fee from the config map applies only to type-two orders and stays 0
		// otherwise.
		double spec=0;
		if(mgoods.order_type.equals("2")){
			spec=Double.parseDouble(mActivity.getBaseApplication().mValues.get("special_car_fee").conf_val);
		}
		
		// Billable km is the ceiling of the distance after protection_ratio is applied, minus
		// starting_km, floored at 0. For example, an adjusted 12.3 km with a 5 km start gives 13 -
		// 5 = 8 km, and 3.1 km gives 4 - 5 = -1, which becomes 0. UIHelper.mformatFund then
		// combines that figure with the per-km price, starting price, service total and special
		// fee, and the formatted text is parsed back into d.
		final double d=Double.parseDouble(UIHelper.mformatFund(Math.ceil(UIHelper.mformatFund(mgoods.trans_distance,mActivity.getBaseApplication().mValues.get("protection_ratio").conf_val))-UIHelper.dformatDistancetoDouble(carType.starting_km)>0?Math.ceil(UIHelper.mformatFund(mgoods.trans_distance,mActivity.getBaseApplication().mValues.get("protection_ratio").conf_val))-UIHelper.dformatDistancetoDouble(carType.starting_km):0,Double.parseDouble(carType.per_km_price),Double.parseDouble(carType.starting_price),sum,spec));
		
		// Each initPrice call replaces this listener, so the breakdown dialog always describes the
		// carType, sum and d shown last.
		priceLin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				String t1="起步"+UIHelper.dformatDistancetoDouble(carType.starting_km)+"公里"+UIHelper.dformatFund(carType.starting_price)+"元";
				String t2;
				// The breakdown repeats the billable-km expression from d. The service line
				// appears only when sum is positive, and type two adds a special car fee line.
				if(mgoods.order_type.equals("2")){
					t2="+"+UIHelper.dformatFund(carType.per_km_price)+"元/公里 * "+(Math.ceil(UIHelper.mformatFund(mgoods.trans_distance,mActivity.getBaseApplication().mValues.get("protection_ratio").conf_val))-UIHelper.dformatDistancetoDouble(carType.starting_km)>0?Math.ceil(UIHelper.mformatFund(mgoods.trans_distance,mActivity.getBaseApplication().mValues.get("protection_ratio").conf_val))-UIHelper.dformatDistancetoDouble(carType.starting_km):0)+"公里 "+(sum>0?"+增值服务费 "+UIHelper.dformatFund(sum)+"元":"")+"+专车费 "+UIHelper.dformatFund(Double.parseDouble(mActivity.getBaseApplication().mValues.get("special_car_fee").conf_val))+"元";
				}else{
					t2="+"+UIHelper.dformatFund(carType.per_km_price)+"元/公里 * "+(Math.ceil(UIHelper.mformatFund(mgoods.trans_distance,mActivity.getBaseApplication().mValues.get("protection_ratio").conf_val))-UIHelper.dformatDistancetoDouble(carType.starting_km)>0?Math.ceil(UIHelper.mformatFund(mgoods.trans_distance,mActivity.getBaseApplication().mValues.get("protection_ratio").conf_val))-UIHelper.dformatDistancetoDouble(carType.starting_km):0)+"公里 "+(sum>0?"+增值服务费 "+UIHelper.dformatFund(sum)+"元":"");
				}
					
				// The total line is the same formatted d that is written to price below.
				String t3=UIHelper.mformatFund(d);
				initPriceDialog(t1,t2,t3);
				
			}
		});
		
		price.setText(UIHelper.mformatFund(d));
	}
	
	private void initPriceDialog(String t1,String t2,String t3){
		
		// The dialog and its child views are built once and then reused; later calls only replace
		// the three texts before showing it again.
		if(mDialog==null){
			View view = LayoutInflater.from(mContext).inflate(R.layout.custom_price_dialog, null);
			mDialog = new AlertDialog.Builder(mContext).setView(view).create();
			
			price_one=(TextView) view.findViewById(R.id.price_t1);
			price_two=(TextView) view.findViewById(R.id.price_t2);
			price_three=(TextView) view.findViewById(R.id.price_t3);
			price_close=(ImageView) view.findViewById(R.id.price_close);
			price_ok=(Button) view.findViewById(R.id.price_ok);
			
			price_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			
			price_close.setOnClickListener(new OnClickListener() {
				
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
	 * Views inside the single price dialog. They are null until the first initPriceDialog call.
	 */
	private TextView price_one;
	private TextView price_two;
	private TextView price_three;
	private ImageView price_close;
	private Button price_ok;
	
	
	@Override
	public void initEvents() {
		carTypeTextView.setOnClickListener(this);
		carStyle.setOnCheckedChangeListener(this);
		
		// The adapter is created in initData, so initViews must have run before initEvents
		// attaches it here.
		gridView.setAdapter(dragAdapter);
		
		priceStardand.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens ExplainActivity with a title and type "4" to show the charge standard.
				Intent intent=new Intent(mContext,ExplainActivity.class);
				intent.putExtra("title", "收费标准");
				intent.putExtra("type", "4");
				mContext.startActivity(intent);
			}
			
		});
		
		dragAdapter.notifyDataSetChanged();

	}
	
	@Override
	public void doNext() {
		
		if(validate()){// 验证通过
			
			// Cleared only when validation passes, so isChange reports false after a send.
			mIsChange=false;
			
			// 增值服务ID拼接赋值
			Set<AddService> sets=dragAdapter.getChoices();
			String sum="";
			for (AddService addService : sets) {
				sum+=addService.id+",";
			}
			if(sum.length()>0){
				sum=sum.substring(0,sum.length()-1);
			}
			
			mgoods.as_id=sum;
			
			// Type-three orders always send a total_fee of "0"; other types re-format the price
			// text on screen.
			if(mgoods.order_type.equals("3")){
				mgoods.total_fee="0";
			}else{
				mgoods.total_fee=UIHelper.mformatFund(price.getText().toString());
			}
	
			System.out.println("MaseterSendGoods_--------------------------------------");
			mActivity.getBaseApplication().sendRequest(mActivity,"MaseterSendGoods",mgoods);
			
			// Clearing app_goods makes a later initData treat the next order as new.
			mActivity.getBaseApplication().app_goods=null;
		} else {// 如果验证不通过
			// On failure the loading dialog opened by the confirm button is closed, and the date
			// picker opens so a new send time can be chosen. It does not resend by itself.
			UIHelper.closeLoadingDialog();
			showTimeChoiceDialog();
			

		}

	}
	
	/**
	 * @return 表单基本数据验证
	 */
	@Override
	public boolean validate() {
		// Starts true and is set false by the first failing check, which also shows the matching
		// toast.
		boolean mShow=true;
		
		// A send time already in the past fails for every order type and returns before any
		// type-specific rule.
		if(DateUtil.StringToDate(mgoods.send_time).before(new Date())){
			UIHelper.ToastMessage(mContext, "发货时间不能小于当前时间","1");
			mShow=false;
			return mShow;
		}

		if(mgoods.order_type.equals("1")){
			// A type-one order must fall on today; the two days are compared as yyyy-MM-dd
			// strings.
			if(!DateUtil.DateToString(DateUtil.StringToDate(mgoods.send_time), "yyyy-MM-dd").equals(DateUtil.DateToString(new Date(), "yyyy-MM-dd"))){
				UIHelper.ToastMessage(mContext,"打车单发货时间只能是今天","1");
				mShow=false;
			}

		}else if(mgoods.order_type.equals("2")){
			// Config times are read as "HH:mm": the first two characters give the hour and the
			// text from index 3 gives the minutes, so "18:30" yields 18 and 30.
			int offhour=Integer.parseInt(mActivity.getBaseApplication().mValues.get("special_car_work_off").conf_val.substring(0, 2));
			int offmintuns=Integer.parseInt(mActivity.getBaseApplication().mValues.get("special_car_work_off").conf_val.substring(3));
			// The latest allowed moment is the off time two days from now, and the earliest is
			// today's on time.
			Calendar offcalendar =Calendar.getInstance();//2 天
			offcalendar.add(Calendar.DAY_OF_YEAR, 2);
			offcalendar.set(Calendar.HOUR_OF_DAY, offhour);
			offcalendar.set(Calendar.MINUTE, offmintuns);

			int onhour=Integer.parseInt(mActivity.getBaseApplication().mValues.get("special_car_work_on").conf_val.substring(0, 2));
			int onmintuns=Integer.parseInt(mActivity.getBaseApplication().mValues.get("special_car_work_on").conf_val.substring(3));
			Calendar oncalendar =Calendar.getInstance();
			oncalendar.set(Calendar.HOUR_OF_DAY, onhour);
			oncalendar.set(Calendar.MINUTE, onmintuns);
			
			Calendar tempTime = Calendar.getInstance();
			// Adds one hour to now; Calendar is lenient by default, so at 23:40 this rolls over to
			// 00:40 the next day.
			tempTime.set(Calendar.HOUR_OF_DAY, tempTime.get(Calendar.HOUR_OF_DAY)+1);
			
			Log.e("validate", DateUtil.StringToDate(mgoods.send_time).before(tempTime.getTime())+"");
			
			// The first test checks the date window and the one-hour lead; the second checks only
			// the clock time against the on and off hours. For example, with an 08:00 on time,
			// tomorrow at 07:00 passes the first test because it is after today 08:00, but fails
			// the second.
			if(DateUtil.StringToDate(mgoods.send_time).after(offcalendar.getTime())||DateUtil.StringToDate(mgoods.send_time).before(oncalendar.getTime())||DateUtil.StringToDate(mgoods.send_time).before(tempTime.getTime())){
				UIHelper.ToastMessage(mContext,"发货时间必须在专车上下班时间范围内("+mActivity.getBaseApplication().mValues.get("special_car_work_on").conf_val+"~"+mActivity.getBaseApplication().mValues.get("special_car_work_off").conf_val+")"+"，且日期不能超过"+DateUtil.DateToString(offcalendar.getTime(), "yyyy-MM-dd")+", 时间不能在 1 个小时之内","1");
				mShow=false;

			}else if(DateUtil.StringToDate(mgoods.send_time_hour, "HH:mm").before(DateUtil.StringToDate(onhour+":"+onmintuns,"HH:mm"))||DateUtil.StringToDate(mgoods.send_time_hour, "HH:mm").after(DateUtil.StringToDate(offhour+":"+offmintuns,"HH:mm"))){
				UIHelper.ToastMessage(mContext,"发货时间必须在专车上下班时间范围内("+mActivity.getBaseApplication().mValues.get("special_car_work_on").conf_val+"~"+mActivity.getBaseApplication().mValues.get("special_car_work_off").conf_val+")","1");
				mShow=false;
			
			}
			

		}else if(mgoods.order_type.equals("3")){
			// The window is chosen by comparing the selected send hour with contract_stop_time. If
			// it is earlier, the range runs from tomorrow's on time to the off time three days
			// ahead; otherwise it runs from two days ahead to four days ahead.
			int xieonhour=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_stop_time").conf_val.substring(0, 2));
			int xieonmintuns=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_stop_time").conf_val.substring(3));
			
			if(DateUtil.StringToDate(mgoods.send_time_hour, "HH:mm").before(DateUtil.StringToDate(xieonhour+":"+xieonmintuns,"HH:mm"))){
				int offhour=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_work_off").conf_val.substring(0,2));
				int offmintuns=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_work_off").conf_val.substring(3));
				Calendar offcalendar =Calendar.getInstance();//3 天
				offcalendar.add(Calendar.DAY_OF_YEAR, 3);
				offcalendar.set(Calendar.HOUR_OF_DAY, offhour);
				offcalendar.set(Calendar.MINUTE, offmintuns);

				int onhour=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_work_on").conf_val.substring(0, 2));
				int onmintuns=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_work_on").conf_val.substring(3));
				Calendar oncalendar =Calendar.getInstance();//1天
				oncalendar.add(Calendar.DAY_OF_YEAR,1);
				oncalendar.set(Calendar.HOUR_OF_DAY, onhour);
				oncalendar.set(Calendar.MINUTE, onmintuns);
			
				if(DateUtil.StringToDate(mgoods.send_time).after(offcalendar.getTime())||DateUtil.StringToDate(mgoods.send_time).before(oncalendar.getTime())){
					UIHelper.ToastMessage(mContext,"发货时间必须在协议单上下班时间范围内("+mActivity.getBaseApplication().mValues.get("contract_work_on").conf_val+"~"+mActivity.getBaseApplication().mValues.get("contract_work_off").conf_val+")，且日期范围为"+DateUtil.DateToString(oncalendar.getTime(), "yyyy-MM-dd")+"~"+DateUtil.DateToString(offcalendar.getTime(), "yyyy-MM-dd"),"1");
					mShow=false;
				}else if(DateUtil.StringToDate(mgoods.send_time_hour, "HH:mm").before(DateUtil.StringToDate(onhour+":"+onmintuns,"HH:mm"))||DateUtil.StringToDate(mgoods.send_time_hour, "HH:mm").after(DateUtil.StringToDate(offhour+":"+offmintuns,"HH:mm"))){
					UIHelper.ToastMessage(mContext,"发货时间必须在协议单上下班时间范围内("+mActivity.getBaseApplication().mValues.get("contract_work_on").conf_val+"~"+mActivity.getBaseApplication().mValues.get("contract_work_off").conf_val+")","1");
					mShow=false;
				}
				
			}else{
				int offhour=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_work_off").conf_val.substring(0,2));
				int offmintuns=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_work_off").conf_val.substring(3));
				Calendar offcalendar =Calendar.getInstance();//4 天
				offcalendar.add(Calendar.DAY_OF_YEAR, 4);
				offcalendar.set(Calendar.HOUR_OF_DAY, offhour);
				offcalendar.set(Calendar.MINUTE, offmintuns);

				int onhour=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_work_on").conf_val.substring(0, 2));
				int onmintuns=Integer.parseInt(mActivity.getBaseApplication().mValues.get("contract_work_on").conf_val.substring(3));
				Calendar oncalendar =Calendar.getInstance();//2天
				oncalendar.add(Calendar.DAY_OF_YEAR,2);
				oncalendar.set(Calendar.HOUR_OF_DAY, onhour);
				oncalendar.set(Calendar.MINUTE, onmintuns);
			
				if(DateUtil.StringToDate(mgoods.send_time).after(offcalendar.getTime())||DateUtil.StringToDate(mgoods.send_time).before(oncalendar.getTime())){
					UIHelper.ToastMessage(mContext,"发货时间必须在协议单上下班时间范围内("+mActivity.getBaseApplication().mValues.get("contract_work_on").conf_val+"~"+mActivity.getBaseApplication().mValues.get("contract_work_off").conf_val+")，且日期范围为"+DateUtil.DateToString(oncalendar.getTime(), "yyyy-MM-dd")+"~"+DateUtil.DateToString(offcalendar.getTime(), "yyyy-MM-dd"),"1");
					mShow=false;
				}else if(DateUtil.StringToDate(mgoods.send_time_hour, "HH:mm").before(DateUtil.StringToDate(onhour+":"+onmintuns,"HH:mm"))||DateUtil.StringToDate(mgoods.send_time_hour, "HH:mm").after(DateUtil.StringToDate(offhour+":"+offmintuns,"HH:mm"))){
					UIHelper.ToastMessage(mContext,"发货时间必须在协议单上下班时间范围内("+mActivity.getBaseApplication().mValues.get("contract_work_on").conf_val+"~"+mActivity.getBaseApplication().mValues.get("contract_work_off").conf_val+")","1");
					mShow=false;
				}
				
			}
		}
		
		

		// An order_type outside "1", "2" and "3" passes after the past-time check alone.
		return mShow;
	}

	@Override
	public boolean isChange() {
		return mIsChange;
	}
	
	/**
	 * (non-Javadoc)文本变化监听
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		

	}
	/**
	 * 文本变化监听
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	/**
	 * 初始化协议合同显示
	 */
	private void initContractShow(ContractInfo info){
		// Stores the contract on both the order and mContractInfo. Tapping the shown contract code
		// reopens the contract picker so it can be changed.
		mgoods.agree_contract_id=info.contract_id;
		mContractInfo=info;
		contractLin.setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.contractInfo_no)).setText(info.contract_code);
		((TextView)findViewById(R.id.contractInfo_no)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				infoPopupWindow.showAtLocation(mContentRootView,
						Gravity.CENTER, 0, 0);

			}
		});
		
		addserviceLin.setVisibility(View.GONE);
		costLin.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化车辆信息显示
	 */
	private void initCarShow(CarType carType){
		// Writes the car id and description into the order and sets mCarType, which onPriceUpdate
		// prices. It does not reprice, so callers follow it with initPrice when needed.
		mgoods.car_type_id=carType.id;
		mgoods.car_type=carType.descrip;
		mCarType=carType;
		imageUtil.display(carImageView, carType.car_phote);
		carName.setText(carType.descrip);
		weight.setText(UIHelper.dformatDistance(carType.load_weight)+"吨");
		captiy.setText(carType.car_length+"米*"+carType.car_width+"米*"+carType.car_high+"米");
		carprice.setText(UIHelper.dformatDistancetoDouble(carType.starting_km)+"公里"+UIHelper.dformatFund(carType.starting_price)+"元"+"  超出部分"+UIHelper.dformatFund(carType.per_km_price)+"元/公里");
	}
	
	/**
	 * 文本变化监听
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Any edit in a watched text field marks the step as changed again.
		mIsChange=true;
	}

	private void initInfoPopupWindow() {
		infoPopupWindow = null;
		// A fresh popup replaces any earlier one each time, together with its listeners.
		infoPopupWindow = new ContractInfoPopupWindow(mActivity, mContext);
		infoPopupWindow.setOnSubmitClickListener(new onSubmitClickListener() {

			@Override
			public void onClick(CarType carType) {
				
			}

			@Override
			public void onClick(ContractInfo info) {
				initContractShow(info);
				// Marks that a contract is held, so the dismiss listener keeps type three instead
				// of reverting.
				mIsNum=2;
				System.out.println("先执行******************22222222222");
				
			}
			
		});
		
		infoPopupWindow.setOnCloseClickListener(new onCloseClickListener() {
			@Override
			public void onClick(int id) {
				infoPopupWindow.dismiss();
			}
		});
		
		infoPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				System.out.println("先执行******************");
				// If no contract is held, closing the picker restores the radio selection to the
				// last type, one or two. The check fires onCheckedChanged, which resets that
				// type's car, price and sections.
				if(mIsNum!=2){
					
					mIsTwice=false;
					if(mIsNum==0){
						carStyle.check(R.id.task_navi_radiogroup_one);
						((RadioButton)carStyle.findViewById(R.id.task_navi_radiogroup_one)).setChecked(true);
						System.out.println("查看是否执行两次**********");
					}else if(mIsNum==1){
						carStyle.check(R.id.task_navi_radiogroup_two);
						((RadioButton)carStyle.findViewById(R.id.task_navi_radiogroup_two)).setChecked(true);
						System.out.println("查看是否执行两次###########");	
					}
			
				}
			}
		});
	}

	private void initPopupWindow() {
		cPopupWindow = null;
		// Rebuilt after every CarList switch, so the popup is created against the current list.
		cPopupWindow = new CarTypePopupWindow(mActivity, mContext);
		cPopupWindow.setOnSubmitClickListener(new onSubmitClickListener() {
			
			@Override
			public void onClick(CarType carType) {
				// A chosen car is shown and priced with the current service total.
				initCarShow(carType);
				initPrice(carType,sum);
				
				
			}

			@Override
			public void onClick(ContractInfo carType) {
				
			}
		});
		
		
		cPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Restores the downward arrow and re-allows opening the popup once it is closed.
				carTypeTextView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						mActivity.getResources().getDrawable(
								R.drawable.arrow_d_scale), null);
				carTypeTextView.getCompoundDrawables()[2]
						.setLevel(1);
				mIsDown = true;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.choice_car:
				// Opens the car popup only while it is closed, swapping the arrow to the rotated
				// drawable first.
				if(mIsDown){
					carTypeTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									mActivity.getResources().getDrawable(
											R.drawable.arrow_d_scale_rotate),
									null);
					carTypeTextView.getCompoundDrawables()[2]
							.setLevel(1);
					mIsDown = false;
					cPopupWindow.showAtLocation(mContentRootView, Gravity.CENTER, 0, 0);
				}
				break;
			case R.id.confirm_button:
				// Confirm does not validate here; it shows a loading dialog and sends a
				// BaseParamConf request.
				UIHelper.showLoadingDialog(mContext);
				mActivity.getBaseApplication().sendRequest(mActivity, "BaseParamConf", "");
				break;
			default:
				break;
		}
	}
	/**
	 * 基本数据
	 */
	protected int mYear;
	/**
	 * Date and time fields for the pickers; mMonth is zero-based, as DatePicker and Calendar use
	 * it.
	 */
	protected int mDay;
	protected int mMonth;
	protected int mHour;
	protected int mMintus;
	
	/**
	 * onDateSet acts only while this is false. showTimeChoiceDialog sets it false right after
	 * opening the picker, and the first handled date sets it true again.
	 */
	private  boolean mIshow=true;

	private void showTimeChoiceDialog() {
		System.out.println("showTimeChoiceDialog() : " + mYear + ":" + mMonth + ":" + mDay);
		DatePickerDialog datePicker = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker picker, int year, int month, int day) {
						if(!mIshow){
							mYear = year;
							mMonth = month;
							mDay = day;
							// DatePicker months are zero-based, so 1 is added and nothing is
							// zero-padded; month 2 and day 5 give "…-3-5".
							mgoods.send_time_date = mYear + "-" + (mMonth + 1) + "-" + mDay;

							TimePickerDialog timePickerDialog = new TimePickerDialog(
									mContext, new TimePickerDialog.OnTimeSetListener() {
										@Override
										public void onTimeSet(TimePicker tp, int hour,int minute) {
											mHour = hour;
											mMintus = minute;

											Calendar c = Calendar.getInstance();
											c.set(mYear, mMonth, mDay, mHour, mMintus);
											// send_time uses the shared format, while
											// send_time_hour is unpadded, so 9 and 5 give "9:5";
											// validate parses it with "HH:mm".
											mgoods.send_time = format.format(c.getTime());
											mgoods.send_time_hour = mHour+":"+mMintus;
										}
									}, mHour, mMintus, true);
							timePickerDialog.show();

							// Not cancelable, so the time dialog closes only through its own
							// buttons.
							timePickerDialog.setCancelable(false);
							timePickerDialog.setCanceledOnTouchOutside(false);
							
							mIshow=true;
						}
					}
				}, mYear, mMonth, mDay);
		
		datePicker.setCancelable(false);
		datePicker.setCanceledOnTouchOutside(false);
		datePicker.show();
		
		mIshow=false;// 只处理一次日期选择回调
	}

	/**
	 * 重写监听RadioButton事件切换
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		mIsChange=true;
		
		// Types one and two each set the order type, switch CarList, rebuild the car popup, show
		// and price that list's first car, show the service and cost sections, and record mIsNum
		// for later reverts.
		switch (checkedId) {
		case R.id.task_navi_radiogroup_one:

			mgoods.order_type="1";
			
			mActivity.getBaseApplication().CarList=mActivity.getBaseApplication().dCarList;
			
			initPopupWindow();
			
			initCarShow(mActivity.getBaseApplication().dCarList.get(0));
			initPrice(mActivity.getBaseApplication().dCarList.get(0),sum);
			
			contractLin.setVisibility(View.GONE);
			addserviceLin.setVisibility(View.VISIBLE);
			costLin.setVisibility(View.VISIBLE);

			mIsNum=0;
			mIsTwice=true;
			
			break;
		case R.id.task_navi_radiogroup_two:
			// 切换货物车型详情显示
			mgoods.order_type="2";
			
			mActivity.getBaseApplication().CarList=mActivity.getBaseApplication().sCarList;
			
			initPopupWindow();
			initCarShow(mActivity.getBaseApplication().sCarList.get(0));
			
			initPrice(mActivity.getBaseApplication().sCarList.get(0),sum);
			
			contractLin.setVisibility(View.GONE);
			addserviceLin.setVisibility(View.VISIBLE);
			costLin.setVisibility(View.VISIBLE);
			
			mIsTwice=true;
			mIsNum=1;

			break;
		case R.id.task_navi_radiogroup_three:
			// Type three is skipped while a revert is in progress. If is_agree is "1", CarList
			// switches to xCarList, the first car is shown and the contract picker opens; the
			// price is not recomputed here. Otherwise SendProtActivity is started for a result
			// with request code 1 through this step as the result handler.
			if(mIsTwice){
				if("1".equals(mActivity.getBaseApplication().loginReceive.is_agree)){
					mActivity.getBaseApplication().CarList=mActivity.getBaseApplication().xCarList;
					
					initPopupWindow();
					initCarShow(mActivity.getBaseApplication().xCarList.get(0));
					infoPopupWindow.showAtLocation(mContentRootView, Gravity.CENTER, 0, 0);
					mgoods.order_type="3";
				}else{
					Bundle bundle=new Bundle();
					bundle.putString("title", "配送协议");
					bundle.putString("type", "6");
					UIHelper.startActivityRequest(mContext, SendProtActivity.class, bundle,this,1);
				}
				
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onRadionClick() {
	
		// Makes the same revert to the last type, one or two, as the contract picker's dismiss
		// listener.
		mIsTwice=false;
		if(mIsNum==0){
			carStyle.check(R.id.task_navi_radiogroup_one);
			((RadioButton)carStyle.findViewById(R.id.task_navi_radiogroup_one)).setChecked(true);
		}else if(mIsNum==1){
			carStyle.check(R.id.task_navi_radiogroup_two);
			((RadioButton)carStyle.findViewById(R.id.task_navi_radiogroup_two)).setChecked(true);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Forwards to the activity, so the request runs on the activity's own
		// startActivityForResult.
		mActivity.startActivityForResult(intent, requestCode);
	}
	
		@Override
		public void onPriceUpdate(int code, String msg) {
			// Ignores code and msg, resets sum, and adds the price of each chosen service;
			// services priced 10 and 5.5 give 15.5. mCarType must already be set, which is why
			// initData calls initCarShow before this.
			sum=0;
			Set<AddService> sets=dragAdapter.getChoices();
			System.out.println("********************sets="+sets.size());
			
			for (AddService addService : sets) {
				sum+=addService.price;
			}
			System.out.println("********************sum="+sum);
			
			initPrice(mCarType, sum);
			
			
		}
}
