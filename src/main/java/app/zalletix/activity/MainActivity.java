/*
 * Hosts the bottom tab bar. Each radio button's position in the group picks one fragment, which is
 * created on first selection under the tag "tab" plus the index, and after that is only shown or
 * hidden, so each tab keeps its state. Tabs change when the user taps them, through setCurrentTab,
 * or through local broadcasts, one of which also closes this screen. The share helper lives here
 * and is exposed through getShareUtil.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.fragment.FoundNewFragment;
import com.android.zalletix.fragment.GoodsCategoryFragment;
import com.android.zalletix.fragment.GoodsFragment;
import com.android.zalletix.fragment.HomeFragment;
import com.android.zalletix.fragment.MeFragment;
import com.android.zalletix.fragment.ShoppingCartFragment;

/**
 * 主界面：底部标签 0 首页、1 商品、2 发现、3 我的、4 购物车（按布局里的次序），各放一个碎片，第一次选中时创建，之后显示/隐藏。
 */
public class MainActivity extends RealBaseActivity {

	private ShareHelper shareUtil = new ShareHelper(this);
	private RadioGroup tabGroup;
	/**
	 * -1 means no tab is shown yet, so the first showTab(0) is not skipped as a repeat.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		App.getContext().setIsAppStart(true);
		// Weibo share setup runs before super.onCreate, which builds the views and calls initView.
		shareUtil.initWeibo(savedInstanceState, 1);
		super.onCreate(savedInstanceState, R.layout.activity_main, 0);
	}

	@Override
	public void initView() {
		super.initView();
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_rg);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The child position, not the view id, is passed on, because fragment tags and
				// createTabFragment both use positions.
				showTab(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		IntentFilter filter = new IntentFilter("ACTION_TO_HOME_FRAGMENT");
		filter.addAction("ACTION_TO_GOODS_FRAGMENT");
		filter.addAction(SettingActivity.ACTION_EXIT);
		// Registers these three actions so they reach onReceiveBroadCast.
		setIntentFilter(filter);
		// Checking tab 0 fires the listener above, which adds the home fragment.
		setCurrentTab(0);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);
		String action = intent.getAction();
		if ("ACTION_TO_HOME_FRAGMENT".equals(action)) {
			setCurrentTab(0);
		} else if ("ACTION_TO_GOODS_FRAGMENT".equals(action)) {
			setCurrentTab(1);
		} else if (SettingActivity.ACTION_EXIT.equals(action)) {
			finish();
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public ShareHelper getShareUtil() {
		return shareUtil;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareUtil.onActivityResult(intent);
	}

	private void setCurrentTab(int index) {
		// The index must be a valid child position (0 to childCount - 1); checking the button lets
		// the listener do the switch.
		tabGroup.check(tabGroup.getChildAt(index).getId());
	}

	/**
	 * The transaction may run while this screen is stopped (a tab-switch broadcast sent right
	 * after starting it), so state loss is allowed. RadioGroup.check reports the change twice,
	 * so the tab already shown is skipped (else its fragment is added twice).
	 */
	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			// Looked up by tag, so a fragment already in the manager is reused and not created
			// again.
			Fragment fragment = fm.findFragmentByTag("tab" + i);
			if (i == index && fragment == null) {
				ft.add(R.id.main_content_fl, createTabFragment(i), "tab" + i);
			} else if (i == index) {
				ft.show(fragment);
			} else if (fragment != null) {
				ft.hide(fragment);
			}
		}
		// The commit is queued; currentTab is updated right away so that a repeat check for the
		// same tab returns early.
		ft.commitAllowingStateLoss();
		currentTab = index;
	}

	private Fragment createTabFragment(int index) {
		switch (index) {
			case 0:
				return new HomeFragment();
			case 1:
				return new GoodsFragment();
			case 2:
				return new FoundNewFragment();
			case 3:
				return new MeFragment();
			case 4:
				return new ShoppingCartFragment();
			default:
				// Any index past 4 gets the category fragment.
				return new GoodsCategoryFragment();
		}
	}
}
