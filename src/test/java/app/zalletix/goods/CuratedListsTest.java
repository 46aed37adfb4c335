/*
 * One Robolectric test opens five curated list screens and checks which goods each one includes or
 * excludes. A second test checks the two messages a promotion shows when it has ended and when the
 * store is not part of it. Every screen goes through open, which builds the activity from the
 * given intent and idles 1500 ms, and then texts, which flattens its whole window.
 */
package app.zalletix.goods;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.zalletix.Host;
import app.zalletix.activity.NationalPavilionActivity;
import app.zalletix.activity.ProHotSaleActivity;
import app.zalletix.activity.ProNewArrivalActivity;
import app.zalletix.activity.PromotionItemActivity;
import app.zalletix.activity.SpecialSalesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: hot sale, new arrivals, special sale, a promotion and a pavilion. */
@RunWith(RobolectricTestRunner.class)
public class CuratedListsTest {


    @Test
    public void curatedListsShowTheirGoods() throws Exception {
        Host.signIn();
        String hot = texts(open(ProHotSaleActivity.class, new Intent()));
        // Order check: the face cream must be present and come before the T-shirt. If the T-shirt
        // were missing, its indexOf would be -1 and the check would fail.
        assertTrue(hot, hot.indexOf("保湿面霜") >= 0 && hot.indexOf("保湿面霜") < hot.indexOf("纯棉T恤"));
        String arrivals = texts(open(ProNewArrivalActivity.class, new Intent()));
        assertTrue(arrivals, arrivals.contains("纯棉T恤"));
        String special = texts(open(SpecialSalesActivity.class, new Intent()));
        assertTrue(special, special.contains("丝绒口红") && !special.contains("纯棉T恤"));
        // A promotion is chosen by its promotionId and storeId string extras.
        String promotion = texts(open(PromotionItemActivity.class, new Intent().putExtra("promotionId", "801").putExtra("storeId", "11")));
        assertTrue(promotion, promotion.contains("休闲长裤") && promotion.contains("丝绒口红") && !promotion.contains("暂无数据"));
        // The pavilion screen is opened two ways: with an int ModularId for a module, or with a
        // string CountryId plus storeId for a country.
        String modular = texts(open(NationalPavilionActivity.class, new Intent().putExtra("ModularId", 901)));
        assertTrue(modular, modular.contains("新品推荐") && modular.contains("户外夹克"));
        String country = texts(open(NationalPavilionActivity.class, new Intent().putExtra("CountryId", "1").putExtra("storeId", "11")));
        assertTrue(country, country.contains("法国馆") && country.contains("保湿面霜") && !country.contains("纯棉T恤"));
    }

    /** A promotion that has ended, or that the customer's store does not take part in. */
    @Test
    public void promotionTellsWhenItHasEndedOrTheStoreIsOut() throws Exception {
        Host.signIn();
        // Promotion 802 is the same in both calls, so only the store id decides which message
        // appears: 11 gets the ended text, 12 the not-participating text.
        String ended = texts(open(PromotionItemActivity.class, new Intent().putExtra("promotionId", "802").putExtra("storeId", "11")));
        assertTrue(ended, ended.contains("当前活动已结束"));
        String out = texts(open(PromotionItemActivity.class, new Intent().putExtra("promotionId", "802").putExtra("storeId", "12")));
        assertTrue(out, out.contains("您所在的门店暂时不参与该活动"));
    }

    /**
     * setup runs create, start and resume; the fixed idle gives the screen's loading time to
     * finish before anything is read.
     */
    static Activity open(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.idleFor(1500);
        return activity;
    }

    /**
     * The decor view covers the whole window, so title bar texts are included too.
     */
    static String texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }
}
