/*
 * Shows NewArrivalModel items as product cards with an image, title, price, struck-through old
 * price and like count, and can cap the list at three rows. getView binds each card and stores its
 * position as a tag on the card container and on the like counter, so the two shared click
 * listeners can look up the model in datas. A card tap opens the product detail page. A like tap
 * sends a favorite toggle through EasySupportClient and, only when the server reports success,
 * flips the model's like state and count, redraws the list and broadcasts
 * ACTION_REFRESH_FAVOR_NUM. The context must be a BaseActivity, because both listeners cast it to
 * one.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.NewArrivalModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class NewsArrivalAdapter extends U1CityAdapter<NewArrivalModel> {

    private static final String TAG = NewsArrivalAdapter.class.getName();

    /**
     * Formats prices with exactly two decimals, so 79.9 becomes 79.90.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * When true, getCount reports at most three rows.
     */
    private boolean shouldLimit = false;

    private boolean shouldRemoveBorder = true;

    private DisplayImageOptions displayImageOptions;

    private boolean isFavorList = false;

    public boolean isShouldRemoveBorder() {
        return shouldRemoveBorder;
    }

    public void setShouldRemoveBorder(boolean shouldRemoveBorder) {
        this.shouldRemoveBorder = shouldRemoveBorder;
    }

    public boolean isShouldLimit() {
        return shouldLimit;
    }

    public void setShouldLimit(boolean shouldLimit) {
        this.shouldLimit = shouldLimit;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * getView attaches this field again on each bind, so a replacement applies to cards bound
     * after the call.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private View.OnClickListener likeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position comes from the tag set in getView, so this listener works only on the
            // like counter of a bound card.
            int position = (int) view.getTag(R.id.tag_position);
            // The response later updates this captured object, not whatever item sits at the
            // position when it arrives.
            final NewArrivalModel model = datas.get(position);

            if (model == null || StringUtils2.isEmpty(model.getLocalItemId()))
                return;

            // isLike is the requested new state: 1 when the item is not yet liked, 0 when it is.
            // Any positive item type is sent as 1, while 0 or a negative type is sent unchanged.
            int isLike = model.getHasLike() == 1 ? 0 : 1;
            int addFavorType = model.getItemType() > 0 ? 1 : model.getItemType();

            // CustomerSession.customer and its guide model must be set, since the customer id and
            // store id are read from them.
            EasySupportClient.getInstance().submitNewCustomerFavor(addFavorType,
                    "" + CustomerSession.customer.getCustomerId(),
                    model.getLocalItemId(),
                    isLike,
                    ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getStoreId()),
                    new ApiCallback((BaseActivity) NewsArrivalAdapter.this.getContext()) {
                        @Override
                        public void onSuccess(JSONObject response) {
                            Logger2.debug(TAG,""+response);
                            ApiResponse apiResponse = new ApiResponse(response);

                            // The model changes only after a successful response, so a rejected
                            // request leaves the shown state as it was. Example: likeNum 5 with
                            // hasLike 0 becomes hasLike 1 and likeNum "6".
                            if (apiResponse.isSuccess()) {
                                if (model.getHasLike() == 1) {
                                    model.setHasLike(0);
                                    model.setLikeNum(model.getLikeNum()-1+"");
                                } else {
                                    model.setHasLike(1);
                                    model.setLikeNum(model.getLikeNum()+1+"");
                                }
                                // Redraws the cards with the new count and icon. The broadcast
                                // lets receivers registered for this action refresh their own
                                // favorite totals.
                                NewsArrivalAdapter.this.notifyDataSetChanged();

                                Intent intent = new Intent();
                                intent.setAction("ACTION_REFRESH_FAVOR_NUM");
                                NewsArrivalAdapter.this.getContext().sendBroadcast(intent);

                            }

                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            // A network failure is only logged, and the like state stays
                            // unchanged.
                            Logger2.debug(TAG,""+error.getMessage());
                        }
                    });
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag(R.id.tag_position);
            NewArrivalModel arrivalModel = datas.get(position);

            if (arrivalModel == null || StringUtils2.isEmpty(arrivalModel.getLocalItemId()))
                return;

            // The local item id is converted to an int and passed with the item type.
            PageNavigator.openProductDetail((BaseActivity) getContext(),
                    ConvertUtil.toInt(arrivalModel.getLocalItemId()),
                    arrivalModel.getItemType());
        }
    };

    public NewsArrivalAdapter(Context context) {
        super();
        initOption();
        setContext(context);
    }

    private void initOption() {
        displayImageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_shop_banner);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // With shouldLimit on, 10 items report 3 rows and 2 items report 2.
        if (!shouldLimit || count <= 3)
            return count;

        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_new_arrival,null);
        }

        ImageView mImageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_new_arrival_iv);
        TextView mPriceTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_new_arrival_price_tv);
        TextView mOldPriceTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_new_arrival_old_price_tv);
        TextView mTitleTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_new_arrival_tv);
        TextView mLikeNumTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_new_arrival_like_tv);
        ImageView mUnderNetStoreImageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_new_arrival_undernet_store_iv);

        NewArrivalModel arrivalModel = datas.get(position);
        // For a null item nothing is rebound, so a recycled view keeps the previous row's content
        // and tags.
        if (arrivalModel != null){
            String productImageUrl = arrivalModel.getPicUrl();
            StringUtils2.setText(mTitleTv, arrivalModel.getTitle());
            // The strike-through flag is set on every bind, since the paint belongs to the reused
            // view.
            mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            double memberPrice = arrivalModel.getMemberPrice();
            double price = arrivalModel.getPromotionPrice();

            // A member price is the main price only when it is positive. The promotion price then
            // shows struck through, and only if it is higher. Example: 79.9 and 99 show ￥79.90
            // above a struck ￥99.00.
            if (memberPrice > 0) {
                mPriceTv.setText("￥" + df.format(memberPrice));
                mOldPriceTv.setText("￥" + df.format(price));
                if (memberPrice < price) {
                    mOldPriceTv.setVisibility(View.VISIBLE);
                } else {
                    mOldPriceTv.setVisibility(View.GONE);
                }
            } else {
                // Without a member price, the promotion price is the main price and the old-price
                // text is emptied.
                mPriceTv.setText("￥" + df.format(price));
                mOldPriceTv.setText("");
            }

            productImageUrl = ImageUrlUtil.scaleImageUrl(productImageUrl,400);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(productImageUrl, mImageView, displayImageOptions);

            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            // Makes the image square, at half of the screen width less 35dp. Example: a 1080px
            // screen at density 3 gives (1080-105)/2 = 487px.
            layoutParams.width = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(),35))/2;
            layoutParams.height = layoutParams.width;
            mImageView.setLayoutParams(layoutParams);

            RelativeLayout container = (RelativeLayout) ViewHolderUtil.get(convertView,R.id.item_new_arrival_rl);
            container.setOnClickListener(onClickListener);
            // Position tags are written again on every bind, because a recycled view may now show
            // a different row.
            container.setTag(R.id.tag_position,position);

            mLikeNumTv.setText(arrivalModel.getLikeNum()+"");
            if (arrivalModel.getHasLike() == 1){
                mLikeNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_selected, 0, 0, 0);
            }else {
                mLikeNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_unchecked, 0, 0, 0);
            }
            mLikeNumTv.setOnClickListener(likeOnClickListener);
            mLikeNumTv.setTag(R.id.tag_position,position);
        }



        return convertView;
    }
}
