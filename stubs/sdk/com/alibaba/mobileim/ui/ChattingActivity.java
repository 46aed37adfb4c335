// Stand-in for the Alibaba IM SDK's chat screen: the conversation of the account EXTRA_USER_ID
// with EXTRA_TARGET_USER_ID, its views built in code. The chat-page customisation bound with
// AdviceBinder to PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT is made with that Pointcut (the
// default one, which changes nothing, when none is bound) and gives the reply bar's items and what
// a tap on one does, the views of custom and location messages and what a tap on one does, and the
// text sent when the chat opens. Showing the messages reads them. There is no input box.
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

/** Chat screen. */
public class ChattingActivity extends FragmentActivity {
	public static final String EXTRA_TARGET_USER_ID = "com.alibaba.mobileim.stub.TARGET_USER_ID";
	public static final String EXTRA_USER_ID = "com.alibaba.mobileim.stub.USER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
		}
	}

	/** The chat page the customisation's hooks are given. */
	public static class ChattingFragment extends Fragment {
		private IMChattingPageOperateion operation;
		private YWConversation conversation;
		private LinearLayout messageList;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			String target = getActivity().getIntent().getStringExtra(EXTRA_TARGET_USER_ID);
			conversation = YWAPI.getIMKitInstance(getActivity().getIntent().getStringExtra(EXTRA_USER_ID), null).conversationWith(target);
			operation = makeOperation(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);

			LinearLayout page = new LinearLayout(getActivity());
			page.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(getActivity());
			title.setText(target);
			page.addView(title);
			ScrollView scroll = new ScrollView(getActivity());
			messageList = new LinearLayout(getActivity());
			messageList.setOrientation(LinearLayout.VERTICAL);
			scroll.addView(messageList);
			page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			LinearLayout replyBar = new LinearLayout(getActivity());
			// Only the bound extra items are shown; the fast-reply and record buttons that
			// getFastReplyResId and getRecordResId describe in the SDK's reply bar never appear
			// here.
			for (final ReplyBarItem item : operation.getReplybarItems(this, conversation)) {
				TextView button = new TextView(getActivity());
				button.setText(item.getItemLabel());
				button.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemImageRes(), 0, 0);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						operation.onReplyBarItemClick(ChattingFragment.this, item, conversation);
					}
				});
				replyBar.addView(button);
			}
			page.addView(replyBar);

			conversation.setListener(new Runnable() {
				@Override
				public void run() {
					showMessages();
				}
			});
			showMessages();
			String text = operation.messageToSendWhenOpenChatting(this, conversation);
			if (text != null) {
				conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120, null);
			}
			return page;
		}

		@Override
		public void onDestroyView() {
			conversation.setListener(null);
			super.onDestroyView();
		}

		private static IMChattingPageOperateion makeOperation(PointCutEnum pointcut) {
			Class<?> bound = AdviceBinder.getAdvice(pointcut);
			if (bound == null) {
				return new IMChattingPageOperateion(pointcut);
			}
			try {
				return (IMChattingPageOperateion) bound.getConstructor(Pointcut.class).newInstance(pointcut);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		private void showMessages() {
			messageList.removeAllViews();
			for (final YWMessage message : conversation.readMessages()) {
				View view = null;
				if (message.getMessageBody() instanceof YWCustomMessageBody) {
					view = operation.getCustomMessageView(this, message);
				} else if (message.getMessageBody() instanceof YWGeoMessageBody) {
					view = operation.getCustomGeoMessageView(this, message);
				}
				if (view == null) {
					TextView text = new TextView(getActivity());
					text.setText(message.getAuthorUserId() + ": " + (message.getMessageBody() instanceof YWGeoMessageBody
							? ((YWGeoMessageBody) message.getMessageBody()).getAddress() : message.getMessageBody().getContent()));
					view = text;
				}
				// Only a tap is wired; a long press never reaches onMessageLongClick,
				// onCustomMessageLongClick or onGeoMessageLongClick, which the SDK's chat page
				// calls for long presses.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tap(message);
					}
				});
				messageList.addView(view);
			}
		}

		private void tap(YWMessage message) {
			if (message.getMessageBody() instanceof YWCustomMessageBody) {
				operation.onCustomMessageClick(this, message);
			} else if (message.getMessageBody() instanceof YWGeoMessageBody) {
				operation.onGeoMessageClick(this, message);
			} else {
				operation.onMessageClick(this, message);
			}
		}
	}
}
