/*
 * Shows a four-page first-run guide and then sends the user to LoginActivity. initView decodes
 * four drawables, scales each to the screen size, and sets them as backgrounds of three plain
 * ImageViews and of the image in the inflated last page, which also holds the go button.
 * GuidePagerAdapter places these views in the ViewPager. The page listener keeps currentPosition
 * and reveals the go button on the last page. The touch listener measures horizontal swipe speed,
 * so a fast left swipe on the last page also opens login. Both ways out finish this activity.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.zalletix.a15585.R;

import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * app引导页
 */
public class GuideActivity extends RealBaseActivity {

	private ViewPager viewPager;
	private List<View> datas = new ArrayList<View>();
	/**
	 * Index of the selected page, read by the touch listener to detect the last page.
	 */
	private int currentPosition;
	LayoutInflater inflater;
	private boolean isLoading = false;
	private Button goBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_guide, 0);
	
	}

	@Override
	public void initView() {
		inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		View lastPage = inflater.inflate(R.layout.item_guide, null);
		ImageView iv0 = new ImageView(this);
		ImageView iv1 = new ImageView(this);
		ImageView iv2 = new ImageView(this);
		ImageView iv3 = (ImageView) lastPage.findViewById(R.id.iv);
		goBtn = (Button) lastPage.findViewById(R.id.btn_go);
		goBtn.setOnClickListener(onClickListener);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;

		// Recycling these originals right after scaling needs scale to return separate bitmaps,
		// since the drawables keep only the scaled ones.
		Bitmap bitmap0 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_one);
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_second);
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_three);
		Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_four);
		
		// Each image is stretched to the exact screen pixels, e.g. 1080 by 1920, whatever its own
		// aspect ratio.
		BitmapDrawable bd0 = new BitmapDrawable(getResources(), BitmapUtil.scale(bitmap0, screenWidth, screenHeight));
		BitmapDrawable bd1 = new BitmapDrawable(getResources(), BitmapUtil.scale(bitmap1, screenWidth, screenHeight));
		BitmapDrawable bd2 = new BitmapDrawable(getResources(), BitmapUtil.scale(bitmap2, screenWidth, screenHeight));
		BitmapDrawable bd3 = new BitmapDrawable(getResources(), BitmapUtil.scale(bitmap3, screenWidth, screenHeight));
		
		iv0.setBackgroundDrawable(bd0);
		iv1.setBackgroundDrawable(bd1);
		iv2.setBackgroundDrawable(bd2);
		iv3.setBackgroundDrawable(bd3);
		
		bitmap0.recycle();
		bitmap1.recycle();
		bitmap2.recycle();
		bitmap3.recycle();

		datas.add(iv0);
		datas.add(iv1);
		datas.add(iv2);
		// The inflated page goes last, so index datas.size() - 1, here 3, is the page with the go
		// button.
		datas.add(lastPage);

		viewPager.setAdapter(new GuidePagerAdapter(datas));
		viewPager.setOnPageChangeListener(onPageChangeListener);
		viewPager.setOnTouchListener(onTouchListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Login opens only while isLoading is false, and the guide finishes in either case.
			if (!isLoading) {
				Intent customerIntent = new Intent(GuideActivity.this, LoginActivity.class);
				startActivity(customerIntent);
			}
			finish();
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			Logger2.debug("GuideActivity", "onPageSelected");
			currentPosition = index;
		}

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {
			// The go button is only switched on while it is GONE, once the pager reports scrolling
			// at the last index.
			if (index == datas.size() - 1) {
				if (goBtn.getVisibility() == View.GONE) {
					goBtn.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * 滑动切换效果
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		// One tracker per gesture: obtained or cleared on down, fed on move, and recycled on up or
		// cancel.
		private VelocityTracker velocityTracker = null;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: {
					// Clearing an existing tracker keeps old gestures out of this gesture's speed.
					if (velocityTracker == null) {
						// 获取VelocityTracker对象
						velocityTracker = VelocityTracker.obtain();
					} else {
						velocityTracker.clear();
					}
					// 将当前的触摸事件加入VelocityTracker
					velocityTracker.addMovement(event);
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					// Covers a move that arrives with no tracker, e.g. after a cancel.
					if (velocityTracker == null) {
						// 获取VelocityTracker对象
						velocityTracker = VelocityTracker.obtain();
					}
					velocityTracker.addMovement(event);
					// 计算手势速度
					velocityTracker.computeCurrentVelocity(1000);
					break;
				}

				case MotionEvent.ACTION_CANCEL:
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
					break;

				case MotionEvent.ACTION_UP:
					if (velocityTracker != null) {
						// Speed is in pixels per second, because of the 1000 ms unit.
						velocityTracker.computeCurrentVelocity(1000);
						int xVelocity = (int) velocityTracker.getXVelocity();
						// 回收VelocityTracker对象
						velocityTracker.recycle();
						velocityTracker = null;
						// A right swipe faster than 600 does nothing here and is left to the
						// pager. A left swipe faster than 600 opens login only on the last page,
						// e.g. -900 on page 3 opens it and -900 on page 2 does not.
						if (xVelocity > 600) {
							// 上一页
						} else if (xVelocity < -600 && currentPosition == datas.size() - 1) {
							// 下一页
							Intent customerIntent = new Intent(GuideActivity.this, LoginActivity.class);
							startActivity(customerIntent);
							finish();
						}
					}
					break;
				default:
					break;
			}
			// Returning false lets the ViewPager still get every event, so it scrolls as usual.
			return false;
		}
	};

	private class GuidePagerAdapter extends PagerAdapter {

		private List<View> imageViews;

		public GuidePagerAdapter(List<View> imageViews) {
			this.imageViews = imageViews;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page views themselves are the keys returned by instantiateItem.
			return arg0 == arg1;
		}

		/**
		 * Adds the view at this position at full size and returns that same view as its key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(imageViews.get(arg1), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return imageViews.get(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the view at the same position that instantiateItem added.
		 */
		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(imageViews.get(arg1));
		}
	}

}
