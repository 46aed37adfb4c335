/*
 * Shows the welfare coupon screen: a header with a rules link sits over a two-page ViewPager of
 * current and past voucher lists, and radio buttons plus two indicator images follow the selected
 * page. Each page reports list scrolling through the ScrollTabHolder callbacks. The activity then
 * moves the shared header up by that distance, capped at a negative offset. On a page change it
 * tells the new page how much header is still visible so that page's list can line up. Below API
 * 11 the header is moved by posting layout() calls instead of setTranslationY. couponType is never
 * reassigned from 5, so the max_header_height and header_offset_dis dimensions are the ones used.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.ScrollTabPagerAdapter;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.fragment.VouchersListFragment;
import com.android.zalletix.fragment.VouchersListHisFragment;
import com.android.zalletix.widget.ScrollTabHolder;
import com.sylarix.module.common.Logger2;

/**
 * 优惠券
 */
public class FuVoucherActivity extends RealBaseActivity implements View.OnClickListener, ScrollTabHolder {



	private TextView title;

	protected RadioButton btnNow, btnHistory;
	protected RadioGroup group;
	protected ImageView tab;
	private ImageView tabTed;


	private ViewPager viewPager;
	private ScrollTabPagerAdapter mAdapter;
	private View header;
	private RelativeLayout fuHeadViewRl;

	int type = -1;
	ShareHelper shareUtil = new ShareHelper(this);
	protected FragmentManager manager;
	int count = 0;

