/*
 * Lets a signed-in customer add a shop by typing a shop code on an in-app keypad or by scanning
 * one, then opens ShopJoinActivity with the shop details the server returns for that code. Typed
 * codes and scanned codes go through the same KeyboardUtil, so getBusinessInfoByCode reads its
 * code from one place whichever way it was entered. The keypad listener enables the button and
 * starts the lookup once input is complete. onActivityResult parses the scanner result and writes
 * it into the keypad before starting the same lookup. The lookup needs the customer id, so every
 * caller first checks that CustomerSession.customer is loaded.
 */
package app.zalletix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.TmallShopModel;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.KeyboardUtil;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.zalletix.api.EasySupportClient;

/**
 * 新增门店
 */
public class AddShopActivity extends RealBaseActivity implements View.OnClickListener {

	
	private ImageButton backIb;
	/**
	 * Holds the code being entered. Keypad callbacks and scan results both update it, and the
	 * lookup reads it.
	 */
	private KeyboardUtil keyBoard;
	private TextView msgTv;
	private Button loginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_addshop, R.layout.title_default);
	}

	@Override
	public void initView() {
		backIb = (ImageButton) findViewById(R.id.ibt_back);
		backIb.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setTextSize(20);
		title.setText("添加门店");

		ImageView share = (ImageView) findViewById(R.id.iv_share);
		// The title bar's share icon is reused as a scan button. Tapping it opens the scanner
		// through onClick.
		share.setImageDrawable(getResources().getDrawable(R.drawable.ic_title_scan));
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);

		msgTv = (TextView) findViewById(R.id.tv_msg);
		loginBtn=(Button) findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(this);
		// The button stays disabled until the keypad reports that input is complete.
		loginBtn.setEnabled(false);
		LinearLayout testLayout = (LinearLayout) findViewById(R.id.llyt_input);
		
		keyBoard = new KeyboardUtil(AddShopActivity.this, testLayout, new KeyboardUtil.InputListener() {
			@SuppressLint("NewApi")
			@Override
			public void inputIng(String currString) {
				loginBtn.setEnabled(false);
			}

			@Override
			@SuppressLint("NewApi")
			public void inputHasOver(String inputString) {
				loginBtn.setEnabled(true);
				// When no customer session is loaded, the button is still enabled but no request
				// is sent.
				if(CustomerSession.customer!=null){
					getBusinessInfoByCode();					
				}
			}
		});
		keyBoard.hideKeyboard();

		testLayout.setOnTouchListener(new View.OnTouchListener() {// 点击空白对象
																// 隐藏软键盘
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						keyBoard.hideKeyboard();
						// Returning false lets the touch continue to other handlers after the
						// keypad is hidden.
						return false;
					}
				});
		backIb.setOnClickListener(this);
	}


	@Override
	public void initData() {

	}

	public void getBusinessInfoByCode() {
		// The code is trimmed and captured as final so that the success callback can attach the
		// same code to the shop model.
		final String businesscode=keyBoard.getInputText().trim().toString();
		EasySupportClient.getInstance().getBusinessInfoByCode(businesscode, CustomerSession.customer.getCustomerId(), new ApiCallback(this) {
			// Network failures are not handled here. Anything shown to the user must come from
			// ApiCallback itself.
			@Override
			public void onFailure(VolleyError error) {
			}
			@Override
			public void onSuccess(JSONObject json) {
				Logger2.info(BaseActivity.TAG, "getBusinessInfoByCode:"+json);
				ApiResponse r = new ApiResponse(json);
				if(r.isSuccess()){
					TmallShopModel mTmallShop=new TmallShopModel();
					// If a field is missing, the JSONException stops the remaining setters. The
					// partly filled model is still passed on.
					try {
						mTmallShop.setIsAdd(r.getString("isAdd"));
						mTmallShop.setTmallShopId(r.getString("tmallShopId"));
						mTmallShop.setTmallShopName(r.getString("tmallShopName"));
						mTmallShop.setTmallShopLogo(r.getString("tmallShopLogo"));
						mTmallShop.setTmallShopSignature(r.getString("tmallShopSignature"));
						mTmallShop.setStoreId(r.getString("storeId"));	
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startBrandJoinActivity(businesscode,mTmallShop);
					// This screen closes after the next one is launched, so going back skips the
					// code entry.
					finishAnimation();
				}else{
					msgTv.setVisibility(View.VISIBLE);
					// An unknown code shows the message and clears the keypad so a new code can be
					// entered.
					keyBoard.resetInput();
				}	
			}
		});
	}
	
	private void startBrandJoinActivity(String businesscode,TmallShopModel mTmallShop) {
		if(mTmallShop!=null){
			Intent toBrandJoinPage=new Intent(this,ShopJoinActivity.class);
			// The entered code is stored on the model before the model is put into the intent
			// under "EXTRA_TMALLSHOP_MESSAGE".
			mTmallShop.setShopCode(businesscode);
			toBrandJoinPage.putExtra("EXTRA_TMALLSHOP_MESSAGE", mTmallShop);		
			startActivity(toBrandJoinPage,true);
		}	
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			EventTracker.putString(this, "TwoCode", "TwoCode");
			Intent intent = new Intent(this, CustomCaptureActivity.class);
			// onActivityResult switches on the result code only, so this request code of 0 is
			// never checked.
			startActivityForResult(intent, 0);
			break;
		case R.id.ibt_back:
			finishAnimation();
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			String scanResult = data.getStringExtra("code");
			Logger2.debug(TAG, "scanResult:" + scanResult);
			// Everything after the first "code=" is taken as the code. For example,
			// "shop?code=AB1234" gives indexOf 5, plus 5 is 10, so the code is "AB1234".
			if(scanResult.contains("code=")){
				String code = scanResult.substring(scanResult.indexOf("code=")+5);
				MobclickAgent.onEvent(this, "addShopByCode");
				keyBoard.setInputText(code.trim());		
				if(CustomerSession.customer!=null){
					getBusinessInfoByCode();				
				}
				loginBtn.setEnabled(true);	
			}else if(scanResult.length()==6){
				MobclickAgent.onEvent(this, "codeLoginByCode");
				keyBoard.setInputText(scanResult.trim());		
				if(CustomerSession.customer!=null){
					getBusinessInfoByCode();				
				}
				loginBtn.setEnabled(true);	
			}else {
				ToastUtil.showLongToast(this, "门店码错误");
			}
			break;
		default:

			break;
		}
	}
	

}
