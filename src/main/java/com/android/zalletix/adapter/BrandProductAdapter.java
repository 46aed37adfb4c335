/*
 * Binds goods models to product rows with a pre-sale badge, a shortened title, a 130×130 cropped
 * picture and a price pair. The member price is shown as the sale price when positive, with the
 * regular price struck through beside it, and the struck price is hidden when there is no member
 * price or the two prices are equal.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

/**
 * 某品牌下的商品列表
 *
 */
public class BrandProductAdapter extends U1CityAdapter<GoodsModel> {

	public BrandProductAdapter(Context context, List<GoodsModel> values) {
		super(context, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View brand;
		GoodsModel goods = (GoodsModel) this.getItem(position);

		if (convertView == null) {
			brand = inflater.inflate(R.layout.item_brand_goods, null);
		} else {
			brand = convertView;
		}

		// A null model leaves the row unbound.
		if (goods != null) {

			ImageView imageView = ViewHolderUtil.get(brand, R.id.iv_product_pic);
			ImageView ispresale = ViewHolderUtil.get(brand, R.id.iv_ispresale);
			TextView title_name = ViewHolderUtil.get(brand, R.id.tv_product_name);
			TextView salesPrice = ViewHolderUtil.get(brand, R.id.tv_salesPrice);
			TextView textView = ViewHolderUtil.get(brand, R.id.tv_price);

			String title = goods.getTitle();
			String picUrl = goods.getPicUrl();
			if(goods.getIsPreSale()==1){
				ispresale.setVisibility(View.VISIBLE);
			}else {
				ispresale.setVisibility(View.GONE);
			}
			// Titles over 24 characters show the first 24 plus "...".
			if (!StringUtils2.isEmpty(title) && title.length() > 24) {
				title_name.setText(title.subSequence(0, 24) + "...");
			} else {
				title_name.setText(title);
			}

			// Only a non-empty URL is rewritten to a 130×130 crop; an empty one goes to the loader
			// unchanged, leaving the default image.
			if (!StringUtils2.isEmpty(picUrl)) {
				picUrl = ImageUrlUtil.getCroppedImageUrl(picUrl, 130, 130, false);
			}

			ImageLoader.getInstance().displayImage(picUrl, imageView,
					ImageOptionsFactory.buildOptions(R.drawable.ic_img_default));

			double price = goods.getMemberPrice();
			double marketPrice = goods.getPrice();

			// The strike-through flag is set on every bind because recycled rows share the same
			// paint.
			textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// Example: member 89 and regular 99 show "￥89.00" and a struck "￥99.00"; a member
			// price of 0 shows "￥99.00" alone.
			if (price > 0) {
				salesPrice.setText("￥" + String.format("%.2f", price));
				textView.setText("￥" + String.format("%.2f", marketPrice));
				textView.setVisibility(View.VISIBLE);
			} else {
				salesPrice.setText("￥" + String.format("%.2f", marketPrice));
				textView.setVisibility(View.GONE);
			}

			// Equal prices would show the same figure twice, so the struck one is hidden.
			if (price == marketPrice) {
				textView.setVisibility(View.GONE);
			}

		}

		return brand;
	}

}
