/*
 * Binds saved delivery addresses to list rows in one of two modes chosen by isManager. With 1,
 * each row shows a selection toggle, and a running count drives the host screen's select-all label
 * and delete button. Otherwise each row shows set-default and edit controls. Setting a default
 * calls the server and, on success, moves the default flag from the remembered default row to the
 * tapped row. getDeleteIds turns the selected rows into a comma-separated id list.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.AddressDetailActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.AddressModel;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;

/**
 * 收货地址管理的adapter
 */
public class AddressAdapter extends U1CityAdapter<AddressModel> {
	/** 在intent传递的键值 */
	public static final String SER_KEY = "key_addressInfo";
	/** 不是默认地址 */
	public static final int NODEFAULT = 0;
	/** 是默认地址 */
	public static final int DEFAULT = 1;
	/** 判断是否能够点击设置默认，防止快速多次点击 */
	private boolean isUpdate = false;
	/** 当前默认地址 */
	private int positionNowDefault = 0;
	/**
	 * Host screen, cast from the constructor's context. The views tv_select_all and
	 * btn_selected_delete are looked up on it directly, so the adapter needs a host layout that
	 * contains both.
	 */
	private BaseActivity baseActivity;
	/** 1：地址管理 0：选择地址 */
	private int isManager;
	/** 选中的地址数量 */
	private int selectedNum = 0;

