/*
 * Two Robolectric tests follow navigation from the category tab and from a brand list. Each checks
 * the extras passed to the next screen, then builds that screen from the exact captured intent
 * with Robolectric.buildActivity, because starting an activity does not create it. After each
 * build, 1500 ms of idling lets list data load before Screens.texts flattens the window into one
 * '|' joined string.
 */
package app.zalletix.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.BrandPrefectureActivity;
import app.zalletix.activity.GoodsBrandAllActivity;
import app.zalletix.activity.GoodsSecondaryActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ProDetailActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13 and 14: the category tree, the brand list and a brand hall. */
@RunWith(RobolectricTestRunner.class)
public class CategoryBrandTest {


    @Test
    public void categoryGridOpensItsGoodsInTheSecondaryScreen() throws Exception {
        // Host.signIn returns the intent that MainActivity is launched with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
        main.findViewById(R.id.main_tab_category_rb).performClick();
        Host.idleFor(1500);
        GridView grid = (GridView) main.findViewById(R.id.pull_to_refresh_adapter_grid_view);
        String texts = Screens.texts(grid);
        // The joined text is passed as the failure message, so a failing run shows what the screen
        // actually held.
        assertTrue(texts, texts.contains("上衣") && texts.contains("裤子"));
        // A fresh row view is built for position 1, and both the position and the id are passed as
        // 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = Host.awaitNextActivity(main);
        assertEquals(GoodsSecondaryActivity.class.getName(), next.getComponent().getClassName());
        // The second grid cell must carry first-level id 1 and second-level id 12, both as string
        // extras.
        assertEquals("1", next.getStringExtra("firstLevelId"));
        assertEquals("12", next.getStringExtra("secondLevelId"));

        Activity secondary = Robolectric.buildActivity(GoodsSecondaryActivity.class, next).setup().get();
        Host.idleFor(1500);
        texts = Screens.texts(secondary.getWindow().getDecorView());
        // The secondary screen must show only the chosen subcategory: its goods are present, a
        // T-shirt from another category is absent, and the empty-list text is absent.
        assertTrue(texts, texts.contains("裤子") && texts.contains("休闲长裤") && !texts.contains("纯棉T恤") && !texts.contains("暂无相关商品"));
    }

    @Test
    public void brandListOpensTheBrandHallWhichOpensItsGoods() throws Exception {
        Host.signIn();
        // Brand class 2 must list one brand and leave out another, so the list is filtered by the
        // class id.
        Intent intent = new Intent().putExtra("BrandClassId", "2").putExtra("BrandName", "美妆品牌");
        Activity brands = Robolectric.buildActivity(GoodsBrandAllActivity.class, intent).setup().get();
        Host.idleFor(1500);
        String texts = Screens.texts(brands.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Camellia") && !texts.contains("Aster"));
        // Screens.find also searches adapter rows and returns the first match, so this taps the
        // first brand row.
        Screens.find(brands.getWindow().getDecorView(), R.id.item_brand_all_main_ll).performClick();
        Intent hall = Host.awaitNextActivity(brands);
        assertEquals(BrandPrefectureActivity.class.getName(), hall.getComponent().getClassName());
        // The brand id travels as an int; the 0 default makes a missing extra fail.
        assertEquals(203, hall.getIntExtra("CURRENT_BRAND_ID", 0));

        Activity prefecture = Robolectric.buildActivity(BrandPrefectureActivity.class, hall).setup().get();
        Host.idleFor(1500);
        texts = Screens.texts(prefecture.getWindow().getDecorView());
        // The hall must show the brand, its tagline and two of its goods.
        assertTrue(texts, texts.contains("Camellia") && texts.contains("天然护肤") && texts.contains("保湿面霜") && texts.contains("丝绒口红"));
        // The first goods row must lead to the product detail screen.
        Screens.find(prefecture.getWindow().getDecorView(), R.id.item_goods_rl).performClick();
        assertEquals(ProDetailActivity.class.getName(), Host.awaitNextActivity(prefecture).getComponent().getClassName());
    }
}
