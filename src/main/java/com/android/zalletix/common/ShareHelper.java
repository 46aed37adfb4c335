/*
 * Shows a share sheet for a U1CityShareModel and sends the chosen entry to QQ, QZone, WeChat,
 * WeChat moments, Weibo, SMS, the clipboard or a QR-code dialog. Each public share overload first
 * rewrites the model's image and target URL in appendShareParams, then a helper picks a
 * ShareDialog variant and passes it to setupShareDialog. setupShareDialog recomputes the
 * per-platform flags through checkPlatformEnabled, switches some off based on the URL, and hands
 * the list from buildPlatformList to the dialog. The model is changed in place and the flags are
 * shared state, and initWeibo must run before a Weibo share or onActivityResult.
 */
package com.android.zalletix.common;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.model.CourseBean;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.widget.ShareDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.AsyncTaskManager;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.PhoneUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

public class ShareHelper {
    private BaseActivity activity;
    /**
     * Stays null until initWeibo assigns it; shareToWeibo and onActivityResult dereference it.
     */
    private U1CityWeiboShare weiboShare;
    /**
     * Built on the first QR request and reused afterwards, so its content view and listeners are
     * set again on every show.
     */
    private AlertDialog qrDialog;

    /**
     * One social service is reused by the QZone, WeChat and moments shares; each replaces the
     * service's media with setShareMedia before posting.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * These flags are read only by buildPlatformList, and setupShareDialog always calls
     * checkPlatformEnabled first, which resets them all to true, so setter calls made before
     * share() do not survive into the dialog.
     */
    private boolean wechatEnabled = true;
    private boolean sinaEnabled = true;
    private boolean circleEnabled = true;
    private boolean qqEnabled = true;
    private boolean qzoneEnabled = true;
    private boolean qrEnabled = true;
    private boolean smsEnabled = true;
    private boolean copyEnabled = true;

    public ShareHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A null model is ignored; otherwise the caller's model is modified in place before the
     * standard sheet is shown.
     */
    public void share(final U1CityShareModel model, final boolean newUi) {
        if (model != null) {
            appendShareParams(model);
            showShareDialog(model, newUi);
        }
    }

    /**
     * Same flow as the two-argument form, but the dialog is built with the given title and content
     * texts.
     */
    public void share(final U1CityShareModel model, final boolean newUi, String title, String content) {
        if (model != null) {
            appendShareParams(model);
            showShareDialogWithTexts(model, newUi, title, content);
        }
    }

    /**
     * Rewrites the target URL before any dialog sees it; requires a non-null target URL and a
     * logged-in CustomerSession.customer with a guide model.
     */
    private void appendShareParams(U1CityShareModel model){
        // The image URL is replaced by a 150x150 cropped form, which is what QQ, QZone, WeChat and
        // moments later send.
        String croppedImageUrl = ImageUrlUtil.getCroppedImageUrl(model.getImageurl(), 150, 150, true);
        model.setImageurl(croppedImageUrl);
        // At most one app=1 form is removed, the "&app=1" form first; for example "a?x=1&app=1"
        // becomes "a?x=1" and "a?app=1&x=1" becomes "a?x=1".
        if (model.getTargeturl().contains("&app=1")) {
            model.setTargeturl(model.getTargeturl().replace("&app=1", ""));
        } else if (model.getTargeturl().contains("app=1&")) {
            model.setTargeturl(model.getTargeturl().replace("app=1&", ""));
        }
        //分享页面传入分享人的id
        if (model.getTargeturl().contains("easyAgentId") && !model.getTargeturl().contains("downShare")) {
            model.setTargeturl(model.getTargeturl().replace("easyAgentId", "shareAgentId"));
        }

        // The check runs after the rename above, so a renamed easyAgentId parameter already counts
        // as present and no second sharer id is added.
        if (!model.getTargeturl().contains("shareAgentId=")) {
            model.setTargeturl(model.getTargeturl() + "&shareAgentId=" + CustomerSession.customer.getCustomerId());
        }

        if (!model.getTargeturl().contains("storeId=")) {
            model.setTargeturl(model.getTargeturl() + "&storeId=" + CustomerSession.customer.getGuideModel().getStoreId());
        }
        // Handles an empty customer id: "p?a=1" becomes "p?a=1&shareAgentId=&storeId=5" after both
        // appends, and this step turns it into "p?a=1&storeId=5".
        if (model.getTargeturl().contains("&shareAgentId=&")) {
            model.setTargeturl(model.getTargeturl().replace("&shareAgentId=&", "&"));
        }

        Logger2.debug(model.toString());
    }