	public AddressAdapter(Context context) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		baseActivity = (BaseActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// The model is read before any view work, and a null model still gets a row view returned,
		// left unbound.
		final AddressModel address = getModels().get(position);
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_address, null);
		} else {
			view = convertView;
		}
		if (address != null) {
			TextView tv_receiver_name = ViewHolderUtil.get(view, R.id.tv_receiver_name);
			TextView tv_receiver_tel = ViewHolderUtil.get(view, R.id.tv_receiver_tel);
			TextView tv_address = ViewHolderUtil.get(view, R.id.tv_receiver_address);
			final RelativeLayout rl_edit = ViewHolderUtil.get(view, R.id.rl_address_edit);
			ImageView iv_edit = ViewHolderUtil.get(view, R.id.iv_address_edit);
			TextView tv_real_name = ViewHolderUtil.get(view, R.id.tv_real_name);
			TextView tv_id_card = ViewHolderUtil.get(view, R.id.tv_id_card);
			final View v_divide = ViewHolderUtil.get(view, R.id.v_divide_line);
			final TextView tv_setDefault = ViewHolderUtil.get(view, R.id.tv_set_default);
			final ImageView iv_selected = ViewHolderUtil.get(view, R.id.iv_selector);
			StringUtils2.setText(tv_receiver_name, address.getReceiverName());
			StringUtils2.setText(tv_address, address.getProvinceName() + " " + address.getCityName() + " "
							+ address.getRegionName() + " " + address.getDetailAdress());
			StringUtils2.setText(tv_receiver_tel, address.getReceiverMobile());
			// positionNowDefault is only refreshed when a default row is bound, so it holds the
			// last default row drawn; the set-default callback uses it to clear the old flag.
			if (address.getIsDefault() == DEFAULT) {
				positionNowDefault = position;
				tv_setDefault.setSelected(true);
			} else {
				tv_setDefault.setSelected(false);
			}
			// The cross-border block shows only when the address is flagged 1 and at least one of
			// real name or card number is non-empty.
			if(address.getIsCrossBorderBusiness()==1){
				if(!StringUtils2.isEmpty(address.getRealName())||!StringUtils2.isEmpty(address.getCardNo())){
					view.findViewById(R.id.rl_crossborder).setVisibility(View.VISIBLE);
					StringUtils2.setText(tv_real_name, address.getRealName());
					StringUtils2.setText(tv_id_card, address.getCardNo());
				}else{
					view.findViewById(R.id.rl_crossborder).setVisibility(View.GONE);
				}
			}else{
				view.findViewById(R.id.rl_crossborder).setVisibility(View.GONE);
			}
			if(address.getIsSelected() == 1){
				iv_selected.setSelected(true);
			}else {
				iv_selected.setSelected(false);
			}
			// Mode 1 hides set-default, edit and the divider and shows only the selection toggle;
			// any other value does the reverse.
			if(isManager == 1){
				tv_setDefault.setVisibility(View.GONE);
				rl_edit.setVisibility(View.GONE);
				v_divide.setVisibility(View.GONE);
				iv_selected.setVisibility(View.VISIBLE);
			}else {
				tv_setDefault.setVisibility(View.VISIBLE);
				rl_edit.setVisibility(View.VISIBLE);
				v_divide.setVisibility(View.VISIBLE);
				iv_selected.setVisibility(View.GONE);
			}
			// 编辑地址
			iv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The edit screen receives this row's model serialized under SER_KEY.
					Intent intent = new Intent(baseActivity, AddressDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(AddressAdapter.SER_KEY, address);
					intent.putExtras(bundle);
					baseActivity.startActivity(intent,false);
				}
			});
			//地址选择状态
			iv_selected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model flag is flipped, not the view, and notifyDataSetChanged redraws
					// the row. With 5 rows all selected, deselecting one drops the count to 4,
					// which equals 5 - 1, so select-all is cleared.
					if(iv_selected.isSelected()){
						getModels().get(position).setIsSelected(0);
						selectedNum --;
						notifyDataSetChanged();
						if(selectedNum == getModels().size() - 1){
							baseActivity.findViewById(R.id.tv_select_all).setSelected(false);
						}
					}else{
						getModels().get(position).setIsSelected(1);
						selectedNum ++;
						notifyDataSetChanged();
						if(selectedNum == getModels().size()){
							baseActivity.findViewById(R.id.tv_select_all).setSelected(true);
						}
					}
					setBtnDeleteState();
				}
			});
			tv_setDefault.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the current default does nothing. isUpdate blocks a second request
					// until the callback clears it, and a tap in the meantime only shows a toast.
					if (getModels().get(position).getIsDefault() != DEFAULT) {
						if (!isUpdate) {
							isUpdate = true;
							EasySupportClient.getInstance().submitDefaultDelivery(
									CustomerSession.getCustomerId(getContext()),
									getModels().get(position).getDeliveryId(), 1,
									new ResponseCallback((BaseActivity) getContext()) {
										@Override
										public void onResult(ApiResponse response) throws Exception {
											// The old default is cleared before positionNowDefault
											// moves, so exactly one row keeps the flag after the
											// redraw.
											getModels().get(positionNowDefault).setIsDefault(String.valueOf(NODEFAULT));
											positionNowDefault = position;
											getModels().get(position).setIsDefault(String.valueOf(DEFAULT));
											notifyDataSetChanged();
											isUpdate = false;
										}

										@Override
										public void onError(int errorCode) {
											// On failure only the lock is released; no flags
											// change.
											isUpdate = false;
										}
									});
						} else {
							ToastUtil.showToast(getContext(), "您点的太快了！");
						}
					}
				}
			});
		}
		return view;
	}

	/**
	 * 设置是否是管理，来展示界面
	 * @param isManager 1：地址管理 0：选择地址
	 */
	public void setIsManager(int isManager){
		this.isManager = isManager;
	}

	/**
	 * 设置全选和取消全选
	 * @param isAllSelected 全选/取消全选
	 */
	public void setAllSelected(int isAllSelected){
		// Values other than 1 or 0 leave flags and count untouched but still refresh the button
		// and the list.
		if(isAllSelected == 1){
			for(int i = 0;i < getModels().size(); i++){
				getModels().get(i).setIsSelected(1);
			}
			// The count is set outright so it matches the flags just written.
			selectedNum = getModels().size();
		}else if (isAllSelected == 0){
			for(int i = 0;i < getModels().size(); i++) {
				getModels().get(i).setIsSelected(0);
			}
			selectedNum = 0;
		}
		setBtnDeleteState();
		notifyDataSetChanged();
	}

	/*
	 *得到删除地址ID
	 */
	public String getDeleteIds(){
		// For selected ids 12 and 34 the loop builds ",12,34", trimmed below to "12,34"; with
		// nothing selected the result is "".
		String deleteId = "";
		for(AddressModel addressInfo: getModels()){
			if(addressInfo.getIsSelected() == 1){
				deleteId +="," + addressInfo.getDeliveryId();
			}
		}
		//去掉第一个"，"
		if(!deleteId.equals("")){
			deleteId = deleteId.substring(1,deleteId.length());
		}
		return deleteId;
	}

	/**
	 * 设置删除按钮的状态,根据选中的地址数量来确定
	 */
	private void setBtnDeleteState(){
		// The delete button is red and enabled while at least one address is selected, and gray
		// and disabled at zero.
		if(selectedNum > 0){
			Button btn_delete = (Button) baseActivity.findViewById(R.id.btn_selected_delete);
			btn_delete.setBackgroundResource(R.drawable.btn_round_red);
			btn_delete.setEnabled(true);
		}else {
			Button btn_delete = (Button) baseActivity.findViewById(R.id.btn_selected_delete);
			btn_delete.setBackgroundResource(R.drawable.btn_round_gray);
			btn_delete.setEnabled(false);
		}
	}
}
