/*
 * Shows candidate routes to a store, one row per route, with a shortened path, the travel time in
 * whole minutes and the distance in kilometres. The type given at construction picks the
 * labelling: 1 adds a walking prefix and a numbered route label, and any other value shows only
 * the distance and blanks the label.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.RouteInfo;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BrandShopRouteAdapter extends U1CityAdapter<RouteInfo> {
    private int type = 1;

    public BrandShopRouteAdapter(Context context, List<RouteInfo> models, int type) {
        super(context, models);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteInfo model = (RouteInfo) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_brand_shop_route_item, null);
        }

        if (model != null) {
            TextView tvPath = ViewHolderUtil.get(convertView, R.id.tv_path);
            TextView tvDuration = ViewHolderUtil.get(convertView,
                    R.id.tv_duration);
            TextView tvDistance = ViewHolderUtil.get(convertView,
                    R.id.tv_distance);

            TextView tvRouteIndex = ViewHolderUtil.get(convertView,
                    R.id.tv_route_index);

            String path = model.getPath();
            // Paths longer than 18 characters are cut to 18 plus "...".
            if (!StringUtils2.isEmpty(path) && path.length() > 18) {
                tvPath.setText(path.substring(0, 18) + "...");
            } else {
                tvPath.setText(path);
            }

            float duration = model.getDuration();
            float distance = model.getDistance();

            // Duration is divided by 60 and truncated by the int cast, so 750 becomes 12.5 and
            // shows as 12 followed by the minutes suffix.
            int minute = (int) (duration / 60);

            tvDuration.setText(minute + "分钟");

            DecimalFormat df = new DecimalFormat("##0.00");

            // Distance is divided by 1000 and printed with two decimals and at least one integer
            // digit, so 1234 gives "1.23" and 850 gives "0.85".
            String distanceStr = df.format(distance / 1000);

            if (type == 1) {
                tvDistance.setText("步行" + distanceStr + "公里");
                // The route number counts from 1, taken from the list position.
                tvRouteIndex.setText("线路" + (position + 1));
            } else {
                tvDistance.setText(distanceStr + "公里");
                tvRouteIndex.setText("");
            }
        }

        return convertView;
    }

}
