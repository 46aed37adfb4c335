/*
 * Lists the avatars of the people who liked a post. Each row reuses or inflates
 * item_dynamic_praise and loads the row's getPraiseLogo URL into its image with Universal Image
 * Loader. The placeholder options use img_default_customer and are built once per adapter.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.PraiseModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;

import java.util.List;

/**
 * 动态详情里喜欢的人的头像
 */
public class DynamicDetailPraiseAdapter extends U1CityAdapter<PraiseModel> {

	private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.img_default_customer);

	public DynamicDetailPraiseAdapter(Context context, List<PraiseModel> praiseList) {
		super(context, praiseList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a fresh row is inflated. A recycled row keeps its image view and gets a new URL
			// below, so the image must be set on every bind.
			convertView = inflater.inflate(R.layout.item_dynamic_praise, parent, false);
		}
		ImageView logoView = (ImageView) convertView.findViewById(R.id.item_dynamic_praise_iv);
		ImageLoader.getInstance().displayImage(getItem(position).getPraiseLogo(), logoView, options);
		return convertView;
	}
}
