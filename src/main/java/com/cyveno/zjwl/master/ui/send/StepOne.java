/*
 * Collects the first page of a shipment form: the pickup and delivery addresses, the ship date and
 * time, a contact phone and a goods description, all written into the shared mgoods object.
 * Address fields send their text as suggestion requests while the user types. Picking a dropdown
 * entry stores its coordinates and builds stNode or enNode, and typing again marks the address as
 * not picked. validate checks the fields in a fixed order. doNext saves the text and asks
 * RoutePlanSearch for a driving route between the two nodes. onGetDrivingRouteResult stores the
 * distance, clears both nodes and moves to the next step.
 */
package com.cyveno.zjwl.master.ui.send;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.entity.Goods;
import com.cyveno.zjwl.master.entity.PlaceSuggestion;
import com.cyveno.zjwl.master.util.DateUtil;
import com.cyveno.zjwl.master.util.EmojiFilter;
import com.cyveno.zjwl.master.util.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The route-plan listener is registered on mSearch in initViews, and its driving callback
 * completes doNext. The class-level onTouch and the suggestion callback are not attached by
 * anything in this class.
 */
@SuppressLint("ClickableViewAccessibility") public class StepOne extends SendStep implements OnTouchListener,OnGetSuggestionResultListener,
OnGetRoutePlanResultListener{
	private LinearLayout lay0;
	private EditText send_time;  //发货时间
	private EditText   send_linkphone;  //发货电话
	private EditText goods_desc;  //货物描述
	
	private ScrollView mScrollView; //页面ScrollView
	private RelativeLayout inner;
	private Button nextButton;
	public AutoCompleteTextView send_locate; //发货地址
	public AutoCompleteTextView rece_locate; //收货地址
	
	/**
	 * Starts true and is only ever set to true in this class, by edits to either address field, so
	 * isChange reports true from the start.
	 */
	private boolean mIsChange = true; //数据是否有变更
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMintus;
	/**
	 * Cleared right after the date dialog is shown and set again once the time dialog opens, so
	 * onDateSet runs its body once per opened date dialog.
	 */
	private boolean mIshow =true; //防止按两次键
	/**
	 * False between choosing a date and choosing a time, so onTimeSet warns about a past time at
	 * most once per date choice.
	 */
	private boolean showt =true;
	private Handler mHandler = new Handler();
	
	/**
	 * Route endpoints: null means the address has not been resolved to coordinates, and both
	 * validate and doNext refuse to continue while either is null.
	 */
	PlanNode stNode = null;
	PlanNode enNode = null;	
	/**
	 * Name of the last dropdown pick; the address watcher puts it back into the field once when
	 * the text no longer matches a list entry, then clears it.
	 */
	private String current_send_locate = "";   // 当前的发货地址
	private String current_rece_locate = "";   // 当前的收货地址
	/**
	 * True after a dropdown pick and false after any edit to the field; validate rejects an
	 * address whose flag is false.
	 */
	private boolean isSelect_send_locate = true;   // 是否在下拉框中选择
	private boolean isSelect_rece_locate = true;
	
	/**
	 * Matches one or more characters other than ASCII digits, ASCII letters and the CJK ideograph
	 * range; the address watchers test it one character at a time.
	 */
	String special_character_reg = "[^0-9a-zA-Z\u4e00-\u9fa5]+";    // 数字，字母，汉字
	private String TAG = "StepOne";
	
	// ファンクション：コンストラクタ

	public StepOne(SendActivity activity,View contentRootView,Goods goods){
		super(activity,contentRootView,goods);
	}

	//ファンクション：initialize
	@Override
	public void initViews() {
		lay0 = (LinearLayout)findViewById(R.id.lay0);
		mScrollView =(ScrollView)findViewById(R.id.srcoll);
		inner =(RelativeLayout)findViewById(R.id.inner);
		send_locate = (AutoCompleteTextView)findViewById(R.id.startaddr);  //发货地址
		rece_locate = (AutoCompleteTextView)findViewById(R.id.endaddr);   //收货地址
		send_time = (EditText)findViewById(R.id.starttime);  //发货时间
		send_linkphone = (EditText)findViewById(R.id.shouhuoren);//发货电话
		goods_desc = (EditText)findViewById(R.id.goodsname); //货物描述
		nextButton  = (Button)findViewById(R.id.next_button); //nextButton
		// These adapters back the two address dropdowns and start empty.
		send_sugAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line);
		rece_sugAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line);
		
		send_locate.setAdapter(send_sugAdapter);
		rece_locate.setAdapter(rece_sugAdapter);
		// Results of the driving search started in doNext come back to onGetDrivingRouteResult on
		// this object.
		mSearch = RoutePlanSearch.newInstance(); 
        mSearch.setOnGetRoutePlanResultListener(this); 
        
        
		//发货日期的初始化
		if(TextUtils.isEmpty(mgoods.send_time)){
			mYear=calendar.get(Calendar.YEAR);
			mMonth=calendar.get(Calendar.MONTH);
			mDay=calendar.get(Calendar.DAY_OF_MONTH);
			mHour=calendar.get(Calendar.HOUR_OF_DAY);
			mMintus=calendar.get(Calendar.MINUTE);
		}else{
			calendar.setTime(DateUtil.StringToDate(mgoods.send_time));
			mYear=calendar.get(Calendar.YEAR);
			mMonth=calendar.get(Calendar.MONTH);
			mDay=calendar.get(Calendar.DAY_OF_MONTH);
			mHour=calendar.get(Calendar.HOUR_OF_DAY);
			mMintus=calendar.get(Calendar.MINUTE);
			
			Calendar c = Calendar.getInstance();
			c.set(mYear, mMonth, mDay,mHour,mMintus);  
			send_time.setText(format.format(c.getTime()));
		}
			
		initData();
		// A threshold of 1 lets the dropdown show after a single typed character.
		send_locate.setThreshold(1);
		rece_locate.setThreshold(1);
		
		// 货物描述栏对emoji的过滤
		goods_desc.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering can shorten the text, so the saved cursor is clamped into
				// 0..resultText.length(). For example, if five chars shrink to three, a cursor at
				// 5 moves to 3.
				int editEnd = goods_desc.getSelectionEnd(); // 缓存去除表情符前的光标位置
				String text = s.toString();
				System.out.println(text);
				String resultText = EmojiFilter.filterEmoji(text);
				System.out.println(resultText);
				if(!text.equals(resultText)){
					if(editEnd>resultText.length()){
						editEnd = resultText.length();
					}
					if(editEnd<0){
						editEnd = 0;
					}
							// 设置过滤掉的特殊符号表情后的内容。
					goods_desc.setText(resultText);
					goods_desc.setSelection(editEnd); // 保持光标的位置不发生改变
				}
				
			}
		});
	}
	
	// 设置发货地址和收货地址，以及联系电话和货物描述
	private void initData(){
		Log.i(TAG, "initData() —— send: " + mgoods.send_longitude + ", " + mgoods.send_dimension + " -- rece: " + mgoods.rece_longitude + ", " + mgoods.rece_dimension);
		// Resets the lists that the address watchers compare typed text against.
		send_List = new ArrayList<String>();
		rece_List = new ArrayList<String>();
		
		// A null app_goods means a new shipment, so only the phone is prefilled from the logged-in
		// user. Otherwise the saved fields from mgoods are restored.
		if(mActivity.getBaseApplication().app_goods == null){   //自己发货时
			if(mActivity.getBaseApplication().loginReceive!=null){
				send_linkphone.setText(mActivity.getBaseApplication().loginReceive.mobile_phone);//用户的电话
			}
		}else{   // 修改发货时
			// These setText calls run the address watchers only if initEvents has already attached
			// them.
			send_locate.setText(mgoods.send_locate);
			rece_locate.setText(mgoods.rece_locate);
			send_linkphone.setText(mgoods.send_linkphone);
			goods_desc.setText(mgoods.goods_desc);
		}
	}
	
	// 功能：获取地址的百度位置信息
	public void initPlanNode(){
		Log.i(TAG, "initPlanNode —— app_goods：" + mActivity.getBaseApplication().app_goods);
		// Both nodes are cleared first, so a side with a missing or blank coordinate is left
		// unresolved. A non-numeric string makes Double.valueOf throw.
		stNode = null;
		enNode = null;
		if(mActivity.getBaseApplication().app_goods == null){   //自己发货时
			if(mgoods!=null && mgoods.send_dimension !=null && !"".equals(mgoods.send_dimension) && mgoods.send_longitude != null && !"".equals(mgoods.send_longitude)){
				// dimension holds the latitude and longitude the longitude, matching the
				// LatLng(lat, lng) order.
				Double lat = Double.valueOf(mgoods.send_dimension);
				Double lng = Double.valueOf(mgoods.send_longitude);
				if(Double.isNaN(lat) || Double.isNaN(lng)){
					
				}else{
					stNode = PlanNode.withLocation(new LatLng(lat, lng));
				}
			}
			
			if(mgoods!=null && mgoods.rece_dimension !=null && !"".equals(mgoods.rece_dimension) && mgoods.rece_longitude != null && !"".equals(mgoods.rece_longitude)){
				Double lat = Double.valueOf(mgoods.rece_dimension);
				Double lng = Double.valueOf(mgoods.rece_longitude);
				if(Double.isNaN(lat) || Double.isNaN(lng)){
					
				}else{
					enNode = PlanNode.withLocation(new LatLng(lat, lng));
				}
			}
		}else{   // 修改发货时
			// When editing, coordinates come from app_goods and are copied into mgoods only when
			// both parse to numbers, so validate's checks on the mgoods fields agree with the
			// node.
			Goods g = mActivity.getBaseApplication().app_goods; 
			if(g.send_dimension !=null && !"".equals(g.send_dimension) && g.send_longitude != null && !"".equals(g.send_longitude)){
				Double lat = Double.valueOf(g.send_dimension);
				Double lng = Double.valueOf(g.send_longitude);
				if(Double.isNaN(lat) || Double.isNaN(lng)){
					
				}else{
					mgoods.send_dimension = g.send_dimension;
					mgoods.send_longitude = g.send_longitude;
					stNode = PlanNode.withLocation(new LatLng(lat, lng));
				}
			}
			
			if(g.rece_dimension !=null && !"".equals(g.rece_dimension) && g.rece_longitude != null && !"".equals(g.rece_longitude)){
				Double lat = Double.valueOf(g.rece_dimension);
				Double lng = Double.valueOf(g.rece_longitude);
				if(Double.isNaN(lat) || Double.isNaN(lng)){
					
				}else{
					mgoods.rece_dimension = g.rece_dimension;
					mgoods.rece_longitude = g.rece_longitude;
					enNode = PlanNode.withLocation(new LatLng(lat, lng));
				}
			}
		} 
	}
	
	//ファンクション：initEvents
	@SuppressLint("UseValueOf")
	@Override
	public void initEvents() {
		//发货地址
		send_locate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes send_PlaceSuggestionList, so that list must stay in the same
				// order as the adapter's entries.
				PlaceSuggestion ps =send_PlaceSuggestionList.get(position);
				Log.i(TAG, "send_locate -- ItemClick, name: " + ps.name + ", location: " + ps.location);
				if(ps !=null && ps.location != null && new Double(ps.location.latitude) != null && !new Double(ps.location.latitude).isNaN() 
						&& new Double(ps.location.longitude) != null && !new Double(ps.location.longitude).isNaN()){
					// Stored as strings by concatenation, for example 30.25 becomes "30.25";
					// initPlanNode and validate read these strings.
					mgoods.send_dimension = ps.location.latitude+"";   // 纬度
					mgoods.send_longitude = ps.location.longitude+""; // 经度
					stNode = PlanNode.withLocation(ps.location);
					// Set before setText because setText runs the address watcher, which may use
					// current_send_locate to restore the picked name.
					current_send_locate = ps.name;
					send_locate.setText(ps.name);
					// Set after setText because that setText runs the watcher, which clears this
					// flag.
					isSelect_send_locate = true;
					System.out.println("stNode: " + stNode + ", enNode: " + enNode); 
				}else{
					// Blank coordinates make validate report the address as unresolved.
					mgoods.send_dimension = "";   // 纬度
					mgoods.send_longitude = ""; // 经度
					UIHelper.ToastMessage(mContext, "发货地址解析失败！");
					send_locate.requestFocus();
				}
			}
		});
		
		//收货地址
		rece_locate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Same as the pickup handler, but it fills the rece_ coordinates and enNode.
				PlaceSuggestion ps =rece_PlaceSuggestionList.get(position);
				Log.i(TAG, "rece_locate -- ItemClick, name: " + ps.name + ", location: " + ps.location);
				if(ps !=null && ps.location != null && new Double(ps.location.latitude) != null && !new Double(ps.location.latitude).isNaN() 
						&& new Double(ps.location.longitude) != null && !new Double(ps.location.longitude).isNaN()){
					mgoods.rece_dimension = ps.location.latitude+"";   // 纬度
					mgoods.rece_longitude = ps.location.longitude+""; // 经度
					enNode = PlanNode.withLocation(ps.location);
					current_rece_locate = ps.name;
					rece_locate.setText(ps.name);
					isSelect_rece_locate = true;
					System.out.println("stNode: " + stNode + ", enNode: " + enNode);
				}else{
					mgoods.rece_dimension = ""; // 纬度
					mgoods.rece_longitude = "";  // 经度
					UIHelper.ToastMessage(mContext, "收货地址解析失败！");
					rece_locate.requestFocus();
				}
			}
		});
	
		//发货地址下拉框点击添加
		send_locate.addTextChangedListener(new TextWatcher(){
			// Text before the current change. afterTextChanged skips work when the text is
			// unchanged, which ends the chain of setText calls made inside the watcher.
			String temp = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the cursor at the end, including after the watcher replaces the text.
				send_locate.setSelection(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s.toString();
					
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				mIsChange = true;
				isSelect_send_locate = false;
				// An empty field sends no request.
				if(s.length() > 0 && !str.equals(temp)){
					Log.i(TAG, "send TextChanged: " + str + ", cur: " + current_send_locate);
					// Text equal to a list entry returns early, so text that matches a suggestion
					// does not start a new search.
					for(int i=0;i<send_List.size();i++){
						if(str.equals(send_List.get(i))){   // 已经在下拉框中选择
							Log.i(TAG, "send TextChanged: selected");
							return;
						}
					}
					// The first edit after a pick puts the picked name back and clears it, so only
					// the next edit reaches the search.
					if(current_send_locate != null && !"".equals(current_send_locate)){  //已经有在下拉框中选择地址但是未识别
						Log.i(TAG, "send TextChanged: current");
						send_locate.setText(current_send_locate);
						current_send_locate = "";
						return;
					}
					
					// Builds the text without special characters, and b records whether any were
					// found. For "A路#1", sb becomes "A路1" and b is false. The setText below then
					// runs this watcher on the clean text, which sends the request.
					boolean b=true;
					StringBuffer sb = new StringBuffer();
					Pattern p = Pattern.compile(special_character_reg);   //正则
					for(int i=0;i<str.length();i++)   
					{
						 char[] c = {str.charAt(i)};
						 Matcher m = p.matcher(new String(c));
	                     if(!m.matches()){
	                    	 sb.append(str.charAt(i));
	                     }else{
	                    	 b=false;
	                     }
					 }
					if(b == true){    // 不加任何特定符号时，发送地址搜索请求
						// The request tag and CITY_STRING go to the application's sendRequest; no
						// reply is handled in this class.
						mActivity.getBaseApplication().sendRequest(mActivity,"send_AddressSuggestion", sb.toString(), CITY_STRING);
					}else{
						send_locate.setText(sb.toString());
					}
				}
			}
		});
		
		//收货地址下拉框点击添加
		rece_locate.addTextChangedListener(new TextWatcher(){
			// Same logic as the pickup watcher, applied to the delivery field and its rece_ state.
			String temp = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				rece_locate.setSelection(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s.toString();
			
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				mIsChange = true;
				isSelect_rece_locate = false;
				if(s.length() > 0 && !str.equals(temp)){
					Log.i(TAG, "rece TextChanged: " + str + ", cur: " + current_rece_locate);
					for(int i=0;i<rece_List.size();i++){
						if(str.equals(rece_List.get(i))){
							Log.i(TAG, "rece TextChanged: selected");
							return;
						}
					}
					if(current_rece_locate != null && !"".equals(current_rece_locate)){
						Log.i(TAG, "rece TextChanged: current");
						rece_locate.setText(current_rece_locate);
						current_rece_locate = "";
						return;
					}
					
					// Same per-character filter as the pickup watcher. A cleaned setText re-enters
					// this watcher, and that second pass sends the request.
					boolean b=true;
					StringBuffer sb = new StringBuffer();
					Pattern p = Pattern.compile(special_character_reg);
			    for(int i=0;i<str.length();i++)
			      {
			      char[] c = {str.charAt(i)};
			      Matcher m = p.matcher(new String(c));
	                     if(!m.matches()){
	                    	 sb.append(str.charAt(i));
	                     }else{
	                    	 b=false;
	                     }
			      }
					if(b == true){
						mActivity.getBaseApplication().sendRequest(mActivity,"rece_AddressSuggestion", sb.toString(), CITY_STRING);
					}else{
						rece_locate.setText(sb.toString());
					}
				}
			}
		});
		
		//发货地址
		send_locate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The 100 ms delay lets the keyboard and dropdown change the layout before
				// scrolling. Scrolling by lay0's height brings the pickup field to the top.
				if(event.getAction() == MotionEvent.ACTION_UP){
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mScrollView.scrollTo(0, lay0.getMeasuredHeight());
						}
					}, 100);
				}
				// Returning false lets the field still take focus and open the keyboard.
				return false;
			}
		});
		
		//收货地址
		rece_locate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Adds the pickup field's height so the delivery field, which sits
							// below it, lands at the top.
							mScrollView.scrollTo(0, lay0.getMeasuredHeight()+send_locate.getMeasuredHeight());
						}
					}, 100);
				}
				return false;
			}
		});
		
		//发货日期点击
		send_time.setOnTouchListener(new OnTouchListener() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP opens the dialog, so it opens once per tap rather than on every
				// move event. Returning true below consumes the touch, so the field never gets
				// focus or the keyboard.
				if(event.getAction()==MotionEvent.ACTION_UP){
					DatePickerDialog datePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							// Runs only after the dialog is shown, because mIshow turns false at
							// the end of this touch handler.
							if(!mIshow){
								showt = false;
								mYear=year;
								mMonth=monthOfYear;
								mDay=dayOfMonth;
								
								// mMonth is Calendar-style and zero-based here, so March 5 is
								// stored as "2024-3-5" with month mMonth+1. Nothing pads the
								// numbers. send_time_hour below has the same form, for
								// example 9:5 for 09:05.
								mgoods.send_time_date = mYear+"-"+(mMonth+1)+"-"+mDay;
								// The time dialog opens at the last chosen hour and minute in
								// 24-hour mode.
								TimePickerDialog  timePickerDialog=new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
											mHour =hourOfDay;
											mMintus =minute;
											Calendar c = Calendar.getInstance();
											c.set(mYear, mMonth, mDay,mHour,mMintus);  
											send_time.setText(format.format(c.getTime()));
											
											// send_time uses the shared format, and validate
											// parses it back with DateUtil.StringToDate.
											mgoods.send_time = format.format(c.getTime());
											mgoods.send_time_hour = mHour+":"+mMintus;
											if(!showt){
												if(DateUtil.StringToDate(mgoods.send_time).before(new Date())){
													UIHelper.ToastMessage(mContext,"发货时间不能小于当前时间");
												}
												showt = true;
											}
									}
								}, mHour, mMintus, true);
								
								timePickerDialog.show();
								// Not cancelable, so the user must pick a time after choosing a
								// date.
								timePickerDialog.setCancelable(false);
								timePickerDialog.setCanceledOnTouchOutside(false);
								mIshow = true;
							}
							
						}
						
					},mYear,mMonth,mDay);
					datePicker.setCancelable(false);
					datePicker.setCanceledOnTouchOutside(false);
					DatePicker datePickerView =datePicker.getDatePicker();
					// Allowed dates run from today to four days ahead; for example, a tap on the
					// 10th allows the 10th through the 14th. Both bounds go through a yyyy-MM-dd
					// string to keep only the day.
					Calendar c2 = Calendar.getInstance();
					c2.add(Calendar.DAY_OF_YEAR, 4);
					datePickerView.setMinDate(DateUtil.StringToDate(DateUtil.DateToString(new Date(), "yyyy-MM-dd")).getTime());
					datePickerView.setMaxDate(DateUtil.StringToDate(DateUtil.DateToString(c2.getTime(), "yyyy-MM-dd")).getTime());
					
					datePicker.show();
					// Cleared after show so that onDateSet is allowed to run its body.
					mIshow = false;
				}
				return true;
			}
		});
	}

	protected void  stop() {
		
	}
	
	@Override 
	public void doPrevious() {
		super.doPrevious();
	}

	//ファンクション：doNext
	@Override
	public void doNext() {
		Log.i("stepOne", "doNext");
		// The text fields are saved into mgoods before the node checks, so they are kept even when
		// the step cannot advance.
		mgoods.send_locate = send_locate.getText().toString();
		mgoods.rece_locate = rece_locate.getText().toString();
		mgoods.send_linkphone = send_linkphone.getText().toString(); 
		mgoods.goods_desc = goods_desc.getText().toString();
		Log.i("stepOne", "stNode：" + stNode + ", enNode: " + enNode);
		if(stNode==null){   // 检查发货地址是否有效
			UIHelper.ToastMessage(mContext, "发货地址解析失败！");
			send_locate.requestFocus();
		}else if(enNode==null){  // 检查收货地址是否有效
			UIHelper.ToastMessage(mContext, "收货地址解析失败！");
			rece_locate.requestFocus();
		}else{
			if(stNode != null && enNode != null){    //计算两个虚拟坐标的距离
			
	        	DrivingRoutePlanOption option = new DrivingRoutePlanOption();
	            // Asks for the shortest-distance route, since only its length is used.
	            option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
	            option.from(stNode);
				option.to(enNode);
				mSearch.drivingSearch(option);
			}
	        // The loading dialog is closed in onGetDrivingRouteResult.
	        UIHelper.showLoadingDialog(mContext);
		}
	}

	@SuppressLint("UseValueOf")
	@Override
	public void showUi(final BDLocation location) {
		
}
	
	
	@Override
	protected Button getButton() {
		// Returns the next button of this step to the superclass.
		return nextButton;
	}
	
	// 去除数字、字母、汉字以外的字符
	public String StringFilter(String str){
		String reg="[^0-9a-zA-Z\u4e00-\u9fa5]+";
		Log.i("StringFilter", str + " -to- " + str.replaceAll(reg, "")); 
		return str.replaceAll(reg,"");
	}
	
	//ファンクション：validate
	@Override
	public boolean validate(){
		// Checks run in a fixed order. The first failing check shows its message and returns
		// false, so only one problem is reported per call.
		boolean flag=false;
		Log.i("stepOne", "validate, send: " + mgoods.send_longitude + ", " + mgoods.send_dimension + " -- rece: " + mgoods.rece_longitude + ", " + mgoods.rece_dimension);
		if(isNull(send_locate)) {
			UIHelper.ToastMessage(mContext, "请输入发货地址");
			send_locate.requestFocus();
		}else if((mgoods.send_dimension == null || "".equals(mgoods.send_dimension)) || (mgoods.send_longitude == null || "".equals(mgoods.send_longitude)) || (stNode == null)){
			UIHelper.ToastMessage(mContext, "发货地址解析失败！");
			send_locate.requestFocus();
			// Clearing the node makes doNext refuse too, until the address is picked again or
			// initPlanNode rebuilds it.
			stNode = null;
		}else if(!isSelect_send_locate){
			UIHelper.ToastMessage(mContext, "提示：“发货地址”只能从下拉框中选择");
			send_locate.requestFocus();
			stNode = null;
		}else if(isNull(rece_locate)){
			UIHelper.ToastMessage(mContext, "请输入收货地址");
			rece_locate.requestFocus();
		}else if((mgoods.rece_dimension == null ||  "".equals(mgoods.rece_dimension)) || (mgoods.rece_longitude == null || "".equals(mgoods.rece_longitude)) || (enNode == null)){
			UIHelper.ToastMessage(mContext, "收货地址解析失败！");
			rece_locate.requestFocus();
			enNode = null;
		}else if(!isSelect_rece_locate){
			UIHelper.ToastMessage(mContext, "提示：“收货地址”只能从下拉框中选择");
			rece_locate.requestFocus();
			enNode = null;
		}else if(isNull(send_time)){
			UIHelper.ToastMessage(mContext, "请输入发货时间");
		}else if(DateUtil.StringToDate(mgoods.send_time).before(new Date())){
			UIHelper.ToastMessage(mContext,"发货时间不能小于当前时间","1");
		}else if(isNull(send_linkphone)){
			UIHelper.ToastMessage(mContext, "请输入联系人手机号");
			send_linkphone.requestFocus();
		}else if(isNull(goods_desc)){
			UIHelper.ToastMessage(mContext, "请输入货物描述");
			goods_desc.requestFocus();
		}else{
			flag=true;
		}
		return flag;
	}

	@Override
	public boolean isChange() {
		// Reports the flag set by the address watchers.
		return mIsChange;
	}

	/**
	 * Class-level touch handler: on finger-up (ACTION_UP), waits 100 ms so layout can settle, then
	 * scrolls so the bottom of inner lines up with the bottom of the ScrollView. Scrolls only when
	 * inner is taller than the viewport; returns false so the touched view still handles the
	 * event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Example: if inner measures 1200 and the ScrollView is 800 tall, it scrolls
					// to 400.
					int off = inner.getMeasuredHeight() - mScrollView.getHeight();
					if(off > 0){
						mScrollView.scrollTo(0, off);
					}
				}
			}, 100);
		}
		return false;
	}

	// 功能：地址搜索的回调
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// Results that fail or are missing are ignored.
		if (res == null || res.getAllSuggestions() == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
			return; 
		}
		
		// Entries are only logged here, for those in CITY_STRING; nothing fills the adapters from
		// this callback.
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {
				if(info.city.equals(CITY_STRING)){
					Log.i("Test", "aa:" + info.city + " " + info.district + " " + info.key);
				}
			}
		}
	} 
	
	// 计算距离的回调
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		Log.i("stepOne", "百度测距， onGetDrivingRouteResult");
	    // On failure both nodes are cleared, so the user must pick both addresses again before
	    // doNext can search.
	    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	    	Toast.makeText(mActivity, "抱歉，距离获取失败, 请重新输入并选择地址！", Toast.LENGTH_SHORT).show();
	    	UIHelper.closeLoadingDialog();
	    	stNode = null;
	    	enNode = null;
	       return;
	   }
	    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {   
	    	
	    	Log.i(TAG, "error, 百度测距：" + result.getSuggestAddrInfo());
	       
	   } 
	    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
	        // Only the first returned route is used. Its distance is formatted by UIHelper before
	        // being stored in trans_distance.
	        DrivingRouteLine route = result.getRouteLines().get(0);
	        Log.i(TAG, "百度测距：" + route.getDistance());
	        mgoods.trans_distance = UIHelper.dformatDistance(route.getDistance());
			UIHelper.closeLoadingDialog();
			// Nodes are cleared before advancing, so coming back to this step needs new picks or
			// initPlanNode before the next search.
			stNode = null;
			enNode = null;
			mOnNextActionListener.next();
	    }
	             
	}
	/**
	 * Only driving searches are started in this class, so the transit and walking callbacks do
	 * nothing.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}


}
