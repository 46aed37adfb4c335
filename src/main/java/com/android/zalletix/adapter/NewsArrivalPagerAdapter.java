/*
 * Pages through a list of NewArrivalModel banners in a ViewPager, building each page once per
 * position and caching it in layouts until setNewArrivalModels replaces the list. instantiateItem
 * inflates and binds a page on its first request, then attaches the cached view if the container
 * lacks it. getItemPosition reports a cached view's key, or POSITION_NONE once the cache is
 * cleared, so the pager rebuilds its pages after a data change. The buy button and the page body
 * carry the model as their tag and share onClick, which turns the model into a BaseModel and opens
 * the linked page.
 */
package com.android.zalletix.adapter;

import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.NewArrivalModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.List;

public class NewsArrivalPagerAdapter extends PagerAdapter implements View.OnClickListener{

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * Built pages keyed by position; only setNewArrivalModels empties it.
     */
    private final SparseArray<View> layouts = new SparseArray<>();
    private List<NewArrivalModel> newArrivalModels;
    private int height;

    public NewsArrivalPagerAdapter(BaseActivity activity) {
        this(activity,null);
    }

    public List<NewArrivalModel> getNewArrivalModels() {
        return newArrivalModels;
    }

    public void setNewArrivalModels(List<NewArrivalModel> newArrivalModels) {
        this.newArrivalModels = newArrivalModels;
        // Clearing before notifying makes getItemPosition return POSITION_NONE for every old page,
        // so no page is reused with stale data.
        layouts.clear();
        notifyDataSetChanged();
    }

    public NewsArrivalPagerAdapter(BaseActivity activity, List<NewArrivalModel> newArrivalModels) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.newArrivalModels = newArrivalModels;

        int screenWidth = DisplayUtils.getScreenWidth(activity);
        // The banner height keeps a 69:35 width-to-height ratio over the screen width less 30dp.
        // Example: 1080px at density 3 gives 990*35/69 = 502px after integer division.
        height = (screenWidth-DisplayUtils.dpToPx(activity,30))*35/69;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (layouts.get(position) == null){

            View convertView = inflater.inflate(R.layout.item_newproduct_pager,null);
            TextView mPriceTv = (TextView) convertView.findViewById(R.id.new_product_price_tv);
            TextView mOldPriceTv = (TextView) convertView.findViewById(R.id.new_product_old_price_tv);
            ImageView mImageView = (ImageView) (convertView.findViewById(R.id.new_product_iv));
            TextView mTitleTv = (TextView) convertView.findViewById(R.id.new_product_title_tv);
            Button buyBtn = (Button) convertView.findViewById(R.id.new_product_buy_btn);
            mImageView.getLayoutParams().height = height;
            View newProductRL = convertView.findViewById(R.id.new_product_rl);
            NewArrivalModel arrivalModel = newArrivalModels.get(position);
            double memberPrice = arrivalModel.getMemberPrice();
            double price = arrivalModel.getPrice();
            String title = arrivalModel.getTitle();
            // The price overlay shows only for advertisement type 2 with a non-empty title other
            // than "0"; every other case hides it.
            if (arrivalModel.getAdvertisementType() == 2
                    && !StringUtils2.isEmpty(title)){
                if ("0".equals(title)){
                    newProductRL.setVisibility(View.GONE);
                }else {
                    newProductRL.setVisibility(View.VISIBLE);
                    mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // A positive member price becomes the main price, and the regular price shows
                    // as the original price only when it is higher.
                    if (memberPrice > 0) {
                        mTitleTv.setVisibility(View.VISIBLE);
                        mPriceTv.setText("￥" + df.format(memberPrice));
                        if (memberPrice < price){
                            mOldPriceTv.setText("原价￥" + df.format(price));
                            mOldPriceTv.setVisibility(View.VISIBLE);
                        }else {
                            mOldPriceTv.setVisibility(View.GONE);
                        }

                    } else {
                        mPriceTv.setText("￥" + df.format(price));
                        mPriceTv.setVisibility(View.VISIBLE);
                        mOldPriceTv.setVisibility(View.GONE);
                    }

                    StringUtils2.setText(mTitleTv, title);
                    buyBtn.setVisibility(View.VISIBLE);
                }
            }else {
                newProductRL.setVisibility(View.GONE);
            }


            // The banner image loads for every page, whether or not the overlay is shown.
            String itemPicUrl = arrivalModel.getBannerUrl();
            itemPicUrl = ImageUrlUtil.scaleImageUrl(itemPicUrl,600);
            ImageLoader.getInstance().displayImage(itemPicUrl,mImageView,imageOptions);
            buyBtn.setTag(arrivalModel);
            buyBtn.setOnClickListener(this);
            // The buy button and the page body both carry the model, so onClick can read it from
            // either one.
            convertView.findViewById(R.id.new_product_ll).setTag(arrivalModel);
            convertView.findViewById(R.id.new_product_ll).setOnClickListener(this);

            layouts.put(position,convertView);
        }

        // A cached page may still be attached when the pager asks for it again, and adding a view
        // that already has a parent throws, so the page is added only when it is missing.
        if (container.indexOfChild(layouts.get(position)) == -1){
            container.addView(layouts.get(position));
        }

        return layouts.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cached pages are removed by reference; without a cached page, the page object given
        // by the pager is removed instead.
        if (layouts.size() > position && layouts.get(position) != null)
            container.removeView(layouts.get(position));
        else if (object instanceof View)
            container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // SparseArray.indexOfValue compares by reference, so only a page still in the cache keeps
        // its position.
        int index = object instanceof View ? layouts.indexOfValue((View) object) : -1;
        return index >= 0 ? layouts.keyAt(index) : POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager creates no pages before data is set.
        return newArrivalModels == null ? 0 : newArrivalModels.size();
    }

    private DecimalFormat df = new DecimalFormat("0.00");

    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_special_banner);

    @Override
    public void onClick(View view) {
        // The tag is the page's model, set on both clickable views in instantiateItem.
        NewArrivalModel arrivalModel = (NewArrivalModel) view.getTag();
        if (arrivalModel != null){
            BaseModel baseModel = new BaseModel();
            baseModel.setTitle(arrivalModel.getTitle());
            baseModel.setPicUrl(arrivalModel.getBannerUrl());
            baseModel.setId(arrivalModel.getItemType());
            baseModel.setType(arrivalModel.getAdvertisementType());
            // Type 3 passes linkId as a URL string. Types 1, 2 and 5 need a numeric linkId,
            // because Integer.parseInt throws NumberFormatException otherwise. Other types set
            // neither field.
            if (arrivalModel.getAdvertisementType() == 3){
                baseModel.setUrl(arrivalModel.getLinkId());
            }else if (arrivalModel.getAdvertisementType() == 1
                    || arrivalModel.getAdvertisementType() == 2
                    || arrivalModel.getAdvertisementType() == 5){
                baseModel.setLinkId(Integer.parseInt(arrivalModel.getLinkId()));
            }

            PageNavigator.openLinkedPage(activity, baseModel);
        }

    }
}