    public void share(final U1CityShareModel model, String content) {
        if (model != null) {
            appendShareParams(model);
            showShareDialogWithText(model, content);
        }
    }

    /**
     * needShareTip only matters together with the session tip flag; btnText reaches only the
     * non-tip dialog.
     */
    public void share(final U1CityShareModel model, String btnText, final int source, boolean needShareTip) {
        if (model != null) {
            appendShareParams(model);
            showShareDialogForSource(model, source, btnText, needShareTip);

        }
    }

    /**
     * Turns off the social service's toasts. from == 2 creates a fresh Weibo helper, and any other
     * value uses the shared getInstance one. When state is being restored, the activity's current
     * intent is handed to the helper.
     */
    public void initWeibo(Bundle savedInstanceState, int from) {
        socialService.getConfig().closeToast();
        if (from == 2) {
            weiboShare = new U1CityWeiboShare();
        } else {
            weiboShare = U1CityWeiboShare.getInstance(activity);
        }
        weiboShare.initApi(activity);
        if (savedInstanceState != null) {
            weiboShare.handleIntent(activity.getIntent(), weiboShare);
        }
    }

    /**
     * 显示分享框
     *
     * @param model
     * @param newUi
     */
    private void showShareDialog(final U1CityShareModel model, final boolean newUi) {
        // The tip dialog is used only when the customer's isShareTips is "1" and the BUSINESS_ID
        // resource is "000"; a null isShareTips would throw here.
        final ShareDialog dialog;
        if (CustomerSession.customer.getIsShareTips().equals("1") && activity.getString(R.string.BUSINESS_ID).equals("000")) {
            dialog = new ShareDialog(activity, true);
        } else {
            dialog = new ShareDialog(activity, false);
        }
        setupShareDialog(dialog, model);
        dialog.show();
    }

    private void showShareDialogWithTexts(final U1CityShareModel model, final boolean newUi, String title, String content) {
        final ShareDialog dialog;
        if (CustomerSession.customer.getIsShareTips().equals("1") && activity.getString(R.string.BUSINESS_ID).equals("000")) {
            dialog = new ShareDialog(activity, true, title, content);
        } else {
            dialog = new ShareDialog(activity, false, title, content);
        }
        setupShareDialog(dialog, model);
        dialog.show();
    }

