/*
 * Draws each second-level category as a cell with a picture and a name, reusing the item_category
 * layout but hiding its two separator lines and showing its title.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.GoodsCategoryModel.CategoryModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

public class GoodsCategoryAdapter extends U1CityAdapter {
	
	private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
	
	private Context context;
	
	private final LayoutInflater inflaters;
	
	public GoodsCategoryAdapter(Context context) {
		super(context);
		this.context = context;
		inflaters = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = inflaters.inflate(R.layout.item_category, null);
		}
		
		// Items in this adapter are expected to be CategoryModel instances; the cast fails
		// otherwise.
		CategoryModel le = (CategoryModel) getItem(position);
		
		View topLine = ViewHolderUtil.get(convertView, R.id.item_goods_fragment_top_line);
		topLine.setVisibility(View.GONE);
		// Category cells draw no grid lines, unlike the brand cells that share this layout.
		ViewHolderUtil.get(convertView, R.id.item_goods_fragment_right_line).setVisibility(View.GONE);
		ImageView iv = (ImageView) ViewHolderUtil.get(convertView,R.id.item_goods_fragment_right_logo_iv);
		TextView tv = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_fragment_right_title_tv);
		tv.setVisibility(View.VISIBLE);
		
		String imgUrl = le.getPicUrl();
		
		ImageLoader.getInstance().displayImage(imgUrl, iv,options);
		
		String brand = le.getSecondLevelName();
		// Names longer than six characters are cut to six plus "...", e.g. an eight-character name
		// keeps its first six.
		if (!StringUtils2.isEmpty(brand) && brand.length() > 6) {
			brand = brand.substring(0, 6) + "...";
		}
		StringUtils2.setText(tv, brand);
		
		return convertView;
	}

}
