/*
 * Robolectric tests of the points and membership screens, each run as the customer Host.signIn
 * sets up. Screens are built through open, which idles 1500 ms after setup so their requests can
 * answer, and are read through Lists for rows and Screens for dialogs, toasts and the clipboard. A
 * tap that starts another screen is followed by Host.awaitNextActivity. The intent it returns is
 * passed to open, so the next screen gets the extras the app sent. Dialog checks rely on the
 * latest dialog Robolectric recorded, so the order of clicks and idles decides what each read
 * sees.
 */
package app.zalletix.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.IntegralDetailActivity;
import app.zalletix.activity.IntegralExchangeProDetailActivity;
import app.zalletix.activity.IntegralParadiseActivity;
import app.zalletix.activity.IntegralRecordActivity;
import app.zalletix.activity.IntegralTaskActivity;
import app.zalletix.activity.MyPrivilegeActivity;
import app.zalletix.activity.SignInActivity;
import app.zalletix.activity.U1CityWebViewActivity;
import app.zalletix.activity.UpgradeGiftActivity;

import com.android.zalletix.fragment.IntegralExpenditureFragment;
import com.android.zalletix.fragment.IntegralIncomeFragment;
import com.android.zalletix.widget.SignInPushTipDialog;
import com.android.zalletix.widget.StandardCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 44-49: sign-in, redeeming points, point records, point tasks, inviting friends, membership. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@Before
	public void signIn() throws Exception {
		Host.signIn();
	}

	private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) throws Exception {
		// A null intent becomes a plain intent naming the class with no extras; a non-null one,
		// usually from awaitNextActivity, is used as given.
		T a = Robolectric.buildActivity(type, intent == null ? new Intent(Host.app(), type) : intent).setup().get();
		Host.idleFor(1500);
		return a;
	}

	private static AbsListView list(android.app.Activity a) {
		// Every list screen here keeps its rows in the pull-to-refresh view, so the list is found
		// from the window's decor view.
		return Lists.of(a.getWindow().getDecorView());
	}

	/** Job 44: the day's first visit signs in and says so; a later visit does not; the reminder is set. */
	@Test
	public void dailySignInAndReminder() throws Exception {
		SignInActivity a = open(SignInActivity.class, null);
		// Keeps the alert dialog the first visit showed, so the second visit can be checked
		// against it.
		Dialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("+5", Screens.dialogText(R.id.tv_signPointNum));
		assertEquals("已连续签到1天", Screens.dialogText(R.id.tv_point_get_descriptions));
		assertEquals("已签到", Screens.text(a, R.id.tvSignState));
		assertEquals("明日签到再领6积分", Screens.text(a, R.id.tv_sign_state_text));
		// Scans every broadcast the app context sent during the test for the home refresh action.
		assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream().anyMatch(i -> "ACTION_REFRESH_CUSTOMER_HOME".equals(i.getAction())));

		SignInActivity again = open(SignInActivity.class, null);
		// The same dialog object still being the latest shows that the second visit created no new
		// alert dialog.
		assertSame(done, ShadowAlertDialog.getLatestAlertDialog());
		again.findViewById(R.id.rlyt_sign_remind).performClick();
		Host.idleFor(1500);
		// Screens.dialog returns the latest dialog of any kind, so the reminder must be the last
		// one created.
		assertTrue(Screens.dialog() instanceof SignInPushTipDialog);
	}

	/** Job 45: a coupon is redeemed for points, its code shown and the total lowered; one dearer than the points is refused. */
	@Test
	public void pointsAreRedeemedForACoupon() throws Exception {
		IntegralParadiseActivity paradise = open(IntegralParadiseActivity.class, null);
		// parseInt fails the test unless the total is plain digits; the value is kept to check the
		// total after spending, so a total of 200 must later read 150.
		int total = Integer.parseInt(Screens.text(paradise, R.id.total_point));
		AbsListView goods = list(paradise);
		int coupon = -1;
		int dear = -1;
		// Each pass keeps the index of the last row whose title or score matches; a text found in
		// no row leaves -1.
		for (int i = 0; i < Lists.rows(goods); i++) {
			String title = Lists.text(goods, i, R.id.integral_exchange_title);
			String score = Lists.text(goods, i, R.id.integral_exchange_score);
			coupon = "10元现金券".equals(title) ? i : coupon;
			dear = "5000积分".equals(score) ? i : dear;
		}
		Lists.tap(goods, coupon);
		IntegralExchangeProDetailActivity detail = open(IntegralExchangeProDetailActivity.class, Host.awaitNextActivity(paradise));
		assertEquals("10元现金券", Screens.text(detail, R.id.tv_voucher_title));
		assertEquals("50积分", Screens.text(detail, R.id.tv_exchagePointNum));
		detail.findViewById(R.id.btn_exchange).performClick();
		// The exchange click opens a confirm dialog, and its OK button sends the request; the idle
		// lets the reply show the code dialog.
		Screens.dialog().findViewById(R.id.integral_exchange_ok).performClick();
		Host.idleFor(1500);
		// matches needs the whole text to be the label followed by EX and one or more digits, with
		// nothing after.
		assertTrue(Screens.dialogText(R.id.tv_cash_code).matches("券号：EX\\d+"));
		// 积分乐园 shows the total less the points spent.
		assertEquals(String.valueOf(total - 50), Screens.text(paradise, R.id.total_point));

		Lists.tap(goods, dear);
		IntegralExchangeProDetailActivity dearer = open(IntegralExchangeProDetailActivity.class, Host.awaitNextActivity(paradise));
		// The button already shows the shortage before any click.
		assertEquals("积分不足", Screens.text(dearer, R.id.btn_exchange));
		dearer.findViewById(R.id.btn_exchange).performClick();
		// Clicking anyway gives only a toast and starts no exchange.
		assertEquals("当前可用的积分不够哦~", Screens.lastToast());
	}

	/** Job 45: a goods item sent by post opens the H5 confirm page for its exchange coupon. */
	@Test
	public void pointsAreRedeemedForGoods() throws Exception {
		IntegralParadiseActivity paradise = open(IntegralParadiseActivity.class, null);
		AbsListView goods = list(paradise);
		int bag = -1;
		for (int i = 0; i < Lists.rows(goods); i++) {
			bag = "品牌帆布袋".equals(Lists.text(goods, i, R.id.integral_exchange_title)) ? i : bag;
		}
		Lists.tap(goods, bag);
		IntegralExchangeProDetailActivity detail = open(IntegralExchangeProDetailActivity.class, Host.awaitNextActivity(paradise));
		assertEquals("兑换该礼品券的商品仅支持通过快递发货", Screens.text(detail, R.id.tv_exchangeTips));
		assertEquals("剩余：20", Screens.text(detail, R.id.tv_surplus_num));
		detail.findViewById(R.id.btn_exchange).performClick();
		Intent next = Host.awaitNextActivity(detail);
		assertEquals(U1CityWebViewActivity.class.getName(), next.getComponent().getClassName());
		U1CityWebViewActivity page = Robolectric.buildActivity(U1CityWebViewActivity.class, next).setup().get();
		// The WebView's shadow records the URL the page asked it to load, without fetching it.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The dots in the host are escaped; the first .* allows any port or path before the
		// confirm path, and the last .* allows further parameters, while couponId and skuId must
		// come first and in this order.
		assertTrue(url, url.matches("http://m\\.shop\\.example.*/pay/redeemConfirm\\?couponId=406&skuId=0.*"));
	}

	/** Job 46: point income and spending, and the exchange records with their code. */
	@Test
	public void pointRecords() throws Exception {
		IntegralDetailActivity a = open(IntegralDetailActivity.class, null);
		AbsListView income = null;
		AbsListView spent = null;
		android.view.View incomePage = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// One pass over the fragments keeps, for each type, the last one found: its list for
			// income and spending, and its whole view for the empty check.
			income = f instanceof IntegralIncomeFragment ? Lists.of(f.getView()) : income;
			incomePage = f instanceof IntegralIncomeFragment ? f.getView() : incomePage;
			spent = f instanceof IntegralExpenditureFragment ? Lists.of(f.getView()) : spent;
		}
		int last = Lists.rows(income) - 1;
		assertEquals("注册奖励", Lists.text(income, last, R.id.integral_detail_title));
		assertEquals("+100 积分", Lists.text(income, last, R.id.integral_detail_pointNum));
		// isShown is false when the view or any ancestor is hidden or the view is not attached, so
		// this checks that the no-data text is not on screen.
		assertTrue(!incomePage.findViewById(R.id.textNoneData).isShown());
		last = Lists.rows(spent) - 1;
		assertEquals("积分兑换：10元现金券", Lists.text(spent, last, R.id.integral_detail_title));
		assertEquals("-50 积分", Lists.text(spent, last, R.id.integral_detail_pointNum));

		IntegralRecordActivity records = open(IntegralRecordActivity.class, null);
		AbsListView rows = list(records);
		assertTrue(!records.findViewById(R.id.empty_view_iv).isShown());
		last = Lists.rows(rows) - 1;
		assertEquals("10元现金券", Lists.text(rows, last, R.id.tv_integral_record_title));
		assertEquals("兑换时间：2016-05-12 09:00:00", Lists.text(rows, last, R.id.tv_integral_record_date));
		// The code icon is clicked on a newly bound row view; the idle lets the code dialog appear
		// before it is read.
		Lists.row(rows, last).findViewById(R.id.iv_integral_record_code).performClick();
		Host.idleFor(1000);
		assertTrue(Screens.dialog() instanceof StandardCodeDialog);
		assertEquals("券号：EX5101", Screens.dialogText(R.id.tv_dialog_exchange_code));
	}

	/** Job 47: the tasks with their state; the sign-in task opens the sign-in screen. */
	@Test
	public void pointTasks() throws Exception {
		IntegralTaskActivity a = open(IntegralTaskActivity.class, null);
		AbsListView tasks = list(a);
		int sign = -1;
		for (int i = 0; i < Lists.rows(tasks); i++) {
			// Finds the daily sign-in row by its title; if several rows match, the last one wins.
			sign = "每日签到".equals(Lists.text(tasks, i, R.id.title)) ? i : sign;
		}
		String state = Lists.text(tasks, sign, R.id.get_integral_btn);
		// Either button text is accepted, and the message shows the text found.
		assertTrue(state, state.equals("赚积分") || state.equals("已完成"));
		Lists.row(tasks, sign).findViewById(R.id.get_integral_btn).performClick();
		// The click only records the next screen's intent, which is checked here by class name.
		assertEquals(SignInActivity.class.getName(), Host.awaitNextActivity(a).getComponent().getClassName());
	}

	/** Job 48: inviting friends shares the download link with the points it earns. */
	@Test
	public void inviteFriends() throws Exception {
		IntegralParadiseActivity a = open(IntegralParadiseActivity.class, null);
		a.findViewById(R.id.invite_friend).performClick();
		assertEquals("成功邀请好友并下载即可获得 20 积分哦~", Screens.dialogText(R.id.tv_title));
		Screens.tapShare("复制链接");
		// The link must start with the download share address and these parameters; anything after
		// the last & is free.
		assertTrue(Screens.clipboard(), Screens.clipboard().startsWith("http://m.shop.example/downShare?share=1&easyAgentId=1001&"));
	}

	/** Job 49: the level and its privileges; upgrading with points leads to the level's gifts. */
	@Test
	public void upgradeLevelWithPoints() throws Exception {
		MyPrivilegeActivity a = open(MyPrivilegeActivity.class, null);
		assertEquals("普通会员", Screens.text(a, R.id.head_my_privilege_name_tv));
		// Cast to ListView because this list has its own id, not the pull-to-refresh one Lists.of
		// looks for; Lists.rows and Lists.row still count its headers.
		ListView levels = (ListView) a.findViewById(R.id.activity_my_privilege_lv);
		int silver = -1;
		int gold = -1;
		int current = -1;
		// Locates each level's row by its level label, so the order of rows on screen does not
		// matter.
		for (int i = 0; i < Lists.rows(levels); i++) {
			silver = "Lv2".equals(Lists.text(levels, i, R.id.item_privilege_level_num_tv)) ? i : silver;
			gold = "Lv3".equals(Lists.text(levels, i, R.id.item_privilege_level_num_tv)) ? i : gold;
			current = "Lv1".equals(Lists.text(levels, i, R.id.item_privilege_level_num_tv)) ? i : current;
		}
		assertEquals("还需 300 积分立即升级", Lists.text(levels, gold, R.id.item_privilege_cost_point_tv)); // 500 - 200 held
		// Lists.shown checks the view and its parents inside the newly bound row, so a hidden
		// wrapper also counts as hiding the action.
		assertTrue(!Lists.shown(Lists.row(levels, current).findViewById(R.id.item_privilege_action_tv)));
		assertTrue(Lists.shown(Lists.row(levels, silver).findViewById(R.id.item_privilege_cost_point_tv)));
		Lists.row(levels, silver).findViewById(R.id.item_privilege_action_tv).performClick();
		// The action first opens a confirm dialog stating the points cost.
		assertEquals("兑换等级需要消耗150积分，确定兑换？", Screens.dialogText(R.id.dialog_confirm_title));
		Screens.dialog().findViewById(R.id.dialog_confirm_tv).performClick();
		Host.idleFor(1500);
		// After the idle, the upgrade result dialog is the latest one, and its birthday button
		// starts the gifts screen.
		Screens.dialog().findViewById(R.id.dialog_content_upgrade_privilege_birthday_btn).performClick();
		Intent gifts = Host.awaitNextActivity(a);
		assertEquals(UpgradeGiftActivity.class.getName(), gifts.getComponent().getClassName());
		// The default 0 makes a missing level extra fail; 2 matches the Lv2 row bought above.
		assertEquals(2, gifts.getIntExtra("EXTRA_VIP_LEVEL", 0));
		// The header is read again on the same activity, so the upgrade must refresh it in place.
		assertEquals("银卡会员", Screens.text(a, R.id.head_my_privilege_name_tv));
	}
}
