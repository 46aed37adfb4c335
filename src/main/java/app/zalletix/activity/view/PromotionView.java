/*
 * Builds one home-page promotion block from a PromotionpListGoodsModel: a title, a horizontal row
 * of goods thumbnails, an optional "more" tile that opens the promotion's item list, and a status
 * line. When the promotion status is 2, the status line becomes a live countdown to the end time,
 * measured against the server's time rather than the device clock. Otherwise it shows the model's
 * status text. Each thumbnail opens the product detail page.
 */
package app.zalletix.activity.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TradeTypeIcons;
import com.android.zalletix.model.PromotionGoodsModel;
import com.android.zalletix.model.PromotionpListGoodsModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.util.TimerUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页促销片段PromotionView
 *
 */
public class PromotionView {

    private Context context;

    private PromotionpListGoodsModel promotionModel;

    /**
     * Created at most once per PromotionView; a later build with a status other than 2 cancels it
     * and clears it.
     */
    private TimerUtil countdownTimer;
    private TextView statusView;
    /**
     * Milliseconds from the server's current time to the promotion end; keeps its previous value,
     * initially 0, when either timestamp fails to parse.
     */
    private long remainingTime;

    public PromotionView(Context context, PromotionpListGoodsModel promotionModel){
        this.context = context;
        this.promotionModel = promotionModel;
    }

    public View buildView(){
        // Both the end time and the server time strings must follow this pattern, or parsing
        // throws and the countdown uses the old remainingTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        View promotionView = LayoutInflater.from(context).inflate(R.layout.item_promotion, null);
        statusView = (TextView)promotionView.findViewById(R.id.promotionStatusInfo);
        TextView promotionTitleTv = (TextView) promotionView.findViewById(R.id.tvPromotionTitle);
        LinearLayout promotionGoodsLayout = (LinearLayout) promotionView.findViewById(R.id.promotion_scroll_ll);

        // The more tile is inflated now but attached only after all goods, so it sits last in the
        // row.
        LinearLayout llMoreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_promotion_more, null);
        // Removes any children the layout came with before the goods are added.
        promotionGoodsLayout.removeAllViews();
        for (PromotionGoodsModel goodsModel : promotionModel.getItemList()) {
            // Null entries in the item list are skipped, so they leave no gap in the row.
            if (goodsModel != null) {
                View goodsView = createGoodsView(goodsModel);
                promotionGoodsLayout.addView(goodsView);
            }
        }

