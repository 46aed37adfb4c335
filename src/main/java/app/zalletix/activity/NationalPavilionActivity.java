/*
 * Shows a paged grid of goods from one of two sources, chosen by whether the launching intent
 * carries a storeId. Without one, it loads a modular item list and fills a banner header and the
 * module title. With one, it loads a country item list, sets the country title and shows the share
 * icon only when the total is above zero. initView reads the intent extras and builds the title
 * bar, header and adapter before onDataPrepare issues requests. Each request waits for a ready
 * customer session, and requests tied to this activity are cancelled in onDestroy.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.adapter.GoodsAdapter;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.model.U1CityShareModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.sylarix.module.util.DisplayUtils;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;

public class NationalPavilionActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener {
    private static final String TAG = "NationalPavilionActivity";
    private String countryId;
    private String countryTitle;
    private int modularId;
    /**
     * Built at field initialisation with this activity; onCreate sets it up for Weibo, onNewIntent
     * feeds it returned intents, and startShare uses it.
     */
    private ShareHelper shareHelper = new ShareHelper(this);
    private ImageView iv;
    private View bannerView;
    private TextView titleTv;
    private String storeId;
    private ImageView shareIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Weibo sharing is initialised with the saved state before the base onCreate inflates the
        // content and title layouts.
        shareHelper.initWeibo(savedInstanceState, 1);
        super.onCreate(savedInstanceState, R.layout.activity_national_pavilion, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent, and is then sent to the modular request as the
        // string "-1".
        modularId = intent.getIntExtra("ModularId", -1);
        countryId = intent.getStringExtra("CountryId");
        storeId = intent.getStringExtra("storeId");
        adapter = new GoodsAdapter(this);
        initTitle();
        ((GoodsAdapter)adapter).setGoodsType(2);
        // The banner header exists only in modular mode, so iv and bannerView stay null in store
        // mode; setBanner is only reached from the modular callback, which keeps that safe to rely
        // on.
        if(StringUtils2.isEmpty(storeId)) {
            initHeadView();
        }

        initAdapter(adapter);
        setFooterViewBgColor(R.color.white);
    }

    /**
     * Scales the banner height from a 750px-wide design to the screen width with integer
     * arithmetic. For example, a 1080px screen and a height of 300 give 1080 * 300 / 750 = 432px.
     * The header is shown only when that height is positive and the URL is non-empty, and
     * otherwise hidden.
     */
    private void setBanner(int modularBannerHeight, String modularBannerUrl) {
        // banner height is given for a 750px wide design
        int height = DisplayUtils.getScreenWidth(this) * modularBannerHeight / 750;
        DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(height > 0 && !StringUtils2.isEmpty(modularBannerUrl)) {
            iv.setLayoutParams(params);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        // The image is requested even when the header was hidden.
        ImageLoader.getInstance().displayImage(modularBannerUrl, iv, imageOptions);
    }

    private void initHeadView() {
        bannerView = LayoutInflater.from(this).inflate(R.layout.header_national, null);
        iv = (ImageView) bannerView.findViewById(R.id.header_top_iv);
        // Runs before initAdapter in initView, so the header is in place when the adapter is
        // attached.
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(bannerView);
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        shareIv = (ImageView) findViewById(R.id.iv_share);
        shareIv.setImageResource(R.drawable.ic_black_share_it);
        shareIv.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHelper.onActivityResult(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (CustomerSession.customer == null)
            CustomerSession.loadCustomer(this);
    }

    @Override
    protected void onDataPrepare(final boolean isDrawDown) {
        // With no ready customer, no request is made and the refresh indicator is not completed
        // here.
        if (!CustomerSession.isCustomerReady()) {
            return;
        }

        ResponseCallback callback = new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse response) {

                final JsonArrayParser ap = new JsonArrayParser<GoodsModel>();
                try {
                    String title = response.getString("modularTitle");
                    String mBannerUrl = response.getString("modularBannerUrl");
                    // A JSONException from any of these reads skips the banner, the title and the
                    // delivery of the list alike, and it is only printed.
                    int height = response.getInt("modularBannerHeight");
                    setBanner(height, mBannerUrl);
                    StringUtils2.setText(titleTv, title);

                    List<GoodsModel> list = ap.parseList(response.getString("modularItemList"), GoodsModel.class);
                    // Passes the page, the server total and the pull-down flag to the base paging,
                    // which decides whether to replace or append.
                    executeOnLoadDataSuccess(list, response.getTotal(), isDrawDown);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error) {
                // Ends the pull-to-refresh animation so a failed request does not leave the
                // spinner running.
                pullToRefreshAdapterViewBase.onRefreshComplete();
            }
        };

        // An empty or absent storeId selects the modular list with the modular callback; otherwise
        // the country list is keyed by countryId and storeId.
        if(StringUtils2.isEmpty(storeId)) {
            EasySupportClient
                    .getInstance()
                    .getModularItemList("" + CustomerSession.customer.getCustomerId(),
                            "" + modularId, "" + getIndexPage(),
                            "" + getPageSize(), callback);
        } else {
            EasySupportClient
                    .getInstance()
                    .getCountryItemList(""+CustomerSession.customer.getCustomerId(), countryId, storeId, "" + getIndexPage(), "" + getPageSize(), new ResponseCallback(this){

                        // Like the modular callback, onError here calls onRefreshComplete.
                        @Override
                        public void onError(int error) {
                            pullToRefreshAdapterViewBase.onRefreshComplete();
                        }

                        @Override
                        public void onResult(ApiResponse response) throws Exception {
                            final JsonArrayParser ap = new JsonArrayParser<GoodsModel>();
                            try {
                                countryTitle = response.getString("countryTitle");
                                // Adds the pavilion suffix only when it is missing, so "X" becomes
                                // "X馆" and "X馆" is left as is; an empty title stays empty.
                                if(!StringUtils2.isEmpty(countryTitle) && !countryTitle.contains("馆")){
                                    countryTitle = countryTitle+"馆";
                                }
                                StringUtils2.setText(titleTv,countryTitle);

                                List<GoodsModel> list = ap.parseList(response.getString("countryItemList"), GoodsModel.class);
                                executeOnLoadDataSuccess(list, response.getTotal(), isDrawDown);
                                // The share icon is shown only when the store has at least one
                                // item in total.
                                if (response.getTotal()>0){
                                    shareIv.setVisibility(View.VISIBLE);
                                }else {
                                    shareIv.setVisibility(View.GONE);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } );
        }

    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Does nothing until the customer is ready. Otherwise it builds a share from the business name
     * plus the country title, the business logo when one is set, and an H5 link. That link carries
     * the customer id as shareAgentId, storeId, countryId and an empty location.
     */
    private void startShare(View v) {
        if (CustomerSession.isCustomerReady()) {
            U1CityShareModel shareModel = new U1CityShareModel();
            shareModel.setTitle(CustomerSession.customer.getGuideModel().getBusinessName() + countryTitle);
            String businessLogo = CustomerSession.customer.getGuideModel().getBusinessLogo();
            if(!StringUtils2.isEmpty(businessLogo)) {
                shareModel.setImageurl(businessLogo);
            }
            shareModel.setTargeturl(CustomerSession.getH5Url()+"/nationalPavilionList?shareAgentId="+CustomerSession.customer.getCustomerId()+"&storeId="+storeId+"&countryId="+countryId+"&location=");
            shareModel.setSummary(CustomerSession.customer.getGuideModel().getBusinessName() + countryTitle + "，更多好货等你来抢~");
            shareModel.setRemark("");

            shareHelper.share(shareModel, false);
        }
    }

    @Override
    public void onClick(View v) {
        // The share icon starts a share and the back button closes with the base finish animation;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_share:
                startShare(v);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }
}
