/*
 * Single entry point for OpenIM chat. init keeps the application context as imKit, starts YWAPI
 * and binds the chat customisation. loginWithGuide then fills ContactManager with the customer's
 * id and the guide's nick, and every chat or unread-count call goes through those contacts.
 * Opening a chat logs in first, so callers only need init to have run. logout clears the contacts,
 * the listeners and imKit; after that, login and unread counts do nothing until init runs again.
 */
package com.android.zalletix.common.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.conversation.YWConversation;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.IMMessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 与导购、统一客服聊天(OpenIM)的入口：登录时记下自己和导购的IM帐号，记下发给导购的最后一条消息。
 * 聊天页由IMChatOperationCustomHelper定制
 */
public class IMManager {

	private static IMManager instance;

	/**
	 * Also serves as the initialised flag: it is non-null only between init and logout.
	 */
	private Context imKit;
	private List<PushUnreadListener> pushListeners = new ArrayList<PushUnreadListener>();
	private String latestMessage;
	private String latestTime;

	public static synchronized IMManager getInstance() {
		if (instance == null) {
			instance = new IMManager();
		}
		return instance;
	}

	/**
	 * IM是否已初始化：初始化时的Application Context；未初始化或已退出时为null
	 */
	public Object getImKit() {
		return imKit;
	}

	public void init(Context context) {
		imKit = context.getApplicationContext();
		// This cast needs the application context to be an Application.
		YWAPI.init((Application) imKit, CustomerSession.openImAppKey);
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChatOperationCustomHelper.class);
	}

	/**
	 * 退出登录，清掉联系人和监听；之后要重新init
	 */
	public void logout() {
		ContactManager.getInstance().setContacts(null, null);
		pushListeners.clear();
		imKit = null;
	}

	/**
	 * 以当前顾客登录，聊天对象是他的导购；顾客未加载时不登录。登录后把未读数告诉listener
	 */
	public void loginWithGuide(PushUnreadListener listener) {
		// Returns without touching ContactManager or calling the listener, so contacts from an
		// earlier login stay in place.
		if (imKit == null || !CustomerSession.isCustomerReady()) {
			return;
		}
		// After this both contacts are non-null together. openChatFromProduct relies on that when
		// it checks only the guide before using self.
		ContactManager.getInstance().setContacts(
				new ContactInfo(String.valueOf(CustomerSession.customer.getCustomerId())),
				new ContactInfo(CustomerSession.customer.getGuideModel().getGuiderNick()));
		fetchUnreadCount(listener);
	}

	/**
	 * 未读数变化时通知listener
	 */
	public void addPushListener(PushUnreadListener listener) {
		if (listener != null && !pushListeners.contains(listener)) {
			pushListeners.add(listener);
		}
	}

	public void fetchUnreadCount(PushUnreadListener listener) {
		if (listener != null) {
			// Type 0 selects the guide conversation.
			listener.onUnreadCountChanged(getUnreadCount(0));
		}
	}

	/**
	 * 打开与导购的聊天：从商品详情进入时先把刚看过的商品发给导购；聊天打开后消息都已读
	 *
	 * @param listener 可为null
	 */
	public void openChatFromProduct(Activity activity, PushUnreadListener listener) {
		loginWithGuide(null);
		// The flag is cleared first, so a product visit is recorded only once.
		if (LatestVisitGoodsCache.isFromProduct()) {
			LatestVisitGoodsCache.setFromProduct(false);
			IMMessageModel goods = LatestVisitGoodsCache.getLatestVisitedGoods();
			if (goods != null) {
				// Only the title is recorded as the latest message, stamped with the current time.
				setLatestMessage(goods.getTitle());
			}
		}
		if (ContactManager.getInstance().getGuiderInfo() != null) {
			openChat(activity, ContactManager.getInstance().getGuiderInfo().getUserId());
		}
		addPushListener(listener);
		for (PushUnreadListener pushListener : pushListeners) {
			// Every registered listener, including the one just added, is told there are 0 unread,
			// since the chat is now open.
			pushListener.onUnreadCountChanged(0);
		}
	}

	/**
	 * 打开与统一客服(CustomerServiceStore.getCustomerServiceNick())的聊天
	 */
	public void openCustomerService(Activity activity) {
		loginWithGuide(null);
		// Checks only self. The customer-service nick comes from CustomerServiceStore and is "" if
		// none has been saved.
		if (ContactManager.getInstance().getSelfInfo() != null) {
			openChat(activity, CustomerServiceStore.getCustomerServiceNick());
		}
	}

	/**
	 * 以登录的自己打开与targetUserId的聊天界面
	 */
	private void openChat(Activity activity, String targetUserId) {
		// Builds the chat intent from the IM kit of the logged-in self, so selfInfo must be
		// non-null here.
		activity.startActivity(YWAPI.getIMKitInstance(ContactManager.getInstance().getSelfInfo().getUserId(),
				CustomerSession.openImAppKey).getChattingActivityIntent(targetUserId, CustomerSession.openImTargetAppKey));
	}

	/**
	 * 自己与统一客服或导购的会话的未读数；未初始化或未登录时为0
	 *
	 * @param type 1为统一客服，其它为导购
	 */
	public int getUnreadCount(int type) {
		if (imKit == null || ContactManager.getInstance().getSelfInfo() == null) {
			return 0;
		}
		// For the guide, a non-null selfInfo means guiderInfo is also non-null, because
		// loginWithGuide sets both together.
		String target = type == 1 ? CustomerServiceStore.getCustomerServiceNick() : ContactManager.getInstance().getGuiderInfo().getUserId();
		YWConversation conversation = YWAPI.getIMKitInstance(ContactManager.getInstance().getSelfInfo().getUserId(),
				CustomerSession.openImAppKey).getConversationService().getConversationByUserId(target, CustomerSession.openImTargetAppKey);
		// A conversation that doesn't exist yet counts as 0 unread.
		return conversation == null ? 0 : conversation.getUnreadCount();
	}

	/**
	 * 与导购的最后一条消息，没有时为null
	 */
	public String getLatestMessage() {
		return latestMessage;
	}

	/**
	 * 最后一条消息的时间，格式yyyy-MM-dd HH:mm:ss，没有时为null
	 */
	public String getLatestTime() {
		return latestTime;
	}

	private void setLatestMessage(String message) {
		latestMessage = message;
		// A new SimpleDateFormat is created on each call rather than shared.
		latestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
