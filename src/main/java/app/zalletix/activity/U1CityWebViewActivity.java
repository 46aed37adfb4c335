/*
 * Hosts the shop's H5 pages in a WebView and connects them to native screens for payment, product
 * detail, cart, orders, favourites and sharing. initView reads the RequestParamsModel passed as
 * the "catalog" extra and binds the views. initData then configures the WebView, registers two
 * JavaScript bridges and loads params.getLoadUrl(). As each page starts and finishes, the
 * WebViewClient matches URL substrings to set loadType, loadId, the back-button policy and the
 * header icons, and injects scripts that report share data back through local_obj.showSource. The
 * "android" bridge lets the page request native actions, which are posted to the main thread; back
 * handling, sharing and favourite toggling all read the state these callbacks leave behind.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TBaoAuthUtil;
import com.android.zalletix.common.im.IMManager;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.RequestParamsModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.pay.PayHelper;
import com.android.zalletix.pay.PayResultHandler;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.ConfirmDialog;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.common.picturetaker.PictureTakeDialog;
import com.sylarix.module.common.picturetaker.PictureTaker;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are written from several places: the page-start and page-finish callbacks, the
 * showSource bridge and the click handlers. Their values therefore describe the most recently
 * loaded URL, not the page that was first opened.
 */
public class U1CityWebViewActivity extends RealBaseActivity{
    /**
     * 加载H5的页面的标志
     */
    public static final String ITEM_DETAIL = "itemDetail";
    /**
     * The *_DETAIL markers are matched by case-sensitive contains(). "businessItemDetail" does not
     * contain "itemDetail" because of the capital I, so the two product page kinds can be told
     * apart.
     */
    public static final String NOTICE_DETAIL = "announcementDetail";
    public static final String DYNAMIC_DETAIL = "dynamicDetail";
    public static final String BUSINESS_ITEM_DETAIL = "businessItemDetail";
    public static final String ARTICLE_DETAIL = "articleDetail";
    private static final String PRODUCT_NOT_FOUND = "productNotFound";

    /**
     * 商品详情地址的正则
     */
    public static final String PATTERN = "(localItemId=)(.+?)(&easyAgentId=)";
    /**
     * A URL with this marker gets no header title and is the only page besides ITEM_STORE_LIST and
     * product detail that allows the contact layout.
     */
    private static final String MAP_DETAIL = "goToMap";
    /**
     * URLs with this marker are diverted in shouldOverrideUrlLoading, but only when the
     * BUSINESS_ID string resource is blank.
     */
    private static final String ORDER_CHECK_TOP = "orderCheck/topBuy";

    /**
     * 从其他页面跳转过来的url关键字
     */
    public static final String HOME = "home?";
    /**
     * ORDER_CHECK and the payment markers below turn shouldGoBack off in onPageStarted, so back
     * asks for confirmation instead of leaving the page.
     */
    public static final String ORDER_CHECK = "pay/orderCheck?";
    public static final String ORDER_PAY = "payOrder?";
    public static final String ORDER_TRADE_DETAIL = "tradeDetail";
    public static final String ORDER_REQUEST_REFEND = "requestRefend?";
    /**
     * ORDER_PAY_SUCCESS keeps its leading slash, while the literal checked for the Lakala hand-off
     * is "pay/paySuccess?". Both match ".../pay/paySuccess?x=1".
     */
    public static final String ORDER_PAY_SUCCESS = "/paySuccess?";
    public static final String ORDER_PAY_FAILED = "/payFailed?";
    public static final String SHOP_CART = "shopCart";
    private static final String ITEM_STORE_LIST = "itemStoreList";
    public static final String ORDER_WIXIN_PAY = "/genOrder?";
    public static final String ORDER_PAY_BY_INTEGRAL = "pay/orderStyle";
    /** h5绑定的关键字 **/
    public static final String ORDER_PAY_LAKALA = "/lakala";
    /** 拉卡拉跨境支付网关的关键字 **/
    public static final String ORDER_PAY_LAKALA2 = "ppayGate/CrossBorderHtml5Pay";
    /** 拉卡拉H5支付成功标识关键字 **/
    public static final String H5_ORDER_PAY_SUCCESS = "pay/paySuccess?";
    /**
     * Equals the literal "tradeNo=" that the page callbacks test inline to recognise a pay URL
     * that carries a trade number.
     */
    public static final String TRADE_NUMBER = "tradeNo=";

    public static final String ORDER_EXCHANGE_CHECK = "orderStyle?";
    /**
     * When the current URL contains this marker, back closes the activity directly instead of
     * stepping back through history.
     */
    public static final String ORDER_EXCHANGE_SUCCESS = "exchangeSuccess";


    /**
     * Set to null by recycleWebView in onDestroy. loadType checks for null before loading.
     */
    private WebView webView;
    private TextView tvClose;
    private TextView tvTitle;
    private ImageView ivHeadStore;
    private ImageView ivHeadShare;
    private View viewDynamic;
    /**
     * Both confirm dialogs are created on first use and then reused, so their listeners are
     * attached only once.
     */
    private ConfirmDialog shouldGobackDialog;
    private ConfirmDialog orderCheckReturnDialog;

    /**
     * Read from the intent in initView. Most methods use it without a null check, so they depend
     * on the "catalog" extra being present.
     */
    private RequestParamsModel params;
    /**
     * Created lazily by the first orderPay call and reused for later payments.
     */
    private PayHelper payAction;//支付
    private PictureTakeDialog pictureTakeDialog;
    private PictureTaker pictureTaker;

