/*
 * Shows one system message, fetched by the "messageId" extra, as its title, creation time and
 * content; parse failures and request errors leave the page blank.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.model.MySysmessageInfoModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;

/**
 * 系统消息详情：按 messageId 取消息，显示标题、时间和内容
 */
public class MyMsgDetailActivity extends RealBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_msg_detail, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("消息详情");
		findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// The message centre passes the id as a String, a push notification as an int.
		String messageId = getIntent().getStringExtra("messageId");
		if (messageId == null) {
			// If the extra is absent under both types, getIntExtra's default makes the id "0".
			messageId = "" + getIntent().getIntExtra("messageId", 0);
		}
		EasySupportClient.getInstance().getCustomerMessageDetail(messageId, new ResponseCallback(this) {
			@Override
			public void onResult(ApiResponse response) {
				MySysmessageInfoModel message = new JsonArrayParser<MySysmessageInfoModel>()
						.parseObject(response.getResult(), MySysmessageInfoModel.class);
				// If the result does not parse into a message, the labels stay as the layout left
				// them.
				if (message != null) {
					((TextView) findViewById(R.id.msg_detail_title_tv)).setText(message.getTitle());
					((TextView) findViewById(R.id.msg_detail_time_tv)).setText(message.getCreated());
					((TextView) findViewById(R.id.msg_detail_content_tv)).setText(message.getContent());
				}
			}

			// Request errors are ignored, so the screen keeps only its title.
			@Override
			public void onError(int errorCode) {
			}
		});
	}
}
