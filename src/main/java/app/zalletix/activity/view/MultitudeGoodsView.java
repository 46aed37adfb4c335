/*
 * Builds one home-page goods module: a title bar, an optional "more" link and a grid of goods
 * cells, each with a picture, discount badge, title, member price, like count and status marks.
 * createView must run before bind, because bind looks up its widgets in the inflated root. bind
 * stores the module model that the inner adapter reads for every cell, and sets click handlers
 * that open the pavilion page or a product detail. Tapping a cell's like count stores the target
 * item and state in shared fields and sends the request. On success the callback updates that
 * item, redraws the grid, shows a toast and broadcasts a refresh action.
 */
package app.zalletix.activity.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.NationalPavilionActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TradeTypeIcons;
import com.android.zalletix.model.HomeGoodsModulesModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import java.text.DecimalFormat;

public class MultitudeGoodsView {

    /** 根视图 */
    private View rootView;

    private Context context;

    private LayoutInflater inflater;

    private HomeGoodsModulesModel goodsModule;

    /**
     * Placeholder options shared by every cell's picture load.
     */
    DisplayImageOptions loadingOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    /** 价格格式化 */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    /** 目标喜欢状态 */
    private int targetLikeState = 0;
    /** 点了喜欢的货品 */
    private HomeGoodsModulesModel.ModularData targetLikeData;
    /**
     * Replaced on each bind; the like callback redraws through whichever adapter is current when
     * the response arrives.
     */
    private MultitudeGoodsGvAdapter gridAdapter;
    // Made before the constructor sets context, so the callback's own context is null: the
    // toasts and the broadcast use this view's context.
    ResponseCallback likeCallback = new ResponseCallback((BaseActivity)context) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            // Moves the stored count string by one in the requested direction, e.g. "12" becomes
            // "13" for target 1 and "11" for target 0.
            targetLikeData.setLikeNum((ConvertUtil.toInt(targetLikeData.getLikeNum()) + (targetLikeState == 1 ? 1 : -1)) + "");
            // The flag changes only after the server answers, so the icon keeps its old state
            // while the request is pending.
            targetLikeData.setHasLike(targetLikeState);
            // Makes getView redraw the changed count and icon.
            gridAdapter.notifyDataSetChanged();
            if (targetLikeState == 1) {
                ToastUtil.showToast(MultitudeGoodsView.this.context, "成功喜欢该宝贝~");
            } else {
                ToastUtil.showToast(MultitudeGoodsView.this.context, "不再喜欢该宝贝~");
            }
            // The broadcast action "ACTION_REFRESH_FAVOR_NUM" lets registered receivers elsewhere
            // refresh their favourite counts.
            Intent intent = new Intent();
            intent.setAction("ACTION_REFRESH_FAVOR_NUM");
            MultitudeGoodsView.this.context.sendBroadcast(intent);
        }

        @Override
        public void onError(int errorCode) {

        }
    };

    /**
     * The context is later cast to BaseActivity for navigation, so it must be such an activity.
     */
    public MultitudeGoodsView (Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public View createView() {
        // Inflated without a parent, so the caller must add the returned view to its container
        // itself.
        rootView = inflater.inflate(R.layout.layout_multitude_goods_view, null);
        return rootView;
    }

    /**
     * Needs createView first, since every lookup below goes through rootView.
     */
    public void bind (HomeGoodsModulesModel modulesModel) {
        goodsModule = modulesModel;
        TextView mGoodsMore = (TextView) rootView.findViewById(R.id.goods_more);
        GridView mGridView = (GridView) rootView.findViewById(R.id.multitude_goods_grid_view);
        gridAdapter = new MultitudeGoodsGvAdapter();
        mGridView.setAdapter(gridAdapter);
        LinearLayout modularTitleLinearLayout = (LinearLayout) rootView.findViewById(R.id.modular_title_ll);
        TextView modularTitleTextView = (TextView) rootView.findViewById(R.id.modular_title);
        //模块标题
        if(!StringUtils2.isEmpty(modulesModel.getModularTitle())){
            modularTitleLinearLayout.setVisibility(View.VISIBLE);
            modularTitleTextView.setText(modulesModel.getModularTitle());
        }else{
            modularTitleLinearLayout.setVisibility(View.GONE);
        }
        //为多货品编辑更多
        if(!StringUtils2.isEmpty(modulesModel.getIsShowMore()+"")){
            if(modulesModel.getIsShowMore()==1){
                //判断是否显示更多
                mGoodsMore.setVisibility(View.VISIBLE);
            }else if(modulesModel.getIsShowMore()==0){
                mGoodsMore.setVisibility(View.GONE);
            }
        }


        // Reads the module id at click time from the model stored by the latest bind.
        mGoodsMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("ModularId",goodsModule.getModularId());
                Logger2.debug(goodsModule.getModularId()+"");
                intent.setClass(context,NationalPavilionActivity.class);
                context.startActivity(intent);

            }
        });

        // The grid position indexes the module's data list directly, and the item's local id and
        // type choose the detail page.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeGoodsModulesModel.ModularData modularData = goodsModule.getModularDataList().get(position);
                PageNavigator.openProductDetail((BaseActivity) context, modularData.getLocalItemId(), modularData.getItemType());
            }
        });
    }

    /**
     * 加载左边图片
     * @param v
     * @param resId
     */
    public  void setLeftDrawable(View v, int resId) {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size; v must be a TextView.
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        ((TextView)v).setCompoundDrawables(drawable, null, null, null);
    }

    class MultitudeGoodsGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes from the module's item total, while getView indexes the data list
            // with the position, so that total must not exceed the list's length.
            return goodsModule.getItemTotal();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; cells read their data straight from the module's list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so any widget a branch below leaves untouched (picture, title,
            // price, like text) keeps what the previous item in that cell set.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_multitude_goods_view, null);
            }
            final HomeGoodsModulesModel.ModularData modularData = goodsModule.getModularDataList().get(position);
            ImageView mGoodsPicImageView = (ImageView) convertView.findViewById(R.id.goods_pic);
            TextView mDiscount = (TextView) convertView.findViewById(R.id.discount);
            RelativeLayout discountRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.discount_rl);
            TextView mTitleTextView = (TextView) convertView.findViewById(R.id.title);
            TextView mMemberPriceTextView = (TextView) convertView.findViewById(R.id.member_price);
            TextView mLike = (TextView) convertView.findViewById(R.id.like);
            ImageView saleMarkIV = (ImageView) convertView.findViewById(R.id.goods_attribute);
            ImageView saleStautIV = (ImageView) convertView.findViewById(R.id.goods_state);
            TextView isPreDale = (TextView) convertView.findViewById(R.id.is_pre_dale);

            if (!StringUtils2.isEmpty(modularData.getPicUrl())) {
                String titlePicUrl;
                // Asks for a 400-scaled variant of the picture URL.
                titlePicUrl = ImageUrlUtil.scaleImageUrl(modularData.getPicUrl(), 400);
                ImageLoader.getInstance().displayImage(titlePicUrl, mGoodsPicImageView,
                        loadingOptions);
            }
            if(!StringUtils2.isEmpty(modularData.getDiscount())){
                // The badge shows only when the formatted discount is non-empty, as that value
                // followed by 折 and, on a second line, 特惠.
                String discount = TextUtil.formatPrice(modularData.getDiscount());
                if (!StringUtils2.isEmpty(discount)) {
                    mDiscount.setText(discount + "折\n特惠");
                    discountRelativeLayout.setVisibility(View.VISIBLE);
                }else {
                    discountRelativeLayout.setVisibility(View.GONE);
                }
            }else {
                discountRelativeLayout.setVisibility(View.GONE);
            }
            // 标题
            if(!StringUtils2.isEmpty(modularData.getTitle())){
                // Pre-sale items get two full-width spaces in front so the pre-sale label laid
                // over the title start does not hide text; values other than 0 or 1 set no title.
                if (modularData.getIsPreSale() == 1) {
                    //如果是预售的，在前面加2个全角空格，给预售标识留位置
                    mTitleTextView.setText("\u3000\u3000" + modularData.getTitle());
                } else if (modularData.getIsPreSale() == 0) {
                    mTitleTextView.setText(modularData.getTitle());
                }
            }

            //判断是否是预售
            if(!StringUtils2.isEmpty(modularData.getIsPreSale()+"")){
                if (modularData.getIsPreSale() == 1) {
                    //如果是预售的
                    isPreDale.setVisibility(View.VISIBLE);
                } else if (modularData.getIsPreSale() == 0) {
                    isPreDale.setVisibility(View.GONE);
                }
            }

            // 会员价
            if(!StringUtils2.isEmpty(modularData.getMemberPrice()+"")){
                // priceFormat always gives two decimals, e.g. 12.5 becomes "￥12.50".
                mMemberPriceTextView.setText("￥" + priceFormat.format(modularData.getMemberPrice()));
            }

            //喜欢数
            if(!StringUtils2.isEmpty(modularData.getLikeNum())){
                mLike.setText(modularData.getLikeNum());
            }

            //判断是否喜欢
            if(!StringUtils2.isEmpty(modularData.getHasLike()+"")){
                // Flag 1 gives the filled like icon and 0 the outline one.
                if (modularData.getHasLike()==1) {
                    setLeftDrawable(mLike, R.drawable.ic_like);
                }else if (modularData.getHasLike()==0){
                    setLeftDrawable(mLike, R.drawable.ic_unlike);
                }
            }

            //交易类型标识
            if(!StringUtils2.isEmpty(modularData.getItemTradeType()+"")){
                // The icon comes from the data; it shows only for trade types 1 and 2.
                int saleMark = TradeTypeIcons.getTradeTypeIcon(modularData);
                if (modularData.getItemTradeType()==1) {
                    saleMarkIV.setImageResource(saleMark);
                    saleMarkIV.setVisibility(View.VISIBLE);
                }else if (modularData.getItemTradeType()==2){
                    saleMarkIV.setImageResource(saleMark);
                    saleMarkIV.setVisibility(View.VISIBLE);
                }else {

                    saleMarkIV.setVisibility(View.GONE);
                }
            }

            //下架状态，售罄状态
            if(!StringUtils2.isEmpty(modularData.getItemStatus()+"")){
                // Status 1 shows the ic_yixiajia mark, 2 the sold-out mark, and any other value
                // hides it.
                if (modularData.getItemStatus()==1) {
                    saleStautIV.setImageResource(R.drawable.ic_yixiajia);
                    saleStautIV.setVisibility(View.VISIBLE);
                }else if (modularData.getItemStatus()==2){
                    saleStautIV.setImageResource(R.drawable.ic_sale_out);
                    saleStautIV.setVisibility(View.VISIBLE);
                }else {

                    saleStautIV.setVisibility(View.GONE);
                }
            }

            //判断是否是预售
            if(!StringUtils2.isEmpty(modularData.getIsPreSale()+"")){
                if (modularData.getIsPreSale() == 1) {
                    //如果是预售的
                    isPreDale.setVisibility(View.VISIBLE);
                } else if (modularData.getIsPreSale() == 0) {
                    isPreDale.setVisibility(View.GONE);
                }
            }

            // The listener captures this cell's data. A flag of 0 asks to like and any other value
            // asks to unlike. Each tap overwrites the shared target fields, so the callback
            // applies to the item tapped most recently.
            mLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetLikeState = (modularData.getHasLike() == 0) ? 1 : 0;
                    targetLikeData = modularData;
                    // Sends item type, customer id, local item id, target state and the store id
                    // from the customer's guide model; CustomerSession.customer must be set before
                    // any tap.
                    EasySupportClient.getInstance().submitNewCustomerFavor(modularData.getItemType(),
                            "" + CustomerSession.customer.getCustomerId(),
                            "" + modularData.getLocalItemId(), targetLikeState, ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getStoreId()), likeCallback);
                }
            });

            // The same view is returned whether it was newly inflated or recycled.
            return convertView;
        }

    }
}
