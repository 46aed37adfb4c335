/*
 * Lets the user choose which goods of an order to return, and how many of each, then passes the
 * order on to the refund application. The order comes from the intent. The adapter works on its
 * own copy of the goods list and stores each chosen count on the goods model. On "next", the
 * order's item list is replaced by the goods with a count above zero. A success broadcast from the
 * application screen closes this screen.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.OrderGoodsModel;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 退货：选择要退的商品和件数，再进入退货申请。
 * 每件商品最多可退 getNum() - getReturnNum() 件；所选件数存在 OrderGoodsModel.seletedNum。
 */
public class RefundGoodsSelectionActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * The order from the intent; its itemList is overwritten on each "next" with the chosen goods
     * only.
     */
    private OrderModel order;
    private GoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_goods_selection, R.layout.title_default);
    }

    @Override
    public void initView() {
        order = (OrderModel) getIntent().getSerializableExtra("model_order");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择退货商品");
        findViewById(R.id.refund_goods_selection_next_tv).setOnClickListener(this);
        adapter = new GoodsAdapter(this);
        ((ListView) findViewById(R.id.refund_goods_selection_lv)).setAdapter(adapter);
        // The refund apply screen broadcasts this on success; this choice is spent then.
        setIntentFilter(new IntentFilter("ORDER_REFUND_APPLY_SUCCESS"));
    }

    @Override
    public void initData() {
        // The goods come with the order in the intent, so no loading dialog is shown.
        if (order.getItemList() != null) {
            // A copy of the array: order.itemList is replaced by the chosen goods on "next".
            adapter.setModels(new ArrayList<OrderGoodsModel>(Arrays.asList(order.getItemList())));
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Only the refund success action is registered, so any broadcast received here closes the
        // screen.
        finish();
    }

    /**
     * 只把选了件数的商品交给退货申请
     */
    private void openRefundApply() {
        // Goods keep their list order; those with a count of 0 are left out.
        List<OrderGoodsModel> selected = new ArrayList<OrderGoodsModel>();
        for (OrderGoodsModel goods : adapter.getModels()) {
            if (goods.getSeletedNum() > 0) {
                selected.add(goods);
            }
        }
        if (selected.isEmpty()) {
            ToastUtil.showToast(this, "请选择要退货的商品");
            return;
        }
        // For example, with three goods and only one given a count, the order passed on has an
        // item list of length 1. The adapter's copy still holds all three, so coming back shows
        // every row.
        order.setItemList(selected.toArray(new OrderGoodsModel[selected.size()]));
        // Opens the application with the trimmed order.
        PageNavigator.openRefundApplyForOrder(this, 0, order);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.refund_goods_selection_next_tv:
                openRefundApply();
                break;
            default:
                break;
        }
    }

    /**
     * 商品行：图片、标题、规格、单价、可退件数和件数加减
     */
    private class GoodsAdapter extends U1CityAdapter<OrderGoodsModel> {

        /**
         * Product pictures show the goods placeholder while they load.
         */
        private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
        /**
         * Prices always show two decimals: 59.9 becomes "59.90".
         */
        private DecimalFormat df = new DecimalFormat("0.00");

        GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_refund_goods_selection, parent, false);
            }
            final OrderGoodsModel goods = getItem(position);
            // The number that can still be returned. For example, 3 bought and 1 already returned
            // gives 2. When all have been returned this is 0, so plus is refused and the row shows
            // "已全部退货".
            final int maxNum = goods.getNum() - goods.getReturnNum();
            ImageLoader.getInstance().displayImage(goods.getPicPath(),
                    (ImageView) ViewHolderUtil.get(convertView, R.id.item_refund_goods_selection_iv), options);
            StringUtils2.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_refund_goods_selection_title_tv), goods.getTitle());
            StringUtils2.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_refund_goods_selection_sku_tv), goods.getProductSKU());
            ((TextView) ViewHolderUtil.get(convertView, R.id.item_refund_goods_selection_price_tv))
                    .setText("￥" + df.format(goods.getProductPrice()) + " ×" + goods.getNum());
            ((TextView) ViewHolderUtil.get(convertView, R.id.item_refund_goods_selection_limit_tv))
                    .setText(maxNum > 0 ? "可退" + maxNum + "件" : "已全部退货");
            ((TextView) ViewHolderUtil.get(convertView, R.id.item_refund_goods_selection_num_tv))
                    .setText(String.valueOf(goods.getSeletedNum()));

            View minus = ViewHolderUtil.get(convertView, R.id.item_refund_goods_selection_minus_tv);
            View plus = ViewHolderUtil.get(convertView, R.id.item_refund_goods_selection_plus_tv);
            // The listeners are set on every bind, so a recycled row changes the goods it shows now.
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At a count of 0, minus asks for -1, which changeNum refuses.
                    changeNum(goods, goods.getSeletedNum() - 1, maxNum);
                }
            });
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeNum(goods, goods.getSeletedNum() + 1, maxNum);
                }
            });
            return convertView;
        }

        /**
         * 件数在 0 到 maxNum 之间，超出时不变
         */
        private void changeNum(OrderGoodsModel goods, int num, int maxNum) {
            // For example, with maxNum 2 and a count of 2, plus asks for 3 and nothing changes.
            if (num < 0 || num > maxNum) {
                return;
            }
            // The setter takes a string, while getSeletedNum is read as an int elsewhere in this
            // file.
            goods.setSeletedNum(String.valueOf(num));
            // Rebinds every row so the count text and the listeners reflect the new value.
            notifyDataSetChanged();
        }
    }
}
