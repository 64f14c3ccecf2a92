/*
 * Shows the user's balance and masked mobile number, and lets them start a recharge order. Each
 * onResume runs a fresh balance task whose getData stores the response in mUCenterdePositModel.
 * The success runnable then shows user_money, and every empty or failed case falls back to the
 * text 0.00元. Tapping the recharge button validates the amount field and runs a second task that
 * sends the raw text to the order endpoint. Tapping the detail row opens the payment detail
 * screen.
 */
package com.telrevo.qltv.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.mainPage.TipActivity;
import com.telrevo.qltv.personal.http.RestService;
import com.telrevo.qltv.personal.model.CenterCreatedRechargeOrderModel;
import com.telrevo.qltv.personal.model.UserMoneyModel;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.DialogHelper;

public class PersonalMyLeftmoneyActivity extends BaseActivity implements View.OnClickListener{
	
	private BaseDataModel<CenterCreatedRechargeOrderModel> uCenterCreatedRechargeOrder = null;
	private BaseDataModel<UserMoneyModel> mUCenterdePositModel;
	private CenterCreatedRechargeOrderTask mCenterCreatedRechargeOrderTask;
	/**充值*/
	private TextView mPayMoney;
	/**账号*/
	private TextView mAccount;
	private Context mContext;//上下文对象
	/**充值金额*/
	private EditText mMoney;
	/**获取充值明细*/
	private RelativeLayout mGeomarkView;
	private TextView personal_all_money;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setInitLayout(R.layout.personal_myleftmoneyyes);
		mContext = this;
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
		setTitle("我的余额");
		// With the tip flag set, TipActivity opens with type 6 over this screen.
		if (Constant.needNPersonalBillTip) {
			Intent intent = new Intent(this,TipActivity.class);
			intent.putExtra("type", 6);
			startActivity(intent);
		}
		findView();//初始化组件
		initView();//初始化视图数据
	}
	
	private void findView() {
		
		mPayMoney = (TextView) findViewById(R.id.personal_chong);
		mAccount = (TextView) findViewById(R.id.rechargemoney_account);
		mMoney = (EditText) findViewById(R.id.rechargemoney_money);
		personal_all_money = (TextView) findViewById(R.id.personal_all_money);
		mGeomarkView = (RelativeLayout) findViewById(R.id.geomark_view1);
		
		mPayMoney.setOnClickListener(this);
		mGeomarkView.setOnClickListener(this);
		
		
	}
	
	private void initView() {
		// Masks the mobile as its first three characters, four stars, then everything from index 7
		// on, so an 11-character number keeps its last four. This needs a logged-in user and a
		// mobile of at least 7 characters, or it throws.
		mAccount.setText(Constant.userInfo.getMobile().subSequence(0, 3)+"****"+Constant.userInfo.getMobile().substring(7));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getUCenterdePositTask();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.personal_chong:
			// Only text that is non-empty and parses to at least 0.01 creates an order; a lone "."
			// reads as 0. Other input shows a toast and sends nothing.
			if(TextUtils.isEmpty(mMoney.getText().toString())){
				DialogHelper.showToast(mContext, "请输入充值金额.");
			}else if(Double.parseDouble("0" + mMoney.getText().toString())<0.01){
				DialogHelper.showToast(mContext, "充值金额必须大于0.01元");
			}else{
				getUCenterRechargeOrder();
			}
			break;
		case R.id.geomark_view1:
			Intent intent = new Intent(mContext, PersonalPayDetailActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private void getUCenterRechargeOrder() {
		// The unparsed field text is sent, so an entry of .5 goes out as .5, not as 0.5.
		mCenterCreatedRechargeOrderTask = new CenterCreatedRechargeOrderTask(mContext,mMoney.getText().toString());
		mCenterCreatedRechargeOrderTask.execute(getUCenterRechargeOrderSuccess,getUCenterRechargeOrderFail);
	}

	private Runnable getUCenterRechargeOrderSuccess = new Runnable() {

		@Override
		public void run() {

		}
	};
	private Runnable getUCenterRechargeOrderFail = new Runnable() {

		@Override
		public void run() {
		}
	};

	class CenterCreatedRechargeOrderTask extends BaseTask {
		private String totleMoney;

		/**
		 * This constructor leaves totleMoney null; only the (Context, String) constructor below is
		 * used here, and it passes a fixed waiting message to BaseTask.
		 */
		public CenterCreatedRechargeOrderTask(String message, Context context) {
			super(message, context);
		}

		public CenterCreatedRechargeOrderTask(Context context,
				String totleMoney) {
			super("充值账单生成中，请稍后...", context);
			this.totleMoney = totleMoney;
		}

		@Override
		public String getData() throws Exception {
			uCenterCreatedRechargeOrder = RestService
					.uCenterCreatedRechargeOrder(totleMoney);
			return null;
		}

		@Override
		public void onStateError(String resString) {
		}
	}
	
	private void getUCenterdePositTask() {
		// A new task is created on every call, with no check for one still running, so each resume
		// starts one.
		GetUCenterdePositTask mGetUCenterdePositTask = new GetUCenterdePositTask(
				mContext);
		mGetUCenterdePositTask.execute(getUCenterdePositSuccess,
				getUCenterdePositFail);
	}

	class GetUCenterdePositTask extends BaseTask {

		public GetUCenterdePositTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			mUCenterdePositModel = RestService.getUCenterdePosit();
			return null;
		}

		@Override
		public void onStateError(String resString) {
			// An error state from the task sets the same zero text as the fail runnable.
			personal_all_money.setText("0.00元");
		}

	}
	
	private Runnable getUCenterdePositSuccess = new Runnable() {
		
		@Override
		public void run() {
			// Shows the server's user_money as sent only when the model, its data and that string
			// are all present; any gap shows 0.00元.
			if(mUCenterdePositModel!=null&&mUCenterdePositModel.getData()!=null&&!TextUtils.isEmpty(mUCenterdePositModel.getData().getUser_money())){
				personal_all_money.setText(mUCenterdePositModel.getData().getUser_money());
			} else {
				personal_all_money.setText("0.00元");
			}
		}
	};
	private Runnable getUCenterdePositFail = new Runnable() {
		
		@Override
		public void run() {
			personal_all_money.setText("0.00元");
		}
	};

}
