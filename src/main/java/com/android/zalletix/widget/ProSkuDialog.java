/*
 * A bottom-anchored purchase dialog in which the user picks one value in each spec group, sets a
 * quantity, and then adds to cart or buys. setProData must run first. It joins path-map entries to
 * item infos by sku id and fills in the title, price and stock. setBtnState then builds one
 * ProSkuItemNewView row per spec group and sets up the buttons for the operation type and product
 * status. Each row tap goes to setSkuState, which matches combinations, sums stock, greys out
 * values with no stock and broadcasts a refresh. On confirm the selectValue map, with the quantity
 * added, goes to the IProSkuOperatorListener.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.ProSkuImagePreviewActivity;

import com.android.zalletix.model.ProDetailModel;
import com.android.zalletix.model.ProPpathIdMapModel;
import com.android.zalletix.model.ProSkuIdInfoModel;
import com.android.zalletix.model.ProSkuItemInfoModel;
import com.android.zalletix.model.ProSkuPropsModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProSkuDialog extends BaseDialog implements View.OnClickListener, View.OnLayoutChangeListener, ProSkuItemNewView.ISelectSkuListener {

	/**
	 * Scratch quantity, parsed from etPronum by the plus and minus buttons and by the cross-border
	 * total check.
	 */
	private int proNum;
	/**
	 * Running stock total. getSelectProSkuIdInfoList adds each matched combination's quantity to
	 * it, so it must be zeroed before a fresh match; setSkuState does this.
	 */
	private int proStockNum;
	private ImageView ivProImage;
	private TextView tvProName, tvCurrentPrice, tvOriginalPrice, tvProStockNum, tvExchagePointNum, tvLimitTip, tvActivityLabel,
			tvOverLimitAccount;
	private LinearLayout llSkuList;
	private EditText etPronum;
	private Button btnAddCart, btnBugNow;
	/**
	 * Result handed to the listener, keyed by the SELECT* constants and PRONNUM. Entries are
	 * overwritten, never removed, so values from an earlier full selection stay until replaced.
	 */
	private Map<String, String> selectValue;
	/**
	 * Id groups of spec groups that have exactly one value. getSelectValue uses them to find the
	 * sku when no tap has set SELECTSKUID.
	 */
	private List<String> tempSelectList;
	/**
	 * Joined sku records built by getProSkuIdInfo: each pairs a path-map entry with the item info
	 * that has the same sku id.
	 */
	private List<ProSkuIdInfoModel> proSkuIdInfoList;

	/**
	 * Reused "name;name" buffer. validate clears it before filling it.
	 */
	private StringBuffer selectSkuNameGroup = new StringBuffer();
	public static final String SELECTSKUIDGROUP = "SELECTSKUIDGROUP";
	public static final String SELECTSKUNAMEGROUP = "SELECTSKUNAMEGROUP";
	public static final String SELECTSKUID = "SELECTSKUID";
	public static final String SELECTSKUPRICE = "SELECTSKUPRICE";
	public static final String PRONNUM = "PRONNUM";
	public static final String SELECTSKUIDGRISPROMOTION = "SELECTSKUIDGRISPROMOTION";

	/**
	 * Values of businessType. setProData shows regular pricing and stock for 0 and the
	 * points-exchange row for 1.
	 */
	public static final int STATUS_ZERO = 0;
	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;
	public static final int STATUS_THREE = 3;

	/**
	 * Operation types given to setBtnState. OPERATOTTPE_IMMEDIATE switches prices, limits and
	 * value availability to the group-buy fields.
	 */
	public static final int OPERATOTTPE_ZERO = 0;
	public static final int OPERATOTTPE_ONE = 1;
	public static final int OPERATOTTPE_TWO = 2;
	public static final int OPERATOTTPE_IMMEDIATE = 3;
	public static final int OPERATOTTPE_DIRECT_BUY=4;

	private ProSkuItemInfoModel[] proSkuItemInfoList;
	private ProPpathIdMapModel[] proPpathIdMapList;
	private ProDetailModel proDetailModel;
	private int businessType;
	private int operatottpeType;

	public String proImageUrl;
	private List<ProSkuItemNewView> proSkuItemViewList;
	private Context context;
	/**
	 * Purchase cap used by validateProNum. Zero means no cap, so only the shown stock limits the
	 * quantity.
	 */
	private int limitNum = 0;
	/**
	 * True once every spec group has a value, or the product has no spec groups. Only then does
	 * validateMaxCrossBorderProductAmount check the order total.
	 */
	private boolean isSelcetedFullSkuItem = false;

	/**
	 * Ignores rapid repeat taps on the two confirm buttons.
	 */
	private ClickThrottle fastClickAvoider = new ClickThrottle();

	/**
	 * Receives the confirmed selection map and the button that was tapped; onClick dismisses the
	 * dialog right after the call.
	 */
	public interface IProSkuOperatorListener {

		void addCart(Map<String, String> selectSkuValue, Button button);

		void buyNow(Map<String, String> selectSkuValue, Button button);
	}

	private IProSkuOperatorListener iProSkuOperatorListener;

	/**
	 * Loads the sku layout and pins the window to the bottom of the screen.
	 */
	public ProSkuDialog(Activity context) {
		super(context, R.layout.dialog_pro_sku, R.style.dialog_common);
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.context = context;
		tempSelectList=new ArrayList<>();
		init();
	}

	/**
	 * Sets the exit animation style after calling the base dismiss.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		this.getWindow().setWindowAnimations(R.style.dialog_exit);
	}

	@Override
	public void init() {
		super.init();
		proSkuItemViewList = new ArrayList<ProSkuItemNewView>();
		selectValue = new HashMap<String, String>();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void initView() {
		llSkuList = (LinearLayout) this.findViewById(R.id.ll_proskuitemlist);
		etPronum = (EditText) this.findViewById(R.id.etPronum);
		// Puts the cursor after any existing text.
		etPronum.setSelection(etPronum.getText().length());
		etPronum.clearFocus();
		tvProStockNum = (TextView) this.findViewById(R.id.tv_prostocknum);
		ivProImage = (ImageView) this.findViewById(R.id.iv_proimage);
		tvProName = (TextView) this.findViewById(R.id.tv_proname);
		tvCurrentPrice = (TextView) this.findViewById(R.id.tv_currentprice);
		tvOriginalPrice = (TextView) this.findViewById(R.id.tv_originalprice);
		btnAddCart = (Button) this.findViewById(R.id.btn_addcart);
		btnBugNow = (Button) this.findViewById(R.id.btn_bugnow);
		tvExchagePointNum = (TextView) this.findViewById(R.id.tv_exchagePointNum);
		tvLimitTip = (TextView) this.findViewById(R.id.tvLimitTip);
		tvActivityLabel = (TextView) findViewById(R.id.tvActivityLabel);
		tvOverLimitAccount = (TextView) findViewById(R.id.tvOverLimitAccount);
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_closeproskudialog).setOnClickListener(this);
		findViewById(R.id.iv_subtractpronum).setOnClickListener(this);
		findViewById(R.id.iv_addpronum).setOnClickListener(this);

		btnAddCart.setOnClickListener(this);
		btnBugNow.setOnClickListener(this);

		etPronum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every setText on etPronum, including those from the code below and from
				// validateProNum, calls this method again at once.
				String proNum = String.valueOf(etPronum.getText());
				if (StringUtils2.isEmpty(proNum)) {
					setBuyNowUnEnable();
				} else {
					// Drops one leading zero per pass. For example "007" becomes "07" and then
					// "7", each step in its own nested call.
					if (proNum.length() > 1 && proNum.startsWith("0")) {
						etPronum.setText(proNum.substring(1));
						return;
					}
					// After "05" is trimmed, this pass stops and the nested pass checks "5".
					if (StringUtils2.isEqual(proNum, "0")) {
						setBuyNowUnEnable();
					} else {
						setBuyNowEnable();
						// Clamps the quantity to the limit or stock; any rewrite it makes comes
						// back through this watcher. The cross-border check then reads the final
						// text.
						validateProNum(Integer.parseInt(proNum));
						validateMaxCrossBorderProductAmount();
					}
				}
			}
		});
		// Layout changes of the root, such as the keyboard opening or closing, run onLayoutChange,
		// which replaces an empty or "0" quantity with "1".
		findViewById(R.id.llytRoot).addOnLayoutChangeListener(this);
		this.ivProImage.setOnClickListener(this);
	}

	/**
	 * Does nothing for a null model. It uses the views from initView, so the content must already
	 * be inflated.
	 */
	public void setProData(ProDetailModel proDetailModel, int businessType) {
		if (proDetailModel != null) {
			this.businessType = businessType;
			this.proDetailModel = proDetailModel;
			proPpathIdMapList = proDetailModel.getPpathIdMap();
			proSkuItemInfoList = proDetailModel.getItemInfoList();
			// Must come after the two arrays above are assigned, because getProSkuIdInfo reads
			// them.
			proSkuIdInfoList = getProSkuIdInfo();
			proImageUrl = proDetailModel.getPicUrl();
			ImageLoader.getInstance().displayImage(proImageUrl, this.ivProImage);
			StringUtils2.setText(tvProName, proDetailModel.getTitle());
			// The cross-border notice text is set now but stays hidden until
			// validateMaxCrossBorderProductAmount finds the total over the maximum.
			StringUtils2.setText(tvOverLimitAccount,String.format("海关规定多件的总计不能超¥%s，请分多次购买。",proDetailModel.getMaxCrossBorderProductAmount()));
			switch (businessType) {
			case STATUS_ZERO:
				// Shows the struck-through list price when either the member price or the group
				// price differs from it.
				if (!StringUtils2.isEqual(proDetailModel.getMemberPrice(), proDetailModel.getPrice())
						|| !StringUtils2.isEqual(proDetailModel.getGroupPrice(), proDetailModel.getPrice())) {
					tvOriginalPrice.setVisibility(View.VISIBLE);
					StringUtils2.setText(tvOriginalPrice, "￥" + proDetailModel.getPrice());
					tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					if (proDetailModel.getIsPromotion() == 1) {
						StringUtils2.setText(tvActivityLabel, proDetailModel.getLevelName());
						tvActivityLabel.setVisibility(View.VISIBLE);
					}
				}
				// The store count is shown as stock and parsed into proStockNum.
				String storeCount = String.valueOf(proDetailModel.getStoreCount());
				StringUtils2.setText(tvProStockNum, storeCount);
				proStockNum = Integer.parseInt(storeCount);
				// With zero stock the quantity shows "0", which the watcher treats as a reason to
				// disable both buttons.
				if (proStockNum == 0) {
					StringUtils2.setText(etPronum, "0");
				}
				this.findViewById(R.id.llyt_ProPrice).setVisibility(View.VISIBLE);
				this.findViewById(R.id.llyt_ProSkuPronum).setVisibility(View.VISIBLE);
				if (proDetailModel.getIsPromotion() == 1) {
					showLevelLabel(proDetailModel.getLevelName());
				}
				break;
			// Points exchange shows only the points row and labels the buy button "确定".
			case STATUS_ONE: // 积分兑换
				this.findViewById(R.id.llyt_proExchangePoint).setVisibility(View.VISIBLE);
				StringUtils2.setText(tvExchagePointNum, String.valueOf(proDetailModel.getExchangePoint()));
				btnBugNow.setText("确定");
				break;
			}
		}
	}

	/**
	 * 设置按钮状态
	 * 
	 * @param operatottpeType
	 */
	public void setBtnState(int operatottpeType) {
		// Must follow setProData. The type is stored before createSkuItemList because that method,
		// and the rows it creates, read it.
		this.operatottpeType = operatottpeType;
		createSkuItemList();
		// Group-buy mode shows the group price and group limit; every other type uses the member
		// price and the regular limit.
		if (this.operatottpeType == OPERATOTTPE_IMMEDIATE) { // 拼团价格
			StringUtils2.setText(tvCurrentPrice, proDetailModel.getGroupPrice());
			initPrice(proDetailModel.getPrice(), proDetailModel.getGroupPrice());
			setLimitTip(proDetailModel.getGroupLimitQuantity());
		} else {
			StringUtils2.setText(tvCurrentPrice, proDetailModel.getMemberPrice());
			initPrice(proDetailModel.getPrice(), proDetailModel.getMemberPrice());
			setLimitTip(proDetailModel.getLimitQuantity());
		}
		showLevelLabel(proDetailModel.getLevelName());
		etPronum.clearFocus();
		// For status 0 the buttons depend on the operation type. Statuses 1, 2 and 3 show a single
		// disabled button whose text names the reason, and hide add-to-cart.
		switch (proDetailModel.getProStatus()) {
		case 0: // 上架
			switch (operatottpeType) {
			case OPERATOTTPE_ONE: // 加入购物车
				btnAddCart.setText("确定");
				btnAddCart.setBackgroundColor(Color.parseColor("#FF5252"));
				btnBugNow.setVisibility(View.GONE);
				btnAddCart.setVisibility(View.VISIBLE);
				break;
			case OPERATOTTPE_TWO: // 立即购买
			case OPERATOTTPE_IMMEDIATE:
				btnBugNow.setText("确定");
				btnBugNow.setVisibility(View.VISIBLE);
				btnAddCart.setVisibility(View.GONE);
				btnBugNow.setBackgroundColor(Color.parseColor("#FF5252"));
				break;
			case OPERATOTTPE_ZERO:// 加入购物车& 立即购买
			case OPERATOTTPE_DIRECT_BUY:
				btnBugNow.setVisibility(View.VISIBLE);
				// For pre-sale only the buy button is set up, labelled "确定"; the add-to-cart
				// button's visibility is left as it was.
				if (proDetailModel.getIsPreSale() == 0) {
					btnBugNow.setText("立即购买");
					btnAddCart.setText("加入购物车");
					btnBugNow.setBackgroundColor(Color.parseColor("#ff5252"));
					btnAddCart.setVisibility(View.VISIBLE);
				} else {
					btnBugNow.setText("确定");
					btnBugNow.setBackgroundColor(Color.parseColor("#FF5252"));
				}
				break;
			}
			break;
		case 1: // 下架
			btnBugNow.setVisibility(View.VISIBLE);
			setBuyNowUnEnable();
			btnAddCart.setVisibility(View.GONE);
			btnBugNow.setText("商品已下架");
			break;
		case 2: // 售罄
			btnBugNow.setVisibility(View.VISIBLE);
			setBuyNowUnEnable();
			btnAddCart.setVisibility(View.GONE);
			btnBugNow.setText("商品已售罄");
			break;
		case 3: // 预售结束
			btnBugNow.setVisibility(View.VISIBLE);
			setBuyNowUnEnable();
			btnAddCart.setVisibility(View.GONE);
			btnBugNow.setText("预售结束");
			break;
		}
	}

	/**
	 * 商品动态规格组，分类规格+规格值
	 */
	private void createSkuItemList() {
		// Clears the old rows so that repeated calls do not stack duplicate groups.
		proSkuItemViewList.clear();
		llSkuList.removeAllViews();
		ProSkuPropsModel[] skuPropsModels = proDetailModel.getSkuProps();
		if (skuPropsModels != null && skuPropsModels.length > 0) {
			for (int i = 0; i < skuPropsModels.length; i++) {
				ProSkuPropsModel skuPropsModel = skuPropsModels[i];
				ProSkuItemNewView itemSkuView = new ProSkuItemNewView(context);
				// Each row reports selections back through selectSkuListener.
				itemSkuView.setSelectSkuListener(this);
				itemSkuView.setOperatottpeType(getOperatottpeType());
				itemSkuView.setData(skuPropsModel);
				// Single-value groups are remembered so that getSelectValue can still find the sku
				// if the user never taps them.
				if (skuPropsModel.getValues().length == 1) {
					tempSelectList.add(itemSkuView.getSelectSkuIdGroup());
				}

				proSkuItemViewList.add(itemSkuView);
				llSkuList.addView(itemSkuView);
			}

		} else {
			// With no spec groups the product counts as fully selected under sku id "0", priced by
			// operation type. setBtnState sets the limit tip again straight after this.
			isSelcetedFullSkuItem = true;
			selectValue.put(SELECTSKUNAMEGROUP, "");
			selectValue.put(SELECTSKUID, "0");
			if (operatottpeType == OPERATOTTPE_IMMEDIATE) {
				selectValue.put(SELECTSKUPRICE, proDetailModel.getGroupPrice());
			} else {
				selectValue.put(SELECTSKUPRICE, proDetailModel.getMemberPrice());
			}
			selectValue.put(SELECTSKUIDGRISPROMOTION, String.valueOf(proDetailModel.getIsPromotion()));
			setLimitTip(proDetailModel.getLimitQuantity());
		}
		// Window sizing. It is full width, and the height depends on the group count: on a
		// 1920-pixel-high display, two or more groups give 1440, one gives 1280, and none or a
		// null array give 960.
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = display.getWidth();
		if (skuPropsModels != null) {
			if (skuPropsModels.length > 1) {
				params.height = display.getHeight() * 3 / 4;
			} else if (skuPropsModels.length == 1) {
				params.height = display.getHeight() * 2 / 3;
			} else if (skuPropsModels.length == 0) {
				params.height = display.getHeight() / 2;
			}
		} else {
			params.height = display.getHeight() / 2;
		}
		this.getWindow().setAttributes(params);
	}

	/**
	 * 商品限购提示
	 * 
	 * @param limitNum
	 */
	private void setLimitTip(int limitNum) {
		// A zero or negative limit hides the tip. The value is stored either way.
		if (limitNum > 0) {
			tvLimitTip.setVisibility(View.VISIBLE);
			StringUtils2.setText(tvLimitTip, String.format("(商品限购%s件)", limitNum));
		} else {
			tvLimitTip.setVisibility(View.GONE);
		}
		this.limitNum = limitNum;
	}

	/**
	 * 解除广播
	 */
	public void unRegisterBroadCast() {
		// Each row unregisters its own receiver.
		if (proSkuItemViewList.size() > 0) {
			for (int i = 0; i < proSkuItemViewList.size(); i++) {
				proSkuItemViewList.get(i).unRegisterBroadCast();
			}
		}
	}

	/**
	 * 移除所有的skuitemView
	 */
	public void removeAllProSkuView() {
		llSkuList.removeAllViews();
		unRegisterBroadCast();
		proSkuItemViewList.clear();
	}

	private void refreshProSkuState() {
		// Broadcasts the "PROSKU_CHANGESKUSTATE" action through the context so registered
		// receivers can redraw.
		Intent intent = new Intent("PROSKU_CHANGESKUSTATE");
		context.sendBroadcast(intent);
	}

	private Map<String, String> getSelectValue() {
		// Collects names only from rows that have a selected id. This buffer is not written to the
		// map, so SELECTSKUNAMEGROUP keeps the value stored by validate.
		for (int i = 0; i < proSkuItemViewList.size(); i++) {
			if (!StringUtils2.isEmpty(proSkuItemViewList.get(i).getSelectSkuIdGroup())) {
				selectSkuNameGroup.append(proSkuItemViewList.get(i).getSelectSkuNameGroup() + ";");
			}
		}
		if (selectSkuNameGroup.length() > 0) {
			selectSkuNameGroup.deleteCharAt(selectSkuNameGroup.length() - 1);
		}
		// If no tap produced a sku id, matching against the single-value groups fills SELECTSKUID
		// only when those groups cover every spec group.
		if(StringUtils2.isEmpty(selectValue.get(SELECTSKUID))){
			getSelectProSkuIdInfoList(tempSelectList);
		}
		// The quantity is passed as the raw text of the field.
		selectValue.put(PRONNUM, etPronum.getText().toString());
		return selectValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_closeproskudialog:
			dismiss();
			break;
		case R.id.iv_subtractpronum:
			if (!StringUtils2.isEmpty(String.valueOf(etPronum.getText()))) {
				proNum = Integer.parseInt(String.valueOf(etPronum.getText()));
				// One is the minimum by tap; at 1 or 0 only a toast is shown. An empty field is
				// reset to "1".
				if (proNum == 1 || proNum == 0) {
					ToastUtil.showToast(context, "不能再减少了哦");
				} else {
					proNum--;
					StringUtils2.setText(etPronum, String.valueOf(proNum));
					etPronum.setSelection(etPronum.getText().length());
				}
			} else {
				StringUtils2.setText(etPronum, "1");
				etPronum.setSelection(etPronum.getText().length());
			}
			break;
		case R.id.iv_addpronum:
			if (!StringUtils2.isEmpty(String.valueOf(etPronum.getText()))) {
				proNum = Integer.parseInt(String.valueOf(etPronum.getText()));
				// validateProNum rejects and writes back the clamped value itself. For example,
				// with a limit of 3 and text "3", the candidate 4 fails and the field stays "3"
				// with a toast.
				proNum++;
				if (validateProNum(proNum)) {
					StringUtils2.setText(etPronum, String.valueOf(proNum));
					etPronum.setSelection(etPronum.getText().length());
				}
			} else {
				StringUtils2.setText(etPronum, "1");
				etPronum.setSelection(etPronum.getText().length());
			}
			break;
		case R.id.btn_addcart:
			if (!fastClickAvoider.isFastClick()) {
				if (iProSkuOperatorListener != null) {
					// validate runs before getSelectValue, so the joined spec names are already in
					// the map when the listener gets it. Nothing happens if no listener is set.
					if (validate()) {
						iProSkuOperatorListener.addCart(getSelectValue(), btnAddCart);
						this.dismiss();
					}
				}
			}
			break;
		case R.id.btn_bugnow:
			if (!fastClickAvoider.isFastClick()) {
				if (iProSkuOperatorListener != null) {
					if (validate()) {
						iProSkuOperatorListener.buyNow(getSelectValue(), btnBugNow);
						this.dismiss();
					}
				}
			}
			break;
		case R.id.iv_proimage:
			Intent intent=new Intent(context, ProSkuImagePreviewActivity.class);
			intent.putExtra("proDetailModel",proDetailModel);
			intent.putExtra("imageUrl",proImageUrl);
			// Passes the current image URL, which may be a sku picture set by showSkuPic, together
			// with the chosen value names.
			intent.putExtra("skuGroup",checkSelect());
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证商品数量
	 * 
	 * @param proNum
	 * @return
	 */
	private boolean validateProNum(int proNum) {
		// Stock is read from the displayed text, not from proStockNum. Each branch that rejects
		// also rewrites the field, which runs the watcher again.
		int stockNum = ConvertUtil.toInt(tvProStockNum.getText().toString());
		if (limitNum != 0) {
			// Trace: with limit 5, stock 2 and quantity 3, the quantity is within the limit but
			// over stock, so the field becomes "2". With limit 0, stock 10 and quantity 11, it
			// becomes "10".
			if (limitNum >= proNum) {
				if (proNum > stockNum) {
					etPronum.setText(String.valueOf(stockNum));
					etPronum.setSelection(etPronum.getText().length());
					ToastUtil.showToast(context, "数量超出范围");
					return false;
				}
			} else if (limitNum < proNum) {
				etPronum.setText(String.valueOf(limitNum));
				etPronum.setSelection(etPronum.getText().length());
				ToastUtil.showToast(context, "亲,该商品限购" + limitNum + "件哦");
				return false;
			}
		} else {
			if (proNum > stockNum) {
				etPronum.setText(String.valueOf(stockNum));
				etPronum.setSelection(etPronum.getText().length());
				ToastUtil.showToast(context, "数量超出范围");
				return false;
			}
		}
		return true;
	}

	@Override
	public void selectSkuListener(int state) {
		setSkuState(state);
	}

	private void setSkuState(int state) {
		// State 1 redraws the tip from the product limit and then sets limitNum to 0. Until a full
		// combination sets a limit again, only stock caps the quantity.
		if (state == 1) {
			if (operatottpeType == OPERATOTTPE_IMMEDIATE) {
				setLimitTip(proDetailModel.getGroupLimitQuantity());
			} else {
				setLimitTip(proDetailModel.getLimitQuantity());
			}
			limitNum = 0;
		}
		// Resets the selection flag and the stock sum before matching.
		isSelcetedFullSkuItem = false;
		proStockNum = 0;
		List<String> skuPropsGroup = new ArrayList<String>();
		List<Integer> pos = new ArrayList<Integer>();
		// Gathers the chosen value id of each row and that row's index.
		for (int i = 0; i < proSkuItemViewList.size(); i++) {
			if (!StringUtils2.isEmpty(proSkuItemViewList.get(i).getSelectSkuIdGroup())) {
				skuPropsGroup.add(proSkuItemViewList.get(i).getSelectSkuIdGroup());
				pos.add(i);
			}
		}
		int size = skuPropsGroup.size();
		// Sums stock into proStockNum and, if every group is chosen, stores the sku, price and
		// limit.
		List<ProSkuIdInfoModel> proSkuIdInfoModels = getSelectProSkuIdInfoList(skuPropsGroup);
		StringUtils2.setText(tvProStockNum, String.valueOf(proStockNum));
		// Any new selection resets the quantity to 1 and hides the cross-border notice.
		StringUtils2.setText(etPronum, "1");
		etPronum.setSelection(etPronum.getText().length());
		tvOverLimitAccount.setVisibility(View.GONE);
		setBuyNowEnable();
		// With every group chosen, or on state 0, each group is checked in turn. Group i's values
		// are shaded against the combinations that match the other rows' choices, so the user can
		// see which alternatives still have stock.
		if (size == proSkuItemViewList.size() || state == 0) {

			// 还差一个规格未选时只刷新状态
			if (state == 1 && size == proSkuItemViewList.size() - 1 && size!=1) {
				refreshProSkuState();
				return;
			}
			int sParam;
			for (int i = 0; i < proSkuItemViewList.size(); i++) {
				pos.clear();
				skuPropsGroup.clear();
				sParam = i;
				for (int k = 0; k < proSkuItemViewList.size(); k++) {
					if (k != sParam && !StringUtils2.isEmpty(proSkuItemViewList.get(k).getSelectSkuIdGroup())) {
						skuPropsGroup.add(proSkuItemViewList.get(k).getSelectSkuIdGroup());
						pos.add(k);
					}
				}
				setSkuItemState(pos, getSelectProSkuIdInfoList(skuPropsGroup));
			}
		} else {
			setSkuItemState(pos, proSkuIdInfoModels);
			showSkuPic(proDetailModel.getPicUrl());
		}
		refreshProSkuState();
	}

	/**
	 * 根据选择的sku, 更改其他sku组的状态
	 * 
	 * @param leadPos
	 *            引领的位置
	 * @param skuIdInfoModels
	 *            根据引领的位置，选中的的ProSkuIdInfoModel集合
	 */
	private void setSkuItemState(List<Integer> leadPos, List<ProSkuIdInfoModel> skuIdInfoModels) {
		// Only groups not in leadPos are updated.
		for (int pos = 0; pos < proDetailModel.getSkuProps().length; pos++) {
			if (!leadPos.contains(pos)) {
				ProSkuPropsModel.Value[] value = proDetailModel.getSkuProps()[pos].getValues();
				for (int j = 0; j < value.length; j++) {
					boolean isNoExist = true;
					for (int k = 0; k < skuIdInfoModels.size(); k++) {
						// contains here is a substring test on the combination's prop-group
						// string. A value counts as available only if some matched combination
						// holding it has quantity above zero.
						if (skuIdInfoModels.get(k).getProPpathIdMap().getSkuPropsGroup().contains(value[j].getValueId())
								&& skuIdInfoModels.get(k).getProSkuItemInfo().getQuantity() > 0) {
							isNoExist = false;
							break;
						}
					}
					if (isNoExist) {
						proSkuItemViewList.get(pos).updateGroupItem(j, 0);
					} else {
						// In group-buy mode, available values whose isGroupActivity is not "1" get
						// no update.
						if (operatottpeType == OPERATOTTPE_IMMEDIATE) {
							if (value[j].getIsGroupActivity().equals("1")) {
								proSkuItemViewList.get(pos).updateGroupItem(j, value[j].getStoreCount());
							}
						} else {
							proSkuItemViewList.get(pos).updateGroupItem(j, value[j].getStoreCount());
						}
					}
				}
			}
		}
	}

	/**
	 * 根据选择的sku规格数据，获得该商品的sku规格详细信息数据
	 * 
	 * @param skuPropsGroup
	 *            选择skuPropsGroup
	 * @return ProSkuIdInfoModelList
	 */
	private List<ProSkuIdInfoModel> getSelectProSkuIdInfoList(List<String> skuPropsGroup) {
		List<ProSkuIdInfoModel> proSkuItemList = new ArrayList<ProSkuIdInfoModel>();
		// A combination is kept when its prop-group string contains every selected id, so an empty
		// selection keeps all of them. proStockNum grows by each kept quantity.
		for (int i = 0; i < proSkuIdInfoList.size(); i++) {
			boolean isExist = true;
			for (int k = 0; k < skuPropsGroup.size(); k++) {
				if (!proSkuIdInfoList.get(i).getProPpathIdMap().getSkuPropsGroup().contains(skuPropsGroup.get(k))) {
					isExist = false;
					break;
				}
			}
			if (isExist) {
				proStockNum += proSkuIdInfoList.get(i).getProSkuItemInfo().getQuantity();
				Logger2.debug("库存数量", proStockNum + " ");
				proSkuItemList.add(proSkuIdInfoList.get(i));
				// A full selection stores the first matching combination and then stops the loop
				// with break.
				if (skuPropsGroup.size() == proDetailModel.getSkuProps().length) {
					isSelcetedFullSkuItem = true;
					selectValue.put(SELECTSKUID, proSkuIdInfoList.get(i).getSkuId());
					switch (operatottpeType) {
					case OPERATOTTPE_IMMEDIATE:
						selectValue.put(SELECTSKUPRICE, String.valueOf(proSkuIdInfoList.get(i).getProSkuItemInfo().getGroupPrice()));
						break;
					default:
						selectValue.put(SELECTSKUPRICE, String.valueOf(proSkuIdInfoList.get(i).getProSkuItemInfo().getMemberPrice()));
						break;
					}
					showSkuPic(proSkuIdInfoList.get(i).getProSkuItemInfo().getPicUrl());
					selectValue.put(SELECTSKUIDGROUP, proSkuIdInfoList.get(i).getProPpathIdMap().getSkuPropsGroup());
					selectValue.put(SELECTSKUIDGRISPROMOTION, String.valueOf(proSkuIdInfoList.get(i).getProSkuItemInfo().getIsPromotion()));
					if (businessType == STATUS_ZERO) {
						String levelName = proSkuIdInfoList.get(i).getProSkuItemInfo().getLevelName();
						int skuLimitNum = proSkuIdInfoList.get(i).getProSkuItemInfo().getLimitQuantity();
						// Group-buy limit rules: sku 2 with group 5 gives 2, sku 8 with group 5
						// gives 5, and sku 5 with group 5 changes nothing. A sku limit of zero or
						// less falls back to the group limit.
						if (operatottpeType == OPERATOTTPE_IMMEDIATE) {
							if (skuLimitNum > 0) {
								if (skuLimitNum < proDetailModel.getGroupLimitQuantity() || proDetailModel.getGroupLimitQuantity() == 0) {
									setLimitTip(skuLimitNum);
								} else {
									if (proDetailModel.getGroupLimitQuantity() != 0 && skuLimitNum > proDetailModel.getGroupLimitQuantity()) {
										setLimitTip(proDetailModel.getGroupLimitQuantity());
									}
								}
							} else {
								setLimitTip(proDetailModel.getGroupLimitQuantity());
							}
							StringUtils2.setText(tvCurrentPrice, proSkuIdInfoList.get(i).getProSkuItemInfo().getGroupPrice());
							if (!StringUtils2.isEqual(proSkuIdInfoList.get(i).getProSkuItemInfo().getGroupPrice(),
									proSkuIdInfoList.get(i).getProSkuItemInfo().getPrice())) {
								tvOriginalPrice.setVisibility(View.VISIBLE);
								StringUtils2.setText(tvOriginalPrice, "￥" + proSkuIdInfoList.get(i).getProSkuItemInfo().getPrice());
								showLevelLabel(levelName);
							} else {
								tvOriginalPrice.setVisibility(View.GONE);
							}
						} else {
							// Regular limit rules: sku 3 with product 0 gives 3, sku 3 with
							// product 5 gives 3, sku 7 with product 5 gives 5, and a sku limit of
							// zero or less gives the product limit.
							if (skuLimitNum > 0 && proDetailModel.getLimitQuantity() == 0) {
								setLimitTip(skuLimitNum);
							} else {
								if (skuLimitNum > 0 && skuLimitNum < proDetailModel.getLimitQuantity()) {
									setLimitTip(skuLimitNum);
								} else {
									setLimitTip(proDetailModel.getLimitQuantity());
								}
							}
							StringUtils2.setText(tvCurrentPrice, proSkuIdInfoList.get(i).getProSkuItemInfo().getMemberPrice());
							if (!StringUtils2.isEqual(proSkuIdInfoList.get(i).getProSkuItemInfo().getMemberPrice(),
									proSkuIdInfoList.get(i).getProSkuItemInfo().getPrice())) {
								tvOriginalPrice.setVisibility(View.VISIBLE);
								StringUtils2.setText(tvOriginalPrice, "￥" + proSkuIdInfoList.get(i).getProSkuItemInfo().getPrice());
								showLevelLabel(levelName);
							} else {
								tvOriginalPrice.setVisibility(View.GONE);
							}
						}
					}
					break;
				}
			}
		}
		return proSkuItemList;
	}

	/**
	 * 对ProPpathIdMapList和ProSkuItemInfoList归类，取出SKUId相同的部分 组合成ProSkuIdInfoModel数据
	 * 
	 * @return ProSkuIdInfoModelList
	 */
	private List<ProSkuIdInfoModel> getProSkuIdInfo() {
		// An inner join on sku id. Each path entry takes the first item info with the same id, and
		// path entries with no match are dropped.
		List<ProSkuIdInfoModel> prosKuIdInfoList = new ArrayList<ProSkuIdInfoModel>();
		if (proPpathIdMapList != null) {
			if (proPpathIdMapList.length > 0) {
				for (int i = 0; i < proPpathIdMapList.length; i++) {
					for (int j = 0; j < proSkuItemInfoList.length; j++) {
						if (StringUtils2.isEqual(proPpathIdMapList[i].getSkuId(), proSkuItemInfoList[j].getSkuId())) {
							ProSkuIdInfoModel proSkuIdInfoModel = new ProSkuIdInfoModel();
							proSkuIdInfoModel.setSkuId(proPpathIdMapList[i].getSkuId());
							proSkuIdInfoModel.setProSkuItemInfo(proSkuItemInfoList[j]);
							proSkuIdInfoModel.setProPpathIdMap(proPpathIdMapList[i]);
							prosKuIdInfoList.add(proSkuIdInfoModel);
							break;
						}
					}
				}
			}
		}
		return prosKuIdInfoList;
	}

	/**
	 * Greys out and disables both buttons.
	 */
	private void setBuyNowUnEnable() {
		btnBugNow.setBackgroundColor(context.getResources().getColor(R.color.light_text_color));
		btnBugNow.setEnabled(false);
		btnAddCart.setBackgroundColor(context.getResources().getColor(R.color.light_text_color));
		btnAddCart.setEnabled(false);
	}

	private void setBuyNowEnable() {
		// Returns early when the product status is not 0, so off-shelf, sold-out and
		// pre-sale-ended buttons stay disabled even when quantity edits try to enable them.
		if (proDetailModel != null && proDetailModel.getProStatus() != 0) {
			return;
		}
		btnBugNow.setBackgroundColor(context.getResources().getColor(R.color.main_color));
		btnBugNow.setEnabled(true);
		btnAddCart.setBackgroundColor(Color.parseColor("#ffa72d"));
		btnAddCart.setEnabled(true);
	}

	// 海关规定多件的总计不能超
	private void validateMaxCrossBorderProductAmount() {
		// Applies only to cross-border products with a positive maximum and a full selection. For
		// example, a price of 120 with quantity 3 gives 360, which is over a maximum of 300, so
		// both buttons are disabled and the notice is shown. A quantity of 1 is always allowed.
		double maxCrossValue = ConvertUtil.toDouble(proDetailModel.getMaxCrossBorderProductAmount());
		if (proDetailModel.getIsCrossBorderProduct() == 1 && maxCrossValue > 0 && isSelcetedFullSkuItem) {
			proNum = Integer.parseInt(String.valueOf(etPronum.getText()));
			// The unit price comes from the displayed current price text.
			double currentPrice = ConvertUtil.toDouble(tvCurrentPrice.getText().toString());
			if (proNum > 1) {
				if (currentPrice * proNum > maxCrossValue) {
					setBuyNowUnEnable();
					tvOverLimitAccount.setVisibility(View.VISIBLE);
				} else {
					setBuyNowEnable();
					tvOverLimitAccount.setVisibility(View.GONE);
				}
			} else {
				setBuyNowEnable();
				tvOverLimitAccount.setVisibility(View.GONE);
			}
		}
	}

	public boolean validate() {
		// In group-buy mode, a row that reports a new sku closes the dialog and blocks
		// confirmation without a toast.
		if (operatottpeType == OPERATOTTPE_IMMEDIATE) {
			boolean newSkuState = false;
			if (proSkuItemViewList != null && proSkuItemViewList.size() > 0) {
				for (int i = 0; i < proSkuItemViewList.size(); i++) {
					newSkuState = proSkuItemViewList.get(i).isHasNewSku();
				}
			}
			if (newSkuState) {
				this.dismiss();
				return false;
			}
		}
		selectSkuNameGroup.setLength(0);
		if (proSkuItemViewList != null && proSkuItemViewList.size() > 0) {
			// The first row with nothing chosen raises a "请选择" toast with its category name.
			// Otherwise the names are joined as "a;b" into SELECTSKUNAMEGROUP. With no rows the
			// method returns true at once.
			for (int i = 0; i < proSkuItemViewList.size(); i++) {
				if (StringUtils2.isEmpty(proSkuItemViewList.get(i).getSelectSkuNameGroup())) {
					ToastUtil.showToast(context, "请选择" + proSkuItemViewList.get(i).getSkuCategoryName());
					return false;
				} else {
					selectSkuNameGroup.append(proSkuItemViewList.get(i).getSelectSkuNameGroup() + ";");
				}
			}
			if (selectSkuNameGroup.length() > 0) {
				selectSkuNameGroup.deleteCharAt(selectSkuNameGroup.length() - 1);
				selectValue.put(SELECTSKUNAMEGROUP, selectSkuNameGroup.toString());
			}
		}
		return true;
	}

	public void setIProSkuOperatorListener(IProSkuOperatorListener iProSkuOperatorListener) {
		this.iProSkuOperatorListener = iProSkuOperatorListener;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// An empty field becomes "1" silently, while "0" becomes "1" with an out-of-range toast.
		// Both then try to re-enable the buttons.
		if (StringUtils2.isEmpty(String.valueOf(etPronum.getText()))) {
			etPronum.setText("1");
			etPronum.setSelection(etPronum.getText().length());
			setBuyNowEnable();
		} else {
			if (StringUtils2.isEqual(String.valueOf(etPronum.getText()), "0")) {
				etPronum.setText("1");
				etPronum.setSelection(etPronum.getText().length());
				ToastUtil.showToast(context, "数量超出范围");
				setBuyNowEnable();
			}
		}
	}

	public int getOperatottpeType() {
		return operatottpeType;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void showLevelLabel(String levelName) {
		// Group-buy mode always shows the fixed group-buy label. Otherwise the level name is shown
		// only when it is present and the product is on promotion.
		if (operatottpeType == OPERATOTTPE_IMMEDIATE) {
			tvActivityLabel.setVisibility(View.VISIBLE);
			tvActivityLabel.setText("拼团特惠");
		} else {
			if (!StringUtils2.isEmpty(levelName) && proDetailModel.getIsPromotion() == 1) {
				StringUtils2.setText(tvActivityLabel, levelName);
				tvActivityLabel.setVisibility(View.VISIBLE);
			} else {
				tvActivityLabel.setVisibility(View.GONE);
			}
		}
	}

	private void showSkuPic(String skuPicUrl) {
		// Falls back to the product picture when the sku has none. proImageUrl is what the image
		// preview opens.
		if (!StringUtils2.isEmpty(skuPicUrl)) {
			proImageUrl = skuPicUrl;
		} else {
			proImageUrl = proDetailModel.getPicUrl();
		}
		ImageLoader.getInstance().displayImage(proImageUrl, this.ivProImage);
	}
	private String  checkSelect(){
		StringBuilder stringBuilder=new StringBuilder();
		if (proSkuItemViewList!=null&&proSkuItemViewList.size()>0){
			for (int i=0;i<proSkuItemViewList.size();i++){
				if (!StringUtils2.isEmpty(proSkuItemViewList.get(i).getSelectSkuNameGroup())){
					// Takes the text after the first ':' of each chosen name. For example
					// "Color:Red" and "Size:M" give "Red,M".
					stringBuilder.append(proSkuItemViewList.get(i).getSelectSkuNameGroup().split(":")[1]+",");
				}
			}
			if (stringBuilder.length()>0){
				stringBuilder.deleteCharAt(stringBuilder.length()-1);
			}
		}
		return stringBuilder.toString();
	}

	private void initPrice(String orginPrice, String skuPrice) {
		// The struck-through price always shows proDetailModel.getPrice(); the promotion label is
		// also shown when the product is on promotion.
		if (!StringUtils2.isEqual(skuPrice, orginPrice)) {
			tvOriginalPrice.setVisibility(View.VISIBLE);
			StringUtils2.setText(tvOriginalPrice, "￥" + proDetailModel.getPrice());
			tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			if (proDetailModel.getIsPromotion() == 1) {
				StringUtils2.setText(tvActivityLabel, proDetailModel.getLevelName());
				tvActivityLabel.setVisibility(View.VISIBLE);
			}
		}else {
			tvOriginalPrice.setVisibility(View.GONE);
		}
	}
}
