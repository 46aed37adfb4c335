/*
 * Shows promoted goods as a paged grid with a title bar and a back button. onDataPrepare sends a
 * request for page indexPage only when the customer session is ready. Each answer's localItemsList
 * goes to executeOnLoadDataSuccess with the server's total. onGetView draws the image, title and
 * prices, and one shared click listener finds the item through a position tag and opens its detail
 * page. The lifecycle methods report to the analytics agent, load the customer when it is missing,
 * and cancel this screen's requests when it is destroyed.
 */
package app.zalletix.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

/**
 * 特卖场
 */
public class SpecialSalesActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener {
    private ImageButton backIbtn;
    private TextView titleTv;
    /**
     * Always formats with two decimal places, so 9.5 becomes "9.50".
     */
    private DecimalFormat df=new DecimalFormat("0.00");
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_special_sales, R.layout.title_default2);
    }

    @Override
    public void initView() {
        super.initView();
        initAdapter();
        titleTv= (TextView) findViewById(R.id.tv_title);
        titleTv.setText("特卖场");
        backIbtn= (ImageButton) findViewById(R.id.ibt_back);
        backIbtn.setOnClickListener(this);
        // Sets the base class count back to zero before the first load.
        totalCount=0;
    }

    @Override
    protected void onDataPrepare(final boolean isDrawDown) {
        // With no ready customer, no request is sent and the grid stays as it is.
        if (CustomerSession.isCustomerReady()) {
            ResponseCallback apiCallback=new ResponseCallback(this) {
                @Override
                public void onResult(ApiResponse apiResponse) {
                    JsonArrayParser<GoodsModel> jsonArrayParser = new JsonArrayParser<>();
                    try {
                        // A JSONException from a missing key only prints a stack trace, and that
                        // page is not added.
                        List<GoodsModel> goodsModels = jsonArrayParser.parseList(apiResponse.getString("localItemsList"),
                                GoodsModel.class);
                        executeOnLoadDataSuccess(goodsModels, apiResponse.getTotal(), isDrawDown);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    // On error only the refresh indicator stops. Rows already loaded stay.
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }
            };
            EasySupportClient.getInstance().getNewPromotionProductList(CustomerSession.customer.getCustomerId(),
                    CustomerSession.customer.getGuideModel().getGuiderId(), indexPage, apiCallback);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests linked to this activity once it is destroyed.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Starts loading the customer when the session has none, which onDataPrepare needs before
        // it sends anything.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }
    }

    @Override
    public View onGetView(int position, View view, ViewGroup parent) {
        final GoodsModel goodsModel = (GoodsModel) getModels().get(position);
        if (view == null) {
            view=LayoutInflater.from(this).inflate(R.layout.item_special_sales,null);
        }
        ImageView iv_goods = (ImageView) ViewHolderUtil.get(view,R.id.iv_goods);
        TextView tv_title = (TextView) ViewHolderUtil.get(view,R.id.tv_title);
        TextView tv_new_sales = (TextView) ViewHolderUtil.get(view,R.id.tv_new_sales);
        TextView tv_old_sales= (TextView) ViewHolderUtil.get(view,R.id.tv_old_sales);
        RelativeLayout rl_special_sales= (RelativeLayout) ViewHolderUtil.get(view, R.id.rl_special_sales);
        ImageView item_special_undernet_store_iv = (ImageView) ViewHolderUtil.get(view, R.id.item_special_undernet_store_iv);
        // The position is stored as a tag, so one shared listener can serve every cell, including
        // reused ones.
        rl_special_sales.setTag(R.id.tag_position, position);
        rl_special_sales.setOnClickListener(onClickListener);

        ImageLoader.getInstance().displayImage(goodsModel.getPicUrl(), iv_goods, imageOptions);
        StringUtils2.setText(tv_title, goodsModel.getTitle());

        double memberPrice = goodsModel.getMemberPrice();
        double price = goodsModel.getPrice();
        //显示划线样式
        tv_old_sales.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        // The discount is shown only when the member price is above zero and below the price.
        // Member price 79 and price 99 show "￥79.00" and a struck "￥99.00". A member price of 0
        // shows only the price and blanks the old line.
        if(memberPrice>0&&price>memberPrice){
            tv_new_sales.setText("￥"+df.format(memberPrice));
            tv_old_sales.setText("￥"+df.format(price));
        }else{
            tv_new_sales.setText("￥"+df.format(price));
            tv_old_sales.setText("");
        }

        return view;
    }

    private View.OnClickListener onClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the position stored in onGetView to get the model behind the tapped cell.
            int index =(Integer)v.getTag(R.id.tag_position);
            GoodsModel goodsModel= (GoodsModel) getModels().get(index);
            // Opens the detail page only when the item has a local id, which is converted to an
            // int with ConvertUtil.
            if(!StringUtils2.isEmpty(goodsModel.getLocalItemId())){
                PageNavigator.openProductDetail(SpecialSalesActivity.this, ConvertUtil.toInt(goodsModel.getLocalItemId()), goodsModel.getItemType());
            }

    }
};

}
