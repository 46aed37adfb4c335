/*
 * Renders a goods module as a series of product cards, headed either by an advertisement image or
 * by a title bar, with an optional trailing "more" card. createView must be called before
 * bindModule, because bindModule looks up children of the inflated root. bindModule picks the ad
 * or title layout from the model's style and records that choice in withAdLayout. It then inflates
 * one card per item and fills each card through bindGoodsItem, which reads the flag to choose the
 * card variant. Tapping a card opens product detail; the more card, and the ad image when enabled,
 * open NationalPavilionActivity with the module id.
 */
package app.zalletix.activity.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.NationalPavilionActivity;

import com.android.zalletix.common.TradeTypeIcons;
import com.android.zalletix.model.HomeGoodsModulesModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.util.TextUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;

import java.text.DecimalFormat;

public class LeftSlideGoodsView {

    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private boolean withAdLayout = false;
    private HomeGoodsModulesModel modularModel;
    /**
     * Always prints two decimals, so 12.5 is shown as 12.50 and 3 as 3.00.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * One options object is reused for the ad image and for every item image.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    public LeftSlideGoodsView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public View createView() {
        rootView = inflater.inflate(R.layout.layout_left_slide_goods_view, null);
        return rootView;
    }

    public void bindModule(HomeGoodsModulesModel modularModel) {
        this.modularModel = modularModel;
        LinearLayout leftSlideContentLayout = (LinearLayout) rootView.findViewById(R.id.left_slide_content);
        LinearLayout modularTitleLayout = (LinearLayout) rootView.findViewById(R.id.modular_title_ll);
        TextView modularTitleTextView = (TextView) rootView.findViewById(R.id.modular_title);
        ImageView adImageView = (ImageView) rootView.findViewById(R.id.ad_image_view);
        RelativeLayout adImageRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.ad_image_rl);
        // Clears the cards and any more card from an earlier bind, so binding the same view again
        // does not duplicate items.
        leftSlideContentLayout.removeAllViews();
        // Style 0 shows the ad image and hides the title bar, and style 3 does the reverse. Any
        // other style leaves both visibilities and withAdLayout unchanged, which for a fresh
        // instance means the no-ad card variant.
        if (modularModel.getModularStyle() == 0 && modularModel.getModularType() == 1) {
            withAdLayout = true;
            adImageRelativeLayout.setVisibility(View.VISIBLE);
            modularTitleLayout.setVisibility(View.GONE);
        } else if (modularModel.getModularStyle() == 3 && modularModel.getModularType() == 1) {
            withAdLayout = false;
            adImageRelativeLayout.setVisibility(View.GONE);
            modularTitleLayout.setVisibility(View.VISIBLE);
        }

        // An empty title keeps whatever text the layout already holds.
        if(!StringUtils2.isEmpty(modularModel.getModularTitle())){
            modularTitleTextView.setText(modularModel.getModularTitle());
        }

        // itemTotal must not exceed the size of getModularDataList(), because every index from 0
        // to itemTotal-1 is read from it.
        for (int j = 0; j < modularModel.getItemTotal(); j++) {
            LinearLayout leftSlideGoodsLL = (LinearLayout) inflater.inflate(R.layout.item_left_slide_goods_view, null);
            bindGoodsItem(leftSlideGoodsLL, modularModel.getModularDataList().get(j));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp: 10 on the left and right and 20 below each
            // card.
            layoutParams.setMargins(10, 0, 10, 20);
            leftSlideGoodsLL.setLayoutParams(layoutParams);
            leftSlideContentLayout.addView(leftSlideGoodsLL);
        }

        // The ad URL is passed through scaleImageUrl with 800. With no URL the ad area is hidden,
        // overriding the style-0 choice above, but withAdLayout stays true, so the cards still use
        // the ad variant.
        if(!StringUtils2.isEmpty(modularModel.getAdvertisementPicUrl())){
            String url = ImageUrlUtil.scaleImageUrl(modularModel.getAdvertisementPicUrl(), 800);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, adImageView, imageOptions);
        }else{
            adImageRelativeLayout.setVisibility(View.GONE);
        }

        if(!StringUtils2.isEmpty(modularModel.getAdvertisementHeight() + "")){
            // Scales a height given against a 750-wide design to the real screen width. On a 1080
            // px screen, an advertisementHeight of 300 gives 1080 / 750 * 300 = 432 px.
            int height = (int) (DisplayUtils.getScreenWidth(context) / 750f * modularModel.getAdvertisementHeight());
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
            adImageView.setLayoutParams(layoutParams1);
        }

        if(!StringUtils2.isEmpty(modularModel.getIsShowMore() + "")){
            // A value of 1 appends the more card after all item cards and makes the ad image open
            // the same page. Any other value sets no click handler on the ad image here.
            if (modularModel.getIsShowMore() == 1) {
                leftSlideContentLayout.addView(createMoreView());
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Reads the model through LeftSlideGoodsView.this when the click happens,
                        // so it uses whatever model the latest bindModule stored.
                        intent.putExtra("ModularId", LeftSlideGoodsView.this.modularModel.getModularId());
                        Logger2.log(LeftSlideGoodsView.this.modularModel.getModularId()+"");
                        intent.setClass(context, NationalPavilionActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Fills one inflated card from a single data entry. It must run after bindModule has set
     * withAdLayout, because that flag decides which of the two inner layouts is visible.
     */
    private void bindGoodsItem(LinearLayout leftSlideGoodsLL, final HomeGoodsModulesModel.ModularData modularData) {
        ImageView itemImageView = (ImageView) leftSlideGoodsLL.findViewById(R.id.goods_pic);
        TextView discountTextView = (TextView) leftSlideGoodsLL.findViewById(R.id.discount);
        TextView goodsName = (TextView) leftSlideGoodsLL.findViewById(R.id.title);
        TextView isPreSale = (TextView) leftSlideGoodsLL.findViewById(R.id.is_pre_dale);
        RelativeLayout discountRl = (RelativeLayout) leftSlideGoodsLL.findViewById(R.id.discount_rl);
        ImageView attributeImageView = (ImageView) leftSlideGoodsLL.findViewById(R.id.goods_attribute);
        ImageView stateImageView = (ImageView) leftSlideGoodsLL.findViewById(R.id.goods_state);
        LinearLayout noAdLayout = (LinearLayout) leftSlideGoodsLL.findViewById(R.id.no_ad_ll);
        LinearLayout withAdLl = (LinearLayout) leftSlideGoodsLL.findViewById(R.id.with_ad_ll);
        TextView memberName1 = (TextView) leftSlideGoodsLL.findViewById(R.id.member_price_1);
        TextView memberName2 = (TextView) leftSlideGoodsLL.findViewById(R.id.member_price_2);
        TextView sellingPriceTextView = (TextView) leftSlideGoodsLL.findViewById(R.id.price);
        final LinearLayout goodsLL = (LinearLayout) leftSlideGoodsLL.findViewById(R.id.left_slide_goods_ll);
        // The ad variant uses a two-line title in a 30 dp tall box on white. The no-ad variant
        // uses a one-line title on the app's background colour.
        if (withAdLayout) {
            withAdLl.setVisibility(View.VISIBLE);
            noAdLayout.setVisibility(View.GONE);
            goodsName.setMaxLines(2);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtils.dpToPx(context, 30.0F));
            goodsName.setLayoutParams(layoutParams1);
            goodsLL.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            goodsName.setMaxLines(1);
            withAdLl.setVisibility(View.GONE);
            noAdLayout.setVisibility(View.VISIBLE);
            goodsLL.setBackgroundColor(App.getContext().getResources().getColor(R.color.background_color));
        }

