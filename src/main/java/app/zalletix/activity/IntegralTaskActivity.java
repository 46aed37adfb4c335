/*
 * Shows the customer's point-earning tasks, reorders them for display and lets each row open the
 * screen that completes its task. onDataPrepare requests the list for the logged-in customer, and
 * standardCallback parses the reply, splits the tasks into pending, completed and type 3/4 groups,
 * and hands the combined list to executeOnLoadDataSuccess. onGetView then binds each row and wires
 * its button and row taps by task type. downLoadPointNum is written by the callback and read by
 * share(), so the share message uses the last loaded value, or 0 before any load. Sign-in and
 * task-refresh broadcasts trigger getData(true) to reload the list.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.IntegralTaskListModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分任务
 */
public class IntegralTaskActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    /**
     * Holds the flag from the latest onDataPrepare so the asynchronous callback can pass it on to
     * executeOnLoadDataSuccess.
     */
    private boolean isDrawDown = true;
    /**
     * Points for an invited download, copied from the last response and quoted in the share
     * message; 0 until a response sets it.
     */
    private int downLoadPointNum;
    /**
     * One options object shared by every row icon: the loading drawable as placeholder, with no
     * image scaling.
     */
    private DisplayImageOptions displayImageOptions = ImageOptionsFactory.buildOptionsWithScale(R.drawable.list_loading_goods2, ImageScaleType.NONE);
    /**
     * Created during field initialisation, so it already exists when onCreate calls initWeibo.
     */
    private ShareHelper shareUtil = new ShareHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The share helper gets the saved state before the base onCreate receives the content and
        // title layouts.
        shareUtil.initWeibo(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_integral_task, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // These two action strings must match the checks in onReceiveBroadCast; both lead to a
        // reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SIGNINSUCCESS_REFRESH");
        filter.addAction("ACTION_REFRESH_INTEGRAL_TASK");
        setIntentFilter(filter);

        initTopBar();
        initAdapter();
        // Pull gestures are off, so the list reloads on broadcasts rather than when the user drags
        // it.
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
        // An empty TextView is set as the list footer.
        setFooter(new TextView(this));
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Stored before the request is sent so the callback can reuse it when the reply arrives.
        this.isDrawDown = isDrawDown;
        // If no customer is ready, no request is made and the list keeps its current content.
        if (CustomerSession.isCustomerReady()) {
            EasySupportClient.getInstance().getPointNumTaskList("" + CustomerSession.customer.getCustomerId(), standardCallback);
        }
    }

    private void initTopBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("积分任务");
        tv_title.setTextSize(20);
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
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

    /**
     * Turns the task-list reply into rows: it parses one IntegralTaskListModel, keeps its download
     * point count and reorders the tasks. If parsing gives null or the task list is null, nothing
     * is passed to the base loader.
     */
    ResponseCallback standardCallback = new ResponseCallback(this) {

        @Override
        public void onResult(ApiResponse response) {
            JsonArrayParser<IntegralTaskListModel> parser = new JsonArrayParser<IntegralTaskListModel>();
            IntegralTaskListModel rModels = parser.parseObject(response.getResult(), IntegralTaskListModel.class);
            if (rModels != null) {
                // A number joined to "" never gives an empty string, so this branch always runs.
                if (!StringUtils2.isEmpty("" + rModels.getDownLoadPointNum())) {
                    downLoadPointNum = rModels.getDownLoadPointNum();
                }
                if (rModels.getPointNumTaskList() != null) {
                    List<IntegralTaskListModel.PointNumTask> rmodels = new ArrayList<IntegralTaskListModel.PointNumTask>();
                    List<IntegralTaskListModel.PointNumTask> bootomModels = new ArrayList<IntegralTaskListModel.PointNumTask>();
                    List<IntegralTaskListModel.PointNumTask> topModels = new ArrayList<IntegralTaskListModel.PointNumTask>();
                    List<IntegralTaskListModel.PointNumTask> completedTasks = new ArrayList<IntegralTaskListModel.PointNumTask>();
                    // Types 3 and 4 go to the bottom group, and other tasks go to completed when
                    // isCompleted is 1, else to pending. Example: [A type 0 done, B type 3, C type
                    // 1 pending, D type 4] ends as C, A, B, D.
                    int size = rModels.getPointNumTaskList().size();
                    for (int i = 0; i < size; i++) {
                        if (rModels.getPointNumTaskList().get(i).getTaskType() == 3) {
                            bootomModels.add(rModels.getPointNumTaskList().get(i));
                        } else if (rModels.getPointNumTaskList().get(i).getTaskType() == 4) {
                            bootomModels.add(rModels.getPointNumTaskList().get(i));
                        } else {
                            if (rModels.getPointNumTaskList().get(i).getIsCompleted() == 1) {
                                completedTasks.add(rModels.getPointNumTaskList().get(i));
                            } else {
                                topModels.add(rModels.getPointNumTaskList().get(i));
                            }
                        }
                    }
                    // Completed tasks follow the pending ones inside the top block, and each group
                    // keeps the order the server sent.
                    if (!ArrayUtils.isEmpty(completedTasks)) {
                        topModels.addAll(completedTasks);
                    }
                    rmodels.addAll(topModels);
                    rmodels.addAll(bootomModels);
                    // The reordered list, the total from the response and the stored isDrawDown go
                    // to the base class in one call.
                    executeOnLoadDataSuccess(rmodels, response.getTotal(), isDrawDown);
                }
            }
        }

        @Override
        public void onError(int error) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
            ToastUtil.showError(IntegralTaskActivity.this);
        }
    };


    /**
     * Binds one task row on a possibly recycled view. Its title, subtitle, icon, divider, arrow
     * and button state all come from the task at this position. Visibility is set in both branches
     * of each check so a recycled row does not keep another task's layout.
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent when there is no view to reuse.
            convertView = LayoutInflater.from(this).inflate(R.layout.item_integral_task_list, null);
        }
        final IntegralTaskListModel.PointNumTask rModel = (IntegralTaskListModel.PointNumTask) adapter.getModels().get(position);
        TextView title = (TextView) ViewHolderUtil.get(convertView, R.id.title);
        TextView subtitle = (TextView) ViewHolderUtil.get(convertView, R.id.subtitle);
        ImageView icon = (ImageView) ViewHolderUtil.get(convertView, R.id.icon);
        TextView get_integral_btn = (TextView) ViewHolderUtil.get(convertView, R.id.get_integral_btn);
        TextView line = (TextView) ViewHolderUtil.get(convertView, R.id.line);
        ImageView arrow_right = (ImageView) ViewHolderUtil.get(convertView, R.id.arrow_right);
        LinearLayout root_view = (LinearLayout) ViewHolderUtil.get(convertView, R.id.root_view);
        if (!StringUtils2.isEmpty(rModel.getTitle())) {
            title.setText(rModel.getTitle());
        }
        // The points are highlighted only for pending tasks that are not type 3 or 4 and have a
        // subtitle.
        if (!StringUtils2.isEmpty(rModel.getSubTitle()) && !StringUtils2.isEmpty("" + rModel.getSendPointNum()) && rModel.getTaskType() != 3 && rModel.getTaskType() != 4 && rModel.getIsCompleted() != 1) {
            String subStr = "" + rModel.getSendPointNum();
            String subStr1 = rModel.getSubTitle();
            // Splits at the first occurrence of the point number, with a limit of 2. Example: 10
            // points and the subtitle "get 10 points" give "get " and " points", shown as "get +10
            // points" with "+10" in orange. Without a match the plain subtitle is shown.
            String[] substr = subStr1.split(subStr, 2);
            if (substr.length > 1) {
                subtitle.setText(Html.fromHtml(substr[0] + "<font color='" + "#fe8900" + "'>" + "+" + subStr + "</font>" + substr[1]));
            } else {
                subtitle.setText(subStr1);
            }

        } else {
            subtitle.setText(rModel.getSubTitle());
        }

        // Without a URL no image is loaded, so the recycled ImageView keeps its previous content.
        if (!StringUtils2.isEmpty(rModel.getPicUrl())) {
            ImageLoader.getInstance().displayImage(rModel.getPicUrl(), icon, displayImageOptions);
        }
        // The divider line shows only for type 3 rows.
        if (!StringUtils2.isEmpty("" + rModel.getTaskType()) && rModel.getTaskType() == 3) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        // Types 3 and 4 show the arrow instead of the button, and their taps are handled by the
        // row listener below.
        if (!StringUtils2.isEmpty("" + rModel.getTaskType()) && (rModel.getTaskType() == 3 || rModel.getTaskType() == 4)) {
            arrow_right.setVisibility(View.VISIBLE);
            get_integral_btn.setVisibility(View.GONE);
        } else {
            arrow_right.setVisibility(View.GONE);
            get_integral_btn.setVisibility(View.VISIBLE);
        }
        // isCompleted 1 disables the button with the completed label, and 0 enables it with the
        // earn label; any other value leaves the button as the recycled view had it.
        if (!StringUtils2.isEmpty("" + rModel.getIsCompleted()) && rModel.getIsCompleted() == 1) {
            get_integral_btn.setText("已完成");
            get_integral_btn.setBackgroundResource(R.drawable.bg_border_ffffff);
            get_integral_btn.setTextColor(getResources().getColor(R.color.dark_text_color));
            get_integral_btn.setEnabled(false);
        } else if (!StringUtils2.isEmpty("" + rModel.getIsCompleted()) && rModel.getIsCompleted() == 0) {
            get_integral_btn.setBackgroundResource(R.drawable.bg_frame_main_color);
            get_integral_btn.setText("赚积分");
            get_integral_btn.setTextColor(getResources().getColor(R.color.main_color));
            get_integral_btn.setEnabled(true);
        }
        // A fresh listener is attached on every bind and captures this row's model. Type 0 opens
        // sign-in, 1 opens the profile screen, 2 starts sharing, and other types do nothing.
        get_integral_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (rModel.getTaskType()) {
                    case 0:
                        startActivity(new Intent(IntegralTaskActivity.this, SignInActivity.class), false);
                        break;
                    case 1:
                        startActivity(new Intent(IntegralTaskActivity.this, MyInfoActivity.class), false);
                        break;
                    case 2:
                        share();
                        break;
                    default:
                        break;
                }
            }
        });
        // Row taps act only for type 3, which opens the main screen, and type 4, which opens the
        // evaluation centre.
        root_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils2.isEmpty("" + rModel.getTaskType())) {
                    if (rModel.getTaskType() == 3) {
                        //跳转到首页，商品界面
                        Intent intent = new Intent();
                        intent.setClass(IntegralTaskActivity.this, MainActivity.class);
                        startActivity(intent,false);
                        // Sent right after starting MainActivity so that a receiver for this
                        // action can move to the goods page.
                        Intent intentBuy = new Intent();  
                        intentBuy.setAction("ACTION_TO_GOODS_FRAGMENT");  
                        sendBroadcast(intentBuy);  
                    } else if (rModel.getTaskType() == 4) {
                        //跳转到评论界面
                        Intent intent = new Intent(); 
                        intent.setClass(IntegralTaskActivity.this, EvaluatsCenterActivity.class);
                        startActivity(intent,false);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * 分享
     */
    private void share() {
        String imageurl = CustomerSession.getShopLogo();
        // If the customer or its guide model is missing, loadCustomer is called before their
        // fields are read below.
        if (CustomerSession.customer == null || CustomerSession.customer.getGuideModel() == null) {
            CustomerSession.loadCustomer(this);
        }
        String tittle = "重要的事只说一遍！“" + CustomerSession.customer.getGuideModel().getBusinessName() + "”会员身份限量领取啦！";
        // Builds the invite link from the H5 base URL, a share flag and the current customer id.
        String targeturl = CustomerSession.getH5Url() + "/downShare?share=1&easyAgentId=" + CustomerSession.customer.getCustomerId();
        String descStr = "领特殊身份，享会员特权，还能召唤暖暖的专属导购哦！";
        String mark = "扫码限量领取会员身份";
        U1CityShareModel model = new U1CityShareModel();
        model.setTitle(tittle);
        model.setSummary(descStr);
        model.setImageurl(imageurl);

        model.setTargeturl(targeturl);
        model.setRemark(mark);

        // Quotes downLoadPointNum from the most recent task-list response.
        String msgStr = "成功邀请好友并下载即可获得 " + downLoadPointNum + " 积分哦~";
        this.shareUtil.share(model, msgStr, 1, false);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Only the two actions registered in initView reload the list, and the reload passes true
        // as the draw-down flag.
        final String action = intent.getAction();
        if (action.equals("ACTION_SIGNINSUCCESS_REFRESH") || action.equals("ACTION_REFRESH_INTEGRAL_TASK")) {
            getData(true);
        }
    }
}
