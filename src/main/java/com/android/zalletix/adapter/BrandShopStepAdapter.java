/*
 * Lists the individual steps of one route, each with an icon for its mode of travel and a text
 * description. It extends BaseAdapter directly and holds the step list and inflater itself instead
 * of relying on a shared base adapter.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.StepInfo;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

public class BrandShopStepAdapter extends BaseAdapter {
    private int type = 1;

    private LayoutInflater inflater;

    private List<StepInfo> steps;

    public BrandShopStepAdapter(Context context, List<StepInfo> steps, int type) {
        inflater = LayoutInflater.from(context);
        this.steps = steps;

        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view never asks getItem for a position
        // in that case.
        return steps == null ? 0 : steps.size();
    }

    @Override
    public StepInfo getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the step list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StepInfo step = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_brand_shop_step_item, null);
        }

        if (step != null) {
            ImageView ivPic = ViewHolderUtil.get(convertView, R.id.iv_step_pic);
            TextView tvDetail = ViewHolderUtil.get(convertView, R.id.tv_step_detail);

            // Route type 1 picks the bus icon and 2 the drive icon; every other value falls back
            // to the walk icon, set as the view's background rather than its image.
            int stepType = step.getRouteType();
            if (stepType == 1) {
                ivPic.setBackgroundResource(R.drawable.map_route_line_bus);
            } else if (stepType == 2) {
                ivPic.setBackgroundResource(R.drawable.map_route_line_drive);
            } else {
                ivPic.setBackgroundResource(R.drawable.map_route_line_walk);
            }

            tvDetail.setText(step.getRouteDes());
        }

        return convertView;
    }

}
