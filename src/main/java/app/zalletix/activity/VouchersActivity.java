/*
 * Shows the user's vouchers for one coupon type on two ViewPager pages, a current list and a
 * history list, below a header that slides up as the active list scrolls. The starting type comes
 * from the "CouponType" intent extra. Tapping the title opens a popup that changes the type. Each
 * choice pushes the type into both fragments through setType, sends an ACTION_REFRESH_VOUCHERS
 * broadcast and shows the extra header only for type 5. The lists report scrolling through the
 * ScrollTabHolder callbacks, and the activity turns that into a clamped header offset. A page
 * change syncs the tab controls and tells the newly shown list how far down the header currently
 * ends.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;

public class VouchersActivity extends RealBaseActivity implements OnClickListener,ScrollTabHolder{
	
	
	/**
	 * Build.VERSION.SDK is a string, so it is parsed here. Below Honeycomb, View.setTranslationY
	 * does not exist, so on those devices the header is moved with layout() calls instead of a
	 * translation.
	 */
	public static final boolean NEED_RELAYOUT = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Holds the selected type (0, 1, 3, 4 or 5). The -2 is only a placeholder until initView reads
	 * the intent extra.
	 */
	private int couponType = -2;
    protected RadioGroup group;
    protected RadioButton btnNow, btnHistory;
    protected ImageView tab;
    private ImageView tabTed;
    protected FragmentManager manager;
    private TextView title;//标题
    private ViewPager viewPager;
    private View header;
    private ScrollTabPagerAdapter mAdapter;
    private RelativeLayout fuHeadViewRl;
    
    /**
     * The four values are filled by getHeaderHeight. The two translation distances are stored
     * negated, so each acts as the lowest translation the header may reach: the first pair applies
     * to type 5 and the common pair to every other type.
     */
    private int headerHeight;
    private int headerTranslationDis;
    private int commonHeaderHeight;
    private int commonHeaderTranslationDis;
    
    ShareHelper shareUtil = new ShareHelper(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Sharing is set up before the base onCreate, which receives both the content layout and
    	// the title layout.
    	shareUtil.initWeibo(savedInstanceState, 1);
        super.onCreate(savedInstanceState, R.layout.activity_vouchersnew, R.layout.title_default);
    }

    int count=0;
    /**
     * 打开优惠劵的类型 
     * 
     * 0 全部
     * 1 代金券
     * 3 优惠券 
     * 4 礼品券
     * 5 福利券 
     * **/
    int type = -1;
    
    @Override
    public void initView() {

    	super.initView();
    	// Must run first, because the scroll callbacks read the header dimensions it loads.
    	getHeaderHeight();
		
    	ImageView buttonRight = (ImageView) findViewById(R.id.iv_share);
		buttonRight.setImageResource(R.drawable.ic_details);
    	buttonRight.setOnClickListener(this);
    	buttonRight.setVisibility(View.VISIBLE);
    	
		/**标题**/
		title = (TextView)findViewById(R.id.tv_title);
		fuHeadViewRl = (RelativeLayout) findViewById(R.id.rl_fu_head_view);
		TextView fuActiveRuleTv = (TextView) findViewById(R.id.tv_fu_active_rule);
		
		fuActiveRuleTv.setOnClickListener(this);
		
		//从优惠劵中打到优惠劵的界面优惠劵的类型
		couponType = getIntent().getIntExtra("CouponType", 0);
		type = couponType;
		Logger2.debug(TAG, "------------------setVisiao=-----------------" +type);
		// Only type 5 shows the extra header with its rule link. Any other value leaves the title
		// and the header as the layout defines them.
		switch (couponType) {
		case 0:
			title.setText("全部");
			fuHeadViewRl.setVisibility(View.GONE);
			break;
		case 1:
			title.setText("代金券");
			fuHeadViewRl.setVisibility(View.GONE);
			break;
		case 3:
			title.setText("优惠券");
			fuHeadViewRl.setVisibility(View.GONE);
			break;
		case 4:
			title.setText("礼品券");
			fuHeadViewRl.setVisibility(View.GONE);
			break;
		case 5:
			title.setText("福利券");
			fuHeadViewRl.setVisibility(View.VISIBLE);
			
			//判断是不是第一次展示福利券总览
			boolean first = EventTracker.getBoolean(this, "isFirstShowFuOverView");
			Logger2.info(TAG, "isFirstShowFuOverView" + first);
			//第一次展示福利券
			if(!StringUtils2.isEmpty(first + "") && !first){
				showFuVouchersOverViewDialog();
			}
			break;
		default:;
		}
		
		
		// Starts the title arrow pointing down; the title click turns it up and the popup's
		// dismiss listener turns it down again.
		isShowVoucherTypeDialog(false);
		
        title.setTextSize(20);
        title.setOnClickListener(this);
		
		/**返回**/
		ImageButton imageButton = (ImageButton) findViewById(R.id.ibt_back);		
		imageButton.setOnClickListener(this);
		
        viewPager = (ViewPager) findViewById(R.id.pager);
		// The pager is built before the tab buttons are looked up.
		setupPager();
		
        group = (RadioGroup) findViewById(R.id.vouchers_group);
        btnNow = (RadioButton) findViewById(R.id.vouchers_now_button);
        btnHistory = (RadioButton) findViewById(R.id.vouchers_history_button);
        btnNow.setOnClickListener(new TabClickListener(0));
        btnHistory.setOnClickListener(new TabClickListener(1));
        /**
         * 默认选中第一栏，待领取的点击的背景效果
         */
        btnNow.setTextColor(getResources().getColor(R.color.main_color));
        
        tab = (ImageView) findViewById(R.id.tab_select);
        tabTed = (ImageView) findViewById(R.id.tab_selected);
    }
    
    /**
     * 获取shareUtils
     */
    public ShareHelper getShareUtil()
    {
    	return shareUtil;
    }
    
    @Override 
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);
        shareUtil.onActivityResult(intent);
    }
   

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		/**返回
		 * **/
		case R.id.ibt_back:
			finishAnimation();
			break;
		/**点击标题
		 * **/
		case R.id.tv_title:
			isShowVoucherTypeDialog(true);
			initVouchersTypePopWin();
			break;
			  //详情
        case R.id.iv_share:
    	    Intent i = new Intent(VouchersActivity.this,H5DetailActivity.class);
    	    i.putExtra("type", "4");
    	    // The two-argument startActivity comes from the base activity; "4" selects which
    	    // detail page H5DetailActivity shows.
    	    startActivity(i, false);
    	    
        	break;
        case R.id.tv_fu_active_rule:
        	showFuActivityRuleDialog();
        	break;
        default:break;
		}
		
	}
	
	/**
	 * 控制切换箭头的方向
	 * **/
	public void isShowVoucherTypeDialog(boolean isShow) {
		// setCompoundDrawables draws a drawable only inside its own bounds, so each icon gets
		// explicit bounds from its minimum size or it would not show.
		if (isShow) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_drop_up);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			title.setCompoundDrawables(null, null, drawable, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_drop_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			title.setCompoundDrawables(null, null, drawable, null);
		}
	}
	
	private void showFuActivityRuleDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom layout replaces the dialog's content after show(); only the close icon
		// dismisses it from inside the layout.
		dialog.getWindow().setContentView(R.layout.dialog_fu_active_rule);
		dialog.getWindow().findViewById(R.id.iv_fu_rule_close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 返回本界面时刷新两个列表
	 * **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both lists reload on any return, whatever the request or result code. The casts depend
		// on the adapter keeping the current list at page 0 and the history list at page 1.
		super.onActivityResult(requestCode, resultCode, data);
		((VouchersListFragment) mAdapter.getItem(0)).onDataPrepare(true);
		((VouchersListHisFragment) mAdapter.getItem(1)).onDataPrepare(true);
	}
	
	/**
	 * 创建popwindow对象
	 */
	private void initVouchersTypePopWin() {
		// A new popup is inflated on every title tap, so its selection state always starts from
		// couponType.
		View popView = LayoutInflater.from(this).inflate(R.layout.item_vouchers_type_list, null);
		final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景
		popupWindow.setOutsideTouchable(true); // 设置PopupWindow以外区域是否可点击
		popupWindow.setFocusable(true); // 设置PopupWindow是否可获得焦点，获得焦点后返回键首先会退出此popupWindow
		// Opens 12 px below the title. Dismissing it in any way fires the listener below, which
		// turns the arrow back down.
		popupWindow.showAsDropDown(title, 0, 12); // 控制在单击的组件下方弹出PopupWindow
		
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				isShowVoucherTypeDialog(false);
			}
		});
		
		/**
		 * 初始化布局组件， 获取所有的类型布局，根据ID
		 */
		LinearLayout allVouchersLl = (LinearLayout) popView.findViewById(R.id.ll_all_vouchers);
		LinearLayout generationVouchersLl = (LinearLayout) popView.findViewById(R.id.ll_dai_vouchers);
		LinearLayout youhuiVouchersLl = (LinearLayout) popView.findViewById(R.id.ll_you_vouchers);
		LinearLayout libaiVouchersLl = (LinearLayout) popView.findViewById(R.id.ll_li_vouchers);
		LinearLayout fuVouchersLl = (LinearLayout) popView.findViewById(R.id.ll_fu_vouchers);
			
		final TextView allVouchersTv = (TextView) popView.findViewById(R.id.tv_all_vouchers_type);
		final TextView generationVouchersTv = (TextView) popView.findViewById(R.id.tv_dai_vouchers_type);
		final TextView youhuiVouchersTv = (TextView) popView.findViewById(R.id.tv_you_vouchers_type);
		final TextView libaiVouchersTv = (TextView) popView.findViewById(R.id.tv_li_vouchers_type);
		final TextView fuVouchersTv = (TextView) popView.findViewById(R.id.tv_fu_vouchers_type);
		
		// Highlights the row of the type now shown; any other value highlights none.
		switch (couponType) {
		case 0:
			allVouchersTv.setSelected(true);
			break;
		case 1:
			generationVouchersTv.setSelected(true);
			break;
		case 3:
			youhuiVouchersTv.setSelected(true);
			break;
		case 4:
			libaiVouchersTv.setSelected(true);
			break;
		case 5:
			fuVouchersTv.setSelected(true );
			break;

		default:;
		}
		
		/**
		 * 点击空白区域关闭弹窗
		 */
		LinearLayout RLlayout = (LinearLayout) popView.findViewById(R.id.ll_popwin_layout);
		RLlayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		// One intent is shared by all five row listeners, and each click overwrites the same three
		// extras before sending it.
		final Intent broadcastIntent  = new Intent();
		broadcastIntent.setAction("ACTION_REFRESH_VOUCHERS");
		
		/**
		 * 全部优惠劵的点击事件监听
		 */
		allVouchersLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allVouchersTv.setSelected(true);
				generationVouchersTv.setSelected(false);
				youhuiVouchersTv.setSelected(false);
				libaiVouchersTv.setSelected(false);
				fuVouchersTv.setSelected(false);
				
				title.setText("全部");
				
				popupWindow.dismiss();
				
				// couponType is updated and pushed to the fragments with setType before the
				// broadcast goes out. Receivers get the new type, page 1 and a fromType of 1.
				couponType = 0;
				setType();
				
				broadcastIntent.putExtra("CouponType", couponType);
				broadcastIntent.putExtra("indexPage", 1);
				broadcastIntent.putExtra("fromType", 1);
				sendBroadcast(broadcastIntent);
				
				fuHeadViewRl.setVisibility(View.GONE);
				// The extra header is hidden for every type except 5.
				startLoading();
				
			}
		});
		
		/**
		 * 代金券的点击事件监听
		 */
		generationVouchersLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				generationVouchersTv.setSelected(true);
				youhuiVouchersTv.setSelected(false);
				libaiVouchersTv.setSelected(false);
				fuVouchersTv.setSelected(false);
								
				title.setText("代金券");
				
				popupWindow.dismiss();
				
				couponType = 1;
				setType();
				
				broadcastIntent.putExtra("CouponType", couponType);
				broadcastIntent.putExtra("indexPage", 1);
				broadcastIntent.putExtra("fromType", 1);
				sendBroadcast(broadcastIntent);

				fuHeadViewRl.setVisibility(View.GONE);
				startLoading();

			}
		});
		
		/**
		 * 优惠券的点击事件监听
		 */
		youhuiVouchersLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				generationVouchersTv.setSelected(false);
				youhuiVouchersTv.setSelected(true);
				libaiVouchersTv.setSelected(false);
				fuVouchersTv.setSelected(false);
				
				title.setText("优惠券");
				
				popupWindow.dismiss();
				
				couponType = 3;
				setType();
				
				broadcastIntent.putExtra("CouponType", couponType);
				broadcastIntent.putExtra("indexPage", 1);
				broadcastIntent.putExtra("fromType", 1);
				sendBroadcast(broadcastIntent);
				
				fuHeadViewRl.setVisibility(View.GONE);
				startLoading();

			}
		});
		
		/**
		 * 礼品券的点击事件监听
		 */
		libaiVouchersLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				generationVouchersTv.setSelected(false);
				youhuiVouchersTv.setSelected(false);
				libaiVouchersTv.setSelected(true);
				fuVouchersTv.setSelected(false);
				
				title.setText("礼品券");
				
				popupWindow.dismiss();
				
				couponType = 4;
				setType();
				
				broadcastIntent.putExtra("CouponType", couponType);
				broadcastIntent.putExtra("indexPage", 1);
				broadcastIntent.putExtra("fromType", 1);
				sendBroadcast(broadcastIntent);
				
				fuHeadViewRl.setVisibility(View.GONE);
				startLoading();

			}
		});	
		
		/**
		 * 福利券的点击事件监听
		 */
		fuVouchersLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				generationVouchersTv.setSelected(false);
				youhuiVouchersTv.setSelected(false);
				libaiVouchersTv.setSelected(false);
				fuVouchersTv.setSelected(true);
				
				title.setText("福利券");
				
				popupWindow.dismiss();
				
				couponType = 5;
				setType();
				
				broadcastIntent.putExtra("CouponType", couponType);
				broadcastIntent.putExtra("indexPage", 1);
				broadcastIntent.putExtra("fromType", 1);
				sendBroadcast(broadcastIntent);
				
				//判断是不是第一次显示福利券总览界面
				boolean first = EventTracker.getBoolean(VouchersActivity.this, "isFirstShowFuOverView");
				// Same check as in initView: the overview appears only while the stored flag is
				// false.
				if(!StringUtils2.isEmpty(first + "") && !first)
					showFuVouchersOverViewDialog();
				
				fuHeadViewRl.setVisibility(View.VISIBLE);
				startLoading();
			}
		});
	}
	
	/**
	 * The last header offset used on the relayout path. It is read later by the posted layout
	 * runnable and by onPageSelected.
	 */
	private int headerTop = 0;
	
	/**
	 * 第一次点击福利券的时候展示福利券总览的提示界面,之后不再展示
	 */
	public void showFuVouchersOverViewDialog(){
		// The flag is set only when the OK image is tapped. If the dialog is closed any other way,
		// such as with the back key, the flag stays false and the overview shows again next time.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_fu_over_view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().findViewById(R.id.iv_fu_over_view_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.putBoolean(VouchersActivity.this, "isFirstShowFuOverView", true);
				dialog.dismiss();
			}
		});
	}
	

	private void getHeaderHeight(){
    	this.headerHeight = getResources().getDimensionPixelSize(R.dimen.max_header_height);
    	// For example, an offset dimension of 200 px is stored as -200, so the header can move up
    	// at most 200 px.
    	this.headerTranslationDis = -getResources().getDimensionPixelSize(R.dimen.header_offset_dis);
    	
    	this.commonHeaderHeight = getResources().getDimensionPixelSize(R.dimen.common_max_header_height);
    	this.commonHeaderTranslationDis = -getResources().getDimensionPixelSize(R.dimen.common_header_offset_dis);
    }
	
	private void setupPager() {
		header = findViewById(R.id.header);
		mAdapter = new ScrollTabPagerAdapter(getSupportFragmentManager(), this);
        mAdapter.setTabHolderScrollingListener(this);
	
        // Keeps as many neighbouring pages alive as the adapter reports, so neither list fragment
        // is destroyed while the other is shown.
        viewPager.setOffscreenPageLimit(mAdapter.getCacheCount());
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Hands the initial couponType to both fragments once the adapter exists.
        setType();
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	
	}
	
	/**
	 * reLocation is set by onPageSelected. headerScrollSize holds the last header scroll reported
	 * through onHeaderScroll.
	 */
	private boolean reLocation = false;
	private int headerScrollSize = 0;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
        // Only the list on the visible page moves the header; events from the off-screen page are
        // ignored.
        if(viewPager.getCurrentItem() == pagerPosition) {
        	// Skips the first scroll event after a page change while the header has no scroll of
        	// its own. This keeps the adjustment made for the new page from moving the header
        	// right away.
        	if (headerScrollSize == 0 && reLocation){
        		reLocation = false;
        		return;
        	}
        	reLocation = false;
        	int ty;
        	if(couponType == 5){
        		ty = headerTranslationDis;
        		Logger2 .debug(TAG, "---if----couponType-----"+couponType);
        	}else{
        		Logger2 .debug(TAG, "---else----couponType-----"+couponType);
        		ty = commonHeaderTranslationDis;
        	}
            
            int scrollY = getScrollY(view);
            // Clamps the header to its limit. For example, with ty = -200, a list scroll of 50
            // gives -50, and a scroll of 420 gives -200, so the header stops at 200 px up.
            int ty_temp = Math.max(-scrollY, ty);
            if (NEED_RELAYOUT) {
            	headerTop = ty_temp;
				// The layout call is posted so that it runs on the UI thread after the current
				// pass and uses the stored headerTop.
				header.post(new Runnable() {
					@Override
					public void run() {
						Logger2.error("Main", "scorry" + 1 + "=" + headerTop);
						header.layout(0, headerTop, header.getWidth(), headerTop + header.getHeight());
					}
				});
            } else {
            	header.setTranslationY(Math.max(ty_temp, ty));
            }
        }
    }
   
	@Override
	public void onHeaderScroll(boolean isScroll, int scrollY, int pagerPosition) {
		// Stores the header scroll for the visible page, so getScrollY and the reLocation check in
		// onScroll can use it.
		if (viewPager.getCurrentItem() == pagerPosition) {
			headerScrollSize = scrollY;
			
			if (NEED_RELAYOUT) {
				header.post(new Runnable() {
					@Override
					public void run() {
						Logger2.error("Main", "scorry=" + -headerScrollSize);
						header.layout(0, -headerScrollSize, header.getWidth(), -headerScrollSize + header.getHeight());
					}
				});
            } else {
            	int ty;
            	if(couponType == 5){
            		Logger2 .debug(TAG, "---if-Math.---couponType-----"+couponType);
            		ty = headerTranslationDis;
            	}else{
            		Logger2 .debug(TAG, "---else-Math.---couponType-----"+couponType);
            		ty = commonHeaderTranslationDis;
            	}
            	// Uses the same clamp as onScroll. For example, scrollY 80 with ty -150 gives -80,
            	// and scrollY 300 gives -150.
            	header.setTranslationY(Math.max(-scrollY, ty));
            }
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			 
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			 
		}

		@Override
		public void onPageSelected(int position) {
			// Repeats the indicator, checked state and colour changes of TabClickListener, so a
			// swipe and a tab tap leave the controls in the same state.
			if(position==0){
				tab.setVisibility(View.VISIBLE);
				tabTed.setVisibility(View.INVISIBLE);
				btnNow.setChecked(true);
				btnHistory.setChecked(false);		
				btnNow.setTextColor(getResources().getColor(R.color.main_color));
				btnHistory.setTextColor(getResources().getColor(R.color.dark_text_color));
			}else{
				tabTed.setVisibility(View.VISIBLE);
				tab.setVisibility(View.INVISIBLE);
				btnNow.setChecked(false);
				btnHistory.setChecked(true);
				btnNow.setTextColor(getResources().getColor(R.color.dark_text_color));
				btnHistory.setTextColor(getResources().getColor(R.color.main_color));
			}
			// The first onScroll after this change may be ignored (see onScroll).
			reLocation = true;	
			ScrollTabHolder sth = (ScrollTabHolder) mAdapter.getScrollTabHolders().valueAt(position);
			if (NEED_RELAYOUT) {
				// Passes the bottom edge of the header as it is now drawn. For example, a height
				// of 400 with an offset of -150 passes 250, so the new list can line up under the
				// header.
				sth.adjustScroll(header.getHeight() + headerTop);
			} else {
				sth.adjustScroll((int) (header.getHeight() + header.getTranslationY()));
			}
		}
	}
	
	  /**
	   * 根据列表首个可见项估算列表已滚动的距离
	   */
	  public int getScrollY(AbsListView view) {
		  int height_temp = 0;
		  int headerHeight_temp;
	        View c = view.getChildAt(0);
	        if (c == null) {
	            return 0;
	        }
	        
	        int top = c.getTop();
	        int firstVisiblePosition = view.getFirstVisiblePosition();
	        
			if(couponType == 5){
				headerHeight_temp = headerHeight;
				Logger2 .debug(TAG, "---if--fir--couponType-----"+couponType);
			}else{
				Logger2 .debug(TAG, "---else--fir--couponType-----"+couponType);
				headerHeight_temp = commonHeaderHeight;
			}
	        
            // Row 0 adds the header's own scroll, and row 1 counts only its top offset. Later rows
            // assume that every row past the header has the height of the first visible child. For
            // example, with position 3, top -20, header height 300 and child height 100, the
            // result is 20 + 300 + 100 × 1 = 420.
            if (firstVisiblePosition == 0) {
            	
            	height_temp = -top + headerScrollSize;
            } else if (firstVisiblePosition == 1) {
            	height_temp = -top;
            } else {
            	height_temp = -top + headerHeight_temp + c.getHeight() * (firstVisiblePosition - 2);
            }	        
	        return height_temp;
	    }
	  
	/**
	 * 设置优惠券类型(0:全部;1，代金券;3，优惠券;4，礼品券;5，福利券)
	 * **/
	private void setType(){
		((VouchersListFragment) mAdapter.getItem(0)).setPage(couponType, type);
        ((VouchersListHisFragment) mAdapter.getItem(1)).setPage(couponType, type);

	}
	    
	/**
	 * Handles taps on the two tab buttons; position 0 is the current list and 1 the history list.
	 */
	class TabClickListener implements View.OnClickListener
	{	
		int position = 0;
		
		public TabClickListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v) 
		{
			// The colours change right away. If the page actually changes, onPageSelected then
			// applies the same colours and the checked state.
			if(position == 0)
			{
				btnNow.setTextColor(getResources().getColor(R.color.main_color));
				btnHistory.setTextColor(getResources().getColor(R.color.dark_text_color));
			}
			else
			{
				btnNow.setTextColor(getResources().getColor(R.color.dark_text_color));
				btnHistory.setTextColor(getResources().getColor(R.color.main_color));
			}

            viewPager.setCurrentItem(position);
		}	
	}
	
}
