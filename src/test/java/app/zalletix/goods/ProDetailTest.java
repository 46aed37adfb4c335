/*
 * Robolectric tests of the product detail screen and the screens it leads to: the SKU dialog and
 * cart, opening a group buy, the like heart, reviews, store lists and coupon stores. There is also
 * a layout check of the SKU value group. A system property is set before the class and cleared
 * after it, and it gives the tests a fixed phone location on which the store distances depend.
 * Most tests open a product through open, which makes the same navigator call that a goods list
 * uses.
 */
package app.zalletix.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ApplyStoreActivity;
import app.zalletix.activity.ProDetailActivity;
import app.zalletix.activity.ProEvalutionListActivity;
import app.zalletix.activity.VoucherApplyStoreActivity;

import com.android.zalletix.model.RequestParamsModel;
import com.android.zalletix.widget.MultiLineRadioGroup;
import com.android.zalletix.util.PageNavigator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 18-20, 22 and 23: a product's details, buying it, liking it, its reviews and its stores. */
@RunWith(RobolectricTestRunner.class)
public class ProDetailTest {


    @BeforeClass
    public static void phoneByTheLakeStore() {
        // Latitude, longitude and city are read as the phone's location; the 22 m to 西湖店 asserted
        // below depends on this point.
        System.setProperty("stub.location", "30.2594,120.1650,杭州市");
    }

    @AfterClass
    public static void noLocation() {
        // Cleared so that test classes run later in the same JVM do not inherit the location.
        System.clearProperty("stub.location");
    }

    /** The product as a goods list opens it (PageNavigator.openProductDetailInStore). */
    static ProDetailActivity open(int itemId) throws Exception {
        // A bare activity acts as the caller, so the intent it starts can be captured.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openProductDetailInStore(list, itemId, 0, 11);
        // The detail screen is built from the exact intent the navigator started, then idled so
        // that its requests finish.
        ProDetailActivity detail = Robolectric.buildActivity(ProDetailActivity.class, Host.awaitNextActivity(list)).setup().get();
        Host.idleFor(1500);
        return detail;
    }

    @Test
    public void detailShowsTheProduct() throws Exception {
        Host.signIn();
        ProDetailActivity detail = open(301);
        String texts = Screens.texts(detail.getWindow().getDecorView());
        // Both prices of 301 must appear along with its title.
        assertTrue(texts, texts.contains("纯棉T恤") && texts.contains("89.00") && texts.contains("99.00"));
        assertEquals("西湖店", ((TextView) detail.findViewById(R.id.tv_storename)).getText().toString());
        assertEquals("最近门店距您22.00米以内", ((TextView) detail.findViewById(R.id.tvNearShopArrowRight)).getText().toString());
        // For 301 neither the group button nor the group info row is shown.
        assertFalse(detail.findViewById(R.id.btn_join_group).isShown() || detail.findViewById(R.id.pro_group_introduce_info_rl).isShown());
    }

    @Test
    public void skuDialogAddsTheChosenSkuToTheCart() throws Exception {
        Host.signIn();
        ProDetailActivity detail = open(301);
        detail.findViewById(R.id.btn_addcart).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        // The over-limit warning starts hidden.
        assertFalse(sku.findViewById(R.id.tvOverLimitAccount).isShown());
        // Adding before any SKU is chosen is refused with a prompt.
        sku.findViewById(R.id.btn_addcart).performClick();
        assertTrue(Screens.toast().startsWith("请选择"));
        // Subtracting at the lowest quantity is refused as well.
        sku.findViewById(R.id.iv_subtractpronum).performClick();
        assertEquals("不能再减少了哦", Screens.toast());
        // Picks one value in every SKU group, so that the add can go through.
        chooseFirstOfEach(sku.findViewById(R.id.ll_proskuitemlist));
        Host.idleFor(600); // the dialog ignores taps on its buttons within 0.5 s of the last
        EditText num = sku.findViewById(R.id.etPronum);
        num.setText("00"); // a quantity typed as 00 is 0 and keeps the buttons off
        assertEquals("0", num.getText().toString());
        // With quantity 0 the add button is disabled.
        assertFalse(sku.findViewById(R.id.btn_addcart).isEnabled());
        num.setText("1");
        // Quantity 1 with every SKU group chosen succeeds once the cart request finishes.
        sku.findViewById(R.id.btn_addcart).performClick();
        Host.idleFor(1500);
        assertEquals("添加购物车成功", Screens.toast());
    }

