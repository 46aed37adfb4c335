/*
 * Feeds an ExpandableListView with product categories as groups and each category's sub-types as
 * children, showing names only. Group rows carry an up or down arrow that follows the expanded
 * state, and no arrow when the group has no children. Both row kinds are inflated fresh on every
 * call, and group and child ids are simply their positions.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.model.GoodsTypeModel;

import java.util.ArrayList;
import java.util.List;

public class BrandItemCategoryAdapter extends BaseExpandableListAdapter {
    private Context mContext = null;
    /**
     * Shared with the caller, so changes to it show on the next redraw; a null list makes
     * getGroupCount throw.
     */
    private List<GoodsTypeModel> lst = null;

    public BrandItemCategoryAdapter(Context context, List<GoodsTypeModel> alst) {
        this.mContext = context;
        this.lst = alst;
    }

    @Override
    public int getGroupCount() {
        return this.lst.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null category or a null sub-type list counts as zero children.
        GoodsTypeModel o = (GoodsTypeModel) lst.get(groupPosition);
        if (null != o) {
            ArrayList<GoodsTypeModel.SubGoodsTypeModel> os = o.getSubGoodsTypes();
            if (null != os)
                return os.size();
            else
                return 0;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        GoodsTypeModel o = lst.get(groupPosition);
        if (null != o) {
            // Returns the category name, not the model; getGroupView calls toString on it, so a
            // null entry throws there.
            return o.getName();
        } else {
            return null;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does no null checks, because it is only reached for
        // children that getChildrenCount reported.
        return lst.get(groupPosition).getSubGoodsTypes().get(childPosition).getName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids with hasStableIds true assume the list is not reordered while shown.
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
        RelativeLayout parentConvertView = null;
        parentConvertView = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.item_brand_category_parent, null);
        // Example: a category with 3 sub-types shows ic_arrow_up when expanded and ic_arrow_down
        // when collapsed; with 0 sub-types resource 0 clears the arrow.
        int childCount = this.getChildrenCount(groupPosition);
        ImageView goIv = (ImageView) parentConvertView.findViewById(R.id.ic_parent_go);
        if (childCount > 0) {
            if (isExpanded) {
                goIv.setImageResource(R.drawable.ic_arrow_up);
            } else {
                goIv.setImageResource(R.drawable.ic_arrow_down);
            }
        } else {
            goIv.setImageResource(0);
        }

        TextView skuname = (TextView) parentConvertView
                .findViewById(R.id.tv_parent_name);
        skuname.setText(getGroup(groupPosition).toString());

        return parentConvertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        RelativeLayout childConvertView = null;
        childConvertView = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.item_brand_category_child, null);

        TextView skulabel = (TextView) childConvertView
                .findViewById(R.id.tv_child_name);
        // The child label is the sub-type name.
        skulabel.setText(getChild(groupPosition, childPosition).toString());

        childConvertView.findViewById(R.id.line);
        return childConvertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child row can be clicked.
        return true;
    }
}
