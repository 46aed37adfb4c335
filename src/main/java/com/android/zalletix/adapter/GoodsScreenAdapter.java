/*
 * Shows a two-level list of goods categories with tick marks, keeps each category's tick in step
 * with its sub-categories, and turns the current selection into a JSON string. The click
 * listeners, handleClick and getSelectModels all work on the one groupModels list in place, and
 * every change ends with notifyDataSetChanged so the rows are redrawn from it. Any tap by hand
 * clears the drawer's all-selected flag. Once no tick is left, the drawer is told
 * selectAll(false). createString first calls getSelectModels, so the drawer's all-selected flag
 * decides whether the per-item ticks are read at all.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.GoodsChildModel;
import com.android.zalletix.model.GoodsGroupModel;
import com.android.zalletix.widget.SpinnerDrawerLayout;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class GoodsScreenAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnChildClickListener {
    private static final String TAG = "GoodsScreenAdapter";
    /**
     * Shared with every listener and read by isNothingChecked and getSelectModels; setData swaps
     * the whole list, and every member that reads it needs it to be non-null.
     */
    private List<GoodsGroupModel> groupModels;
    private Context context;
    private final LayoutInflater inflaters;
    private SpinnerDrawerLayout spinnerDrawerLayout;

    public GoodsScreenAdapter(Context context, SpinnerDrawerLayout spinnerDrawerLayout, List<GoodsGroupModel> groupModels) {
        this.context = context;
        this.inflaters = LayoutInflater.from(context);
        this.groupModels = groupModels;
        this.spinnerDrawerLayout = spinnerDrawerLayout;
    }

    public void setData(List<GoodsGroupModel> groupModels) {
        this.groupModels = groupModels;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupModels.get(groupPosition).getChildrenCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupModels.get(groupPosition).getChildItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GoodsGroupModel groupModel = (GoodsGroupModel) getGroup(groupPosition);
        if (null == convertView) {
            // Inflated without a parent, so the layout's root layout params are not applied;
            // recycled rows skip this step and are only rebound below.
            convertView = inflaters.inflate(R.layout.item_group, null);
        }
        View group_layout_rl = convertView.findViewById(R.id.group_layout_rl);
        TextView contentTextView = (TextView) convertView.findViewById(R.id.item_group_title_tv);
        contentTextView.setText(groupModel.getFirstLevelName());
        ImageView gouImageView = (ImageView) convertView.findViewById(R.id.item_group_gou_iv);
        // An unchecked group shows a plain colour fill in place of the tick drawable, so each
        // rebind must set the image in both branches or a recycled row would keep its old tick.
        if (groupModel.isChecked()) {
            gouImageView.setImageResource(R.drawable.goods_ic_gou);
        } else {
            gouImageView.setImageResource(R.color.background_color);
        }
        // New listeners are made on each bind so they capture this row's current position; the
        // icon and the row background both run the same group toggle.
        gouImageView.setOnClickListener(new GroupClickListener(groupPosition));
        group_layout_rl.setOnClickListener(new GroupClickListener(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        GoodsChildModel childItem = groupModels.get(groupPosition).getChildItem(childPosition);
        if (null == convertView) {
            convertView = inflaters.inflate(R.layout.item_child, null);
        }
        TextView contentTextView = (TextView) convertView.findViewById(R.id.item_child_title_tv);
        contentTextView.setText(childItem.getSecondLevelName());
        ImageView gouImageView = (ImageView) convertView.findViewById(R.id.item_child_gou_iv);
        // A checked child gets both the tick and the main text colour, and an unchecked one gets
        // both reset, because recycled rows carry over the previous state.
        if (childItem.isChecked()) {
            gouImageView.setImageResource(R.drawable.goods_ic_gou);
            contentTextView.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            gouImageView.setImageResource(R.color.white);
            contentTextView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
        }
        // Only the tick icon gets a listener here; taps elsewhere on the child row go through
        // onChildClick when this adapter is set as the list's child-click listener.
        gouImageView.setOnClickListener(new ChildClickListener(groupPosition, childPosition));
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Arguments are passed child first, to match handleClick's order; returning true marks the
        // click as handled.
        handleClick(childPosition, groupPosition);
        return true;
    }


    /**
     * Toggling a group forces all its children to the group's new state, e.g. a group of 3 with 1
     * ticked and the group unticked becomes ticked with all 3 children ticked.
     */
    class GroupClickListener implements View.OnClickListener {
        private int groupPosition;

        GroupClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            groupModels.get(groupPosition).toggle();
            int childrenCount = groupModels.get(groupPosition).getChildrenCount();
            boolean checked = groupModels.get(groupPosition).isChecked();
            for (int i = 0; i < childrenCount; i++) {
                groupModels.get(groupPosition).getChildItem(i).setChecked(checked);
            }
            // A tap by hand ends the all-selected mode, so getSelectModels then reads the
            // per-child flags.
            if (spinnerDrawerLayout.isAllSelected()) {
                spinnerDrawerLayout.setAllSelected(false);
            }
            if (isNothingChecked()) {
                spinnerDrawerLayout.selectAll(false);
            }
            notifyDataSetChanged();
        }
    }


    class ChildClickListener implements View.OnClickListener {
        private int childPosition;
        private int groupPosition;

        ChildClickListener(int groupPosition, int childPosition) {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            handleClick(childPosition, groupPosition);
        }

    }

    /**
     * Toggles one child and then sets the group's tick to the AND of all its children, e.g.
     * children [on, off, on] with the middle one tapped become [on, on, on] and the group becomes
     * ticked.
     */
    public void handleClick(int childPosition, int groupPosition) {
        groupModels.get(groupPosition).getChildItem(childPosition).toggle();
        int childrenCount = groupModels.get(groupPosition).getChildrenCount();
        boolean childChecked = true;
        for (int i = 0; i < childrenCount; i++) {
            // Once any unchecked child is seen the flag stays false for the rest of the loop.
            childChecked = !groupModels.get(groupPosition).getChildItem(i).isChecked() ? false : childChecked;
        }
        groupModels.get(groupPosition).setChecked(childChecked);
        if (spinnerDrawerLayout.isAllSelected()) {
            spinnerDrawerLayout.setAllSelected(false);
        }
        if (isNothingChecked()) {
            spinnerDrawerLayout.selectAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true only when no group and no child is checked; an empty list gives true.
     */
    private boolean isNothingChecked() {
        boolean nothingChecked = true;
        for (GoodsGroupModel groupModel : groupModels) {
            if (groupModel.isChecked()) {
                nothingChecked = false;
            }
            // Child flags are scanned as well because a group stays unticked while only some of
            // its children are ticked.
            for (GoodsChildModel childModel : groupModel.getChildren()) {
                if (childModel.isChecked()) {
                    nothingChecked = false;
                }
            }
        }
        return nothingChecked;
    }

    /**
     * Clears every tick and redraws; the all-selected state itself lives in the drawer's flag,
     * which getSelectModels reads in place of the per-item flags.
     */
    public void setAllSelect(boolean select) {
        setResetSelect();
        notifyDataSetChanged();
    }

    /**
     * Clears all group and child flags without a redraw, so a caller other than setAllSelect must
     * call notifyDataSetChanged itself.
     */
    public void setResetSelect() {
        int size = getGroupCount();
        for (int i = 0; i < size; i++) {
            int childrenCount = groupModels.get(i).getChildrenCount();
            groupModels.get(i).setChecked(false);
            for (int p = 0; p < childrenCount; p++) {
                if (groupModels.get(i).getChildItem(p).isChecked()) {
                    groupModels.get(i).getChildItem(p).setChecked(false);
                }

            }

        }
    }

    /**
     * Builds a new list that has one copy for each group, in the same order, holding only the ids.
     * In all-selected mode every child keeps its id. Otherwise unticked children are still added,
     * but with no second-level id, so createString skips them.
     */
    private List<GoodsGroupModel> getSelectModels() {
        List<GoodsGroupModel> groupModels1 = new ArrayList<>();
        int groupCount = getGroupCount();
        // 全选直接赋值
        if (spinnerDrawerLayout.isAllSelected()) {
            for (int i = 0; i < groupCount; i++) {
                List<GoodsChildModel> childModels = new ArrayList<>();
                GoodsGroupModel groupModel = new GoodsGroupModel();
                GoodsGroupModel group = groupModels.get(i);
                groupModel.setFirstLevelId(group.getFirstLevelId());
                int childrenCount = group.getChildrenCount();
                for (int p = 0; p < childrenCount; p++) {
                    GoodsChildModel childModel = new GoodsChildModel();
                    childModel.setSecondLevelId(groupModels.get(i).getChildItem(p).getSecondLevelId());
                    childModels.add(childModel);
                }
                groupModel.setChildren(childModels);
                groupModels1.add(groupModel);
            }
        } else {
            for (int i = 0; i < groupCount; i++) {
                List<GoodsChildModel> childModels = new ArrayList<>();
                GoodsGroupModel groupModel = new GoodsGroupModel();
                GoodsGroupModel group = groupModels.get(i);
                groupModel.setFirstLevelId(group.getFirstLevelId());
                int childrenCount = group.getChildrenCount();
                for (int p = 0; p < childrenCount; p++) {
                    GoodsChildModel childModel = new GoodsChildModel();
                    GoodsChildModel childItem = groupModels.get(i).getChildItem(p);
                    // An unticked child's copy is left without an id, which is what makes
                    // createString leave it out.
                    if (childItem.isChecked()) {
                        childModel.setSecondLevelId(childItem.getSecondLevelId());
                    }
                    childModels.add(childModel);
                }
                groupModel.setChildren(childModels);
                groupModels1.add(groupModel);
            }
        }
        return groupModels1;
    }

    /**
     * Each child whose group id and own id are both non-empty adds
     * {"FirstCategoryId":"g","SecondCategoryId":"c"} with a trailing comma, in group then child
     * order.
     */
    public String createString() {
        List<GoodsGroupModel> groupModels1 = getSelectModels();
        StringBuffer buffer = new StringBuffer();
         /*
        * 利用for循环遍历父列表项和子列表项
         */
        for (int i = 0; i < groupModels1.size(); i++) {
            GoodsGroupModel groupModel = groupModels1.get(i);
            List<GoodsChildModel> childModels = groupModel.getChildren();
            for (int p = 0; p < childModels.size(); p++) {
                GoodsChildModel goodsChildModel = childModels.get(p);
                if (!StringUtils2.isEmpty(groupModel.getFirstLevelId()) && !StringUtils2.isEmpty(goodsChildModel.getSecondLevelId())) {
                    buffer.append("{\"FirstCategoryId\":" + "\"" + groupModel.getFirstLevelId() + "\",\"SecondCategoryId\":"
                            + "\"" + goodsChildModel.getSecondLevelId() + "\"},");
                }

            }

        }

        // The last comma is swapped for "]}" and the prefix is added in front, e.g. two pairs give
        // {"CategoryInfo":[{...},{...}]}; with no pairs there is no comma and the result stays
        // empty.
        int lastIndexOf = buffer.lastIndexOf(",");
        String s = "";
        if (lastIndexOf != -1) {
            buffer.replace(lastIndexOf, lastIndexOf + 1, "]}");
            s = "{\"CategoryInfo\":[" + buffer.toString();
        }
        return s;
    }


}
