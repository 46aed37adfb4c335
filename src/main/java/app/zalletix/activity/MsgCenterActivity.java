/*
 * Shows the customer's system messages of the income, system and trade kinds as a paged
 * pull-to-refresh list, 20 per page. The list reloads from the top when a "REFRESH_MSG_LIST"
 * broadcast arrives and after a clear-all succeeds. The clear button opens a confirm dialog, and
 * its delete request reports back through callBack, which reloads or shows a failure toast.
 * onGetView fills each row and attaches the shared onClick listener, which opens the evaluation
 * screen or the message detail screen depending on the message type. Leaving the screen and
 * tapping a message both send an "ACTION_REFRESH_ME" broadcast.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.android.zalletix.model.MySysmessageInfoModel;
import com.android.zalletix.widget.ModifyConfirmDialog;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息页
 */
public class MsgCenterActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{

    /**
     * Holds only the last page parsed; each response replaces it.
     */
    private List<MySysmessageInfoModel> easyMessages = new ArrayList<>();
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate; any broadcast with this action reaches onReceiveBroadCast,
        // which reloads the list.
        setIntentFilter(new IntentFilter("REFRESH_MSG_LIST"));
        super.onCreate(savedInstanceState, R.layout.activity_system_msg, R.layout.title_default);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context,intent);
        // Reloads with the pull-down flag set, the same as a manual refresh.
        getData(true);
    }

    /**初始化*/
    @Override
    public void initView() {
        super.initView();
        // 标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("系统消息");
        title.setTextSize(20);
        ImageButton back = (ImageButton) findViewById(R.id.ibt_back);
        back.setOnClickListener(this);
        TextView clear = (TextView) findViewById(R.id.tv_rightBtn);
        clear.setOnClickListener(this);
        clear.setVisibility(View.VISIBLE);
        clear.setText("清空");
        initAdapter();
    }

    /**友盟*/
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EasySupportClient.getInstance().cancelRequests(this);
        // Sent as the screen closes, so receivers of this action learn that messages may have been
        // read or cleared.
        sendBroadcast(new Intent("ACTION_REFRESH_ME"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        // 初始化customer
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn: // 清空
                // The dialog opens only when the list has rows, so tapping clear on an empty list
                // does nothing.
                if(adapter.getCount()>0){
                    final ModifyConfirmDialog dialog = new ModifyConfirmDialog(MsgCenterActivity.this);
                    dialog.setCustomTitle("确定清空所有系统消息？");
                    // The labels are crossed against the listener names: the "confirm" button
                    // reads "取消" and only closes the dialog, while the "keep" button reads "确认"
                    // and runs the delete.
                    dialog.setConfirmText("取消");
                    dialog.setKeepText("确认");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setKeepListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the session is not ready, the dialog closes without sending a
                            // request.
                            if (CustomerSession.isCustomerReady()) {
                                MobclickAgent.onEvent(MsgCenterActivity.this, "memberMessageClearEvent");// 统计页面
                                // The outcome is handled by callBack, which reloads the list on
                                // success.
                                EasySupportClient.getInstance().deleteCustomerMessage("" + CustomerSession.customer.getCustomerId(), 0, callBack);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**手机返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAnimation();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**网络请求*/
    @Override
    protected void onDataPrepare(final boolean isDrawDown) {

        // Asks for page indexPage, 20 per page, with the three message kinds passed as one
        // comma-separated string.
        EasySupportClient.getInstance().getCustomerMessageList("" + CustomerSession.customer.getCustomerId(), "" + CustomerSession.customer.getGuideModel().getBusinessId()
                , "income,system,trade", indexPage, 20, new ResponseCallback(MsgCenterActivity.this) {
                    @Override
                    public void onResult(ApiResponse response) throws Exception {
                        JsonArrayParser jsonArrayParser = new JsonArrayParser<MySysmessageInfoModel>();
                        easyMessages = jsonArrayParser.parseList(response.getString("easyMessages"), MySysmessageInfoModel.class);
                        total = response.getInt("total");
                        // On an empty page the footer's empty-state text is replaced with a
                        // no-messages notice before the rows are handed over.
                        if(easyMessages.size() == 0){
                            TextView tv = (TextView)getFooterLl().findViewById(R.id.none_data_tv);
                            tv.setText("暂时没有系统消息");
                        }
                        // Passes the parsed rows, the server total and the pull direction to the
                        // base class.
                        executeOnLoadDataSuccess(easyMessages,total,isDrawDown);
                    }

                    @Override
                    public void onError(int errorType) {
                        ToastUtil.showError(MsgCenterActivity.this);
                        // Swaps in a blank footer so the empty-state text is not shown after a
                        // failed load.
                        setFooter(new View(MsgCenterActivity.this));
                        executeOnLoadFinish();
                    }
                });
    }

    /**清空所有系统消息回调*/
    private ApiCallback callBack = new ApiCallback(this){
        @Override
        public void onSuccess(JSONObject jsonObject) {
            // A response can arrive normally yet report failure, so isSuccess decides between
            // reloading and the failure toast.
            ApiResponse response = new ApiResponse(jsonObject);
            if (response.isSuccess()) {
                ToastUtil.showToast(MsgCenterActivity.this, "清空成功");
                // Marks the next load as a first load before reloading from the top, since every
                // row has been deleted.
                setFirstLoading(true);
                getData(true);
            } else {
                ToastUtil.showToast(MsgCenterActivity.this, "清空失败");
            }
        }

        @Override
        public void onFailure(VolleyError volleyError) {
            // A network failure shows the generic error, and the list keeps its current rows.
            ToastUtil.showError(MsgCenterActivity.this);
        }
    };

    /**view的布局*/
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        final MySysmessageInfoModel userMessage;
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.list_mymessage, null);
        }
        userMessage = (MySysmessageInfoModel) adapter.getItem(position);
        ImageView msgtag = (ImageView) ViewHolderUtil.get(convertView, R.id.imageMsgTag);
        ImageView msgpic = (ImageView) ViewHolderUtil.get(convertView, R.id.imageMsgPic);
        LinearLayout llyt_message = (LinearLayout) ViewHolderUtil.get(convertView, R.id.llyt_message);
        // The row's model is stored as the tag so the one shared onClick listener can tell which
        // message was tapped.
        llyt_message.setTag(userMessage);
        llyt_message.setOnClickListener(onClick);
        TextView text_title = (TextView) ViewHolderUtil.get(convertView, R.id.textTitle);
        TextView text_date = (TextView) ViewHolderUtil.get(convertView, R.id.textDate);
        // Type "1" gets a fixed title in place of the server title; types "1" and "4" also get the
        // evaluate icon below.
        if (userMessage.getType().equals("1")) { // 商家回复消息
            text_title.setText("商家回复了您的反馈");
        } else {
            text_title.setText(userMessage.getTitle());
        }
        text_date.setText(userMessage.getCreated());
        if (userMessage.getType().equals("4") || userMessage.getType().equals("1")) {
            msgpic.setImageResource(R.drawable.ic_evaluate);
        } else {
            msgpic.setImageResource(R.drawable.ic_news);
        }
        // The unread marker is hidden only when readed equals 1; any other value shows it.
        if (userMessage.getReaded() == 1) {
            msgtag.setVisibility(View.GONE);
        } else {
            msgtag.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * view的点击事件
     */
    private android.view.View.OnClickListener onClick = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the model that onGetView stored as the row's tag.
            MySysmessageInfoModel userMessage = (MySysmessageInfoModel) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("mySysmessageInfo", userMessage);
            // The message id is sent as a string extra alongside the full model.
            intent.putExtra("messageId", "" + userMessage.getMessageId());
            if (userMessage.getType().equals("4")) { // 评价
                intent.setClass(MsgCenterActivity.this, EvaluatsCenterActivity.class);
            } else { // 其他
                intent.setClass(MsgCenterActivity.this, MyMsgDetailActivity.class);
            }
            // Uses the base class's two-argument startActivity overload.
            startActivity(intent, false);
            // Reuses the same Intent, with its extras, as an "ACTION_REFRESH_ME" broadcast after
            // the target screen is started.
            intent.setAction("ACTION_REFRESH_ME");
            sendBroadcast(intent);
        }
    };

}
