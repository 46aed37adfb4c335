/*
 * Customises an IM chat page through the library's page-operation hooks. App-defined messages are
 * converted to IMMessageModel, drawn with the app's layouts by type, and their taps routed to
 * coupon, article, goods or image screens. A single reply-bar item sends the user's location. A
 * location helper started in the constructor keeps lat, lng and add current, and that item's click
 * restarts it and sends whatever those fields hold 200 ms later. Hooks returning null, false or 0
 * leave the library's default handling in place, as their own comments state.
 */
package com.android.zalletix.common.im;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.BasicMapActivity;
import app.zalletix.activity.VoucherDetailNewActivity;
import app.zalletix.activity.VouchersActivity;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.android.zalletix.common.OnceLocation;
import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.model.IMMessageModel;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.ReimbursedDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.Logger2;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IMChatOperationCustomHelper extends IMChattingPageOperateion {
    private static final String TAG = IMChatOperationCustomHelper.class.getSimpleName();
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Last fix from the location listener; 0, 0 and null until the first callback arrives, and
     * overwritten on every later one.
     */
    private double lat;
    private double lng;
    private String add;
    private OnceLocation onceLocation = new OnceLocation();
    /**
     * Id of the only reply-bar item; onReplyBarItemClick compares clicks against it.
     */
    private static int ITEM_ID_1 = 1;
    //-------------------消息类型0、优惠券 1、折扣券 2、文章 3、商品,4:文字图,5:图片,6 新匆匆看过商品消息
    private static final int MODEL_TYPE_COUPON = 0;
    /**
     * The click handler maps MODEL_TYPE_COUPON to coupon type 1 and MODEL_TYPE_VOUCHER to 3.
     */
    private static final int MODEL_TYPE_VOUCHER = 1;
    private static final int MODEL_TYPE_ARTICLE = 2;
    private static final int MODEL_TYPE_GOODS = 3;
    private static final int MODEL_TYPE_TEXT = 4;
    private static final int MODEL_TYPE_IMAGE = 5;
    /**
     * Drawn and opened exactly like MODEL_TYPE_GOODS.
     */
    private static final int MODEL_TYPE_GOODS_LOOKING = 6;
    /**
     * 必须的构造函数 用于获得相关的上下文信息。
     *
     * @param pointcut
     */
    public IMChatOperationCustomHelper(Pointcut pointcut) {
        super(pointcut);
        // The listener is set before start so the first fix lands in the fields; location is
        // requested with the application context.
        onceLocation.setDetailedLocationListener(new OnceLocation.OnLocationListener2() {
            @Override
            public void onLocation(double lat, double lng, String address, String addressDetail) {
                IMChatOperationCustomHelper.this.lat = lat;
                IMChatOperationCustomHelper.this.lng = lng;
                IMChatOperationCustomHelper.this.add = address;
            }

        });
        onceLocation.start((Context) App.getContext());
    }

    /**
     * 设置消息地址点击的回调
     * @param fragment 回调发生的fragment，由于获取Activity和Context
     * @param ywMessage 当前点击消息的YWMessage对象
     * @param url 点击时的URL，由于用户可能在文本消息中包含多个URL，因此需要把具体点击的URL传到回调中
     * @param conversation
     * @return 如果应用接管URL点击操作，则返回true，否则返回false
     */
    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage ywMessage, String url, YWConversation conversation) {
        // Any URL goes to an ACTION_VIEW intent; if no activity handles it the failure is only
        // logged, and true is returned either way, so the app always claims the click.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            fragment.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.debug(TAG, "no activity for url:" + url);
        }
        return true;
    }

    /**
     * 定制扩展item
     * @param fragment
     * @param conversation
     * @return
     */
    @Override
    public List<ReplyBarItem> getReplybarItems(
            Fragment fragment, YWConversation conversation) {
        // Always a one-element list holding the location item.
        List<ReplyBarItem> replyBarItems = new ArrayList<ReplyBarItem>();

        ReplyBarItem replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ITEM_ID_1);
        replyBarItem.setItemImageRes(R.drawable.ic_im_location);
        replyBarItem.setItemLabel("地址");

        replyBarItems.add(replyBarItem);
        return replyBarItems;
    }

    /**
     * 点击扩展item的监听
     * @param fragment
     * @param itemId
     * @param conversation
     */
    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem itemId, final YWConversation conversation) {
        int item = itemId.getItemId();
        if (item == ITEM_ID_1) {
            // Restarts location, then after 200 ms sends whatever lat, lng and add hold; if no new
            // fix has arrived by then, the previous fix or the initial zeros are sent.
            onceLocation.start((Context) App.getContext());
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 发送地理位置消息
                    sendGeoMessage(conversation, lat, lng, add);
                }
            }, 200);

        }
    }

    /**
     * 设置快捷回复的资源ID。如果返回0，则表示使用默认的资源
     * @param conversation
     * @return 资源Id
     */
    @Override
    public int getFastReplyResId(YWConversation conversation) {
        return 0;
    }

    /**
     * 快捷回复的点击事件
     * @param fragment
     * @param conversation
     * @return 如果用户处理完事件后，希望显示快捷回复的界面，则返回true，否则返回false
     */
    @Override
    public boolean onFastReplyClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    /**
     * 设置声音消息的资源ID。如果返回0，则使用默认的资源
     * @param conversation
     * @return
     */
    @Override
    public int getRecordResId(YWConversation conversation) {
        return 0;
    }

    /**
     * 声音消息点击事件
     * @param fragment
     * @param conversation
     * @return 如果用户处理完事件后，希望显示录制声音的界面，则返回true，否则返回false
     */
    @Override
    public boolean onRecordItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    /**
     * Skips only when both coordinates are exactly 0 and the address is empty; a 0, 0 point with
     * an address, or coordinates with no address, is still sent.
     */
    public static void sendGeoMessage(YWConversation conversation, double lat, double lng, String address) {
        // 发送地理位置消息
        if (lat == 0 && lng == 0 && StringUtils2.isEmpty(address))
        {
            return;
        }
        YWMessage geoMessage = YWMessageChannel.createGeoMessage(lat,
                lng, address);
        // 120 and a null callback are passed straight to the conversation's sender.
        long time = 120;
        conversation.getMessageSender().sendMessage(geoMessage, time,
                null);
    }

    /**
     * 设置地理位置消息内容的View
     * @param fragment
     * @param ywMessage
     * @return 一个View对象。如果返回null，则使用默认的UI
     */
    @Override
    public View getCustomGeoMessageView(Fragment fragment, YWMessage ywMessage) {
        // Casts the body to YWGeoMessageBody and shows only its address; coordinates are not
        // displayed, and the layout is inflated with the application context rather than the
        // fragment's activity.
        YWGeoMessageBody messageBody = (YWGeoMessageBody) ywMessage.getMessageBody();
        String address = messageBody.getAddress();
        YWLog.i("test", address);
        LinearLayout contentView = (LinearLayout) View.inflate(App.getContext(), R.layout.im_geo_message_layout, null);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.content);
        contentTextView.setText(address);
        return contentView;
    }

    /**
     * 设置自定义消息内容的View
     * @param fragment
     * @param ywMessage
     * @return 一个View对象。如果返回null，则使用默认的UI
     */
    @Override
    public View getCustomMessageView(Fragment fragment, YWMessage ywMessage) {
        // Stays null, so the default UI is used, for unconvertible messages, unknown types and
        // goods messages whose author matches none of the ids checked below.
        ViewGroup groupView = null;
        IMMessageModel message=IMMessageConverter.fromYWMessage(ywMessage);
        if (message==null){
            return null;
        }
        /**
         * @field authorId 发送人Id
         */
        String authorId=ywMessage.getAuthorUserId();
        /**
         * @field guiderInfo 导购
         */
        ContactInfo guiderInfo=ContactManager.getInstance().getGuiderInfo();
        /**
         * @field customerInfo 顾客
         */
        ContactInfo customerInfo=ContactManager.getInstance().getSelfInfo();
        // Empty until filled from contact info, so a missing contact never matches a real author
        // id.
        String customerNick="";
        String guiderNick="";
        /**
         * @field groupNick 公众账号
         */
        String groupNick=CustomerServiceStore.getCustomerServiceNick();
        // Coupon and discount messages share one layout and differ only in background image.
        if (message.getType()==MODEL_TYPE_COUPON){
            groupView=(ViewGroup) View.inflate(fragment.getActivity(), R.layout.item_im_message_coupon, null);
            ImageView couponImageView= (ImageView) groupView.findViewById(R.id.iv_coupon);
            couponImageView.setBackgroundResource(R.drawable.ic_costomer_cash_coupon);

        }else if (message.getType()==MODEL_TYPE_VOUCHER){
            groupView=(ViewGroup)View.inflate(fragment.getActivity(), R.layout.item_im_message_coupon, null);
            ImageView couponImageView= (ImageView) groupView.findViewById(R.id.iv_coupon);
            couponImageView.setBackgroundResource(R.drawable.ic_costomer_discount_coupon);
        }else if(message.getType()==MODEL_TYPE_ARTICLE){
            groupView=(ViewGroup) View.inflate(fragment.getActivity(),R.layout.item_im_message_article,null);
            ImageView articleImageView= (ImageView) groupView.findViewById(R.id.iv_article_pic);
            ImageLoader.getInstance().displayImage(message.getPicUrl(), articleImageView);

            TextView articleTitle= (TextView) groupView.findViewById(R.id.tv_article_title);
            articleTitle.setText( message.getTitle());
        }else if(message.getType()==MODEL_TYPE_GOODS|| message.getType()==MODEL_TYPE_GOODS_LOOKING){
            // The author id picks the bubble side: matching the guider's id or the public account
            // nick gives the left layout, and matching the user's own id gives the right. The
            // public account match also needs guider info, so without it such a message falls to
            // the customer check.
            if (customerInfo!=null) {
                customerNick = customerInfo.getUserId();
            }
            if (guiderInfo!=null) {
                guiderNick = guiderInfo.getUserId();
            }
            if (guiderInfo!=null&&(authorId.equals(guiderNick)||authorId.equals(groupNick))){
                // 导购或公众账号发出的消息
                groupView=(ViewGroup)View.inflate(fragment.getActivity(), R.layout.item_im_message_goods_left, null);
                getGoodsView(message, groupView);

            }else if(customerInfo!=null&&authorId.equals(customerNick)){
                // 顾客发出的消息
                groupView=(ViewGroup)View.inflate(fragment.getActivity(), R.layout.item_im_message_goods_right, null);
                getGoodsView(message, groupView);

            }

        }else if(message.getType()==MODEL_TYPE_TEXT){
            groupView=(ViewGroup)View.inflate(fragment.getActivity(), R.layout.item_im_message_text, null);
            TextView articleTitle= (TextView) groupView.findViewById(R.id.item_im_message_text_tv);
            articleTitle.setText( message.getTitle());
        }else if(message.getType()==MODEL_TYPE_IMAGE){
            groupView=(ViewGroup)View.inflate(fragment.getActivity(), R.layout.item_im_message_image, null);
           ImageView imageView= (ImageView) groupView.findViewById(R.id.im_imageview);
            // Shows a loading placeholder until the picture arrives.
            ImageLoader.getInstance().displayImage(message.getPicUrl(),imageView, ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2));
        }

        return groupView;
    }

    /**
     * Fills picture, name and price inside an already inflated goods layout, so both left and
     * right layouts must contain these view ids. A 30-character title shows its first 26
     * characters plus "...", and the price is prefixed with a currency sign.
     */
    private void getGoodsView(IMMessageModel message, ViewGroup groupView) {
        Logger2.debug(TAG,"itemType:"+message.getItemType());
        ImageView goodsImageView= (ImageView) groupView.findViewById(R.id.iv_goods_pic);
        ImageLoader.getInstance().displayImage(message.getPicUrl(),goodsImageView);

        TextView goodsTitle= (TextView) groupView.findViewById(R.id.tv_goods_name);
        String tile= message.getTitle();
        goodsTitle.setText(tile.length()>26?tile.substring(0, 26)+"...":tile);

        TextView goodsPrice= (TextView) groupView.findViewById(R.id.tv_goods_price);
        goodsPrice.setText("\uffe5"+message.getPrice());
    }

    /**
     * 设置自定义消息内容的点击事件
     * @param fragment
     * @param ywMessage
     */
    @Override
    public void onCustomMessageClick(Fragment fragment, YWMessage ywMessage) {
        // Unconvertible messages are ignored; text messages and unknown types fall through every
        // branch and do nothing.
        IMMessageModel message=IMMessageConverter.fromYWMessage(ywMessage);
        if (message==null){
            return;
        }
        Logger2.debug(TAG,"model:"+message);
        if (message.getType()==MODEL_TYPE_COUPON||message.getType()==MODEL_TYPE_VOUCHER) {//打开现金券或者折扣券详情
            String couponId = message.getRecordId();
            // Type 0 gives coupon type 1 and type 1 gives 3, the same numbers the push helper uses
            // for cash and discount coupons.
            int couponType=message.getType()==MODEL_TYPE_COUPON?1:3;
            // With a record id the coupon detail opens; without one the voucher list opens
            // filtered by the same coupon type.
            if (!StringUtils2.isEmpty(couponId)) {//优惠券id不为空-》打开-》优惠券详情
                Intent intent = new Intent(fragment.getActivity(), VoucherDetailNewActivity.class);
                intent.putExtra("CouponType",couponType);
                intent.putExtra("recordId", couponId);
                fragment.getActivity().startActivity(intent);
            } else {//-》打开-》跳转到优惠券列表页
                Intent intent=new Intent(fragment.getActivity(), VouchersActivity.class);
                intent.putExtra("CouponType",couponType);
                fragment.getActivity().startActivity(intent);
            }
        }else if (message.getType()==MODEL_TYPE_ARTICLE){//去打开文章-》
            PageNavigator.openArticle(fragment.getActivity(),trasferToArticleInfoModel(message),false);

        }else if (message.getType()==MODEL_TYPE_GOODS||message.getType()==MODEL_TYPE_GOODS_LOOKING){//打开商品详情
            // Goods open in the store currently chosen in AppSettings.
            int storeId= AppSettings.getCurrentStoreId(fragment.getActivity());
            PageNavigator.openProductDetailInStore(fragment.getActivity(),message.getId(),message.getItemType(), storeId);
        }else if (message.getType()==MODEL_TYPE_IMAGE){//打开图片，或者点击二维码识别
            // A tap shows the picture address in ReimbursedDialog via setQRString; an empty
            // address does nothing.
            if (!StringUtils2.isEmpty(message.getPicUrl())) {
                new ReimbursedDialog(fragment.getActivity()).setQRString(message.getPicUrl()).show();
            }
        }

    }

    private ArticleInfoModel trasferToArticleInfoModel(IMMessageModel message) {
        ArticleInfoModel articleInfoModel=new ArticleInfoModel();
        // The numeric id is turned into text for the article model.
        articleInfoModel.setArticleId(""+message.getId());
        articleInfoModel.setTitle(message.getTitle());
        articleInfoModel.setPicUrl(message.getPicUrl());
        return articleInfoModel;
    }

    /**
     * 设置自定义消息内容的长按事件
     * @param fragment
     * @param ywMessage
     */
    @Override
    public void onCustomMessageLongClick(Fragment fragment, YWMessage ywMessage) {

    }

    /**
     * 设置地理位置消息内容的点击事件
     * @param fragment
     * @param ywMessage
     */
    @Override
    public void onGeoMessageClick(Fragment fragment, YWMessage ywMessage) {
        // Passes the message's coordinates and address under AMAP_ extras to the map screen,
        // started through the fragment.
        Intent intent = new Intent(fragment.getActivity(), BasicMapActivity.class);
        YWGeoMessageBody messageBody = (YWGeoMessageBody) ywMessage.getMessageBody();
        intent.putExtra("AMAP_LAT", messageBody.getLatitude());
        intent.putExtra("AMAP_LNG", messageBody.getLongitude());
        intent.putExtra("AMAP_ADDRESS", messageBody.getAddress());
        fragment.startActivity(intent);
    }

    /**
     * 设置地理位置消息内容的长按事件
     * @param fragment
     * @param ywMessage
     */
    @Override
    public void onGeoMessageLongClick(Fragment fragment, YWMessage ywMessage) {

    }

    /**
     * 设置信息消息点击的回调
     * @param fragment
     * @param ywMessage
     * @return 如果应用接管信息消息点击操作，则返回true，否则返回false
     */
    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage ywMessage) {
        return false;
    }

    /**
     * 设置信息消息长按的回调
     * @param fragment
     * @param ywMessage
     * @return 如果应用接管信息消息长按操作，则返回true，否则返回false
     */
    @Override
    public boolean onMessageLongClick(Fragment fragment, YWMessage ywMessage) {
        return false;
    }

    /**
     * 获得从URL中解析出来的商品。
     * @param fragment
     * @param ywMessage
     * @param url
     * @param conversation
     * @return 解析出的商品
     */
    @Override
    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage ywMessage, String url, YWConversation conversation) {
        return null;
    }

    @Override
    public View getCustomUrlView(Fragment fragment, YWMessage ywMessage, String s, YWConversation ywConversation) {
        return null;
    }



    /**
     * 获得自定义消息的View(与默认文本消息UI无头像)
     * @param fragment
     * @param ywMessage
     * @return
     */
    @Override
    public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage ywMessage, YWConversation ywConversation) {
        return null;
    }

    /**
     * 设置音视聊按钮的回调
     * @param fragment
     * @param ywMessage
     * @return 如果应用接管音视聊按钮点击操作，则返回true，否则返回false
     */
    @Override
    public boolean useInCallMode(Fragment fragment, YWMessage ywMessage) {
        return false;
    }

    /**
     * 第一次输入框获得焦点时发送指定的内容（纯文本）到对端
     * @param fragment
     * @param conversation
     * @return
     */
    @Override
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /**
     * 第一次输入框获得焦点时发送指定的内容(自定义消息)到对端
     * @param fragment
     * @param conversation
     * @return
     */
    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }
}
