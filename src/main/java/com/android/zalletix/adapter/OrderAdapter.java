/*
 * Renders each order as one header row, one center row per goods item and one footer row, using
 * the MultiViewTypeAdapter callbacks, all indexed by the order's position in getModels(). Every
 * row is tagged with that position and opens the order detail screen when tapped. In the footer,
 * setAction picks the action button's label and look from the order status, send time,
 * store-pickup flag and dataType, and actionListener runs a matching branch chain to decide what a
 * tap does. Confirming receipt goes to ConfirmReceiveShower, which calls back onConfirm;
 * confirmReceive then submits to EasySupportClient and, on success, refreshes order lists and
 * opens the evaluation screen. The context is cast to BaseActivity or Activity throughout, so the
 * adapter must be built with such a context.
 */
package com.android.zalletix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.EvaluatsCenterActivity;
import app.zalletix.activity.LogisticsDetailActivity;
import app.zalletix.activity.OrderDetailActivity;
import app.zalletix.activity.PayActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.ConfirmReceiveShower;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.PickupCodeDialog;
import com.android.zalletix.model.OrderGoodsModel;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.util.OrderStatusHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.DisplayUtils;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class OrderAdapter extends MultiViewTypeAdapter<OrderModel> implements ConfirmReceiveShower.OnConfirmListener {

    /**
     * Created once per adapter with this adapter as listener, so any confirmed order comes back
     * through onConfirm.
     */
    private ConfirmReceiveShower confirmReceiveShower;
    /**
     * Formats prices to two decimals, for example 9.9 becomes "9.90".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Stays -1 until setDataType is called; only setAction reads it, where 5 suppresses the refund
     * label.
     */
    private int dataType = -1;
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    public OrderAdapter(Context context) {
        super(context);

        confirmReceiveShower = new ConfirmReceiveShower(context);
        confirmReceiveShower.setConfirmListener(this);
    }

    @Override
    public int getCenterItemsCount(int headerViewPosition) {
        // A null order or a null item list gives 0, so that order shows no goods rows.
        OrderModel orderModel = this.getModels().get(headerViewPosition);
        if (orderModel != null && orderModel.getItemList() != null) {
            return orderModel.getItemList().length;
        }

        return 0;
    }

    @Override
    public View getHeaderView(int headerViewPosition, View convertView,
                              final ViewGroup parent) {

        View view;
        OrderModel orderModel = this.getModels().get(headerViewPosition);
        // A new row is inflated on every call and convertView is ignored, so no state from a
        // recycled row carries over.
        view = inflater.inflate(R.layout.item_order_bill_head, null);
        // The order index stored here is what orderItemClickListener reads back to find the order.
        view.setTag(R.id.tag_position, headerViewPosition);
        view.setOnClickListener(orderItemClickListener);
        getOrderHeadView(orderModel, view);
        return view;
    }

    private View.OnClickListener orderItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The index is checked against getCount() before it is used to look up the model.
            Integer position = (Integer) v.getTag(R.id.tag_position);

            if (position >= 0 && position <= getCount() - 1) {
                OrderModel orderModel = getModels().get(position);

                Intent intent = new Intent(getContext(),
                        OrderDetailActivity.class);
                // The order's tid is passed as "order_id"; the two-argument startActivity is
                // BaseActivity's overload.
                intent.putExtra("order_id", orderModel.getTid());
                ((BaseActivity) getContext()).startActivity(intent, false);
            }
        }
    };

    @Override
    public View getCenterItemView(int headerViewPosition,
                                  int centerItemPosition, View convertView, ViewGroup parent) {

        View view;
        OrderModel orderModel = this.getModels().get(headerViewPosition);
        view = inflater.inflate(R.layout.item_order_goods, null);
        // Goods rows carry the order's index, not the goods index, so tapping a goods row opens
        // the whole order.
        view.setTag(R.id.tag_position, headerViewPosition);
        view.setOnClickListener(orderItemClickListener);

        getOrderGoodsView(orderModel, centerItemPosition, view);
        return view;
    }

    @Override
    public View getFooterView(int headerViewPosition, View convertView,
                              ViewGroup parent) {

        View view;
        OrderModel orderModel = this.getModels().get(headerViewPosition);
        view = inflater.inflate(R.layout.item_order_bill_foot, null);
        view.setTag(R.id.tag_position, headerViewPosition);
        view.setOnClickListener(orderItemClickListener);

        // The footer needs the index as well, because its buttons are tagged with it for
        // actionListener.
        getOrderFootView(view, headerViewPosition, orderModel);

        return view;
    }

    /**
     * Only read when a footer is bound, so a change shows on the next redraw of the list.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * position indexes the order's item list; a null entry returns early and leaves the freshly
     * inflated row unfilled.
     */
    public void getOrderGoodsView(OrderModel orderModel, int position, View view) {
        OrderGoodsModel orderGoodsModel = orderModel.getItemList()[position];
        if (orderGoodsModel == null) {
            return;
        }

        TextView descriptionTextView = ViewHolderUtil.get(view,
                R.id.item_order_goods_description_tv);
        StringUtils2.setText(descriptionTextView, orderGoodsModel.getTitle());

        TextView productSkuTextView = ViewHolderUtil.get(view,
                R.id.item_order_goods_sku_tv);
        if (StringUtils2.isEmpty(orderGoodsModel.getProductSKU())) {
            productSkuTextView.setText("");
        } else {
            productSkuTextView.setText(orderGoodsModel.getProductSKU());
        }
        TextView priceTextView = ViewHolderUtil.get(view,
                R.id.item_order_goods_price_tv);
        TextView numberTextView = ViewHolderUtil.get(view,
                R.id.item_order_goods_num_tv);

        TextView returnNumberTextView = (TextView) ViewHolderUtil.get(view,
                R.id.item_order_goods_return_num_tv);
        TextView integrationTextView = ViewHolderUtil.get(view,
                R.id.item_order_goods_integration_tv);
        // Integral orders show the integration marker and clear the price, quantity and
        // returned-quantity texts.
        if(orderModel.isIntegralOrder()){
            // integral orders show no price or quantities
            integrationTextView.setVisibility(View.VISIBLE);
            priceTextView.setText("");
            numberTextView.setText("");
            returnNumberTextView.setText("");
        }else{
            integrationTextView.setVisibility(View.GONE);
            // The product price goes through df, so 12.5 is shown as "12.50" after the fixed
            // prefix.
            priceTextView.setText("\uffe5" + df.format(orderGoodsModel.getProductPrice()));
            // Quantity is shown as "x" plus the count, for example "x2".
            numberTextView.setText("x" + orderGoodsModel.getNum());

            // Any NumberFormatException raised while reading the returned quantity is caught and
            // simply hides that line.
            try{
                // returned quantity is only shown once the order has been sent
                if(orderGoodsModel.getReturnNum() > 0  && orderModel != null ){
                    if(!StringUtils2.isEmpty(orderModel.getSendTime())){
                        returnNumberTextView.setText("\u9000\u8d27\u6570 (x" + orderGoodsModel.getReturnNum() + ")");
                        returnNumberTextView.setVisibility(View.VISIBLE);
                    }else{
                        returnNumberTextView.setVisibility(View.GONE);
                    }
                }
                else {
                    returnNumberTextView.setVisibility(View.GONE);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                returnNumberTextView.setVisibility(View.GONE);
            }
        }


        ImageView imageView = ViewHolderUtil.get(view, R.id.item_order_goods_iv);
        // Loads the picture asynchronously, with imageOptions supplying the loading placeholder.
        ImageLoader.getInstance().displayImage(orderGoodsModel.getPicPath(), imageView, imageOptions);
    }

    /**
     * The checks run in order and the first match wins: status 11, then waiting-to-ship (group or
     * not), then status 10, then shipped. If none match, the server's own status text is shown.
     */
    public void getOrderHeadView(OrderModel orderModel, View view) {
        TextView storeTypeTV = ViewHolderUtil.get(view,R.id.item_order_bill_store_tv);
        TextView statusTextView = ViewHolderUtil.get(view,R.id.item_order_bill_status_tv);

        StringUtils2.setText(storeTypeTV, orderModel.getTmallShopName());

        if(orderModel.getOrderStatus() == 11){
            statusTextView.setText("\u5f85\u6210\u56e2");
        }else if(OrderStatusHelper.isWaitingShip(orderModel)){
            if(orderModel.isGroupOrder()){
                statusTextView.setText("\u62fc\u56e2\u8ba2\u5355");
            }else{
                statusTextView.setText("\u5f85\u53d1\u8d27");
            }
        }else if(orderModel.getOrderStatus() == 10){
            statusTextView.setText("\u6e05\u5173\u4e2d");
        }else if(OrderStatusHelper.isShipped(orderModel)){
            statusTextView.setText("\u5df2\u53d1\u8d27");
        }else{
            StringUtils2.setText(statusTextView, orderModel.getStatus());
        }
    }

    public void getOrderFootView(View view, int position, OrderModel orderModel) {
        TextView priceTextView = ViewHolderUtil.get(view,
                R.id.item_order_bill_price_tv);
        priceTextView.setVisibility(View.VISIBLE);
        // The fixed label is five characters long, so index 5 is where the sign and amount start.
        // The payment value is appended as it stands, without df.
        String text = "\u8ba2\u5355\u91d1\u989d\uff1a" + "\uffe5" + orderModel.getPayment();
        // The text from index 5 to the end is coloured with main_color and resized, while the
        // five-character label keeps the default style.
        priceTextView.setText(StringUtils2.applyRelativeSize(
                StringUtils2.colorText(text, getContext().getResources()
                        .getColor(R.color.main_color), 5), 5, text
                .length()));

        Button actionButton = ViewHolderUtil.get(view,
                R.id.item_order_bill_action_btn);
        // Both footer buttons store the order index and share actionListener, which tells them
        // apart by view id.
        actionButton.setTag(position);
        actionButton.setOnClickListener(actionListener);
        setAction(actionButton, orderModel);

        Button confirmReceiverButton = ViewHolderUtil.get(view,
                R.id.order_bill_confirm_receiver_btn);
        confirmReceiverButton.setTag(position);
        confirmReceiverButton.setOnClickListener(actionListener);

        // Visibility is set in both branches, so it always reflects
        // OrderStatusHelper.canConfirmReceive for this order.
        if(OrderStatusHelper.canConfirmReceive(orderModel)){

            confirmReceiverButton.setVisibility(View.VISIBLE);
        }else{
            confirmReceiverButton.setVisibility(View.GONE);
        }
    }

    /**
     * First resets the button to a hidden, 69dp, transparent, grey, centered default with no
     * drawables. Then the first matching branch makes it visible with one of four labels. For
     * example, status 4, not store-picked, no send time and dataType 0 reaches the third branch;
     * the same order with dataType 5 leaves the button hidden.
     */
    private void setAction(Button actionButton, OrderModel orderModel) {
        actionButton.getLayoutParams().width = DisplayUtils.dpToPx(getContext(), 69);
        actionButton.setBackgroundColor(getContext().getResources().getColor(
                android.R.color.transparent));
        actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        actionButton.setCompoundDrawablePadding(0);
        actionButton.setVisibility(View.GONE);
        actionButton.setText("");
        actionButton.setTextColor(0xff999999);
        actionButton.setGravity(Gravity.CENTER);

        int status = orderModel.getOrderStatus();
        // Only the third branch uses this text, to exclude shipped store-pickup orders from the
        // refund label.
        String statusStr = OrderStatusHelper.getStatusText(orderModel);
        // status 3 picked up in store: offer the pickup code
        if (orderModel.getOrderStatus() == 3 && orderModel.isStorePicked()) {
            actionButton
                    .setBackgroundResource(R.drawable.bg_about_app_item);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("\u67e5\u770b\u63d0\u8d27\u7801");
            // The pickup-code label gets a wider 82dp button instead of the 69dp default.
            actionButton.getLayoutParams().width = DisplayUtils.dpToPx(getContext(), 82);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setCompoundDrawablePadding(0);

        } else if (!StringUtils2.isEmpty(orderModel.getSendTime()) && !orderModel.isStorePicked()) {
            actionButton
                    .setBackgroundResource(R.drawable.bg_about_app_item);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("\u67e5\u770b\u7269\u6d41");
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setCompoundDrawablePadding(0);
        } else if(!("\u5df2\u53d1\u8d27".equals(statusStr) && orderModel.isStorePicked()) &&
				dataType != 5 &&
						(status == 4 || status == 7 || status == 8 || status == 9)){
            // The refund label gets no background and shows in red, aligned right, unlike the
            // other three labels.
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("\u9000\u6b3e\u4e2d");
            actionButton.setTextColor(0xfff25d56);
            actionButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else if (status == 1) {
            actionButton
                    .setBackgroundResource(R.drawable.bg_about_app_item);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("\u53bb\u652f\u4ed8");
        }
    }

    /**
     * Mirrors setAction's branch order, but the refund label has no branch here, so tapping it
     * does nothing. Tags are unboxed from the index set in getOrderFootView.
     */
    private View.OnClickListener actionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.item_order_bill_action_btn) {
                int tagPosition = (Integer) v.getTag();
                final OrderModel orderModel = getModels().get(tagPosition);
                int status = orderModel.getOrderStatus();
                String statusStr = OrderStatusHelper.getStatusText(orderModel);
                // "待发货" is the status text of status 3 only, so this matches the orders setAction
                // gives the pickup button.
                if ("\u5f85\u53d1\u8d27".equals(statusStr) && orderModel.isStorePicked()) {
                    // A new dialog is built for each tap.
                    PickupCodeDialog dialog = new PickupCodeDialog(getContext());
                    dialog.showPickupCode(orderModel);
                } else if (!StringUtils2.isEmpty(orderModel.getSendTime()) && !orderModel.isStorePicked()) {
                    // sent by courier: show logistics
                    startLogisticsActivity(orderModel.getTid());
                } else if (status == 1) {
                    // Logs the analytics event, then hands the whole order model to PayActivity as
                    // "model_order".
                    MobclickAgent.onEvent(getContext(), "memberPayOrderEvent");
                    Intent intent = new Intent();
                    intent.putExtra("model_order", orderModel);
                    intent.setClass(getContext(), PayActivity.class);
                    ((BaseActivity) getContext()).startActivity(intent, false);
                }
            } else if (id == R.id.order_bill_confirm_receiver_btn) {
                int tagPosition = (Integer) v.getTag();
                final OrderModel orderModel = getModels().get(tagPosition);
                // The shower asks the user; on confirmation it calls onConfirm with the order id.
                confirmReceiveShower.showConfirm(orderModel);
            }
        }
    };

    private void startLogisticsActivity(String tid) {
        // Logs the analytics event before opening the logistics screen with the tid as "order_id".
        MobclickAgent.onEvent(getContext(), "memberWatchLogisticsEvent");
        Intent intent = new Intent(getContext(), LogisticsDetailActivity.class);
        intent.putExtra("order_id", tid);
        ((BaseActivity) getContext()).startActivity(intent, false);
    }

    /**
     * Confirms receipt of the given order.
     *
     * @param orderId
     */
    private void confirmReceive(String orderId) {
        // Nothing is sent, and nothing is shown, when the customer session is not ready.
        if (CustomerSession.isCustomerReady()) {
            // The customer id is turned into a string by concatenating it with "".
            EasySupportClient.getInstance().submitOrderConfirmReceipt("" + CustomerSession.customer.getCustomerId(), orderId, new ResponseCallback((Activity) getContext(), true) {

                // Errors are left empty here, so failures show nothing from this adapter.
                @Override
                public void onError(int errCode) {
                }

                @Override
                public void onResult(ApiResponse response) throws Exception {


                    ToastUtil.showToast(OrderAdapter.this.getContext(), "\u786e\u8ba4\u6536\u8d27\u6210\u529f");
                    // Sends refresh broadcasts for lists 0 and 3 so they reload after the status
                    // change.
                    AppBroadcasts.sendRefreshOrder((Activity) OrderAdapter.this.getContext(), 0);
                    AppBroadcasts.sendRefreshOrder((Activity) OrderAdapter.this.getContext(), 3);
                    ((BaseActivity) context).startActivity(new Intent(context,EvaluatsCenterActivity.class), false);

                }
            });
        }
    }


    @Override
    public void onConfirm(String orderId) {
        // Callback from ConfirmReceiveShower; it just forwards the id to confirmReceive.
        confirmReceive(orderId);
    }

}
