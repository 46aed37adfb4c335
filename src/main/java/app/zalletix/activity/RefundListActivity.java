/*
 * Shows after-sale orders in two swipeable tabs, returns and refunds, with a tab strip bound to
 * the pager. Each page is a RefundOrderFragment built for its dataType. titles and dataTypes are
 * parallel arrays indexed by page position, so each page's title, fragment and the page count all
 * come from the same index. Pages report their counts back through setReturnOrRefundTotal, which
 * writes each count under the matching tab.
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

import com.android.zalletix.fragment.RefundOrderFragment;
import com.sylarix.module.widget.PagerSlidingTabStrip;

/**
 * 售后退款：退货（dataType 8）和退款（dataType 9）两个标签，标签下显示各自的数量
 */
public class RefundListActivity extends RealBaseActivity {

	/**
	 * Index i here and in dataTypes describes the same page, so keep both arrays the same length
	 * and order.
	 */
	private String[] titles = {"退货", "退款"};
	private int[] dataTypes = {8, 9};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_refund_list, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("售后退款");
		findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.refund_list_vp);
		viewPager.setAdapter(new RefundFragmentPagerAdapter(getSupportFragmentManager()));
		((PagerSlidingTabStrip) findViewById(R.id.refund_list_tabstrip)).setViewPager(viewPager);
		// Reached from a refund detail: the refund tab is shown.
		if (getIntent().getBooleanExtra("OPEN_REFUND_LIST", false)) {
			// Page 1 is the refund tab (dataType 9) because of the order of the arrays above.
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * 设置退货或退款数量，显示在对应标签下，超过 99 显示 (99+)，0 不显示
	 */
	public void setReturnOrRefundTotal(int dataType, int total) {
		// Any dataType other than dataTypes[0] lands in the refund count view.
		int countTvId = dataType == dataTypes[0] ? R.id.refund_list_return_count_tv : R.id.refund_list_refund_count_tv;
		String count = "";
		// For example, 150 gives "(99+)" and 5 gives "(5)"; 0 or a negative total leaves the text
		// empty.
		if (total > 99) {
			count = "(99+)";
		} else if (total > 0) {
			count = "(" + total + ")";
		}
		((TextView) findViewById(countTvId)).setText(count);
	}

	private class RefundFragmentPagerAdapter extends FragmentPagerAdapter {

		public RefundFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return RefundOrderFragment.newInstance(dataTypes[position]);
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
}
