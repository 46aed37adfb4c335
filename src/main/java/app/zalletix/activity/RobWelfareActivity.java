/*
 * Shows a paged list of coupons that the current customer can claim, and lets the user claim one
 * from its row. onDataPrepare fetches a page of 20 for the customer and passes the parsed models
 * and the server total to the base list class. onGetView styles each row from the coupon's type,
 * claim state, usage terminal, value and validity. A row button click goes through onClick to
 * robCoupon, which submits the claim, writes the resulting state into the matching list models,
 * refreshes the adapter and broadcasts a refresh action.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CashCouponModel;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 抢福利
 */
public class RobWelfareActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{

    private static final String TAG = "RobWelfareActivity";
    /**
     * Hidden in initView and shown by onDataPrepare only when the server reports a nonzero total.
     */
    private TextView mTag;
    /**
     * Created in initView before initAdapter, so onGetView can inflate rows.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the list-with-empty-view layout and the title bar layout to the base activity.
        super.onCreate(savedInstanceState, R.layout.activity_simple_list_with_emptyview, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("抢福利");
        tv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        mTag = (TextView) findViewById(R.id.tag);
        mTag.setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        setFooterViewBgColor(R.color.white);
        // Runs after inflater is set, because binding rows needs it.
        initAdapter();
    }
    @Override
    public View onGetView(int position, final View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is, so each branch below overwrites only the
        // properties it sets.
        final CashCouponModel coupon = (CashCouponModel) adapter.getItem(position);
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_rob_welfare, null);
        }
        TextView robWelfareBtn = ViewHolderUtil.get(view, R.id.title_btn_welfare_tv);
        // Stores the row position so robCoupon can fetch this coupon from the adapter; the
        // activity itself handles the click.
        robWelfareBtn.setTag(position);
        robWelfareBtn.setOnClickListener(this);
        TextView cardType = ViewHolderUtil.get(view,R.id.title_type_welfare_tv);
        TextView tag = ViewHolderUtil.get(view,R.id.title_online_welfare_tv);
        View backImg = ViewHolderUtil.get(view,R.id.rob_welfare_back_rl);
        TextView title = ViewHolderUtil.get(view,R.id.title_rob_welfare_tv);
        // Type 1 is shown as a cash voucher with its title; every other type is shown as a
        // discount coupon with its subtitle, a different background and brown-toned text.
        if (coupon.getCouponType() == 1) {
            title.setText(coupon.getTitle());
            backImg.setBackgroundResource(R.drawable.img_voucher01);
            StringUtils2.setText(cardType,"代金券");
            robWelfareBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_comment_welfare));
        } else {
            title.setText(coupon.getSubTitle());
            backImg.setBackgroundResource(R.drawable.img_vouchers02);
            cardType.setTextColor(Color.parseColor("#9d5c01"));
            StringUtils2.setText(cardType,"优惠券");
            tag.setTextColor(Color.parseColor("#9d5c01"));
            robWelfareBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_comment_welfare_yelor));
        }

        // State 1 shows claimed, 2 sold out and 3 expired, each with the disabled background; any
        // other value shows the claim label.
        if (coupon.getIsRecive()==1){
            robWelfareBtn.setText("已抢券");
            robWelfareBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
        }
        else if (coupon.getIsRecive()==2){
            robWelfareBtn.setText("抢光了");
            robWelfareBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
        }
        else if (coupon.getIsRecive()==3){
            robWelfareBtn.setText("已失效");
            robWelfareBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
        }
        else
            robWelfareBtn.setText("立即抢券");

        // Terminal 0 means in-store only, 1 means online only, and any other value means both.
        if (coupon.getUseCouponTerminal()==0){
            StringUtils2.setText(tag, "线下门店使用");
        }else if (coupon.getUseCouponTerminal()==1){
            StringUtils2.setText(tag, "线上购物使用");
        }else{
            StringUtils2.setText(tag, "线上线下通用");
        }
        TextView valueNum = ViewHolderUtil.get(view, R.id.couponValue_rob_welfare_tv);
        // A value below 10000 is drawn at 40sp with no padding; 10000 or more drops to 30sp with
        // 5dp top and 6dp bottom padding, so 9999 gets 40sp and 12000 gets 30sp.
        if (coupon.getCouponValue()<10000){
            valueNum.setPadding(0,0,0,0);
            valueNum.setTextSize(40);
        }else if(coupon.getCouponValue()>=10000){
            valueNum.setPadding(0,DisplayUtils.dpToPx(this,5),0,DisplayUtils.dpToPx(this,6));
            valueNum.setTextSize(30);
        }
        // The pattern "0" prints no fraction digits.
        valueNum.setText(""+ new DecimalFormat("0").format(coupon.getCouponValue()));
        TextView faceNum = ViewHolderUtil.get(view, R.id.remainNum_rob_welfare_tv);
        String startTime = coupon.getStartTime();
        String startDate = "";
        // Dashes become dots, so a yyyy-MM-dd value reads yyyy.MM.dd.
        if (startTime!=null&&startTime.contains("-"))
            startDate=startTime.replace("-", ".");
         String endTime = coupon.getEndTime();
        String endDate = "";
        if (endTime!=null&&endTime.contains("-"))
            endDate=endTime.replace("-",".");
        // If either bound is empty, the row shows the effective-days text instead of a date range.
        if (StringUtils2.isEmpty(startTime) || StringUtils2.isEmpty(endTime)) {
            StringUtils2.setText(faceNum, coupon.getUseEffectiveDay());
        } else {
            StringUtils2.setText(faceNum, startDate + " - " + endDate);
        }

        return view;
    }


    @Override
    protected void onDataPrepare(boolean isLoadAllData) {
        // Requests page indexPage with a page size of 20, using the customer id as a string.
        EasySupportClient.getInstance().getConponaWelfareList(CustomerSession.customer.getCustomerId() + "", indexPage, 20, new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse value) throws Exception {
                String couponListStr = value.getString("couponList");
                // The couponList field holds a JSON array string that is parsed into coupon
                // models.
                List<CashCouponModel> cashCoupons = new JsonArrayParser<CashCouponModel>().parseList(couponListStr, CashCouponModel.class);
                if (value.getTotal() == 0) {
                    mTag.setVisibility(View.GONE);
                } else {
                    mTag.setVisibility(View.VISIBLE);
                }
                // The total and isLoadAllData let the base class decide how to show the list and
                // further pages.
                executeOnLoadDataSuccess(cashCoupons, value.getTotal(), isLoadAllData);
            }

            @Override
            public void onError(int erroCode) {
                // On error, only loading is ended and the list is left as it was.
                executeOnLoadFinish();
            }
        });
    }

    /**
     * 抢优惠券
     */
    public void robCoupon(View v) {
        final int index = (Integer) v.getTag();
        // Works on a new model that carries only the recordId; the state set below reaches the
        // displayed rows only through notifyRobItem.
        final CashCouponModel coupon = cloneCashCoupon((CashCouponModel)adapter.getItem(index));
        setFirstLoading(true);
        // Shows the loading indicator while the claim request runs.
        startLoading();
        EasySupportClient.getInstance().submitCoupon(CustomerSession.customer.getCustomerId(), coupon.getRecordId(), new ApiCallback(RobWelfareActivity.this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger2.error(TAG, "submitCoupon:" + response.toString());
                        ApiResponse apiRes = new ApiResponse(response);
                        // Success and the failure code both mark the coupon as claimed (1), code
                        // "002" marks it sold out (2) and "003" marks it expired (3); any other
                        // response only shows a toast.
                        if (apiRes.isSuccess()) {
                            coupon.setIsRecive("1");
                            ToastUtil.showToast(RobWelfareActivity.this, "抢福利成功~");
                        } else if (apiRes.isFailure()) {
                            coupon.setIsRecive("1");
                            ToastUtil.showToast(RobWelfareActivity.this,apiRes.getMessage()+"已领取过，不能重复领取");
                        } else if (apiRes.getCode().equals("002")) {
                            coupon.setIsRecive("2");
                            ToastUtil.showToast(RobWelfareActivity.this, "您来晚了，" + ""+"福利已被抢完了");
                        } else if (apiRes.getCode().equals("003")){
                            coupon.setIsRecive("3");
                            ToastUtil.showToast(RobWelfareActivity.this,"您来晚了，"+""+"优惠礼券信息已失效了~");
                        }else
                        {
                            ToastUtil.showToast(RobWelfareActivity.this, "您未抢到券哦!");
                        }
                        // Copies the new state into the adapter's models before redrawing, so the
                        // button text and background change.
                        notifyRobItem(coupon);
                        adapter.notifyDataSetChanged();
                        // Sent after every response, and also on network failure, so listeners for
                        // this action can refresh.
                        Intent intent=new Intent("ACTION_REFRESH_FOR_ROB_WELFARE");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        Intent intent=new Intent("ACTION_REFRESH_FOR_ROB_WELFARE");
                        sendBroadcast(intent);
                        ToastUtil.showToast(RobWelfareActivity.this, "网络异常，请稍后再试~");
                    }
                }

        );

    }


    /**
     * Updates every model whose recordId equals the claimed coupon's, converting the numeric state
     * to the String that setIsRecive takes.
     */
    private void notifyRobItem(CashCouponModel coupon) {
        for (int i = 0; i < adapter.getCount(); i++) {
            CashCouponModel model = (CashCouponModel)adapter.getModels().get(i);
            if (model.getRecordId() == coupon.getRecordId()) {
                 model.setIsRecive(""+coupon.getIsRecive());
            }
        }
    }

    /**
     * Copies only the recordId; no other field of the source is carried over.
     */
    private CashCouponModel cloneCashCoupon(CashCouponModel copy) {
        CashCouponModel coupon = new CashCouponModel();
        coupon.setRecordId(copy.getRecordId());
        return coupon;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause is paired with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests the client holds for this activity once it is destroyed.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Calls loadCustomer when no customer is in the session, because requests read
        // CustomerSession.customer.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 triggers a full reload; the request code is not checked.
        if (resultCode == 11)
            getData(true);
    }
    /**
     * 时间差三天
     *
     */
    public static void DateCompare(String str1, String str2) throws Exception {
        // Parses both strings as yyyy-MM-dd and throws ParseException if either fails to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = sdf.parse(str1);
        Date d2 = sdf.parse(str2);
        long diff = d1.getTime() - d2.getTime();
        // Milliseconds divided by 86,400,000 give whole days, truncated toward zero; for example,
        // the 2nd and the 5th of a month differ by 3 days, which prints the three-or-more message.
        long diffDays = diff / (1000 * 60 * 60 * 24);
        if (Math.abs(diffDays) >= 3)
            System.out.println("大于三天");
        else
            System.out.println("小于三天");

    }
    @Override
    public void onClick(View v) {
        // Row claim buttons and the back button both route here by view id.
        switch (v.getId()) {
            case R.id.title_btn_welfare_tv:
                robCoupon(v);
                break;
            case R.id.ibt_back:
                // Closes the screen through the base class's finishing animation.
                finishAnimation();
                break;
            default:
                break;
        }
    }

}
