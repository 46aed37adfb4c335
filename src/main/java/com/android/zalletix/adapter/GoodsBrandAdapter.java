/*
 * Shows brand sections, each a row with a title, a separator line and a nested grid of brand logos
 * laid out four per row. getView gives each row a fresh BrandAdapter built from the row's class
 * name, class id and show-more flag, then passes it the row's brand list. BrandAdapter writes
 * those section values and the cell position into each BrandList item, sets the item as the tag of
 * the cell's clickable layout, and routes taps to the listener given to the outer constructor.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.GoodsBrandModel;
import com.android.zalletix.model.GoodsBrandModel.BrandList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.DisplayUtils;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyGridView;

import java.util.List;

/**
 * 商品界面 版块adapter
 */
public class GoodsBrandAdapter extends U1CityAdapter {

    /**
     * Shared by the nested BrandAdapter instances for every logo.
     */
    private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    private Context context;

    private final LayoutInflater inflaters;

    /**
     * Receives the clicked LinearLayout, whose tag is the BrandList item with its section data
     * filled in.
     */
    private View.OnClickListener clickListener;

    public GoodsBrandAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        inflaters = LayoutInflater.from(context);
        this.clickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsBrandModel goodsBrandModel = (GoodsBrandModel) getItem(position);

        if (convertView == null) {
            convertView = inflaters.inflate(R.layout.item_goods_brand, null);
        }

        View line = ViewHolderUtil.get(convertView, R.id.item_goods_fragment_new_line_v);
        TextView titleTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_fragment_new_title_tv);
        ExactlyGridView gridView = (ExactlyGridView) ViewHolderUtil.get(convertView, R.id.item_goods_fragment_new_gv);

        String brandClassName = goodsBrandModel.getBrandClassName();
        StringUtils2.setText(titleTv, brandClassName);
        // A new inner adapter is built on every bind, so a recycled row never keeps another
        // section's brands.
        gridView.setAdapter(new BrandAdapter(brandClassName, goodsBrandModel.getIsShowMore(), goodsBrandModel.getBrandClassId()));

        // Read back from the grid so the brand list can be handed to the adapter just attached.
        BrandAdapter brandAdapter = (BrandAdapter) gridView.getAdapter();
        List<BrandList> brandList = goodsBrandModel.getBrandList();
        // The separator is hidden when the section has no brands.
        if (brandList == null || brandList.size() == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        if (brandAdapter != null) {
            brandAdapter.setModels(brandList);
        }

        return convertView;
    }

    /**
     * Draws one section's logos and stamps each item with the section data the click listener
     * needs.
     */
    class BrandAdapter extends U1CityAdapter {

        private String brandClassName;

        private String firstClassId;

        private String isShowMore;

        public BrandAdapter(String brandClassName, String isShowMore, String brandClassId) {
            super(GoodsBrandAdapter.this.context);
            this.brandClassName = brandClassName;
            this.isShowMore = isShowMore;
            this.firstClassId = brandClassId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflaters.inflate(R.layout.item_category, null);
            }
            BrandList brandList = (BrandList) getItem(position);
            // These setters change the shared model items, so the values stay on the items after
            // the bind.
            brandList.setPosition(position);
            brandList.setOtherTag(brandClassName);
            brandList.setFirstClassId(firstClassId);
            brandList.setShowMore(isShowMore);
            String brandUrl = brandList.getBrandLogo();
            View topLine = ViewHolderUtil.get(convertView, R.id.item_goods_fragment_top_line);
            View rightLine = ViewHolderUtil.get(convertView, R.id.item_goods_fragment_right_line);

            LinearLayout linearLayout = (LinearLayout) ViewHolderUtil.get(convertView, R.id.item_goods_fragment_right_ll);
            linearLayout.setTag(brandList);
            linearLayout.setOnClickListener(clickListener);

            ImageView logoImg = (ImageView) ViewHolderUtil.get(convertView, R.id.item_goods_fragment_right_logo_iv);
            logoImg.setTag(R.id.item_goods_fragment_right_logo_iv, position);

            // One quarter of the screen per cell, e.g. 270px on a 1080px screen.
            int width = DisplayUtils.getScreenWidth(GoodsBrandAdapter.this.context) / 4;

            LayoutParams layoutParams = topLine.getLayoutParams();
            // The top separator is always one pixel tall.
            layoutParams.height = 1;

            // Positions 3, 7, 11 and 15 end the first four rows of four, so they draw no right
            // separator.
            if (3 == position || 7 == position || 11 == position || 15 == position) {
                rightLine.setVisibility(View.GONE);
            } else {
                rightLine.setVisibility(View.VISIBLE);
            }
            int count = getCount();
            // The last cell of an incomplete final row gets a shorter top line, e.g. 10 items at
            // 270px give position 9 a width of 258.
            if (count - 1 == position && count % 4 != 0) {
                layoutParams.width = width - 12;
            } else {
                layoutParams.width = width;
            }

            topLine.setLayoutParams(layoutParams);

            // With show-more set to "1", the sixteenth cell shows a "more" icon in place of that
            // brand's logo.
            if (15 == position && "1".equals(isShowMore)) {
                brandList.setPosition(position);
                logoImg.setImageResource(R.drawable.goods_ic_more);
            } else {
                // 品牌
                ImageLoader.getInstance().displayImage(brandUrl, logoImg, options);
            }
            return convertView;
        }

    }
}