    /** A customer of the store with no open group of the face cream opens one: 立即开团, one unit, the order page. */
    @Test
    public void groupBuyOpensTheOrderPage() throws Exception {
        // The phone number and password create a fresh customer under the guide before the product
        // opens.
        app.zalletix.account.Screens.newCustomerOfGuide("13800000019", "123456");
        ProDetailActivity detail = open(304);
        TextView join = detail.findViewById(R.id.btn_join_group);
        assertEquals("立即开团", join.getText().toString());
        join.performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        Host.idleFor(600);
        // The buy-now button in the group dialog starts the next screen, which is identified by
        // its catalog extra.
        sku.findViewById(R.id.btn_bugnow).performClick();
        Intent next = Host.awaitNextActivity(detail);
        String url = ((RequestParamsModel) next.getSerializableExtra("catalog")).getLoadUrl();
        // Only the host and path of the order-check URL are asserted, not its query.
        assertTrue(url, url.startsWith("http://m.shop.example/orderCheck/topBuyAll?"));
    }

    @Test
    public void heartLikesThenUnlikesTheProduct() throws Exception {
        Host.signIn();
        ProDetailActivity detail = open(303);
        // The same heart toggles, so the second tap must undo the first.
        detail.findViewById(R.id.iv_love).performClick();
        Host.idleFor(1000);
        assertEquals("成功喜欢该宝贝~", Screens.toast());
        detail.findViewById(R.id.iv_love).performClick();
        Host.idleFor(1000);
        assertEquals("不再喜欢该宝贝~", Screens.toast());
    }

    @Test
    public void reviewRowOpensTheReviews() throws Exception {
        Host.signIn();
        ProDetailActivity detail = open(301);
        detail.findViewById(R.id.rlytProEvaluateNum).performClick();
        Intent next = Host.awaitNextActivity(detail);
        assertEquals(ProEvalutionListActivity.class.getName(), next.getComponent().getClassName());
        Activity reviews = Robolectric.buildActivity(ProEvalutionListActivity.class, next).setup().get();
        Host.idleFor(1500);
        String texts = Screens.texts(reviews.getWindow().getDecorView());
        // The header counts two reviews, and one review text and one SKU label must appear.
        assertTrue(texts, texts.contains("全部(2)") && texts.contains("面料很舒服") && texts.contains("白色 M"));
    }

    /** The phone stands by 西湖店 (the location stand-in's setting, read when App asks at its start). */
    @Test
    public void allStoresRowListsTheStoresNearestFirstWithDistances() throws Exception {
        Host.signIn();
        ProDetailActivity detail = open(301);
        detail.findViewById(R.id.rl_showallstore).performClick();
        Intent next = Host.awaitNextActivity(detail);
        assertEquals(ApplyStoreActivity.class.getName(), next.getComponent().getClassName());
        Activity stores = Robolectric.buildActivity(ApplyStoreActivity.class, next).setup().get();
        Host.idleFor(1500);
        String texts = Screens.texts(stores.getWindow().getDecorView());
        // The expected string is the view texts in order, so it fixes 西湖店 at 22m ahead of 中心店 at
        // 1.9km, each followed by its address.
        assertTrue(texts, texts.contains("全部3家门店|西湖店|22m|湖滨路8号|中心店|1.9km|人民路1号"));
    }

    /** The stores that accept a coupon (VoucherApplyStoreActivity, extra couponId). */
    @Test
    public void couponStoresAreListed() throws Exception {
        Host.signIn();
        // The store list for coupon 401 must include both named stores.
        Activity stores = Robolectric.buildActivity(VoucherApplyStoreActivity.class, new Intent().putExtra("couponId", "401")).setup().get();
        Host.idleFor(1500);
        String texts = Screens.texts(stores.getWindow().getDecorView());
        assertTrue(texts, texts.contains("中心店") && texts.contains("滨江店"));
    }

    /** A SKU value whose text grows is laid out again at its new size, though its group keeps its bounds. */
    @Test
    public void skuValueIsLaidOutAgainWhenItsTextGrows() {
        // Inflated without a parent; only the radio group inside the SKU row is used.
        MultiLineRadioGroup group = LayoutInflater.from(Host.app()).inflate(R.layout.item_sku, null).findViewById(R.id.sku_radio_group);
        group.append("S");
        CheckBox value = group.getViewList().get(0);
        // Laid out first with the short value, then again after the value grows to a long one.
        for (String text : new String[] {"S", "加大加长款 XXL"}) {
            value.setText(text);
            // The width is exactly 480 px and the height unbounded in both passes, so only the
            // child's text changes between them.
            group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            group.layout(0, 0, 480, group.getMeasuredHeight());
        }
        // The child's laid-out width must equal its new measured width, which shows the second
        // pass placed it at the larger size.
        assertEquals(value.getMeasuredWidth(), value.getWidth());
    }

    /** Taps the first value of every SKU group under the view. */
    static void chooseFirstOfEach(View v) {
        // A SKU group is not searched further; its first value is clicked, so every group needs at
        // least one value.
        if (v instanceof MultiLineRadioGroup) {
            CheckBox first = ((MultiLineRadioGroup) v).getViewList().get(0);
            first.performClick();
        } else if (v instanceof ViewGroup) {
            // Other view groups are walked depth first, and plain views are ignored.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                chooseFirstOfEach(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
