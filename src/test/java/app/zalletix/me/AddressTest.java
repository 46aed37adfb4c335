/*
 * Walks the address flow from the profile screen: MyInfoActivity opens the manage list, which
 * opens the detail form, and each next screen is built from the intent the one before started, as
 * Host.awaitNextActivity returns it. After the save the test keeps reading the same ListView,
 * relying on the list reloading itself. The default flag is checked both right after the tap and
 * after a refresh broadcast, and rows are then removed through the delete helper until the adapter
 * holds no data rows.
 */
package app.zalletix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.AddressDetailActivity;
import app.zalletix.activity.AddressManageActivity;
import app.zalletix.activity.MyInfoActivity;

import com.android.zalletix.widget.ConfirmDialog;
import com.android.zalletix.widget.PaddingDataCityChoose;
import com.sylarix.module.pulltorefresh.PullToRefreshSwipeListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 52: add an address with the area picker, make it the default, then delete it and the rest, the last one last, in manage mode. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void freshToast() throws Exception {
        // Clears the recorded toast so lastToast only sees toasts from this test.
        Screens.resetToast();
    }

    @Test
    public void addSetDefaultAndDeleteAnAddress() throws Exception {
        Host.signIn();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        Host.idleFor(500);
        info.findViewById(R.id.rtlt_city).performClick();
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, Host.awaitNextActivity(info)).setup().get();
        Host.idleFor(1000);
        ListView list = list(manage);
        assertNotNull(Screens.row(list, R.id.tv_receiver_address, "人民路2号"));
        // A preloaded address is listed, so the empty view's add button must stay hidden.
        assertTrue(!manage.findViewById(R.id.empty_view_btn_add_address).isShown());

        manage.findViewById(R.id.btn_new_address).performClick();
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, Host.awaitNextActivity(manage)).setup().get();
        Host.idleFor(1000);
        ((EditText) detail.findViewById(R.id.et_receiver_name)).setText("李四");
        ((EditText) detail.findViewById(R.id.et_tel_num)).setText("13900000009");
        detail.findViewById(R.id.tv_area).performClick();
        // The latest dialog after tapping the area row is the area picker; confirming it unchanged
        // must fill the area with province, city and district joined by spaces.
        PaddingDataCityChoose picker = (PaddingDataCityChoose) ShadowDialog.getLatestDialog();
        picker.confirmBtn.performClick();
        assertEquals("浙江省 杭州市 上城区", ((TextView) detail.findViewById(R.id.tv_area)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_address_detail)).setText("解放路9号");
        // The title bar's right button saves the form.
        detail.findViewById(R.id.tv_rightBtn).performClick();
        Host.idleFor(1500);
        assertEquals("保存成功!", Screens.lastToast());
        assertTrue(detail.isFinishing());

        // The list reloads on the save's broadcast; the new row is not the default yet.
        View added = Screens.row(list, R.id.tv_receiver_address, "浙江省 杭州市 上城区 解放路9号");
        assertNotNull(added);
        View setDefault = added.findViewById(R.id.tv_set_default);
        assertTrue(!setDefault.isSelected());
        setDefault.performClick();
        Host.idleFor(1000);
        assertTrue(Screens.row(list, R.id.tv_receiver_address, "解放路9号").findViewById(R.id.tv_set_default).isSelected());
        // The refresh broadcast reloads the list, so the default flag is checked against freshly
        // loaded rows and not only the state after the tap.
        manage.sendBroadcast(new Intent("ACTION_REFRESH_DELIVERYLIST"));
        Host.idleFor(1000);
        assertTrue(Screens.row(list, R.id.tv_receiver_address, "解放路9号").findViewById(R.id.tv_set_default).isSelected());
        // Only one row may be the default, so the earlier address loses its flag.
        assertTrue(!Screens.row(list, R.id.tv_receiver_address, "人民路2号").findViewById(R.id.tv_set_default).isSelected());

        delete(manage, "解放路9号");
        assertNull(Screens.row(list, R.id.tv_receiver_address, "解放路9号"));
        assertNotNull(Screens.row(list, R.id.tv_receiver_address, "人民路2号"));
        // Deleting the others, the last one last, empties the list.
        delete(manage, "人民路2号");
        delete(manage, "世纪大道100号");
        // The list's adapter counts header and footer views, so they are subtracted; 0 means no
        // address rows are left.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** Deletes the address in manage mode. */
    private static void delete(AddressManageActivity manage, String address) throws Exception {
        // The right button enters manage mode, where each row shows a selector; the row is picked,
        // deleted, and the confirm dialog's right button accepts.
        manage.findViewById(R.id.tv_rightBtn).performClick();
        Screens.row(list(manage), R.id.tv_receiver_address, address).findViewById(R.id.iv_selector).performClick();
        manage.findViewById(R.id.btn_selected_delete).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.getRightButton().performClick();
        Host.idleFor(1500);
        assertEquals("删除成功！", Screens.lastToast());
    }

    static ListView list(AddressManageActivity manage) {
        // Rows live in the ListView inside the pull-to-refresh wrapper, so row lookups must search
        // that inner view.
        return ((PullToRefreshSwipeListView) manage.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
    }
}