    /**
     * Decides which platforms are offered from the target URL, may add a channel number, and
     * connects clicks to the share channels.
     */
    private void setupShareDialog(final ShareDialog dialog, final U1CityShareModel model) {
        // URLs matching any of these fragments get every credentialed platform plus a platformNo;
        // all others lose the QR and SMS entries.
        if (model.getTargeturl().contains("easyPromotionGroup")
                || model.getTargeturl().contains("easyAgentPromotion?easyPromotionId=")
                || model.getTargeturl().contains("downShare")
                || model.getTargeturl().contains("coupon/vacToGet?")
                || model.getTargeturl().contains("/articleDetail?id=")
                || model.getTargeturl().contains("dynamicDetail")
                || model.getTargeturl().contains("guideShop")
                || model.getTargeturl().contains("itemDetail")
                || model.getTargeturl().contains("home?")
                || model.getTargeturl().contains("itemDetail?localItemId=")
                || model.getTargeturl().contains("businessItemDetail")
                || model.getTargeturl().contains("special?")) {
            // The stored channel number defaults to "000000"; that value or an empty one means
            // there is no channel, so the URL is left as it is.
            String cityPlatformNo = EventTracker.getString(activity, "cityPlatFormNo", "000000");
            if (StringUtils2.isEmpty(cityPlatformNo) || cityPlatformNo.equalsIgnoreCase("000000")) {
                //没有渠道号就不带渠道号
            } else {
                // Prevents a second platformNo when the URL already carries one.
                if (!model.getTargeturl().contains("platformNo")) {
                    model.setTargeturl(model.getTargeturl() + "&platformNo=" + cityPlatformNo);
                }
            }

            checkPlatformEnabled();
            dialog.setData(buildPlatformList());

        } else {
            checkPlatformEnabled();
            // These calls must come after checkPlatformEnabled, because it resets QR and SMS back
            // to true.
            setQrEnabled(false);
            setSmsEnabled(false);
            dialog.setData(buildPlatformList());
        }
        //shareBill 页面分享时传递渠道号
        if (model.getTargeturl().contains("shareBill")) {
            if (!model.getTargeturl().contains("platformNo")) {
                String cityPlatformNo = EventTracker.getString(activity, "cityPlatFormNo", "000000");
                if (!StringUtils2.isEmpty(cityPlatformNo) && !cityPlatformNo.equalsIgnoreCase("000000")) {
                    model.setTargeturl(model.getTargeturl() + "&platformNo=" + cityPlatformNo);
                }
            }
        }

        // Such URLs also match "easyPromotionGroup" above, so they first get the full list;
        // setData is then called again with the same set minus WeChat moments.
        if (model.getTargeturl().contains("easyPromotionGroupDetail")) {
            checkPlatformEnabled();
            setCircleEnabled(false);
            dialog.setData(buildPlatformList());
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The listener holds the same model object, so each channel reads the URL with every
        // rewrite above applied; the dialog is dismissed after any entry is handled.
        dialog.setOnPlatformClickListener(new ShareDialog.OnSharePlatformClick() {

            @Override
            public void onPlatformClick(SHARE_MEDIA platform, CourseBean bean) {
                PhoneUtils phoneUtils = new PhoneUtils();
                switch (platform) {
                    case WEIXIN:
                        shareToWeixin(model);
                        break;
                    case WEIXIN_CIRCLE:
                        shareToWeixinCircle(model);
                        break;
                    case QQ:
                        shareToQq(model);
                        // The install check runs after the share call, so without the QQ package
                        // installed a prompt to install QQ is shown after the attempt.
                        if (!phoneUtils.isAppInstalled(App.getContext(), "com.tencent.mobileqq")) {
                            ToastUtil.showToast(App.getContext(), "请先下载安装QQ应用");
                        }
                        break;
                    case QZONE:
                        shareToQzone(platform, model);
                        if (!phoneUtils.isAppInstalled(App.getContext(), "com.tencent.mobileqq")) {
                            ToastUtil.showToast(App.getContext(), "请先下载安装QQ应用");
                        }
                        break;
                    case SINA:
                        shareToWeibo(model);
                        if (!phoneUtils.isAppInstalled(App.getContext(), "com.sina.weibo")) {
                            ToastUtil.showToast(App.getContext(), "请先下载安装新浪微博应用");
                        }
                        break;
                    case SMS:
                        shareBySms(model);
                        break;
                    case EMAIL:
                        copyLink(model);
                        break;
                    // buildPlatformList gives the QR entry the FACEBOOK key and the copy-link
                    // entry the EMAIL key, so these cases route them to the QR dialog and the
                    // clipboard.
                    case FACEBOOK:
                        showQrCodeDialog(model);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    private void showShareDialogForSource(final U1CityShareModel model, final int source, String text, boolean needShareTip) {
        final ShareDialog dialog;
        // Unlike the other dialog helpers, the tip variant here also requires needShareTip;
        // otherwise the dialog is built with the button text.
        if (CustomerSession.customer.getIsShareTips().equals("1") && needShareTip && activity.getString(R.string.BUSINESS_ID).equals("000")) {
            dialog = new ShareDialog(activity, true);
        } else {
            dialog = new ShareDialog(activity, false, text);
        }
        setupShareDialog(dialog, model);
        dialog.show();
    }

    private void showShareDialogWithText(final U1CityShareModel model, String content) {
        // Builds the dialog from content alone and skips the tip check.
        final ShareDialog dialog = new ShareDialog(activity, content);
        setupShareDialog(dialog, model);
        dialog.show();
    }

    public void setWechatEnabled(boolean wechatEnabled) {
        this.wechatEnabled = wechatEnabled;
    }

    public void setSinaEnabled(boolean sinaEnabled) {
        this.sinaEnabled = sinaEnabled;
    }

    public void setCircleEnabled(boolean circleEnabled) {
        this.circleEnabled = circleEnabled;
    }

    /**
     * 恢复所有分享平台为显示状态
     */
    private void resetPlatformFlags(){
        // All eight flags are set to true, including QR, SMS and copy, which checkPlatformEnabled
        // does not turn off itself.
        this.setCircleEnabled(true);
        this.setWechatEnabled(true);
        this.setSmsEnabled(true);
        this.setQrEnabled(true);
        this.setCopyEnabled(true);
        this.setQqEnabled(true);
        this.setQzoneEnabled(true);
        this.setSinaEnabled(true);
    }

    public void setQqEnabled(boolean QQEnabled) { this.qqEnabled = QQEnabled; }

    public void setQzoneEnabled(boolean isEnable) { this.qzoneEnabled = isEnable; }

    public void setQrEnabled(boolean isEnable) { this.qrEnabled = isEnable; }

    public void setSmsEnabled(boolean isEnable) { this.smsEnabled = isEnable; }

    public void setCopyEnabled(boolean isEnable) { this.copyEnabled = isEnable; }

    /**
     * Recomputes visibility from the credentials in string resources, starting from all-true; the
     * shares themselves use the CustomerSession values, not these resources. For example, an empty
     * APP_ID hides both the WeChat and moments entries.
     */
    public void checkPlatformEnabled() {
        boolean hideWechat;
        boolean hideQq;
        boolean dontShowSina;
        this.resetPlatformFlags();

        boolean isMultiStore = CustomerSession.isMultiStore();
        String appId = activity.getString(R.string.APP_ID);//微信 appId
        String weiChatSceret = activity.getString(R.string.WEICHAT_SECRET);//微信 secret
        String qqAppKey = activity.getString(R.string.QQ_APP_KEY);//qq
        String qzAppId = activity.getString(R.string.QZ_APP_ID);//qzone
        String xlAppKey = activity.getString(R.string.XL_APPKEY);
        // For multi-store sessions, the marker strings for the WeChat id, WeChat secret and Weibo
        // key also count as missing; QQ is judged only on emptiness in both modes.
        if (isMultiStore) {
            hideWechat = "WECHAT_APP_ID_PLACEHOLDER".equals(appId) || StringUtils2.isEmpty(appId)
                    || "WECHAT_SECRET_PLACEHOLDER".equals(weiChatSceret) || StringUtils2.isEmpty(weiChatSceret);
            hideQq = StringUtils2.isEmpty(qqAppKey) || StringUtils2.isEmpty(qzAppId);
            dontShowSina = "WEIBO_APP_KEY_PLACEHOLDER".equals(xlAppKey) || StringUtils2.isEmpty(xlAppKey);
        } else {
            hideWechat = StringUtils2.isEmpty(appId) || StringUtils2.isEmpty(weiChatSceret);
            hideQq = StringUtils2.isEmpty(qqAppKey) || StringUtils2.isEmpty(qzAppId);
            dontShowSina = StringUtils2.isEmpty(xlAppKey);
        }


        // One WeChat result controls both WeChat and moments, and one QQ result controls both QQ
        // and QZone.
        setWechatEnabled(!hideWechat);
        setCircleEnabled(!hideWechat);
        setQqEnabled(!hideQq);
        setQzoneEnabled(!hideQq);
        setSinaEnabled(!dontShowSina);
    }

    /**
     * 生成分享平台列表
     */
    private ArrayList<CourseBean> buildPlatformList() {
        // The order is fixed: WeChat, moments, QQ, QZone, Weibo, QR, SMS, copy; each CourseBean
        // holds an icon, a label and the key returned to onPlatformClick. With all eight flags
        // true the list has eight entries, and with QR and SMS off it has six.
        ArrayList<CourseBean> platformList = new ArrayList<>();
        if(wechatEnabled){
            platformList.add(new CourseBean(R.drawable.ic_share_wechat, "微信", SHARE_MEDIA.WEIXIN));
        }
        if(circleEnabled){
            platformList.add(new CourseBean(R.drawable.ic_share_friendcircle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
        }
        if(qqEnabled){
            platformList.add(new CourseBean(R.drawable.ic_share_qq, "QQ", SHARE_MEDIA.QQ));
        }
        if(qzoneEnabled){
            platformList.add(new CourseBean(R.drawable.ic_share_qqspace, "QQ空间", SHARE_MEDIA.QZONE));
        }
        if(sinaEnabled){
            platformList.add(new CourseBean(R.drawable.ic_share_sinamicroblog, "新浪微博", SHARE_MEDIA.SINA));
        }
        if(qrEnabled){
            platformList.add(new CourseBean(R.drawable.ic_share_scan, "二维码", SHARE_MEDIA.FACEBOOK));
        }
        if(smsEnabled){
            platformList.add(new CourseBean(R.drawable.ic_share_sms, "短信", SHARE_MEDIA.SMS));
        }
        if(copyEnabled){
            platformList.add(new CourseBean(R.drawable.ic_share_copyurl, "复制链接", SHARE_MEDIA.EMAIL));
        }
        return platformList;
    }

    public void onActivityResult(Intent intent) {
        // Passes the result intent to the Weibo helper; initWeibo must have run, or weiboShare is
        // null.
        weiboShare.handleIntent(intent, weiboShare);
    }

    private void showQrCodeDialog(U1CityShareModel model) {
        if (qrDialog == null) {
            qrDialog = new AlertDialog.Builder(activity).create();
        }

        // The dialog is shown first and its window content is then replaced by the QR layout, so
        // the views are looked up on the window afterwards.
        qrDialog.show();
        qrDialog.getWindow().setContentView(R.layout.dialog_share_qr);
        qrDialog.setCanceledOnTouchOutside(true);
        ImageView closeBtn = (ImageView) qrDialog.getWindow().findViewById(R.id.qr_colse);
        ImageView qrImg = (ImageView) qrDialog.getWindow().findViewById(R.id.qr_img);
        TextView title = (TextView) qrDialog.getWindow().findViewById(R.id.qr_title);
        // The QR image loads asynchronously into qrImg only for a non-empty URL; the title keeps
        // the layout's text unless the model has a remark.
        if (!StringUtils2.isEmpty(model.getTargeturl())) {
            AsyncTaskManager asyncTaskManager = new AsyncTaskManager();
            asyncTaskManager.loadQrCode(model.getTargeturl(), qrImg);
        }
        if (!StringUtils2.isEmpty(model.getRemark())) {
            title.setText(model.getRemark());
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrDialog.isShowing())
                    qrDialog.dismiss();
            }
        });
    }


    /**
     * 分享至QQ
     *
     * @param model
     */
    private void shareToQq(final U1CityShareModel model) {
        // The platformId tag is written onto the model itself before the URL goes into the share
        // bundle; the callbacks only log.
        model.setTargeturl(model.getTargeturl() + "&platformId=1");
        QQAuth qq = QQAuth.createInstance(CustomerSession.qzAppId, activity);
        QQShare qqShare = new QQShare(activity, qq.getQQToken());
        Bundle share = new Bundle();
        share.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        share.putString(QQShare.SHARE_TO_QQ_TITLE, model.getTitle());
        share.putString(QQShare.SHARE_TO_QQ_SUMMARY, model.getSummary());
        share.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, model.getImageurl());
        share.putString(QQShare.SHARE_TO_QQ_TARGET_URL, model.getTargeturl());
        qqShare.shareToQQ(activity, share, new IUiListener() {
            @Override
            public void onCancel() {
                Logger2.debug("onCancel");
            }

            @Override
            public void onComplete(Object arg0) {
                Logger2.debug("onComplete");
            }

            @Override
            public void onError(UiError arg0) {
                Logger2.error("onError");
            }
        });
    }

    /**
     * 分享至QQ空间
     *
     * @param platform
     * @param model
     */
    private void shareToQzone(SHARE_MEDIA platform, final U1CityShareModel model) {
        model.setTargeturl(model.getTargeturl() + "&platformId=2");
        //各平台独立id
        QZoneSsoHandler QzoneSsoHandler = new QZoneSsoHandler(activity, CustomerSession.qzAppId, CustomerSession.qqAppKey);
        QzoneSsoHandler.addToSocialSDK();

        QZoneShareContent qZone = new QZoneShareContent();
        // shareType 3 sends a single space as the content instead of the summary.
        if (model.getShareType() == 3) {
            qZone.setShareContent(" ");
        } else {
            qZone.setShareContent(model.getSummary());
        }
        qZone.setTargetUrl(model.getTargeturl());
        qZone.setTitle(model.getTitle());

        String imageUrl = model.getImageurl();
        if (imageUrl.contains("https")) {
            imageUrl = imageUrl.replace("https", "http");
        }
        model.setImageurl(imageUrl);

        qZone.setShareImage(new UMImage(activity, model.getImageurl()));
        socialService.setShareMedia(qZone);
        socialService.postShare(activity, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

            }

        });
    }

    /**
     * 分享至微信
     *
     * @param model
     */
    private void shareToWeixin(U1CityShareModel model) {
        // Tags the model's URL with platformId=3, then registers the WeChat handler from the
        // CustomerSession id and secret before posting.
        model.setTargeturl(model.getTargeturl() + "&platformId=3");
        //各平台独立id
        new UMWXHandler(activity, CustomerSession.appId,
                CustomerSession.weChatSecret).addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(model.getSummary());
        weixinContent.setTitle(model.getTitle());
        weixinContent.setTargetUrl(model.getTargeturl());
        weixinContent.setShareImage(new UMImage(activity, model.getImageurl()));
        socialService.setShareMedia(weixinContent);
        socialService.postShare(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {

            }

        });
    }

    /**
     * 分享至微信朋友圈
     *
     * @param model
     */
    private void shareToWeixinCircle(U1CityShareModel model) {
        model.setTargeturl(model.getTargeturl() + "&platformId=4");
        //各平台独立id
        UMWXHandler circleHandler = new UMWXHandler(activity,
                CustomerSession.appId, CustomerSession.weChatSecret);
        // setToCircle(true) points this handler at moments; for shareType 2 the title and summary
        // trade places in the posted content.
        circleHandler.setToCircle(true);
        circleHandler.addToSocialSDK();
        CircleShareContent circleContent = new CircleShareContent();
        if (model.getShareType() == 2) {
            circleContent.setShareContent(model.getTitle());
            circleContent.setTitle(model.getSummary());
        } else {
            circleContent.setShareContent(model.getSummary());
            circleContent.setTitle(model.getTitle());
        }
        circleContent.setShareImage(new UMImage(activity, model.getImageurl()));
        circleContent.setTargetUrl(model.getTargeturl());
        socialService.setShareMedia(circleContent);
        socialService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int eCode,
                                   SocializeEntity entity) {
            }

        });
    }

    /**
     * 分享至新浪微博
     *
     * @param model
     */
    protected void shareToWeibo(U1CityShareModel model) {
        // Tags the model's URL with platformId=5 and shares through the helper set up by
        // initWeibo; the completion callback is registered after the share call.
        if (model != null) {
            Logger2.debug("shareData", "" + model.toString());
            model.setTargeturl(model.getTargeturl() + "&platformId=5");
            weiboShare.share(model, activity);
            weiboShare.setCompleteCallBack(new U1CityWeiboShare.ICallBack() {

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void copyLink(U1CityShareModel model) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The platformId=7 tag goes only into the copied text, so the model's URL is not changed.
        clipboard.setText(model.getTargeturl() + "&platformId=7");
        ToastUtil.showToast(activity, "链接已复制");
    }

    private void shareBySms(U1CityShareModel model) {
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // A fixed message with the URL tagged platformId=8 goes into the SMS body; the model is
        // not modified.
        it.putExtra("sms_body", "我刚发现一个很棒的东东，你可以看看。链接地址:"
                + model.getTargeturl() + "&platformId=8");
        it.setType("vnd.android-dir/mms-sms");
        // Request code 1002 brings the SMS composer's result back to the hosting activity's
        // onActivityResult.
        activity.startActivityForResult(it, 1002);
    }

}
