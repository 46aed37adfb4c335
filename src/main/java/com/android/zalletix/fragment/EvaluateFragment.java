/*
 * Shows one page of a customer's order items for evaluation in a pull-to-refresh list: pending
 * items when dataType is 0, evaluated items otherwise. onDataPrepare requests a page from
 * EasySupportClient, and onLineCallBack parses the items and point settings. It then updates the
 * points banner and the host activity's per-tab total, and hands the rows to the base class, which
 * binds them through onGetView. Row taps go to one shared listener, which reads the row position
 * from the view tag. A broadcast with the refresh action reloads the list, and the callback casts
 * the host to EvaluatsCenterActivity.
 */
package com.android.zalletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.EvaluateDetailActivity;
import app.zalletix.activity.EvaluatsCenterActivity;
import app.zalletix.activity.ProEvalutionListActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.OrderEvaluateModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

public class EvaluateFragment extends BaseAbsFragment<PullToRefreshListView>{
    //评价订单列表类型
    private int dataType;
    /**
     * Kept from the request so the callback can pass it on to executeOnLoadDataSuccess, since the
     * response itself does not carry it.
     */
    private boolean isFirstLoading = true;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    /**
     * This and picCommentPointNum are overwritten on each response and forwarded to
     * EvaluateDetailActivity when the evaluate button is tapped.
     */
    private int isOpenPicComment;
    private int picCommentPointNum;
    private TextView tvMaxPoint;
    //0:没有可评价商品 1：有可评价商品
    private int isEnabledEvaluation;

    /**
     * One throttle instance is shared by the evaluate and public-order buttons of every row.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();

    public static EvaluateFragment newInstance(int dataType){
        EvaluateFragment fragment = new EvaluateFragment(dataType);
        Bundle args = new Bundle();
        args.putInt("dataType", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * newInstance also stores dataType in arguments, so a fragment rebuilt through the public
     * no-argument constructor restores it in onCreate.
     */
    private EvaluateFragment(int dataType){
        this.dataType = dataType;
    }

