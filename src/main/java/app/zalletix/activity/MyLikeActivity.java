/*
 * Shows the liked items in two swipeable pages with a tab strip above them. Each page is a
 * MyLikeFragment whose dataType is the page position: 0 for goods, 1 for posts.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.fragment.MyLikeFragment;
import com.sylarix.module.widget.PagerSlidingTabStrip;

/**
 * 我的喜欢：喜欢的商品（dataType 0）和动态（dataType 1）两个标签
 */
public class MyLikeActivity extends RealBaseActivity {

	/**
	 * The count and order of these titles set the page count and each page's dataType, so a new
	 * tab needs a title in the matching position.
	 */
	private String[] titles = {"商品", "动态"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_like, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("我的喜欢");
		findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.my_like_vp);
		// The manager passed in is the activity's, which keeps each page's fragment once it has
		// been created.
		viewPager.setAdapter(new MyLikeFragmentPagerAdapter(getSupportFragmentManager()));
		((PagerSlidingTabStrip) findViewById(R.id.my_like_tabstrip)).setViewPager(viewPager);
	}

	private class MyLikeFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyLikeFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// The page position is the fragment's dataType.
			return MyLikeFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
}
