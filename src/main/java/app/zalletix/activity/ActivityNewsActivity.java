/*
 * Shows a paginated pull-to-refresh list of store articles: activities, topics and knowledge
 * items. The base class calls onDataPrepare with a refresh flag and uses its indexPage field as
 * the current page. onDataPrepare fetches that page from EasySupportClient and passes the articles
 * and total to executeOnLoadDataSuccess, which fills the inner Adapter set on the list in
 * initView. The adapter binds each ArticleInfoModel according to its type, and tapping a row opens
 * that article through PageNavigator. An intent extra can ask for a home-refresh broadcast after
 * each successful load.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.response.ArticleListResult;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewsActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private ListView refreshView;
    private static final String TAG = "ActivityNewsActivity";
    /**
     * Read from the launching intent; when true, every successful page load sends
     * ACTION_REFRESH_CUSTOMER_HOME.
     */
    private boolean hasToCallRefresh = false;
    /**
     * Options with the banner placeholder; getView uses these for article pictures, not the
     * adapter's own displayImageOptions.
     */
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_banner);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_simple_list, R.layout.title_default2);
        Intent intent = getIntent();
        if (intent != null) {
            // The sender must use this exact extra key string, or the flag stays false.
            hasToCallRefresh = intent.getBooleanExtra("EXTRA_HAS_TO_CALL_REFREASH", false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        layoutInflater = LayoutInflater.from(this);
        findViewById(R.id.activity_simple_list_ll).setBackgroundColor(Color.parseColor("#f4f4f4"));
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("门店热讯");
        // The inner ListView of the pull-to-refresh widget; this activity is its item click
        // listener, handled in onItemClick below.
        refreshView = pullToRefreshAdapterViewBase.getRefreshableView();
        refreshView.setOnItemClickListener(this);
        // adapter is not declared in this class; it is the inherited field that onItemClick also
        // reads.
        adapter = new Adapter(this);
        refreshView.setAdapter(adapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's outstanding requests when it is destroyed.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // onDataPrepare fetches only when the customer is ready, so the customer is reloaded here
        // when missing.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // When the customer is not ready, no request is made for this page.
        if (CustomerSession.isCustomerReady()) {
            // Sends the customer id, the guide model's business id and the base class's current
            // indexPage.
            EasySupportClient.getInstance().getActiveInfomationList(CustomerSession.customer.getCustomerId(), CustomerSession.customer.getGuideModel().getBusinessId(), indexPage, 0, new ApiCallback(this) {

                @Override
                public void onSuccess(JSONObject json) {
                    Logger2.debug(TAG, "response:" + json);
                    // Parses the response using the "total" key for the count and
                    // "itemWikipediaModel" for the article list.
                    ArticleListResult articleListResult = new ArticleListResult(json, "total", "itemWikipediaModel");
                    if (articleListResult.isSuccess()) {
                        // A total of 0 clears any parsed articles so an empty list reaches
                        // executeOnLoadDataSuccess.
                        if (articleListResult.getTotal() == 0) {
                            articleListResult.getArticles().clear();
                        }
                        executeOnLoadDataSuccess(articleListResult.getArticles(), articleListResult.getTotal(), isRefresh);
                        if (hasToCallRefresh) {
                            sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_HOME"));
                        }
                        // The empty-state footer appears only on a refresh with total 0; loading a
                        // later page with total 0 shows the no-more-data footer instead.
                        if (isRefresh && articleListResult.getTotal() == 0) {
                            setFooter(R.layout.empty_view_activity_news);
                        } else {
                            setFooter(R.layout.footer_adapterview_none_data);
                            setFooterViewBgColor(R.color.background_color);
                        }
                    } else {
                        // An unsuccessful result stops the refresh indicator and shows an error;
                        // setHeadData below runs in both branches.
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                        ToastUtil.showError(ActivityNewsActivity.this);
                    }
                    setHeadData(json);

                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure also stops the refresh indicator so the list does not stay
                    // in its loading state.
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                    Logger2.debug(TAG, "error:" + error.getMessage());
                    ToastUtil.showError(ActivityNewsActivity.this);
                }
            });
        }
    }

    /**
     * 文章列表
     */
    class Adapter extends U1CityAdapter<ArticleInfoModel> {

        private DisplayImageOptions displayImageOptions;

        public Adapter(Context context) {
            super(context);
            initOption();
        }

        /***
         * 配置图片异步加载信息
         */
        private void initOption() {
            displayImageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every view touched in one branch is set again in the other
            // branches.
            final ArticleInfoModel itemModel = getItem(position);
            String pic = itemModel.getPicUrl();
            Logger2.error(TAG, itemModel.toString());
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_guidle_info, null);
            }

            final TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tv_title_guidle_info);
            final TextView tvType = ViewHolderUtil.get(convertView, R.id.tv_type_guidle_info);
            TextView tvDate = ViewHolderUtil.get(convertView, R.id.tv_date_guidle_info);
            TextView tvTime = ViewHolderUtil.get(convertView, R.id.tv_time_guidle_info);
            final TextView tvStore = ViewHolderUtil.get(convertView, R.id.tv_store_guidle_info);
            TextView tvState = ViewHolderUtil.get(convertView, R.id.tv_state_guidle_info);
            ImageView imgPic = ViewHolderUtil.get(convertView, R.id.img_pic_guidle_info);
            View guideLine = ViewHolderUtil.get(convertView, R.id.item_guide_line);
            View guideLineOther = ViewHolderUtil.get(convertView, R.id.item_guide_line_other);
            final View guideLineWhite = ViewHolderUtil.get(convertView, R.id.item_guide_line_white);
            final View guideLineBottom = ViewHolderUtil.get(convertView, R.id.item_guide_line_bottom);

            tvTitle.setText(itemModel.getTitle());
            // Line count is known only after layout, so the white and bottom divider lines are
            // toggled from a layout listener. Titles of two or more lines show them and shorter
            // titles hide them. A listener is added on every bind and removes itself after it runs.
            tvTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tvTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if(tvTitle.getLineCount() >= 2) {
                        guideLineWhite.setVisibility(View.VISIBLE);
                        guideLineBottom.setVisibility(View.VISIBLE);
                    } else {
                        guideLineWhite.setVisibility(View.GONE);
                        guideLineBottom.setVisibility(View.GONE);
                    }
                }
            });
            tvDate.setText(itemModel.getCreated());
            tvState.setVisibility(View.GONE);

            String imgUrl = ImageUrlUtil.scaleImageUrl(pic, 600);
            ImageLoader.getInstance().displayImage(imgUrl, imgPic, imageOptions);
            // Defaults for each bind: type tag shown and top guide line hidden; the type branches
            // below override these.
            tvType.setVisibility(View.VISIBLE);
            guideLine.setVisibility(View.GONE);

            // The last row hides its separator, e.g. with 5 items the row at position 4.
            if(getCount() - 1 == position) {
                guideLineOther.setVisibility(View.GONE);
            } else {
                guideLineOther.setVisibility(View.VISIBLE);
            }
            // Activities show a time range, single-line store names and a red tag; activeStatus 0,
            // 1 and 2 map to not started, in progress and ended, and any other value hides both
            // the state and the type tag.
            if ("guiderActivity".equals(itemModel.getType())) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText("活动时间：" + itemModel.getStartTime() + "至" + itemModel.getEndTime());
                // The second setTvState call on tvStore decides its visibility: it is hidden only
                // when start time plus end time is empty.
                setTvState(itemModel.getSummary(),tvStore);
                tvStore.setSingleLine(true);
                tvStore.setText("活动门店：" + itemModel.getStoreNameList());
                setTvState(itemModel.getStartTime() + itemModel.getEndTime(),tvStore);
                tvType.setText("活动");
                tvType.setTextColor(ActivityNewsActivity.this.getResources().getColor(R.color.shape_rectangle_red));
                tvType.setBackgroundResource(R.drawable.shape_rectangle_red);
                tvState.setVisibility(View.VISIBLE);
                if (itemModel.getActiveStatus() == 0) {
                    tvState.setText("未开始");
                    tvState.setBackgroundResource(R.drawable.img_state_yellow);
                } else if (itemModel.getActiveStatus() == 1) {
                    tvState.setText("进行中");
                    tvState.setBackgroundResource(R.drawable.img_state_red);
                } else if (itemModel.getActiveStatus() == 2) {
                    tvState.setText("已结束");
                    tvState.setBackgroundResource(R.drawable.img_state_gray);
                } else {
                    tvState.setVisibility(View.GONE);
                    tvType.setVisibility(View.GONE);
                }
            } else if ("guiderNew".equals(itemModel.getType())) {
                tvTime.setVisibility(View.GONE);
                tvType.setText("专题");
                tvStore.setSingleLine(false);
                tvStore.setText(itemModel.getSummary());
                tvStore.setMaxLines(2);
                tvStore.setEllipsize(TextUtils.TruncateAt.END);
                setTvState(itemModel.getSummary(),tvStore);
                tvType.setTextColor(ActivityNewsActivity.this.getResources().getColor(R.color.shape_rectangle_bule));
                tvType.setBackgroundResource(R.drawable.shape_rectangle_bule);
            } else if ("guiderKnowledge".equals(itemModel.getType())) {
                tvTime.setVisibility(View.GONE);
                tvType.setText("知识");

                tvStore.setText(itemModel.getSummary());
                tvStore.setSingleLine(false);
                tvStore.setMaxLines(2);
                tvStore.setEllipsize(TextUtils.TruncateAt.END);
                setTvState(itemModel.getSummary(),tvStore);
                tvType.setTextColor(ActivityNewsActivity.this.getResources().getColor(R.color.shape_rectangle_org));
                tvType.setBackgroundResource(R.drawable.shape_rectangle_org);
            } else {
                tvType.setVisibility(View.GONE);
                tvStore.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                guideLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Hides the given view when StringUtils2.isEmpty(str) is true and shows it otherwise.
     */
    private void setTvState(String str, TextView tvState) {
       if(StringUtils2.isEmpty(str)) {
           tvState.setVisibility(View.GONE);
       } else {
           tvState.setVisibility(View.VISIBLE);
       }
    }
    /**
     * Parses the "Result" string as a JSON object and logs its title; a missing key or invalid
     * JSON raises JSONException, which is caught and printed.
     */
    protected void setHeadData(JSONObject response) {
        try {
            JSONObject result = new JSONObject(response.getString("Result").toString());
            if (result != null) {
                Logger2.debug(TAG, "result:" + result);
                Logger2.debug(TAG, "title:" + result.optString("title"));
                result.optString("picUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row views come from the inner Adapter's getView, which initView installs on the list.
     */
    @Override
    public View onGetView(int position, View contentView, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
        super.onItemClick(adapterView, view, positon, id);
        // The click position is shifted down by one before indexing the adapter, e.g. position 1
        // reads item 0.
        if (positon - 1 < adapter.getCount()) {
            ArticleInfoModel articleInfoModel = (ArticleInfoModel) adapter.getItem(positon - 1);
            if (articleInfoModel != null) {

                PageNavigator.openArticle(this, articleInfoModel, true);
            }
        }
    }
}