    /**
     * Holds the last URL seen that contains ORDER_PAY_LAKALA and "tradeNo=".
     * startPayResultByLakala reads tradeId and tradeNo from it when params does not supply them.
     */
    private String lakalaUrl = "";
    /**
     * Reused for every share. Fields set by an earlier share stay in place unless shareData
     * overwrites them.
     */
    private U1CityShareModel shareData = new U1CityShareModel();
    /**
     * Cleared and refilled in place on every page start and finish. It therefore holds the latest
     * URL, which shareData sends as the share target.
     */
    private StringBuffer loadUrl = null;
    /**
     * Either parsed out of the URL in onPageStarted or reported by the page through showSource
     * types 6 and 7. shareData and submitFavorBusiness pass it to Integer.parseInt, so it must be
     * numeric there.
     */
    private String loadId = "";
    /**分享应用类型：分享店铺、分享商品、分享动态 */
    public int loadType = 0;
    private int userId = 0;
    /**商品类型 */
    private int itemType = 0;
    /**
     * Read from the "image_num" extra, with -1 when the extra is absent.
     */
    private int imageNum = -1;
    /**是否我关注的店铺 */
    private boolean isStore;
    /**
     * Taken from params.isShowShare(). Its only use is in operateSetting, where it decides whether
     * the contact layout may appear.
     */
    private boolean isOwnStores;
    /**
     * Taken from params and sent with both favourite requests.
     */
    private int storeId = 0;
    /**
     * Set to false in onPageStarted and back to true at the end of onPageFinished. Contact,
     * favourite and share clicks are ignored in between.
     */
    private boolean isPageFinished = true;
    /**点击返回是否直接finish，还是继续goBack */
    private boolean shouldGoBack = true;
    /**是否在购物车更改，返回时发送刷新广播 */
    private boolean shouldShopCarRefresh = false;
    /**
     * Reset to false on every page finish. Only the branches that set it back to true let the
     * scraped <title> replace the header text.
     */
    private boolean isSetTitle = false;

    /**
     * Filled asynchronously by showSource. Blank values never overwrite these fields, so a value
     * from an earlier page survives until the page reports a non-blank one.
     */
    private String shareTitle = "";
    private String shareSummary = "";
    private String shareImageurl = "";
    private ShareHelper shareUtil = new ShareHelper(this);

    /**
     * The pending WebView upload request. It is answered with a picture URI or with null by the
     * picture taker and its dialog.
     */
    private ValueCallback<Uri> uploadFileCallback;

    /**
     * Created when the activity is constructed on the main thread, so runnables posted from the
     * JavaScript bridge run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set back to true on every page start. orderPay only starts a payment while it is true.
     */
    private boolean shouldPay = true;
    /**
     * 攒工分兑换订单支付, 是否可以回退
     */
    private boolean isIntegralOrderPay = false;

