/*
 * Shows a home-page goods module as a swipeable carousel with one product card per page, a line
 * indicator, the module icon and title, and a header that opens the module's pavilion screen.
 * createView inflates the layout and computes the card picture height. bind attaches a new pager
 * adapter and fills the header. The adapter builds each page on first visit and keeps it in
 * itemViewCache by position, so swiping back reuses it. createView must come before bind, and it
 * empties the cache.
 */
package app.zalletix.activity.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.NationalPavilionActivity;

import com.android.zalletix.common.TradeTypeIcons;
import com.android.zalletix.model.HomeGoodsModulesModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.viewpagerindicator.LinePageIndicator;

import java.text.DecimalFormat;

/**
 * 首页单宝贝轮播模块
 */
public class SingleGoodsCarouselView {

    /** 根视图 */
    private View rootView;

    /** 要显示的商品模块 */
    private HomeGoodsModulesModel goodsModule;

    private Context context;

    private LayoutInflater inflater;

    /** 轮播图片适配器 */
    private SingleGoodsCarouselPagerAdapter pagerAdapter;

    /** 图片加载配置 */
    private DisplayImageOptions loadingOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_special_banner);

    /**
     * Built page views keyed by pager position, filled by instantiateItem and cleared only by
     * createView, so createView must run again before binding a different module.
     */
    private final SparseArray<View> itemViewCache = new SparseArray<View>();

    /** pic的高度 */
    private int itemHeight;

    /** 价格格式化 */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public SingleGoodsCarouselView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public View createView() {
        rootView = inflater.inflate(R.layout.layout_single_goods_carousel_view, null);
        // Half of the screen width minus two 15 dp margins: on a 1080 px wide screen at density 3,
        // 30 dp is 90 px, giving (1080 - 90) / 2 = 495 px.
        itemHeight = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, (2 * 15))) / 2;
        // Emptied so pages built for an earlier module are not shown for the next bind.
        itemViewCache.clear();
        return rootView;
    }

    public void bind(HomeGoodsModulesModel modulesModel) {
        goodsModule = modulesModel;
        final RelativeLayout rlMore = (RelativeLayout) rootView.findViewById(R.id.goods_more);
        TextView tvMore = (TextView) rootView.findViewById(R.id.more_btn);
        ImageView mlogo = (ImageView) rootView.findViewById(R.id.modular_icon);
        TextView mtitle = (TextView) rootView.findViewById(R.id.modular_title);
        //横线指示器
        LinePageIndicator mLinePageIndicator = (LinePageIndicator)rootView.findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // The pager gets the same height as itemHeight, matching the picture height set on every
        // page.
        viewPager.getLayoutParams().height = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, (2 * 15))) / 2;
        pagerAdapter = new SingleGoodsCarouselPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Every bind starts the carousel at the first page.
        viewPager.setCurrentItem(0);
        // The indicator reads the pager's adapter, so it is attached only after setAdapter.
        mLinePageIndicator.setViewPager(viewPager);

        // 1 shows the more label and 0 hides it; any other value leaves the label as it was.
        if(modulesModel.getIsShowMore()==1){
            tvMore.setVisibility(View.VISIBLE);
            rlMore.setClickable(false);
        }else if(modulesModel.getIsShowMore()==0){
            tvMore.setVisibility(View.GONE);
            rlMore.setClickable(true);
        }

        // With one item or none, the indicator is INVISIBLE rather than GONE, so it still keeps
        // its space and the module height does not change.
        if(modulesModel.getItemTotal()>1){
            mLinePageIndicator.setVisibility(View.VISIBLE);
        }else {
            mLinePageIndicator.setVisibility(View.INVISIBLE);
        }

        if(!StringUtils2.isEmpty(modulesModel.getModularIcon())){
            ImageLoader.getInstance().displayImage(
                    modulesModel.getModularIcon(), mlogo, loadingOptions);
        }

        if(!StringUtils2.isEmpty(modulesModel.getModularTitle())){
            mtitle.setText(modulesModel.getModularTitle());
        }
        // Passes the module id under the extra key ModularId, which NationalPavilionActivity uses
        // to list that module's goods.
        rlMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ModularId", goodsModule.getModularId());
                Logger2.debug(goodsModule.getModularId() + "");
                intent.setClass(context, NationalPavilionActivity.class);
                context.startActivity(intent);

            }
        });

    }

    /**
     * Pages are the cached views themselves, so isViewFromObject only compares the page view with
     * the returned object by identity.
     */
    class SingleGoodsCarouselPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return goodsModule.getItemTotal();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A page is built only on the first visit to its position; later visits reuse the
            // cached view with the data it was built from.
            if (itemViewCache.get(position) == null) {
                View convertView;
                    convertView = inflater.inflate(R.layout.item_single_goods_carousel, null);
                    final TextView memberPrice = (TextView) convertView.findViewById(R.id.member_price);
                    final TextView price = (TextView) convertView.findViewById(R.id.price);
                    ImageView goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
                    TextView title = (TextView) convertView.findViewById(R.id.title);
                    Button buyBtn = (Button) convertView.findViewById(R.id.buy_btn);
                    TextView discount = (TextView) convertView.findViewById(R.id.discount);
                    TextView isPreDale = (TextView) convertView.findViewById(R.id.is_pre_dale);
                    RelativeLayout discountRL = (RelativeLayout) convertView.findViewById(R.id.discount_rl);
                    ImageView saleMarkIV = (ImageView) convertView.findViewById(R.id.goods_attribute);
                    ImageView saleStautIV = (ImageView) convertView.findViewById(R.id.goods_state);
                    // position indexes ModularDataList directly, in page order.
                    final HomeGoodsModulesModel.ModularData modularData = goodsModule.getModularDataList().get(position);
                    buyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail page with this item's id and its own item type.
                            PageNavigator.openProductDetail((BaseActivity) context, modularData.getLocalItemId(), modularData.getItemType());
                        }
                    });
                    // Sets the picture to itemHeight, which is computed once in createView.
                    goodsPic.getLayoutParams().height = itemHeight;
                   if(!StringUtils2.isEmpty(modularData.getPicUrl())){
                       String titlePicUrl;
                       titlePicUrl = ImageUrlUtil.scaleImageUrl(modularData.getPicUrl(), 400);
                       ImageLoader.getInstance().displayImage(titlePicUrl, goodsPic,
                               loadingOptions);
                   }

                // 标题
                if(!StringUtils2.isEmpty(modularData.getTitle())){
                    if (modularData.getIsPreSale() == 1) {
                        //如果是预售的，在前面加3个全角空格，给预售标识留位置
                        title.setText("\u3000\u3000\u3000" + modularData.getTitle());
                    } else if (modularData.getIsPreSale() == 0) {
                        title.setText(modularData.getTitle());
                    }
                }

                // 会员价
                if(!StringUtils2.isEmpty(modularData.getMemberPrice()+"")){
                    // The member price has no currency sign here and always two decimals, so 99
                    // shows as 99.00.
                    memberPrice.setText(priceFormat.format(modularData.getMemberPrice()));
                }
                // The original price shows only when compareTo says it differs from the member
                // price: 129 against 99 shows 原价：￥129.00 struck through. Equal prices use
                // INVISIBLE, which keeps the line's space.
                if(!StringUtils2.isEmpty(modularData.getPrice()+"") && modularData.getPrice().compareTo(modularData.getMemberPrice()) != 0){
                    price.setText("原价：￥" +priceFormat.format(modularData.getPrice()));
                    price.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG
                                    | Paint.ANTI_ALIAS_FLAG);
                    price.setVisibility(View.VISIBLE);
                } else if (StringUtils2.isEmpty(modularData.getPrice()+"") || modularData.getPrice().compareTo(modularData.getMemberPrice()) == 0) {
                    price.setVisibility(View.INVISIBLE);
                }
                        // 显示折扣
                if(!StringUtils2.isEmpty(modularData.getDiscount())){
                    String formatDiscount = TextUtil.formatPrice(modularData.getDiscount());
                    if (!StringUtils2.isEmpty(formatDiscount)) {
                        discount.setText(formatDiscount + "折\n特惠");
                        discountRL.setVisibility(View.VISIBLE);
                    } else {
                        discountRL.setVisibility(View.GONE);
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

                //交易类型标识
                if(!StringUtils2.isEmpty(modularData.getItemTradeType()+"")){
                    // The icon is chosen from the whole item, but it is shown only for trade types
                    // 1 and 2.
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
                    // Status 1 shows the delisted badge, 2 the sold-out badge, and any other
                    // status hides the badge.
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
                // The cache keeps the page for later instantiateItem calls at this position.
                itemViewCache.put(position, convertView);
            }
            // A cached page may still be a child of the container, and adding a view that already
            // has a parent throws, so it is added only when missing.
            if (container.indexOfChild(itemViewCache.get(position)) == -1) {
                container.addView(itemViewCache.get(position));
            }
            // The view itself is returned as the page key that isViewFromObject matches.
            return itemViewCache.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for this position if there is one, otherwise the container's
            // child at that index; the view stays in the cache for reuse.
            if ((itemViewCache.size() > position)
                    && (itemViewCache.get(position) != null)) {
                container.removeView(itemViewCache.get(position));
            } else if (container.getChildAt(position) != null) {
                container.removeViewAt(position);
            }
        }

    }
}
