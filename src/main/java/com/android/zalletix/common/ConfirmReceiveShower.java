/*
 * Shows a confirm-receipt dialog for one order and reports the chosen order's tid to an
 * OnConfirmListener. One AlertDialog is created per instance and reused on each showConfirm call.
 * The order's tid travels from showConfirm to onClick as the positive button's tag.
 */
package com.android.zalletix.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.zalletix.a15585.R;

import com.android.zalletix.model.OrderModel;

/**
 * @Description:TODO(订单确认收货)
 */
public class ConfirmReceiveShower implements View.OnClickListener {

	private AlertDialog dialog;
	private OnConfirmListener confirmListener;
	
	public void setConfirmListener(OnConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public ConfirmReceiveShower(Context context){
		// The dialog is built once here and reused, so each showConfirm call shows this same
		// dialog again.
		dialog = new AlertDialog.Builder(context).create();
	}
	
	public void showConfirm(OrderModel orderModel){
		if(orderModel == null)
			return;
		dialog.show();
		// The custom layout is set on the window after show(), and the buttons are then looked up
		// in that window.
		dialog.getWindow().setContentView(R.layout.dialog_confirm_receive);
		Button positiveButton = (Button)dialog.getWindow().findViewById(R.id.positive_btn);
		// The tag carries the order's tid to onClick, which casts it back to a String.
		positiveButton.setTag(orderModel.getTid());
		positiveButton.setOnClickListener(this);
		
		Button negativeButton = (Button)dialog.getWindow().findViewById(R.id.negative_btn);
		negativeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Either button closes the dialog. Only the positive button calls the listener, and only
		// if a listener is set.
		dialog.dismiss();
		
		if(v.getId() == R.id.positive_btn && confirmListener != null){
			confirmListener.onConfirm((String) v.getTag());
		}
	}

	public interface OnConfirmListener{
		void onConfirm(String tid);
	}
}