	private int headerHeight;
	private int commonHeaderHeight;
	private int headerTranslationDis;
	private int commonHeaderTranslationDis;
	private boolean reLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Weibo sharing is set up with the saved state before the base class inflates the content
		// and title layouts.
		shareUtil.initWeibo(savedInstanceState,1);
		super.onCreate(savedInstanceState, R.layout.activity_fu_voucher, R.layout.title_default);

	}


	@Override
	public void initView() {
		super.initView();

		// The height and offset dimensions must be loaded before any list reports a scroll,
		// because onScroll and getScrollY read them.
		getHeaderHeight();
		TextView mainAct = (TextView) findViewById(R.id.tv_rightBtn);
		mainAct.setVisibility(View.VISIBLE);
		mainAct.setBackgroundResource(R.drawable.ic_details);
		mainAct.setOnClickListener(this);

		// title的事件后续在设置
		title = (TextView) findViewById(R.id.tv_title);
		fuHeadViewRl=(RelativeLayout)findViewById(R.id.rl_fu_head_view);

		findViewById(R.id.tv_fu_active_rule).setOnClickListener(this);//福利券规则

		// type is set here, before setupPager below calls setType, so the fragments receive 5 and
		// not the initial -1.
		type = couponType;
		fuHeadViewRl.setVisibility(View.VISIBLE);
		title.setText("福利券");
		title.setTextSize(20);
		title.setOnClickListener(this);

		ImageButton back = (ImageButton) findViewById(R.id.ibt_back);
		back.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.pager);
		setupPager();
		group = (RadioGroup) findViewById(R.id.vouchers_group);
		btnNow = (RadioButton) findViewById(R.id.vouchers_now_button);
		btnHistory = (RadioButton) findViewById(R.id.vouchers_history_button);
		btnNow.setOnClickListener(new TabClickListener(0));
		btnHistory.setOnClickListener(new TabClickListener(1));
		tab = (ImageView) findViewById(R.id.tab_select);
		tabTed = (ImageView) findViewById(R.id.tab_selected);
	}
	
	
	
	
	public ShareHelper getShareUtil() {
		return shareUtil;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Share results arrive as a new intent and are handed to the share helper.
		shareUtil.onActivityResult(intent);
	}

	/**
	 * Only moves the pager; onPageSelected then updates the check state and the indicator images.
	 */
	class TabClickListener implements View.OnClickListener {
		int index = 0;

		public TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_rightBtn:
				Intent h5= new Intent(FuVoucherActivity.this,H5DetailActivity.class);
				h5.putExtra("type","4");
				startActivity(h5,false);

				break;
			case R.id.ibt_back:
				finishAnimation();
				break;
			case R.id.tv_fu_active_rule:
				showFuActivityRuleDialog();
				break;

			default:
				break;
		}
	}

	private void showFuActivityRuleDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(FuVoucherActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_fu_active_rule);
		dialog.getWindow().findViewById(R.id.iv_fu_rule_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}


	/**
	 * Any returning activity triggers a pull-down style reload of both pages, whatever the request
	 * or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//刷新
		((VouchersListFragment)mAdapter.getItem(0)).onDataPrepare(true);
		((VouchersListHisFragment)mAdapter.getItem(1)).onDataPrepare(true);
	}

	/**
	 * View.setTranslationY exists only from API 11, so older devices reposition the header with
	 * layout().
	 */
	public static final boolean NEED_RELAYOUT = Integer.valueOf(Build.VERSION.SDK) < 11;

	/**
	 * Last clamped translation computed in onScroll on the relayout path; onPageSelected adds it
	 * to the header height.
	 */
	private int headerTop = 0;

	/**
	 * Last value from onHeaderScroll. It is added to the first row's offset in getScrollY and,
	 * when zero, lets onScroll skip its first call after a page change.
	 */
	private int headerScrollSize = 0;

	/**
	 * Offsets are stored negative so Math.max can clamp the translation. With an offset of 150px
	 * and a scroll of 400px, max(-400, -150) gives -150; a scroll of 60px gives -60.
	 */
	private void getHeaderHeight() {
		headerHeight = getResources().getDimensionPixelSize(R.dimen.max_header_height);
		headerTranslationDis = -getResources().getDimensionPixelSize(R.dimen.header_offset_dis);

		commonHeaderHeight = getResources().getDimensionPixelSize(R.dimen.common_max_header_height);
		commonHeaderTranslationDis = -getResources().getDimensionPixelSize(R.dimen.common_header_offset_dis);
	}

	private void setupPager() {
		header = findViewById(R.id.header);

		mAdapter = new ScrollTabPagerAdapter(getSupportFragmentManager(), this);
		mAdapter.setTabHolderScrollingListener(this);

		// The off-screen limit equals the adapter's cache count, so that many pages are kept
		// around the current one.
		viewPager.setOffscreenPageLimit(mAdapter.getCacheCount());
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		setType();
	}


	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
		// Callbacks from pages that are not on screen are ignored.
		if (viewPager.getCurrentItem() != pagePosition) return;

		// After a page switch reLocation is true. If headerScrollSize is also 0, that one callback
		// leaves the header in place. Both branches clear the flag, so only one callback is
		// skipped.
		if (!(headerScrollSize == 0 && reLocation)) {
			reLocation = false;

			int finalTranslationDis = 0;
			if (couponType == 5){
				finalTranslationDis = headerTranslationDis;
				Logger2.debug(TAG,"---if----couponType-----"+couponType);
			}else{
				Logger2.debug(TAG,"---else----couponType-----"+couponType);
				finalTranslationDis = commonHeaderTranslationDis;
			}

			int scrollY = getScrollY(view);
			// The header follows the list upward but never goes past the offset for the current
			// coupon type.
			int translationY = Math.max(-scrollY, finalTranslationDis);

			if (NEED_RELAYOUT) {
				this.headerTop = translationY;
				header.post(new Runnable() {
					@Override
					public void run() {
						Logger2.error("Main", "scorry1=" + headerTop);
						header.layout(0, headerTop, header.getWidth(), headerTop + header.getHeight());
					}
				});
			} else
				header.setTranslationY(Math.max(translationY, finalTranslationDis));
		} else {
			reLocation = false;
		}

	}

	@Override
	public void onHeaderScroll(boolean upScroll, int headerScrollSize, int pagePosition) {
		if (viewPager.getCurrentItem() != pagePosition) return;

		// The size is stored before the early paths because getScrollY and onScroll read it later.
		this.headerScrollSize = headerScrollSize;
		if (NEED_RELAYOUT) {
			header.post(new Runnable() {
				@Override
				public void run() {
					Logger2.error("Main", "scorry=" + (-FuVoucherActivity.this.headerScrollSize));
					header.layout(0, -FuVoucherActivity.this.headerScrollSize, header.getWidth(), -FuVoucherActivity.this.headerScrollSize + header.getHeight());
				}
			});
		} else {
			int finalTranslationDis = 0;
			if (couponType == 5){
				finalTranslationDis = headerTranslationDis;
				Logger2.debug(TAG,"---if-Math.---couponType-----"+couponType);
			}else{
				Logger2.debug(TAG,"---else-Math.---couponType-----"+couponType);
				finalTranslationDis = commonHeaderTranslationDis;
			}
			// The relayout path above places the header at -headerScrollSize directly, while this
			// path clamps it to the type's offset.
			header.setTranslationY(Math.max(-headerScrollSize, finalTranslationDis));
		}
	}

	/**
	 * Estimates how far the list has scrolled from the first visible child. Row 0 adds
	 * headerScrollSize, row 1 uses only the child's top, and later rows add the header height plus
	 * the first visible child's height for each row between index 2 and it. Example: position 4,
	 * top -20, header 300, child 100 gives 20 + 300 + 200 = 520.
	 */
	public int getScrollY(AbsListView view) {
		View child = view.getChildAt(0);
		// An empty list counts as not scrolled.
		if (child == null) {
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = child.getTop();

		int headerHeight = 0;
		if (couponType == 5){
			headerHeight = this.headerHeight;
			Logger2.debug(TAG,"---if--fir--couponType-----"+couponType);
		}else{
			headerHeight = commonHeaderHeight;
			Logger2.debug(TAG,"---else--fir--couponType-----"+couponType);
		}

		if (firstVisiblePosition == 0) {
			return -top + headerScrollSize;
		} else if (firstVisiblePosition == 1) {
			return -top;
		}
		return -top + headerHeight + child.getHeight() * (firstVisiblePosition - 2);
	}

	private int couponType = 5;

	private void setType() {
		((VouchersListFragment)mAdapter.getItem(0)).setPage(couponType, type);
		((VouchersListHisFragment)mAdapter.getItem(1)).setPage(couponType, type);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(final int position) {
			// Page 0 shows the first indicator image and checks the current-vouchers button; any
			// other page shows the second image and checks the history button.
			if (position == 0) {
				tab.setVisibility(View.VISIBLE);
				tabTed.setVisibility(View.INVISIBLE);
				btnNow.setChecked(true);
				btnHistory.setChecked(false);
			} else {
				tabTed.setVisibility(View.VISIBLE);
				tab.setVisibility(View.INVISIBLE);
				btnNow.setChecked(false);
				btnHistory.setChecked(true);
			}
			// Marks the next onScroll as one that follows a page change; see onScroll.
			reLocation = true;

			// Takes the holder at index position of the adapter's holder array, not by key.
			ScrollTabHolder currentHolder = mAdapter.getScrollTabHolders().valueAt(position);

			// Passes the visible header height to the new page. For example, a 400px header
			// translated by -150 leaves 250.
			if (NEED_RELAYOUT)
				currentHolder.adjustScroll(header.getHeight() + headerTop);
			else
				currentHolder.adjustScroll((int) (header.getHeight() + header.getTranslationY()));
		}
	}
}
