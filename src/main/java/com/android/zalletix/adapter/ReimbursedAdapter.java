/*
 * Adapts OrderAdapter's grouped order rows for the return (dataType 8) and refund (dataType 9)
 * lists. The header, centre and footer views of an order all carry that order's OrderModel as
 * their tag and share the caller's click listener, so the listener reads the order from the tag
 * whichever part was tapped. The footer hides the confirm-receipt button and turns the action
 * button into plain coloured status text. That text shows only the return or refund status that
 * matches the list's dataType.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.zalletix.a15585.R;

import com.android.zalletix.model.OrderModel;
import com.android.zalletix.util.OrderStatusHelper;

/**
 * 退货(dataType 8)/退款(dataType 9)订单列表：OrderAdapter的行，每行以OrderModel为tag交给调用者的点击监听；
 * 操作按钮只显示退货/退款状态
 */
public class ReimbursedAdapter extends OrderAdapter {

	private View.OnClickListener actionListener;
	private int dataType;

	public ReimbursedAdapter(Context context, View.OnClickListener actionListener, int dataType) {
		super(context);
		this.actionListener = actionListener;
		this.dataType = dataType;
		// The base adapter also gets the dataType; this class keeps its own copy for
		// getStatusText.
		setDataType(dataType);
	}

	@Override
	public View getHeaderView(int headerViewPosition, View convertView, ViewGroup parent) {
		return bindOrder(super.getHeaderView(headerViewPosition, convertView, parent), headerViewPosition);
	}

	@Override
	public View getCenterItemView(int headerViewPosition, int centerItemPosition, View convertView, ViewGroup parent) {
		return bindOrder(super.getCenterItemView(headerViewPosition, centerItemPosition, convertView, parent), headerViewPosition);
	}

	@Override
	public View getFooterView(int headerViewPosition, View convertView, ViewGroup parent) {
		View view = bindOrder(super.getFooterView(headerViewPosition, convertView, parent), headerViewPosition);
		OrderModel orderModel = getModels().get(headerViewPosition);
		view.findViewById(R.id.order_bill_confirm_receiver_btn).setVisibility(View.GONE);
		Button actionButton = (Button) view.findViewById(R.id.item_order_bill_action_btn);
		// The action button gets the same tag and listener, so tapping it acts like tapping the
		// order.
		bindOrder(actionButton, headerViewPosition);
		String status = getStatusText(orderModel);
		// With no status text the button is gone, and setText(null) below leaves it empty.
		actionButton.setVisibility(status == null ? View.GONE : View.VISIBLE);
		actionButton.setText(status);
		// Colour 0 is fully transparent, so the button reads as plain text.
		actionButton.setBackgroundColor(0);
		actionButton.setTextColor(0xfff25d56);
		actionButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		return view;
	}

	private View bindOrder(View view, int headerViewPosition) {
		view.setTag(getModels().get(headerViewPosition));
		view.setOnClickListener(actionListener);
		return view;
	}

	/**
	 * 退货/退款状态（OrderStatusHelper 的文字去掉“退货状态：”“退款状态：”）；没有时为null
	 */
	private String getStatusText(OrderModel orderModel) {
		String text = dataType == 8 ? OrderStatusHelper.getReturnGoodsStatusText(orderModel.getReturnGoodsStatus())
				: OrderStatusHelper.getRefundStatusText(orderModel.getRefundStatus());
		// For text of the form "X：Y" this returns Y, the part after the full-width colon. Without
		// a colon, indexOf gives -1, so the start index is 0 and the whole text is kept.
		return text.length() == 0 ? null : text.substring(text.indexOf('：') + 1);
	}
}
