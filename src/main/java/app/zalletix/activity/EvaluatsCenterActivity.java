/*
 * Shows a two-tab screen of items waiting for evaluation and items already evaluated, with each
 * tab backed by an EvaluateFragment built from a data type code. initView sets up the title and
 * count badges, then the ViewPager with its tab strip, and registers for the refresh broadcast
 * last. The badge TextViews are positioned from the screen width, filled later through
 * setEvaluateTotal, and recoloured whenever a page is selected. A broadcast carrying code "000"
 * moves the pager to the evaluated tab. Requests still pending against this activity are cancelled
 * on destroy.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.fragment.EvaluateFragment;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class EvaluatsCenterActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Parallel to dataTypes: index i gives both the tab title and the data type passed to that
     * tab's fragment, so the two arrays must keep the same length and order.
     */
    private String[] titles = {"待评价","已评价"};
    private int[] dataTypes = {0,1};
    private TextView noEvaluateTv;
    private TextView evaluatedTv;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_evaluate_center, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        initViewPage();
        // Matching broadcasts arrive in onReceiveBroadCast, which uses viewPager, so this
        // registration comes after the pager has been built.
        setIntentFilter(new IntentFilter("action_refresh_evaluate_list"));
    }

    private void initTitle() {

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("评价中心");
        titleTv.setTextSize(20);
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
        noEvaluateTv = (TextView) findViewById(R.id.activity_to_evaluate_tv);
        evaluatedTv = (TextView) findViewById(R.id.activity_evaluated_tv);
        // Page 0 is shown first, so its badge starts highlighted before any onPageSelected call.
        noEvaluateTv.setTextColor(getResources().getColor(R.color.main_color));
        setEvaluateTotalParams();
    }

    private void setEvaluateTotalParams() {
        // Places each badge just right of its tab title: the margin starts at a quarter or three
        // quarters of the screen width, then adds the width of one 15sp character and a 5dp gap.
        // For a 1080px screen, a 40px character and a 15px gap, the margins are 270+40+15 = 325
        // and 810+40+15 = 865.
        int width = DisplayUtils.getScreenWidth(this);
        // This TextView is never added to a layout; it exists only so its paint can measure one
        // character at 15sp.
        TextView textView = new TextView(this);
        textView.setTextSize(15);
        int tvWidth = (int) textView.getPaint().measureText("评");
        int left = DisplayUtils.dpToPx(this,5);
        int leftMargin = width/4 + tvWidth +left;
        int rightMargin = width*3/4 + tvWidth + left;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noEvaluateTv.getLayoutParams();
        params.leftMargin = leftMargin;
        noEvaluateTv.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) evaluatedTv.getLayoutParams();
        params.leftMargin = rightMargin;
        evaluatedTv.setLayoutParams(params);
    }

    /**
     * Formats a badge count: above 99 shows "(99+)", 1 to 99 shows the number, e.g. "(5)", and
     * zero or negative hides the badge. Type 0 updates the pending badge, and any other value
     * updates the evaluated badge.
     */
    public void setEvaluateTotal(int evaluateType, int count) {
        String countStr = "";
        if(count > 99){
            countStr = "(99+)";
        } else if (count > 0){
            countStr = "(" + count + ")";
        }
        if(evaluateType == 0){
            if(count > 0) {
                noEvaluateTv.setVisibility(View.VISIBLE);
                noEvaluateTv.setText(countStr);
            } else {
                noEvaluateTv.setVisibility(View.GONE);
            }
        } else {
            if(count > 0) {
                evaluatedTv.setVisibility(View.VISIBLE);
                evaluatedTv.setText(countStr);
            } else {
                evaluatedTv.setVisibility(View.GONE);
            }
        }
    }

    private void initViewPage() {
        viewPager = (ViewPager) findViewById(R.id.activity_evaluate_viewpager);
        EvaluateFragmentPagerAdapter adapter = new EvaluateFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.activity_evaluate_tabstrip);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the badge of the selected tab and dims the other; with only two
                // pages, any non-zero position means the evaluated tab.
                if(position == 0){
                    noEvaluateTv.setTextColor(Color.parseColor("#ffa72d"));
                    evaluatedTv.setTextColor(getResources().getColor(R.color.dark_text_color));
                } else {
                    noEvaluateTv.setTextColor(getResources().getColor(R.color.dark_text_color));
                    evaluatedTv.setTextColor(Color.parseColor("#ffa72d"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Only code "000" acts here, switching to position 1, the evaluated tab; other codes get
        // only the base class handling.
        String code = intent.getStringExtra("Code");
        if(code.equals("000")) {
            Logger2.debug(TAG, "=================" + code);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Loads the customer into CustomerSession whenever this screen becomes visible without
        // one.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests that EasySupportClient holds against this activity, so no response is
        // handled after destruction.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    private class EvaluateFragmentPagerAdapter extends FragmentPagerAdapter {

        public EvaluateFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position
            // and then keeps that fragment, so each page's data type is fixed once created.
            return EvaluateFragment.newInstance(dataTypes[position]);
        }

        @Override
        public int getCount() {
            // The tab count follows titles; a title without a matching dataTypes entry would index
            // past the end in getItem.
            return titles == null ? 0 : titles.length;
        }
    }

}
