/*
 * Robolectric tests of the coupon list, coupon detail and welfare-claim screens, run as the
 * customer Host.signIn sets up before each test. Each screen is built with the intent extras the
 * app passes, and the looper then idles 1500 ms so its requests can answer before views are read.
 * Rows are read and tapped through Lists, and dialog, toast and clipboard texts through Screens. A
 * screen started by a tap is checked through the intent Host.awaitNextActivity returns and, where
 * needed, built from that same intent.
 */
package app.zalletix.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.FuVoucherReceiveDetailActivity;
import app.zalletix.activity.RobWelfareActivity;
import app.zalletix.activity.VoucherDetailNewActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.zalletix.fragment.VouchersListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 41-43: my coupons by type, a coupon's detail and sharing, claiming welfare coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	@Before
	public void signIn() throws Exception {
		Host.signIn();
	}

	private static VouchersActivity open(int couponType) throws Exception {
		Intent i = new Intent(Host.app(), VouchersActivity.class).putExtra("CouponType", couponType);
		// setup drives the activity through create, start and resume before the idle; the screen
		// takes its coupon type from the CouponType extra.
		VouchersActivity a = Robolectric.buildActivity(VouchersActivity.class, i).setup().get();
		Host.idleFor(1500);
		return a;
	}

	/**
	 * Returns the list of the first fragment of the given type; when none matches, the
	 * AssertionError names the type.
	 */
	private static AbsListView page(VouchersActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return Lists.of(f.getView());
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Job 41: the cash coupons now (none expiring; the expired one is a gift coupon), and a row opens its detail with the extras it needs. */
	@Test
	public void myCashCouponsOpenTheirDetail() throws Exception {
		// Reads the overdue notice from a separate screen opened with type 4 before opening type
		// 1, where the same view must be hidden.
		assertEquals("你有1张礼品券即将过期", Screens.text(open(4), R.id.tv_overdue_vouchers_num));
		VouchersActivity a = open(1);
		assertEquals("代金券", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.tv_overdue_vouchers_num).getVisibility());
		AbsListView now = page(a, VouchersListFragment.class);
		assertEquals(1, Lists.rows(now));
		// Lists.shown walks from the view up through its parents inside the newly bound row.
		assertTrue(!Lists.shown(Lists.row(now, 0).findViewById(R.id.tv_you_title)));
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Reads as "not a list fragment, or its empty text hidden", so every list fragment on
			// the screen must have content while other fragments pass.
			assertTrue(!(f instanceof VouchersListFragment) || !f.getView().findViewById(R.id.empty_view_tv).isShown());
		}
		Lists.tap(now, 0);
		// Robolectric only records the start request, so the test checks the recorded intent
		// rather than a launched screen.
		Intent next = Host.awaitNextActivity(a);
		assertEquals(VoucherDetailNewActivity.class.getName(), next.getComponent().getClassName());
		// The default 0 makes a missing extra fail instead of pass.
		assertEquals(1, next.getIntExtra("CouponType", 0));
		assertEquals("4101", next.getStringExtra("recordId"));
		assertEquals("C4101", next.getStringExtra("couponCode"));
	}

	private static VoucherDetailNewActivity detail(int couponType, String recordId) throws Exception {
		// The coupon code is "C" plus the record id, so recordId 4101 gives C4101, the value the
		// code view and the till dialog are checked against.
		Intent i = new Intent(Host.app(), VoucherDetailNewActivity.class).putExtra("CouponType", couponType)
				.putExtra("recordId", recordId).putExtra("couponCode", "C" + recordId).putExtra("useCouponTerminal", 0);
		VoucherDetailNewActivity a = Robolectric.buildActivity(VoucherDetailNewActivity.class, i).setup().get();
		Host.idleFor(1500);
		return a;
	}

	/** Job 42: a cash coupon's detail (bound by ButterKnife) and its code at the till. */
	@Test
	public void couponDetailShowsItsCode() throws Exception {
		VoucherDetailNewActivity a = detail(1, "4101");
		assertEquals("代金券详情", Screens.text(a, R.id.tv_title));
		assertEquals("10元代金券", Screens.text(a, R.id.coupon_value));
		assertEquals("C4101", Screens.text(a, R.id.coupon_code));
		assertEquals("2016-01-01-2030-12-31", Screens.text(a, R.id.limit_time));
		assertEquals("线下门店使用", Screens.text(a, R.id.useCouponTerminalTips));
		// The click opens the dialog that Screens.dialogText reads next.
		a.findViewById(R.id.qr_code_iv).performClick();
		assertEquals("代金券号", Screens.dialogText(R.id.dialog_code_title_tv));
		assertEquals("券号：C4101", Screens.dialogText(R.id.tv_dialog_exchange_code));
	}

	/** Job 42: a gift coupon whose title has no "：" names its gift by the whole title. */
	@Test
	public void giftCouponDetailNamesItsGift() throws Exception {
		assertEquals("到店礼品券", Screens.text(detail(4, "4102"), R.id.limit_range));
	}

	/** Job 42: a welfare coupon is shared with its added value and its link. */

	@Test
	public void welfareCouponIsShared() throws Exception {
		VoucherDetailNewActivity a = detail(5, "4103");
		assertEquals("满200减(20+2)", Screens.text(a, R.id.coupon_value));
		assertEquals("已有1/3人领取福利，每次增值2元", Screens.text(a, R.id.receive_info));
		a.findViewById(R.id.share_to_friends_rl).performClick();
		assertEquals("每个好友成功领取后,该券都将获得2元增值", Screens.dialogText(R.id.share_tip_tv));
		Screens.tapShare("复制链接");
		// The clipboard text is the message, so a failure shows the whole link; only its start is
		// fixed, which leaves later query parameters free.
		assertTrue(Screens.clipboard(), Screens.clipboard().startsWith("http://m.shop.example/coupon/vacToGet?couponDetailId=4103&"));
		assertEquals("链接已复制", Screens.lastToast());

		a.findViewById(R.id.receive_info_rl).performClick();
		Intent next = Host.awaitNextActivity(a);
		assertEquals(FuVoucherReceiveDetailActivity.class.getName(), next.getComponent().getClassName());
		// Building from the recorded intent gives the receivers screen the same extras the detail
		// screen sent.
		FuVoucherReceiveDetailActivity receivers = Robolectric.buildActivity(FuVoucherReceiveDetailActivity.class, next).setup().get();
		Host.idleFor(1500);
		assertEquals("已有1/3人领取福利，每次增值2元", Screens.text(receivers, R.id.fu_voucher_receive_info));
		// The receivers list is found from the window's decor view and must hold exactly one data
		// row.
		assertEquals(1, Lists.rows(Lists.of(receivers.getWindow().getDecorView())));
	}

	/** Job 42 check: a welfare coupon whose shares are used up is not shared. */
	@Test
	public void usedUpWelfareCouponIsNotShared() throws Exception {
		VoucherDetailNewActivity a = detail(5, "4105");
		a.findViewById(R.id.share_to_friends_rl).performClick();
		// Here no share sheet appears; the click opens a dialog whose content text carries the
		// limit message.
		assertEquals("该券分享领取次数已达上限，不能分享了哦~", Screens.dialogText(R.id.dialog_content_tv));
	}

	/** Job 43: a welfare coupon is claimed once; claiming it again or one that is gone says so. */
	@Test
	public void welfareCouponsAreClaimedOnce() throws Exception {
		RobWelfareActivity a = Robolectric.buildActivity(RobWelfareActivity.class).setup().get();
		Host.idleFor(1500);
		AbsListView list = Lists.of(a.getWindow().getDecorView());
		int row = -1;
		StringBuilder terminals = new StringBuilder();
		// Keeps the last row that shows the claim text and records every row's terminal text
		// followed by '|', so four rows give four segments in row order.
		for (int i = 0; i < Lists.rows(list); i++) {
			if ("立即抢券".equals(Lists.text(list, i, R.id.title_btn_welfare_tv))) {
				row = i;
			}
			terminals.append(Lists.text(list, i, R.id.title_online_welfare_tv)).append('|');
		}
		assertEquals("线下门店使用|线下门店使用|线上线下通用|线上购物使用|", terminals.toString());
		assertEquals("全场通用", Lists.text(list, row, R.id.title_rob_welfare_tv));
		// The click goes to a newly bound row view; reading the row again after the idle binds a
		// new view from the adapter's current data, which is how the changed button text shows.
		Lists.row(list, row).findViewById(R.id.title_btn_welfare_tv).performClick();
		Host.idleFor(1500);
		assertEquals("抢福利成功~", Screens.lastToast());
		assertEquals("已抢券", Lists.text(list, row, R.id.title_btn_welfare_tv));

		// The same row is clicked again, and the expected toast is the refusal of a repeat claim.
		Lists.row(list, row).findViewById(R.id.title_btn_welfare_tv).performClick();
		Host.idleFor(1500);
		assertEquals("8.5折折扣券已领取过，不能重复领取", Screens.lastToast());

		// The coupon list opened with CouponType 3 afterwards holds exactly one row.
		VouchersActivity mine = open(3);
		assertEquals(1, Lists.rows(page(mine, VouchersListFragment.class)));
	}

	/** Job 43 check: a new customer, holding none, sees the welfare coupons with none left as 抢光了. */
	@Test
	public void welfareCouponsWithNoneLeftAreGone() throws Exception {
		// Signs in a different customer by SMS after the @Before sign-in; the full package name is
		// needed because this package has its own Screens class.
		app.zalletix.account.Screens.smsSignIn("13800000043");
		RobWelfareActivity a = Robolectric.buildActivity(RobWelfareActivity.class).setup().get();
		Host.idleFor(1500);
		AbsListView list = Lists.of(a.getWindow().getDecorView());
		StringBuilder buttons = new StringBuilder();
		// Collects every row's button text in row order, so the expected string fixes both the
		// number of rows and their order.
		for (int i = 0; i < Lists.rows(list); i++) {
			buttons.append(Lists.text(list, i, R.id.title_btn_welfare_tv)).append('|');
		}
		assertEquals("立即抢券|立即抢券|抢光了|抢光了|", buttons.toString());
	}
}
