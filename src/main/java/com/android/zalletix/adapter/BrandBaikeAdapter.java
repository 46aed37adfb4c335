/*
 * Binds article models to list rows showing title, creation date, picture and a shortened summary,
 * reusing the recycled row when one is given.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

/**
 * 品牌百科文章列表
 * 
 */
public class BrandBaikeAdapter extends U1CityAdapter<ArticleInfoModel> {

	/**
	 * One options object with the banner loading placeholder is shared by every row.
	 */
	private DisplayImageOptions imageOptions = ImageOptionsFactory
			.buildOptions(R.drawable.list_loading_banner);

	public BrandBaikeAdapter(Context context, List<ArticleInfoModel> values) {
		super(context, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View guildInfo;
		ArticleInfoModel article = (ArticleInfoModel) this.getItem(position);

		if (convertView == null) {
			guildInfo = inflater.inflate(R.layout.item_guidle_info, null);
		} else {
			guildInfo = convertView;
		}

		// A null article leaves the row unbound but still returns it.
		if (article != null) {

			TextView tv_title = ViewHolderUtil.get(guildInfo,
					R.id.tv_title_guidle_info);
			TextView tv_type = ViewHolderUtil.get(guildInfo,
					R.id.tv_type_guidle_info);
			TextView tv_date = ViewHolderUtil.get(guildInfo,
					R.id.tv_date_guidle_info);
			TextView tv_time = ViewHolderUtil.get(guildInfo,
					R.id.tv_time_guidle_info);
			TextView tv_content = ViewHolderUtil.get(guildInfo,
					R.id.tv_store_guidle_info);
			ImageView iv_picture = ViewHolderUtil.get(guildInfo,
					R.id.img_pic_guidle_info);

			StringUtils2.setText(tv_title, article.getTitle());
			StringUtils2.setText(tv_date, article.getCreated());
			
			String ImageUrl = article.getPicUrl();
			ImageLoader.getInstance().displayImage(ImageUrl, iv_picture, imageOptions);
			
			String content = article.getSummary();
			// Summaries longer than 18 characters are cut to 18 plus "..."; a 20-character summary
			// shows its first 18 characters followed by "...". Shorter, empty or null text is set
			// as is.
			if (!StringUtils2.isEmpty(content) && content.length() > 18) {
				tv_content.setText(content.substring(0, 18) + "...");
			} else {
				tv_content.setText(content);
			}
			
			// 隐藏
			tv_type.setVisibility(View.GONE);
			tv_time.setVisibility(View.GONE);
		}

		return guildInfo;
	}

}
