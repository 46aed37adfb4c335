package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.android.zalletix.common.im.IMManager;
import com.android.zalletix.model.MySysmessageInfoModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SystemMsgActivity
  extends RealBaseActivity
  implements View.OnClickListener
{
  private TextView tvIMMsg;
  private TextView tvIMMsgTime;
  private TextView tvMsgTag;
  private TextView tvSysTag;
  private int unReadCommentReplyNum;
  private int unReadSystemMsg;
  private List<MySysmessageInfoModel> easyMessages = new ArrayList<MySysmessageInfoModel>();

  public void initData()
  {
    super.initData();
    if (CustomerSession.customer == null) {
      CustomerSession.loadCustomer(this);
    }
    EasySupportClient.getInstance().getMessageCenter("" + CustomerSession.customer.getCustomerId(), new ResponseCallback(this)
    {
      public void onError(int errorCode) {}
      
      public void onResult(ApiResponse response)
        throws Exception
      {
        CustomerServiceStore.saveShopInfo(response);
        unReadCommentReplyNum = response.getInt("unReadCommentReplyNum");
        unReadSystemMsg = response.getInt("unReadSystemMsg");
        if (unReadCommentReplyNum > 0)
        {
          tvMsgTag.setVisibility(View.VISIBLE);
          tvMsgTag.setText("" + unReadCommentReplyNum);
        }
        else
        {
          tvMsgTag.setVisibility(View.GONE);
        }
        if (unReadSystemMsg > 0)
        {
          tvSysTag.setVisibility(View.VISIBLE);
          tvSysTag.setText("" + unReadSystemMsg);
        }
        else
        {
          tvSysTag.setVisibility(View.GONE);
        }
      }
    });
  }

  public void initView()
  {
    TextView titleTextView = (TextView)findViewById(R.id.tv_title);
    titleTextView.setText("消息中心");
    titleTextView.setTextSize(20.0F);
    ((ImageButton)findViewById(R.id.ibt_back)).setOnClickListener(this);
    findViewById(R.id.rl_contact_guide).setOnClickListener(this);
    findViewById(R.id.rl_contact_comment).setOnClickListener(this);
    findViewById(R.id.rl_contact_system).setOnClickListener(this);
    this.tvIMMsg = ((TextView)findViewById(R.id.tv_im_msg));
    this.tvIMMsgTime = ((TextView)findViewById(R.id.tv_im_msgtime));
    this.tvMsgTag = ((TextView)findViewById(R.id.tv_messge_tag));
    this.tvSysTag = ((TextView)findViewById(R.id.tv_sys_tag));
  }

  public void onClick(View view)
  {
    Intent intent = new Intent();
    switch (view.getId())
    {
    default: 
      return;
    case R.id.ibt_back: 
      finishAnimation();
      return;
    case R.id.rl_contact_guide: 
      MobclickAgent.onEvent(this, "memberIMEvent");
      IMManager.getInstance().openChatFromProduct(this, null);
      return;
    case R.id.rl_contact_comment: 
      MobclickAgent.onEvent(this, "commentIMEvent");
      intent.setClass(this, CommentReplyActivity.class);
      startActivity(intent);
      return;
    case R.id.rl_contact_system: 
    }
    MobclickAgent.onEvent(this, "SystemMsgIMEvent");
    intent.setClass(this, MsgCenterActivity.class);
    startActivity(intent);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState, R.layout.activity_msg_center, R.layout.title_default);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    EasySupportClient.getInstance().cancelRequests(this);
    sendBroadcast(new Intent("ACTION_REFRESH_ME"));
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishAnimation();
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  public void onReceiveBroadCast(Context context, Intent intent)
  {
    super.onReceiveBroadCast(context, intent);
  }

  protected void onResume()
  {
    super.onResume();
    initData();
    setLastDaogouMessage();
    MobclickAgent.onResume(this);
    stopLoading();
  }

  public void setLastDaogouMessage()
  {
    String latestMessage = IMManager.getInstance().getLatestMessage();
    String latestTime = IMManager.getInstance().getLatestTime();
    if (!StringUtils.isEmpty(latestMessage)) {
      this.tvIMMsg.setText(latestMessage);
    }
    if (!StringUtils.isEmpty(latestTime))
    {
      String time = latestTime.substring(11, 16);
      this.tvIMMsgTime.setText(time);
    }
    else if (CustomerSession.isCustomerReady() && !StringUtils2.isEmpty(CustomerSession.customer.getRegisterTime()))
    {
      // no chat message yet: show the registration date instead
      String registerTime = CustomerSession.customer.getRegisterTime();
      if (registerTime.length() > 10)
      {
        this.tvIMMsgTime.setText(registerTime.substring(0, 10));
        return;
      }
      this.tvIMMsgTime.setText(registerTime);
    }
  }
}
