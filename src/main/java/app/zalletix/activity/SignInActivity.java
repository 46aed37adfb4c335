/*
 * Runs the daily sign-in screen: a header with the sign state, a reminder switch and a sign
 * calendar, above a grid of goods that can be bought with points. onDataPrepare sends one request,
 * and standardCallback uses the answer to fill the header, hand the goods to the base class and
 * build the calendar marks in marksList. When the response has isFirstSigned set to 1, a success
 * dialog opens and two refresh broadcasts go out. The reminder flag isOpenSignPushTips is shared
 * by the switch image, the click handler and the push-tips request, whose callback opens a tip
 * dialog when the flag is on.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.IntegralExchangeModel;
import com.android.zalletix.model.SignMarksModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.widget.SignCalendar;
import com.android.zalletix.widget.SignInPushTipDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 每日签到
 */
public class SignInActivity extends BaseAbsActivity<PullToRefreshStaggeredGridView> implements View.OnClickListener {
    private Animation myAnimation;
    /**
     * Keeps the flag from the latest onDataPrepare call, because the answer arrives later in
     * standardCallback and is passed on to executeOnLoadDataSuccess.
     */
    private boolean isDrawDown = false;
    private DisplayImageOptions displayImageOptions = ImageOptionsFactory.buildOptionsWithScale(R.drawable.list_loading_goods2, ImageScaleType.NONE);
    private RelativeLayout rlytMore;
    private TextView tvAclendarTitle, tvSignState,tvTitle,tvSignStateText;
    private ImageView ivSignStateImg,ivSignRemind;
    private List<IntegralExchangeModel> integralExchangeList;
    private SignInPushTipDialog signInPushTipDialog;
    /**
     * Reminder state: turnOnOrOff treats 1 as on and any other value as off. The server answer
     * sets it, and the reminder row click flips it.
     */
    private int isOpenSignPushTips=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_integral_paradise, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ibt_back).setOnClickListener(this);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("每日签到");
        initHeadView();
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        initAdapter();
        pullToRefreshAdapterViewBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one to match the single header view added in
                // initHeadView, so position 3 maps to model 2. Taps on the header, or outside the
                // model range, do nothing.
                if (position - 1 < 0 || position - 1 >= adapter.getModels().size()) {
                    return;
                }
                IntegralExchangeModel integralExchange = (IntegralExchangeModel) adapter.getModels().get(position - 1);
                Intent intent = new Intent();
                intent.setClass(SignInActivity.this, IntegralExchangeProDetailActivity.class);
                intent.putExtra("integralExchange", integralExchange);
                startActivity(intent, false);
            }
        });
    }

    private void initHeadView() {
        // The header is added to the grid as a header view, so it scrolls together with the goods.
        View head = LayoutInflater.from(this).inflate(R.layout.head_signin, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(head);
        ivSignStateImg= (ImageView) head.findViewById(R.id.iv_sign_state_img);
        tvSignState= (TextView) head.findViewById(R.id.tvSignState) ;
        tvSignStateText= (TextView) head.findViewById(R.id.tv_sign_state_text);
        ivSignRemind=(ImageView)head.findViewById(R.id.iv_sign_remind);
        tvAclendarTitle = (TextView) head.findViewById(R.id.tv_aclendar_title);
        // The calendar field is declared further down in the class. It is first assigned here, so
        // initHeadView must run before intoData or any response handling.
        calendar = (SignCalendar) head.findViewById(R.id.popupwindow_calendar);
        rlytMore=(RelativeLayout)head.findViewById(R.id.rlyt_more);
        head.findViewById(R.id.rlyt_sign_remind).setOnClickListener(this);
        rlytMore.setOnClickListener(this);
        // Keeps the title in step with the calendar's month. The year and month are joined with 年
        // and 月, with no zero padding.
        calendar.setOnCalendarDateChangedListener(new SignCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                tvAclendarTitle.setText(year + "年" + month + "月");
            }
        });
    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
        // Hides the list footer when there are no exchange goods to show.
        if(ArrayUtils.isEmpty(integralExchangeList)){
            setFooterVisible(View.GONE);
        }
    }


    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // One request returns the sign state, the exchange goods and the sign records. Everything
        // shown after that comes from standardCallback.
        EasySupportClient.getInstance().getCustomerSignPointList(CustomerSession.customer.getCustomerId(), standardCallback);
    }

    /**
     * On any result, intoData runs first to reset the calendar title. The header and calendar
     * change only when isSuccess is true. A JSONException from a missing key ends the handler
     * there, so the steps after it, such as the calendar marks or the success dialog, are skipped.
     */
    ResponseCallback standardCallback = new ResponseCallback(this) {

        @Override
        public void onResult(ApiResponse apiResponse) {
            intoData();
            boolean b = apiResponse.isSuccess();
            try {
                if (b) {
                    // Takes the reminder state from the server. turnOnOrOff(false) only redraws
                    // the switch and does not send the state back.
                    isOpenSignPushTips=apiResponse.getInt("isOpenSignPushTips");
                    turnOnOrOff(false);
                    int signType=apiResponse.getInt("signType");
                    int isSigned=apiResponse.getInt("isSigned");
                    int signPointNum=apiResponse.getInt("signPointNum");
                    String serverDate=apiResponse.getString("serverDate");
                    String signTitle=apiResponse.getString("signTitle");
                    int tomorrowSignPointNum=apiResponse.getInt("tomorrowSignPointNum");
                    String tomorrowServerDate=apiResponse.getString("tomorrowServerDate");
                    int alreadyContinueSignDay=apiResponse.getInt("alreadyContinueSignDay");
                    // Only the already-signed state changes the header here. Otherwise the
                    // layout's default text and image stay.
                    if(isSigned == 1){
                        tvSignState.setText("已签到");
                        ivSignStateImg.setImageResource(R.drawable.ic_signin_after);
                        tvSignStateText.setText("明日签到再领" + tomorrowSignPointNum + "积分");
                    }

                    JsonArrayParser<IntegralExchangeModel> jsonArrayParser = new JsonArrayParser<>();
                    // The empty list is used as the fallback when the result string is empty.
                    // Otherwise the availableExchageList array is parsed.
                    integralExchangeList = new ArrayList<>();
                    List<IntegralExchangeModel> integralExchangeModels=integralExchangeList;
                    integralExchangeList=!StringUtils2.isEmpty(apiResponse.getResult())?jsonArrayParser.parseList(apiResponse.getString("availableExchageList"),
                            IntegralExchangeModel.class):integralExchangeModels;
                    if(!ArrayUtils.isEmpty(integralExchangeList)){
                        rlytMore.setVisibility(View.VISIBLE);
                    }
                    // The list's own size is passed as the total, so this one response is treated
                    // as the full set of goods.
                    executeOnLoadDataSuccess(integralExchangeList, integralExchangeList.size(), isDrawDown);
                    //增加上个月的签到显示列表
                    JsonArrayParser<SignMarksModel> marksParser = new JsonArrayParser<>();
                    List<SignMarksModel> lastMonthMarksModels=new ArrayList<>();
                    List<SignMarksModel> lastMonthList=!StringUtils2.isEmpty(apiResponse.getResult())? marksParser.parseList(apiResponse.getString("lastMonthSignRecordList"),
                            SignMarksModel.class):lastMonthMarksModels;
                    // marksList is only appended to in this class and never cleared. The calendar
                    // gets last month's records, then this month's records, then the upcoming
                    // marks added below.
                    marksList.addAll(lastMonthList);
                    //增加这个月的签到显示列表
                    List<SignMarksModel> thisMonthMarks=new ArrayList<>();
                    List<SignMarksModel> thisMonthList=!StringUtils2.isEmpty(apiResponse.getResult())? marksParser.parseList(apiResponse.getString("thisMonthSignRecordList"),
                            SignMarksModel.class):thisMonthMarks;
                    marksList.addAll(thisMonthList);
                    // The upcoming marks depend on signType. Type 1 adds one mark for tomorrow.
                    // Type 2 adds tomorrow's mark, plus a top-day mark while isTop is 0. Type 3
                    // adds tomorrow's mark and a continuous-sign bonus mark whatever isTop is.
                    // Every added mark has dataType 1.
                    if(signType==1){
                        addSignMarksModel(1, 1, tomorrowServerDate, tomorrowSignPointNum, signTitle);
                    }else{
                        int isTop=apiResponse.getInt("isTop");
                        String signSubTitle=apiResponse.getString("signSubTitle");
                        if(signType==2){
                            int increasePointNum=apiResponse.getInt("increasePointNum");
                            int topDay=apiResponse.getInt("topDay");
                            String topDate=apiResponse.getString("topDate");
                            int topPointNum=apiResponse.getInt("topPointNum");
                            if(isTop==0){
                                addSignMarksModel(1, 2, tomorrowServerDate, tomorrowSignPointNum, signTitle);
                                addSignMarksModel(1, 2, topDate, topPointNum, signSubTitle);
                            }else{
                                // Once the top is reached, tomorrow's mark carries signSubTitle
                                // instead of signTitle.
                                addSignMarksModel(1, 2, tomorrowServerDate, tomorrowSignPointNum, signSubTitle);
                            }
                        }else if(signType==3){
                            int continueSignDay=apiResponse.getInt("continueSignDay");
                            String continueSignDate=apiResponse.getString("continueSignDate");
                            int sendPointNum=apiResponse.getInt("sendPointNum");
                            if(isTop==0){
                                addSignMarksModel(1, 2, tomorrowServerDate, tomorrowSignPointNum, signTitle);
                                addSignMarksModel(1, 3, continueSignDate, sendPointNum, signSubTitle);
                            }else{
                                addSignMarksModel(1, 2, tomorrowServerDate, tomorrowSignPointNum, signTitle);
                                addSignMarksModel(1, 3, continueSignDate, sendPointNum, signSubTitle);
                            }
                        }
                    }
                    calendar.addMarks(marksList);

                    // The dialog shows the points earned and the streak length. The two broadcasts
                    // ask other screens to refresh after a new sign-in.
                    int isFirstSigned=apiResponse.getInt("isFirstSigned");
                    if(isFirstSigned==1){
                        signInSucceed(signPointNum, alreadyContinueSignDay);
                        sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_HOME"));
                        AppBroadcasts.sendSignInSuccessRefresh(SignInActivity.this);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(int errorCode) {
            // On error only the refresh indicator stops. The header and calendar keep their
            // earlier content.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };

    /**
     * Holds the marks handed to the calendar: the server records plus the marks built by
     * addSignMarksModel.
     */
    List<SignMarksModel> marksList = new ArrayList<>();
    /**
     * Stores the numbers as strings, so dataType 1, signType 2 and 15 points become "1", "2" and
     * "15". The date is trimmed, so a null date throws a NullPointerException.
     */
    public void addSignMarksModel(int dataType, int signType, String signPointDate, int signPointNum, String signTitle) {
        SignMarksModel model = new SignMarksModel();
        model.setDataType(dataType + "");
        model.setSignType(signType + "");
        model.setSignPointDate(signPointDate.trim());
        model.setSignPointNum(signPointNum + "");
        model.setSignTitle(signTitle);
        marksList.add(model);
    }


    /**
     * 签到提醒推送接口
     */
    ResponseCallback submitSignPushTipsCallback=new ResponseCallback(this) {
        // Runs after the server accepts the change. The tip dialog opens only when the reminder is
        // now on; it is created once and reused. Errors are ignored, so the switch image keeps the
        // new state either way.
        @Override
        public void onResult(ApiResponse apiResponse) {
            if(isOpenSignPushTips == 1){
                if(signInPushTipDialog==null){
                    signInPushTipDialog=new SignInPushTipDialog(SignInActivity.this);
                }
                signInPushTipDialog.show();
            }
        }

        @Override
        public void onError(int errorCode) {

        }
    };
    private void submitSignPushTips(){
        // Sends the current flag, so the caller must update isOpenSignPushTips before this call.
        EasySupportClient.getInstance().submitSignPushTips(CustomerSession.customer.getCustomerId(),
                isOpenSignPushTips, submitSignPushTipsCallback);
    }

    /**
     * today holds the device date as yyyy-MM-dd. When date is not null, it picks the month the
     * calendar shows.
     */
    String today = null, date = null;

    /**
     * First sets the title to the calendar's current month. If date is set, the text before the
     * first dash is read as the year and the text between the first and last dash as the month, so
     * "07" gives month 7. That month is then shown.
     */
    public void intoData() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        today = f.format(new Date(System.currentTimeMillis()));
        tvAclendarTitle.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
        if (date != null) {
            int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
                    date.lastIndexOf("-")));
            tvAclendarTitle.setText(year + "年" + month + "月");
            calendar.showCalendar(year, month);
        }
    }

    private SignCalendar calendar;

    /**
     * The layout is set on the dialog window after show(), which replaces the default alert
     * content. Tapping rlytSigin closes the dialog. With 10 points and 3 days, it shows "+10" and
     * "已连续签到3天".
     */
    private void signInSucceed(int signPointNum,int continueDays) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_signin_succeed);
        ImageView ivSucceed = (ImageView) window.findViewById(R.id.iv_signin_succeed);
        window.findViewById(R.id.rlytSigin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvSignPointNum= (TextView) window.findViewById(R.id.tv_signPointNum);
        TextView tvPointGetDes= (TextView) window.findViewById(R.id.tv_point_get_descriptions);
        tvSignPointNum.setText("+"+signPointNum);
        tvPointGetDes.setText("已连续签到"+continueDays+"天");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_sign_remind:
                // Any value other than 0 becomes 0, so after a click the flag is always 0 or 1.
                if(isOpenSignPushTips==0){
                    isOpenSignPushTips=1;
                }else{
                    isOpenSignPushTips=0;
                }
                // true sends the new state to the server, and the reply can then open the tip
                // dialog.
                turnOnOrOff(true);
                break;
            case R.id.rlyt_more:
                startActivity(new Intent(this,IntegralParadiseActivity.class),false);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }
    /**
     * Always redraws the switch from the flag. The request is sent only for user clicks (isClick
     * true), not when the server state is applied.
     */
    public void turnOnOrOff(boolean isClick){
        if(1 == isOpenSignPushTips){
            ivSignRemind.setImageResource(R.drawable.ic_signin_btn_on);
        }else{
            ivSignRemind.setImageResource(R.drawable.ic_signin_btn_off);
        }
        if(isClick){
            submitSignPushTips();
        }
    }


    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Builds one goods cell. The adapter position here does not include the header, so no shift is
     * needed. Empty title, point or image fields leave those views as they are.
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            convertView = inflater.inflate(R.layout.item_integral_exchange, null);
        }
        IntegralExchangeModel integralExchangeModel = (IntegralExchangeModel) adapter.getItem(position);
        //商品主图
        ImageView ivPic = (ImageView) ViewHolderUtil.get(convertView, R.id.integral_exchange_pic);
        //商品名称
        TextView tvTitle = (TextView) ViewHolderUtil.get(convertView, R.id.integral_exchange_title);
        //积分
        TextView tvScore = (TextView) ViewHolderUtil.get(convertView, R.id.integral_exchange_score);

        ViewGroup.LayoutParams lParams = ivPic.getLayoutParams();
        // The image height is half of the screen width minus 50dp. For example, at 1080px width
        // and density 3: (1080 - 150) / 2 = 465px.
        lParams.height = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 50.0F)) / 2;
        ivPic.setLayoutParams(lParams);

        String imgUrl = integralExchangeModel.getPicUrl();
        if (!StringUtils2.isEmpty(imgUrl)) {
            // Only a non-empty URL is passed to scaleImageUrl with 200 and then loaded with the
            // shared placeholder options.
            imgUrl = ImageUrlUtil.scaleImageUrl(imgUrl, 200);
            ImageLoader.getInstance().displayImage(imgUrl, ivPic, displayImageOptions);
        }
        if (!StringUtils2.isEmpty(integralExchangeModel.getTitle())) {
            tvTitle.setText(integralExchangeModel.getTitle());
        }

        if (!StringUtils2.isEmpty(integralExchangeModel.getExchagePointNum())) {
            // The point count is a string, so "500" shows as "500积分".
            tvScore.setText(integralExchangeModel.getExchagePointNum() + "积分");
        }

        return convertView;
    }


}
