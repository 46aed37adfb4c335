/*
 * Pages a list of banner models through a ViewPager, one pre-built ImageView per model, loading
 * each picture with Universal Image Loader. setBanners rebuilds the ImageView list, and
 * getItemPosition then makes the pager drop pages whose views are no longer in it. A shared click
 * listener reads the page index from the view tag: with type 1 it opens a magnified image viewer,
 * otherwise it navigates to the model's linked page.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import app.zalletix.a15585.R;

import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.widget.MagnifyImageSaveTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "BannerAdapter";

	/**
	 * Indexed in step with images; page i shows banners.get(i) in images.get(i).
	 */
	private List<BaseModel> banners;
	private Context context;
	private DisplayImageOptions bannerOptions;
	private DisplayImageOptions headBannerOptions;
	private ArrayList<ImageView> images;
	private int height;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private MagnifyImageSaveTool imageSaveTool;
    private ClickThrottle clickThrottle = new ClickThrottle();
	/**
	 * 1 turns a tap into opening the image magnifier; any other value turns it into link
	 * navigation.
	 */
	private int type = 0;

	public BannerAdapter(Context context, ArrayList<BaseModel> datas, int height) {
		initData(context, datas, height);
	}

	public BannerAdapter(Context context, ArrayList<BaseModel> banners, int height, ScaleType type , int fromtype){
		// Set before initData so the ImageViews built there get this scale type.
		this.type = fromtype;
		this.scaleType = type;
		initData(context,banners,height);
	}

	public BannerAdapter(Context context, ArrayList<BaseModel> banners) {
		// The default height is 150dp, and instantiateItem uses that exact height to pick the
		// regular banner placeholder.
		this(context, banners, DisplayUtils.dpToPx(context, 150));
	}

	public BannerAdapter(Context context, int height) {
		// Null banners yield zero pages until setBanners supplies data.
		this(context, null, height);
	}

	/**
	 * 初始化数据，设置ImageView
	 * @param context
	 * @param banners
	 */
	private void initData(Context context,ArrayList<BaseModel> banners,int height){
		this.banners = banners;
		this.context = context;
		this.height = height;
		this.images = new ArrayList<ImageView>();
		imageSaveTool = new MagnifyImageSaveTool();
		setImageViews();
		initOption();
	}

	/**
	 * 初始化图片加载参数
	 */
	private void initOption() {
		bannerOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_banner);
		headBannerOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_head_banner);
	}

	/**
	 * 设置ImageView
	 */
	private void setImageViews(){
		// Rebuilt from scratch so the number of views always equals the number of banners, or zero
		// when banners is null.
		images.clear();
		// A single LayoutParams instance, full width at the given height, is shared by every
		// ImageView.
		ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
		layoutParams.height = height;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		if (banners != null) {
			for (int i = 0; i < banners.size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(scaleType);
				imageView.setLayoutParams(layoutParams);
				images.add(imageView);
			}
		}
	}



	public List<BaseModel> getBanners() {
		return banners;
	}

	public void setBanners(List<BaseModel> banners) {
		this.banners = banners;
		setImageViews();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The page count follows the view list, not the model list.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Views from before the last setBanners are not in the new list, so POSITION_NONE tells
		// the pager to destroy and re-instantiate those pages.
		return images.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Guards against adding a view that is already attached when the pager instantiates the
		// same page again.
		if (container.indexOfChild(images.get(position)) == -1) {
			container.addView(images.get(position));
		}

		ImageView imageView = images.get(position);
		// The picture URL is rescaled with 600 before loading.
		final String picUrl = ImageUrlUtil.scaleImageUrl(banners.get(position).getPicUrl(), 600);
		// Only a height of exactly 150dp gets the banner placeholder; any other height uses the
		// head-banner placeholder.
		if (height == DisplayUtils.dpToPx(context, 150)) {
			ImageLoader.getInstance().displayImage(picUrl, imageView, bannerOptions);
		} else {
			ImageLoader.getInstance().displayImage(picUrl, imageView, headBannerOptions);
		}
        // The index stored in the tag is what the shared listener reads back to find the model.
        imageView.setTag(R.id.tag_position, position);
        imageView.setOnClickListener(onClickListener);
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// If the ImageView list was rebuilt by setBanners, falls back to removing the view the
		// pager passed in.
		if (images.size() > position && images.get(position) == object) {
			container.removeView(images.get(position));
		} else {
			if (object instanceof View) {
				container.removeView((View) object);
			}
		}
	}
    View.OnClickListener onClickListener = new View.OnClickListener() {
		//点击图片，跳转到相应的界面
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_position);
			BaseModel bm = banners.get(position);
			if (null != bm) {
				if (type == 1) {
                    // Rapid repeat taps are ignored, and each accepted tap logs an analytics event
                    // before the magnifier opens at this position.
                    if(!clickThrottle.isFastClick()){
                        MobclickAgent.onEvent(context,"goodsDetailPictureEvent");
                        imageSaveTool.setDatas(context,banners,position);
                        imageSaveTool.setShowDown(v);
                    }
				}else {
					PageNavigator.openLinkedPage((BaseActivity) context, bm);
				}
			}
		}
	};

}
