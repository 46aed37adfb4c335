/*
 * Shows one SKU property as a title and a grid of its values, with at most one value selected at a
 * time. setSkuItemData feeds the adapter, and onGetView draws each cell from its stock and
 * selectIndex. Tapping an in-stock cell selects it and tapping it again clears it. Each change
 * updates the "propId:valueId" and "propName:valueName" strings, then calls the ISelectSkuListener
 * with 0 for select or 1 for clear, plus the tapped value. Cells are restyled when the adapter is
 * notified, as the "PROSKU_CHANGESKUSTATE" receiver does.
 */
package com.android.zalletix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.ProSkuPropsModel;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.widget.ExactlyGridView;

import java.util.Arrays;

/**
 * 单个规格类型
 */
public class ProSkuItemView extends LinearLayout implements U1CityAdapter.OnGetViewListener{
    /**
     * Grid position of the selected value, or -1 when none is selected; it is the only selection
     * state that onGetView reads.
     */
    private int selectIndex = -1;
    /**
     * Stays -1 until the first click on an in-stock cell, then becomes 0 after a select and 1
     * after a clear.
     */
    private int operationType=-1;

    private U1CityAdapter<ProSkuPropsModel.Value> adapter;
    private String selectSkuIdGroup;
    private String selectSkuNameGroup;
    private String skuCategoryId;
    private String skuCategoryName;
    private Context context;

    public ProSkuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ProSkuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ProSkuItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // The adapter is created before initView, because initView attaches it to the grid and
        // setListener registers this view as its cell builder.
        adapter = new U1CityAdapter<ProSkuPropsModel.Value>();
        initView();
        setListener();
        registerBroadCast();
    }


    private TextView tvSkuCategoryName;
    private ExactlyGridView gvProSku;

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_prosku, this, true);
        tvSkuCategoryName = (TextView) findViewById(R.id.tv_skucategoryname);
        gvProSku = (ExactlyGridView) findViewById(R.id.gv_prosku);
        gvProSku.setAdapter(adapter);
    }

    private void setListener() {
        adapter.setOnGetViewListener(this);
        gvProSku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells with no stock ignore taps, so the selection stays as it was and the
                // listener is not called.
                ProSkuPropsModel.Value selectItemModel = (ProSkuPropsModel.Value) adapter.getItem(position);
                if(selectItemModel.getStoreCount()>0){
                    // Tapping the selected cell again clears it, and tapping another cell moves
                    // the selection there. Example: with cells 0 and 2 in stock, tapping 2 gives
                    // selectIndex 2 and operationType 0; tapping 2 again gives -1 and 1.
                    if (selectIndex == position) {
                        selectSkuIdGroup = "";
                        selectSkuNameGroup = "";
                        selectIndex = -1;
                        operationType = 1;
                    } else {
                        operationType = 0;
                        selectIndex = position;
                        selectSkuIdGroup = skuCategoryId + ":" + selectItemModel.getValueId();
                        selectSkuNameGroup = skuCategoryName + ":" + selectItemModel.getName();
                    }
                    // This handler doesn't notify the adapter itself; cells are restyled when the
                    // adapter is notified, as the broadcast receiver does.
                    if (iSelectSkuListener != null) {
                        iSelectSkuListener.selectSkuListener(operationType,selectItemModel);
                    }
                }
            }
        });
    }


    /**
     * addData appends values, so calling this twice with data shows duplicate cells.
     */
    public void setSkuItemData(ProSkuPropsModel model) {
        if (model != null) {
            skuCategoryName = model.getPropName();
            tvSkuCategoryName.setText(skuCategoryName);
            skuCategoryId = String.valueOf(model.getPropId());
            adapter.addData(Arrays.asList(model.getValues()));


            // getCount counts every value added so far, not only the values from this call. When
            // there is exactly one, it is preselected and the grid is redrawn so that cell shows
            // as selected.
            if(adapter.getCount()==1){
                selectIndex=0;
                ProSkuPropsModel.Value selectItemModel = (ProSkuPropsModel.Value) adapter.getItem(0);
                selectSkuNameGroup =skuCategoryName + ":" + selectItemModel.getName();
                selectSkuIdGroup = skuCategoryId + ":" + selectItemModel.getValueId();
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated for every position and convertView is not reused, so styles from
        // an earlier cell can't carry over.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_proskugridview, null);
        ProSkuPropsModel.Value itemModel = (ProSkuPropsModel.Value) adapter.getItem(position);
        TextView tvSkuname = (TextView) rootView.findViewById(R.id.tv_skuitemname);
        tvSkuname.setText(itemModel.getName());

        // Stock is checked before selection, so a preselected value with no stock still draws in
        // the no-stock style.
        if(itemModel.getStoreCount()<=0){
            setNoStockSkuItemStyle(tvSkuname);
        }else{
            // An in-stock cell that isn't selected keeps the default style from its layout.
            if (selectIndex == position) {
                setSelectSkuItemStyle(tvSkuname);
            }
        }
        return rootView;
    }

    private void setSelectSkuItemStyle(TextView tvSkuName) {
        tvSkuName.setBackgroundResource(R.drawable.bg_textview_corners_orangebg);
        tvSkuName.setTextColor(Color.WHITE);
    }
    private void setNoStockSkuItemStyle(TextView tvSkuName) {
        tvSkuName.setBackgroundResource(R.drawable.bg_textview_corners_whitebg_grayboder);
        tvSkuName.setTextColor(Color.parseColor("#dadada"));
    }


    /**
     * Returns null before any selection, an empty string after a clear, and otherwise a value such
     * as "12:5".
     */
    public String getSelectSkuItemIdGroup() {
        return selectSkuIdGroup;
    }

    public String getSelectSkuItemNameGroup(){
        return selectSkuNameGroup;
    }

    public String getSkuItemCategoryName(){
        return skuCategoryName;
    }


    public interface ISelectSkuListener {
        public void selectSkuListener(int operationType,ProSkuPropsModel.Value selectSkuItemModel);
    }

    private ISelectSkuListener iSelectSkuListener;

    public void setSelectSkuListener(ISelectSkuListener iSelectSkuListener) {
        this.iSelectSkuListener = iSelectSkuListener;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws every cell so the styles match the current selectIndex.
            adapter.notifyDataSetChanged();
        }
    };

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PROSKU_CHANGESKUSTATE");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Nulling the field makes a second call a no-op. Registration happens only at construction, so
     * releasing the receiver can't be undone.
     */
    public void unRegisterBroadCast() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }
}
