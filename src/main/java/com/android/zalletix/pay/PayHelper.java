/*
 * Starts an order payment for the current customer. pay() records the mode and asks
 * EasySupportClient for a new pay order. The shared payRequest callback then reads the server
 * reply, rebuilds the gateway parameters, and launches WeixinPayUtils when payType is 1 or
 * AliPayUtils otherwise. Both gateway callbacks send their result codes to PayResultHandler, while
 * request errors show toasts or send a refresh broadcast. payType, callbackMode, tradeId and
 * orderModel are instance state written by pay() and onResult and read later by the asynchronous
 * callbacks, so a second pay() on the same helper overwrites what an earlier payment will read.
 */
package com.android.zalletix.pay;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.OrderModel;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DesCipher;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

/**
 * 支付帮助类
 *
 */
public class PayHelper {

    /**
     * Selects the branch in onResult: 1 takes the WeixinPayUtils path and any other value the
     * AliPayUtils path; pay() overwrites it on every call.
     */
    public int payType = 1;
    /**
     * With 0, failed results reopen the order page and request errors send a product-detail
     * refresh; the value is also passed to PayResultHandler.handlePayResult on success.
     */
    public int callbackMode = 0;
    /**
     * Stays as given by the second constructor; onResult builds one from the reply's orderId and
     * orderNo only when it is null, so a supplied model is never updated from the reply.
     */
    private OrderModel orderModel = null;
    private BaseActivity activity;
    /**
     * Written from the reply's orderId in onResult and read later by the gateway callback when it
     * reports success.
     */
    private String tradeId;

    public PayHelper(BaseActivity activity){
        this.activity = activity;
    }

    public PayHelper(BaseActivity activity,OrderModel orderModel){
        this.activity = activity;
        this.orderModel = orderModel;
    }

    /*调取支付*/
    public void pay(int customerId, int payServiceType, int payMode, String accessToken, int callbackMode){
        // payMode is sent to the server unchanged, while payType folds 1 and 5 into 1 and 2 and 6
        // into 2. Any other value is kept and falls to the AliPayUtils branch, because only 1
        // selects the other one.
        payType = payMode;
        this.callbackMode = callbackMode;
        if (1 == payMode || 5 == payMode) {
            payType = 1;
        }  else if (2 == payMode || 6 == payMode) {
            payType = 2;
        }
        // Set before every submit because the same callback object serves every pay() call; reply
        // errors are shown by onError below.
        payRequest.setEnableToastError(false);
        EasySupportClient.getInstance().submitNewPayOrderByOrderId(customerId, accessToken, payServiceType, payMode, payRequest);
    }