        if (promotionModel.getPromotionStatus() == 2) {
            try {
                Date endTime = sdf.parse(promotionModel.getEndTime());
                Date currentTime = sdf.parse(promotionModel.getServerTime()); //当前服务器时间
                // End 12:00:00 and server time 11:58:30 on the same day give 90000 ms remaining.
                remainingTime = (endTime.getTime() - currentTime.getTime());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // Zero still starts a countdown, while a negative value (the promotion already ended)
            // starts none and leaves the status text as laid out.
            if (remainingTime >= 0 && countdownTimer == null) {
                countdownTimer = new TimerUtil();
                countdownTimer.setCountdownListener(new TimerUtil.CountdownListener() {
                    @Override
                    public void onTick(SpannableStringBuilder text) {
                        statusView.setText(text);
                    }

                    @Override
                    public void onFinish() {
                        // Shows all four fields as 00 when the countdown ends, instead of whatever
                        // the last tick left.
                        statusView.setText(countdownTimer.buildCountdownText("00", "00", "00", "00", false));
                    }
                });
                // Ticks once every 1000 ms, each tick replacing the status text.
                countdownTimer.startCountdown(remainingTime, 1000);
            }
        } else {
            // Stops a countdown left from an earlier build so its ticks no longer overwrite the
            // status text shown below.
            if (countdownTimer != null) {
                countdownTimer.cancelCountdown();
                countdownTimer = null;
            }
            StringUtils2.setText(statusView, promotionModel.getPromotionStatusInfo());
            statusView.setTextColor(context.getResources().getColor(R.color.main_color));
        }

        StringUtils2.setText(promotionTitleTv, promotionModel.getModularTtitle());
        // Only 1 appends the more tile after the goods.
        if (promotionModel.getIsShowMore() == 1) { //是否显示更多
            promotionGoodsLayout.addView(llMoreView);
        }else {
            promotionGoodsLayout.removeView(llMoreView);
        }

        llMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store id is read from the customer session at click time, not when the view
                // was built.
                String storeId = CustomerSession.customer.getGuideModel().getStoreId();
                PageNavigator.openPromotionItem((BaseActivity) context, promotionModel.getPromotionId(), storeId);
            }
        });
        return promotionView;
    }

    /**
     * 输出商品缩略图
     * @param goodsModel
     * @return
     */
    public View createGoodsView(final PromotionGoodsModel goodsModel){
        // Every thumbnail is inflated new; there is no view recycling in this row.
        View gridViewItem = LayoutInflater.from(context).inflate(R.layout.item_promotion_goods, null);

        DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

        ImageView goodsImage = (ImageView)ViewHolderUtil.get(gridViewItem, R.id.promotion_goods_iv);
        ImageView saleMarkIV = (ImageView)ViewHolderUtil.get(gridViewItem, R.id.sale_mark_iv);
        ImageView saleStautIV = (ImageView)ViewHolderUtil.get(gridViewItem, R.id.sale_staute_iv);
       TextView price = (TextView)ViewHolderUtil.get(gridViewItem, R.id.price_tv);
        TextView promotionPrice = (TextView)ViewHolderUtil.get(gridViewItem, R.id.promotionPrice_tv);
        if (goodsModel != null) {

            //交易类型标识
            int saleMark = TradeTypeIcons.getTradeTypeIcon(goodsModel);
            if (goodsModel.getItemTradeType() == 1) {
                saleMarkIV.setVisibility(View.VISIBLE);
                saleMarkIV.setImageResource(saleMark);
            } else if (goodsModel.getItemTradeType() == 2) {
                saleMarkIV.setVisibility(View.VISIBLE);
                saleMarkIV.setImageResource(saleMark);
            } else {
                saleMarkIV.setVisibility(View.GONE);
            }

            //下架状态，售罄状态
            if (goodsModel.getItemStatus() == 1) {
                saleStautIV.setImageResource(R.drawable.ic_yixiajia);
                saleStautIV.setVisibility(View.VISIBLE);
            } else if (goodsModel.getItemStatus() == 2) {
                saleStautIV.setImageResource(R.drawable.ic_sale_out);
                saleStautIV.setVisibility(View.VISIBLE);
            } else {
                saleStautIV.setVisibility(View.GONE);
            }

            // Passes 266 to ImageUrlUtil for the thumbnail, a smaller value than the 400 used by
            // the grid and carousel cards.
            String picUrl = ImageUrlUtil.scaleImageUrl(goodsModel.getPicUrl(), 266);
            ImageLoader.getInstance().displayImage(picUrl, goodsImage, options);

            StringUtils2.setText(price,"￥"+String.valueOf(goodsModel.getPrice()));
            StringUtils2.setText(promotionPrice,"￥"+String.valueOf(goodsModel.getMemberPrice()));
            // setFlags replaces all of the paint's flags, so ANTI_ALIAS_FLAG is passed again to
            // keep text smoothing next to the strike-through.
            price.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG
                            | Paint.ANTI_ALIAS_FLAG);
            // The struck original price is hidden when it equals the member price, compared with
            // equals on the model's values, so only a real reduction shows two prices.
            if (goodsModel.getPrice().equals(goodsModel.getMemberPrice())){
                price.setVisibility(View.GONE);
            }else {
                price.setVisibility(View.VISIBLE);
            }

        }
        gridViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local item id is converted to int, and the item type passed to the detail
                // page is always 1 here.
                int localItemId = ConvertUtil.toInt(goodsModel.getLocalItemId());
                PageNavigator.openProductDetail((BaseActivity)context, localItemId,1);
            }
        });
        return gridViewItem;
    }
}
