/*
 * Walks a return of goods from a shipped order: pick goods, pick a reason, add two camera photos
 * and submit. It then checks the saved return record from the order's detail. Photos go through
 * AfterSales.answerCamera, which depends on the media provider that freshSignIn installs, and the
 * success dialog closes both the form and the goods choice that came before it.
 */
package app.zalletix.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.OrderDetailActivity;
import app.zalletix.activity.RefundGoodsOrderDetailsActivity;
import app.zalletix.activity.RefundGoodsSelectionActivity;
import app.zalletix.activity.RefundOrderApplyActivity;

import com.sylarix.module.AppResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 35: apply for a return of goods, with two proof photos from the camera. */
@RunWith(RobolectricTestRunner.class)
public class ReturnApplyTest {

    @Before
    public void signIn() throws Exception {
        // Each test starts from the seeded backend with the seed customer signed in, with no
        // images in the media provider.
        AfterSales.freshSignIn();
    }

    @Test
    public void returnOfPickedGoodsWithPhotoIsApplied() throws Exception {
        // The shipped order 9003 offers 退货.
        OrderDetailActivity detail = AfterSales.open(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "9003"));
        // follow then fails unless this tap started the goods selection screen.
        detail.findViewById(R.id.activity_order_detail_return_action_tv).performClick();
        RefundGoodsSelectionActivity selection = AfterSales.follow(Host.awaitNextActivity(detail),
                RefundGoodsSelectionActivity.class);

        // Nothing picked: the screen says so; then one piece of the goods.
        selection.findViewById(R.id.refund_goods_selection_next_tv).performClick();
        assertEquals("请选择要退货的商品", AfterSales.lastToast());
        ListView goods = (ListView) selection.findViewById(R.id.refund_goods_selection_lv);
        // Each row() call binds a new view, so these taps land on fresh copies of row 0, and the
        // count is read back from the adapter's state.
        AfterSales.row(goods, 0).findViewById(R.id.item_refund_goods_selection_plus_tv).performClick();
        AfterSales.row(goods, 0).findViewById(R.id.item_refund_goods_selection_plus_tv).performClick();
        // After the two plus taps, the freshly bound row shows a count of 1.
        assertEquals("1", AfterSales.text(AfterSales.row(goods, 0), R.id.item_refund_goods_selection_num_tv));
        selection.findViewById(R.id.refund_goods_selection_next_tv).performClick();
        RefundOrderApplyActivity apply = AfterSales.follow(Host.awaitNextActivity(selection),
                RefundOrderApplyActivity.class);
        // The same apply screen serves refunds and returns; its title shows which one this is.
        assertEquals("申请退货", AfterSales.text(apply, R.id.tv_title));

        // No reason yet.
        AfterSales.tap(apply.findViewById(R.id.tv_apply_btn));
        assertEquals("请选择退货原因", AfterSales.lastToast());

        // The reason picker offers the return reasons; the first is taken.
        apply.findViewById(R.id.ll_refund_cause).performClick();
        Dialog picker = AfterSales.latestDialog();
        // Confirming without turning the wheel takes the first return reason.
        picker.findViewById(AppResourceIds.IdRes.dialog_single_picker_confirm_btn).performClick();
        assertEquals("尺码不合适", AfterSales.text(apply, R.id.tv_refund_cause));

        // Two proof photos from the camera, each from the add slot.
        AdapterView<?> pics = (AdapterView<?>) apply.findViewById(R.id.gv_refund_pic);
        // The add slot is always the last cell, so after the first photo it moves from position 0
        // to position 1, and row(pics, i) finds it each time.
        for (int i = 0; i < 2; i++) {
            AfterSales.row(pics, i).findViewById(R.id.iv_evidence_pic).performClick();
            // Picks the camera in the photo dialog; answerCamera then writes the picture and
            // returns RESULT_OK.
            AfterSales.latestDialog().findViewById(AppResourceIds.IdRes.dialog_modify_photo_camera_btn).performClick();
            AfterSales.answerCamera(apply);
        }
        // Three cells means the two photos plus the add slot.
        assertEquals(3, pics.getAdapter().getCount());

        AfterSales.tap(apply.findViewById(R.id.tv_apply_btn));
        // Waits 3000 ms for the submit reply and the success dialog that follows it.
        Host.idleFor(3000);
        Dialog done = AfterSales.latestDialog();
        assertEquals("申请提交成功，商家会尽快为您处理，请耐心等待~",
                AfterSales.text(done.getWindow().getDecorView(), R.id.tv_refund_apply_title));
        // Confirming closes the application and the spent goods choice.
        done.findViewById(R.id.tv_apply_ok).performClick();
        // Waits 500 ms for both screens to start finishing.
        Host.idleFor(500);
        assertTrue(apply.isFinishing());
        // The selection screen closes too, so back does not lead to a spent goods choice.
        assertTrue(selection.isFinishing());

        // The order now links its return record, which shows the application with both photos.
        detail = AfterSales.open(OrderDetailActivity.class, new Intent().putExtra("order_id", "9003"));
        detail.findViewById(R.id.activity_order_detail_reject_ll).performClick();
        RefundGoodsOrderDetailsActivity record = AfterSales.follow(Host.awaitNextActivity(detail),
                RefundGoodsOrderDetailsActivity.class);
        assertEquals("退货状态：等待商家审核", AfterSales.text(record, R.id.activity_refund_goods_detail_status_tv));
        assertTrue(AfterSales.text(record, R.id.activity_refund_goods_detail_back_reason_tv).endsWith("尺码不合适"));
        AdapterView<?> proof = (AdapterView<?>) record.findViewById(R.id.activity_refund_goods_detail_certificate_egv);
        // The record's proof grid has no add slot, so it holds just the two photos.
        assertEquals(2, proof.getAdapter().getCount());
    }
}
