/*
 * Renders recommended stores as list rows, each with a name, a round logo, a distance or city
 * line, and a three-picture block of one large image beside two stacked small ones. The picture
 * sizes are worked out from the screen width once, in the constructor, and the same layout params
 * objects are applied to every row. A single click listener reads the row position from a view tag
 * and opens that store's home page, but only when the store has a shop id.
 */
package com.android.zalletix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.RecommendStoreModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

public class RecommndStoreAdapter extends U1CityAdapter<RecommendStoreModel> {

    private DisplayImageOptions goodsOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    private BaseActivity activity;
    /**
     * Chooses between showing the distance and showing the city on each row; distance is the
     * default until setHasLocation(false) is called.
     */
    private boolean hasLocation = true;

    public RecommndStoreAdapter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        initImageParams();
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }


    /**
     * Takes the screen width minus 35dp and splits it into thirds: the large image is a square two
     * thirds wide, and each small image is one third wide and half of the 5dp gap shorter, so the
     * two stacked small images plus the gap roughly match the large one. Example: at 1080px and 3x
     * density, 975/3 = 325 gives a 650px large image and 325x318 small images (325 - 15/2 with
     * integer division), and 318*2 + 15 = 651.
     */
    private void initImageParams() {
        int screenW = DisplayUtils.getScreenWidth(getContext());
        int m = DisplayUtils.dpToPx(getContext(), 35.0F);
        int width = (screenW - m) / 3 * 2;
        int curW = (screenW - m) / 3 * 1;
        int curH = curW - DisplayUtils.dpToPx(getContext(), 5.0F) / 2;
        bigImageLp = new LinearLayout.LayoutParams(width, width);
        firstSmallImageLp = new LinearLayout.LayoutParams(curW, curH);
        firstSmallImageLp.setMargins(DisplayUtils.dpToPx(getContext(), 5.0F), 0, 0, 0);
        // The second small image also gets a top margin, which is the vertical gap between the two
        // stacked small images.
        seconSmaLLImageLp = new LinearLayout.LayoutParams(curW, curH);
        seconSmaLLImageLp.setMargins(DisplayUtils.dpToPx(getContext(), 5.0F), DisplayUtils.dpToPx(getContext(), 5.0F), 0, 0);
    }

    private LinearLayout.LayoutParams bigImageLp, firstSmallImageLp, seconSmaLLImageLp;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_found_favor_shop, null);
        }
        RecommendStoreModel model = (RecommendStoreModel) getItem(position);
        // The position tag is refreshed on every bind, so a recycled view always points at the row
        // it now shows.
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(onClickListener);
        // 商店名称
        TextView tvFavorShopName = (TextView) ViewHolderUtil.get(convertView, R.id.tv_favor_shop_name);
        StringUtils2.setText(tvFavorShopName, model.getTmallShopName());
        // logo
        CircularImageView rivFavorShopPic = (CircularImageView) ViewHolderUtil.get(convertView, R.id.riv_favor_shop_pic);
        ImageLoader.getInstance().displayImage(model.getTmallShopLogo(), rivFavorShopPic, goodsOptions);
        // 距离
        TextView tvShopDistance = (TextView) ViewHolderUtil.get(convertView, R.id.tv_favor_shop_distance);
        if (hasLocation) {
            tvShopDistance.setText(StringUtils2.formatDistance(model.getDistance()));
        } else {
            StringUtils2.setText(tvShopDistance, model.getCity());
        }
        // 三张图
        String[] localItemUrl = model.getLocalItemUrl();
        ImageView iv_favor_store_big_image = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_favor_store_big_image);
        iv_favor_store_big_image.setLayoutParams(bigImageLp);
        ImageView iv_favor_store_first_small_image = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_favor_store_first_small_image);
        iv_favor_store_first_small_image.setLayoutParams(firstSmallImageLp);
        ImageView iv_favor_store_second_small_image = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_favor_store_second_small_image);
        iv_favor_store_second_small_image.setLayoutParams(seconSmaLLImageLp);
        // Only the first three URLs are used, requested at 500 for the large image and 250 for the
        // small ones. With fewer than three, an empty URI is loaded into all three images instead
        // of leaving the pictures from a recycled row.
        if (localItemUrl != null && localItemUrl.length >= 3) {
            String bigHead = localItemUrl[0];
            String firstBodyUrl = localItemUrl[1];
            String secondBodyUrl = localItemUrl[2];
            bigHead = ImageUrlUtil.scaleImageUrl(bigHead, 500);
            firstBodyUrl = ImageUrlUtil.scaleImageUrl(firstBodyUrl, 250);
            secondBodyUrl = ImageUrlUtil.scaleImageUrl(secondBodyUrl, 250);
            ImageLoader.getInstance().displayImage(bigHead, iv_favor_store_big_image, goodsOptions);
            ImageLoader.getInstance().displayImage(firstBodyUrl, iv_favor_store_first_small_image, goodsOptions);
            ImageLoader.getInstance().displayImage(secondBodyUrl, iv_favor_store_second_small_image, goodsOptions);
        } else {
            ImageLoader.getInstance().displayImage("", iv_favor_store_big_image, goodsOptions);
            ImageLoader.getInstance().displayImage("", iv_favor_store_first_small_image, goodsOptions);
            ImageLoader.getInstance().displayImage("", iv_favor_store_second_small_image, goodsOptions);
        }

        return convertView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer index = (Integer) v.getTag(R.id.tag_position);
            RecommendStoreModel model = (RecommendStoreModel) getItem(index);
            if (model != null) {
                String tmallShopId = model.getTmallShopId();
                // An empty shop id makes the tap do nothing; otherwise the id is converted to int
                // with ConvertUtil and passed on with the shop name and store id.
                if (!StringUtils2.isEmpty(tmallShopId)) {
                    MobclickAgent.onEvent(activity, "discoverMainStoreEvent");
                    PageNavigator.openStoreHome((BaseActivity) getContext(), ConvertUtil.toInt(tmallShopId),
                            model.getTmallShopName(), false, model.getStoreId());
                }
            }
        }
    };
}
