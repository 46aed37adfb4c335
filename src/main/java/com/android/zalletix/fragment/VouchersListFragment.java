/*
 * Shows a paged list of the customer's coupons, filtered by a coupon type that comes from the host
 * activity's intent or from an ACTION_REFRESH_VOUCHERS broadcast. onDataPrepare asks
 * EasySupportClient for one page. couponListCallback then rebuilds the list headers (a spacer and
 * a banner), fills the welfare banner, the expiring-count line and the empty text, and passes the
 * models to executeOnLoadDataSuccess. onGetView binds each CashAddValueCouponModel into one row
 * layout that has a panel per coupon kind and shows only the matching panel. The shared fields
 * couponType, index and fromType decide the headers, the shown panel, the click offsets and the
 * activity that shares, while scroll events go on to scrollTabHolder.
 */
package com.android.zalletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.FuVoucherActivity;
import app.zalletix.activity.MyInfoActivity;
import app.zalletix.activity.OverdueVouchersActivity;
import app.zalletix.activity.VoucherDetailNewActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CashAddValueCouponModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.response.CashAddValueInfo;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.widget.StandardCodeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description:优惠券列表(代金券,优惠券,礼品券,福利券)
 */
public class VouchersListFragment extends ScrollTabHolderFragment implements
        View.OnClickListener {

    public String TAG = VouchersListFragment.class.getSimpleName();
    /**
     * Coupon kind to load and draw: 0 for the mixed list, 1 cash vouchers, 3 discount coupons, 4
     * gift vouchers, 5 welfare coupons, as the empty texts and row comments label them. It is set
     * from the host intent in initView and again from the refresh broadcast.
     */
    private int couponType;
    private ImageView dialogCloseView;
    /**
     * Banner header that initHeadView inflates anew on every successful load; removeAllHolder
     * removes and nulls the previous one, so only one copy is attached at a time.
     */
    private View headView;
    private PullToRefreshListView mListView;
    private StandardCodeDialog codeDialog;
    private RelativeLayout headerTopLayout;
    private TextView emptyView;
    private TextView dialogContentView;
    private TextView dialogOkButton;
    /**
     * One tip dialog, reused by dialogShow both for the share-limit message and for the
     * applicable-category text.
     */
    private BaseDialog dialog;
    private TextView overdueVouchersNum;
    /**
     * Welfare banner inside headView. It is reassigned each time initHeadView runs, so it always
     * points at the header that is attached now.
     */
    private RelativeLayout valueVoucherLayout;
    @SuppressWarnings("unused")
    private int index;
    private int type;
    private LinearLayout commonHolderView;

    private LinearLayout placeHolderView;
    @SuppressWarnings("unused")
    private TextView valueVoucherTips;
    private TextView valueVoucherHeadViewTips;
    @SuppressWarnings("unused")
    private RelativeLayout valueVoucherHeadView;
    /**
     * Image options with a loading drawable, used when the gift panel's background picture is
     * loaded.
     */
    private DisplayImageOptions goodsOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    /**
     * Records whether the current request came from a pull-down, so the callback can pass the same
     * flag to executeOnLoadDataSuccess when the page arrives.
     */
    private boolean isDrawDown;
    /**
     * Defaults to 0 when the intent or broadcast lacks it; the share click casts getActivity() to
     * the class this value picks, so it has to match the real host.
     */
    private int fromType = 0;// 1 时宿主为 VouchersActivity，否则为 FuVoucherActivity

    /**
     * Handles the coupon-list response, and the order of steps matters. setVisiao first clears
     * every header, including the old banner, and adds the spacer. initHeadView then appends a
     * fresh banner and re-points valueVoucherLayout, valueVoucherTips and overdueVouchersNum. Only
     * after that are those views filled in.
     */
    private ResponseCallback couponListCallback = new ResponseCallback(this) {

        @Override
        public void onResult(ApiResponse response) throws Exception {
            CashAddValueInfo analysis = new CashAddValueInfo(response);
            setVisiao();
            initHeadView();
            Logger2.info(TAG, "analysis.getIncrementCouponTotal():"+analysis.getIncrementCouponTotal());
            // A welfare total of zero hides the banner for every coupon type; a nonzero total
            // shows it only on the mixed list (couponType 0).
            if (analysis.getIncrementCouponTotal()==0) {
            	valueVoucherLayout.setVisibility(View.GONE);
			} 
            else if (couponType==0&&analysis.getIncrementCouponTotal() != 0) {
            	valueVoucherLayout.setVisibility(View.VISIBLE);
        		// With a total of 3 the text reads 现有 3张 福利券哦!, with the count in its own font
        		// colour. The same text goes to the header banner and to the banner found in the
        		// fragment layout.
        		String text = "<font color='#FFFFFF'>现有  </font>"
        				+"" +
        				"<font color='#ffe401'> "+analysis.getIncrementCouponTotal()+"张 </font>"
        				+"" +
        				"<font color='#FFFFFF'> 福利券哦!</font>";

        		valueVoucherTips.setText(Html.fromHtml(text));
        		valueVoucherHeadViewTips.setText(Html.fromHtml(text));
			} 
            else {
            	valueVoucherLayout.setVisibility(View.GONE);
			}
        	// The expiring line appears only on a single-kind list that has at least one coupon
        	// about to expire; the mixed list never shows it.
        	if (analysis.getExpireCouponNum() != 0&&couponType!=0) {
        		overdueVouchersNum.setVisibility(View.VISIBLE);
        	}
        	else {
        		overdueVouchersNum.setVisibility(View.GONE);
        	}
        	
        	// Chooses the empty-list text and the expiring wording per kind; couponType 1 with 2
        	// expiring coupons, for example, shows 你有2张代金券即将过期. Types other than 0, 1, 3, 4 and 5
        	// keep the previous texts.
        	switch (couponType) {
        	case 0:
        		emptyView.setText("暂无相关券数据哦！");
				break;
			case 3:
				emptyView.setText("暂无相关优惠券哦！");
				overdueVouchersNum.setText("你有"+analysis.getExpireCouponNum()+"张优惠券即将过期");
				break;
			case 1:
				emptyView.setText("暂无相关代金券哦！");
				overdueVouchersNum.setText("你有"+analysis.getExpireCouponNum()+"张代金券即将过期");
				break;
			case 4:
				emptyView.setText("暂无相关礼品券哦！");
				overdueVouchersNum.setText("你有"+analysis.getExpireCouponNum()+"张礼品券即将过期");
				break;
			case 5:
				emptyView.setText("暂无相关福利券哦！");
				overdueVouchersNum.setText("你有"+analysis.getExpireCouponNum()+"张福利券即将过期");
				break;
			default:
				break;
			}
        	// The extra head or foot view is turned on only for the mixed list, and only when it
        	// has welfare coupons.
        	if(couponType == 0) {
				setShowHeadViewOrFootView(analysis.getIncrementCouponTotal() > 0);
			} else {
				setShowHeadViewOrFootView(false);
			}
        	// Hands this page's models and the server total to the base class, along with the
        	// pull-down flag saved by onDataPrepare.
        	executeOnLoadDataSuccess(analysis.getCouponList(),
        			analysis.getTotalAmount(),isDrawDown);
        }

        @Override
        public void onError(int errorCode) {
            // On failure only the refresh indicator stops; the headers and rows already loaded
            // stay as they were.
            mListView.onRefreshComplete();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registers for the refresh action before the base class builds the view from
        // fragment_vouchers_list, so that onReceiveBroadCast can reload the list later.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_VOUCHERS");
        setIntentFilter(intentFilter);
        return super
                .onCreateView(inflater, container, R.layout.fragment_vouchers_list, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Tries to load CustomerSession.customer, because onDataPrepare reads its customer id and
        // the share click reads its guide model.
        checkCustomerIsNull();

        Intent i = getActivity().getIntent();
        // Both extras default to 0 when the host intent lacks them, which gives the mixed list and
        // the FuVoucherActivity host.
        couponType = i.getIntExtra("CouponType", 0);
        fromType = i.getIntExtra("fromType", 0);
        setFooterViewBgColor(R.color.order_bg_color);

        ((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_empty_vouchers);
        emptyView = ((TextView) findViewById(R.id.empty_view_tv));
        // The custom empty view holds the empty image and emptyView, whose text the callback sets
        // per coupon type.
        pullToRefreshAdapterViewBase.setEmptyView(getCustomEmptyView());
        // This banner belongs to the fragment layout, not to headView. It has the same
        // value_voucher_rl id as the header banner, so clicks on either reach the same onClick
        // case.
        valueVoucherHeadView = (RelativeLayout) findViewById(R.id.value_voucher_rl);
        valueVoucherHeadView.setOnClickListener(this);
        valueVoucherHeadViewTips = (TextView) findViewById(R.id.banner_value_voucher_tips_tv);
        mListView = pullToRefreshAdapterViewBase;
        initAdapter();
        // Item clicks come back to this fragment's onItemClick, which subtracts the header rows
        // before it reads the adapter.
        mListView.setOnItemClickListener(this);

        mListView
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // 滚动的时候回传数据给 scrollTabHolder
                        if (scrollTabHolder != null) {
                            scrollTabHolder.onScroll(view, firstVisibleItem,
                                    visibleItemCount, totalItemCount,
                                    getFragmentId());
                        }
                    }
                });

        mListView
                .setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
                    @Override
                    public void onHeaderScroll(boolean isRefreshViewVisible, boolean isRefreshing,
                                               int scrollValue) {
                        if (scrollTabHolder != null) {
                            // Header movement is passed on only while a refresh is running, so the
                            // tab container follows the pull-down but not other header changes.
                            if (isRefreshing) {
                                scrollTabHolder.onHeaderScroll(isRefreshViewVisible, scrollValue, getFragmentId());
                            }
                        }
                    }
                });

        // Tip dialog built from the dialog_voucher_value layout; the only click it handles is the
        // know button, which dismisses it.
        dialog = new BaseDialog(getActivity(), R.layout.dialog_voucher_value,
                R.style.dialog_common) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_know_btn:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                // These two fields belong to the fragment but are assigned here, so dialogShow
                // relies on this initView having run before it sets any text.
                dialogContentView = (TextView) findViewById(R.id.dialog_content_tv);
                dialogOkButton = (TextView) findViewById(R.id.dialog_know_btn);

                dialogOkButton.setOnClickListener(this);
            }
        };
        // Touching outside does not close the dialog; the know button is the way to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.init();

    }

    /**
     * Inflates a new banner header, appends it to the list and wires the profile area, its close
     * icon, the welfare banner and the expiring line to onClick. Calling it without
     * removeAllHolder first would stack a second banner, which is why the callback runs setVisiao
     * before it. The welfare banner starts hidden until the response decides.
     */
    private void initHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_voucher_list, null);
		headerTopLayout = (RelativeLayout) headView.findViewById(R.id.header_top_rl);
		headerTopLayout.setOnClickListener(this);
		mListView.getRefreshableView().addHeaderView(headView);
		headView.findViewById(R.id.header_top_shut_iv).setOnClickListener(this);
		valueVoucherTips=(TextView) headView.findViewById(R.id.banner_value_voucher_tips_tv);
		valueVoucherLayout=(RelativeLayout) headView.findViewById(R.id.value_voucher_rl);
		valueVoucherLayout.setVisibility(View.GONE);
		valueVoucherLayout.setOnClickListener(this);
		overdueVouchersNum = (TextView) headView.findViewById(R.id.tv_overdue_vouchers_num);
		overdueVouchersNum.setOnClickListener(this);
	}
    
    /**
     * Adds an empty full-width spacer of common_header_height as a list header and keeps it in
     * commonHolderView so that removeAllHolder can take it out again.
     */
    private void listViewAddCommonHeader(){
    	 commonHolderView = new LinearLayout(getActivity());
         AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                 .getDimensionPixelSize(R.dimen.common_header_height));
         commonHolderView.setLayoutParams(lp);
         mListView.getRefreshableView().addHeaderView(commonHolderView);
    }

    /**
     * Works like listViewAddCommonHeader but uses the taller max_header_height, for index 5; the
     * spacer is kept in placeHolderView so it can be removed later.
     */
    private void listViewAddHeader(){
        placeHolderView  = new LinearLayout(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.max_header_height));
        placeHolderView.setLayoutParams(lp);
        mListView.getRefreshableView().addHeaderView(placeHolderView);
    }

    /**
     * 根据 index 重新添加列表头部占位视图
     */
    public void setVisiao() {
		// Clears all headers, then adds at most one spacer: none for index -1, the tall one for 5,
		// and the common one otherwise (index 2, for example, gets the common spacer). The caller
		// adds the banner afterwards, so the spacer always comes before it.
		Logger2.debug(TAG,"---------setVisiao="+index+";"+commonHolderView+";"+placeHolderView);
		removeAllHolder();
		if (index != -1) {
			if(index==5){
				listViewAddHeader();
			}else{
				listViewAddCommonHeader();
			}
		}
    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
        // When the list has rows, or when there is no spacer (index -1), the empty view gets no
        // padding; otherwise it is pushed down by 100dp, converted to pixels for the device.
        if (adapter.getCount() > 0 || index == -1) {
            getCustomEmptyView().setPadding(0, 0, 0, 0);
        } else {
            getCustomEmptyView().setPadding(0, DisplayUtils.dpToPx(getActivity(), 100.0F), 0, 0);
        }
    }

    /**
     * 移除所有头部
     */
    private void removeAllHolder() {
		// Each header is removed and its field set to null, so a second call does nothing and the
		// next add starts from a list without these headers.
		if (commonHolderView != null) {
			mListView.getRefreshableView().removeHeaderView(commonHolderView);
			commonHolderView=null;
		}
		if (placeHolderView != null) {
			mListView.getRefreshableView().removeHeaderView(placeHolderView);
			placeHolderView=null;
		}
		if (headView!=null) {
			mListView.getRefreshableView().removeHeaderView(headView);
			headView=null;
		}
	}


    @Override
    public void adjustScroll(int scrollHeight) {
		// A zero height while the list already shows row 2 or a later row leaves the position
		// alone. Any other case puts row 2 scrollHeight pixels from the top; 120, for example,
		// puts row 2's top 120px down.
		if (scrollHeight == 0 && mListView.getRefreshableView().getFirstVisiblePosition() >= 2) {
			return;
		}
		mListView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
	}

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        // The broadcast can change the coupon type and the host, and it chooses the page to load,
        // defaulting to 1. The reload counts as a pull-down, so the response takes the same path
        // as a refresh.
        if ("ACTION_REFRESH_VOUCHERS".equals(action)) {
            couponType = intent.getIntExtra("CouponType", 0);
            indexPage = intent.getIntExtra("indexPage", 1);
            fromType = intent.getIntExtra("fromType", 0);
            onDataPrepare(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The tab owner calls this with the tab's index and type. index has to be set before the first
     * load, because setVisiao, viewHandler and onItemClick read it.
     */
    public void setPage(int index, int type) {
        this.type = type;
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions include the header rows: with a spacer there are 3 rows before the first
        // coupon, and without one (index -1) there are 2. So position 3 maps to adapter item 0 in
        // the usual case, and clicks on headers or past the last item return early.
        int tempPosition = 3;
        if (index == -1) {
            tempPosition = 2;
        }
        position = position - tempPosition;
        if (position < 0 || position > adapter.getCount() - 1) {
            return;
        }
        CashAddValueCouponModel model = (CashAddValueCouponModel) adapter.getItem(position);
        // Opens the detail screen with what it needs to find this coupon: its kind, record id,
        // code and terminal.
        Intent intent = new Intent();
        intent.putExtra("CouponType", model.getCouponType());
        intent.putExtra("recordId", model.getRecordId());
        intent.putExtra("couponCode", model.getCouponCode());
        intent.putExtra("useCouponTerminal", model.getUseCouponTerminal());
        intent.setClass(getActivity(),VoucherDetailNewActivity.class);
        startActivity(intent, false);

    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when one is given, and ViewHolderUtil.get looks up each child view
        // of the row.
        final CashAddValueCouponModel couponModel = (CashAddValueCouponModel) adapter.getItem(position);
        View holderView = convertView;
        if (holderView == null) {
            holderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vouchers_list_2, null);
        }
        // A null model returns the row without binding anything.
        if (couponModel != null) {
            TextView has_receive_nums_tv = ViewHolderUtil.get(holderView, R.id.has_receive_nums_tv);
            RelativeLayout rl_fu_share = ViewHolderUtil.get(holderView, R.id.rl_fu_share);

            //代金券layout
            LinearLayout ll_dai = ViewHolderUtil.get(holderView, R.id.ll_dai);
            //礼品券layout
            LinearLayout ll_li = ViewHolderUtil.get(holderView, R.id.ll_li);
            //优惠券layout
            LinearLayout ll_you = ViewHolderUtil.get(holderView, R.id.ll_you);
            //福利券layout
            RelativeLayout rl_fu = ViewHolderUtil.get(holderView, R.id.rl_fu);
            //代金券
            if (couponType == 1) {
                // The list's couponType first picks which of the four panels is shown, and the
                // model's own type then overrides it in the switch below. If neither is 1, 3, 4 or
                // 5, the panels keep whatever visibility the reused row had.
                ll_dai.setVisibility(View.VISIBLE);
                ll_li.setVisibility(View.GONE);
                ll_you.setVisibility(View.GONE);
                rl_fu.setVisibility(View.GONE);
            }

            //优惠券
            else if (couponType == 3) {
                ll_dai.setVisibility(View.GONE);
                ll_li.setVisibility(View.GONE);
                ll_you.setVisibility(View.VISIBLE);
                rl_fu.setVisibility(View.GONE);
            }

            //礼品券
            else if (couponType == 4) {
                ll_dai.setVisibility(View.GONE);
                ll_li.setVisibility(View.VISIBLE);
                ll_you.setVisibility(View.GONE);
                rl_fu.setVisibility(View.GONE);
            }

            //福利券的特殊样式
            else if (couponType == 5) {
                ll_dai.setVisibility(View.GONE);
                ll_li.setVisibility(View.GONE);
                ll_you.setVisibility(View.GONE);
                rl_fu.setVisibility(View.VISIBLE);
            }
            //卡券的样式不同
            switch (couponModel.getCouponType()) {
                //代金券
                case 1:
                    // The per-row type wins, so a mixed list shows each coupon in the panel for
                    // its own kind.
                    ll_dai.setVisibility(View.VISIBLE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.GONE);
                    break;
                //优惠券
                case 3:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.VISIBLE);
                    rl_fu.setVisibility(View.GONE);
                    break;
                //礼品券
                case 4:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.VISIBLE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.GONE);
                    break;
                //福利券
                case 5:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.VISIBLE);
                    break;
            }

            ///代金券
            //0.代金券中 价格
            TextView tv_dai_money =ViewHolderUtil.get(holderView, R.id.tv_dai_money);
            //1.代金券中 有效期 时间
            TextView tv_dai_time =ViewHolderUtil.get(holderView, R.id.tv_dai_time);
            //2.代金券中 带小框 标题(适用终端提示)
            TextView tv_dai_tag =ViewHolderUtil.get(holderView, R.id.tv_dai_tag);
            //3.代金券中 标题
            TextView tv_dai_title =ViewHolderUtil.get(holderView, R.id.tv_dai_title);
            //4.代金券中 副标题
            TextView tv_dai_sub_title =ViewHolderUtil.get(holderView, R.id.tv_dai_sub_title);
            ImageView tv_dai_img =ViewHolderUtil.get(holderView, R.id.iv_dai_img);


            // Badge rule, repeated for each panel: couponFrom 4 shows the birthday badge, 6 or 7
            // the shoppers badge, and any other value hides the badge.
            if (!StringUtils2.isEmpty(couponModel.getCouponFrom() + "") && couponModel.getCouponFrom() == 4) {
                tv_dai_img.setImageResource(R.drawable.img_birthday);
                tv_dai_img.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(couponModel.getCouponFrom() + "") && (couponModel.getCouponFrom() == 6 || couponModel.getCouponFrom() == 7)) {
                tv_dai_img.setImageResource(R.drawable.img_shoppers);
                tv_dai_img.setVisibility(View.VISIBLE);
            } else {
                tv_dai_img.setVisibility(View.GONE);
            }

            //0.代金券中 价格
            if (!StringUtils2.isEmpty(couponModel.getCouponValue() + "")) {
                // The value is cast to int, so 12.5 is shown as 12.
                tv_dai_money.setText((int) couponModel.getCouponValue() + "");
            }
            //3.代金券中 标题
            if (!StringUtils2.isEmpty(couponModel.getTitle() + "")) {
                tv_dai_title.setText(couponModel.getTitle() + "");
            }
            //4．代金券中 副标题
            if (!StringUtils2.isEmpty(couponModel.getSubTitle() + "")) {
                // An empty subtitle is made INVISIBLE rather than GONE, so its line keeps its
                // space and the rest of the panel does not move.
                tv_dai_sub_title.setVisibility(View.VISIBLE);
                tv_dai_sub_title.setText(couponModel.getSubTitle() + "");
            } else {
                tv_dai_sub_title.setVisibility(View.INVISIBLE);
            }
            //.代金券中 带小框 标题
            if (!StringUtils2.isEmpty(couponModel.getUseCouponTerminalTips() + "")) {
                tv_dai_tag.setText(couponModel.getUseCouponTerminalTips() + "");
            }

            //使用期限：永久 或 开始时间 - 结束时间
            if (StringUtils2.isEmpty(couponModel.getStartTime()) && StringUtils2.isEmpty(couponModel.getEndTime())) {
                // If both dates are empty the period is shown as unlimited; if both are present it
                // reads start - end with every dash turned into a dot. If only one date is present
                // the text is not set, so a reused row keeps its old period.
                tv_dai_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(couponModel.getStartTime()) && !StringUtils2.isEmpty(couponModel.getEndTime())) {
                tv_dai_time.setText(couponModel.getStartTime().replace("-", ".") + " - " + couponModel.getEndTime().replace("-", "."));
            }



            ///礼品券
            //0.礼品券中 标题
            TextView tv_li_title =ViewHolderUtil.get(holderView, R.id.tv_li_title);
            //1.礼品券中 副标题
            TextView tv_li_sub_title =ViewHolderUtil.get(holderView, R.id.tv_li_sub_title);
            //2.礼品券中 带小框 标题(适用终端提示)
            TextView tv_li_tag =ViewHolderUtil.get(holderView, R.id.tv_li_tag);
            //3.礼品券中 有效期 时间
            TextView tv_li_time =ViewHolderUtil.get(holderView, R.id.tv_li_time);
            //4.礼品券中 图片
            ImageView iv_li_pic =ViewHolderUtil.get(holderView, R.id.iv_li_pic);
            ImageView iv_li_img =ViewHolderUtil.get(holderView, R.id.iv_li_img);


            if (!StringUtils2.isEmpty(couponModel.getCouponFrom() + "") && couponModel.getCouponFrom() == 4) {
                iv_li_img.setImageResource(R.drawable.img_birthday);
                iv_li_img.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(couponModel.getCouponFrom() + "") && (couponModel.getCouponFrom() == 6 || couponModel.getCouponFrom() == 7)) {
                iv_li_img.setImageResource(R.drawable.img_shoppers);
                iv_li_img.setVisibility(View.VISIBLE);
            } else {
                iv_li_img.setVisibility(View.GONE);
            }

            //.礼品券中 标题
            if (!StringUtils2.isEmpty(couponModel.getTitle() + "")) {
                tv_li_title.setText(couponModel.getTitle() + "");
            }

            //.礼品券中 副标题
            if (!StringUtils2.isEmpty(couponModel.getSubTitle() + "")) {
                tv_li_sub_title.setVisibility(View.VISIBLE);
                tv_li_sub_title.setText(couponModel.getSubTitle() + "");
            } else {
                tv_li_sub_title.setVisibility(View.INVISIBLE);
            }
            //.礼品券中 带小框 标题
            if (!StringUtils2.isEmpty(couponModel.getUseCouponTerminalTips())) {
                tv_li_tag.setText(couponModel.getUseCouponTerminalTips());
            }

            //使用期限：永久 或 开始时间 - 结束时间
            if (StringUtils2.isEmpty(couponModel.getStartTime()) && StringUtils2.isEmpty(couponModel.getEndTime())) {
                tv_li_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(couponModel.getStartTime()) && !StringUtils2.isEmpty(couponModel.getEndTime())) {
                tv_li_time.setText(couponModel.getStartTime().replace("-", ".") + " - " + couponModel.getEndTime().replace("-", "."));
            }
            // The gift panel's background picture loads through ImageLoader with goodsOptions,
            // which shows the loading drawable until the image arrives.
            ImageLoader.getInstance().displayImage(couponModel.getBackPic(), iv_li_pic, goodsOptions);

            ///优惠券
            //0.优惠券中 价格
            TextView tv_you_money =ViewHolderUtil.get(holderView, R.id.tv_you_money);
            //1.优惠券中 标题
            TextView tv_you_title =ViewHolderUtil.get(holderView, R.id.tv_you_title);
            //2.优惠券中 副标题
            TextView tv_you_sub_title =ViewHolderUtil.get(holderView, R.id.tv_you_sub_title);
            //3.优惠券中 带小框 标题(适用终端提示)
            TextView tv_you_tag =ViewHolderUtil.get(holderView, R.id.tv_you_tag);
            //4.优惠券中 有效期 时间
            TextView tv_you_time =ViewHolderUtil.get(holderView, R.id.tv_you_time);
            ImageView tv_you_img =ViewHolderUtil.get(holderView, R.id.iv_you_img);


            if (!StringUtils2.isEmpty(couponModel.getCouponFrom() + "") && couponModel.getCouponFrom() == 4) {
                tv_you_img.setImageResource(R.drawable.img_birthday);
                tv_you_img.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(couponModel.getCouponFrom() + "") && (couponModel.getCouponFrom() == 6 || couponModel.getCouponFrom() == 7)) {
                tv_you_img.setImageResource(R.drawable.img_shoppers);
                tv_you_img.setVisibility(View.VISIBLE);
            } else {
                tv_you_img.setVisibility(View.GONE);
            }

            //0.优惠券中 价格
            if (!StringUtils2.isEmpty(couponModel.getCouponValue() + "")) {
                // Cut to an int in the same way as in the cash panel.
                tv_you_money.setText((int) couponModel.getCouponValue() + "");
            }

            //1.优惠券中 标题
            if (!StringUtils2.isEmpty(couponModel.getTitle() + "")) {
                tv_you_title.setText(couponModel.getTitle() + "");
            }
            //2.优惠券中 副标题
            if (!StringUtils2.isEmpty(couponModel.getSubTitle() + "")) {
                tv_you_sub_title.setVisibility(View.VISIBLE);
                tv_you_sub_title.setText(couponModel.getSubTitle() + "");
            } else {
                tv_you_sub_title.setVisibility(View.INVISIBLE);
            }
            //3.优惠券中 带小框 标题
            if (!StringUtils2.isEmpty(couponModel.getUseCouponTerminalTips() + "")) {
                tv_you_tag.setText(couponModel.getUseCouponTerminalTips() + "");
            }

            //使用期限：永久 或 开始时间 - 结束时间
            if (StringUtils2.isEmpty(couponModel.getStartTime()) && StringUtils2.isEmpty(couponModel.getEndTime())) {
                tv_you_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(couponModel.getStartTime()) && !StringUtils2.isEmpty(couponModel.getEndTime())) {
                tv_you_time.setText(couponModel.getStartTime().replace("-", ".") + " - " + couponModel.getEndTime().replace("-", "."));
            }

            // The welfare panel's views follow; they are bound for every row, even when another
            // panel is the one shown.
            TextView voucher_ticket_money_tv = ViewHolderUtil.get(holderView, R.id.voucher_ticket_money_tv);
            TextView voucher_value_see_number_tv = ViewHolderUtil.get(holderView, R.id.voucher_value_see_number_tv);
            TextView voucher_use_limit_tv = ViewHolderUtil.get(holderView, R.id.voucher_use_limit_tv);
            TextView voucher_shop_limit_tv = ViewHolderUtil.get(holderView, R.id.voucher_shop_limit_tv);
            TextView voucher_limit_time_tv = ViewHolderUtil.get(holderView, R.id.voucher_limit_time_tv);
            TextView voucher_see_shop_tv = ViewHolderUtil.get(holderView, R.id.voucher_see_shop_tv);
            // couponModel is already known to be non-null here, so this block always runs.
            if (couponModel != null) {
                //已有(已领取数)/(总数)人领取福利，每次增值(金额)元
                has_receive_nums_tv.setText(Html.fromHtml( "<font color='#FFFFFF'>已有 "+couponModel.getAlreadyIncrementCoupon()+
                        "/" +couponModel.getTotalIncrementCoupon()+"人领取福利，每次增值</font>" +
                        "<font color='#FCC46B'>" +
                        (couponModel.getShareAddValue()) +
                        "元</font>"));

                //尚无人领取时增值部分显示 ?
                String value;
                // Until someone has claimed, the added amount is shown as ? in place of the total
                // increment value.
                if (couponModel.getAlreadyIncrementCoupon() == 0) {
                    value = "?";

                } else {
                    value = couponModel.getTotalIncrementValue() + "";
                }

                // A value of 50 with no claims reads 50 + ?元; a value of 50 with a total increment
                // of 8 reads 50 + 8元.
                voucher_ticket_money_tv.setText(Html.fromHtml((
                        "<font color='#FFFFFF' style='font-size:75px;'>"
                                + ((int) couponModel.getCouponValue()) + "</font>"
                                + "<font color='#ffffff' style='font-size:24px;'> + </font>"
                                + "<font color='#FAE96F' style='font-size:75px;'>"
                                + value + "</font>" + "<font color='#ffffff' style='font-size:30px'>" + "元" + "</font>")));
                //金额部分放大，末尾的“元”缩小
                int length = voucher_ticket_money_tv.getText().length();
                // The spans then set every character before the last to 37dip and the final 元 to
                // 15dip, which relies on the text ending in 元.
                Spannable spannable = new SpannableString(voucher_ticket_money_tv.getText());
                spannable.setSpan(new AbsoluteSizeSpan(37, true), 0, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(15, true), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                voucher_ticket_money_tv.setText(spannable);

                //标题
                if (!StringUtils2.isEmpty(couponModel.getTitle())) {
                    voucher_use_limit_tv.setText(couponModel.getTitle());
                }
                //使用范围
                if (!StringUtils2.isEmpty(couponModel.getUseRangeTips())) {
                    //指定类目时显示右侧箭头
                    if (!StringUtils2.isEmpty(couponModel.getApplicableCategory())) {
                        voucher_shop_limit_tv.setText("指定类目商品可用");
                        // Puts an arrow on the right of the category hint. setCompoundDrawables
                        // draws only drawables that have bounds, so the bounds are set first.
                        Drawable drawableRight = getResources().getDrawable(R.drawable.ic_left_arrow);
                        drawableRight.setBounds(1, 1, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        voucher_shop_limit_tv.setCompoundDrawablePadding(10);
                        voucher_shop_limit_tv.setCompoundDrawables(null, null, drawableRight, null);
                    } else {
                        // Clearing the drawable matters for reused rows that showed the arrow
                        // before.
                        voucher_shop_limit_tv.setCompoundDrawables(null, null, null, null);
                        voucher_shop_limit_tv.setText(couponModel.getUseRangeTips());
                    }
                }
                //有效期：开始时间 - 结束时间
                if (!StringUtils2.isEmpty(couponModel.getStartTime()) && !StringUtils2.isEmpty(couponModel.getEndTime())) {
                    voucher_limit_time_tv.setText(couponModel.getStartTime().replace("-", ".") + " - " + couponModel.getEndTime().replace("-", "."));
                } else if (StringUtils2.isEmpty(couponModel.getStartTime()) && StringUtils2.isEmpty(couponModel.getEndTime())) {
                    //永久有效
                    voucher_limit_time_tv.setText("永久有效,兑完即止");
                }
            }
            //点击显示券码对话框
            voucher_value_see_number_tv.setVisibility(View.GONE);
            final CashAddValueCouponModel cashModel = couponModel;
            // Clicking passes this coupon's kind and record id to showCodeDialog.
            voucher_value_see_number_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View
                                            v) {
                    showCodeDialog(cashModel.getCouponType(), cashModel.getRecordId());
                }
            });
            // When the claimed count equals the share limit (10/10, for example), the limit tip is
            // shown. Otherwise the click logs an analytics event and builds a title, a text, the
            // shop logo and a claim-page link for this record id. It then hands them to the share
            // helper of the host activity that fromType picks.
            rl_fu_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponModel != null) {
                        //分享 领取次数已达上限，不能分享了哦~
                        //alreadyIncrementCoupon 已领取数
                        //totalIncrementCoupon 可分享次数
                        if ((couponModel.getAlreadyIncrementCoupon() == couponModel.getTotalIncrementCoupon())) {
                            dialogShow(0, "该券分享领取次数已达上限，不能分享了哦~");
                        }
                        //领取(分享)
                        else {
                            MobclickAgent.onEvent(getActivity(), "memberShareWearfareEvent");
                            String shareLogoUrl = CustomerSession.getShopLogo();
                            // The share texts read the guide's business name, so the customer is
                            // reloaded first when it or its guide model is missing.
                            if (null == CustomerSession.customer || null == CustomerSession.customer.getGuideModel()) {
                                CustomerSession.loadCustomer(getActivity());
                            }
                            String sharetitle = "快来领取" + CustomerSession.customer.getGuideModel().getBusinessName() + "的优惠券吧!";
                            String shareUrl = CustomerSession.getH5Url() + "/coupon/vacToGet?couponDetailId=" + couponModel.getRecordId();
                            String shareContent = "领取" + CustomerSession.customer.getGuideModel().getBusinessName() + "的优惠券，线下门店消费时直接抵用，赶紧来领取~";
                            U1CityShareModel oneCityShareModel = new U1CityShareModel();
                            oneCityShareModel.setTitle(sharetitle);
                            oneCityShareModel.setSummary(shareContent);
                            oneCityShareModel.setImageurl(shareLogoUrl);
                            oneCityShareModel.setTargeturl(shareUrl);
                            oneCityShareModel.setRemark("扫码免费领取优惠券");
                            // The description repeats the amount added per claim; 5, for example,
                            // gives 每个好友成功领取后,该券都将获得5元增值.
                            String desc = "<font color='#343434'>每个好友成功领取后,该券都将获得</font><font color='#FF0000'>" + (couponModel.getShareAddValue()) + "元</font><font color='#343434'>增值</font>";
                            if (fromType == 1) {
                                ((VouchersActivity) getActivity()).getShareUtil().share(oneCityShareModel, desc);
                            } else {
                                ((FuVoucherActivity) getActivity()).getShareUtil().share(oneCityShareModel, desc);
                            }

                        }
                    }
                }
            });

            //适用终端提示
            if (!StringUtils2.isEmpty(couponModel.getUseCouponTerminalTips())) {
                voucher_see_shop_tv.setText(couponModel.getUseCouponTerminalTips());
            }
            // The range line is hidden on every bind after it is filled above. Its click opens the
            // category dialog only when the model has an applicable category.
            voucher_shop_limit_tv.setVisibility(View.GONE);
            //指定类目时点击弹窗显示适用类目
            final CashAddValueCouponModel couponModelShop = couponModel;
            voucher_shop_limit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils2.isEmpty(couponModelShop.getApplicableCategory())) {
                        // dialogShow does not read the type 1; it only shows the category text.
                        dialogShow(1, couponModelShop.getApplicableCategory());
                    }
                }
            });
        }
        return holderView;
    }

    @Override
    public void onDataPrepare(boolean isDrawDown) {
        // Saved so the callback can pass the flag on when the page arrives.
        this.isDrawDown = isDrawDown;
        // Requests page indexPage, 20 rows long, for the current couponType, with the customer id
        // turned into a string. CustomerSession.customer has to be present; checkCustomerIsNull
        // tries to load it in initView.
        EasySupportClient.getInstance().getUpdateCouponList(CustomerSession.customer.getCustomerId() + "", 0,
                couponType, indexPage,
                20, couponListCallback);
    }

    /**
     * Left empty; reloads go through onDataPrepare.
     */
    @Override
    @Deprecated
    public void onRefresh() {
    }

    protected void showCodeDialog(int type, String recordId) {
        // Each call creates a new code dialog; codeDialog holds only the latest one.
        codeDialog = new StandardCodeDialog((BaseActivity) getActivity());
        codeDialog.setStandCode(type, recordId);
    }

    /**
     * 显示提示对话框
     */
    private void dialogShow(int type, String content) {
        // The type argument is not read; only the content text differs between uses.
        dialogContentView.setText(content);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // header_top_rl opens the profile screen. The close icon hides that strip only on the
        // current header, because the next load inflates a new one.
        switch (v.getId()) {
            case R.id.header_top_rl:
                startActivity(new Intent(getActivity(), MyInfoActivity.class), false);
                break;
            case R.id.header_top_shut_iv:
                headerTopLayout.setVisibility(View.GONE);
                break;
		// Both the fragment banner and the header banner open the welfare list with CouponType 5;
		// the expiring line opens the expiring list for the current type.
		case R.id.value_voucher_rl:
			Intent intent = new Intent();
			intent.setClass(getActivity(), FuVoucherActivity.class);
			intent.putExtra("CouponType", 5);
			startActivity(intent, false);
			break;
		case R.id.tv_overdue_vouchers_num:
			Intent overdueIntent = new Intent();
			overdueIntent.setClass(getActivity(), OverdueVouchersActivity.class);
			overdueIntent.putExtra("CouponType", couponType);
			startActivity(overdueIntent, false);
			break;
        }
    }

    private void checkCustomerIsNull() {
        // Loads the customer only when none is cached.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(getActivity());
        }

    }

}
