/*
 * Shows the points page: a scrolling grid of items that can be exchanged for points, under a
 * header with the available point total, three task tiles (sign-in, evaluate, share) and links to
 * related screens. onDataPrepare asks for one page of 20 items for the current customer.
 * standardCallback parses the reply into integralExchangePageModel, shows or hides the tiles,
 * fills in the point values and hands the item array to the base class, whose paging totals
 * viewHandler then uses to pick a footer. The registered broadcasts and the share flow both read
 * state left by the last reply, such as downLoadPointNum.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.IntegralExchangeModel;
import com.android.zalletix.model.IntegralExchangePageModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.Arrays;

/**
 * The base activity supplies the adapter, indexPage, paging totals, footer and getData. This
 * subclass supplies the request, the header and the row views.
 */
public class IntegralParadiseActivity extends BaseAbsActivity<PullToRefreshStaggeredGridView> implements
        View.OnClickListener {
    private TextView totalPointTxt;
    private TextView signPointNumTxt;
    private TextView evaluatePointNumTxt;
    private TextView downLoadPointNumTxt;
    private TextView signature;
    private RelativeLayout signRl;
    private RelativeLayout evaluateRl;
    private RelativeLayout shareRl;
    private View line1;
    private View line2;
    private IntegralExchangePageModel integralExchangePageModel;
    /**
     * Stored by onDataPrepare and read later in the asynchronous callback, which passes it on to
     * executeOnLoadDataSuccess.
     */
    private boolean isDrawDown = false;    //是否措拉取数据        true拉取  false加载更多
    private DisplayImageOptions displayImageOptions = ImageOptionsFactory
            .buildOptionsWithScale(R.drawable.list_loading_goods2, ImageScaleType.NONE);
    /**
     * Built when the activity object is created, so it holds this activity before onCreate runs.
     * onCreate and onNewIntent forward state to it.
     */
    private ShareHelper shareUtil = new ShareHelper(this);
    /**
     * Written only by the callback when a download point value is present and the max flag is not
     * 1. Otherwise it keeps its earlier value (0 at first), and share() puts that value in its
     * text.
     */
    private int downLoadPointNum;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The share helper gets the saved state before the base class inflates the layouts.
        shareUtil.initWeibo(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_integral_paradise, R.layout.title_default);
    }
    
    @Override
    public void initView() {
        super.initView();
        
        IntentFilter filter = new IntentFilter();
        // Each broadcast reloads page data from the first page, so the sign-in state and point
        // totals are fresh after sign-in, after a task is done or after a redeem.
        filter.addAction("ACTION_SIGNINSUCCESS_REFRESH");        //注册广播进行签到成功刷新数据
        filter.addAction("ACTION_REFRESH_INTEGRAL_TASK");
        filter.addAction("ACTION_REFRESH_ME");
        setIntentFilter(filter);
        
        initTopBar();
        initHeadView();
        // Pull gestures are turned off, so reloads on this screen come from the broadcasts
        // registered above.
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        initAdapter();
        pullToRefreshAdapterViewBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position 0 is the header view, so rows are shifted by one: position 1 maps
                // to models[0]. The bounds check also ignores taps on the header or beyond the
                // last model.
                if (position - 1 >= 0 && position - 1 < adapter.getModels().size()) {
                    IntegralExchangeModel integralExchangeModel = (IntegralExchangeModel) adapter.getModels().get(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(IntegralParadiseActivity.this, IntegralExchangeProDetailActivity.class);
                    intent.putExtra("integralExchange", integralExchangeModel);
                    startActivity(intent, false);
                }
                
            }
        });
    }
    
    private void initHeadView() {
        
        // Inflated with no parent and added as a grid header, so it scrolls together with the
        // items. It must be added before the adapter is set up in initView.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_integral_paradise_head, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
        
        totalPointTxt = (TextView) headView.findViewById(R.id.total_point);
        signPointNumTxt = (TextView) headView.findViewById(R.id.signPointNum);
        evaluatePointNumTxt = (TextView) headView.findViewById(R.id.evaluatePointNum);
        downLoadPointNumTxt = (TextView) headView.findViewById(R.id.downLoadPointNum);
        signature = (TextView) headView.findViewById(R.id.signature);
        
        signRl = (RelativeLayout) headView.findViewById(R.id.rl_sign);
        evaluateRl = (RelativeLayout) headView.findViewById(R.id.rl_evaluater);
        shareRl = (RelativeLayout) headView.findViewById(R.id.rl_share);
        
        line1 = headView.findViewById(R.id.line_1);
        line2 = headView.findViewById(R.id.line_2);
        
        // Takes 3 px off the screen width and splits the rest into three equal tiles. For example,
        // 1080 px gives (1080 - 3) / 3 = 359 px each, and integer division drops any remainder.
        int width = (DisplayUtils.getScreenWidth(this) - 3) / 3;
        
        // Each tile is 90 dp tall, converted to pixels for the current screen density.
        signRl.setLayoutParams(new LinearLayout.LayoutParams(width, DisplayUtils.dpToPx(this, 90.0F)));
        evaluateRl.setLayoutParams(new LinearLayout.LayoutParams(width, DisplayUtils.dpToPx(this, 90.0F)));
        shareRl.setLayoutParams(new LinearLayout.LayoutParams(width, DisplayUtils.dpToPx(this, 90.0F)));
        
        headView.findViewById(R.id.all_integral_task).setOnClickListener(this);
        headView.findViewById(R.id.integral_exchange_record).setOnClickListener(this);
        headView.findViewById(R.id.integral_rule).setOnClickListener(this);
        headView.findViewById(R.id.integral_detail).setOnClickListener(this);
        headView.findViewById(R.id.invite_friend).setOnClickListener(this);
        headView.findViewById(R.id.signature).setOnClickListener(this);
        headView.findViewById(R.id.product_evaluate).setOnClickListener(this);
    }
    
    /**
     * Runs for each page reply. It first rebuilds the header from the page model, then passes the
     * item array to the base adapter.
     */
    ResponseCallback standardCallback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) {
            JsonArrayParser parser = new JsonArrayParser<>();
            integralExchangePageModel = (IntegralExchangePageModel) parser.parseObject(response.getResult(), IntegralExchangePageModel.class);
            // A string built with "" + value is never empty (even null becomes "null"), so in
            // practice a tile shows only when its flag equals 1.
            if (!StringUtils2.isEmpty("" + integralExchangePageModel.getIsOpenSign()) &&
                    integralExchangePageModel.getIsOpenSign() == 1) {
                signRl.setVisibility(View.VISIBLE);
            } else {
                signRl.setVisibility(View.GONE);
                // line1 is hidden if either the sign or the evaluate tile is off. Nothing here
                // sets it back to visible, so it stays hidden on later reloads.
                line1.setVisibility(View.GONE);
            }
            if (!StringUtils2.isEmpty("" + integralExchangePageModel.getIsOpenEvaluateItem()) &&
                    integralExchangePageModel.getIsOpenEvaluateItem() == 1) {
                evaluateRl.setVisibility(View.VISIBLE);
            } else {
                evaluateRl.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            // The share tile is driven by the IsDownLoadPointNum flag, and its divider is line2.
            if (!StringUtils2.isEmpty("" + integralExchangePageModel.getIsDownLoadPointNum()) &&
                    integralExchangePageModel.getIsDownLoadPointNum() == 1) {
                shareRl.setVisibility(View.VISIBLE);
            } else {
                shareRl.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            
            // Like the flags, this concatenated check always passes, so the total is written on
            // every reply.
            if (!StringUtils2.isEmpty("" + integralExchangePageModel.getAvailablePoint())) {
                totalPointTxt.setText("" + integralExchangePageModel.getAvailablePoint());
            }
            
            // strToInt truncates decimal strings, so "5.0" is shown as "+5".
            if (!StringUtils2.isEmpty(integralExchangePageModel.getSignPointNum())) {
                signPointNumTxt.setText("+" + strToInt(integralExchangePageModel.getSignPointNum()));
            }
            
            // The evaluate reward is written only when it converts to a nonzero int. A zero reward
            // leaves the label as it was.
            if (!StringUtils2.isEmpty(integralExchangePageModel.getEvaluatePointNum())
                    && ConvertUtil.toInt(integralExchangePageModel.getEvaluatePointNum()) != 0) {
                evaluatePointNumTxt.setText("+" + strToInt(integralExchangePageModel.getEvaluatePointNum()));
            }
            
            // When this branch is skipped, both the label and downLoadPointNum keep their earlier
            // values.
            if (!StringUtils2.isEmpty(integralExchangePageModel.getDownLoadPointNum()) &&
                    integralExchangePageModel.getIsMaxDownLoad() != 1) {        //如果不等于1，显示积分
                downLoadPointNum = strToInt(integralExchangePageModel.getDownLoadPointNum());
                downLoadPointNumTxt.setText("+" + strToInt(integralExchangePageModel.getDownLoadPointNum()));
            }
            
            // An isSigned of 1 shows the signed icon and disables the button, so SignInActivity
            // can't be opened again. A value of 0 shows the unsigned icon and enables it. Any
            // other value leaves the button unchanged.
            if (!StringUtils2.isEmpty("" + integralExchangePageModel.getIsSigned()) &&
                    ConvertUtil.toInt(integralExchangePageModel.getIsSigned()) == 1) {
                Drawable signatureDr = getResources().getDrawable(R.drawable.ic_has_signature);
                // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
                // set to its minimum size first.
                signatureDr.setBounds(0, 0, signatureDr.getMinimumWidth(), signatureDr.getMinimumHeight());
                signature.setCompoundDrawables(null, signatureDr, null, null);
                signature.setEnabled(false);
            } else if (!StringUtils2.isEmpty("" + integralExchangePageModel.getIsSigned()) &&
                    ConvertUtil.toInt(integralExchangePageModel.getIsSigned()) == 0) {
                Drawable signatureDr = getResources().getDrawable(R.drawable.ic_no_signature);
                signatureDr.setBounds(0, 0, signatureDr.getMinimumWidth(), signatureDr.getMinimumHeight());
                signature.setCompoundDrawables(null, signatureDr, null, null);
                signature.setEnabled(true);
            }
            // If the array is null, executeOnLoadDataSuccess is not called, so the grid and paging
            // state stay as they were for this reply.
            if (integralExchangePageModel.getAvailableExchageList() != null) {
                executeOnLoadDataSuccess(Arrays.asList(integralExchangePageModel.getAvailableExchageList()), response.getTotal(), isDrawDown);
            }
        }
        
        @Override
        public void onError(int code) {
            ((PullToRefreshStaggeredGridView) pullToRefreshAdapterViewBase).onRefreshComplete();
            ToastUtil.showError(IntegralParadiseActivity.this);
        }
    };
    
    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // Requests page indexPage (kept by the base class) with a page size of 20. It reads
        // CustomerSession.customer directly, so the customer must already be loaded.
        EasySupportClient.getInstance().getNewPointExchaneList(CustomerSession.customer.getCustomerId() + "", indexPage, 20, standardCallback);
    }
    
    @Override
    protected void viewHandler() {
        super.viewHandler();
        // A total of zero means nothing can be exchanged, so the empty-goods footer is shown
        // instead of the end-of-list one.
        if (getTotalCount() == 0) {
            setFooter(R.layout.layout_none_exchange_goods_foot_view);
            getFooterLl().setVisibility(View.VISIBLE);
        } else {
            // If more items remain, the footer is hidden. For example, page 2 of size 20 with 45
            // items gives 40 < 45, so it is hidden; with 40 items the end-of-list footer shows.
            if (getIndexPage() * getPageSize() < getTotalCount()) {
                getFooterLl().setVisibility(View.GONE);
            } else {
                setFooter(R.layout.footer_adapterview_none_data);
                getFooterLl().setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void initTopBar() {
        TextView titleTxt = (TextView) findViewById(R.id.tv_title);
        titleTxt.setText("积分乐园");
        titleTxt.setTextSize(20);
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);    
    }
    
    @Override
    public void onClick(View v) {
        // Each header link and the back button resolve here by view id. Most of them just open
        // another activity.
        switch (v.getId()) {
            case R.id.integral_rule :
                Intent rulesIntent = new Intent(this, H5DetailActivity.class);
                rulesIntent.putExtra("type", "5");
                startActivity(rulesIntent, false);
                break;
                
            case R.id.integral_detail :
                Intent detailIntent = new Intent(this, IntegralDetailActivity.class);
                startActivity(detailIntent, false);
                break;
            case R.id.all_integral_task :
                Intent taskIntent = new Intent(this, IntegralTaskActivity.class);
                startActivity(taskIntent, false);
                break;
            case R.id.signature :
                Intent signatureIntent = new Intent(this, SignInActivity.class);
                startActivity(signatureIntent, false);
                break;
            case R.id.product_evaluate :
                Intent productIntent = new Intent(this, EvaluatsCenterActivity.class);
                startActivity(productIntent, false);
                break;
            case R.id.invite_friend :
                // Invite-friend starts the share flow instead of opening a screen.
                share();
                break;
            case R.id.integral_exchange_record :
                Intent exchangeIntent = new Intent(this, IntegralRecordActivity.class);
                startActivity(exchangeIntent, false);
                break;
            case R.id.ibt_back :
                finishAnimation();
                break;
        }
        
    }
    
    private void share() {
        String imgUrl = CustomerSession.getShopLogo();
        // The lines below read customer and its guide model right after this call, so they rely on
        // loadCustomer having filled them in.
        if (CustomerSession.customer == null || CustomerSession.customer.getGuideModel() == null) {
            CustomerSession.loadCustomer(IntegralParadiseActivity.this);
        }
        String shareTitle = "重要的事只说一遍！“" + CustomerSession.customer.getGuideModel().getBusinessName() + "”会员身份限量领取啦！";
        // The invite link is the H5 base URL plus a download-share path that carries this
        // customer's id.
        String url = CustomerSession.getH5Url() + "/downShare?share=1&easyAgentId=" + CustomerSession.customer.getCustomerId();
        
        U1CityShareModel shareModel = new U1CityShareModel();
        shareModel.setTitle(shareTitle);
        shareModel.setSummary("领特殊身份，享会员特权，还能召唤暖暖的专属导购哦！");
        shareModel.setImageurl(imgUrl);
        shareModel.setTargeturl(url);
        shareModel.setRemark("扫码限量领取会员身份");
        
        // Uses downLoadPointNum from the last reply, so it shows 0 if no reply has set it yet.
        String shareDescription = "成功邀请好友并下载即可获得 " + downLoadPointNum + " 积分哦~";
        
        shareUtil.share(shareModel, shareDescription, 1, false);
    }
    
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_integral_exchange, null);
        }
        IntegralExchangeModel model = (IntegralExchangeModel) adapter.getModels().get(position);
        ImageView integralExchangeImg = (ImageView) ViewHolderUtil.get(convertView, R.id.integral_exchange_pic);
        TextView integralExchangeTitle = (TextView) ViewHolderUtil.get(convertView, R.id.integral_exchange_title);
        TextView integralExchangeScore = (TextView) ViewHolderUtil.get(convertView, R.id.integral_exchange_score);
        
        // The image height is half of (screen width - 50 px). For example, 1080 px gives 515 px,
        // and the image fills the cell width.
        int width = (DisplayUtils.getScreenWidth(this) - 50) / 2;
        integralExchangeImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));
        
        // Empty fields are skipped, so a recycled view keeps the image, title or score of the row
        // it showed before.
        if (!StringUtils2.isEmpty(model.getPicUrl())) {
            // Asks for a size-200 variant of the image URL before loading it with the shared
            // display options.
            String picUrl = ImageUrlUtil.scaleImageUrl(model.getPicUrl(), 200);
            ImageLoader.getInstance().displayImage(picUrl, integralExchangeImg, displayImageOptions);
        }
        if (!StringUtils2.isEmpty((model.getTitle()))) {
            integralExchangeTitle.setText(model.getTitle());
        }
        
        if (!StringUtils2.isEmpty(model.getExchagePointNum())) {
            integralExchangeScore.setText(model.getExchagePointNum() + "积分");
        }
        
        return convertView;
    }
    
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        String action = intent.getAction();
        // Passes true so that the callback treats the reply as a fresh pull rather than an
        // appended page.
        if (action.equals("ACTION_SIGNINSUCCESS_REFRESH") || action.equals("ACTION_REFRESH_INTEGRAL_TASK") || action.equals("ACTION_REFRESH_ME")) {
            getData(true);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to the share helper, which receives share results this way.
        shareUtil.onActivityResult(intent);
    }
    
    /**
     * Parses the string as a double and casts it to int, which truncates toward zero: "3.7"
     * becomes 3 and "-1.5" becomes -1. Text that is not a number throws NumberFormatException.
     */
    public int strToInt(String par){
        return (int)Double.parseDouble(par);   
    }
}
