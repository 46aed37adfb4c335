/*
 * Tests of three input limits on separate screens: a courier outside the picker list must be named
 * by hand, the picture album stops at six picks, and a review over 500 characters is refused. Each
 * test starts from seeded backend state with the seed customer signed in. Screens are driven
 * through the AfterSales helpers, and the toast checks depend on lastToast clearing the text after
 * each read.
 */
package app.zalletix.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.EvaluateDetailActivity;
import app.zalletix.activity.ModifyExpressInfoActivity;
import app.zalletix.activity.PicActivity;
import app.zalletix.activity.RefundGoodsOrderDetailsActivity;

import com.android.zalletix.model.OrderEvaluateModel;
import com.android.zalletix.util.BitmapLoader;
import com.sylarix.module.AppResourceIds;
import com.sylarix.module.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the after-sales and review jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesRulesTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so changes one test makes to the backend do not reach the next.
        AfterSales.freshSignIn();
    }

    /** Job 38: a courier not in the list is picked as 其它 and named in the free-text field. */
    @Test
    public void otherCourierIsNamedByHand() throws Exception {
        // The return record is opened directly by its return id, with no order screen before it.
        RefundGoodsOrderDetailsActivity detail = AfterSales.open(RefundGoodsOrderDetailsActivity.class,
                new Intent().putExtra("return_goods_id", "7001"));
        detail.findViewById(R.id.activity_refund_goods_detail_write_express_info_tv).performClick();
        // follow fails unless tapping the express field started ModifyExpressInfoActivity.
        ModifyExpressInfoActivity express = AfterSales.follow(Host.awaitNextActivity(detail),
                ModifyExpressInfoActivity.class);
        express.findViewById(R.id.activity_modify_express_name_tv).performClick();
        // The courier picker is the newest dialog because it opened on the click just before.
        Dialog picker = AfterSales.latestDialog();
        WheelView wheel = (WheelView) picker.findViewById(AppResourceIds.IdRes.dialog_single_picker_view);
        wheel.setCurrentItem(3); // after the three couriers of the list
        picker.findViewById(AppResourceIds.IdRes.dialog_single_picker_confirm_btn).performClick();
        assertEquals("其它", AfterSales.text(express, R.id.activity_modify_express_name_tv));
        assertEquals(View.VISIBLE, express.findViewById(R.id.activity_modify_express_other_num_cet).getVisibility());

        ((EditText) express.findViewById(R.id.activity_modify_express_num_cet)).setText("DB3000000001");
        View save = express.findViewById(R.id.activity_modify_express_btn);
        save.performClick();
        assertEquals("请选择快递！", AfterSales.lastToast());
        ((EditText) express.findViewById(R.id.activity_modify_express_other_num_cet)).setText("德邦物流");
        save.performClick();
        // Waits 1500 ms for the save request and for the record screen to refresh with the courier
        // name that was typed by hand.
        Host.idleFor(1500);
        assertEquals("退货快递：德邦物流", AfterSales.text(detail, R.id.activity_refund_goods_detail_receivers_express_tv));
    }

    /** Job 40: the album holds at most six pictures for a review, and back leaves the folder first. */
    @Test
    public void albumTakesAtMostSixPictures() throws Exception {
        // Seven images is one more than the limit, and all of them sit in DCIM, so they form a
        // single folder.
        for (int i = 0; i < 7; i++) {
            MediaStoreStandIn.addImage(AfterSales.photoFile("p" + i + ".png"));
        }
        // pathList is static and would otherwise keep picks from an earlier test.
        BitmapLoader.pathList.clear();
        PicActivity pic = AfterSales.open(PicActivity.class, new Intent().putExtra("photo", "editing"));
        // Row 0 is the DCIM folder, the only one; clicking it shows that folder's images in the
        // grid.
        AfterSales.clickRow((AdapterView<?>) pic.findViewById(R.id.pic_bucket_lv), 0);
        AdapterView<?> grid = (AdapterView<?>) pic.findViewById(R.id.pic_image_gv);
        for (int i = 0; i < 7; i++) {
            // The first six clicks are accepted and the seventh brings up the limit toast.
            AfterSales.clickRow(grid, i);
        }
        assertEquals("最多只能选择6张图片", AfterSales.lastToast());
        assertEquals("完成(6/6)", AfterSales.text(pic, R.id.tv_rightBtn));
        // Back from the image grid returns to the folder list instead of closing the screen.
        pic.findViewById(R.id.ibt_back).performClick();
        assertEquals("相册", AfterSales.text(pic, R.id.tv_title));
        assertTrue(!pic.isFinishing());
        // The done button hands the six picks over through pathList and closes the screen.
        pic.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals(6, BitmapLoader.pathList.size());
        assertTrue(pic.isFinishing());
    }

    /** Job 40: a review longer than 500 characters is refused with the count of extra characters. */
    @Test
    public void reviewOver500CharactersIsRefused() throws Exception {
        // The screen is given an empty review model, with nothing else to load.
        OrderEvaluateModel item = new OrderEvaluateModel();
        EvaluateDetailActivity review = AfterSales.open(EvaluateDetailActivity.class,
                new Intent().putExtra("orderEvaluate", item));
        StringBuilder text = new StringBuilder();
        // 502 characters is two over the 500 limit, so the toast reports 2 extra.
        for (int i = 0; i < 502; i++) {
            text.append('好');
        }
        // Typed into the field's own buffer, as a keyboard does.
        ((EditText) review.findViewById(R.id.et_inputTitle)).getText().append(text);
        assertEquals("最多只能输入500个汉字,已超出2字", AfterSales.lastToast());
        // tap waits 600 ms, so this press is not dropped; submitting repeats the same refusal and
        // the screen stays open.
        AfterSales.tap(review.findViewById(R.id.tv_rightBtn));
        assertEquals("最多只能输入500个汉字,已超出2字", AfterSales.lastToast());
        assertTrue(!review.isFinishing());
    }
}
