/*
 * Static helpers for Taobao sign-in and account binding through the TAE SDK. handleAuthResult
 * checks a login response, fills in the customer and calls finishAuth. finishAuth saves the
 * customer to LocalCacheDb, reloads CustomerSession and passes a jump code to the TAuthCallBack.
 * dispatchAuthResult turns the same codes into navigation. bindTaobaoAccount opens the SDK login,
 * sends the Taobao nick and avatar to the server, and then updates the cache, optionally opens a
 * trade page, and sends a broadcast. fetchShareTips and showTradePage are standalone helpers.
 */
package com.android.zalletix.common;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import app.zalletix.activity.GuiderCodeActivity;
import app.zalletix.activity.MainActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.model.CustomerModel;
import com.android.zalletix.response.CustomerInfoResult;
import com.android.volley.VolleyError;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.LoginCallback;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.model.User;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 淘宝授权工具
 */
public class TBaoAuthUtil {

    /**
     * Does nothing but show a toast when the response is not successful, and the callback is not
     * called in that case. isGuide decides which fields come from the arguments: the nick and logo
     * for guide logins, or the mobile and password otherwise.
     */
    public static void handleAuthResult(BaseActivity activity, TAuthCallBack callBack, String authenticated, JSONObject response,String mobile, String password, boolean isGuide, String usernick, String logoUrl) {
        CustomerInfoResult customerInfoResult = new CustomerInfoResult(response);
        if (customerInfoResult.isSuccess()) {
            CustomerModel customer = customerInfoResult.getCustomer();
            final int isBusiness = customer.getIsBusinessActive();
            final int isGuider = customer.getIsGuiderActive();
            final int customer_id = customer.getCustomerId();
            Log.v("TBaoAuthUtil", "authenticated:" + (authenticated != null && !authenticated.isEmpty()));
            // The authenticated string is stored unchanged. The log line above records only
            // whether it is non-empty, not its value.
            customer.setAuthenticated(authenticated);
            if(isGuide){
                customer.setUserNick(usernick);
                customer.setLogourl(logoUrl);
            }else {
                customer.setMobile(mobile);
                customer.setPassword(password);
            }
            finishAuth(activity,callBack,customer, isBusiness, isGuider, customer_id);
        } else {
            ToastUtil.showToast(activity, "登录失败");
        }
    }

    /**
     * The customer is saved and the session reloaded before the callback runs, so the callback
     * sees the new customer.
     */
    private static void finishAuth(BaseActivity activity,TAuthCallBack callBack, CustomerModel customer, final int isBusiness, final int isGuider, final int customer_id) {
        LocalCacheDb.getInstance(activity).saveCustomer(customer);
        CustomerSession.loadCustomer(activity);
        Logger2.debug("TBaoAuthUtil", "phone:" + customer.getMobile());
        Logger2.debug("TBaoAuthUtil", "customerId:" + customer_id + " -- isBusinessActive:" + isBusiness + " -- isGuiderActive:" + isGuider);
        // The code is -1 when isGuider is 0, 1 when isGuider is 1, and -2 for any other value.
        // dispatchAuthResult sends -1 to the guider-code screen, sends 1 to the main screen, and
        // shows an error toast for anything else.
        int jumpCode = -2;
        if (isGuider == 0) {
            jumpCode = -1;
        }
        else if (isGuider == 1) {
            jumpCode = 1;
            Logger2.debug("TBaoAuthUtil", "update sql");
        }
        if(callBack!=null){
            callBack.onSucess(jumpCode);
        }
    }

