/*
 * Shows a full-size preview of one product SKU image with its SKU group name, and closes when the
 * screen is touched. The image URL and group name arrive as intent extras. init converts a 350 dp
 * height, reads the extras, loads the image at size 600 into the large image view through
 * Universal Image Loader, and attaches the touch listener. A nested pager adapter can serve a
 * fixed array of image views, filling each page either from a plain URL array or from the first
 * SKU property's values of a product model.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.ProDetailModel;
import com.android.zalletix.model.ProSkuPropsModel;
import com.android.zalletix.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.util.DisplayUtils;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;

public class ProSkuImagePreviewActivity extends RealBaseActivity  implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private TextView pagerView;
	private int height;
	private String imageUrl;
	private ImageView bigImageView;
	private TextView skuNameView;
	private String[] skuImageUrl;
	private ImageView[] imageViews;
	private String skuGroup;
	private ProDetailModel proDetailModel;
	/**
	 * Shared display options for every image here; the loading-banner drawable is the placeholder
	 * shown while an image loads.
	 */
	private DisplayImageOptions buildOptions= ImageOptionsFactory.buildOptions(R.drawable.list_loading_banner);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_pro_sku_image_preview,0);
	}

	@Override
	public void init() {
		super.init();
		// 350 dp converted to pixels for the current screen density.
		height = DisplayUtils.dpToPx(ProSkuImagePreviewActivity.this,350);
		getModel();
		initListener();
	}

	@Override
	public void initView() {
		super.initView();
		viewPager = (ViewPager) findViewById(R.id.pro_sku_image_vp);
		skuNameView =(TextView) findViewById(R.id.pro_sku_name_tv);
		pagerView = (TextView) findViewById(R.id.pro_sku_pager_tv);
		bigImageView = (ImageView)findViewById(R.id.pro_big_image_iv);
		skuNameView.setVisibility(View.VISIBLE);
		pagerView.setVisibility(View.GONE);
	}


	/**
	 * Reads the intent extras and starts the image load; skuNameView and bigImageView are used
	 * directly, so initView must have looked them up before this runs.
	 */
	private void getModel(){
		imageUrl = getIntent().getStringExtra("imageUrl");
		skuGroup = getIntent().getStringExtra("skuGroup");
		System.out.println("============="+skuGroup.toString());
		skuNameView.setText(skuGroup);
		String s = ImageUrlUtil.scaleImageUrl(imageUrl,600);
		if(height == DisplayUtils.dpToPx(ProSkuImagePreviewActivity.this,150)){
			ImageLoader.getInstance().displayImage(s, bigImageView,buildOptions);
		}else {
			ImageLoader.getInstance().displayImage(s, bigImageView,buildOptions);
		}
	}


	private void initViewPager() {
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new ImagePagerAdapter(imageViews));
		viewPager.setOnPageChangeListener(this);
		onPageSelected(0);
	}
	private void initListener() {
		final LinearLayout imageSelect = (LinearLayout) findViewById(R.id.pro_sku_image_select_ll);
		View v = findViewById(R.id.pro_sku_select_main_rl);
		// Any touch on the root layout closes the preview once the selection layout has a positive
		// top or bottom; returning false leaves the touch unconsumed so it still reaches other
		// handlers.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (imageSelect.getTop() > 0 || imageSelect.getBottom() > 0) {
					finish();
				}
				return false;
			}
		});


	}

	/**
	 * Pages are the supplied ImageView instances themselves: position i always maps to views[i],
	 * which instantiateItem adds to the pager and destroyItem removes again.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		private ImageView[] views;
		public ImagePagerAdapter(ImageView[] views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int i) {
			((ViewPager) container).addView(views[i],
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// With no SKU properties, page i loads skuImageUrl[i]; otherwise it uses value i of
			// the first property, falling back to the product picture when that value has no image
			// URL, so the chosen array needs at least as many entries as there are views.
			if(proDetailModel.getSkuProps() == null || proDetailModel.getSkuProps().length==0) {
				ImageLoader.getInstance().displayImage(skuImageUrl[i], views[i],buildOptions);
			}else{
				ProSkuPropsModel.Value value = proDetailModel.getSkuProps()[0].getValues()[i];
				ImageLoader.getInstance().displayImage(StringUtils2.isEmpty(value.getImageUrl()) ? proDetailModel.getPicUrl() :
						value.getImageUrl(), views[i], buildOptions);
			}

			return views[i];
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
