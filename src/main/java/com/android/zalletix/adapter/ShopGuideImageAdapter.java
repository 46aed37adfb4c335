/*
 * Shows the half-size image thumbnails of one guide post, and every thumbnail opens that same
 * post's detail, identified by dynamicId. The click listener reads the field at tap time, so
 * setDynamicId must be called before a tap; until then the field is null.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.ShopGuideImageModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;

/**
 * 导购动态的图片缩略图；点击打开该动态的详情
 */
public class ShopGuideImageAdapter extends U1CityAdapter<ShopGuideImageModel> {

	private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
	private String dynamicId;

	private View.OnClickListener onImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every image leads to the same post detail, and which image was tapped is not passed
			// on. The context must be a BaseActivity for this cast.
			PageNavigator.openDynamicDetail((BaseActivity) getContext(), dynamicId, -1);
		}
	};

	public ShopGuideImageAdapter(Context context) {
		super(context);
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_guide_image, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_shop_guide_image_iv);
		ImageLoader.getInstance().displayImage(getItem(position).getHalfUrl(), imageView, options);
		convertView.setOnClickListener(onImageClickListener);
		return convertView;
	}
}
