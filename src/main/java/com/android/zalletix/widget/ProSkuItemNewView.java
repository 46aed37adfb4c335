/*
 * Shows one SKU property as a title plus a MultiLineRadioGroup of its values. setData fills the
 * group and, when the group has a single child, preselects the first value unless the buy type is
 * 3 and that value is not in a group activity. Checking or unchecking an in-stock value updates
 * the "propId:valueId" and "propName:valueName" strings that the owner reads, and reports 0 or 1
 * to the ISelectSkuListener. A receiver is registered at construction and has to be released with
 * unRegisterBroadCast.
 */
package com.android.zalletix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.ProSkuItemInfoModel;
import com.android.zalletix.model.ProSkuPropsModel;

public class ProSkuItemNewView extends LinearLayout {

    /**
     * Stays -1 until the first check change on an in-stock value, then becomes 0 after a check and
     * 1 after an uncheck.
     */
    private int operationType=-1;


    private String selectSkuIdGroup;
    private String selectSkuNameGroup;
    private String skuCategoryId;
    private String skuCategoryName;
    private Context context;
    /**
     * Must be set before setData, because setData passes it to addModel and it decides the
     * single-value preselection.
     */
    private int operatottpeType;//操作类型  默认是单买 3团购
    /**
     * True only when setData found a single child, buy type 3, and a group-activity flag other
     * than "1"; nothing resets it to false.
     */
    private boolean hasNewSku=false;


    TextView tvSkuCategoryName;
    MultiLineRadioGroup skuRadioGroup;
    private ProSkuItemInfoModel itemInfoModel;
    private ProSkuPropsModel model;

    public ProSkuItemNewView(Context context) {
        this(context, null);
    }

    public ProSkuItemNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProSkuItemNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_sku, this, true);
        tvSkuCategoryName = (TextView) findViewById(R.id.tv_sku_category_name);
        skuRadioGroup = (MultiLineRadioGroup) findViewById(R.id.sku_radio_group);
        initListener();
        registerBroadCast();
    }

    private void initListener() {
        skuRadioGroup.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
            @Override
            public void onItemChecked(MultiLineRadioGroup group, int index, boolean isChecked) {//选中状态改变
                // The index points into the model's values, so setData must have run first; values
                // with no stock are ignored and the listener is not called.
                ProSkuPropsModel.Value selectItemModel = model.getValues()[index];
                if (selectItemModel.getStoreCount() > 0) {
                    if (isChecked) {
                        operationType = 0;
                        // Example: prop id 12 named "Size" and value id 5 named "L" give "12:5"
                        // and "Size:L".
                        selectSkuIdGroup = skuCategoryId + ":" + selectItemModel.getValueId();
                        selectSkuNameGroup = skuCategoryName + ":" + selectItemModel.getName();
                    } else {
                        // After an uncheck both strings are empty; before any selection they are
                        // null.
                        selectSkuIdGroup = "";
                        selectSkuNameGroup = "";
                        operationType = 1;
                    }
                    if (iSelectSkuListener != null) {
                        iSelectSkuListener.selectSkuListener(operationType);
                    }
                }
            }
        });
    }

    public void setData(ProSkuPropsModel model) {
        if (model != null) {
            this.model = model;
            skuCategoryName = model.getPropName();
            tvSkuCategoryName.setText(skuCategoryName);
            skuCategoryId = String.valueOf(model.getPropId());
            skuRadioGroup.addModel(model,operatottpeType);
            skuRadioGroup.setChoiceMode(true);
            // With a single child, the first value is selected without a tap, and the strings are
            // set directly here. In buy type 3 this happens only when the value's group-activity
            // flag is "1"; otherwise nothing is selected and hasNewSku is set.
            if (skuRadioGroup.getChildCount() == 1){
                ProSkuPropsModel.Value selectItemModel = this.model.getValues()[0];
                if(operatottpeType!=3){
                    skuRadioGroup.setItemChecked(0);
                    selectSkuNameGroup =skuCategoryName + ":" + selectItemModel.getName();
                    selectSkuIdGroup = skuCategoryId + ":" + selectItemModel.getValueId();
                }else{
                    if(selectItemModel.getIsGroupActivity().equals("1")){
                        skuRadioGroup.setItemChecked(0);
                        selectSkuNameGroup =skuCategoryName + ":" + selectItemModel.getName();
                        selectSkuIdGroup = skuCategoryId + ":" + selectItemModel.getValueId();
                    }else{
                        hasNewSku = true;
                    }
                }

            }
        }
    }

    /**
     * A groupType of 0 applies setCbenable to the checkbox at index, and any other value applies
     * setCbNormal; index must be within getViewList().
     */
    public void updateGroupItem(int index, int groupType){
        if (groupType == 0){
            skuRadioGroup.setCbenable((CheckBox) skuRadioGroup.getViewList().get(index));
        }else{
            skuRadioGroup.setCbNormal((CheckBox) skuRadioGroup.getViewList().get(index));
        }
    }
    public interface ISelectSkuListener {
        public void selectSkuListener(int operationType);
    }

    public int getOperatottpeType() {
        return operatottpeType;
    }

    public void setOperatottpeType(int operatottpeType) {
        this.operatottpeType = operatottpeType;
    }

    private ISelectSkuListener iSelectSkuListener;

    public void setSelectSkuListener(ISelectSkuListener iSelectSkuListener) {
        this.iSelectSkuListener = iSelectSkuListener;
    }

    public String getSkuCategoryId() {
        return skuCategoryId;
    }

    public String getSkuCategoryName() {
        return skuCategoryName;
    }



    public String getSelectSkuIdGroup() {
        return selectSkuIdGroup;
    }

    public String getSelectSkuNameGroup() {
        return selectSkuNameGroup;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // The matching onReceive is empty, so broadcasts of this action change nothing in this
        // view.
        intentFilter.addAction("PROSKU_CHANGESKUSTATE");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Nulling the field makes a second call a no-op. registerBroadCast runs only from the
     * constructor, so once released the receiver stays off.
     */
    public void unRegisterBroadCast() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Only the value views are removed; the model and the selection strings keep their old values
     * until the next setData.
     */
    public void cleanView() {
        skuRadioGroup.removeAllViews();
    }

    public boolean isHasNewSku() {
        return hasNewSku;
    }
}
