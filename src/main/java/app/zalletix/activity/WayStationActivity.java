/*
 * Shows the customer's assigned shopping guide: a header with the guide's avatar, blurred
 * background, nickname, coupon count, unread-message dot and store name, above a pull-to-refresh
 * list that switches between a dynamics feed and a photo-album feed. One DataLoader drives the
 * list. Its data source calls getNewGuiderInfo with a WayStationCallBack, which exposes both
 * feeds, their totals and the guide model, and the activity replays whichever cached feed matches
 * tabTag into the loader. Broadcasts registered in setFilter refresh the header, the visible tab
 * or the unread dot. A separate store-info request fills the store name and the model handed to
 * the store-detail screen.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.adapter.ShopGuideGoodsAdapter;
import com.android.zalletix.adapter.ShopGuideImageAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.common.OnceLocation;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.common.im.IMManager;
import com.android.zalletix.model.CommentModel;
import com.android.zalletix.model.DarenDynamicModel;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.model.GuideModel;
import com.android.zalletix.model.Newphotos;
import com.android.zalletix.model.PhotosModel;
import com.android.zalletix.model.ShopGuideImageModel;
import com.android.zalletix.model.SubbranchInfoModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.model.WayStationCallBack;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.image.BlurImageListener;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyGridView;
import com.sylarix.module.widget.MagnifyImageSaveTool;
import com.sylarix.module.widget.RoundedImageViewExcircle;
import com.sylarix.module.widget.ShopGuideDialog;
import com.sylarix.module.widget.emojimaster.EmojiconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WayStationActivity extends RealBaseActivity implements View.OnClickListener, OnceLocation.OnLocationListener, DataLoader.ViewHandler, ShopGuideDialog.DialogShopGuide {
    private static final String TAG = "WayStationActivity";

    /**
     * Share helper bound to this activity. onCreate initialises its Weibo part with the saved
     * state and onNewIntent forwards intents to it, so shares started from the header or from a
     * dynamic row report back through it.
     */
    private ShareHelper shareUtil = new ShareHelper(this);
    /**
     * Read from the EXTRA_HAS_TO_CALL_REFREASH extra. When true, each header refresh in
     * setHeadDatas also broadcasts ACTION_REFRESH_CUSTOMER_HOME.
     */
    private boolean hasToCallRefresh = false;
    private int tabTag = TAB_DYNAMIC;//0显示的动态列表1显示的是相册列表
    /**
     * Tab values held in tabTag. setPage, handledView, setNotNet and the row adapter branch on
     * them, while toggleIndicator tests the literal 0 directly.
     */
    private static final int TAB_DYNAMIC = 0;
    private static final int TAB_PHOTOS = 1;
    /**
     * One-shot location lookup. It is started in initLocation and stopped in onDestroy, and its
     * result arrives in onLocation.
     */
    private OnceLocation onceLocation = new OnceLocation();

    /**
     * Coordinates and city sent with the store-info request. They are seeded from the App-level
     * customer values and overwritten when onLocation fires.
     */
    private double latitude;
    private double longitude;
    private String city;

    /**
     * Set once a store-info response carries a non-empty storeName. While it is false, getLocation
     * shows the name cached under the storeName key instead.
     */
    private boolean textTag;
    /**
     * Flat list of every photo in every album of the photo feed, shared by all StickyGridAdapter
     * instances. Each adapter rebuilds it on construction, and photo clicks look up the tapped
     * photo's position in it.
     */
    private List<PhotosModel> photoList = new ArrayList<PhotosModel>();
    /**
     * Drops taps that follow the previous one too quickly, so a double tap does not open the photo
     * viewer twice.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();

    /**
     * Image options with different placeholders: the first is used for the guide avatar, the
     * second for dynamic images and album thumbnails.
     */
    private DisplayImageOptions photoOption = ImageOptionsFactory.buildOptions(R.drawable.img_default_guider);
    private DisplayImageOptions imagesOption = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    //获取网络请求类
    private WayStationCallBack wayStationCallBack;
    /**
     * The single loader shared by both tabs. Switching tabs replays the other feed into it rather
     * than swapping loaders, so the adapter's rows always belong to the feed named by tabTag.
     */
    private DataLoader wayStationDataLoader1;
    private WayStationAdapter adapter;

    private View headView;
    private MagnifyImageSaveTool imageSaveTool;
    private RoundedImageViewExcircle photoIv;
    private TextView nameTv;
    private TextView welfareNumberTv;
    private TextView dynamicTv;
    private TextView photosTv;
    private View unReadTv;
    private TextView shopNameTv;
    private RelativeLayout isTopRl;
    /**
     * Remembers whether the guide's stick row should show. setHeadDatas sets it from isTop, and
     * setPage uses it to bring the row back when returning to the dynamics tab after the photos
     * tab hid it.
     */
    private boolean isRlIn;
    private RelativeLayout dynamicRl;
    private RelativeLayout photosRl;
    private ImageView guideV;
    private LayoutInflater layoutInflater;
    /**
     * Store details parsed in getLocation and passed to SubbranchInfoActivity when the store row
     * is tapped. It stays null until a store-info response succeeds.
     */
    private SubbranchInfoModel model;
    private ImageView headBackgroundIv;
    private ImageView headBackgroundOverlayIv;
    private ImageView guideBackground;
    //底层listview
    private PullToRefreshListView mListView;
    private ImageView backIv;
    private ImageView sharesIv;
    private TextView tvTitle;

    private int displayHeight;
    /**
     * Guide taken from the callback in setHeadDatas. The header share button does nothing while
     * this is null.
     */
    private GuideModel guideModel;
    /**
     * Guide logo URL set in setHeadDatas. It is the avatar image, the QR-dialog string, the image
     * offered by the save dialog and the guide share image.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the share helper receives the saved state before the base
        // class builds the screen.
        shareUtil.initWeibo(savedInstanceState, 1);
        // The base onCreate takes both the page layout and the overlay title layout.
        super.onCreate(savedInstanceState, R.layout.activity_waystation, R.layout.title_shopguide_new_overlay);
        // Registers the actions that onReceiveBroadCast handles, through the base class's
        // setIntentFilter.
        setFilter();
        Intent intent = getIntent();
        if (intent != null) {
            hasToCallRefresh = intent.getBooleanExtra("EXTRA_HAS_TO_CALL_REFREASH", false);
        }
    }

    private void setFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_FOR_ROB_WELFARE");
        intentFilter.addAction("ACTION_REFRESH_DYNAMIC_WELFARE");
        intentFilter.addAction("ACTION_REFRESH_PHOTOS_WELFARE");
        intentFilter.addAction("action_im_has_read");
        intentFilter.addAction("action_im_has_un_read");
        intentFilter.addAction("UPDATE_LIKE_NUM");
        intentFilter.addAction("UPDATE_FIRST_COMMENT");
        setIntentFilter(intentFilter);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_REFRESH_FOR_ROB_WELFARE".equals(action)) {
            // A coupon grab elsewhere re-installs the data source, which fetches guide info again
            // for the loader's current page.
            onDataPrepare(true);
        } else if ("ACTION_REFRESH_DYNAMIC_WELFARE".equals(action)) {
            // The header always refreshes, but the cached dynamics list is pushed into the loader
            // only while that tab is visible, so photo rows are not replaced by dynamics.
            setHeadDatas();
            if (tabTag == TAB_DYNAMIC) {
                wayStationDataLoader1.executeOnLoadDataSuccess(wayStationCallBack.getDarenDynamicsDataList(),
                        wayStationCallBack.getDynamicsTotalCount(), true);
            }
        } else if ("ACTION_REFRESH_PHOTOS_WELFARE".equals(action)) {
            // Mirrors the dynamics case: album data is replayed only while the photos tab is
            // showing.
            if (tabTag == TAB_PHOTOS) {
                wayStationDataLoader1.executeOnLoadDataSuccess(wayStationCallBack.getNewPhotosDataList(),
                        wayStationCallBack.getGuiderAlbumListTotal(), true);
            }
        } else if ("UPDATE_LIKE_NUM".equals(action)) {
        } else if ("UPDATE_FIRST_COMMENT".equals(action)) {
        }
        if ("action_im_has_read".equals(action)) {
            // unReadTv is found in initHeadView. The null check covers a broadcast that arrives
            // before the header has been set up.
            if (unReadTv != null) unReadTv.setVisibility(View.GONE);
        } else if ("action_im_has_un_read".equals(action)) {
            if (unReadTv != null) unReadTv.setVisibility(View.VISIBLE);
        }
        super.onReceiveBroadCast(context, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to the share helper, which can receive a share result this way.
        shareUtil.onActivityResult(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Found first because initHeadView adds the header to this list and initDataLoader binds
        // the loader to it.
        mListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_adapter_view);
        imageSaveTool = new MagnifyImageSaveTool();
        initTitle();
        // Runs before initData's getLocation, so the store request has the App-level coordinates
        // even if no fresh fix has arrived yet.
        initLocation();
        // The header must exist before setPage, because toggleIndicator looks up the tab
        // indicators inside headView.
        initHeadView();
        // Creates the loader and callback, so onDataPrepare and setPage must come after this call.
        initDataLoader();
        // Installs the data source that loads guide info. setPage then shows the current tab's
        // cached feed.
        onDataPrepare(true);
        setPage(tabTag);

    }

    @Override
    public void initData() {
        super.initData();
        // Despite its name, this requests store info for the guide's store using the current
        // coordinates and city.
        getLocation();
    }

    private void getLocation() {
        // Sends the store id of the customer's guide, the fixed values "1" and "20", then
        // longitude before latitude, and the city.
        EasySupportClient.getInstance().getStoreSaleInfoListBoxedCoords(CustomerSession.customer.getGuideModel()
                .getStoreId(), "1", "20", longitude, latitude, city, new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse apiResponse) throws Exception {
                JSONObject json;
                // A failed response or onError leaves model untouched and the cached store name on
                // screen.
                if (apiResponse.isSuccess()) {
                    try {
                        json = new JSONObject(apiResponse.getResult().toString());
                        // The store fields sit in a nested object of the result.
                        JSONObject jsonObject = (JSONObject) json.opt("tmallShopStoreModel");
                        model = new SubbranchInfoModel();
                        String sName = jsonObject.optString("storeName");
                        model.setStoreName(sName);
                        // A non-empty name is shown and cached under storeName, so a later visit
                        // can show it before its response arrives. An empty name falls back to the
                        // cached value.
                        if (!StringUtils2.isEmpty(sName)) {
                            textTag = true;
                            EventTracker.putString(WayStationActivity.this, "storeName", sName);
                            shopNameTv.setText(sName);
                        } else {
                            shopNameTv.setText(EventTracker.getString(WayStationActivity.this, "storeName", ""));

                        }
                        // The opt reads default to an empty string when a key is missing. The
                        // getString reads throw JSONException, which the catch swallows, so model
                        // keeps only the fields set before the failing key.
                        model.setAddress(jsonObject.optString("address"));
                        //门店经度
                        model.setLng(jsonObject.optString("lng"));
                        //门店纬度
                        model.setLat(jsonObject.optString("lat"));
                        //客户位置距门店距离
                        model.setDistance(jsonObject.optString("distance"));
                        //门店ID
                        model.setStoreId(jsonObject.getString("storeId"));
                        model.setTmallShopId(jsonObject.getString("tmallShopId"));
                        model.setStoreNo(jsonObject.getString("storeNo"));
                        model.setAreaCode(jsonObject.getString("areaCode"));
                        model.setTelephone(jsonObject.getString("telephone"));
                        //门店city
                        model.setCity(jsonObject.optString("city"));
                        // saleActivity is copied only when non-empty, so an empty value leaves the
                        // model's default in place.
                        if (!StringUtils2.isEmpty(jsonObject.getString("saleActivity"))) {
                            model.setSaleActivity(jsonObject.getString("saleActivity"));
                        }
                        // picUrl is first read as text to test for emptiness, then read again as
                        // an array. Each element is cast to String to fill a same-sized array, so
                        // a three-URL array gives a String[3].
                        if (!StringUtils2.isEmpty(jsonObject.getString("picUrl"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("picUrl");
                            String[] pic = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                pic[i] = (String) jsonArray.get(i);
                            }
                            //门店图片
                            model.setPicUrl(pic);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code) {

            }
        });
        // textTag is set only inside the response callback. Unless an earlier response already set
        // it, this shows the cached store name in the meantime.
        if (!textTag) {
            shopNameTv.setText(EventTracker.getString(this, "storeName", ""));
        }
    }


    /**
     * Does not fetch anything itself. When the customer session is ready, it installs a data
     * source whose onDataPrepare the loader calls whenever it needs a page. Without a ready
     * customer, no source is installed here.
     */
    private void onDataPrepare(boolean refresh) {
        if (CustomerSession.isCustomerReady()) {
            wayStationDataLoader1.setDataSource(new DataLoader.DataSource() {
                @Override
                public void onDataPrepare(boolean refresh) {
                    // Requests guide info for the customer and their guide at the loader's current
                    // page. The results go to wayStationCallBack, which was linked to the loader
                    // in initDataLoader.
                    EasySupportClient.getInstance().getNewGuiderInfo(CustomerSession.customer.getCustomerId(), CustomerSession.customer.getGuideModel().getGuiderId(),
                            wayStationDataLoader1.getPageIndex(), wayStationCallBack);
                }
            });
        }
    }

    private void initDataLoader() {

        // The callback receives guide-info responses and is linked to the loader below. Page tag 0
        // starts it on the dynamics feed, matching the initial tabTag.
        wayStationCallBack = new WayStationCallBack(this);
        wayStationDataLoader1 = new DataLoader(this, mListView);
        wayStationDataLoader1.setViewHandler(this);
        adapter = new WayStationAdapter();
        wayStationDataLoader1.setAdapter(adapter);
        wayStationCallBack.setPageTag(0);
        wayStationCallBack.setDataLoader(wayStationDataLoader1);

    }

    /**
     * Switches the callback to the dynamics feed and replays its cached list and total into the
     * loader.
     */
    private void dynamicDataLoader() {
        wayStationCallBack.setPageTag(0);
        wayStationDataLoader1.executeOnLoadDataSuccess(wayStationCallBack.getDarenDynamicsDataList(),
                wayStationCallBack.getDynamicsTotalCount(), true);
    }


    private void initTitle() {
        backIv = (ImageView) findViewById(R.id.ibt_back);
        backIv.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(getResources().getColor(R.color.dark_text_color));
        tvTitle.setTextSize(20);
        tvTitle.setText("导购小站");
        sharesIv = (ImageView) findViewById(R.id.unread_share_iv);
        sharesIv.setOnClickListener(this);
        // Applies the dark back and share icons to the title buttons found above.
        setTitleIcon(R.drawable.ic_black_return, R.drawable.ic_black_wangwang, R.drawable.ic_black_share_it);
    }

    private void initHeadView() {
        displayHeight = DisplayUtils.getScreenHeight(this);
        layoutInflater = getLayoutInflater();
        // Inflated without a parent and added as the list header at the end, so its views scroll
        // with the list and their clicks reach this activity's onClick.
        headView = layoutInflater.inflate(R.layout.head_shop_guide, null);
        dynamicTv = (TextView) headView.findViewById(R.id.head_shop_guide_dynamic_tv);
        photosTv = (TextView) headView.findViewById(R.id.head_shop_guide_photos_tv);
        // Looked up by the same id as headBackgroundOverlayIv below, so both fields refer to one
        // ImageView. In setHeadDatas' no-background branch the later image call on it is the one
        // that remains.
        guideBackground = (ImageView) headView.findViewById(R.id.head_shop_guide_background_overlay_iv);

        final TextView shopNameTv1 = (TextView) headView.findViewById(R.id.head_shop_guide_path_tv);
        // This label shows the value cached under the distance key and is not updated by the
        // store-info response.
        shopNameTv1.setText(EventTracker.getString(this, "distance", ""));
        View centeRl = headView.findViewById(R.id.center_rl);
        centeRl.setOnClickListener(this);

        headBackgroundIv = (ImageView) headView.findViewById(R.id.head_shop_guide_background_iv);
        headBackgroundOverlayIv = (ImageView) headView.findViewById(R.id.head_shop_guide_background_overlay_iv);

        photoIv = (RoundedImageViewExcircle) headView.findViewById(R.id.head_shop_guide_photo_riv);
        photoIv.setOnClickListener(this);

        nameTv = (TextView) headView.findViewById(R.id.head_shop_guide_title_tv);

        TextView contentTv = (TextView) headView.findViewById(R.id.head_shop_guide_content_tv);
        contentTv.setOnClickListener(this);

        shopNameTv = (TextView) headView.findViewById(R.id.head_shop_name_tv);

        guideV = (ImageView) headView.findViewById(R.id.head_shop_guide_top_iv);
        guideV.setOnClickListener(this);

        welfareNumberTv = (TextView) headView.findViewById(R.id.head_shop_guide_number_tv);

        unReadTv = headView.findViewById(R.id.head_shop_guide_im_note_tv);

        isTopRl = (RelativeLayout) headView.findViewById(R.id.head_shop_guide_stick_ll);

        // The initial unread dot comes from the count cached under UN_READ_COUNT. After that, the
        // im read and unread broadcasts toggle it.
        int unReadCount = EventTracker.getInt(this, "UN_READ_COUNT", 0);
        if (unReadCount > 0) {
            unReadTv.setVisibility(View.VISIBLE);
        } else {
            unReadTv.setVisibility(View.GONE);
        }

        dynamicRl = (RelativeLayout) headView.findViewById(R.id.head_shop_guide_dynamic_rl);
        dynamicRl.setOnClickListener(this);
        photosRl = (RelativeLayout) headView.findViewById(R.id.head_shop_guide_photos_rl);
        photosRl.setOnClickListener(this);
        // Adding the header here means list positions seen by the loader's adapter exclude it,
        // while the ListView itself counts it.
        mListView.getRefreshableView().addHeaderView(headView);

    }


    private void initLocation() {
        onceLocation.setLocationListener(this);
        // Seeds from values kept on the App context, so a store request made before onLocation
        // still has coordinates.
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        city = App.getContext().customerCity;
        onceLocation.start(this);
    }

    @Override
    public void onLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        if (StringUtils2.isEmpty(city)) {
            this.city = CustomerSession.customer.getCity();
        }
    }

    private void setTitleIcon(int back, int iconRes, int shared) {
        backIv.setImageResource(back);
        sharesIv.setImageResource(shared);
    }

    /**
     * 设置动态页还是相册页
     */
    private void setPage(int pageTag) {
        // A tag other than the two tabs does nothing.
        switch (pageTag) {
            case TAB_DYNAMIC:
                //处理isTopRl的显示和隐藏
                if (isRlIn) {
                    isTopRl.setVisibility(View.VISIBLE);
                }
                dynamic();
                break;
            case TAB_PHOTOS:
                isTopRl.setVisibility(View.GONE);
                photos();
                break;
        }
    }

    private void dynamic() {
        // Offline shows the tab's no-network footer but still goes on to replay cached data.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setNotNet();
        }
        // Reads the tabTag field rather than a parameter, so callers set tabTag before calling
        // setPage.
        toggleIndicator(tabTag);
        dynamicDataLoader();
    }

    private void photos() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setNotNet();
        }
        toggleIndicator(tabTag);
        // Reloads first, then switches the callback to page tag 1 and replays the cached albums,
        // so album rows replace dynamics rows in the shared loader.
        wayStationDataLoader1.reload(true);
        wayStationCallBack.setPageTag(1);
        wayStationDataLoader1.executeOnLoadDataSuccess(wayStationCallBack.getNewPhotosDataList(),
                wayStationCallBack.getGuiderAlbumListTotal(), true);
    }

    /**
     * Rebuilds the header from the callback's guide model, which must already hold a guide. It
     * runs on the dynamics-refresh broadcast.
     */
    private void setHeadDatas() {
        // Resets the tab labels to the dynamics styling and refreshes both totals shown in them.
        setDynamicsTextColor();
        guideModel = wayStationCallBack.getGuideModelData();

        String back = guideModel.getGuiderBack();
        if (!StringUtils2.isEmpty(back)) {
            // With a background URL, the image is loaded and blurred into headBackgroundIv by the
            // listener, and a matching overlay shape is set. Without one, fixed drawables are used
            // instead.
            BlurImageListener blurImageListener = new BlurImageListener(this, headBackgroundIv, 20);
            ImageLoader.getInstance().loadImage(back, blurImageListener);
            headBackgroundOverlayIv.setImageResource(R.drawable.shape_shop_guider_head_back);
        } else {
            headBackgroundOverlayIv.setImageResource(R.drawable.shape_red_guider_head_back);
            guideBackground.setImageResource(R.drawable.img_background_tequan);
        }

        url = guideModel.getGuiderLogo();
        ImageLoader.getInstance().displayImage(url, photoIv, photoOption);

        if (!StringUtils2.isEmpty(guideModel.getGuiderNick())) {
            nameTv.setText(guideModel.getGuiderNick());
        }
        // The coupon count drives the grab-coupon icon and label. For example, 3 coupons show the
        // icon and a label starting with 3, while 0 hides the icon and clears the label.
        int luckyCover = wayStationCallBack.getCashCoupons().size();
        if (luckyCover > 0) {
            guideV.setVisibility(View.VISIBLE);

            welfareNumberTv.setText(StringUtils2.colorText(luckyCover + "张券可抢", "#ff0000", 0, 1));
        } else {
            guideV.setVisibility(View.GONE);
            welfareNumberTv.setText("");

        }
        //缓存导购信息
        LocalCacheDb.getInstance(this).updateGuide(guideModel);
        CustomerSession.loadCustomer(this);
        if (hasToCallRefresh) {
            sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_HOME"));
        }
        // isTop decides the stick row now, and isRlIn remembers the decision for later tab
        // switches.
        if (wayStationCallBack.isTop()) {
            isRlIn = true;
            isTopRl.setVisibility(View.VISIBLE);
        } else {
            isTopRl.setVisibility(View.GONE);
            isRlIn = false;
        }
    }

    /**
     * Case 0 is the dynamics tab and any other value is the photos tab. Both branches refresh the
     * counts in the labels and show only the active tab's underline.
     */
    private void toggleIndicator(int currentIndex) {
        View dynamicView = headView.findViewById(R.id.head_shop_guide_dynamic_indicator_view);
        View photoView = headView.findViewById(R.id.head_shop_guide_photos_indicator_view);
        switch (currentIndex) {
            case 0:
                setDynamicsTextColor();
                dynamicView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.INVISIBLE);
                break;
            default:
                dynamicTv.setTextColor(Color.parseColor("#848484"));
                dynamicTv.setText("动态(" + wayStationCallBack.getDynamicsTotalCount() + ")");
                photosTv.setTextColor(getResources().getColor(R.color.main_color));
                photosTv.setText("相册(" + wayStationCallBack.getPhotoAllTotal() + ")");
                photoView.setVisibility(View.VISIBLE);
                dynamicView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void setDynamicsTextColor() {
        dynamicTv.setTextColor(getResources().getColor(R.color.main_color));
        dynamicTv.setText("动态(" + wayStationCallBack.getDynamicsTotalCount() + ")");
        photosTv.setTextColor(Color.parseColor("#848484"));
        photosTv.setText("相册(" + wayStationCallBack.getPhotoAllTotal() + ")");
    }

    @Override
    public void handledView() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (adapter.getCount() > 0) {
                if (tabTag == TAB_DYNAMIC) {
                    // The end footer shows once every page is loaded. For example, a total of 25
                    // with a page size of 10 shows it at page index 3 (25 <= 30) but not at index
                    // 2 (25 > 20).
                    if (wayStationDataLoader1.getTotalCount() <= wayStationDataLoader1.getPageIndex()
                            * wayStationDataLoader1.getPageSize()) {
                        wayStationDataLoader1.setFooterLayout(R.layout.footer_adapterview_none_data);
                        wayStationDataLoader1.setFooterVisibility(View.VISIBLE);
                    }

                } else {
                    // On the photos tab, any non-empty list ends with the no-more-data footer
                    // without a page check.
                    wayStationDataLoader1.setFooterLayout(R.layout.footer_adapterview_none_data);
                    wayStationDataLoader1.setFooterVisibility(View.VISIBLE);
                }
            } else {
                // An empty list picks the tab's empty-state layout but shows it only after loading
                // has ended or failed, so it does not flash while the first request is running.
                if (tabTag == TAB_DYNAMIC) {
                    wayStationDataLoader1.setFooterLayout(R.layout.way_dynamic_none_date);
                } else {
                    wayStationDataLoader1.setFooterLayout(R.layout.way_photos_none_date);
                }
                if (wayStationCallBack != null && (wayStationCallBack.loadingState.equals("end") ||
                        wayStationCallBack.loadingState.equals("error"))) {
                    wayStationDataLoader1.setFooterVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setNotNet() {
        if (tabTag == TAB_DYNAMIC) {
            wayStationDataLoader1.setFooterLayout(R.layout.empty_view_dynamic);
        } else {
            wayStationDataLoader1.setFooterLayout(R.layout.empty_view_photos);
        }
        wayStationDataLoader1.setFooterVisibility(View.VISIBLE);
    }

    private void setDynamicDetail(DarenDynamicModel model, int type) {
        // Opens the detail screen for the dynamic's theme id. Row and first-comment taps pass type
        // -1 and the comment button passes 1.
        PageNavigator.openDynamicDetail(this, model.getThemeId(), type);
    }

    //适配器
    class WayStationAdapter extends U1CityAdapter {
        /**
         * These shared listeners read the row position stored under tag_position and open the
         * detail screen for the item at that position.
         */
        private View.OnClickListener onDynmicClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_position);
                DarenDynamicModel model = (DarenDynamicModel) getItem(position);
                setDynamicDetail(model, -1);
            }
        };
        private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_position);
                DarenDynamicModel model = (DarenDynamicModel) getItem(position);
                setDynamicDetail(model, 1);
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so every view starts from
            // its layout defaults and nothing carries over from a scrolled-off row.
            if (tabTag == TAB_DYNAMIC) {
                DarenDynamicModel model = (DarenDynamicModel) getItem(position);
                convertView = layoutInflater.inflate(R.layout.item_shop_guide, null);
                LinearLayout linearLayout = (LinearLayout) ViewHolderUtil.get(convertView, R.id.item_shop_guide_ll);

                ImageView imageViewOne = (ImageView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_one_image_iv);
                View twoViewCom = ViewHolderUtil.get(convertView, R.id.item_shop_guide_two_image_layout);
                ImageView twoViewA = (ImageView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_two_image_a_iv);
                ImageView twoViewB = (ImageView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_two_image_b_iv);
                TextView dateTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_date_tv);
                TextView shareTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_share_tv);
                ExactlyGridView imageGridView = (ExactlyGridView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_egv);
                final TextView contentTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_content_tv);
                final TextView likeTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_like_tv);
                TextView commentTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_comment_tv);
                EmojiconTextView firstCommentTv = (EmojiconTextView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_first_comment_tv);
                ExactlyGridView goodsGridView = (ExactlyGridView) ViewHolderUtil.get(convertView, R.id.item_shop_guide_goods_egv);

                // The share and like buttons carry the whole model as their plain tag, while the
                // comment, first-comment and row views carry the position under tag_position.
                shareTv.setTag(model);
                shareTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {  
                        startShare(v);
                    }
                });

                likeTv.setTag(model);
                likeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSubmitDynamicFavor(v);
                    }
                });
                commentTv.setTag(R.id.tag_position, position);
                commentTv.setOnClickListener(onCommentClickListener);
                firstCommentTv.setUseSystemDefault(false);

                firstCommentTv.setTag(R.id.tag_position, position);
                firstCommentTv.setOnClickListener(onDynmicClickListener);

                //评论
                if (model.getCommentTotal() == 0) {
                    commentTv.setText("评论");
                } else if (model.getCommentTotal() > 999) {
                    commentTv.setText("999+");
                } else {
                    StringUtils2.setText(commentTv, "" + model.getCommentTotal());
                }
                ArrayList<CommentModel> commentModels = model.getCommentContentList();
                // Only the first comment is shown, and only when it has a commenter name. An empty
                // or missing list hides the line.
                if (commentModels != null && commentModels.size() > 0) {
                    CommentModel commentModel = commentModels.get(0);//取第一条评论
                    if (commentModel != null && !StringUtils2.isEmpty(commentModel.getCommentName())) {
                        String commentContent = commentModel.getCommentName() + ":  " + commentModel.getCommentContent();
                        firstCommentTv.setVisibility(View.VISIBLE);
                        // Colours the range from 0 to name length + 1, which spans the name and
                        // the colon after it. For a four-letter name that is characters 0 to 5.
                        firstCommentTv.setText(StringUtils2.colorText(commentContent, getResources().getColor(R.color.normal_text_color),
                                0, commentModel.getCommentName().length() + 1));
                    }
                } else {
                    firstCommentTv.setVisibility(View.GONE);
                }

                //点赞成功后，
                //有人点赞的话，点赞的icon就变成已点赞红心图标，
                // 没有人点赞就显示为未点赞的空心图标。
                if (model.getIsPraised() == 1 && model.getPraiseNum() > 0) {

                    likeTv.setTextColor(getResources().getColor(R.color.main_color));
                    StringUtils2.setText(likeTv, "" + model.getPraiseNum());
                    likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_selected, 0, 0, 0);
                } else {
                    likeTv.setTextColor(getResources().getColor(R.color.light_text_color));
                    //未点赞
                    StringUtils2.setText(likeTv, "" + model.getPraiseNum());
                    likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_unchecked, 0, 0, 0);
                }
                // Each grid gets its adapter once, and that adapter is reused for the data set
                // below.
                if (imageGridView.getAdapter() == null) {
                    imageGridView.setAdapter(new ShopGuideImageAdapter(WayStationActivity.this));
                }
                if (goodsGridView.getAdapter() == null) {
                    goodsGridView.setAdapter(new ShopGuideGoodsAdapter(WayStationActivity.this));
                }
                String date = model.getCreated();
                if (!StringUtils2.isEmpty(date)) {
                    // Only a 19-character value is trimmed, to characters 5 to 15. For a
                    // yyyy-MM-dd HH:mm:ss value that keeps MM-dd HH:mm. Other lengths are shown as
                    // they are.
                    if (date.length() == 19) {
                        date = date.substring(5, 16);
                    }
                    dateTv.setText(date);
                }
                if (!StringUtils2.isEmpty(model.getDynamicContents())) {
                    contentTv.setText(model.getDynamicContents());
                }
                ArrayList<ShopGuideImageModel> datas = model.getPicUrlList();
                // The image count picks the layout. One image uses a single view, five use two
                // images on top plus a three-column grid, two and four use two-column grids, and
                // other counts use three columns.
                if (datas != null) {
                    ViewGroup.LayoutParams layoutParams = imageGridView.getLayoutParams();
                    if (datas.size() == 1) {
                        imageViewOne.setVisibility(View.VISIBLE);
                        imageGridView.setVisibility(View.GONE);
                        String image = datas.get(0).getHalfUrl();
                        ImageLoader.getInstance().displayImage(image, imageViewOne, imagesOption);
                    } else if (datas.size() == 5) {
                        twoViewCom.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(datas.get(0).getHalfUrl(), twoViewA, imagesOption);
                        ImageLoader.getInstance().displayImage(datas.get(1).getHalfUrl(), twoViewB, imagesOption);
                        // the first two images are shown above, the grid keeps the other three
                        datas = new ArrayList<ShopGuideImageModel>(datas);
                        datas.remove(0);
                        datas.remove(0);
                        // The grid width is the screen width minus 44dp plus 20dp. On a 1080px
                        // screen at density 3 that is 1080 - 132 + 60 = 1008px.
                        layoutParams.width = DisplayUtils.getScreenWidth(WayStationActivity.this) -
                                DisplayUtils.dpToPx(WayStationActivity.this, 44) +
                                DisplayUtils.dpToPx(WayStationActivity.this, 20.0F);
                        imageGridView.setNumColumns(3);
                    } else if (datas.size() == 2) {

                        // Two images take the full screen width in two columns.
                        layoutParams.width = DisplayUtils.getScreenWidth(WayStationActivity.this);
                        imageGridView.setNumColumns(2);
                    } else if (datas.size() == 4) {
                        // Four images get two-thirds of the inset width plus 130dp. At 1080px and
                        // density 3 that is (1080 - 132) * 2 / 3 + 390 = 632 + 390 = 1022px.
                        layoutParams.width = (DisplayUtils.getScreenWidth(WayStationActivity.this) -
                                DisplayUtils.dpToPx(WayStationActivity.this, 44)) * 2 / 3 +
                                DisplayUtils.dpToPx(WayStationActivity.this, 130.0F);
                        imageGridView.setNumColumns(2);
                    } else {
                        // Any other count, such as 3 or 9, uses three columns at the same width as
                        // the five-image case.
                        imageGridView.setNumColumns(3);
                        layoutParams.width = DisplayUtils.getScreenWidth(WayStationActivity.this) -
                                DisplayUtils.dpToPx(WayStationActivity.this, 44) +
                                DisplayUtils.dpToPx(WayStationActivity.this, 20.0F);
                    }
                    imageGridView.setLayoutParams(layoutParams);
                    ShopGuideImageAdapter imageAdapter = (ShopGuideImageAdapter) imageGridView.getAdapter();
                    // The grid adapter gets the possibly trimmed list and the theme id. In the
                    // one-image case the grid is hidden but still receives the list.
                    imageAdapter.setModels(datas);
                    imageAdapter.setDynamicId(model.getThemeId());
                }
                ArrayList<GoodsModel> datasGoods = model.getGoodsModels();
                // An empty goods list hides the goods grid. Otherwise the grid adapter is given
                // the goods and shown.
                if (datasGoods.size() > 0) {
                    ShopGuideGoodsAdapter goodsAdapter = (ShopGuideGoodsAdapter) goodsGridView.getAdapter();
                    goodsAdapter.setModels(datasGoods);
                    goodsGridView.setVisibility(View.VISIBLE);
                } else {
                    goodsGridView.setVisibility(View.GONE);
                }
                linearLayout.setTag(R.id.tag_position, position);
                linearLayout.setOnClickListener(onDynmicClickListener);
                return convertView;

            } else {
                // Album rows show the album's photo total, its date and a grid of its photos.
                Newphotos model = (Newphotos) getItem(position);
                convertView = layoutInflater.inflate(R.layout.item_newphotos_myphotos, null);
                ExactlyGridView exactlyGridView = (ExactlyGridView) ViewHolderUtil.get(convertView, R.id.gv_data);
                TextView dateTv = (TextView) ViewHolderUtil.get(convertView, R.id.tv_date_newphotos);
                TextView numTv = (TextView) ViewHolderUtil.get(convertView, R.id.tv_num_shopguidenew);

                numTv.setText(model.getTotal() + " 张");
                dateTv.setText(model.getAlbumDate());
                // A new StickyGridAdapter per row shows this album's photos, and its constructor
                // also rebuilds the shared photoList.
                exactlyGridView.setAdapter(new StickyGridAdapter(WayStationActivity.this, model.getAlbumList()));

                return convertView;
            }
        }

        /**
         * Toggles the customer's praise on the dynamic held in the tapped view's tag.
         */
        private void setSubmitDynamicFavor(View v) {
            DarenDynamicModel model = (DarenDynamicModel) v.getTag();
            // Sends 1 to praise when not yet praised and 0 to withdraw an existing praise.
            final int type = model.getIsPraised() == 0 ? 1 : 0;
            EasySupportClient.getInstance().submitDynamicPraise("" + CustomerSession.customer.getCustomerId(), model.getThemeId(),
                    type, new ResponseCallback(WayStationActivity.this) {
                        @Override
                        public void onResult(ApiResponse apiResponse) throws Exception {
                            if (apiResponse.isSuccess()) {
                                // The local state flips only after the server reports success, and
                                // the count moves by one. For example, a praised item with 5 likes
                                // becomes unpraised with 4.
                                if (model.getIsPraised() == 1) {
                                    model.setIsPraised("0");
                                    model.setPraiseNum("" + (model.getPraiseNum() - 1));
                                } else {
                                    model.setIsPraised("1");
                                    model.setPraiseNum("" + (model.getPraiseNum() + 1));
                                }
                                // Redraws the rows from the updated model, then reloads the
                                // loader.
                                notifyDataSetChanged();
                                wayStationDataLoader1.reload(true);
                            }
                        }

                        @Override
                        public void onError(int code) {
                        }
                    });
        }

        private void startShare(View view) {
            // Reads the dynamic from the share button's tag. If the tag is missing, nothing is
            // shared.
            DarenDynamicModel model = (DarenDynamicModel) view.getTag();
            if (model != null) {
                String themeId = model.getThemeId();

                // Builds the target page from the H5 base URL and the theme id. The customer id is
                // appended later as shareAgentId.
                String targetUrl = String.format("%s/dynamicDetail?id=%s&version=new", CustomerSession.getH5Url(), themeId);
                U1CityShareModel shareModel;
                String imageUrl;
                // Uses the first picture's half-size URL as the share image, or an empty string
                // when the dynamic has no pictures.
                if (model.getPicUrlList() != null && model.getPicUrlList().size() > 0) {
                    imageUrl = model.getPicUrlList().get(0).getHalfUrl();
                } else {
                    imageUrl = "";
                }
                shareModel = new U1CityShareModel();
                shareModel.setTitle("很有意思哟，你也看看~");
                shareModel.setSummary(model.getDynamicContents());
                shareModel.setImageurl(imageUrl);
                shareModel.setTargeturl(targetUrl + "&shareAgentId=" + CustomerSession.customer.getCustomerId());
                // Dynamics are shared with type 2, while the guide share in onClick uses type 3.
                shareModel.setShareType(2);
                shareModel.setRemark("扫码查看更多动态信息");
                shareUtil.share(shareModel, false);
            }
        }
    }

    //相册适配器
    public class StickyGridAdapter extends BaseAdapter {
        private List<PhotosModel> list;

        public StickyGridAdapter(Context context, ArrayList<PhotosModel> list) {
            // Rebuilds the shared photoList from every album in the callback's photo feed. For
            // example, albums of 4 and 6 photos give 10 entries. The adapter itself shows only the
            // list passed in.
            if (!photoList.isEmpty()) {
                photoList.clear();
            }
            ArrayList<Newphotos> photosDatas = wayStationCallBack.getNewPhotosDataList();
            for (Newphotos photos : photosDatas) {
                photoList.addAll(photos.getAlbumList());
            }
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public PhotosModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a viewer list of every photo URL in photoList. The viewer then opens at
                // the tapped photo's position, found by indexOf with PhotosModel equality.
                if (!fastClickAvoider.isFastClick()) {
                    List<BaseModel> list = new ArrayList<>();
                    PhotosModel model = (PhotosModel) v.getTag();
                    int imageIndex = photoList.indexOf(model);
                    for (PhotosModel photoModel : photoList) {
                        BaseModel baseModel = new BaseModel();
                        baseModel.setPicUrl(photoModel.getUrl());
                        list.add(baseModel);
                    }
                    if (StickyGridAdapter.this.list != null) {
                        imageSaveTool.setDatas(WayStationActivity.this, list, imageIndex);
                        imageSaveTool.setShowDown(v);
                    }

                }
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotosModel model = getItem(position);
            final String imageUrl = model.getHalfUrl();
            // Unlike the row adapter, this one reuses convertView and resets its tag, listener and
            // image on every call.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_photos_grida, parent, false);
            }
            ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_grida_image);
            imageView.setTag(model);
            imageView.setOnClickListener(listener);
            // Requests a scaled form of the half-size URL, passing 200, before loading it with the
            // thumbnail placeholder.
            String url = ImageUrlUtil.scaleImageUrl(imageUrl, 200);
            ImageLoader.getInstance().displayImage(url, imageView, imagesOption);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {

        // Every branch except back first logs an analytics event, then opens the screen, dialog or
        // share for the tapped header view.
        switch (v.getId()) {
            case R.id.head_shop_guide_top_iv://领券
                MobclickAgent.onEvent(this, "guiderWelfareEvent");
                Intent intent = new Intent(this, RobWelfareActivity.class);
                startActivity(intent);
                break;
            case R.id.head_shop_guide_photo_riv://二维码
                MobclickAgent.onEvent(this, "guiderHeaderEvent");
                // The QR dialog opens only after setHeadDatas has supplied a logo URL. This
                // activity is the dialog's callback, so settings and longClick below lead to the
                // save dialog.
                if (!StringUtils2.isEmpty(url)) {
                    ShopGuideDialog shopGuideDialog = new ShopGuideDialog(this);
                    shopGuideDialog.setShopGuideDialog(this).setQRString(url).show();
                }
                break;
            case R.id.center_rl://跳转到门店详情界面
                MobclickAgent.onEvent(this, "guiderBranchDetailEvent");
                Intent intent2 = new Intent(this, SubbranchInfoActivity.class);
                // model stays null until a store-info response succeeds, so the detail screen can
                // receive a null extra.
                intent2.putExtra("subbranchInfo", model);
                startActivity(intent2,false);
                break;
            case R.id.head_shop_guide_content_tv:
                MobclickAgent.onEvent(this, "guiderContactEvent");
                // Opens the chat with the guide, passing no product.
                IMManager.getInstance().openChatFromProduct(this, null);
                break;
            case R.id.head_shop_guide_dynamic_rl:
                MobclickAgent.onEvent(this, "guiderTabDynamicEvent");
                // tabTag is set before setPage because dynamic and photos read the field, not the
                // argument.
                tabTag = TAB_DYNAMIC;
                setPage(tabTag);
                break;
            case R.id.head_shop_guide_photos_rl:
                MobclickAgent.onEvent(this, "guiderTabPhotosEvent");
                tabTag = TAB_PHOTOS;
                setPage(tabTag);
                break;
            case R.id.ibt_back://退出
                finishAnimation();
                break;
            case R.id.unread_share_iv://分享
                // Shares the guide page only after setHeadDatas has run. The share image is the
                // logo URL when present.
                if (guideModel != null) {
                    MobclickAgent.onEvent(this, "guiderShareEvent");
                    U1CityShareModel shareModel = new U1CityShareModel();
                    shareModel.setTitle("快来认领一个24小时为你服务的专属导购吧~");

                    if (!StringUtils2.isEmpty(url)) {
                        shareModel.setImageurl(url);
                    }

                    shareModel.setTargeturl(CustomerSession.getH5Url() + "/shoppingExclusiveGuide?guideId=" + CustomerSession.customer.getGuideModel().getGuiderId() + "&shareAgentId=" + CustomerSession.customer.getCustomerId());
                    String retailInfo = CustomerSession.customer.getGuideModel().getBusinessName();
                    // The summary is the guide's nickname, or a newline followed by the business
                    // name when there is no nickname.
                    if (!StringUtils2.isEmpty(CustomerSession.customer.getGuideModel().getGuiderNick())) {
                        shareModel.setSummary(CustomerSession.customer.getGuideModel().getGuiderNick());
                    } else {
                        shareModel.setSummary("\n" + retailInfo);
                    }
                    shareModel.setRemark("扫码认领专属导购");
                    shareModel.setShareType(3);
                    shareUtil.share(shareModel, false);
                }
                break;
        }
    }

    //弹出框回调接口
    @Override
    public void settings(ShopGuideDialog dialog) {
        // Both dialog callbacks open the same save dialog for the logo URL.
        imageSaveTool.setSaveDialog(this, url);
    }

    @Override
    public void longClick(ShopGuideDialog dialog) {
        imageSaveTool.setSaveDialog(this, url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume, so the analytics session spans only the
        // time the screen is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity and stops the location lookup, so late responses
        // and fixes do not reach a destroyed screen.
        EasySupportClient.getInstance().cancelRequests(this);
        onceLocation.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (CustomerSession.customer == null) {
            // Reloads the customer when the session has lost it, since several handlers here read
            // CustomerSession.customer.
            CustomerSession.loadCustomer(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list whatever the request or result code.
        wayStationDataLoader1.reload(true);
    }
}
