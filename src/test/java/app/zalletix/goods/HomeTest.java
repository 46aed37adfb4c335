/*
 * Robolectric test of the home page after sign-in. It checks the loaded text, then taps a banner,
 * the check-in link, the news row and a goods heart, asserting the intent or toast that each one
 * produces.
 */
package app.zalletix.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ActivityNewsActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ProDetailActivity;
import app.zalletix.activity.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the home page after sign-in, its banners and links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {


    @Test
    public void homeShowsGuideNewsAndGoodsAndItsLinksOpenTheirScreens() throws Exception {
        // MainActivity is built with the intent that Host.signIn() returns; the idle lets the home
        // requests finish before any text is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
        Host.idleFor(1500);
        View root = main.getWindow().getDecorView();
        String texts = Screens.texts(root);
        assertTrue(texts, texts.contains("小美") && texts.contains("中心店") && texts.contains("店庆全场八五折")
                && texts.contains("限时特惠") && texts.contains("纯棉T恤"));

        ViewPager banners = (ViewPager) Screens.find(root, R.id.head_home_banner_bvp);
        // The banner page is created through the pager's adapter, so position 0 can be tapped
        // without swiping.
        View first = (View) banners.getAdapter().instantiateItem(banners, 0);
        first.performClick();
        Intent product = Host.awaitNextActivity(main);
        assertEquals(ProDetailActivity.class.getName(), product.getComponent().getClassName());
        // Compared as text, so the check holds whether itemId was put as a number or as a string.
        assertEquals("301", String.valueOf(product.getExtras().get("itemId")));

        Screens.find(root, R.id.item_home_shop_guide_check_in_tv).performClick();
        assertEquals(SignInActivity.class.getName(), Host.awaitNextActivity(main).getComponent().getClassName());
        Screens.find(root, R.id.hot_news_ll).performClick();
        assertEquals(ActivityNewsActivity.class.getName(), Host.awaitNextActivity(main).getComponent().getClassName());

        // 热销好物: a goods item liked, then tapped again, is no longer liked.
        Screens.find(root, R.id.like).performClick();
        Host.idleFor(1000);
        assertEquals("成功喜欢该宝贝~", Screens.toast());
        Screens.find(root, R.id.like).performClick();
        Host.idleFor(1000);
        assertEquals("不再喜欢该宝贝~", Screens.toast());
    }
}
