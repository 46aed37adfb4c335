/*
 * Shows collected stores as rows with a logo, a name, a distance or city line, and a strip of up
 * to three goods pictures in a nested grid. Unless setIsDetailList(true) is called, getCount caps
 * the outer list at three rows, and the divider logic reads that same capped count. Clicking a row
 * finds the store by the position stored in the row's tag, logs an analytics event and opens the
 * store home page. The setters only change fields read in getView, so they affect rows bound after
 * the call.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.CollectStoreModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CollectStoreAdapter extends U1CityAdapter<CollectStoreModel> {
    /**
     * One options object with the list_loading_goods2 placeholder is shared by the store logos and
     * the nested grid's goods images.
     */
    private DisplayImageOptions goodsOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    /**
     * Defaults to true, which shows the distance; when false the store's city is shown in the same
     * text view instead.
     */
    private boolean hasLocation = true;
    /**
     * Side length in pixels of each square goods image, computed once in the constructor and read
     * by the inner grid adapter.
     */
    private int imageWidth;

    private Context context;

    private boolean hasDivider = false;
    private boolean isDetailList = false;

    public CollectStoreAdapter(Context context) {
        super(context);
        this.context = context;
        initImageParams();
    }

    public void setIsDetailList(boolean isDetailList) {
        this.isDetailList = isDetailList;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    @Override
    public int getCount() {
        // A detail list shows every store; otherwise at most three are shown, so 5 stores give 3
        // rows.
        if (isDetailList) {
            return super.getCount();
        }

        int count = super.getCount();
        if (count > 3) {
            count = 3;
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_found_head_add_shop, null);
        }

        final CollectStoreModel model = (CollectStoreModel) getItem(position);
        // The position is stored on the row so the single shared click listener can tell which
        // model was tapped.
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(onClickListener);
        Logger2.debug(CollectStoreAdapter.class.getName(), "" + model.getTmallShopName());
        CircularImageView civPic = ViewHolderUtil.get(convertView, R.id.riv_add_shop_pic);

        ImageLoader.getInstance().displayImage(model.getTmallShopLogo(),
                civPic, goodsOptions);

        TextView tvShopName = ViewHolderUtil.get(convertView, R.id.tv_add_shop_name);
        StringUtils2.setText(tvShopName, model.getTmallShopName());

        TextView tvShopDistance = ViewHolderUtil.get(convertView, R.id.tv_add_shop_distance);
        if (hasLocation) {
            tvShopDistance.setText(StringUtils2.formatDistance(model.getDistance()));
        } else {
            StringUtils2.setText(tvShopDistance, model.getCity());
        }

        ExactlyGridView gvList = ViewHolderUtil.get(convertView, R.id.gv_add_shop_goods);

        // The picture URLs become a list for the nested grid, whose own adapter also stops at
        // three entries.
        List<String> list = ArrayUtils.toList(model.getPicUrlList());

        // The grid is made non-clickable, unpressed and disabled so that the grid itself does not
        // react to presses or item clicks.
        gvList.setClickable(false);
        gvList.setPressed(false);
        gvList.setEnabled(false);

        // A recycled row already has a grid adapter, so only its data is replaced instead of
        // creating a new adapter on every bind.
        if (gvList.getAdapter() != null) {
            ((AddShopItemGridViewAdapter) gvList.getAdapter()).setModels(list);
        } else {
            gvList.setAdapter(new AddShopItemGridViewAdapter(getContext(), list));
        }

        View border = ViewHolderUtil.get(convertView, R.id.add_shop_border_view);

        // A divider is drawn only between rows: with hasDivider set and three rows shown,
        // positions 0 and 1 get it and position 2 does not.
        if (hasDivider && position < getCount() - 1) {
            border.setVisibility(View.VISIBLE);
        } else {
            border.setVisibility(View.GONE);
        }

        return convertView;
    }

    // 初始化图片参数
    private void initImageParams() {
        // Three images share the screen width after 42 dp is taken off; on a 1080-pixel screen
        // where 42 dp is 126 pixels, each image is (1080 - 126) / 3 = 318 pixels, with integer
        // division dropping any remainder.
        imageWidth = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils
                .dpToPx(getContext(), 42.0F)) / 3;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.tag_position);
            CollectStoreModel model = (CollectStoreModel) getItem(position);

            if (model != null) {
                String tmallShopId = model.getTmallShopId();

                // Nothing opens when the shop id is empty. Otherwise the id is converted to an int
                // and the adapter's context is cast to BaseActivity, so the adapter must be built
                // with a BaseActivity context for clicks to open the store.
                if (!StringUtils2.isEmpty(tmallShopId)) {
                    MobclickAgent.onEvent(context,
                            "discoverMainStoreEvent");
                    PageNavigator.openStoreHome((BaseActivity) getContext(),
                            ConvertUtil.toInt(tmallShopId),
                            model.getTmallShopName(), true, model.getStoreId());
                }
            }
        }
    };

    /**
     * 添店铺商品列表
     */
    private class AddShopItemGridViewAdapter extends U1CityAdapter<String> {

        public AddShopItemGridViewAdapter(Context context, List<String> models) {
            super(context, models);
        }

        /**
         * Like the outer list, the grid shows at most three pictures even when the store has more.
         */
        @Override
        public int getCount() {
            int count = super.getCount();
            if (count > 3) {
                count = 3;
            }
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_found_add_shop_gridview, null);
            }

            String imageUrl = (String) getItem(position);

            ImageView habitItemIV = ViewHolderUtil.get(convertView, R.id.iv_goods_pic);

            convertView.setFocusable(false);

            // Width and height are both set to imageWidth, making every cell a square sized to fit
            // three per row.
            habitItemIV.getLayoutParams().width = imageWidth;
            habitItemIV.getLayoutParams().height = imageWidth;

            ImageLoader.getInstance().displayImage(imageUrl, habitItemIV,
                    goodsOptions);
            return convertView;
        }
    }
}
