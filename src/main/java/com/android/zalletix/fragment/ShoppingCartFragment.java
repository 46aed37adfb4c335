/*
 * Shows the customer's cart for one business and store in a pull-to-refresh list, in one of two
 * modes chosen by the server's cross-border flag. In mode 0 each row is one goods item, and a
 * shared bottom bar sums the checked rows and settles or deletes them. In any other mode each row
 * is a trade-type group with its own nested goods list, check-all box and settle button, and the
 * checked ids are kept per trade type in hmCheckedIdList. onDataPrepare sends that selection with
 * each cart request, and the callback resets state, splits items into normal and disabled lists
 * and fills the adapter. Quantity, delete and settle actions call the cart API, then reload
 * through getData(true) or a REFRESH_SHOPPING_CART broadcast that this fragment receives itself.
 * getSelectItem fills goodSettleList, which the tariff check and the order-check parameters read,
 * so it must run before submitShoppingCartCalc.
 */
package com.android.zalletix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ShoppingCartActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.ShoppingCartCouponModel;
import com.android.zalletix.model.ShoppingCartGoodsInfoModel;
import com.android.zalletix.model.ShoppingCartModel;
import com.android.zalletix.model.ShoppingCartStoreInfoModel;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.ConfirmDialog;
import com.android.zalletix.widget.ConfirmOrTipDialog;
import com.android.zalletix.widget.ConfirmOrTipDialog.EnumDialogType;
import com.android.zalletix.widget.ShopCartDisabledProDialog;
import com.android.zalletix.widget.ShopCartDisabledProDialog.ISureListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.base.U1CityAdapter.OnGetViewListener;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyListView;
import com.sylarix.module.widget.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseAbsFragment<PullToRefreshListView> implements OnClickListener{
	/**
	 * Log tag used by clearDisabledGoods and DisableGoodsAdapter.
	 */
	public String TAG = ShoppingCartFragment.class.getSimpleName();
	
	/**
	 * Trade-type codes compared with getCartItemTradeType(): FIVE marks a group of disabled goods
	 * in both modes, ONE hides every tax view in a grouped row, TWO to FOUR show the tax amount,
	 * and THREE shows the tax label that has no tip listener.
	 */
	private static final int CARTITEMTRADETPE_ONE = 0;
	private static final int CARTITEMTRADETPE_TWO = 1;
	private static final int CARTITEMTRADETPE_THREE = 2;
	private static final int CARTITEMTRADETPE_FOUR = 3;
	private static final int CARTITEMTRADETPE_FIVE = 4;

	/**
	 * Edit/done toggle in the top bar; hidden when the response has no rows to show.
	 */
	private TextView rightTv;
	private RelativeLayout emptyViewRl;		// 空布局
	
	private View headView;					// 头布局
	private LinearLayout llytShoppingCartHead;		// 头布局-购物车
	private LinearLayout llytCrossborderShoppingCartHead;		// 头布局-购物车
	
	private TextView tv_tariff_text;
	private TextView shopNameTv;			// 头布局-店铺名称
	
	private LinearLayout llytNoTariffOperation;
	private CheckBox fullCheckedCb;			// 全选
	private TextView totalGoodsPriceTv;		// 总价
	private LinearLayout totalGoodsPriceLL;		// 总价布局
	private TextView shoppingCartBtn;		// 结算
	private LinearLayout shoppingCartLayoutLL;		// 购物车布局
	
	private View footView;					// 脚布局
	private ExactlyListView disableGoodsListView;	// 失效商品
	private DisableGoodsAdapter disableGoodsAdapter;
	private TextView clearDisableGoodsTv;	// 清空失效商品
	
	/**
	 * Switches goods rows to the quantity editor and every settle button to delete; flipped only
	 * by the tv_rightBtn click.
	 */
	private boolean isEdit = false;			// 编辑布局标识
	private boolean isFullChecked = false;	// 全选标识
	private DisplayImageOptions goodsOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
	private LoadingDialog loadingDialog;
	/**
	 * Sum of memberPrice × itemNum over checked rows, recomputed by setCheckChange in mode 0.
	 */
	private double totalGoodsPrice = 0;
	/**
	 * Two-decimal formatter for totals and for the server's amounts, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	
	/**
	 * Refilled on every getSelectItem call; read by the settle-time tariff check and by
	 * getOrderCheckH5Params.
	 */
	private List<ShoppingCartGoodsInfoModel> goodSettleList = new ArrayList<ShoppingCartGoodsInfoModel>();		// 勾选需要结算的商品
	/**
	 * Filled only in mode 0, by flattening every group that is not trade type FIVE; cleared in
	 * resetParams.
	 */
	private List<ShoppingCartGoodsInfoModel> cartItemList = new ArrayList<ShoppingCartGoodsInfoModel>();		// 正常状态的商品
	/**
	 * Goods from trade-type FIVE groups, shown in the footer list and deleted together by
	 * clearDisabledGoods; cleared on every response.
	 */
	List<ShoppingCartGoodsInfoModel> disableCartItemList = new ArrayList<ShoppingCartGoodsInfoModel>();		// 失效状态的商品
	
	/**
	 * Stored by onDataPrepare and handed to executeOnLoadDataSuccess when the response arrives.
	 */
	private boolean isDrawDown;				// 是否是下拉刷新
	private int itemCheckedCount;
	
	/**
	 * Quantity requested by the latest plus or minus click.
	 */
	private int itemNum;
	/**
	 * Set false after the first cart is shown, so onResume reloads only on later resumes.
	 */
	private boolean isFirstLoading = true;	// 是否是第一次加载
	/**
	 * Sum of itemSaveAmount × itemNum over checked rows in mode 0.
	 */
	private double saveUpTotalPrice = 0.0;
	
	/**
	 * Taken from intent extras in initView, with fallbacks; both are sent on every cart request.
	 */
	private String businessId;
	private String storeId;
	
	/**
	 * 0 selects the per-goods layout; any other value selects the grouped layout. onGetView,
	 * onClick, setCheckChange and resetParams all branch on it.
	 */
	private int isCrossBorderBusiness;
	private TextView tvSaveUpTotalPrice;
	/**
	 * Built on the first tax-label click and reused for later clicks.
	 */
	private ConfirmOrTipDialog confirmOrTipDialog;
	/**
	 * Kept as two-decimal strings; the "0" default means no exemption threshold, since every tip
	 * and the tariff check require a value above 0.
	 */
	private String maxCrossBorderProductAmount = "0";
	private String exemptionAmount = "0";
	private ConfirmDialog overTariffTipDialog;
	/**
	 * Set by a group's settle click before submitShoppingCartCalc runs and read in its success
	 * callback to decide whether the tax warning dialog comes first.
	 */
	private boolean isShowOverTariffTip = false;
	/**
	 * Checked itemCartIds per trade type for the grouped mode. Each group row's check boxes write
	 * into the list for its type, the list is sent with every cart request so the selection
	 * survives reloads, deletes prune it, and confirming a settlement-error dialog clears it.
	 */
	private Map<Integer,List<String>> hmCheckedIdList = new HashMap<Integer, List<String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The filter is handed to the base class, which delivers matching broadcasts to
		// onReceiveBroadCast; deleteShoppingCartItem sends this action to force a reload.
		super.setIntentFilter(new IntentFilter(){{
			this.addAction("REFRESH_SHOPPING_CART");
		}});

		return super.onCreateView(inflater, container, R.layout.fragment_shopping_cart, false, true);
	}

	@Override
	public void initView() {
		super.initView();

		// Ids come from the hosting activity's intent; a missing businessId falls back to the
		// customer's guide model and a missing storeId to the current store saved in app settings.
		Intent intent = getActivity().getIntent();		// 获取Intent
		businessId = intent.getStringExtra("businessId");// 获取商家id
		storeId = intent.getStringExtra("storeId");// 获取门店id
		if(StringUtils2.isEmpty(businessId)){
			businessId = CustomerSession.customer.getGuideModel().getBusinessId();
		}
		if(StringUtils2.isEmpty(storeId)){
			storeId=""+AppSettings.getCurrentStoreId(getActivity());
		}
		initTopBar();		// 初始化头布局

		headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_head, null);		// 实例化头布局视图
		llytShoppingCartHead = (LinearLayout) headView.findViewById(R.id.ll_shopping_cart_head_shop);		// 实例化头布局-购物车
		llytCrossborderShoppingCartHead = (LinearLayout) headView.findViewById(R.id.llyt_shopping_cart_head_crossborder);	// 实例化头布局-购物车
		tv_tariff_text = (TextView) headView.findViewById(R.id.tv_tariff_text);	// 实例化头布局-购物车
		
		// The header holds the business name row and the cross-border tax tip, so it scrolls with
		// the rows.
		pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView, null, true);

		shopNameTv = (TextView) headView.findViewById(R.id.tv_shop_name);		// 实例化头布局-店铺名称

		// The footer holds the disabled-goods list and stays hidden until a response has disabled
		// items.
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_disabled_goods, null);	// 实例化脚布局视图
		pullToRefreshAdapterViewBase.getRefreshableView().addFooterView(footView);
		footView.setVisibility(View.GONE);

		disableGoodsListView = (ExactlyListView) footView.findViewById(R.id.elv_disabled_goods);	// 实例化失效商品列表
		disableGoodsAdapter = new DisableGoodsAdapter();		// 实例化失效商品适配器
		disableGoodsListView.setAdapter(disableGoodsAdapter);
		disableGoodsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight into disableCartItemList because the inner list has no
				// header rows.
				ShoppingCartGoodsInfoModel disModel = disableCartItemList.get(position);

				PageNavigator.openProductDetail((BaseActivity) getActivity(), ConvertUtil.toInt(disModel.getLocalItemId()),ConvertUtil.toInt(disModel.getItemType()));
			}
		});
		clearDisableGoodsTv = (TextView) footView.findViewById(R.id.tv_clear_disable_goods);		// 清空失效商品

		setFooter(new LinearLayout(getActivity()));
		initAdapter();			// 初始化适配器
		llytNoTariffOperation = (LinearLayout) findViewById(R.id.llytNoTariffOperation);
		fullCheckedCb = (CheckBox) findViewById(R.id.cb_full_checked);		// 实例化全选按钮

		totalGoodsPriceTv = (TextView) findViewById(R.id.tv_total_goods_price);	// 实例化合计金额显示字段

		// Starts the total at zero until the first response or check change recalculates it.
		totalGoodsPriceTv.setText(Html.fromHtml("合计：" + "<font color='#ff5252'><B>￥0.00</B></font>"));
		totalGoodsPriceLL = (LinearLayout) findViewById(R.id.ll_total_goods_price);		// 实例化合计布局

		shoppingCartBtn = (TextView) findViewById(R.id.tv_shopping_cart_btn);	// 实例化结算按钮
		shoppingCartBtn.setOnClickListener(this);							// 注册结算按钮点击事件

		shoppingCartLayoutLL = (LinearLayout) findViewById(R.id.ll_shopping_cart_layout);		// 实例化购物车布局
		
		findViewById(R.id.to_go).setOnClickListener(this);
		// The same to_go view is the list's empty view and a button that leads back to the home
		// screen.
		pullToRefreshAdapterViewBase.setEmptyView(findViewById(R.id.to_go));
		
		tvSaveUpTotalPrice = (TextView) findViewById(R.id.tvSaveUpTotalPrice);

		loadingDialog = new LoadingDialog(getActivity());
		setListener();			// 设置监听
	}

	/**
	 * *初始化头布局
	 */
	private void initTopBar() {
		// Back is visible only when the fragment sits in ShoppingCartActivity; INVISIBLE keeps its
		// space in other hosts.
		TextView titleTv = (TextView) findViewById(R.id.tv_title);	// 标题
		titleTv.setText("购物车");
		titleTv.setTextSize(20);
		ImageButton backBtn =  (ImageButton) findViewById(R.id.ibt_back);		// 返回按钮
		if (getActivity() instanceof ShoppingCartActivity) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			backBtn.setVisibility(View.INVISIBLE);
		}
		backBtn.setOnClickListener(this);
		
		rightTv = (TextView) findViewById(R.id.tv_rightBtn);		// 完成按钮
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText("编辑");
		rightTv.setTextSize(14);
	}

	private void setListener() {
		findViewById(R.id.ibt_back).setOnClickListener(this);
		findViewById(R.id.tv_rightBtn).setOnClickListener(this);
		clearDisableGoodsTv.setOnClickListener(this);			// 清空失效商品
		findViewById(R.id.ll_full_checked).setOnClickListener(this);
		pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
		llytShoppingCartHead.setOnClickListener(this);
	}

	@Override
	protected void onDataPrepare(boolean isDrawDown) {
		// Without a ready customer no request is sent, so the list keeps whatever it had.
		if (!CustomerSession.isCustomerReady()) {
			return;
		}

		this.isDrawDown = isDrawDown;
		// Sends the per-trade-type selection JSON so the cart comes back computed for the ids
		// already checked.
		EasySupportClient
.getInstance().getNewCartItemList(String.valueOf(CustomerSession.customer.getCustomerId()), this.businessId, storeId, getCheckedItemCartIdsJson(), mStandardCallback);
	}

	/**
	 * 购物车接口回调
	 */
	ResponseCallback mStandardCallback = new ResponseCallback(this, true,true) {
		@Override
		public void onResult(ApiResponse response) {
			// Reset must come first because setShoppingCartData appends into cartItemList and
			// disableCartItemList; skipping it would duplicate every row on reload.
			resetParams();
			ShoppingCartModel shoppingCartModel = new JsonArrayParser<ShoppingCartModel>().parseObject(response.getResult(), ShoppingCartModel.class);

			setShoppingCartData(shoppingCartModel);			// 设置购物车数据
		}

		@Override
		public void onError(int code) {

		}

		@Override
		public void onError(ApiResponse response) {
			// Ends the refresh state so the list stops showing progress after a failed load.
			executeOnLoadFinish();
		}
	};

	/**
	 * *设置购物车数据
	 * 
	 * @param shoppingCartModel
	 */
	private void setShoppingCartData(ShoppingCartModel shoppingCartModel) {
		// A null model leaves the current rows and visibility untouched.
		if (shoppingCartModel == null) {
			return;
		}

		int size = 0;		// 记录购物车项的个数
		List<ShoppingCartStoreInfoModel> itemList = ArrayUtils.toList(shoppingCartModel.getShoppingCartList());
		itemList = ArrayUtils.nonNull(itemList);
		isCrossBorderBusiness = shoppingCartModel.getIsCrossBorderBusiness();
		// Mode 0 shows the shop header and the shared total bar; rows are single goods.
		if (isCrossBorderBusiness == 0) {
			llytShoppingCartHead.setVisibility(View.VISIBLE);
			llytCrossborderShoppingCartHead.setVisibility(View.GONE);

			// 设置头布局商家名称
			StringUtils2.setText(shopNameTv,shoppingCartModel.getBusinessName());
			llytNoTariffOperation.setVisibility(View.VISIBLE);
			// Groups are flattened: trade type FIVE goes to the disabled footer, every other
			// group's goods become rows.
			for (ShoppingCartStoreInfoModel model : itemList) {
				if (model.getCartItemTradeType() == CARTITEMTRADETPE_FIVE) {
					disableCartItemList.addAll(model.getCartItemList());
				}else {
					cartItemList.addAll(model.getCartItemList());
				}
			}
			
			// size counts normal goods and decides below whether the edit button and bottom bar
			// show.
			size = cartItemList.size();
			if (disableCartItemList.size()>0||cartItemList.size()>0) {
				setShowHeadViewOrFootView(true);
			}else {
				setShowHeadViewOrFootView(false);
			}
			
			executeOnLoadDataSuccess(cartItemList, size, isDrawDown);
		}else {
			// Grouped mode hides the shared bar; each group row carries its own settle controls.
			llytNoTariffOperation.setVisibility(View.GONE);
			// Double.parseDouble throws on a missing or non-numeric amount; a value of "50"
			// becomes "50.00".
			exemptionAmount = df.format(Double.parseDouble(shoppingCartModel.getExemptionAmount()));
			// The header tip shows only for a positive threshold, e.g. "50.00" reads as tax ≤50.00
			// is exempt.
			if (ConvertUtil.toDouble(exemptionAmount)>0) {
				tv_tariff_text.setText(String.format("保税区内商品若订单税费≤%s元则免征", exemptionAmount));
				llytCrossborderShoppingCartHead.setVisibility(View.VISIBLE);
			}
			maxCrossBorderProductAmount = df.format(Double.parseDouble(shoppingCartModel.getMaxCrossBorderProductAmount()));

			llytShoppingCartHead.setVisibility(View.GONE);
			// Only non-disabled groups that contain goods become rows; empty groups are skipped.
			List<ShoppingCartStoreInfoModel> tempList = new ArrayList<ShoppingCartStoreInfoModel>();
			for (ShoppingCartStoreInfoModel model : itemList) {
				if (model.getCartItemTradeType() == CARTITEMTRADETPE_FIVE) {
					disableCartItemList.addAll(model.getCartItemList());
				}else {
					if (ArrayUtils.isEmpty(model.getCartItemList())) {
						continue;
					}
					tempList.add(model);
				}
			}
			
			
			// size counts every group the server returned, including trade type FIVE and empty
			// groups.
			size = itemList.size();
			if (disableCartItemList.size()>0||cartItemList.size()>0) {
				setShowHeadViewOrFootView(true);
			}else {
				setShowHeadViewOrFootView(false);
			}

			// Rows in this mode are ShoppingCartStoreInfoModel objects, which onGetView casts
			// back.
			executeOnLoadDataSuccess(tempList, tempList.size(), isDrawDown);

			// 发送广播刷新购物车小红点
			Intent intent2 = new Intent();
			intent2.setAction("ACTION_REFRESH_SHOP_CAR_NUM");
			getActivity().sendBroadcast(intent2);
		}
		// With nothing to show, the edit button and bottom bar disappear.
		if(size > 0){
			rightTv.setVisibility(View.VISIBLE);
			shoppingCartLayoutLL.setVisibility(View.VISIBLE);
		}else {
			rightTv.setVisibility(View.GONE);
			shoppingCartLayoutLL.setVisibility(View.GONE);
		}

		if(disableCartItemList.size() > 0){
			footView.setVisibility(View.VISIBLE);
		} else {
			footView.setVisibility(View.GONE);
		}

		// Both adapters rebind because the footer list and the main list read the fields filled
		// above.
		disableGoodsAdapter.notifyDataSetChanged();
		getAdapter().notifyDataSetChanged();

		// Marks the first load as done for onResume.
		isFirstLoading = false;
	}

	/**
	 * 生成已勾选购物车ID的JSON
	 */
	private String getCheckedItemCartIdsJson() {
		// Builds the JSON by hand. Example: ids a and b give {"ItemCartIds":
		// [{"itemCartId":"a"},{"itemCartId":"b"}]}. A comma separates every id after the first,
		// across all trade-type lists. Ids are inserted
		// without escaping.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{ \"ItemCartIds\": [");
		
		// With no selection the result is { "ItemCartIds": []}, so the request always carries the
		// key.
		if (hmCheckedIdList != null && hmCheckedIdList.size() > 0) {
			Set<Entry<Integer,List<String>>> entrySet = hmCheckedIdList.entrySet();
			for (Entry<Integer, List<String>> entry : entrySet) {
				List<String> list = entry.getValue();
				if (!ArrayUtils.isEmpty(list)) {
					for (int i = 0; i < list.size(); i++) {
						if (buffer.charAt(buffer.length() - 1) == '[') {
							buffer.append(String.format("{\"itemCartId\":\"%s\"}",list.get(i)));
						}else {
							buffer.append(String.format(",{\"itemCartId\":\"%s\"}",list.get(i)));
						}
					}
				}
			}
		}
		buffer.append("]}");
		return buffer.toString();
	}
	
	/**
	 * 移除结算时生成的hm
	 * @param checkedIds
	 */
	private void removeCheckedId(String checkedIds){
		if (hmCheckedIdList != null && hmCheckedIdList.size() > 0) {
			Set<Entry<Integer,List<String>>> entrySet = hmCheckedIdList.entrySet();
			for (Entry<Integer, List<String>> entry : entrySet) {
				List<String> list = entry.getValue();
				List<String> newList = new ArrayList<String>();
				if (!ArrayUtils.isEmpty(list)) {
					for (int i = 0; i < list.size(); i++) {
						if (!checkedIds.contains(list.get(i))) {
							newList.add(list.get(i));
						}
					}
				}
				entry.setValue(newList);
			}
		}
	}

	/**
	 * *填充List到Adapter*
	 */
	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		// Mode 0 rows are goods items; grouped rows inflate the store layout and bind one
		// trade-type group.
		if (isCrossBorderBusiness == 0) {
			convertView = getGoodsItemView(convertView, (ShoppingCartGoodsInfoModel) adapter.getItem(position));
		}else {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_store, null);
			}
			final ShoppingCartStoreInfoModel storeInfo = (ShoppingCartStoreInfoModel) adapter.getItem(position);
			 if (storeInfo !=null) {
				 final CheckBox checkAll = ViewHolderUtil.get(convertView, R.id.checkBox);
				 TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
				 ExactlyListView lvSubItem = ViewHolderUtil.get(convertView, R.id.listItem);
				 TextView tvTotalProPriceLable = ViewHolderUtil.get(convertView, R.id.tvTotalProPriceLable);
				 final TextView tvTariffTip = ViewHolderUtil.get(convertView, R.id.tvTariffTip);
				 LinearLayout llytLable = ViewHolderUtil.get(convertView, R.id.llytLable);
				 LinearLayout linearLayout = ViewHolderUtil.get(convertView, R.id.linearLayout);

				 final TextView tvTariffLable = ViewHolderUtil.get(convertView, R.id.tvTariffLable);
				 final TextView tvTariffLableNotDrable = ViewHolderUtil.get(convertView, R.id.tvTariffLableNotDrable);
				 final TextView tvBondedTip = ViewHolderUtil.get(convertView, R.id.tvBondedTip);
				 final TextView tvSettlement = ViewHolderUtil.get(convertView, R.id.tvSettlement);
				 TextView tvTotalPrice = ViewHolderUtil.get(convertView, R.id.tvTotalPrice);
				 final TextView tvTariff = ViewHolderUtil.get(convertView, R.id.tvTariff);
				 final TextView tvTotalProPrice = ViewHolderUtil.get(convertView, R.id.tvTotalProPrice);
				 TextView tvSelectProNum = ViewHolderUtil.get(convertView, R.id.tvSelectProNum);
				 // Shows the server's item count for the group.
				 StringUtils2.setText(tvSelectProNum, String.format("已选%s件商品", storeInfo.getItemTotalNum()));
				 
				 // The list is created once per trade type and the same object is captured by the
				 // listeners below, so their changes land in hmCheckedIdList.
				 if (!hmCheckedIdList.containsKey(storeInfo.getCartItemTradeType())) {
					 hmCheckedIdList.put(storeInfo.getCartItemTradeType(), new ArrayList<String>());
				 }
				 final List<String> checkedIds =  hmCheckedIdList.get(storeInfo.getCartItemTradeType());
				 // A group with no checked ids cannot settle or delete.
				 if (checkedIds.size() == 0) {
					 setSettlementStatus(tvSettlement, false);
				 }else {
					 setSettlementStatus(tvSettlement, true);
				 }
				 
				 // Edit mode hides prices and tips and turns the settle button into delete, still
				 // routed through settlement.
				 if (isEdit) {
					 tvSettlement.setText("删除");
					 llytLable.setVisibility(View.GONE);
					 linearLayout.setVisibility(View.GONE);
					 tvBondedTip.setVisibility(View.GONE);
				 }else {
					 llytLable.setVisibility(View.VISIBLE);
					 linearLayout.setVisibility(View.VISIBLE);
					 tvSettlement.setText("去结算");
					 StringUtils2.setText(tvTitle, storeInfo.getCartItemTradeTypeTitle());
					 StringUtils2.setText(tvTotalPrice, "￥" + storeInfo.getTotalAmount());
					 // A non-empty buyMultiItemTips disables settling for the group even when
					 // goods are checked.
					 if (!StringUtils2.isEmpty(storeInfo.getBuyMultiItemTips())) {
						 tvBondedTip.setVisibility(View.VISIBLE);
						 tvBondedTip.setText(storeInfo.getBuyMultiItemTips());
						 setSettlementStatus(tvSettlement, false);
					 }else {
						 tvBondedTip.setVisibility(View.GONE);
					 }
					 
					 // Tax views depend on trade type; unknown types leave the views as the
					 // recycled layout had them.
					 switch (storeInfo.getCartItemTradeType()) {
					 case CARTITEMTRADETPE_ONE:
						 tvTariffTip.setVisibility(View.GONE);
						 tvTariffLable.setVisibility(View.GONE);
						 tvTariffLableNotDrable.setVisibility(View.GONE);
						 tvTariff.setVisibility(View.GONE);
						 tvBondedTip.setVisibility(View.GONE);

						 tvTotalProPriceLable.setVisibility(View.GONE);
						 tvTotalProPrice.setVisibility(View.GONE);
						 break;
					 case CARTITEMTRADETPE_TWO:
					 case CARTITEMTRADETPE_THREE:
					 case CARTITEMTRADETPE_FOUR:
						 StringUtils2.setText(tvTariff, "￥" + storeInfo.getTaxAmount());
						 StringUtils2.setText(tvTotalProPrice, "￥" + storeInfo.getItemTotalAmount());
						 tvTariff.setVisibility(View.VISIBLE);

						 tvTariffLable.setOnClickListener(new OnClickListener() {

							 @Override
							 public void onClick(View arg0) {

								 if (!StringUtils2.isEmpty(storeInfo.getTaxTips())) {
									 // The dialog is built with the first clicked group's tip and
									 // shown again on later clicks.
									 if (confirmOrTipDialog == null) {
										 confirmOrTipDialog = new ConfirmOrTipDialog(getActivity(), EnumDialogType.TIP);
										 confirmOrTipDialog.setTipContent(storeInfo.getTaxTips());
									 }
									 confirmOrTipDialog.show();
								 }
							 }
						 });
						 // Type THREE shows the label without a tip listener in place of the
						 // clickable one.
						 if (storeInfo.getCartItemTradeType() != CARTITEMTRADETPE_THREE) {
							 tvTariffLable.setVisibility(View.VISIBLE);
							 tvTariffLableNotDrable.setVisibility(View.GONE);
						 }else {
							 tvTariffLableNotDrable.setVisibility(View.VISIBLE);
							 tvTariffLable.setVisibility(View.GONE);
						 }

						 // Shows the exemption tip only when a threshold above 0 is set.
						 if (ConvertUtil.toDouble(exemptionAmount) > 0) {
							 tvTariffTip.setText(String.format("税费≤%s，才能免征哦", exemptionAmount));
							 tvTariffTip.setVisibility(View.VISIBLE);
						 }

						 tvTotalProPriceLable.setVisibility(View.VISIBLE);
						 tvTotalProPrice.setVisibility(View.VISIBLE);
						 break;
					 default:
						 break;
					 }
				 }
				 
				 // A fresh nested adapter is built on every bind from the group's goods list.
				 final U1CityAdapter adapter = new U1CityAdapter<ShoppingCartGoodsInfoModel>();
				 adapter.addData(storeInfo.getCartItemList());
				 adapter.setOnGetViewListener(new OnGetViewListener() {
					 @Override
					 public View onGetView(int position, View convertView, ViewGroup parent) {
						 final ShoppingCartGoodsInfoModel item = (ShoppingCartGoodsInfoModel) adapter.getItem(position);
						 convertView = getGoodsItemView(convertView, item);
						 CheckBox subCheckBox = ViewHolderUtil.get(convertView, R.id.cb_goods_info_check_box);
						 subCheckBox.setOnClickListener(new OnClickListener() {

							 @Override
							 public void onClick(View arg0) {
								 // Updates the model flag and the group's id list, then checks the
								 // group box only when every row is checked, e.g. 2 of 3 leaves it
								 // unchecked, and reloads so the server recomputes the totals.
								 boolean isCb = ((CheckBox)arg0).isChecked();
								 item.setIsChecked(isCb);
								 if (isCb) {
									 checkedIds.add(item.getItemCartId());
								 }else {
									 checkedIds.remove(item.getItemCartId());
								 }
								 if (checkedIds.size() == adapter.getCount()) {
									 checkAll.setChecked(true);
								 }else {
									 checkAll.setChecked(false);
								 }
								 //重新计算合计
								 getData(true);
							 }
						 });
						 // Row state is restored from the id list, so a reload keeps any selection
						 // the list still holds.
						 if (checkedIds.contains(item.getItemCartId())) {
							 item.setIsChecked(true);
							 subCheckBox.setChecked(true);
						 }else {
							 item.setIsChecked(false);
							 subCheckBox.setChecked(false);
						 }
						 return convertView;
					 }
				 });
				 lvSubItem.setAdapter(adapter);
				 
				 tvSettlement.setOnClickListener(new OnClickListener() {
					 
					 @Override
					 public void onClick(View v) {
						 // Reset on every click so a previous settle's warning never carries over.
						 isShowOverTariffTip = false;
						 // Fills goodSettleList with this group's checked goods and returns their
						 // ids joined by commas.
						 String uidString = getSelectItem(adapter);
						 // The tariff check runs only for taxed groups and never in edit mode.
						 if (storeInfo.getCartItemTradeType() != CARTITEMTRADETPE_ONE && !isEdit) {
							 String tvTariffText = tvTariff.getText().toString();
							 double tariffPrice = 0;
							 if (!StringUtils2.isEmpty(tvTariffText)) {
								 // The tax is read back from the shown text after "￥"; "￥62.5"
								 // splits into "" and "62.5".
								 tariffPrice = ConvertUtil.toDouble(tvTariffText.split("￥")[1]);
							 }
							 // When total tax exceeds the threshold, the warning is set if any
							 // good's memberPrice × taxRate is within it, or for a single good if
							 // that holds and its quantity is above 1. Example: threshold 50, tax
							 // 80, one good at 400 with rate 0.1 and quantity 2 gives 40 ≤ 50, so
							 // the flag is set.
							 if (ConvertUtil.toDouble(exemptionAmount) > 0) {
								 
								 if (tariffPrice > ConvertUtil.toDouble(exemptionAmount)) {
									 if (goodSettleList.size() != 1) {
										 for (int i = 0; i < goodSettleList.size(); i++) {
											 if (ConvertUtil.toDouble(goodSettleList.get(i).getMemberPrice()) * goodSettleList.get(i).getTaxRate() <= ConvertUtil.toDouble(exemptionAmount) ) {
												 isShowOverTariffTip = true;
												 break;
											 }
										 }
									 }else {
										 double memberPrice = ConvertUtil.toDouble(goodSettleList.get(0).getMemberPrice());
										 if (goodSettleList.get(0).getTaxRate() * memberPrice <= ConvertUtil.toDouble(exemptionAmount)) {
											 if (ConvertUtil.toInt(goodSettleList.get(0).getItemNum()) > 1) {
												 isShowOverTariffTip = true;
											 }
										 }
									 }
								 }
							 }
						 }
						 // Deletes in edit mode, otherwise submits for settlement.
						 settlement(uidString, tvSettlement);
					 }
				 });

				 checkAll.setOnClickListener(new OnClickListener() {

					 @Override
					 public void onClick(View arg0) {
						 // The group box rewrites the whole id list: cleared, then refilled with
						 // every row when checked.
						 boolean isCb = ((CheckBox)arg0).isChecked();
						 storeInfo.setIsChecked(isCb);
						 checkedIds.clear();
						 for (int i = 0; i < adapter.getCount(); i++) {
							 ShoppingCartGoodsInfoModel goodsInfo = (ShoppingCartGoodsInfoModel) adapter.getItem(i);
							 goodsInfo.setIsChecked(isCb);
							 if (isCb) {
								 checkedIds.add(goodsInfo.getItemCartId());
							 }
						 }
						 // Nested rows rebind from the new flags before the reload.
						 adapter.notifyDataSetChanged();
						 getData(true);
					 }
				 });
				 // An empty group gives 0 == 0, so its box shows checked.
				 if (checkedIds.size() == adapter.getCount()) {
					 checkAll.setChecked(true);
				 }else {
					 checkAll.setChecked(false);
				 }
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			getActivity().finish();
			break;
		// Leaving edit mode in mode 0 recalculates totals since quantities may have changed.
		case R.id.tv_rightBtn: // 编辑与完成点击事件
			if (!isEdit) {
				rightTv.setText("完成");
				totalGoodsPriceLL.setVisibility(View.INVISIBLE);
				shoppingCartBtn.setText("删除");
			} else {
				rightTv.setText("编辑");
				totalGoodsPriceLL.setVisibility(View.VISIBLE);
				shoppingCartBtn.setText("去结算");
				if (isCrossBorderBusiness == 0) {
					setCheckChange();
				}
			}
			// Flipped after the text swap, so the branches above read the old value; the notify
			// rebinds rows in the new mode.
			isEdit = !isEdit;
			adapter.notifyDataSetChanged();
			break;
		case R.id.ll_full_checked: // 全选事件
			// The click arrives on the ll_full_checked layout, so the box is toggled here by hand
			// from its current state.
			isFullChecked = !fullCheckedCb.isChecked();
			fullCheckedCb.setChecked(isFullChecked);
			for (int i = 0; i < adapter.getCount(); i++) {
				// Normal mode's rows are goods models; cross-border rows are store groups.
				if (isCrossBorderBusiness == 0) {
					((ShoppingCartGoodsInfoModel) adapter.getItem(i)).setIsChecked(isFullChecked);
				} else {
					((ShoppingCartStoreInfoModel) adapter.getItem(i)).setIsChecked(isFullChecked);
				}
			}	
			adapter.notifyDataSetChanged();
			// Recomputes totals in mode 0; in grouped mode it does nothing.
			setCheckChange();
			break;

		case R.id.tv_shopping_cart_btn:		// 编辑栏
			// Uses the main adapter's checked goods; the bar holding this button is visible only
			// in mode 0.
			String uidString = getSelectItem(adapter);
			settlement(uidString,shoppingCartBtn);
			break;

		case R.id.tv_clear_disable_goods: 	// 清空失效商品
			clearDisabledGoods();
			break;
			
		case R.id.ll_shopping_cart_head_shop:
			// Opens the store home for the business shown in the header.
			PageNavigator.openStoreHome((BaseActivity)getActivity(), ConvertUtil.toInt(businessId), "", false, 0);
			break;
		case R.id.to_go:
			// From the standalone cart activity the main screen is started first; every host then
			// receives the go-home broadcast.
			if (getActivity() instanceof ShoppingCartActivity) {
				startActivity(new Intent(getActivity(), MainActivity.class));
			}
			getActivity().sendBroadcast(new Intent("ACTION_TO_HOME_FRAGMENT"));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置购物车项填充信息到布局
	 * 
	 * @param convertView 购物车项布局
	 * @param model 面板获取的购物车项内容
	 * @return 设置购物车项填充信息后的布局
	 */
	private View getGoodsItemView(View convertView,final ShoppingCartGoodsInfoModel model) {
		// Binds one goods row for both modes; grouped mode adds its own check box handling
		// afterwards.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_goods_info, null);
		}
		
		final ShoppingCartCouponModel[] couponList = model.getCouponList(); 		// 获取购物车项包含的优惠券集合
		ImageView pictureIv = ViewHolderUtil.get(convertView, R.id.iv_goods_pic);		// 获取购物车项图片显示控件
		TextView titleTv = ViewHolderUtil.get(convertView, R.id.tv_goods_title);			// 获取购物车项标题显示控件
		TextView skuTv = ViewHolderUtil.get(convertView, R.id.tv_goods_model);			// 获取购物车项型号显示控件
		final TextView priceTv = ViewHolderUtil.get(convertView, R.id.tv_goods_price);			// 获取购物车项价格显示控件
		final TextView numTv = ViewHolderUtil.get(convertView, R.id.tv_goods_num);			// 获取购物车项数量显示控件
		LinearLayout editNumLl = ViewHolderUtil.get(convertView, R.id.ll_edit_goods_num);
		final ImageView numMinusIv = ViewHolderUtil.get(convertView, R.id.iv_goods_num_jian);
		final ImageView numPlusIv = ViewHolderUtil.get(convertView, R.id.iv_goods_num_jia);
		final TextView editNumTv = ViewHolderUtil.get(convertView, R.id.tv_edit_goods_num);
		ExactlyListView voucherListView = ViewHolderUtil.get(convertView, R.id.elv_vouchers_list);	// 获取购物车项优惠券列表控件
		TextView overLayerTv = ViewHolderUtil.get(convertView, R.id.tv_over_layer);					// 获取超出数字显示控件
		final TextView limitNumTipTv = ViewHolderUtil.get(convertView, R.id.tvLiimitNumTip);
		final LinearLayout goodsInfoLl = ViewHolderUtil.get(convertView, R.id.ll_shopping_cart_goods_info);
		// Giving the quantity area its own empty listener makes it take taps itself, and they do
		// nothing.
		editNumLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				return;
			}
		});
		
		goodsInfoLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PageNavigator.openProductDetailInStore((BaseActivity) getActivity(), 
						                               ConvertUtil.toInt(model.getLocalItemId()),
						                               ConvertUtil.toInt(model.getItemType()),ConvertUtil.toInt(storeId));
			}
		});
		voucherListView.setAdapter(new ShoppingCartVoucherListAdapter(couponList));
		// The limit tip shows once quantity reaches the limit, e.g. limit 3 with 3 in cart; a
		// limit of 0 means none. INVISIBLE keeps the tip's space.
		if (model.getLimitItemNum()>0) {
			StringUtils2.setText(limitNumTipTv, String.format("限购%s件", model.getLimitItemNum()));
			if(ConvertUtil.toInt(model.getItemNum()) >= model.getLimitItemNum()){
				limitNumTipTv.setVisibility(View.VISIBLE);
			}else{
				limitNumTipTv.setVisibility(View.INVISIBLE);
			}
		}else{
			limitNumTipTv.setVisibility(View.INVISIBLE);
		}
		// Shows remaining stock when the cart quantity exceeds it, e.g. stock 2 and quantity 5
		// gives "仅剩2件".
		if (ConvertUtil.toInt(model.getStoreCount()) < ConvertUtil.toInt(model.getItemNum())) {
			overLayerTv.setVisibility(View.VISIBLE);
			overLayerTv.setText("仅剩" + model.getStoreCount() + "件");
		} else {
			overLayerTv.setVisibility(View.GONE);
		}

		if (isEdit) {// 编辑状态
			editNumLl.setVisibility(View.VISIBLE);;
			numTv.setVisibility(View.GONE);
		} else {// 普通状态
			editNumLl.setVisibility(View.GONE);;
			numTv.setVisibility(View.VISIBLE);
		}
		if (!StringUtils2.isEmpty(model.getPicUrl())) {// 商品图片
			ImageLoader.getInstance().displayImage(model.getPicUrl(),pictureIv,goodsOptions);
		}

		if (!StringUtils2.isEmpty(model.getTitle())) {// 商品标题
			titleTv.setText(model.getTitle());
		}

		if (!StringUtils2.isEmpty(model.getSkuProperty())) {// 商品型号
			skuTv.setText(model.getSkuProperty());
		}else {
			skuTv.setText("");
		}

		if (!StringUtils2.isEmpty(model.getMemberPrice())) {// 商品价格
			priceTv.setText("￥" + model.getMemberPrice());
		}

		// The same item number feeds the normal label and the editor; the editor's text is what
		// the plus and minus buttons read.
		if (!StringUtils2.isEmpty(model.getItemNum())) {
			numTv.setText("X" + model.getItemNum());// 普通状态数量
		}

		if (!StringUtils2.isEmpty(model.getItemNum())) {
			editNumTv.setText("" + model.getItemNum());// 编辑状态数量
		}
		
		if (isCrossBorderBusiness == 0) {
			// The listener is attached before setChecked, so restoring state on a recycled row
			// fires it with this row's own value, which only recomputes totals.
			CheckBox goodsCheckBox = ViewHolderUtil.get(convertView, R.id.cb_goods_info_check_box);
			goodsCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					model.setIsChecked(isChecked);
					setCheckChange();
				}
			});
			goodsCheckBox.setChecked(model.getIsChecked());
		}

		// -
		numMinusIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the shown count, e.g. 3 requests 2; at 1 the result is 0, so a toast shows
				// and no request is sent.
				itemNum = ConvertUtil.toInt(editNumTv.getText().toString());
				itemNum--;// 当前数量
				// Reaching exactly the limit from above shows the limit tip.
				if(model.getLimitItemNum() != 0){
					if(itemNum == model.getLimitItemNum()){
						StringUtils2.setText(limitNumTipTv, String.format("限购%s件", model.getLimitItemNum()));
						limitNumTipTv.setVisibility(View.VISIBLE);
					}
				}
	            if (itemNum > 0) {
	            	// The loading indicator shows while the quantity request runs.
	            	startLoading();
	    			operatorModifiedNum(itemNum,1,model,priceTv,editNumTv,numMinusIv);
				}else {
					ToastUtil.showToast(getActivity(), "亲，宝贝不能再减了哦");
				}

			}
		});

		// +
		numPlusIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemNum = ConvertUtil.toInt(editNumTv.getText().toString());
				// With a limit set, a count already at or above it shows a toast and sends
				// nothing, e.g. limit 5 with 5 shown.
				if (model.getLimitItemNum() != 0) {
					if(itemNum >= model.getLimitItemNum()){
						ToastUtil.showToast(getActivity(), "已达到限购数量，不能购买更多了哦");
						return;
					}
				}
				itemNum++;
				if(itemNum == model.getLimitItemNum()){
					StringUtils2.setText(limitNumTipTv, String.format("限购%s件", model.getLimitItemNum()));
					limitNumTipTv.setVisibility(View.VISIBLE);
				}
				if(itemNum > 0){
					startLoading();
					// Operation type 2 marks an increase for the callback's error handling.
					operatorModifiedNum(itemNum,2,model,priceTv,editNumTv,numPlusIv);
				}else {
					ToastUtil.showToast(getActivity(),"亲，该商品不能购买更多了");
				}
			}
		});

		return convertView;
	}

	/**
	 * Background and enabled state always change together.
	 */
	private void setSettlementStatus(TextView tvSettlement, boolean isEnable) {
		if (isEnable) {
			tvSettlement.setBackgroundResource(R.drawable.bg_shopping_cart_settle_btn);
		}else {
			tvSettlement.setBackgroundResource(R.drawable.bg_shopping_cart_settle_btn_invalid);
		}
		tvSettlement.setEnabled(isEnable);
	}

	/**
	 * 选中 计算价格
	 */
	private void setCheckChange() {
		// Runs only in mode 0; grouped groups get their totals from the server on reload.
		if (isCrossBorderBusiness == 0) {
			itemCheckedCount = 0; // 选中个数
			saveUpTotalPrice = 0.0;
			totalGoodsPrice = 0.0; // 减和加改变价格
			// Sums over checked rows, e.g. 10.00 × 2 and 5.50 × 1 give 25.50.
			for (int i = 0; i < adapter.getCount(); i++) {
				ShoppingCartGoodsInfoModel cartItem = (ShoppingCartGoodsInfoModel) adapter.getItem(i);
				if (cartItem.getIsChecked()) {
					saveUpTotalPrice += ConvertUtil.toDouble(cartItem.getItemSaveAmount()) * ConvertUtil.toInt(cartItem.getItemNum());
					totalGoodsPrice += ConvertUtil.toDouble(cartItem.getMemberPrice()) * ConvertUtil.toInt(cartItem.getItemNum());
					itemCheckedCount++;
				}
			}
			// An empty adapter gives 0 == 0, so the select-all box shows checked.
			if (itemCheckedCount == adapter.getCount()) {
				fullCheckedCb.setChecked(true);
			} else {
				fullCheckedCb.setChecked(false);
			}
			if (itemCheckedCount > 0) {
				shoppingCartBtn.setEnabled(true);
				setSettlementStatus(shoppingCartBtn, true);
			}else {
				setSettlementStatus(shoppingCartBtn, false);
			}

			// Totals always show two decimals.
			totalGoodsPriceTv.setText(Html.fromHtml("合计：" + "<font color='#f25d56'><B>￥" + df.format(totalGoodsPrice) + "</B></font>"));
			tvSaveUpTotalPrice.setText("已省￥" + df.format(saveUpTotalPrice));
		}
	}

	/**
	 * 增加和减少应用接口
	 * 
	 * @param itemNum   接口改变数量
	 * @param operateType  操作类型  1减少 2增加
	 * @param model 面板实体类
	 */
	private void operatorModifiedNum(int itemNum, final int operateType,final ShoppingCartGoodsInfoModel model,final TextView priceTv,final TextView mgoodNumTv,final ImageView safeBtn){
		// Callback for a quantity change; operateType 1 is a decrease and 2 an increase.
		ResponseCallback responseCallback = new ResponseCallback(this) { 
			@Override
			public void onResult(ApiResponse response) throws Exception {
				
				String code = response.getCode();
				ShoppingCartGoodsInfoModel newgoodsInfo = new JsonArrayParser<ShoppingCartGoodsInfoModel>().parseObject(response.getResult(), ShoppingCartGoodsInfoModel.class);
				
				// On success the promotion state is refreshed, and the new count is accepted only
				// if it is between 1 and the returned stock, e.g. 4 with stock 3 shows a toast and
				// keeps the old text.
				if(response.isSuccess()){ // 成功返回
					setModifiedNumPromotionState(priceTv, model, newgoodsInfo);

					if (!StringUtils2.isEmpty(newgoodsInfo.getItemNum())) {
						int newNum = ConvertUtil.toInt(newgoodsInfo.getItemNum());
						if(newNum > 0 && newNum <= ConvertUtil.toInt(newgoodsInfo.getStoreCount())){
							mgoodNumTv.setText(newgoodsInfo.getItemNum());
							model.setItemNum(newgoodsInfo.getItemNum());
							getData(true);
						}else{
							ToastUtil.showToast(getActivity(), "亲，该商品不能购买更多了");
						}
					}
				}else if(response.isFailure()){ // 商品加车超出库存
						if(ConvertUtil.toInt(newgoodsInfo.getStoreCount()) > 0){ // 有库存
							if(operateType == 1){ // 减车调库存
								ToastUtil.showToast(getActivity(), "亲，该商品库存不多了哦");
								getData(true);
							}else{ // 加车加错了
								ToastUtil.showToast(getActivity(), "亲，该商品不能购买更多了哦");
							}
						}else{ // 没有库存改变视图
						 // 没有库存，切成失效
							ShopCartDisabledProDialog disabledProDialog = new ShopCartDisabledProDialog(getActivity());
							
							List<ShoppingCartGoodsInfoModel> tempList = new ArrayList<ShoppingCartGoodsInfoModel>();
							model.setDisabledType(1);
							model.setStoreCount("0");
							tempList.add(model);
							
							disabledProDialog.setTitle("以下商品信息已失效");
							disabledProDialog.setData(tempList);
							disabledProDialog.show();
							getData(true);
						}
				}else if (code.equals("002")) { // 商品已失效
					ToastUtil.showToast(getActivity(), "亲，该商品已失效");
					getData(true);
				}
			}
			
			@Override
			public void onError(int code) {
			}
		}.setSafeBtn(safeBtn);
		
		// Sends the target quantity, not a delta.
		EasySupportClient.getInstance().getCartItemCountInfo(CustomerSession.customer.getCustomerId()+"", model.getItemCartId(), itemNum+"", ConvertUtil.toInt(storeId), responseCallback);
	}

	/**
	 * 设置商品图片点加商品的时候限时状态是否更新
	 * @param priceTv
	 * @param newModel  接口返回的商品最新实体
	 */
	private void setModifiedNumPromotionState(TextView priceTv,ShoppingCartGoodsInfoModel oldModel,ShoppingCartGoodsInfoModel newModel) {
		
		// Acts only when a promotion has ended: the old model takes the new price and loses its
		// promotion flag, so later totals use the new price.
		if (oldModel.getIsPromotion() == 1 && newModel.getIsPromotion() == 0) {
			if (!StringUtils2.isEmpty(newModel.getMemberPrice())) {	// 商品价格
				StringUtils2.setText(priceTv, newModel.getMemberPrice());
				oldModel.setMemberPrice(newModel.getMemberPrice());
				oldModel.setisPromotion(0);
				ToastUtil.showToast(getActivity(), "该商品的限时折扣已失效");
			}
		}
	}

	private void settlement(String uidString,TextView btnTv){
		// Edit mode confirms a delete, otherwise settles; an empty id string shows a toast in both
		// modes.
		if (isEdit) {
			if (StringUtils2.isEmpty(uidString)) {
				ToastUtil.showToast(getActivity(), "请选择要删除的商品哦~");
			}else {
				showDelShoppingCartItemDialog(uidString);
			}
		} else {
			if (StringUtils2.isEmpty(uidString)) {
				ToastUtil.showToast(getActivity(), "请选择要结算的商品哦~");
			}else {
				submitShoppingCartCalc(uidString,btnTv);
			}
		}
	}

	/***
	 * 清空失效商品
	 */
	private void clearDisabledGoods(){
		// Joins every disabled id with commas, e.g. a, b, c give "a,b,c"; an empty list gives "".
		StringBuffer itemCartId = new StringBuffer();

		for (int i = 0;i < disableCartItemList.size();i++) {
			itemCartId.append(disableCartItemList.get(i).getItemCartId());
			if(disableCartItemList.size() > 1 && i < disableCartItemList.size()-1){
				itemCartId.append(",");
			}
		}
		Logger2.debug(TAG,itemCartId.toString());

		// The clear button is handed to the delete request with the ids.
		deleteShoppingCartItem(itemCartId.toString(),clearDisableGoodsTv);
	}

	/**
	 * 删除购物车中的商品
	 * @param itemCartId
	 */
	private void showDelShoppingCartItemDialog(final String itemCartId) {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		// An AlertDialog builds its own content when shown, so the custom layout is set after
		// show().
		dialog.show();
		dialog.setContentView(R.layout.dialog_confirm_and_cancel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView okTv = (TextView) dialog.getWindow().findViewById(R.id.tv_ok);
		okTv.setOnClickListener((new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog closes before the request; the OK view is passed along with the ids.
				deleteShoppingCartItem(itemCartId,okTv);
			}
		}));
	}

	/**
	 * 删除购物车中的商品
	 * @param itemCartId
	 */
	private void deleteShoppingCartItem(final String itemCartId,TextView btnTv){
		ResponseCallback callback = new ResponseCallback(this,true){
			@Override
			public void onResult(ApiResponse response) throws Exception {
				// Drops the deleted ids from the selection, then broadcasts a badge refresh and a
				// cart reload that this fragment receives.
				removeCheckedId(itemCartId);
				// 发送广播刷新购物车小红点
				Intent intent = new Intent();
				intent.setAction("ACTION_REFRESH_SHOP_CAR_NUM");
				getActivity().sendBroadcast(intent);

				Intent intent2 = new Intent();
				intent2.setAction("REFRESH_SHOPPING_CART");
				getActivity().sendBroadcast(intent2);
			}

			@Override
			public void onError(int code) {
				ToastUtil.showError(getActivity());
			}
		}.setSafeBtn(btnTv);

		EasySupportClient.getInstance().deleteCartItem(CustomerSession.customer.getCustomerId()+"",itemCartId,callback);
	}

	// 接收到广播时
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent); // 接收广播

		// Clears the select-all flag and total before reloading.
		if ("REFRESH_SHOPPING_CART".equals(intent.getAction())) {
			Logger2.log("ccccccccccccccccccccccc");
			isFullChecked = false ;	// 全选标识
			totalGoodsPrice = 0;
			getData(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * *获取已选项*
	 * 
	 * @return 已选项名字符串*
	 */
	private String getSelectItem(U1CityAdapter adapter) {
		// Returns checked ids joined by commas, e.g. 7 and 9 give "7,9"; none gives "" and leaves
		// goodSettleList empty. Every row must be a ShoppingCartGoodsInfoModel.
		String string = "";
		goodSettleList.clear();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((ShoppingCartGoodsInfoModel) adapter.getItem(i)).getIsChecked()) {
				string = string + ((ShoppingCartGoodsInfoModel) adapter.getItem(i)).getItemCartId() + ",";
				goodSettleList.add((ShoppingCartGoodsInfoModel) adapter.getItem(i));
			}
		if (!StringUtils2.isEmpty(string)) {
			// Removes the trailing comma left by the loop.
			string = string.substring(0, string.length() - 1);
		}

		return string;
	}

	/**
	 * 失效商品适配器
	 *
	 */
	private class DisableGoodsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Rows come straight from disableCartItemList, so it must be refilled before
			// notifyDataSetChanged.
			return ArrayUtils.isEmpty(disableCartItemList) ? 0 : disableCartItemList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position; getView reads the model from disableCartItemList itself.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_disabled_goods_info, null);
			}

			ShoppingCartGoodsInfoModel disModel = disableCartItemList.get(position);
			Logger2.debug(TAG,"disModel:"+disModel.toString());

			ImageView picIv = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_disable_goods_pic);
			TextView titleTv = (TextView) ViewHolderUtil.get(convertView, R.id.tv_disable_goods_title);
			TextView skuTv = (TextView) ViewHolderUtil.get(convertView, R.id.tv_disable_goods_model);

			if (!StringUtils2.isEmpty(disModel.getPicUrl())) {
				ImageLoader.getInstance().displayImage(disModel.getPicUrl(),picIv,goodsOptions);
			}
			if (!StringUtils2.isEmpty(disModel.getTitle())) {
				titleTv.setText(disModel.getTitle());
			}
			skuTv.setText("宝贝已经卖光了");
			if(!StringUtils2.isEmpty(disModel.getSkuProperty())){
				skuTv.setText(disModel.getSkuProperty());
			}else{
				skuTv.setText("");
			}

			return convertView;
		}
	}

	/**
	 * 优惠券列表适配器
	 *
	 */
	private class ShoppingCartVoucherListAdapter extends BaseAdapter{
		/**
		 * The coupon array of one goods row; getCount reads its length.
		 */
		private ShoppingCartCouponModel[] couponList;
		public ShoppingCartVoucherListAdapter(ShoppingCartCouponModel[] couponList){
			this.couponList = couponList;
		}

		@Override
		public int getCount() {

			return couponList.length == 0 ? 0 : couponList.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_voucher, null);
			}

			TextView titleTv = (TextView) ViewHolderUtil.get(convertView, R.id.tv_voucher_title);
			TextView numTv = (TextView) ViewHolderUtil.get(convertView, R.id.tv_voucher_num);

			ShoppingCartCouponModel couponModel = couponList[position];
			if (!StringUtils2.isEmpty(couponModel.getCouponName())) {
				titleTv.setText(couponModel.getCouponName());
			}
			if (!StringUtils2.isEmpty(couponModel.getCouponNum())) {
				numTv.setText("X" + couponModel.getCouponNum());
			}

			return convertView;
		}
	}

	/**
	 * 提交购物车结算信息
	 * @param cartItemIds
	 * @param settleBtn 
	 */
	public void submitShoppingCartCalc(String cartItemIds, TextView settleBtn) {
		// On success reads itemType from the Result JSON and opens the order check, after the tax
		// warning dialog when isShowOverTariffTip is set.
		ResponseCallback responseCallback = new ResponseCallback(this){
			@Override
			public void onResult(ApiResponse response) {
				JSONObject resultJObj = response.getJsonObject();
				try {
					// Result arrives as a JSON string and is parsed a second time.
					JSONObject temp = new JSONObject(resultJObj.getString("Result"));
					final int itemType = temp.optInt("itemType");
					if (isShowOverTariffTip) {
						// The dialog is built once. Its right button is set again with the itemType
						// of each response.
						if (overTariffTipDialog == null) {
							overTariffTipDialog = new ConfirmDialog(getActivity());
							overTariffTipDialog.setCancelable(false);
							overTariffTipDialog.getCustomView().findViewById(R.id.title).setVisibility(View.VISIBLE);
							overTariffTipDialog.getTitleView().setGravity(Gravity.NO_GRAVITY);
							overTariffTipDialog.getTitleView().setText(String.format("当前订单税费已超过%s元，只有小于等于%s元时才能免征哦！",exemptionAmount,exemptionAmount));
							overTariffTipDialog.getRightButton().setText("继续结算");
							overTariffTipDialog.getLeftButton().setText("分单购买");
							overTariffTipDialog.getLeftButton().setTextColor(getResources().getColor(R.color.dark_text_color));
							overTariffTipDialog.setLeftButtonListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									overTariffTipDialog.dismiss();
								}
							});
						}
							overTariffTipDialog.setRightButtonListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Parameters come from goodSettleList as filled by the last
									// getSelectItem.
									String url = getOrderCheckH5Params(itemType);
									PageNavigator.openOrderCheck((BaseActivity) getActivity(),url,itemType);
									overTariffTipDialog.dismiss();
								}
							});
						overTariffTipDialog.show();
					}else {
						String url = getOrderCheckH5Params(itemType);
						PageNavigator.openOrderCheck((BaseActivity) getActivity(),url,itemType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(ApiResponse response) {
				String code = response.getCode();
				try {
					JsonArrayParser<ShoppingCartGoodsInfoModel> temp = new JsonArrayParser<ShoppingCartGoodsInfoModel>();
					List<ShoppingCartGoodsInfoModel> list = temp.parseList(response.getString("cartItemList"),ShoppingCartGoodsInfoModel.class);
					if (ArrayUtils.isEmpty(list)) {
						return;
					}
					ShopCartDisabledProDialog disabledProDialog = new ShopCartDisabledProDialog(getActivity());
					
					disabledProDialog.setTipType(1);
					if (code.equals("002")) {// 商品下架
						for (int i = 0; i < list.size(); i++) {
							ShoppingCartGoodsInfoModel model = list.get(i);
							if (!StringUtils2.isEmpty(model.getOnSale())) {
								if (Integer.parseInt(model.getOnSale())==0) {
									model.setDisabledType(2);
								}
							}
						}
					}
					
					if (code.equals("001")) {// 库存不足
						for (int i = 0; i < list.size(); i++) {
							ShoppingCartGoodsInfoModel model = list.get(i);
							if (ConvertUtil.toInt(model.getStoreCount()) < ConvertUtil.toInt(model.getItemNum())) {
								model.setDisabledType(1);
								// When some stock is left, the cart quantity is set to that stock
								// and the cart reloads.
								if (ConvertUtil.toInt(model.getStoreCount()) > 0) {// 库存不为空 刷新下库存
									updateCartItemCount(model.getItemCartId(), ConvertUtil.toInt(model.getStoreCount()));
								}
							}else {
								if (model.getIsOverLimitItemNum()==1) {
									model.setDisabledType(3);
								}
							}
						}
					}else if (code.equals("003")) {//免税价格
						disabledProDialog.setTitle("部分商品金额有变化");
						disabledProDialog.setTipType(2);
						for (int i = 0; i < list.size(); i++) {
							ShoppingCartGoodsInfoModel model = list.get(i);
							model.setDisabledType(4);
						}
					}else if (code.equals("004")) {//业务类型变更
						disabledProDialog.setTitle("以下商品业务信息变更");
						for (int i = 0; i < list.size(); i++) {
							ShoppingCartGoodsInfoModel model = list.get(i);
							model.setDisabledType(5);
						}
					}
					
					// Confirming clears every selection, reloads the cart and asks product detail
					// pages to refresh.
					disabledProDialog.setISureListener(new ISureListener() {

						@Override
						public void sure() {
							hmCheckedIdList.clear();
							getData(true);
							AppBroadcasts.sendRefreshProDetailInfo(getActivity());
						}
					});
					disabledProDialog.setData(list);
					disabledProDialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		
			@Override
			public void onError(int code) {
				
				
			}
		}.setSafeBtn(settleBtn);
		// Error toasts are turned off because the dialog above explains the failure.
		responseCallback.setEnableToastError(false);
		EasySupportClient.getInstance().submitShoppingCartCalc(CustomerSession.customer.getCustomerId()+"", cartItemIds,ConvertUtil.toInt(storeId), responseCallback);
		
	}
	
	/**
	 * Sets an item's quantity to the given number and reloads on success; errors are ignored.
	 */
	private void updateCartItemCount(String itemCartId, int newItemNum){
		EasySupportClient.getInstance().getCartItemCountInfo(CustomerSession.customer.getCustomerId()+"", itemCartId, newItemNum+"", ConvertUtil.toInt(storeId), new ResponseCallback(this) {
			
			@Override
			public void onResult(ApiResponse response) {
				getData(true);
			}
			
			@Override
			public void onError(int code) {
				
			}
		});
	}

	/**
	 * Builds the order-check query from goodSettleList. Example: ids 11 and 12, type 1, businessId
	 * 5, storeId 8, one promotional item gives
	 * storeCartItems[0].cartItemId=11&storeCartItems[0].checked=true&storeCartItems[1].cartItemId=12&storeCartItems[1].checked=true&tmallShopId=5&storeId=8&isPromotion=1.
	 * An empty list gives "".
	 */
	private String getOrderCheckH5Params(int type){
		StringBuffer buffer = new StringBuffer();
		if (!ArrayUtils.isEmpty(goodSettleList)) {
			int isPromotion =0;
			for (int i =0; i <goodSettleList.size(); i++) {
				if(i>0)
					buffer.append(String.format("&"));
				buffer.append(String.format("storeCartItems["+i+"].cartItemId=%s", ""+goodSettleList.get(i).getItemCartId()+""));
				buffer.append(String.format("&storeCartItems["+i+"].checked=true"));

				// isPromotion becomes 1 when any selected item is promotional.
				if (goodSettleList.get(i).getIsPromotion() == 1 && isPromotion == 0) {
					isPromotion = 1;
				}
			}
			// tmallShopId is added only for itemType 1.
			if (type ==1) {
				buffer.append(String.format("&tmallShopId="+businessId+""));
			}
			buffer.append(String.format("&storeId="+storeId+""));
			buffer.append(String.format("&isPromotion="+isPromotion+""));
		}
		return buffer.toString();
	}
	
	
	
	/**
	 * 重置参数*
	 */
	private void resetParams() {
		// The disabled list is cleared on every response; the normal list and totals are cleared
		// only when the mode from the previous response was 0.
		isFullChecked = false ;	// 全选标识
		fullCheckedCb.setChecked(false);
		disableCartItemList.clear();
		if (isCrossBorderBusiness == 0) {
			totalGoodsPrice = 0;
			saveUpTotalPrice = 0.0;
			StringUtils2.setText(tvSaveUpTotalPrice, "已省￥"+df.format(saveUpTotalPrice));
			totalGoodsPriceTv.setText(Html.fromHtml("合计：" + "<font color='#ff5252'><B>￥" + df.format(totalGoodsPrice) + "</B></font>"));
			cartItemList.clear();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning to the fragment reloads the cart, except during the first load.
		if (!isFirstLoading) {
			getData(true);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending requests made for this activity are cancelled with the view.
		EasySupportClient.getInstance().cancelRequests(getActivity());
	}

}