    /**
     * Fetches the share-tips flag for channel chId and stores it on the given customer, then saves
     * the customer and reloads the session. A request failure is only logged.
     */
    public static void fetchShareTips(final BaseActivity activity, final CustomerModel customer, int chId) {
        EasySupportClient.getInstance().getShareTips(chId, new ApiCallback(activity) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The "Result" field is read as a String and parsed again as JSON. If it is
                    // missing or malformed, the customer is left unchanged.
                    JSONObject tipsObj = new JSONObject(response.getString("Result"));
                    String isShareTips = tipsObj.getString("isShareTips");
                    customer.setIsShareTips(isShareTips);
                    LocalCacheDb.getInstance(activity).saveCustomer(customer);
                    CustomerSession.loadCustomer(activity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("tag", "msg");
            }

            @Override
            public void onFailure(VolleyError error) {
                Log.d("tag", "msg");
            }
        });
    }

    public static void showTradePage(BaseActivity activity, String url) {
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
        taeWebViewUiSettings.title = "确认订单";
        // Both trade callbacks are empty, so neither payment success nor failure is reported to
        // the caller. Only the page title is set.
        TaeSDK.showPage(activity, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {
            }

        }, taeWebViewUiSettings, url);
    }

    /**
     * type is used as the channel id for the bind request. The dialog is dismissed only after a
     * successful bind, and only when isCloseAfter is true. A non-null url opens the trade page
     * after the bind.
     */
    public static void bindTaobaoAccount(Boolean isCloseAfter,final Dialog dialog,final BaseActivity activity,int type, String mobile,final String url) {
        final int ch_id = type;
        final String mMobile = mobile;
        TaeSDK.showLogin(activity, new LoginCallback() {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showLongToast(activity, "淘宝授权失败");
            }

            @Override
            public void onSuccess(Session session) {
                Logger2.debug("TBaoAuthUtil", "showLogin");
                final User user = session.getUser();
                // An empty string is sent as the twitterID argument to bindNickAndMobile.
                String twitterID = "";
                String mUserNick = user.nick;
                String mAvatarUrl = user.avatarUrl;

                EasySupportClient.getInstance().bindNickAndMobile(ch_id, mMobile, mUserNick, mAvatarUrl,twitterID, new ApiCallback(activity) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        CustomerInfoResult customerInfoResult = new CustomerInfoResult(response);
                        if (customerInfoResult.isSuccess()) {
                            CustomerModel customer = customerInfoResult.getCustomer();
                            final int isBusiness = customer.getIsBusinessActive();
                            final int isGuider = customer.getIsGuiderActive();
                            final int customer_id = customer.getCustomerId();
                            customer.setUserNick(user.nick);
                            customer.setLogourl(user.avatarUrl);
                            // The Taobao nick and avatar are written over the server's copy before
                            // it is stored with updateCustomer, so the cache holds the SDK's
                            // values.
                            LocalCacheDb.getInstance(activity).updateCustomer(customer);
                            CustomerSession.loadCustomer(activity);
                            Logger2.debug("TBaoAuthUtil", "customerId:" + customer_id + " -- isBusinessActive:" + isBusiness + " -- isGuiderActive:" + isGuider);
                            if (isGuider == 0) {
                            }
                            else if (isGuider == 1) {
                                Logger2.debug("TBaoAuthUtil", "update sql");
                            }
                            ToastUtil.showToast(activity, "绑定成功");
                            // The trade page opens before the dialog is dismissed and before the
                            // broadcast is sent.
                            if(url!=null){
                                showTradePage(activity, url);
                            }
                            if (isCloseAfter)
                                dialog.dismiss();
                            Intent intent = new Intent();

                            // This action string must match the one that the receiving screen
                            // registers. A server reply that is not successful ends in the
                            // "already bound" toast instead.
                            intent.setAction("app.zalletix.MyInfoActivity");
                            activity.sendBroadcast(intent);
                        } else {
                            ToastUtil.showToast(activity, "该淘宝账号已经被绑定");
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        ToastUtil.showToast(activity, "绑定失败");
                    }
                });
            }


        });
    }

    /**
     * Uses the codes produced by finishAuth: -1 goes to the guider-code screen, 1 goes to the main
     * screen, and any other code shows a data-error toast and does not navigate. Both navigating
     * branches also broadcast ACTION_CLOSE_LOGIN_TAOBAO.
     */
    public static void dispatchAuthResult(int jumpCode,  BaseActivity activity, int ch_id) {
        if (jumpCode == -1) {
            goToGuiderCode(activity,ch_id);
            // The broadcast is sent after the new activity has been started.
            activity.sendBroadcast(new Intent("ACTION_CLOSE_LOGIN_TAOBAO"));
        } else if (jumpCode == 1) {
            goToMain(activity);
            activity.sendBroadcast(new Intent("ACTION_CLOSE_LOGIN_TAOBAO"));
            // ACTION_REFRESH_MAINACTIVITY is sent only on the main-screen path.
            activity.sendBroadcast(new Intent("ACTION_REFRESH_MAINACTIVITY"));
            activity.finish();
        } else {
            ToastUtil.showLongToast(activity, "数据出错");
        }
    }

    private static void goToMain(BaseActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }


    private static void goToGuiderCode(BaseActivity activity,int ch_id) {
        Intent intent = new Intent(activity, GuiderCodeActivity.class);
        // The channel id is passed as the int extra "Type".
        intent.putExtra("Type",ch_id);
        activity.startActivity(intent);
        activity.finish();
    }

    public static interface TAuthCallBack{
        public void onSucess(int jumptype);
        public void onFailure();
    }
}
