/*
 * Binds a list of branch-store records into rows showing a picture, name, address and distance.
 * getView reuses a recycled row or inflates item_brand_shop, then fills it only when the item at
 * that position is non-null; a null item leaves the row with whatever it last showed.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.SubbranchInfoModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

public class BrandShopAdapter extends U1CityAdapter<SubbranchInfoModel> {

	public BrandShopAdapter(Context context, List<SubbranchInfoModel> models) {
		super(context, models);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubbranchInfoModel model = (SubbranchInfoModel) getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_brand_shop, null);
		}

		if (model != null) {
			ImageView ivShopPic = ViewHolderUtil.get(convertView,
					R.id.iv_shop_pic);
			TextView tvShopName = ViewHolderUtil.get(convertView,
					R.id.tv_shop_name);
			TextView tvShopAddr = ViewHolderUtil.get(convertView,
					R.id.tv_shop_addr);
			TextView tvShopDistance = ViewHolderUtil.get(convertView,
					R.id.tv_shop_distance);

			String storeName = model.getStoreName();
			String address = model.getAddress();
			// Only the first picture URL is used. With a null or empty array the URL stays empty,
			// skips cropping and is still handed to ImageLoader with the ic_img_default options.
			String storePicUrl = "";
			if (model.getPicUrl() != null && model.getPicUrl().length > 0) {
				storePicUrl = model.getPicUrl()[0];
			}

			// A non-empty URL is rewritten by ImageUrlUtil to ask for a 250 by 250 crop.
			if (!StringUtils2.isEmpty(storePicUrl)) {
				storePicUrl = ImageUrlUtil.getCroppedImageUrl(storePicUrl, 250,
						250, false);
			}

			ImageLoader.getInstance().displayImage(storePicUrl, ivShopPic,
					ImageOptionsFactory.buildOptions(R.drawable.ic_img_default));

			// Names longer than 10 characters are cut, so a 12-character name shows its first 10
			// characters plus "..." while a name of exactly 10 is shown whole; length() is only
			// read after the isEmpty check passes.
			tvShopName.setText(!StringUtils2.isEmpty(storeName)
					&& storeName.length() > 10 ? storeName.substring(0, 10)
					+ "..." : storeName);

			// Addresses follow the same rule with a 22-character limit, so a 30-character address
			// becomes 22 characters plus "...".
			tvShopAddr.setText(!StringUtils2.isEmpty(address)
					&& address.length() > 22 ? address.substring(0, 22) + "..."
					: address);
			
			tvShopDistance.setText(StringUtils2.formatDistance(model
                    .getDistance()));
		}

		return convertView;
	}

}
