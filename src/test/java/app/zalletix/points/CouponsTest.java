package app.zalletix.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.OverdueVouchersActivity;
import app.zalletix.activity.VoucherDetailNewActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.zalletix.fragment.VouchersListFragment;
import com.android.zalletix.fragment.VouchersListHisFragment;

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
		VouchersActivity a = Robolectric.buildActivity(VouchersActivity.class, i).setup().get();
		Host.idleFor(1500);
		return a;
	}

	private static AbsListView page(VouchersActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return Lists.of(f.getView());
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Job 41: the cash coupons now, and a row opens its detail with the extras it needs. */
	@Test
	public void myCashCouponsOpenTheirDetail() throws Exception {
		VouchersActivity a = open(1);
		assertEquals("代金券", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		AbsListView now = page(a, VouchersListFragment.class);
		assertEquals(1, Lists.rows(now));
		Lists.tap(now, 0);
		Intent next = Host.awaitNextActivity(a);
		assertEquals(VoucherDetailNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("CouponType", 0));
		assertEquals("4101", next.getStringExtra("recordId"));
		assertEquals("C4101", next.getStringExtra("couponCode"));
	}
}