    /**
     * The framework needs this no-argument form to recreate the fragment; dataType then arrives
     * through the arguments read in onCreate.
     */
    public EvaluateFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_evaluate_orderlist, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field is the default, so a missing key keeps whatever the private
            // constructor set.
            dataType = getArguments().getInt("dataType", dataType);
        }
    }


    @Override
    protected void onDataPrepare(boolean isFirstLoading) {
        this.isFirstLoading = isFirstLoading;
        // The customer id is turned into a string by concatenation, and page size and index come
        // from the base class, so CustomerSession.customer must already be set.
        EasySupportClient.getInstance().getItemOrderEvaluationList(CustomerSession.customer.getCustomerId()+"", dataType, getPageSize(), getIndexPage(), onLineCallBack);
    }

    @Override
    public void initView() {
        super.initView();

        tvMaxPoint = (TextView)findViewById(R.id.tv_max_point);
        initAdapter();
        initNoneDataView();
        // The banner is shown only on the pending tab, and the load callback may hide it again
        // once point settings arrive.
        if(dataType==0){
            tvMaxPoint.setVisibility(View.VISIBLE);
        }else{
            tvMaxPoint.setVisibility(View.GONE);
        }

        // Matching broadcasts arrive in onReceiveBroadCast, which reloads from the first page.
        setIntentFilter(new IntentFilter("action_refresh_evaluate_list"));
    }

    private void initNoneDataView() {
        ImageView iv=(ImageView)findViewById(R.id.image_nogoods);
        iv.setImageResource(R.drawable.ic_commodity);
        TextView nv=(TextView)findViewById(R.id.textNoneData);
        if(dataType==0){
            nv.setText("您还没有待评价商品");
        }else{
            nv.setText("您还没有已评价商品");
        }
        nv.setTextSize(16f);
        nv.setTextColor(getResources().getColor(R.color.light_text_color));
        // The image's parent is used as the empty view, so the image and the message appear
        // together when the list has no rows.
        pullToRefreshAdapterViewBase.setEmptyView((View) iv.getParent());
    }

    @Override
    public View onGetView(final int position, View convertView, ViewGroup parent) {
        final OrderEvaluateModel model = (OrderEvaluateModel)getModels().get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getActivity()).inflate(R.layout.item_evaluate_order_list, null);
        }

        RelativeLayout rlGoods = (RelativeLayout)convertView.findViewById(R.id.rl_goods);
        RelativeLayout rlAleadlyEvaluate = (RelativeLayout)convertView.findViewById(R.id.rl_aleadlyEvaluate);
        // Tags are reset on every bind because convertView is recycled; otherwise a reused row
        // would act on the position it showed before.
        rlGoods.setTag(position);
        rlGoods.setOnClickListener(actionClickListener);

        TextView tvMsg = (TextView)ViewHolderUtil.get(convertView,R.id.tv_msg);
        TextView tvMark = (TextView)ViewHolderUtil.get(convertView,R.id.tv_mark);
        TextView tvSku = (TextView)ViewHolderUtil.get(convertView,R.id.tv_sku);
        Button btnPublicOrder = (Button)ViewHolderUtil.get(convertView,R.id.btn_public_order);
        Button btnToEvaluate = (Button)ViewHolderUtil.get(convertView,R.id.btn_to_evaluate);
        btnPublicOrder.setTag(position);
        btnPublicOrder.setOnClickListener(actionClickListener);
        btnToEvaluate.setTag(position);
        btnToEvaluate.setOnClickListener(actionClickListener);

        ImageView ivGoods = (ImageView)ViewHolderUtil.get(convertView,R.id.iv_goods);
        if(model!=null){
            ImageLoader.getInstance().displayImage(model.getPicPath(),ivGoods,imageOptions);

            StringUtils2.setText(tvMsg,model.getTitle());
            StringUtils2.setText(tvSku,model.getSku());
            // On the pending tab only the evaluate button shows; on the other tab the evaluated
            // block and earned points show, so a pointNum of 20 puts 20 into the mark text.
            if(dataType==0){
                rlAleadlyEvaluate.setVisibility(View.GONE);
                btnToEvaluate.setVisibility(View.VISIBLE);
                tvMark.setVisibility(View.GONE);
            }else{
                rlAleadlyEvaluate.setVisibility(View.VISIBLE);
                btnToEvaluate.setVisibility(View.GONE);
                tvMark.setVisibility(View.VISIBLE);
                StringUtils2.setText(tvMark,"已获得"+model.getPointNum()+"积分");
            }
        }

        return convertView;
    }

    /**
     * 评价列表加载回调
     */
    private ResponseCallback onLineCallBack = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse res) {
            try {
                JsonArrayParser<OrderEvaluateModel> parser = new JsonArrayParser<OrderEvaluateModel>();
                // With an empty result string the list, banner and tab total are all left as they
                // were.
                if (!StringUtils2.isEmpty(res.getResult())) {
                    List<OrderEvaluateModel> orderEvaluates = parser.parseList(res.getString("itemOrderEvaluationList"), OrderEvaluateModel.class);
                    int totalCount = res.getTotal();
                    int maxPoint = res.getInt("maxPointNum");
                    int commentPointNum = res.getInt("commentPointNum");

                    // For example, a commentPointNum of 0 hides the banner even on the pending
                    // tab; the text is still set below, but nothing in this callback shows it
                    // again.
                    if(commentPointNum==0||totalCount==0){
                        tvMaxPoint.setVisibility(View.GONE);
                    }
                    isOpenPicComment = res.getInt("isOpenPicComment");
                    picCommentPointNum = res.getInt("picCommentPointNum");

                    // With commentPointNum 10 and picCommentPointNum 5, the banner names both 10
                    // and 5; otherwise it names only 10.
                    if(isOpenPicComment==1){
                        StringUtils2.setText(tvMaxPoint,"评价可获得"+commentPointNum+"积分，晒图再送"+picCommentPointNum+"积分");
                    }else{
                        StringUtils2.setText(tvMaxPoint,"评价可获得"+commentPointNum+"积分");
                    }

                    isEnabledEvaluation = res.getInt("isEnabledEvaluation");
                    //更新界面
                    ((EvaluatsCenterActivity)EvaluateFragment.this.getActivity()).setEvaluateTotal(dataType,totalCount);
                    executeOnLoadDataSuccess(orderEvaluates, res.getTotal(), isFirstLoading);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                onError(1);
            }
        }

        @Override
        public void onError(int erroCode) {
            ((PullToRefreshListView)pullToRefreshAdapterViewBase).onRefreshComplete();
        }
    };

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is the tag set in onGetView, so it indexes the same model list.
            int position = (int)v.getTag();
            OrderEvaluateModel model = (OrderEvaluateModel)getModels().get(position);

            switch (v.getId()) {
                case R.id.rl_goods:
                    if (model != null && !StringUtils2.isEmpty(model.getLocalItemId())) {
                        // A storeId of 0 opens the regular product page; any other value opens the
                        // store variant with that id, converting the item id with ConvertUtil.
                        if (model.getStoreId() == 0) {
                            PageNavigator.openProductDetail((BaseActivity) getActivity(), ConvertUtil.toInt(model.getLocalItemId()), 1);
                        } else {
                            PageNavigator.openProductDetailInStore((BaseActivity) getActivity(), ConvertUtil.toInt(model.getLocalItemId()), 1, model.getStoreId());
                        }
                    }
                    break;
                case R.id.btn_to_evaluate:
                    if (!fastClickAvoider.isFastClick()) {
                        // When the last response reported nothing to evaluate, the tap shows a
                        // toast and reloads the first page instead of opening the editor; before
                        // any response the field is 0, so this branch is taken.
                        if(isEnabledEvaluation==0){
                            ToastUtil.showToast(getActivity(),"没有可评价商品");
                            onDataPrepare(true);
                        }else{
                            Intent intnet=new Intent(getActivity(),EvaluateDetailActivity.class);
                            intnet.putExtra("isOpenPicComment",isOpenPicComment);
                            intnet.putExtra("picCommentPointNum",picCommentPointNum);
                            // Passing the model as an extra requires OrderEvaluateModel to be
                            // Serializable or Parcelable for the putExtra overload to apply.
                            intnet.putExtra("orderEvaluate",model);
                            getActivity().startActivity(intnet);
                        }
                    }

                    break;
                case R.id.btn_public_order:
                    if (!fastClickAvoider.isFastClick()) {
                        Intent intent = new Intent(getActivity(), ProEvalutionListActivity.class);
                        // The item id string is parsed with Integer.valueOf and sent under
                        // EXTRA_PRO_ID.
                        intent.putExtra("EXTRA_PRO_ID", Integer.valueOf(model.getLocalItemId()));
                        getActivity().startActivity(intent);
                    }
                    break;
            }
        }

    };

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // The reload runs as a first load, starting again from the first page.
        getData(true);
    }

    @Override
    public void onRefresh() {

    }

}
