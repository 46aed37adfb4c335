/*
 * Robolectric tests of the store news list, with one article opened in the web page screen, and of
 * the liked goods and dynamics screen, including taking a like back. Both tests sign in first and
 * idle so that the list requests finish before any text is read.
 */
package app.zalletix.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ActivityNewsActivity;
import app.zalletix.activity.MyLikeActivity;
import app.zalletix.activity.U1CityWebViewActivity;

import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17: store news and an article; job 21: my liked goods and dynamics. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndLikesTest {


    @Test
    public void storeNewsListsArticlesAndOpensOneInTheWebPage() throws Exception {
        Host.signIn();
        Activity news = Robolectric.buildActivity(ActivityNewsActivity.class).setup().get();
        Host.idleFor(1500);
        String texts = Screens.texts(news.getWindow().getDecorView());
        assertTrue(texts, texts.contains("店庆全场八五折") && texts.contains("活动"));
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        // Taps list position 1 with id 1; the web screen it opens must have a URL that names
        // article 1101.
        list.performItemClick(null, 1, 1);
        Intent page = Host.awaitNextActivity(news);
        assertEquals(U1CityWebViewActivity.class.getName(), page.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(U1CityWebViewActivity.class, page).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/articleDetail") && url.contains("id=1101"));
    }

    @Test
    public void myLikesShowTheGoodsLikedOnTheirPageAndTheLikedDynamics() throws Exception {
        Host.signIn();
        // The like is made through the product page, so the likes screen has a goods entry to
        // show.
        Activity detail = ProDetailTest.open(304);
        detail.findViewById(R.id.iv_love).performClick();
        Host.idleFor(1000);
        MyLikeActivity likes = Robolectric.buildActivity(MyLikeActivity.class).setup().get();
        Host.idleFor(1500);
        String texts = Screens.texts(likes.getWindow().getDecorView());
        // The joined screen text must contain the liked goods with its price and a liked dynamic,
        // and must not contain the empty-list message.
        assertTrue(texts, texts.contains("我的喜欢") && texts.contains("保湿面霜|￥139.00") && texts.contains("护肤好物推荐") && !texts.contains("你还没有喜欢的"));

        // Its heart takes the like back, and is counted as a cancelled like.
        View goods = likes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_like_vp + ":0").getView();
        Screens.find(goods, R.id.item_goods_like_tv).performClick();
        List<String> recorded = MobclickAgent.recorded();
        // The cancelled like must be the most recent event, so only the end of the recorded list
        // is checked.
        assertEquals("event:goodsCancelLikeEvent", recorded.get(recorded.size() - 1));
        Host.idleFor(1000);
        // After the request finishes, the goods row is gone from the page.
        assertTrue(!Screens.texts(goods).contains("保湿面霜"));
    }
}
