/*
 * Shows points income and points spending as two fragment pages in a ViewPager, with radio-button
 * tabs and an indicator image that slides under the selected tab. Tab clicks only change the
 * pager's page; the page-change listener then moves the indicator and updates which radio button
 * is checked, so swiping and tapping take the same path. The indicator's positions come from the
 * screen width and a fixed image width of 160 px.
 */
package app.zalletix.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.fragment.IntegralExpenditureFragment;
import com.android.zalletix.fragment.IntegralIncomeFragment;

import java.util.ArrayList;

public class IntegralDetailActivity extends RealBaseActivity implements View.OnClickListener {
    protected FragmentManager manager;
    protected FragmentTransaction transaction;
    protected RadioGroup group;
    protected RadioButton integralIncomeBtn;
    protected RadioButton integralExpendBtn;
    private ImageButton backButton;
    private TextView titleView;

    protected ImageView tab;
    private ViewPager viewPager;
    /**
     * Order must match tabTitle and the tab indexes: 0 is income, 1 is expenditure.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private IntegralIncomeFragment incomeFragment;
    private IntegralExpenditureFragment expenditureFragment;
    private MyPagerAdapter adapter;
    private String[] tabTitle = new String[]{"积分收入", "积分支出"};
    /**
     * Page the indicator currently sits under; it is the start of the next slide animation.
     */
    private int currIndex;
    private int bmpW;
    private int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_integral_details, R.layout.title_default);
    }


    @Override
    public void initView() {
        super.initView();
        backButton = (ImageButton) findViewById(R.id.ibt_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.integral_detail_title);
        titleView.setTextSize(20);
        viewPager = (ViewPager) findViewById(R.id.integral_detail_pager);
        incomeFragment = new IntegralIncomeFragment();
        expenditureFragment = new IntegralExpenditureFragment();
        fragments.add(incomeFragment);
        fragments.add(expenditureFragment);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        group = (RadioGroup) findViewById(R.id.integral_rg);
        integralIncomeBtn = (RadioButton) findViewById(R.id.integral_income_button);
        integralExpendBtn = (RadioButton) findViewById(R.id.integral_expenditure_button);
        integralIncomeBtn.setOnClickListener(new TabClickListener(0));
        integralExpendBtn.setOnClickListener(new TabClickListener(1));

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        tab = (ImageView) findViewById(R.id.tab_select);
        // Fixed indicator width in pixels, not measured from the image.
        bmpW = 160;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the indicator within the first half of the screen: for 1080 px, (540 - 160) / 2
        // = 190.
        offset = ((dm.widthPixels / 2) - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        tab.setImageMatrix(matrix);

        // Set before the listener is attached, so no slide runs at start-up; the matrix above
        // already places the indicator.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabTitle, and getCount uses its length, so fragments must hold at
            // least as many entries.
            return tabTitle[position];
        }


        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }
    }

    class TabClickListener implements View.OnClickListener {
        int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; the checked state follows from onPageSelected.
            viewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the two indicator positions, computed when the listener is created,
         * after offset is set; for 1080 px it is 190 * 2 + 160 = 540, half the screen.
         */
        private int one = offset * 2 + bmpW;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int arg0) {

            // Slides from the old page's position to the new one, for example from 0 to 540 when
            // going from page 0 to page 1; fill-after keeps the indicator where it stops.
            Animation animation = new TranslateAnimation(currIndex * one, one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(200);
            tab.startAnimation(animation);
            // Updates the radio buttons by hand so the tabs follow swipes as well as taps.
            if (arg0 == 0) {
                integralIncomeBtn.setChecked(true);
                integralExpendBtn.setChecked(false);
            } else {
                integralIncomeBtn.setChecked(false);
                integralExpendBtn.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