    /**
     * Initialises the share helper with the saved state first, then hands control to the base
     * class with the content layout and the title layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.info(TAG, "onCreate");
        shareUtil.initWeibo(savedInstanceState, 1);
        super.onCreate(savedInstanceState,R.layout.activity_webview,R.layout.title_baike_details_new);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes every re-delivered intent to the share helper so it can read results that arrive
        // at this existing instance.
        shareUtil.onActivityResult(intent);
    }

    @Override
    public void initView() {
        // Everything after the null check depends on the "catalog" extra. Without a
        // RequestParamsModel no views are bound and webView stays null.
        super.initView();
        CustomerSession.loadCustomer(this);
        Intent intent = getIntent();
        params = (RequestParamsModel) intent.getSerializableExtra("catalog");
        if (params != null) {
            // Reads the session customer that loadCustomer just loaded, so the two calls must stay
            // in this order.
            userId = CustomerSession.customer.getCustomerId();
            imageNum = intent.getIntExtra("image_num", -1);

            // Starts as the H5 base URL, but the first onPageStarted replaces it with the page's
            // real URL.
            loadUrl = new StringBuffer(CustomerSession.getH5Url());

            loadId = params.getId();
            loadType = params.getLoadType();
            isOwnStores = params.isShowShare();//界面是否显示分享按钮
            isStore = params.isStore();
            storeId = params.getStoreId();

            webView = (WebView) findViewById(R.id.webview);
            tvClose = (TextView) findViewById(R.id.tv_close);
            tvTitle = (TextView) findViewById(R.id.tv_title);// 中间的标题
            ivHeadStore = (ImageView) findViewById(R.id.iv_head_store);
            ivHeadShare = (ImageView) findViewById(R.id.iv_head_share);
            viewDynamic = findViewById(R.id.activity_webview_contact_layout);

            // The three guide views are filled in initData from the session's guide model and the
            // stored distance.
            ivGuideLogo = (ImageView)findViewById(R.id.item_home_shop_guide_iv);
            tvGuideName = (TextView)findViewById(R.id.item_home_shop_guide_name_tv);
            tvGuideDistance = (TextView)findViewById(R.id.item_home_shop_guide_distance_tv);

            findViewById(R.id.tv_back).setOnClickListener(onClickListener);
            tvClose.setOnClickListener(onClickListener);
            ivHeadStore.setOnClickListener(onClickListener);
            ivHeadShare.setOnClickListener(onClickListener);
            findViewById(R.id.item_home_contact_guider_btn).setOnClickListener(onClickListener);


            // Answers the page's file-chooser requests. When a picture was taken its URI goes to
            // uploadFileCallback, otherwise null does, so the WebView's pending upload gets a
            // reply either way.
            pictureTaker = new PictureTaker(this, "/LDY");
            pictureTaker.setMaxSize(800);
            pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {

                @Override
                public void onPictureTaked(Bitmap bitmap) {
                    if (uploadFileCallback != null) {
                        if (bitmap != null) {
                            uploadFileCallback.onReceiveValue(pictureTaker.getPictureUri());
                        } else {
                            uploadFileCallback.onReceiveValue(null);
                        }
                    }
                }
            });
        }
    }
    /**
     * The dialog is built once and reused. Cancelling it sends null to uploadFileCallback, which
     * tells the page that no file was chosen.
     */
    public void showPictureTakerDialog(){
        if(pictureTakeDialog == null){
            pictureTakeDialog = new PictureTakeDialog(this,pictureTaker);
            pictureTakeDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(uploadFileCallback != null){
                        uploadFileCallback.onReceiveValue(null);
                    }
                }
            });
        }
        pictureTakeDialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        ImageLoader.getInstance().displayImage(CustomerSession.customer.getGuideModel().getGuiderLogo(), ivGuideLogo, ImageOptionsFactory.buildOptions(R.drawable.img_default_guider));
        // The distance comes from the stored "distance" value and is shown only when it is not
        // blank; otherwise the layout's default text stays.
        String distance = EventTracker.getString(this, "distance", "");
        if(!StringUtils2.isBlank(distance)){
            tvGuideDistance.setText(distance);
        }
        if(!StringUtils2.isBlank(CustomerSession.customer.getGuideModel().getGuiderNick())){
            tvGuideName.setText(CustomerSession.customer.getGuideModel().getGuiderNick());
        }

        // local_obj receives the values scraped by catchContentFromH5. android receives action
        // requests from the page's own scripts through clickOnAndroid.
        webView.addJavascriptInterface(new LocalJsInterface(), "local_obj");
        webView.addJavascriptInterface(new AndroidJsInterface(), "android");
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setBuiltInZoomControls(true);//显示放大缩小 controler
            settings.setJavaScriptEnabled(true);// 支持js
            settings.setDisplayZoomControls(false); // 隐藏缩放按钮
            // On API 19 and later, images load at once and remote debugging of WebView contents is
            // switched on. Below 19, image loading starts off and onPageFinished switches it on,
            // so text renders first.
            if (android.os.Build.VERSION.SDK_INT>=19){
                settings.setLoadsImagesAutomatically(true); // 加载图片
                WebView.setWebContentsDebuggingEnabled(true);
            } else {
                settings.setLoadsImagesAutomatically(false); // 加载图片
            }
            settings.setDatabaseEnabled(true);
            // This private app directory serves as the geolocation database path. The
            // WebChromeClient grants location access to every origin that asks.
            String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            settings.setGeolocationEnabled(true);
            settings.setGeolocationDatabasePath(dir);
            //开启游览器数据保存
            settings.setDomStorageEnabled(true);
        }
        // Both clients are attached before loadType issues the first load, so the first page's
        // start and finish callbacks are seen.
        webView.setWebViewClient(mWebClient);
        webView.setWebChromeClient(webChromeClient);

        loadType();
    }

    /**
     * Loads the URL that the caller supplied in params; it does not read the loadType field.
     */
    private void loadType(){
        if(webView != null){
            webView.loadUrl(params.getLoadUrl());
        }
    }

    /**
     * Keeps page state in step with navigation. shouldOverrideUrlLoading decides where a link
     * goes, onPageStarted sets back-button and id state, and onPageFinished sets the header and
     * starts scraping share data.
     */
    protected WebViewClient mWebClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean loadFlag = false;

            String businessId = getString(R.string.BUSINESS_ID);
            // Only an ORDER_CHECK_TOP URL with a blank BUSINESS_ID is diverted. With a user nick
            // it opens the trade page through TBaoAuthUtil; without one the load is only stopped.
            // Every other URL is loaded into this same WebView and true is returned, so links stay
            // inside the activity.
            if (url.contains(ORDER_CHECK_TOP) && StringUtils2.isBlank(businessId)) {
                //跳转到淘宝下单
                if(!CustomerSession.hasUserNick()){
                    view.stopLoading();
                }else{
                    TBaoAuthUtil.showTradePage(U1CityWebViewActivity.this, url);
                    view.stopLoading();
                }
            } else{
                view.loadUrl(url);
                loadFlag = true;
            }
            return loadFlag;
        }
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap loadedImage) {
            super.onPageStarted(view, url, loadedImage);
            //主动查询拉卡拉地址独立出来, 便于处理H5支付成功跳转回原生
            if(url.contains(ORDER_PAY_LAKALA) && url.contains("tradeNo=")){
                // A URL with both ORDER_PAY_LAKALA and "tradeNo=" marks a pay session. loadType
                // becomes 10 and the URL is kept so the trade ids can be read from it later.
                loadType = 10;
                lakalaUrl = url;
            }
            // Once inside such a session, reaching a "pay/paySuccess?" page opens the native
            // success screen instead of showing the H5 one.
            if(loadType == 10 && url.contains("pay/paySuccess?")){
                startPayResultByLakala(true);
            }

            startLoading();
            isPageFinished = false;
            shouldPay = true;
            Logger2.debug(TAG, "onPageStarted");
            // Next, shouldGoBack is recomputed from the URL. For example,
            // ".../pay/orderCheck?id=1" contains ORDER_CHECK, so shouldGoBack becomes false and
            // tv_back opens showOrderCheckReturn instead of going back.
            Logger2.error("onPageStarted", url);
            Logger2.error("onPageStarted", "LoadType"+params.getLoadType());
            //支付相关页面点击返回时不直接退出界面，需根据url比较进行处理
            shouldGoBack = !url.contains(ORDER_WIXIN_PAY) && !url.contains(ORDER_PAY_FAILED) && !url.contains(ORDER_PAY)
                    && !url.contains(ORDER_PAY_LAKALA)&&!url.contains(ORDER_PAY_LAKALA2)&&!url.contains(ORDER_CHECK);
            Logger2.debug(TAG, "http shouldGoBack：" + shouldGoBack);

            // The buffer is emptied and refilled rather than replaced, so every holder of loadUrl
            // sees the new URL.
            loadUrl.delete(0, loadUrl.length());
            loadUrl.append(url);
            Logger2.error("onPageStarted", url);
            startLoading();
            if (url.contains(ITEM_DETAIL) || url.contains(BUSINESS_ITEM_DETAIL)) {
                if (url.contains(ITEM_DETAIL)) {//商品详情页面
                    itemType = 0;
                } else if (url.contains(BUSINESS_ITEM_DETAIL)) {
                    itemType = 1;
                }
                shouldShopCarRefresh = true;
                // Given "...?localItemId=123&easyAgentId=9", group 2 is "123". The lazy match runs
                // up to "&easyAgentId=", so extra parameters before it come along as well, for
                // example "123&x=1". The split on "&" then cuts that to "123". If nothing matches,
                // loadId keeps its old value.
                Pattern pattern = Pattern.compile(PATTERN);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    loadId = matcher.group(2);
                }
                String str[] = loadId.split("&");
                loadId = str[0];
            } else if(url.contains(SHOP_CART)){
                shouldShopCarRefresh = true;
            } else if (url.contains(HOME)) {
                // Shop home pages use the same extraction, with tmallShopId in place of
                // localItemId.
                Pattern pattern1 = Pattern.compile("(tmallShopId=)(.+?)(&easyAgentId=)");
                Matcher matcher1 = pattern1.matcher(url);
                if (matcher1.find()) {
                    loadId = matcher1.group(2);//匹配得到的商铺id
                }
                String string[] = loadId.split("&");
                loadId = string[0];
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            stopLoading();
            // Cleared before the branches below, so only the pages that set it again let the
            // <title> scraped at the end become the header text.
            isSetTitle = false;

            Logger2.error(TAG, url);
            Logger2.debug(TAG, "onPageFinished");
            loadUrl.delete(0, loadUrl.length());
            loadUrl.append(url);
            // Switches image loading back on when it was deferred on pre-19 devices.
            if (webView != null && webView.getSettings() != null && !webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }

            //跳转兑换详情页面时, 不能点击回退按钮
            if(url.contains(ORDER_PAY_BY_INTEGRAL)){
                // This class never clears the flag. From here on, confirming cancellation on a
                // Lakala page steps back in history instead of querying the payment result.
                isIntegralOrderPay = true;
            }
            // The first matching substring wins, so the order of these branches matters. The
            // loadType set here also chooses shareData's case and whether the favourite icon calls
            // store or submitFavorBusiness.
            if (url.contains(ITEM_DETAIL) || url.contains(BUSINESS_ITEM_DETAIL)) {//商品详情
                loadType = 1;
                // The three flags are passed to operateSetting: true shows the favourite icon,
                // true shows the share icon, and true allows the contact layout.
                operateSetting("商品详情", true, true, true);

                // Each script reads an element from the page and passes its text to showSource
                // together with a type code: 2 for the summary, 3 for the image URL and 11 for the
                // liked flag. If the element is missing, the script fails inside the page and that
                // value is never reported.
                catchContentFromH5(view, "showSource(2,document.getElementById('labDetailShopName').innerHTML);");
                catchContentFromH5(view, "showSource(3,document.getElementById('hidItemPic').value);");
                catchContentFromH5(view, "showSource(11,document.getElementById('hidLike').value);");
            } else if (url.contains(ARTICLE_DETAIL)) {
                loadType = 2;
                operateSetting("资讯详情", false, true, false);

                // Types 6 and 7 both write loadId. showSource has no case for type 14, so that
                // value is dropped.
                catchContentFromH5(view, "showSource(2,document.getElementById('hidSummary').value);");
                catchContentFromH5(view, "showSource(3,document.getElementById('hidWxImg').value);");
                catchContentFromH5(view, "showSource(6,document.getElementById('hidTmallShopId').value);");
                catchContentFromH5(view, "showSource(7,document.getElementById('hidItemWikipediaId').value);");
                catchContentFromH5(view, "showSource(14,document.getElementById('hidFavorite').value);");

            } else if (url.contains(NOTICE_DETAIL)) {
                loadType = 3;
                operateSetting("公告详情", false, false, false);
            } else if (url.contains(HOME)) {
                //商家主页
                loadType = 4;
                // The header icon reflects the isStore value that came from params, and it is
                // visible only when that value is true.
                updateStoreDrawble(isStore);
                operateSetting("", isStore, true, false);
                isSetTitle = true;

                catchContentFromH5(view, "showSource(2,document.getElementById('hidWxContent').value);");
                // Both calls report type 3. Whichever arrives last with a non-blank value sets
                // shareImageurl.
                catchContentFromH5(view, "showSource(3,document.getElementsByClassName('BrandShop_logo')[0].getElementsByTagName('img').item(0).getAttribute('data-original').trim());");
                catchContentFromH5(view, "showSource(3,document.getElementById('hidlogo').value);");
                catchContentFromH5(view, "showSource(4,document.getElementsByClassName('welcome')[0].innerHTML);");
            } else if (url.contains(DYNAMIC_DETAIL)) {
                //动态详情分享，注意动态详情的名字不能改，判断依据，在分享的时候需要分开处理
                loadType = 5;
                // On this page showSource ignores the type-1 content for shareTitle and uses a
                // fixed text, because loadType is 5.
                operateSetting("动态详情", false, true, false);

                catchContentFromH5(view, "showSource(1,document.getElementById('hidWxTitle').value);");
                catchContentFromH5(view, "showSource(2,document.getElementById('hidWxTitle').value);");
                catchContentFromH5(view, "showSource(3,document.getElementsByTagName('li').item(0).getElementsByTagName('img').item(0).src);");
            } else if(url.contains("aaa")){
                // The header title comes from params, and the share summary is a fixed text
                // because this branch asks the page for no type 2 value.
                loadType = 9;
                operateSetting(params.getTitleString(), false, true, false);
                isSetTitle = true;
                shareSummary = "好货买不停，优惠活动等你来！";
                catchContentFromH5(view, "showSource(1,document.getElementById('hidEasyPromotionName').value);");
                catchContentFromH5(view, "showSource(3,document.getElementById('hidEasyPromotionPic').value);");
            } else if(url.contains(ORDER_PAY_LAKALA)) {
                // Entering the pay page directly also sets loadType 10. The URL is kept only if it
                // carries a tradeNo.
                loadType = 10;
                operateSetting("拉卡拉支付", false, false, false);
                if(url.contains("tradeNo=")){
                    lakalaUrl = url;
                }
            } else if(url.contains(SHOP_CART)) {
                operateSetting("购物车", false, false, false);
            } else if(url.contains(ORDER_CHECK)) {
                operateSetting("填写订单", false, false, false);
            } else if(url.contains(ORDER_WIXIN_PAY)) {
                operateSetting("订单支付", false, false, false);
            } else if(url.contains(ORDER_TRADE_DETAIL)) {
                operateSetting("订单详情", false, false, false);
            } else if(url.contains(ORDER_REQUEST_REFEND)) {
                operateSetting("申请退款", false, false, false);
            } else if(url.contains(ORDER_PAY_SUCCESS)) {
                operateSetting("支付成功", false, false, false);
                isSetTitle = true;
            } else if(url.contains(ORDER_PAY_FAILED)) {
                operateSetting("支付失败", false, false, false);
            } else if(url.contains(MAP_DETAIL)) {
                // A blank title leaves the current header text, and isSetTitle lets the page
                // <title> fill it.
                operateSetting("", false, false, true);
                isSetTitle = true;
            } else if(url.contains(ITEM_STORE_LIST)) {
                operateSetting("门店列表", false, false, true);
            } else {
                operateSetting("", false, false, false);
                isSetTitle = true;
            }

            // Runs after every branch. The page <title> becomes shareTitle and, when isSetTitle is
            // true, the header text.
            catchContentFromH5(view, "showSource(1,document.getElementsByTagName('title')[0].innerHTML);");
            isPageFinished = true;
        }
    };
    /**
     * Passing true makes a view visible and false hides it. A title longer than 12 characters is
     * cut: "ABCDEFGHIJKLMNOP" (16) becomes "ABCDEFGHIJKL...". A blank title leaves the current
     * text alone. The contact layout appears only when contactHidden and isOwnStores are both
     * true.
     */
    public void operateSetting(String title, boolean storeHidden, boolean shareHidden, boolean contactHidden) {
        if(!StringUtils2.isBlank(title)){
            if(title != null && title.length() > 12){
                title = title.substring(0, 12)+"...";
            }
            // Each view is looked up again when its field is null, so this method works even if
            // initView did not bind it.
            if(tvTitle == null){
                tvTitle = (TextView) findViewById(R.id.tv_title);
            }
            tvTitle.setText(title);
        }
        if(ivHeadStore == null){
            ivHeadStore = (ImageView) findViewById(R.id.iv_head_store);
        }
        if(storeHidden){
            ivHeadStore.setVisibility(View.VISIBLE);
        } else{
            ivHeadStore.setVisibility(View.GONE);
        }
        if(ivHeadShare == null){
            ivHeadShare = (ImageView) findViewById(R.id.iv_head_share);
        }
        if(shareHidden){
            ivHeadShare.setVisibility(View.VISIBLE);
        } else{
            ivHeadShare.setVisibility(View.GONE);
        }
        if(viewDynamic == null){
            viewDynamic = findViewById(R.id.activity_webview_contact_layout);
        }
        if(contactHidden){
            if(isOwnStores){
                viewDynamic.setVisibility(View.VISIBLE);
            } else{
                viewDynamic.setVisibility(View.GONE);
            }
        } else{
            viewDynamic.setVisibility(View.GONE);
        }
    }

    /**
     * 请求支付信息，根据从web页面传回的信息进行处理
     * @param payType 支付类型
     */
    private void orderPay(final int payType, final int actionType, final String mInfo) {
        // Blank info starts nothing. For actionType 5, mInfo is JSON with orderNo, payBusinessType
        // and payType, and payType replaces the payType argument. For other actions mInfo is the
        // order code itself and businessType stays 0. For example, bridge action 1 with "T100"
        // pays order T100 with method 1. A missing JSON key throws JSONException, which is caught,
        // and no payment starts.
        if(StringUtils2.isBlank(mInfo))return;
        int businessType = 0;
        try {
            String orderCode = "";
            final JSONObject jsonObject;
            int payMethod = payType;
            if(actionType == 5){//拉卡拉支付
                jsonObject = new JSONObject(mInfo);
                orderCode = jsonObject.getString("orderNo");//订单号
                businessType = jsonObject.getInt("payBusinessType");//支付对应的业务类型
                payMethod = jsonObject.getInt("payType");
            } else{
                orderCode = mInfo;
            }

            if(payAction == null){
                payAction = new PayHelper(this);
            }
            if(shouldPay){
                payAction.pay(CustomerSession.customer.getCustomerId(), 1, payMethod, orderCode, businessType);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog width is five sixths of the screen, so 1080 px gives 900. Confirming on a Lakala
     * page either queries the payment result or, for integral orders, steps back. On any other
     * page it closes the activity, opens the order list and sends refresh-order broadcasts with
     * arguments 0 and 1.
     */
    private void showShouldGoBack(){
        if(shouldGobackDialog == null){
            int width = DisplayUtils.getScreenWidth(this) * 5/6;
            shouldGobackDialog = new ConfirmDialog(this, width);
            shouldGobackDialog.getTitleView().setText("确定取消支付？");
            shouldGobackDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldGobackDialog.dismiss();
                }
            });
            shouldGobackDialog.getRightButton().setText("确定");
            shouldGobackDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldGobackDialog.dismiss();
                    String url = webView.getUrl();
                    if(url.contains(ORDER_PAY_LAKALA) || url.contains(ORDER_PAY_LAKALA2)){
                        if(!isIntegralOrderPay){
                            //拉卡拉支付返回时查询支付结果
                            startPayResultByLakala(false);
                        }else{
                            if(webView.canGoBack()){
                                if(tvClose.getVisibility() == View.GONE){
                                    tvClose.setVisibility(View.VISIBLE);
                                }
                                webView.goBack();
                            }
                        }

                    } else{
                        finishAnimation();
                        PageNavigator.openOrders(U1CityWebViewActivity.this, 1);
                        AppBroadcasts.sendRefreshOrder(U1CityWebViewActivity.this, 0);
                        AppBroadcasts.sendRefreshOrder(U1CityWebViewActivity.this, 1);
                    }
                }
            });
        }
        shouldGobackDialog.show();
    }
    /**
     * Guards startPayResultByLakala. A call for which isFastClick() returns true does nothing, so
     * being triggered from onPageStarted and from the dialog close together does not open the next
     * screen twice.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();
    private void startPayResultByLakala(boolean payResult){
        if(!fastClickAvoider.isFastClick()){
            String tradeId = "";
            String tradeNo = "";
            // The ids come from params' id and keyword when both are non-blank. Otherwise they are
            // query parameters of lakalaUrl: ".../lakala?tradeId=5&tradeNo=T9" gives tradeId "5"
            // and tradeNo "T9".
            if(params != null && !StringUtils2.isBlank(params.getId()) && !StringUtils2.isBlank(params.getKeyWord())){
                tradeId = params.getId();
                tradeNo = params.getKeyWord();
                Logger2.log("tradeId:"+tradeId);
                Logger2.log("tradeNo:"+tradeNo);
            } else {
                tradeId = Uri.parse(lakalaUrl).getQueryParameter("tradeId");
                tradeNo = Uri.parse(lakalaUrl).getQueryParameter("tradeNo");
            }

            OrderModel order = new OrderModel();
            order.setTid(tradeId);
            order.setTaobaoTradeId(tradeNo);
            // The activity finishes first. true opens the success screen for tradeNo; false leaves
            // it to PayResultHandler to decide from the order.
            finishAnimation();
            if(payResult){
                PageNavigator.openPaySucceedDelayed(this, tradeNo, 0, true);
            } else{
                PayResultHandler.handleOrderResult(this, order);
            }
        }
    }
    /**
     * 显示返回提示
     */
    private void showOrderCheckReturn(){
        // Answering "是" only closes the activity. Unlike showShouldGoBack, it sends no broadcasts
        // and opens no order list.
        if(orderCheckReturnDialog == null){
            int width = DisplayUtils.getScreenWidth(this) * 5/6;
            orderCheckReturnDialog = new ConfirmDialog(this, width);
            orderCheckReturnDialog.getTitleView().setText("确定放弃该订单？");
            orderCheckReturnDialog.getLeftButton().setText("否");
            orderCheckReturnDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderCheckReturnDialog.dismiss();
                }
            });
            orderCheckReturnDialog.getRightButton().setText("是");
            orderCheckReturnDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderCheckReturnDialog.dismiss();
                    finishAnimation();
                }
            });
        }
        orderCheckReturnDialog.show();
    }
    /**
     * Set when leaving for product detail or the cart. onResume then reloads the page once and
     * clears the flag, so cart counts in the H5 page are refreshed.
     */
    private boolean intentProductDetail = false;
    /**
     * 跳转商品详情页
     * @param info :{"itemId":"1", "itemType":"1", "storeId":"0"}
     */
    private void startProductDetail(final String info) {
        // The flag is set before parsing, so the page reloads on return even if the JSON is
        // invalid. Missing keys default to itemId 0, itemType -1 and storeId 0; only text that is
        // not JSON throws, and then nothing opens.
        intentProductDetail = true;
        try {
            JSONObject jsonObject = new JSONObject(info);
            int itemId = jsonObject.optInt("itemId", 0);
            int itemType = jsonObject.optInt("itemType", -1);
            int storeId = jsonObject.optInt("storeId", 0);
            Logger2.debug("startProductDetailStoreId", String.valueOf(storeId));
            PageNavigator.openProductDetailInStore(this, itemId, itemType, storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 调用原生
     */
    final class AndroidJsInterface {
        //action.对应H5的类型,data：传递的参数
        @JavascriptInterface
        public int clickOnAndroid(final int action,final String data) {
            // The WebView calls bridge methods on a background thread, so the work is posted to
            // the main thread. The return value does not wait for that work: it is 1 for action 10
            // and -1 for any other action.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only a page of the shop's own H5 host may use the bridge; a page from any
                    // other host is ignored.
                    if (!StringUtils2.isEqual(Uri.parse(String.valueOf(webView.getUrl())).getHost(), Uri.parse(CustomerSession.getH5Url()).getHost())) {
                        return;
                    }
                    switch (action) {
                        case 1: {
                            // Actions 1 and 2 pass data as the order code with method 1 or 2.
                            // Action 5 passes JSON that carries its own pay type.
                            U1CityWebViewActivity.this.orderPay(1, action, data);
                            break;
                        }
                        case 2: {
                            U1CityWebViewActivity.this.orderPay(2, action, data);
                            break;
                        }
                        case 3: {//商品详情
                            //{"itemId":1001, "itemType":0}
                            startProductDetail(data);
                            break;
                        }
                        case 4: {//关闭显示的h5页面
                            finishAnimation();
                            break;
                        }
                        case 5: {//拉卡拉支付
                            U1CityWebViewActivity.this.orderPay(-1, action, data);
                            break;
                        }
                        case 6: {//拉卡拉支付成功,跳转支付成功页面
                            // Actions 6 and 9 both close the activity and open the success screen
                            // with data as the tradeNo. They differ only in the second argument, 1
                            // or 0.
                            finishAnimation();
                            //tradeNo
                            PageNavigator.openPaySucceedDelayed(U1CityWebViewActivity.this, data, 1, true);
                            break;
                        }
                        case 7: {//刷新购物车数量
                            AppBroadcasts.sendRefreshShopCartNum(U1CityWebViewActivity.this);
                            AppBroadcasts.sendRefreshShoppingCart(U1CityWebViewActivity.this);
                            break;
                        }
                        case 8: {//刷新商品详情与购物车
                            AppBroadcasts.sendRefreshProDetailInfo(U1CityWebViewActivity.this);
                            AppBroadcasts.sendRefreshShoppingCart(U1CityWebViewActivity.this);
                            break;
                        }
                        case 9: {//支付成功,跳转支付成功页面
                            finishAnimation();
                            PageNavigator.openPaySucceedDelayed(U1CityWebViewActivity.this, data, 0, true);
                            break;
                        }
                        case 10: {//进入购物车
                            // Action 10 needs integer businessId and storeId. getInt throws on a
                            // missing key, which is caught so no cart opens, but
                            // intentProductDetail is already set and the page still reloads on
                            // return.
                            if (!StringUtils2.isBlank(data)) {
                                intentProductDetail = true;
                                try {
                                    JSONObject json = new JSONObject(data);
                                    int businessId = json.getInt("businessId");
                                    int storeId = json.getInt("storeId");
                                    PageNavigator.openShoppingCart(U1CityWebViewActivity.this,businessId, storeId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                        case 11: {//点击重新支付去到订单列表页面
                            finishAnimation();
                            PageNavigator.openOrders(U1CityWebViewActivity.this, 1);
                            break;
                        }
                        case 12: {//打开订单详情
                            PageNavigator.openOrderDetail(U1CityWebViewActivity.this, data, "0");
                            break;
                        }
                        case 13: {//进入攒工分
                            // Starts IntegralParadiseActivity in a new task through the base
                            // class's two-argument startActivity.
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(U1CityWebViewActivity.this,IntegralParadiseActivity.class);
                            startActivity(intent,false);
                            break;
                        }
                        default:
                            break;
                    }

                }
            });
            return action == 10 ? 1 : -1;
        }
    }

    /**
     * Shared by the header buttons and the hardware back key, which onKeyDown routes to the
     * tv_back case.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.item_home_contact_guider_btn: {
                    if(isPageFinished){
                        IMManager.getInstance().openChatFromProduct(U1CityWebViewActivity.this, null);
                    }

                    break;
                }
                case R.id.tv_back: {
                    // String.valueOf turns a null URL into "null", so the contains checks below
                    // never see null.
                    String url = String.valueOf(webView.getUrl());
                    if(shouldGoBack){
                        // When leaving is allowed: a success or payOrder page opens orders tab 2
                        // and finishes; an exchange-success page finishes; otherwise the WebView
                        // steps back and tv_close is shown. With no history left, the activity
                        // finishes with result code 5.
                        if(url.contains(ORDER_PAY_SUCCESS) || url.contains(ORDER_PAY)) {//支付回调成功页面
                            PageNavigator.openOrders(U1CityWebViewActivity.this, 2);
                            AppBroadcasts.sendChangeOrderTab(U1CityWebViewActivity.this, 2);
                            finishAnimation();
                        } else if(url.contains(ORDER_EXCHANGE_SUCCESS)){
                            finishAnimation();
                        } else if(webView.canGoBack()){
                            if(tvClose.getVisibility() == View.GONE){
                                tvClose.setVisibility(View.VISIBLE);
                            }
                            webView.goBack();
                        } else {
                            Intent intent =new Intent();
                            setResult(5,intent);
                            finishAnimation();
                        }
                    } else {
                        // When leaving is not allowed, the order-check page asks whether to
                        // abandon the order and every other payment page asks whether to cancel
                        // payment.
                        if(url.contains(ORDER_CHECK)){
                            showOrderCheckReturn();
                        } else{
                            showShouldGoBack();
                        }
                    }
                    break;
                }
                case R.id.tv_close: {
                    finishAnimation();
                    break;
                }
                case R.id.iv_head_store: {// 收藏商铺
                    if(isPageFinished){
                        // On the shop home page (loadType 4) the icon toggles following the shop;
                        // on every other page it toggles liking the item.
                        if(loadType == 4){//商家主页
                            submitFavorBusiness();
                        } else {
                            store();
                        }
                    }
                    break;
                }
                case R.id.iv_head_share: {//分享商铺
                    if(isPageFinished){
                        shareData();
                    }
                    break;
                }
            }
        }
    };
    /**从H5获取参数的相关代码 */
    protected void catchContentFromH5(WebView view, String info){
        // Injects a javascript: URL that calls window.local_obj, so info must be a complete
        // showSource(...) call. Nothing is returned here; results arrive only through
        // LocalJsInterface.
        view.loadUrl("javascript:window.local_obj." + info);
        Logger2.error(TAG, "javascript:window.local_obj." + info);
    }
    /**js调用原生的方法 */
    final class LocalJsInterface {
        /**
         * Runs on the bridge thread. Blank content is ignored entirely, so a blank page value
         * never clears an earlier share field. Field writes happen here directly, while view
         * changes go through runOnUiThread.
         */
        @JavascriptInterface
        public void showSource(int type , String content) {//type:1,传过来的参数的类型;2，传过来的参数的内容
            if(!StringUtils2.isBlank(content)){
                switch (type) {
                    case 1:
                        // On dynamic detail pages the share title is a fixed text, but the visible
                        // title still shows the page's content.
                        if(loadType == 5) {//动态详情分享
                            shareTitle = "很有意思哟，你也看看~";
                        } else {
                            shareTitle = content.trim();
                        }
                        if(isSetTitle){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvTitle.setText(content);
                                }
                            });
                        }
                        break;
                    case 2:
                        shareSummary = content;
                        break;
                    case 3:
                        shareImageurl = content;
                        break;
                    case 6:
                        loadId = content;// 此处写了商铺所对应的 id 号
                        break;
                    case 7:
                        loadId = content;
                        break;
                    case 11:
                        if(!StringUtils2.isBlank(content)){
                            // Only "true", in any case and after trimming, counts as liked; any
                            // other text sets the flag to not liked.
                            isStore = "true".equalsIgnoreCase(content.trim());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateStoreDrawble(isStore);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**分享店铺、资讯、动态数据通道 */
    private void shareData() {
        // Builds the share payload from the current page state, preferring scraped values and
        // falling back to params. loadId is parsed as an int, so a non-numeric id throws
        // NumberFormatException here.
        if (params != null) {
            if (!StringUtils2.isBlank(loadId)) {
                shareData.setShareId(Integer.parseInt(loadId));
            }
            shareData.setTargeturl(loadUrl.toString());
            // For loadType 1, a target ".../itemDetail?localItemId=12&easyAgentId=3" gets
            // "&fromFound=1" appended and shareType 0. Case 4 appends the same suffix but sets no
            // shareType, so the shareData object keeps the type it already had.
            switch (loadType) {
                case 1:/** 商品详情 */
                    shareData.setShareType(0);
                    shareData.setTargeturl(shareData.getTargeturl() + "&fromFound=1");
                    break;
                case 2:/** 资讯 */
                    MobclickAgent.onEvent(this, "storeInfoEvent");
                    shareData.setShareType(1);
                    shareData.setRemark("扫码查看更多资讯信息");
                    break;
                case 4:/** 首页 */
                    MobclickAgent.onEvent(this, "discoverMainShareEvent");
                    shareData.setTargeturl(shareData.getTargeturl() + "&fromFound=1");
                    shareData.setRemark("扫码查看店铺主页");
                    break;
                case 5:/** 动态 */
                    shareData.setShareType(2);
                    break;
                default:
                    break;
            }
            if(!StringUtils2.isBlank(shareTitle)){
                shareData.setTitle(shareTitle);
            }else{
                shareData.setTitle(params.getTitleString());
            }
            if(!StringUtils2.isBlank(shareSummary)){
                shareData.setSummary(shareSummary);
            }else{
                String sum = params.getSummary();
                // Dynamic pages often carry no summary, so the guide's business name fills it.
                if(loadType == 5 && StringUtils2.isBlank(sum))
                    sum = CustomerSession.customer.getGuideModel().getBusinessName();// 动态没有摘要，显示商铺名
                shareData.setSummary(sum);
            }
            if(!StringUtils2.isBlank(shareImageurl)){
                shareData.setImageurl(shareImageurl);
            }else{
                String picUrl = params.getPicUrl();
                shareData.setImageurl(picUrl);
            }
            Logger2.error(TAG, "shareData:" + shareData.toString());
            shareUtil.share(shareData, false);
        }
    }
    /**
     * 喜欢或取消喜欢商品
     */
    private void store() {
        // storeFlag 1 asks to like an item that is not yet liked, and 0 asks to unlike it. The
        // guard checks params.getId(), but the id sent is loadId, which page navigation may have
        // replaced. The icon is refreshed even when the response reports failure, showing the
        // unchanged state.
        if (!StringUtils2.isBlank(params.getId())) {
            Logger2.debug(TAG, "params.getId() :" + params.getId());
            int storeFlag = 0;
            if(isStore){
                storeFlag = 0;//取消喜欢
            } else {
                storeFlag = 1;//喜欢
            }
            EasySupportClient.getInstance().submitNewCustomerFavor(itemType, ""+CustomerSession.customer.getCustomerId(), loadId, storeFlag, storeId, new ApiCallback(U1CityWebViewActivity.this) {
                @Override
                public void onSuccess(JSONObject rawJson) {
                    Logger2.debug(TAG , "" + rawJson);
                    ApiResponse data = new ApiResponse(rawJson);
                    if (data.isSuccess()) {
                        Intent intent = new Intent("ACTION_REFRESH_FAVOR_NUM");
                        sendBroadcast(intent);
                        if (isStore) {
                            isStore = false;
                            ToastUtil.showToast(U1CityWebViewActivity.this, "已取消喜欢");
                        } else {
                            isStore = true;
                            ToastUtil.showToast(U1CityWebViewActivity.this, "已喜欢");
                        }
                    }
                    updateStoreDrawble(isStore);
                }
                @Override
                public void onFailure(VolleyError error) {
                    Logger2.debug(TAG, "" + error.getMessage());
                }

            });
        }
    }

    /**
     * 关注或取消店铺，商家主页--提交新的数据
     */
    private void submitFavorBusiness() {
        // The shop id is parsed from loadId. isStore flips, the two broadcasts go out and the icon
        // updates only on success; onError leaves everything unchanged.
        if (!StringUtils2.isBlank(params.getId())) {
            int storeFlag = 0;
            if(isStore){
                storeFlag = 0;//取消收藏
            } else {
                storeFlag = 1;//收藏
            }
            EasySupportClient.getInstance().submitFavorBusiness(CustomerSession.customer.getCustomerId(), Integer.parseInt(loadId), storeFlag, storeId, new ResponseCallback(this) {

                @Override
                public void onResult(ApiResponse data) {
                    if (data.isSuccess()) {
                        if (isStore) {
                            isStore = false;
                            ToastUtil.showToast(U1CityWebViewActivity.this, "已取消收藏");
                        } else {
                            isStore = true;
                            ToastUtil.showToast(U1CityWebViewActivity.this, "已收藏");
                        }
                        //通知商城列表更改收藏状态
                        sendBroadcast(new Intent("ACTION_REFRESH_SHOP_STORE_LIST"));
                        sendBroadcast(new Intent("ACTION_REFRESH_FOUND"));
                        updateStoreDrawble(isStore);
                    }
                }

                @Override
                public void onError(int error) {

                }

            });
        }
    }
    /**根据收藏的状态设置收藏图标 */
    private void updateStoreDrawble(boolean isStore){
        // Also forces the icon visible, whatever operateSetting last chose, so a type-11 report
        // shows the icon.
        if(isStore){//收藏
            ivHeadStore.setImageResource(R.drawable.ic_love_press);
        } else {
            ivHeadStore.setImageResource(R.drawable.ic_love);
        }
        ivHeadStore.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picture taker sees the result first so a pending upload request is completed before
        // the base class and CallbackContext handle it.
        pictureTaker.handleActivityResult(data, requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);//阿里百川授权回调
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts, not auto-repeats. It runs the tv_back logic and
        // consumes the event. Every other key returns false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickListener.onClick(findViewById(R.id.tv_back));
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaves normally only while shouldGoBack is true; on payment pages it shows the
        // cancel-payment dialog instead.
        if(shouldGoBack){
            super.onBackPressed();
        }else{
            showShouldGoBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();//父类调用在前
        // Cancels the requests tagged with this activity, then tears down the WebView. The home
        // refresh broadcast goes out only if a product detail or cart page was visited.
        EasySupportClient.getInstance().cancelRequests(this);
        recycleWebView();
        if(shouldShopCarRefresh){
            sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_HOME"));
        }
    }

    /**
     * The WebView is hidden, emptied and destroyed, then nulled so the null checks in later
     * callbacks skip it.
     */
    protected void recycleWebView() {
        if(webView != null){
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                              GeolocationPermissions.Callback callback) {
            // Grants location access to every requesting origin without a prompt. The false
            // argument asks the WebView not to retain the grant.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
        // These overloads carry no @Override; the WebView reaches them by method name. The three-
        // and one-argument forms funnel into the two-argument one.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if("image/*".equals(acceptType)){
                showPictureTakerDialog();
                uploadFileCallback = uploadMsg;
            }
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "image/*");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once after returning from product detail or the cart so the page shows current
        // cart counts.
        if(intentProductDetail){//商品详情返回，刷新加入购物车数量
            webView.reload();
            intentProductDetail = false;
        }
    }

    /**
     * Bound in initView and filled in initData from the session's guide model.
     */
    private ImageView ivGuideLogo;
    private TextView tvGuideName;
    private TextView tvGuideDistance;
}
