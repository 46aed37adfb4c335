/*
 * Shows thumbnails of the goods in a guide's post and opens the product detail on tap. getView
 * stores each row's position under R.id.tag_position and attaches one shared listener. That
 * listener looks the goods up by the position and passes its local item id and item type to
 * PageNavigator.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ConvertUtil;

/**
 * 导购动态里推荐商品的缩略图；点击打开商品详情
 */
public class ShopGuideGoodsAdapter extends U1CityAdapter<GoodsModel> {

	private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

	/**
	 * One listener serves all rows; it depends on the position tag set in getView.
	 */
	private View.OnClickListener onGoodsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GoodsModel goods = getItem((Integer) v.getTag(R.id.tag_position));
			// The adapter's context is cast to BaseActivity, so the adapter must be created with a
			// BaseActivity.
			PageNavigator.openProductDetail((BaseActivity) getContext(), ConvertUtil.toInt(goods.getLocalItemId()), goods.getItemType());
		}
	};

	public ShopGuideGoodsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_guide_goods, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_shop_guide_goods_iv);
		ImageLoader.getInstance().displayImage(getItem(position).getPicUrl(), imageView, options);
		convertView.setTag(R.id.tag_position, position);
		convertView.setOnClickListener(onGoodsClickListener);
		return convertView;
	}
}
