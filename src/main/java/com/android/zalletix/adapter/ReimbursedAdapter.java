package com.android.zalletix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.zalletix.a15585.R;

import com.android.zalletix.model.OrderModel;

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
		bindOrder(actionButton, headerViewPosition);
		String status = getStatusText(orderModel);
		actionButton.setVisibility(status == null ? View.GONE : View.VISIBLE);
		actionButton.setText(status);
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
	 * 退货：1退货中 2退货完成；退款：1申请中 2审核通过 3审核拒绝 4退款完成；其它为null
	 */
	private String getStatusText(OrderModel orderModel) {
		if (dataType == 8) {
			switch (orderModel.getReturnGoodsStatus()) {
				case 1:
					return "退货中";
				case 2:
					return "退货完成";
			}
		} else {
			switch (orderModel.getRefundStatus()) {
				case 1:
					return "申请中";
				case 2:
					return "审核通过";
				case 3:
					return "审核拒绝";
				case 4:
					return "退款完成";
			}
		}
		return null;
	}
}