    /*响应*/
    private ResponseCallback payRequest = new ResponseCallback(activity,false) {
        @Override
        public void onResult(ApiResponse response) {
            // Any exception before the gateway's pay() call, such as a missing field or a failed
            // conversion, ends in a generic error toast, and no gateway is launched.
            try {
                String notifyUrl;
                String price;
                String merchanId;
                String orderNo;
                String appid;
                String partner = "";
                String seller = "";
                String privateKey = "";
                String orderPriceStr = "";
                if (payType == 1){
                    tradeId = response.getString("orderId");

                    orderNo = response.getString("orderNo");
                    if(orderModel == null){
                        orderModel = new OrderModel();
                        orderModel.setTid(tradeId);
                        orderModel.setTaobaoTradeId(orderNo);
                    }
                    appid = response.getString("appid");
                    // Falls back to the camel-case key when the reply leaves appid empty.
                    if(StringUtils2.isEmpty(appid)){
                        appid = response.getString("appId");
                    }
                    String apiKey = response.getString("apiKey");
                    merchanId = response.getString("merchanId");
                    String tmallShopId = response.getString("tmallShopId");
                    orderPriceStr = response.getString("orderPriceStr");

                    String custId = CustomerSession.customer.getCustomerId() + "";
                    String messageNo = CustomerSession.customer.getMobile();
                    // Keeps the last four characters of the mobile; a mobile shorter than four
                    // characters makes substring throw, which the outer catch turns into the error
                    // toast.
                    messageNo = messageNo.substring(messageNo.length() - 4, messageNo.length());
                    // The DesCipher key is tmallShopId, tradeId, customer id and those four
                    // characters joined in that order; for example S1, 100, 42 and 5678 give
                    // S1100425678.
                    messageNo = tmallShopId + tradeId + custId + messageNo;
                    String orderNoStr = "订单编号:" + orderNo;

                    // Each credential and the price go through DesCipher.crypt with that key and
                    // mode 1, while notifyUrl and title are used as read.
                    appid = DesCipher.crypt(messageNo, appid, 1);
                    apiKey = DesCipher.crypt(messageNo, apiKey, 1);
                    merchanId = DesCipher.crypt(messageNo, merchanId, 1);
                    notifyUrl = response.getString("notifyUrl");
                    price = DesCipher.crypt(messageNo, orderPriceStr, 1);
                    // The price becomes a whole number of hundredths: 12.34 times 100 may give
                    // 1233.9999999, and DecimalFormat("0") rounds that to 1234.
                    double tempprice = ConvertUtil.toDouble(price);
                    tempprice = tempprice*100;
                    //取整
                    price = new java.text.DecimalFormat("0").format(Double.parseDouble(String.valueOf(tempprice)));

                    WeixinPayUtils.WeixinPayInfo weixinPayInfo = new WeixinPayUtils.WeixinPayInfo();
                    weixinPayInfo.setAppId(appid);
                    weixinPayInfo.setApiKey(apiKey);
                    weixinPayInfo.setDescription(orderNoStr);
                    weixinPayInfo.setMerchantId(merchanId);
                    weixinPayInfo.setOutTradeNo(orderNo);
                    weixinPayInfo.setNotifyUrl(notifyUrl);
                    weixinPayInfo.setTitle(response.getString("title"));
                    weixinPayInfo.setTotalFee(price+"");

                    // Result codes: 0 reports success through handlePayResult with this reply's
                    // orderNo and tradeId. -2 and -1 reopen the order page only when callbackMode
                    // is 0. Any other code is only logged.
                    WeixinPayUtils payUtils = new WeixinPayUtils(activity, weixinPayInfo, new IPayCallBack() {
                        @Override
                        public void payCallBack(int callBackCode) {
                            Logger2.debug("com.sylarix.module.base.BaseFragment", "callback:" + callBackCode);
                            switch (callBackCode) {
                                case -2:
                                    if(PayHelper.this.callbackMode == 0){
                                        PayResultHandler.handleOrderResult(activity,orderModel);
                                    }
                                    break;
                                case -1:
                                    if(PayHelper.this.callbackMode == 0){
                                        PayResultHandler.handleOrderResult(activity,orderModel);
                                    }
                                    break;
                                case 0:
                                    PayResultHandler.handlePayResult(activity, PayHelper.this.callbackMode, orderNo, tradeId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // The callback above runs later and reads callbackMode at that moment, so a
                    // later pay() on this helper changes how this payment's result is handled.
                    payUtils.pay();

                } else {

                    // description falls back to title when it is empty, and a count above one
                    // replaces the title with a fixed store-order title.
                    orderNo = response.getString("orderNo");
                    String orderReason = response.getString("description");
                    int orderCount = response.getInt("num");
                    String title = response.getString("title");
                    if(StringUtils2.isEmpty(orderReason)){
                        orderReason = response.getString("title");
                    }
                    if(orderCount > 1){
                        title = "星禾商城订单";
                    }

                    partner = response.getString("parnter");
                    seller = response.getString("seller");
                    privateKey = response.getString("privateKey");
                    String publickey = response.getString("publickey");
                    orderPriceStr = response.getString("orderPriceStr");
                    String tmallShopId = response.getString("tmallShopId");
                    tradeId = response.getString("orderId");

                    String custId = CustomerSession.customer.getCustomerId() + "";
                    String messageNo = CustomerSession.customer.getMobile();
                    messageNo = messageNo.substring(messageNo.length() - 4, messageNo.length());
                    // Same key recipe as the other branch; only partner, seller, privateKey and
                    // the price pass through DesCipher, while publickey and notifyUrl are used as
                    // read.
                    messageNo = tmallShopId + tradeId + custId + messageNo;

                    partner = DesCipher.crypt(messageNo, partner, 1);
                    seller = DesCipher.crypt(messageNo, seller, 1);
                    privateKey = DesCipher.crypt(messageNo, privateKey, 1);
                    notifyUrl = response.getString("notifyUrl");
                    price = DesCipher.crypt(messageNo, orderPriceStr, 1);
                    // Unlike the hundredths in the other branch, the price stays in whole units
                    // with two decimals: 12.3 becomes 12.30 and 7 becomes 7.00.
                    double tempprice = ConvertUtil.toDouble(price);
                    price = new java.text.DecimalFormat("0.00").format(tempprice);

                    // Created only after the reply fields are read, so an exception earlier in
                    // this branch leaves orderModel as it was.
                    if(orderModel == null){
                        orderModel = new OrderModel();
                        orderModel.setTid(tradeId);
                        orderModel.setTaobaoTradeId(orderNo);
                    }
                    AliPayUtils.PayJSONObjectInfo pinfo = new AliPayUtils.PayJSONObjectInfo();
                    pinfo.setPartner(partner);
                    pinfo.setPrivateKey(privateKey);
                    pinfo.setPublicKey(publickey);
                    pinfo.setSeller(seller);
                    pinfo.setNotifyUrl(notifyUrl);//回调通知地址
                    pinfo.setOrderNo(orderNo);
                    pinfo.setDescription(orderReason);
                    pinfo.setTitle(title);
                    pinfo.setPrice(price);
                    pinfo.setOutTradeNo(orderNo);

                    // Maps result codes exactly as the WeixinPayUtils callback does.
                    AliPayUtils alipay = new AliPayUtils(activity, pinfo, new IPayCallBack() {
                        @Override
                        public void payCallBack(int callBackCode) {
                            Logger2.debug("com.sylarix.module.base.BaseFragment", "callback:" + callBackCode);
                            switch (callBackCode) {
                                case -2:
                                    if(PayHelper.this.callbackMode == 0){
                                        PayResultHandler.handleOrderResult(activity,orderModel);
                                    }
                                    break;
                                case -1:
                                    if(PayHelper.this.callbackMode == 0){
                                        PayResultHandler.handleOrderResult(activity,orderModel);
                                    }
                                    break;
                                case 0:
                                    PayResultHandler.handlePayResult(activity, PayHelper.this.callbackMode, orderNo, tradeId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    alipay.pay();
                }
            }catch (Exception ex){
                ToastUtil.showError(activity);
                ex.printStackTrace();
            }
        }
        @Override
        public void onError(ApiResponse response) {
            // Codes 004 and 005 show the same expired-payment message, and any other code shows
            // the server's own message.
            String code = response.getCode();
            if ("003".equals(code)) {
                ToastUtil.showToast(activity, "亲，订单中商品数量超过限购数，请重新下单。");
            } else if ("004".equals(code)) {
                ToastUtil.showToast(activity, "支付期限过了，下次要早点哦！");
            } else if ("005".equals(code)) {
                ToastUtil.showToast(activity, "支付期限过了，下次要早点哦！");
            } else {
                ToastUtil.showToast(activity,response.getMessage());
            }
        }

        @Override
        public void onError(int code) {
            // A failure that carries only a code ends here; handleCancel does nothing unless
            // callbackMode is 0.
            handleCancel(PayHelper.this.callbackMode);
        }
    };

    /*请求失败时刷新商品详情*/
    private void handleCancel(int callbackMode) {
        // Mode 0 sends a product-detail refresh, and other modes send nothing.
        if(callbackMode == 0){
            AppBroadcasts.sendRefreshProDetailInfo(activity);
        }
    }
}