        // The original price is shown struck through only when compareTo finds it different from
        // the member price, so 99 against 79 shows "￥99" crossed out. When compareTo returns 0 the
        // price is hidden.
        if (!StringUtils2.isEmpty(modularData.getPrice() + "") && modularData.getPrice().compareTo(modularData.getMemberPrice())!=0) {
            sellingPriceTextView.setText("￥" + modularData.getPrice());
            sellingPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            sellingPriceTextView.setVisibility(View.VISIBLE);
        }else if (StringUtils2.isEmpty(modularData.getPrice() + "") || modularData.getPrice().compareTo(modularData.getMemberPrice())==0){
            sellingPriceTextView.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(modularData.getPicUrl())) {
            String url = ImageUrlUtil.scaleImageUrl(modularData.getPicUrl(),300);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, itemImageView, imageOptions);
        }
        if (!StringUtils2.isEmpty(modularData.getTitle())) {
            goodsName.setText(modularData.getTitle());
        }

        // This overwrites the text set just above. Pre-sale items (flag 1) get two full-width
        // spaces in front of the title, and flag 0 keeps the plain title.
        if (!StringUtils2.isEmpty(modularData.getTitle())) {
            if (modularData.getIsPreSale() == 1) {
                goodsName.setText("　　" + modularData.getTitle());
            } else if (modularData.getIsPreSale() == 0) {
                goodsName.setText(modularData.getTitle());
            }
        }

        // Both member price labels get the same two-decimal text, so a member price of 79.9
        // becomes "￥79.90".
        if (!StringUtils2.isEmpty(modularData.getMemberPrice() + "")) {
            memberName1.setText("￥" + priceFormat.format(modularData.getMemberPrice()));
            memberName2.setText("￥" + priceFormat.format(modularData.getMemberPrice()));
        }

        if (!StringUtils2.isEmpty(modularData.getDiscount())) {
            // If formatPrice returned "8.5", the badge would read "8.5折" and "特惠" on two lines. An
            // empty formatted result hides the badge, while an empty raw discount skips this block
            // and leaves the badge as the layout has it.
            String discount = TextUtil.formatPrice(modularData.getDiscount());
            if(!StringUtils2.isEmpty(discount)){
                discountTextView.setText(discount + "折\n特惠");
                discountRl.setVisibility(View.VISIBLE);
            }else{
                discountRl.setVisibility(View.GONE);
            }
        }

        if (!StringUtils2.isEmpty(modularData.getIsPreSale() + "")) {
            // Only flag 1 shows the pre-sale tag and only 0 hides it. Any other value leaves the
            // tag's visibility as the layout has it.
            if (modularData.getIsPreSale() == 1) {
                isPreSale.setVisibility(View.VISIBLE);
            } else if (modularData.getIsPreSale() == 0) {
                isPreSale.setVisibility(View.GONE);
            }
        }


        if (!StringUtils2.isEmpty(modularData.getItemTradeType()+"")) {
            // The icon is looked up for every item. Only trade types 1 and 2 show it, and every
            // other type hides the attribute image.
            int res = TradeTypeIcons.getTradeTypeIcon(modularData);
            if (modularData.getItemTradeType() == 1) {
                attributeImageView.setImageResource(res);
                attributeImageView.setVisibility(View.VISIBLE);
            } else if (modularData.getItemTradeType() == 2) {
                attributeImageView.setImageResource(res);
                attributeImageView.setVisibility(View.VISIBLE);
            } else {
                attributeImageView.setVisibility(View.GONE);
            }
        }

        if (!StringUtils2.isEmpty(modularData.getItemStatus() + "")) {
            // Status 1 and status 2 each show their own drawable in the state image, and every
            // other status hides it.
            if (modularData.getItemStatus() == 1) {
                stateImageView.setImageResource(R.drawable.ic_yixiajia);
                stateImageView.setVisibility(View.VISIBLE);
            } else if (modularData.getItemStatus() == 2) {
                stateImageView.setImageResource(R.drawable.ic_sale_out);
                stateImageView.setVisibility(View.VISIBLE);
            } else {
                stateImageView.setVisibility(View.GONE);
            }
        }

        leftSlideGoodsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts context to BaseActivity, so this view must be built with a BaseActivity
                // context or a tap throws ClassCastException.
                PageNavigator.openProductDetail((BaseActivity) context,
                        modularData.getLocalItemId(), modularData.getItemType());
            }
        });

    }

    /**
     * Builds the trailing card as a 140 dp square with 5 dp side margins. Its click reads
     * modularModel when it happens, so it opens the page for the most recently bound module id.
     */
    private View createMoreView() {
        View moreView = inflater.inflate(R.layout.item_promotion_more, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 140.0F), DisplayUtils.dpToPx(context, 140.0F));
        layoutParams.setMargins(DisplayUtils.dpToPx(context, 5.0F), 0, DisplayUtils.dpToPx(context, 5.0F), 0);
        moreView.setLayoutParams(layoutParams);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ModularId", modularModel.getModularId());
                Logger2.log(modularModel.getModularId()+"");
                intent.setClass(context, NationalPavilionActivity.class);
                context.startActivity(intent);
            }
        });
        return moreView;
    }
}
