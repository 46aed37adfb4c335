/*
 * Renders each GoodsModel as a square-image grid cell, filling in its title, member and old price,
 * sales count, status label, discount badge, trade-type tag and like state. The goodsType field,
 * set through setGoodsType, picks the cell background and whether the like or sales count shows.
 * The isBrandPrefecture and storeId values from the three-argument constructor change the title
 * and which detail page a tap opens. getView stores the row position in the R.id.tag_position tag
 * of the cell and of the like count, and both click listeners read it back to find the model in
 * datas. A like tap sends a favor toggle; on success it flips hasLike, moves likeNum by one,
 * redraws the list and broadcasts ACTION_REFRESH_FAVOR_NUM.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TradeTypeIcons;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class GoodsAdapter extends U1CityAdapter<GoodsModel> {

	private static final String TAG = GoodsAdapter.class.getName();

	/**
	 * Built once in initOption by every constructor and reused for every cell image.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayImageOptions;

	/**
	 * Set by every constructor except the no-argument one; the like listener passes it to
	 * MobclickAgent for analytics events.
	 */
	private Context context;
	/**
	 * 是否为收藏列表
	 */
	private boolean isFavorList = false;
	/**
	 * 品牌馆
	 */
	private boolean isBrandPrefecture = false;

	/**
	 * Always two decimals, e.g. 12.5 is shown as "12.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Set only by the brand-prefecture constructor; used as the store for the detail page when
	 * isBrandPrefecture is true.
	 */
	private int storeId = 0;

	public int getGoodsType() {
		return goodsType;
	}

	/**
	 * 商品类型 默认为0
	 */
	private int goodsType = 0;

	/**
	 * Value 1 shows the sales count, 2 hides the like count, and 3 to 7 each pick a background in
	 * getView; any other value keeps the layout defaults.
	 */
	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * Calls the base no-argument constructor, so context stays unset and only the image options
	 * are prepared.
	 */
	public GoodsAdapter() {
		initOption();
	}

	/**
	 * Used for brand-prefecture lists, where cells hide the old price and open details in the
	 * given store.
	 */
	public GoodsAdapter(Context context, boolean isBrandPrefecture, int storeId) {
		super(context);
		this.context = context;
		this.isBrandPrefecture = isBrandPrefecture;
		this.storeId = storeId;
		initOption();
	}

	public GoodsAdapter(Context context, List<GoodsModel> datas) {
		super(context, datas);
		this.context = context;
		initOption();
	}

	public GoodsAdapter(Context context) {
		super(context);
		this.context = context;
		initOption();
	}

	/**
	 * 初始化option配置
	 */
	private void initOption() {
		displayImageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
	}

	/**
	 * 设置是否为收藏列表，为收藏列表时 hasLike 置为1
	 */
	public void setIsFavorList(boolean isFavorList) {
		// When true, getView marks every shown item as liked, and a successful unlike removes the
		// item from datas.
		this.isFavorList = isFavorList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_goods, null);
		}

		// 商品图片
		ImageView goodsImage = (ImageView) ViewHolderUtil.get(convertView, R.id.item_goods_iv);
		// 标题
		TextView titleView = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_title_tv);
		// 单价
		TextView priceView = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_price_tv);
		// 原价
		TextView oldPriceView = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_old_price_tv);
		// 喜欢数
		TextView likeView = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_like_tv);
		// 状态
		TextView toastView = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_toast_tv);
		// 折扣
		TextView discountView = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_discount_tv);
		//销售类型标签
		ImageView tradeTypeView = (ImageView) ViewHolderUtil.get(convertView,R.id.item_national_tag);

		RelativeLayout itemLayout = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.item_goods_rl);
		RelativeLayout backgroundLayout = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.item_goods_background_rl);

		LayoutParams itemLayoutParams = itemLayout.getLayoutParams();

		// Half the screen width after a 30dp margin; e.g. a 1080px screen at 3x density gives
		// (1080 - 90) / 2 = 495px.
		int screenWidth = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 30)) / 2;

		LayoutParams imageLayoutParams = goodsImage.getLayoutParams();
		// The image is kept square at the cell width.
		imageLayoutParams.height = screenWidth;
		imageLayoutParams.width = screenWidth;

		goodsImage.setLayoutParams(imageLayoutParams);

		// The cell is 85dp taller than the image to make room for the text rows, e.g. 495 + 255 =
		// 750px at 3x.
		itemLayoutParams.height = screenWidth + DisplayUtils.dpToPx(getContext(), 85);
		itemLayoutParams.width = screenWidth;

		itemLayout.setLayoutParams(itemLayoutParams);

		GoodsModel goodsModel = datas.get(position);
		if (goodsModel != null) {
			// Requests a 400-pixel scaled version of the picture URL.
			String s = ImageUrlUtil.scaleImageUrl(goodsModel.getPicUrl(), 400);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(s, goodsImage, displayImageOptions);
			TextView saleNumView = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_sale_num_tv);
			// The sales count shows only for goodsType 1 and a positive count, and that case also
			// sets the gray background.
			if (goodsType == 1 && goodsModel.getSaleNum() > 0) {
				setItemBackGroundColor(backgroundLayout, R.color.background_color);
				saleNumView.setVisibility(View.VISIBLE);
				saleNumView.setText("销量" + goodsModel.getSaleNum());
			} else {
				saleNumView.setVisibility(View.GONE);
			}
			double memberPrice = goodsModel.getMemberPrice();
			oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			double price = goodsModel.getPrice();
			Logger2.info(TAG, "" + price);
			// A zero price falls back to the promotion price before the member price comparison.
			if (StringUtils2.isEmpty("" + price) || price == 0) {
				price = Double.valueOf(goodsModel.getPromotionPrice());
			}
			setMemberPrice(priceView, oldPriceView, memberPrice, (double) price);

			likeView.setText("" + goodsModel.getLikeNum());
			// Runs after setMemberPrice, so hiding the old price here overrides the visibility
			// chosen there.
			if (isBrandPrefecture) { // 品牌馆商品列表
				oldPriceView.setVisibility(View.GONE);
				StringUtils2.setText(titleView, goodsModel.getTitle());
			} else if (1 == goodsModel.getIsPreSale()) {
				// Prepends two characters that setTextFrame covers with the pre-sale image span
				// from index 0 to 2.
				setTextFrame(titleView, "预售" + goodsModel.getTitle(), 0, 2);
			} else {
				StringUtils2.setText(titleView, goodsModel.getTitle());
			}
			switch (goodsType) {
			case 3:
				setItemBackGroundColor(backgroundLayout, R.color.background_color);
				break;
			case 4:
				setItemBackGroundColor(backgroundLayout, android.R.color.white);
				break;
			case 5:
				setItemBackGroundColor(backgroundLayout, R.color.background_color);
				likeView.setVisibility(View.GONE);
				break;
			case 6:
				likeView.setVisibility(View.GONE);
				setItemBackGroundColor(backgroundLayout, android.R.color.white);
				break;
			case 7:
				setItemBackGroundColor(backgroundLayout, R.color.white);
				likeView.setVisibility(View.GONE);
				break;
			default:
				break;

			}
			
			// Type 2 hides the like count. Every other type hides the status label before the
			// item-status check below.
			if(goodsType == 2){
				likeView.setVisibility(View.GONE);
				setItemBackGroundColor(backgroundLayout, R.color.background_color);
			}else{
				toastView.setVisibility(View.GONE);
			}
			
			// Item status 1 shows a removed-from-sale label, status 2 a sold-out label, and any
			// other status hides the label.
			if (goodsModel.getItemStatus() == 1) {
				toastView.setVisibility(View.VISIBLE);
				toastView.setText("已下架");
			} else if (goodsModel.getItemStatus() == 2) {
				toastView.setVisibility(View.VISIBLE);
				toastView.setText("已售罄");
			} else {
				toastView.setVisibility(View.GONE);
			}

			String discount = "";
			if (!StringUtils2.isEmpty(goodsModel.getDiscount())) {
				discount = goodsModel.getDiscount();
			}
			setDiscount(discountView, goodsModel, memberPrice, discount);

			// The icon is looked up for every item but shown only for trade types 1 and 2.
			int ic = TradeTypeIcons.getTradeTypeIcon(goodsModel);
			if(1 == goodsModel.getItemTradeType()){
				tradeTypeView.setVisibility(View.VISIBLE);
				tradeTypeView.setImageResource(ic);
			}else if(2 == goodsModel.getItemTradeType()){
				tradeTypeView.setVisibility(View.VISIBLE);
				tradeTypeView.setImageResource(ic);
			}else{
				tradeTypeView.setVisibility(View.GONE);
			}

			// 设置是否喜欢
			if (isFavorList) {
				// Writes into the model itself, so the liked state stays in datas for later binds
				// and for the like listener.
				goodsModel.setHasLike("1");
			}
			if (goodsModel.getHasLike() == 1) {

				likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_selected, 0, 0, 0);
			} else {
				likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_unchecked, 0, 0, 0);
			}

			// The position tags let the shared listeners find this row's model in datas.
			itemLayout.setOnClickListener(onClickListener);
			itemLayout.setTag(R.id.tag_position, position);

			likeView.setOnClickListener(likeOnClickListener);
			likeView.setTag(R.id.tag_position, position);
		}

		return convertView;
	}

	/**
	 * 设置折扣显示（如：9.3折）
	 */
	private void setDiscount(TextView discountView, GoodsModel goodsModel, double memberPrice, String discount) {
		// The badge is hidden when price equals the member price, the discount is empty, or it
		// lies outside the open range 0 to 10. For example, "7.00" shows as "7折\n特惠".
		if (goodsModel.getPrice() == memberPrice || StringUtils2.isEmpty(discount) || ConvertUtil.toDouble(discount) <= 0.0 || ConvertUtil.toDouble(discount) >= 10.0) {
			discountView.setVisibility(View.GONE);
		} else {
			discountView.setText(formatDiscount(discount) + "折\n特惠");
			discountView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 设置Item背景颜色
	 */
	private void setItemBackGroundColor(RelativeLayout layout, int id) {
		// Resolves the color resource through the adapter's context before applying it.
		layout.setBackgroundColor(getContext().getResources().getColor(id));
	}

	/**
	 * 设置会员价
	 */
	private void setMemberPrice(TextView priceView, TextView oldPriceView, double memberPrice, double price) {
		// With a member price, e.g. 80 against 100, the cell shows "￥80.00" with a struck-through
		// "￥100.00". With no member price, only the price shows, the old-price text is cleared and
		// its visibility is left as is.
		if (memberPrice > 0) {
			priceView.setText("￥" + df.format(memberPrice));
			if (memberPrice != price) {
				oldPriceView.setText("￥" + df.format(price));
			}
			if (memberPrice < price) {
				oldPriceView.setVisibility(View.VISIBLE);
			} else {
				oldPriceView.setVisibility(View.GONE);
			}
		} else {
			priceView.setText("￥" + df.format(price));
			oldPriceView.setText("");
		}
	}

	/**
	 * 设置预售
	 */
	private void setTextFrame(TextView textView, String text, int start, int end) {
		SpannableString ss = new SpannableString(text);
		Drawable d = getContext().getResources().getDrawable(R.drawable.ic_pre_sale_xxh);
		// Shrinks the icon to five sixths of its intrinsic size, e.g. 60x30 becomes 50x25 because
		// of integer division.
		d.setBounds(0, 0, d.getIntrinsicWidth() - (d.getIntrinsicWidth() / 6), d.getIntrinsicHeight() - (d.getIntrinsicHeight() / 6));
		ImageSpan span = new ImageSpan(d);
		ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
		// Lets the TextView handle touch on spans in its text.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private String getDiscount(double price, double memberPrice) {
		// Member-to-list price ratio scaled to one decimal, e.g. 76 over 100 gives "7.6"; a zero
		// price yields "10".
		return price == 0 ? "10" : new DecimalFormat("0.0").format(memberPrice / price * 10);
	}

	/**
	 * 格式化折扣显示 如（7.6->7.6,7.00->7）
	 */
	private String formatDiscount(String discount) {
		// Only the first digit after the point is checked: "7.00" becomes "7", "7.05" also becomes
		// "7", and "7.6" is kept.
		if (ConvertUtil.toDouble(discount) > 0.0) {
			int index = discount.indexOf(".");
			if(String.valueOf(discount.charAt(index + 1)).equals("0")){
				discount = discount.substring(0, index);
			}
		} else {
			discount = "";
		}
		return discount;
	}



	/**
	 * Opens the detail page only for items with a local item id. It uses the adapter's storeId in
	 * brand-prefecture lists, the plain detail page when the item has store id 0, and the item's
	 * own store otherwise.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The position was stored by getView. The tag value is cast to Integer and unboxed.
			int position = (Integer) v.getTag(R.id.tag_position);
			GoodsModel goodsModel = datas.get(position);
			if (goodsModel != null && !StringUtils2.isEmpty(goodsModel.getLocalItemId())) {
				if (isBrandPrefecture) {
					Logger2.debug("BrandPrefectureStoreId", String.valueOf(storeId));
					PageNavigator.openProductDetailInStore((BaseActivity) getContext(), ConvertUtil.toInt(goodsModel.getLocalItemId()), goodsModel.getItemType(), storeId);
				} else if (goodsModel.getStoreId() == 0){
					PageNavigator.openProductDetail((BaseActivity) getContext(),ConvertUtil.toInt(goodsModel.getLocalItemId()) , goodsModel.getItemType());
				} else {
					PageNavigator.openProductDetailInStore((BaseActivity) getContext(), ConvertUtil.toInt(goodsModel.getLocalItemId()), goodsModel.getItemType(), goodsModel.getStoreId());
				}
			}
		}


	};

	/**
	 * Sends the opposite of the current like state and updates the model only after the server
	 * reports success.
	 */
	private OnClickListener likeOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_position);

			final GoodsModel goodsModel = datas.get(position);
			if (goodsModel != null && !StringUtils2.isEmpty(goodsModel.getLocalItemId())) {

				final int state;
				if (goodsModel.getHasLike() == 1) {
					state = 0;// 取消喜欢
					MobclickAgent.onEvent(context, "goodsCancelLikeEvent");
				} else {
					MobclickAgent.onEvent(context, "goodsLikeEvent");
					state = 1;// 喜欢
				}

				int itemType = goodsModel.getItemType();

				// Any positive item type is sent as 1; zero or negative values pass through
				// unchanged.
				if (itemType > 0) {
					itemType = 1;
				}
				// The customer id and the guide's store id come from the shared CustomerSession
				// customer.
				EasySupportClient.getInstance().submitNewCustomerFavor(itemType, CustomerSession.customer.getCustomerId() + "", goodsModel.getLocalItemId(), state, ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getStoreId()),
						new ApiCallback((BaseActivity) getContext()) {
							@Override
							public void onSuccess(JSONObject json) {
								Logger2.debug(TAG, json + "");
								ApiResponse response = new ApiResponse(json);
								if (response.isSuccess()) {
									// The new state is decided from hasLike when the response
									// arrives, not from the state value that was sent.
									if (goodsModel.getHasLike() == 1) {
										goodsModel.setHasLike("0");
										goodsModel.setLikeNum((goodsModel.getLikeNum()-1) + "");
										if (isFavorList) {
											// In a favor list, an unliked item leaves the data, so
											// the next notifyDataSetChanged drops its cell.
											datas.remove(goodsModel);
										}
									} else {
										goodsModel.setHasLike("1");
										goodsModel.setLikeNum((goodsModel.getLikeNum()+1) + "");
									}
									notifyDataSetChanged();
									Intent intent = new Intent();
									intent.setAction("ACTION_REFRESH_FAVOR_NUM");
									// Tells other components to reload the favor count.
									getContext().sendBroadcast(intent);

								}

							}

							@Override
							public void onFailure(VolleyError volleyError) {
								// On failure only the error is logged, and the model and its cell
								// stay as they were.
								Logger2.debug(TAG, volleyError.getMessage() + "");
							}
						});
			}

		}
	};

}
