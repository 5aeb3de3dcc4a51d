package com.cyveno.zjwl.master.ui.send;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.entity.CarType;
import com.cyveno.zjwl.master.entity.ContractInfo;
import com.cyveno.zjwl.master.entity.Goods;
import com.cyveno.zjwl.master.entity.PlaceSuggestion;
import com.cyveno.zjwl.master.util.ImageUtil;
import com.cyveno.zjwl.master.view.popupWindow.CarTypePopupWindow;
import com.cyveno.zjwl.master.view.popupWindow.ContractInfoPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发货抽象层
 */
public abstract class SendStep {
	protected  SendActivity mActivity;
	/**
	 * 上下文环境
	 */
	protected Context mContext;
	
	protected Goods mgoods;
	/**
	 * 省份字符串
	 */
	protected static final String PRO_STRING = "吉林省";
	
	/**
	 * 城市字符串
	 */
	protected static final String CITY_STRING = "长春市";

	/**
	 * 根view
	 */
	protected View mContentRootView;
	
	/**
	 * 搜索定位对象
	 */
	protected SuggestionSearch mSuggestionSearch = null;		
	
	/**
	 * 发货人搜索匹配的List
	 */
	protected ArrayAdapter<String> send_sugAdapter=null;
	
	/**
	 * 收货人 搜索匹配list
	 */
	protected ArrayAdapter<String> rece_sugAdapter=null;
	
	/**
	 * 地址搜索
	 */
	protected PoiSearch sendPoiSearch=null;
	/**
	 * 收货地址搜索
	 */
	protected PoiSearch recePoiSearch=null;
	
	/**
	 * 联想发货地址
	 */
	protected  List<PlaceSuggestion> send_PlaceSuggestionList=null;
	/**
	 * 联想收货地址
	 */
	protected  List<PlaceSuggestion> rece_PlaceSuggestionList=null;
	/**
	 * 发货人位置转换string数组
	 */
	protected List<String>  send_List=null;
	/**
	 * 收货人位置转换string数组
	 */
	protected List<String>  rece_List=null;
	
	/**
	 * 计算得出的货物总共花费/元
	 */
	protected double sum=0;
	
	/**
	 * 实例化系统获取的Calendar类
	 */
	protected Calendar calendar=Calendar.getInstance();
	
	/**
	 * 日期格式
	 */
	protected SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	RoutePlanSearch mSearch = null;	// 路线搜索模块
	
	protected CarTypePopupWindow cPopupWindow = null;
	
	protected ContractInfoPopupWindow infoPopupWindow=null;
	
	protected Dialog mDialog=null;
	
	protected CarType  mCarType=null;
	
	protected ContractInfo  mContractInfo=null;
	
	protected ImageUtil imageUtil=null;

	/**
	 * 构造方法
	 * @param context 上下文环境
	 * @param contentRootView 根view
	 */
	public SendStep(SendActivity	  context, View contentRootView,Goods	 goods) {
		// mContext is the same activity object, kept as a Context for views and adapters.
		mActivity = context;
		mContext = mActivity;
		mgoods=goods;
		mContentRootView = contentRootView;
		// Both abstract hooks run inside this constructor, before subclass field initializers.
		// Values they assign to subclass fields that have initializers are overwritten afterwards.
		initViews();
		initEvents();
	}

	/**
	 * 控件实例
	 * @param id id值
	 * @return  view实例
	 */
	public View findViewById(int id) {
		return mContentRootView.findViewById(id);
	}
	/**
	 * 界面的初始化方法
	 */
	public abstract void initViews();

	/**
	 * 控件的管理事件
	 */
	public abstract void initEvents();

	/**
	 * 数据校验
	 * @return boolean
	 */
public abstract	boolean validate();
	
	/**
	 * 判断是否有更改
	 * @return boolean
	 */
abstract	public boolean isChange() ;
	
	/**
	 * 下一步
	 */
public	void doNext(){
		
	}
	
	
public void showUi(final BDLocation location){
		
	}
	
public void nextAnimation(){
		
	}
	
public void preAnimation(){
		
	}
	
public void doPrevious(){
		
	}
	
	/**
	 * 下一步处理生命回调
	 * 
	 */
	public interface onNextActionListener {
		/** 处理完成 */
		void next();
	}

	public void onRadionClick(){
		
	}
	
	
	protected boolean isNull(EditText editText) {
		// Input is trimmed, so text made only of spaces counts as empty.
		String string = editText.getText().toString().trim();
		return (string == null || string.length() <= 0);
	}

	/**
	 * 匹配手机号
	 * 
	 * @param string
	 *            目标字符串
	 * @return boolean
	 */
	protected boolean matchPhone(String string) {
		// The whole string must be exactly 11 digits or "+" followed by at least three digits. For
		// example, "+8612" passes and a 10-digit number fails.
		Pattern pattern = Pattern
				.compile("(\\d{11})|(\\+\\d{3,})");
		Matcher matcher = pattern.matcher(string);
		return matcher.matches();
	}
	/**
	 * 匹配邮箱
	 * 
	 * @param string
	 *            目标字符串
	 * @return boolean
	 */
	protected boolean matchEmail(String string) {
		Pattern pattern = Pattern.compile("\\w[\\w.-]*@[\\w.]+\\.\\w+");
		Matcher matcher = pattern.matcher(string);
		return matcher.matches();
	}

	/**
	 * 获取手机号
	 * 
	 * @return 手机号
	 */
	protected String getPhoneNumber() {
		return mActivity.getPhoneNumber();
	}

	/**
	 * 获取屏幕宽
	 * 
	 * @return
	 */
	protected int getScreenWidth() {
		return mActivity.getScreenWidth();
	}

	/**
	 * 获取application
	 * 
	 * @return
	 */
	protected BaseApplication getBaseApplication() {
		return mActivity.getBaseApplication();
	}
	/**
	 * 百度地图定位回掉函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("测试百度地位2");
			// Null locations are ignored, and others go to the subclass's showUi.
			if (location != null) {
				showUi(location);
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * 下一步处理生命回调
	 * 
	 */
	protected onNextActionListener mOnNextActionListener;

	// 内部接口的设置方法
    public void setOnNextActionListener(onNextActionListener listener) {
    	// Only one listener is held, and each call replaces the previous one.
    	mOnNextActionListener = listener;
    }

	/**
	 * 获取按钮
	 * @return button
	 */
	protected Button getButton() {
		return mActivity.getButton();
	}

	
}
