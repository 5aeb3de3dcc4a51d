package com.cyveno.zjwl.master.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.agent.IOrderRabbitListener;
import com.cyveno.zjwl.master.agent.TradeAgent;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.entity.Goods;
import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.entity.PlaceSuggestion;
import com.cyveno.zjwl.master.ui.AsyncDataActivity;
import com.cyveno.zjwl.master.ui.my.NoticeActivity;
import com.cyveno.zjwl.master.util.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货
 */
public class SendActivity extends AsyncDataActivity implements
		View.OnClickListener, SendStep.onNextActionListener,IOrderRabbitListener {
	/**
	 * 发货下一按钮
	 */
	private Button mBtnNext;
	
	/**
	 * 下下一次按钮
	 */
	private Button mBtnBuy;
	/**
	 * 返回
	 */
	@ViewInject(R.id.back)
	private ImageView back;
	/**
	 * viewflipper
	 */
	@ViewInject(R.id.reg_vf_viewflipper)
	private ViewFlipper mVfFlipper;
	
	@ViewInject(R.id.grab_new_count)
	private TextView grab_new_count = null;

	@ViewInject(R.id.mail_rel)
	private RelativeLayout mail_rel = null;
	
	@ViewInject(R.id.right)
	private ImageView mail = null;
	
	/**
	 * 发货对应的实例类
	 */
	private SendStep mCurrentStep;
	/**
	 * 第一步发货
	 */
	private StepOne mStepOne;
	/**
	 * 第二步收货
	 */
	private StepTwo mStepTwo;

	/**
	 * 当前步骤索引
	 */
	private int mCurrentStepIndex = 1;

	/**
	 * 货物实例
	 */
	private Goods goods = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_send);
		// Registers this activity for order updates. onOrderUpdate refreshes the unread badge only
		// for FAIL (a message push).
		FutureTradeService.addOrderUpdateListener(this);
		
		// Views must be injected first, because initStep reads mVfFlipper and back, and initEvents
		// uses mail and back.
		initViews();
		// mCurrentStep must exist before getButton and initEvents run, since both go through it.
		mCurrentStep = initStep();
		mBtnNext = getButton();
		initEvents();
	}
	/**
	 * 初始化各个步骤对象，控制显示导航条按钮显示
	 * @return SendStep 派送对象
	 */
	private SendStep initStep() {
		SendStep 	   sendstep = null;
		switch (mCurrentStepIndex) {
		case 1:
			if (mStepOne == null) {
				// When the application already holds a Goods object, that same object is used.
				// Otherwise the flow starts with an empty one.
				if(mApplication.app_goods==null){
					goods = new Goods();
				}else{
					goods = mApplication.app_goods;
				}
				mStepOne = new StepOne(SendActivity.this,
						mVfFlipper.getChildAt(0), goods);
			}
			// This runs on every return to step one, not only when StepOne is first created.
			mStepOne.initPlanNode();
			back.setVisibility(View.GONE);
			sendstep = mStepOne;
			break;
		case 2:
			if (mStepTwo == null) {
				// StepTwo receives the same goods instance that StepOne works on.
				mStepTwo = new StepTwo(SendActivity.this, mVfFlipper.getChildAt(1),goods);
			}
			back.setVisibility(View.VISIBLE);
			sendstep = mStepTwo;
			break;

		default:
			break;
		}
		return sendstep;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badge shows the count only when it is positive and is hidden at zero.
		if(((BaseApplication)getApplicationContext()).new_count>0){
			grab_new_count.setVisibility(View.VISIBLE);
			grab_new_count.setText(""+((BaseApplication)getApplicationContext()).new_count);
		}else{
			grab_new_count.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initViews() {
		ViewUtils.inject(this);
		mail_rel.setVisibility(View.VISIBLE);
		grab_new_count.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
		mCurrentStep.setOnNextActionListener(this);
		mBtnNext.setOnClickListener(this);
		back.setOnClickListener(this);
		mail.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// On the first step the back key goes to UIHelper.TwoExit and its result is returned. On
		// later steps it moves back one step and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCurrentStepIndex <= 1) {
				flag = UIHelper.TwoExit(this, keyCode, event);
			} else {
				doPrevious();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected int getScreenWidth() {
		return mScreenWidth;
	}

	protected BaseApplication getBaseApplication() {
		return mApplication;
	}

	protected Button getButton() {
		return mCurrentStep.getButton();
	}

	protected String getPhoneNumber() {
		return "";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			// Before the last step, doNext decides whether to advance. On step two the validated
			// input goes to the step's own doNext.
			if(mCurrentStepIndex<2){
				doNext();
			}else {
				if (mCurrentStep.validate()) {
					mCurrentStep.doNext();
				}
			}
			break;
		case R.id.back:
			doPrevious();
			break;
		case R.id.right:
			((BaseApplication)getApplicationContext()).new_count=0;
			Intent intent = new Intent(this,NoticeActivity.class);
			startActivity(intent);
			break;
		default:break;
		}
	}

	private void doPrevious() {
		mCurrentStepIndex--;
		// StepTwo is dropped so that going forward again builds a fresh one from goods.
		mStepTwo = null;
		mCurrentStep = initStep();
		mCurrentStep.setOnNextActionListener(this);
		mVfFlipper.setInAnimation(this, R.anim.push_right_in);
		mVfFlipper.setOutAnimation(this, R.anim.push_right_out);
		mVfFlipper.showPrevious();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only StepOne is stopped. It always exists here because the index starts at 1 and
		// onCreate builds it.
		mStepOne.stop();
		FutureTradeService.removeOrderUpdateListener(this);
	}

	/**
	 * A valid step that reports changes runs its own doNext, which returns through the next()
	 * listener. A valid, unchanged step advances at once.
	 */
	private void doNext() {
		if (mCurrentStep.validate()) {
			if (mCurrentStep.isChange()) {
				mCurrentStep.doNext();
			} else {
				next();
			}
		}
	}

	@Override
	public void next() {
		mCurrentStepIndex++;
		mCurrentStep = initStep();
		mCurrentStep.setOnNextActionListener(this);
		mVfFlipper.setInAnimation(this, R.anim.push_left_in);
		mVfFlipper.setOutAnimation(this, R.anim.push_left_out);
		mVfFlipper.showNext();
	}

	@Override
	public void handleUiData(Object message, Object data) {
		// A successful submit opens ScanActivity when the order type is "1" and
		// OrderSuccessActivity otherwise. The activity finishes in both cases.
		if("MaseterSendGoods".equals(message)){//提交
			UIHelper.closeLoadingDialog();
			Order order =(Order)data;
			Bundle bundle = new Bundle();
			bundle.putString("order_no", order.order_no);
			bundle.putString("send_time", order.send_time);
			bundle.putString("order_type", goods.order_type);
			if(goods.order_type.equals("1")){
				UIHelper.startActivity(SendActivity.this, ScanActivity.class,bundle);
			}else{
				UIHelper.startActivity(SendActivity.this, OrderSuccessActivity.class,bundle);
			}
			finish();
		}else if("BaseParamConf".equals(message)){
			// A BaseParamConf response resumes the current step's doNext.
			mCurrentStep.doNext();
		}
		//--------- 拿到发货地搜索联想数据 ---------
		else if( "send_AddressSuggestion".equals(message)) {
			// Old send suggestions are cleared first, and a new adapter replaces this one only
			// when data holds entries.
			if (mStepOne.send_sugAdapter != null && mStepOne.send_sugAdapter.getCount() > 0) {
				mStepOne.send_sugAdapter.clear();
			}
			if (mStepOne.send_List != null && mStepOne.send_List.size() > 0) {
				mStepOne.send_List = new ArrayList<String>();
			}
			if (null != data) {
				List<PlaceSuggestion> places = (List<PlaceSuggestion>) data;
				if (null != places && places.size() > 0) {
					Log.i("SendActivity","send size = "+places.size());
					mStepOne.send_sugAdapter = new ArrayAdapter<String>(mStepOne.mContext, android.R.layout.simple_dropdown_item_1line);
					String chaName;
					for (int i = 0; i < places.size(); i++) {
						// Each label is the name, two spaces, then the district when the district
						// is non-empty, as in "Name  District". Position i in send_List matches
						// position i in the suggestion list.
						if(places.get(i).district!=null&&!"".equals(places.get(i).district)){
							chaName = places.get(i).name + "  " + places.get(i).district;
						}else{
							chaName = places.get(i).name;
						}
						mStepOne.send_sugAdapter.add(chaName);	
						mStepOne.send_List.add(i, chaName);
					}
					mStepOne.send_PlaceSuggestionList = places;
					mStepOne.send_locate.setAdapter(mStepOne.send_sugAdapter);
					mStepOne.send_sugAdapter.notifyDataSetChanged();
				}
			}
		}//--------- 拿到收货地搜索联想数据 ---------
		else if("rece_AddressSuggestion".equals(message)){
			// This mirrors the send branch for the receiving address, with the same label and
			// index rules.
			if (mStepOne.rece_sugAdapter != null && mStepOne.rece_sugAdapter.getCount() > 0) {
				mStepOne.rece_sugAdapter.clear();
			}
			if (mStepOne.rece_List != null && mStepOne.rece_List.size() > 0) {
				mStepOne.rece_List = new ArrayList<String>();
			}
			if (null != data) {
				List<PlaceSuggestion> places = (List<PlaceSuggestion>) data;
				if (null != places && places.size() > 0) {
					Log.i("SendActivity","rece size = "+places.size());
					mStepOne.rece_sugAdapter = new ArrayAdapter<String>(mStepOne.mContext, android.R.layout.simple_dropdown_item_1line);
					String chaName;
					for (int i = 0; i < places.size(); i++) {
						if(places.get(i).district!=null&&!"".equals(places.get(i).district)){
							chaName = places.get(i).name + "  " + places.get(i).district;
						}else{
							chaName = places.get(i).name;
						}
						mStepOne.rece_sugAdapter.add(chaName);
						mStepOne.rece_List.add(i, chaName);
					}
					mStepOne.rece_PlaceSuggestionList = places;
					mStepOne.rece_locate.setAdapter(mStepOne.rece_sugAdapter);
					mStepOne.rece_sugAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void handleError(Object message, Object data) {
		UIHelper.closeLoadingDialog();
	}
	/**
	 * 百度地图定位回掉函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("测试百度地位2");
			if (location != null) {
				System.out.println("测试百度地位1");
				System.out.println(location.getLatitude()+":"+location.getLongitude()+"测试百度地位"+location.getAddrStr());
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Any RESULT_OK, including the one SendProtActivity returns, is forwarded to the
			// current step's onRadionClick.
			mCurrentStep.onRadionClick();
		}
	}
	
	@Override
	public void onOrderUpdate(int type, String order_id) {
		// Only FAIL (a message push) updates the badge, and other types are ignored.
		if(type==TradeAgent.FAIL){
			if(((BaseApplication)getApplicationContext()).new_count>0){
				grab_new_count.setVisibility(View.VISIBLE);
				grab_new_count.setText(""+((BaseApplication)getApplicationContext()).new_count);
			}else{
				grab_new_count.setVisibility(View.GONE);
			}
		}
	}
}
