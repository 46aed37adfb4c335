/*
 * Binds an array of goods items to rows of an order-detail list. setOrderGoodsModels swaps in the
 * array and the quantity mode and then refreshes the list. The integral flags are only read inside
 * getView, so they take effect on the next bind. Rows are recycled through convertView. Tapping a
 * row with a local item id opens that product's store detail page via PageNavigator.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.OrderGoodsModel;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.DecimalFormat;

public class OrderGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Formats prices to two decimals, for example 80 becomes "80.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private OrderGoodsModel[] orderGoodsModels;
    private Context context;

    // type 0 shows the bought quantity, any other value the returned quantity
    private int type = -1;

    /**
     * The integral display needs both this flag true and goodsIntegration above 0. Neither setter
     * refreshes the list, so call them before setOrderGoodsModels.
     */
    private boolean isIntegrationGoods = false;
    private int goodsIntegration = 0;

    public OrderGoodsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    public void setIntegrationGoods(boolean isIntegrationGoods) {
        this.isIntegrationGoods = isIntegrationGoods;
    }

    public void setGoodsIntegration(int goodsIntegration) {
        this.goodsIntegration = goodsIntegration;
    }

    /**
     * Keeps the caller's array reference and refreshes at once, so the rows follow the new items
     * and type.
     */
    public void setOrderGoodsModels(OrderGoodsModel[] orderGoodsModels, int type) {
        this.orderGoodsModels = orderGoodsModels;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so getView is not called before data is set.
        return orderGoodsModels == null ? 0 : orderGoodsModels.length;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null and 0, so callers cannot look items up through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OrderGoodsModel orderGoodsModel = orderGoodsModels[position];

        // Reuses convertView when given, so each field below must be set on every bind or a
        // recycled row keeps old values.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_order_detail_goods, null);
        } else {
            view = convertView;
        }

        // A null entry returns the row as it is, with no data set and no click listener attached.
        if (orderGoodsModel != null) {
            ImageView goodsImageView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_iv);
            // Called without display options, unlike OrderAdapter, so no placeholder is set here.
            ImageLoader.getInstance().displayImage(orderGoodsModel.getPicPath(), goodsImageView);

            TextView descriptionTextView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_description_tv);
            StringUtils2.setText(descriptionTextView,
                    orderGoodsModel.getTitle());
            TextView integrationTextView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_integration_tv);
            TextView priceTextView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_price_tv);
            TextView oldPriceTextView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_old_price_tv);
            TextView numberTextView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_num_tv);

            TextView memberNoticeTextView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_member_notice_tv);
            if (StringUtils2.isEmpty(orderGoodsModel.getDiscountTag())) {
                memberNoticeTextView.setVisibility(View.GONE);
            } else {
                memberNoticeTextView.setVisibility(View.VISIBLE);
                memberNoticeTextView.setText(orderGoodsModel.getDiscountTag());
            }

            // In integral mode the points are shown with a fixed suffix, and the price, old price
            // and quantity are set to a single space.
            if (isIntegrationGoods && goodsIntegration > 0) {
                integrationTextView.setVisibility(View.VISIBLE);
                integrationTextView.setText(goodsIntegration + " \u79ef\u5206");
                priceTextView.setText(" ");
                oldPriceTextView.setText(" ");
                numberTextView.setText(" ");
            } else {
                integrationTextView.setVisibility(View.GONE);
                String originalPrice = "\uffe5"
                        + df.format(orderGoodsModel.getOriginalPrice());
                double discountPrice = orderGoodsModel.getProductPrice();
                // A positive product price is shown as the main price, and the original price is
                // struck through and shown only when strictly higher. For example, 80 against 100
                // shows "80.00" and a struck "100.00"; 100 against 100 hides the old price. Zero
                // or less shows the original price as the main price.
                if (discountPrice > 0) {
                    // setFlags replaces all of the paint's flags with strike-through plus
                    // anti-alias.
                    oldPriceTextView.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG
                                    | Paint.ANTI_ALIAS_FLAG);
                    priceTextView.setText("\uffe5"
                            + df.format(discountPrice));
                    oldPriceTextView.setText(originalPrice);

                    boolean isDisplayOldPrice = discountPrice < orderGoodsModel
                            .getOriginalPrice();
                    if (isDisplayOldPrice) {
                        oldPriceTextView.setVisibility(View.VISIBLE);
                    } else {
                        oldPriceTextView.setVisibility(View.GONE);
                    }
                } else {
                    priceTextView.setText(originalPrice);
                    oldPriceTextView.setText(" ");
                }

                // Type 0 shows the bought quantity; any other value shows the returned quantity,
                // for example "x1".
                if (type == 0) {
                    numberTextView.setText("x" + orderGoodsModel.getNum());
                } else {
                    numberTextView.setText("x"
                            + orderGoodsModel.getReturnNum());
                }
            }


            TextView freeExpressNoticeTextView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_free_express_notice_tv);
            // Only the value 1 shows the free-shipping notice.
            if (orderGoodsModel.getIsFreeShipping() == 1) {
                freeExpressNoticeTextView.setVisibility(View.VISIBLE);
            } else {
                freeExpressNoticeTextView.setVisibility(View.GONE);
            }

            TextView productSkuTextView = ViewHolderUtil.get(view,
                    R.id.item_order_detail_goods_sku_tv);
            if (!StringUtils2.isEmpty(orderGoodsModel.getProductSKU())) {
                productSkuTextView.setText(orderGoodsModel.getProductSKU());
            } else {
                productSkuTextView.setText(" ");
            }


            // The position tag and listener are set only for non-null entries; onClick reads the
            // tag back.
            view.setTag(R.id.tag_position, position);
            view.setOnClickListener(onClickListener);
        }
        return view;
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Looks the item up in the current array by the row's tag. Its local item id goes
            // through ConvertUtil.toInt, and its item type and store id are passed along
            // unchanged.
            Integer tag = (Integer) v.getTag(R.id.tag_position);
            OrderGoodsModel orderGoodsModel = orderGoodsModels[tag];
            if (orderGoodsModel != null
                    && !StringUtils2.isEmpty(orderGoodsModel.getLocalItemId())) {
                PageNavigator.openProductDetailInStore(context, ConvertUtil.toInt(orderGoodsModel
                        .getLocalItemId()), orderGoodsModel.getItemType(), orderGoodsModel
                        .getStoreId());
            }
        }
    };
}
