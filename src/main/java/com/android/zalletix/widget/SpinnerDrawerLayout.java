/*
 * Builds a category filter panel inside a given RelativeLayout and reports the chosen filter as a
 * string. setGroups must be called first: it inflates the panel, wires the all row and the reset
 * and OK buttons to this object, and fills a fully expanded list through GoodsScreenAdapter. The
 * all row and reset both mark every category. OK asks the adapter for its selection string and
 * passes it to the SelectCategory listener, which has to be set before then.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.GoodsScreenAdapter;
import com.android.zalletix.model.GoodsGroupModel;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshScrollView;

import java.util.List;

public class SpinnerDrawerLayout implements View.OnClickListener{

    
    /**
     * Receives the filter string built by the adapter when OK is tapped.
     */
    public interface SelectCategory{
        void getSelectValue(String status);
    }

    private Context context;
    private RelativeLayout parentLayout;
    private final LayoutInflater inflater;

    private ImageView allCheckIcon;

    private List<GoodsGroupModel> groupList;
    /**
     * Starts true; selectAll sets it true and clearAllSelected sets it false.
     */
    private boolean allSelected = true;//‘全部’选择

    private SelectCategory selectCategory;




    public SpinnerDrawerLayout(Context context,RelativeLayout parentLayout){
        this.context = context;
        this.parentLayout = parentLayout;
        this.inflater = LayoutInflater.from(context);
    }

    public void setGroups(List<GoodsGroupModel> groups){
        groupList = groups;
        // Each call inflates another panel and adds it to parentLayout.
        buildDrawerView();
    }
    /**
     * category
     */
    private GoodsScreenAdapter screenAdapter;
    private void buildDrawerView() {
        View layout = inflater.inflate(R.layout.goods_menu_drawerlayout, null);
        View allRl= layout.findViewById(R.id.activity_goods_secondary_right_all_rl);
        allRl.setOnClickListener(this);

        PullToRefreshScrollView ptrsv = (PullToRefreshScrollView) layout.findViewById(R.id.activity_goods_secondary_PullToRefreshScrollView_ps);
        // Pull-to-refresh is turned off, so the view only scrolls.
        ptrsv.setMode(PullToRefreshBase.Mode.DISABLED);

        Button reset = (Button)layout.findViewById(R.id.goods_popuwindow_reset_bt);
        reset.setOnClickListener(this);
        Button ok = (Button)layout.findViewById(R.id.goods_popuwindow_ok_bt);
        ok.setOnClickListener(this);

        allCheckIcon = (ImageView)layout.findViewById(R.id.goods_popuwindow_all_iv);

        final ExactlyExpandableListView list = (ExactlyExpandableListView) layout.findViewById(R.id.activity_goods_secondary_right_epd);
        list.setVisibility(View.VISIBLE);

        // The adapter is built on the first call only. Later calls reuse it rather than building
        // one from the new list.
        if(screenAdapter==null){
            screenAdapter = new GoodsScreenAdapter(context,this, groupList);
        }
        list.setAdapter(screenAdapter);
        // Clearing the group indicator removes the expand arrows, since every group is opened
        // below anyway.
        list.setGroupIndicator(null);
        list.setOnChildClickListener(screenAdapter);
        // Every group is expanded, so all categories show without tapping their headers.
        for(int i = 0; i < screenAdapter.getGroupCount(); i++)
        {
            list.expandGroup(i);
        }
        parentLayout.addView(layout);

    }

    /**
     * Unmarks the all row by painting its icon white. This needs the panel built, because
     * allCheckIcon is null until setGroups runs.
     */
    private void clearAllSelected(){
        allSelected=false;
        allCheckIcon.setImageResource(R.color.white);
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        clearAllSelected();
    }

    public void setSelectCategory(SelectCategory selectCategory) {
        this.selectCategory = selectCategory;
    }
    /**
     * isGoods decides whether the adapter is also told to select everything, which needs the
     * adapter created by setGroups.
     */
    public void selectAll(boolean isGoods){
        allSelected = true;
        allCheckIcon.setImageResource(R.drawable.goods_ic_gou);
        if(isGoods){
            screenAdapter.setAllSelect(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_goods_secondary_right_all_rl:
            case R.id.goods_popuwindow_reset_bt:
                selectAll(true);
                break;
            case R.id.goods_popuwindow_ok_bt:
                String stringCrater = screenAdapter.createString();
                Logger2.debug("SpinnerDrawerLayout", "GetBrandItemList stringCrater=" + stringCrater);
                // selectCategory must have been set by setSelectCategory before OK is tapped.
                selectCategory.getSelectValue(stringCrater);
                break;
        }
    }
}
