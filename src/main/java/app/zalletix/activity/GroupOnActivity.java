/*
 * Shows a paged, pull-to-refresh list of group-buy activities for the signed-in customer and lets
 * the user share a promotion page. The base class drives paging. onDataPrepare requests one page
 * using getIndexPage and getPageSize, standardCallback parses "groupActivityList" and hands the
 * models to executeOnLoadDataSuccess, and onGetView binds each model to a recycled item_group_on
 * row. On an error response the share icon is hidden and a null list is reported, so the empty
 * view prepared in initView can take over. Share state lives in shareUtil, which is primed in
 * onCreate and receives new intents in onNewIntent.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.GroupOnGoodModel;
import com.android.zalletix.model.GroupOnModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ConvertUtil;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 拼团活动第一层
 */

public class GroupOnActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{

    private TextView title;
    private TextView noRecordTextView;
    private ImageView ivShare;

    /**
     * Built during construction, before onCreate runs, so initWeibo and onNewIntent can feed it
     * the saved state and later intents.
     */
    private ShareHelper shareUtil = new ShareHelper(this);
    private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    /**
     * Prices always show two decimals, e.g. 12.5 is shown as "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * One callback is shared by every page request; each result is passed on with getTotal and
     * isDrawDown so the base class can place it.
     */
    private ResponseCallback standardCallback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            JsonArrayParser<GroupOnModel> parser = new JsonArrayParser();
            // Only a success response is parsed; any other result reaching onResult changes
            // nothing.
            if (response.isSuccess()) {
                List<GroupOnModel> list = parser.parseList(response.getString("groupActivityList"), GroupOnModel.class);
                executeOnLoadDataSuccess(list, response.getTotal(), isDrawDown());
            }
        }

        // An error that arrives as a bare code makes no list or view update here.
        @Override
        public void onError(int returnCode) {

        }

        @Override
        public void onError(ApiResponse response) {
            super.onError(response);
            // Code "001" replaces the default empty text with a message that the store is not in
            // the activity; other codes keep the text set in initView.
            if (response.getCode().equals("001"))
                noRecordTextView.setText("您所在的门店暂时不参与该活动！");
            ivShare.setVisibility(View.GONE);
            // A null list with the response total lets the base class finish this load with no
            // rows.
            executeOnLoadDataSuccess(null, response.getTotal(), isDrawDown());
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the base onCreate, which receives the page and title layouts.
        shareUtil.initWeibo(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_groupon, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((ImageView) findViewById(R.id.image_nogoods)).setImageResource(R.drawable.search_none);
        noRecordTextView = ((TextView) findViewById(R.id.textNoneData));
        noRecordTextView.setText("暂无相关商品，先去其他地方逛逛吧~");
        noRecordTextView.setTextSize(16.0f);
        noRecordTextView.setTextColor(getResources().getColor(R.color.light_text_color));
        // The whole parent of the no-record text becomes the list's empty view, not just the text.
        pullToRefreshAdapterViewBase.setEmptyView((View) noRecordTextView.getParent());
        findViewById(R.id.ibt_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("拼团活动");
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setImageResource(R.drawable.ic_title_share);
        ivShare.setOnClickListener(this);
        // Starts visible; standardCallback.onError hides it when the store has no activity data.
        ivShare.setVisibility(View.VISIBLE);
        pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(true);
        setFooterViewBgColor(R.color.background_color);
        initAdapter();
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Error toasts are switched off before each request, so failures show through the empty
        // view instead.
        standardCallback.setEnableToastError(false);
        // CustomerSession.customer must already be set; its id is turned into a string by
        // concatenation.
        EasySupportClient.getInstance().getAllGroupActivityList(CustomerSession.customer.getCustomerId() + "", getIndexPage(), getPageSize(), standardCallback);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        final GroupOnModel groupOn = (GroupOnModel) getModels().get(position);

        // A row is inflated only when there is none to reuse, and ViewHolderUtil.get finds child
        // views on that row.
        if (convertView == null) {
            convertView = LayoutInflater.from(GroupOnActivity.this)
                    .inflate(R.layout.item_group_on, null);
        }
        ImageView goodsIv = (ImageView) ViewHolderUtil.get(convertView, R.id.groupon_goods_iv);
        TextView goodsOrgnPrice = (TextView) ViewHolderUtil.get(convertView, R.id.groupon_goods_orgin_price_tv);
        TextView groupPrice = (TextView) ViewHolderUtil.get(convertView, R.id.groupon_price_tv);
        TextView peopleNum = (TextView) ViewHolderUtil.get(convertView, R.id.groupon_peopleNum_tv);
        ImageView goodsState = (ImageView) ViewHolderUtil.get(convertView, R.id.groupon_goods_saleout_iv);
        TextView goodsTitle = (TextView) ViewHolderUtil.get(convertView, R.id.groupon_goods_title);
        ImageView buyButton = (ImageView) ViewHolderUtil.get(convertView, R.id.groupon_buy_iv);
        View line = ViewHolderUtil.get(convertView,R.id.item_group_on_line);
        View groupOnItem = ViewHolderUtil.get(convertView, R.id.groupon_item_ll);
        // The click reads the first item at click time, so the activity's item list needs at least
        // one entry.
        groupOnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openProductDetail(GroupOnActivity.this, ConvertUtil.toInt(groupOn.getItemList().get(0).getLocalItemId()), 1);
            }
        });

        if (groupOn != null) {
            // Only the first item of each activity is shown: its picture, requested through
            // getSizedImageUrl with 800, its price and its title.
            String entrancePicUrl = StringUtils2.getSizedImageUrl(groupOn.getItemList().get(0).getPicUrl(), 800);
            ImageLoader.getInstance().displayImage(entrancePicUrl, goodsIv, options);
            // The original price is struck through, e.g. 99 becomes "原价: ￥99.00"; setFlags
            // replaces all paint flags, so anti-aliasing is set again with it.
            StringUtils2.setText(goodsOrgnPrice, "原价: ￥" + df.format(groupOn.getItemList().get(0).getPrice()));
            goodsOrgnPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            StringUtils2.setText(groupPrice, "￥" + df.format(groupOn.getGroupPrice()));
            // Group size is followed by "人团", e.g. 3 gives "3人团".
            StringUtils2.setText(peopleNum, groupOn.getGroupNum() + "人团");
            StringUtils2.setText(goodsTitle, groupOn.getItemList().get(0).getTitle());
            // Item status 2 greys the row and shows the sold-out badge. Rows are reused, so both
            // branches set the badge, button, text colors and line color, and a greyed row does
            // not carry over to an available item.
            if (groupOn.getItemList().get(0).getItemStatus() == 2) {
                goodsState.setVisibility(View.VISIBLE);
                buyButton.setImageResource(R.drawable.img_button_gray);
                peopleNum.setTextColor(getResources().getColor(R.color.light_text_color));
                groupPrice.setTextColor(getResources().getColor(R.color.light_text_color));
                line.setBackgroundColor(getResources().getColor(R.color.light_text_color));
            } else {
                buyButton.setImageResource(R.drawable.img_button_red);
                goodsState.setVisibility(View.GONE);
                peopleNum.setTextColor(getResources().getColor(R.color.main_color));
                groupPrice.setTextColor(getResources().getColor(R.color.main_color));
                line.setBackgroundColor(getResources().getColor(R.color.main_color));
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.iv_share:
                // This local title hides the title field; it and the URL come from the customer's
                // guide model.
                String title = CustomerSession.customer.getGuideModel().getBusinessName() + "拼团活动火热开启！";
                // Fills the H5 base, store id and business id into the path, e.g. store 12 and
                // business 34 give ".../easyPromotionGroup?app=1&storeId=12&tmallShopId=34".
                String targetUrl = String.format("%s/easyPromotionGroup?app=1&storeId=%s&tmallShopId=%s", CustomerSession.getH5Url(), CustomerSession.customer.getGuideModel().getStoreId(), CustomerSession.customer.getGuideModel().getBusinessId());
                String businessLogo = CustomerSession.customer.getGuideModel().getBusinessLogo();
                U1CityShareModel model = new U1CityShareModel();
                model.setTitle(title);
                model.setImageurl(businessLogo);
                model.setSummary("快来加入拼团行动，更多拼团特惠商品邀您与好友共享~");
                model.setTargeturl(targetUrl);
                model.setRemark("扫码查看更多商品信息");
                shareUtil.share(model, false);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that come back to this running activity are passed to the share helper.
        shareUtil.onActivityResult(intent);
    }
}
