/*
 * Shows one store branch's details: a header with a picture banner, name, address, distance and
 * phone, and under it a paged pull-to-refresh list of that branch's sale activities loaded from
 * the server. The branch model comes in as the serializable Intent extra "subbranchInfo". It is
 * read in initView, and the header setup, onDataPrepare and the click handlers all read fields
 * from it. The base class asks for pages through onDataPrepare and builds rows through onGetView.
 * Tapping a row opens its article, tapping the info block opens the map screen, and tapping the
 * call area asks for confirmation before dialing.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.model.SaleActivityModel;
import com.android.zalletix.model.SubbranchInfoModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.CallConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.BannerViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SubbranchInfoActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    /**
     * Banner pictures and list row pictures use separate loader options because each shows its own
     * loading placeholder.
     */
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions goodsOptions; //商品图片
    private BannerViewPager bannerImage;
    private CirclePageIndicator bannerIndicator;
    private SubbranchInfoModel subbranchInfo;
    private CallConfirmDialog confirmDialog;

    /**
     * Parses only the leading "yyyy-MM-dd" part of a time string. DateFormat.parse(String) does
     * not need to consume the whole text, so a trailing time of day is ignored.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private View line3;
    private View line4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both option sets are built before the base onCreate call, which is given the list layout
        // and the title layout.
        imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_banner);
        goodsOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
        super.onCreate(savedInstanceState, R.layout.activity_simple_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        // The header is filled from this model, so it must be read before initBannerView and
        // initSubbranchMessageInfo run.
        subbranchInfo = (SubbranchInfoModel) getIntent().getSerializableExtra("subbranchInfo");
        View headView = LayoutInflater.from(this).inflate(R.layout.head_subbranch_info, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
        initAdapter();
        initBannerView(headView);
        initSubbranchMessageInfo(headView);
        ((RelativeLayout) findViewById(R.id.rl_call)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.subbranch_info)).setOnClickListener(this);
        line4 = findViewById(R.id.line4);
        line3 = findViewById(R.id.line3);
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is shifted by two to skip the header rows that sit ahead of the
                // data, one of them being headView added above. Clicked position 2 maps to model
                // 0, and anything outside 0 to getCount()-1 is ignored.
                position = position - 2;
                if (!(position < 0 || position > getCount() - 1)) {
                    SaleActivityModel info = (SaleActivityModel) getModels().get(position);
                    if (info != null) {
                        // The article is built from the sale activity's fields, and its title is
                        // used for both the summary and the title.
                        ArticleInfoModel model = new ArticleInfoModel();
                        model.setArticleId(info.getItemWikipediaId() + "");
                        model.setPicUrl(info.getItemWikipediaUrl());
                        model.setSummary(info.getItemWikipediaTitle());
                        model.setTitle(info.getItemWikipediaTitle());
                        if (!StringUtils2.isEmpty(info.getItemWikipediaId() + ""))
                            PageNavigator.openArticle(SubbranchInfoActivity.this, model, false);
                    }
                }
            }
        });
    }

    private void initBannerView(View headView) {
        bannerImage = (BannerViewPager) headView.findViewById(R.id.subbranch_info_head_image);
        bannerIndicator = (CirclePageIndicator) headView.findViewById(R.id.subbranch_info_head_indicator);
        // The dot indicator is shown whenever the URL array exists and its length is anything
        // other than one, so a single picture gets no dots. A missing model or a null array hides
        // it.
        if (subbranchInfo != null && subbranchInfo.getPicUrl() != null
                && subbranchInfo.getPicUrl().length != 1) {
            bannerIndicator.setVisibility(View.VISIBLE);
        } else {
            bannerIndicator.setVisibility(View.INVISIBLE);
        }
        // The adapter is set only when a model exists, but the indicator is still bound to the
        // pager on the next line.
        if (subbranchInfo != null)
            bannerImage.setAdapter(new BannerAdapter(subbranchInfo.getPicUrl()));

        bannerIndicator.setViewPager(bannerImage);
    }

    /**
     * 方法功能：设置分店信息内容
     */
    private void initSubbranchMessageInfo(View headView) {
        //分店地址
        TextView tvAddress = (TextView) headView.findViewById(R.id.subbranch_address);
        //分店距离
        TextView tvDistance = (TextView) headView.findViewById(R.id.subbranch_distance);
        //分店客服电话
        TextView tvPhone = (TextView) headView.findViewById(R.id.subbranch_phone);

        //分店名
        StringUtils2.setText((TextView) headView.findViewById(R.id.tv_subbranch_name), subbranchInfo.getStoreName());
        StringUtils2.setText(tvAddress, subbranchInfo.getAddress());

        // A customer longitude and latitude that are both exactly zero are treated as no known
        // location, so no distance is shown.
        if (App.getContext().customerLng == 0 && App.getContext().customerLat == 0) {
            tvDistance.setVisibility(View.GONE);
        } else {
            tvDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(StringUtils2.formatDistance(subbranchInfo.getDistance()));
        }

        StringUtils2.setText(tvPhone, subbranchInfo.getTelephone());
    }

    /**
     * 方法功能：初始化标题栏内容
     */
    private void initTitle() {
        //设置标题栏的文字
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("分店详情");
        tv_title.setTextSize(20);
        //设置标题栏的按钮跳转
        ImageButton ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        ibt_back.setOnClickListener(this);
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Requests the page given by getIndexPage, sending the branch id, the customer coordinates
        // and the branch city. The reply's "itemWikipediaModels" array is parsed into sale
        // activities.
        EasySupportClient.getInstance().getStoreSaleInfoList(subbranchInfo.getStoreId(),
                getIndexPage() + "", App.getContext().customerLng,
                App.getContext().customerLat, subbranchInfo.getCity(), new ResponseCallback(this) {
                    @Override
                    public void onResult(ApiResponse response) throws Exception {
                        ArrayList<SaleActivityModel> list = (ArrayList<SaleActivityModel>) new JsonArrayParser<SaleActivityModel>()
                                .parseList(response.getString("itemWikipediaModels"), SaleActivityModel.class);
                        // The sales section heading and its two separator lines follow the most
                        // recent reply. An empty or null list hides them, and any other list shows
                        // them again.
                        if (ArrayUtils.isEmpty(list)) {
                            findViewById(R.id.sale_info_head).setVisibility(View.GONE);
                            line3.setVisibility(View.GONE);
                            line4.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.sale_info_head).setVisibility(View.VISIBLE);
                            line3.setVisibility(View.VISIBLE);
                            line4.setVisibility(View.VISIBLE);
                        }
                        // The parsed page is passed to the base class with the server's total
                        // count and the refresh flag.
                        executeOnLoadDataSuccess(list, response.getTotal(), isRefresh);
                    }

                    @Override
                    public void onError(int status) {
                        // A failed request hands no data on and only ends the loading state.
                        executeOnLoadFinish();
                    }
                });
    }


    @Override
    protected void viewHandler() {
        super.viewHandler();
        // With no items at all, the list footer is hidden.
        if (getTotalCount() <= 0) {
            setFooterVisible(View.GONE);
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Row views are inflated only when no recycled view is supplied. Child views are then
        // fetched through ViewHolderUtil.
        if (convertView == null)
            convertView = LayoutInflater.from(this).inflate(R.layout.item_subbranch_sale_info, null);
        TextView title = (TextView) ViewHolderUtil.get(convertView, R.id.subbranch_sales_title);
        TextView date = (TextView) ViewHolderUtil.get(convertView, R.id.subbranch_date);
        TextView saleStatus = (TextView) ViewHolderUtil.get(convertView, R.id.subbranch_sales_status);
        ImageView image = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_sale_image);


        SaleActivityModel info = (SaleActivityModel) getModels().get(position);
        // The title, picture and date range are each set only when their source strings are
        // non-empty.
        if (!StringUtils2.isEmpty(info.getItemWikipediaTitle()))
            title.setText(info.getItemWikipediaTitle());
        String startDate = info.getStartTime();
        String endDate = info.getEndTime();
        if (!StringUtils2.isEmpty(info.getItemWikipediaUrl())) {
            ImageLoader.getInstance().displayImage(info.getItemWikipediaUrl(),
                    image, goodsOptions);
        }
        if (!StringUtils2.isEmpty(startDate) && !StringUtils2.isEmpty(endDate))
            date.setText(startDate.split(" ")[0] + " 至 " + endDate.split(" ")[0]);

        Date start = null;
        if (endDate != null) {
            try {
                // The parsed end time is stored in a variable named start. Only the "yyyy-MM-dd"
                // prefix is read, so the end date is moved to midnight at the close of that day. An
                // activity ending today therefore shows as running until then. A null or
                // unparsable end time leaves start null, and the row shows "已结束".
                start = sdf.parse(endDate.trim());
                Calendar endOfDay = Calendar.getInstance();
                endOfDay.setTime(start);
                endOfDay.add(Calendar.DAY_OF_MONTH, 1);
                start = endOfDay.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Date end = new Date();
        // An activity counts as running only while the shifted end time is strictly later than the
        // current time.
        if (start != null && start.getTime() > end.getTime()) {
            saleStatus.setText("活动中");
        } else {
            saleStatus.setText("已结束");
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The info block, the call area and the back button each have their
        // own case, and any other id does nothing.
        switch (v.getId()) {
            case R.id.subbranch_info:
                Intent intent = new Intent();
                // The whole branch model is handed to the map screen under the
                // "detail_subbranch_info" key.
                intent.putExtra("detail_subbranch_info", subbranchInfo);
                intent.setClass(SubbranchInfoActivity.this, SubbranchMapActivity.class);
                startActivity(intent, false);
                break;
            case R.id.rl_call:
                // The number is read back from the phone TextView filled in
                // initSubbranchMessageInfo, so the dial uses the displayed text. An empty text
                // does nothing.
                String phone = ((TextView) findViewById(R.id.subbranch_phone)).getText().toString();
                if (!StringUtils2.isEmpty(phone))
                    callSubbranch(phone);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }

    }

    /**
     * The dialog is built on the first call only and reused afterwards, so its title and dial
     * action keep the number passed the first time.
     */
    private void callSubbranch(final String phone) {
        if (confirmDialog == null) {
            confirmDialog = new CallConfirmDialog(this);
            confirmDialog.setCustomTitle("是否拨打" + phone);
            confirmDialog.setKeepListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials directly instead of opening the dialer, which on Android
                    // needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                    confirmDialog.dismiss();
                }
            });
            // The confirm button only closes the dialog. Dialing happens through the keep listener
            // above.
            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * Pages the header banner. One ImageView is created up front for each URL, and a null or empty
     * URL array gives a single page that shows the loading placeholder as its background.
     */
    private class BannerAdapter extends PagerAdapter {
        private ArrayList<ImageView> images = null;

        public BannerAdapter(String[] iamgeUrls) {
            images = new ArrayList<>();
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            // The banner height is 8/15 of the screen width, so a 1080-pixel-wide screen gives a
            // height of 576 pixels.
            layoutParams.height = DisplayUtils.getScreenWidth(SubbranchInfoActivity.this) * 8 / 15;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (iamgeUrls != null) {
                if (iamgeUrls.length > 0) {
                    for (int i = 0; i < iamgeUrls.length; i++) {
                        ImageView banner = new ImageView(SubbranchInfoActivity.this);
                        banner.setLayoutParams(layoutParams);
                        banner.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(iamgeUrls[i], banner, imageOptions);
                        images.add(banner);
                    }
                } else {
                    ImageView banner = new ImageView(SubbranchInfoActivity.this);
                    banner.setLayoutParams(layoutParams);
                    banner.setBackgroundResource(R.drawable.list_loading_banner);
                    images.add(banner);
                }
            } else {
                ImageView banner = new ImageView(SubbranchInfoActivity.this);
                banner.setLayoutParams(layoutParams);
                banner.setBackgroundResource(R.drawable.list_loading_banner);
                images.add(banner);
            }
        }

        @Override
        public int getCount() {
            // The constructor always fills the list, but the null check keeps the count at zero if
            // it were ever unset.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view is added only if the container does not already hold it, because adding a
            // view that already has a parent throws IllegalStateException.
            if (container.indexOfChild(images.get(position)) == -1)
                container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view without discarding it, so instantiateItem can add the same
            // ImageView again later.
            container.removeView(images.get(position));
        }
    }
}
