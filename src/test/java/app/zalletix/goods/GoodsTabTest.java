/*
 * One Robolectric test opens the goods tab of MainActivity and checks its default list. It then
 * uses pick to drive the tab bar's drop-down menus, first a sort and then a category. The
 * resulting order and filtering are checked through string positions in the flattened screen text.
 * pick reads the app's most recently shown popup, so each call must open its own menu before
 * reading from it.
 */
package app.zalletix.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ProDetailActivity;

import com.sylarix.module.AppResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the goods tab, its categories and sort orders. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTabTest {


    @Test
    public void goodsTabListsGoodsSortsAndFiltersThemAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
        main.findViewById(R.id.main_tab_goods_rb).performClick();
        Host.idleFor(1500);
        // The goods tab is index 1 of the main tabs.
        assertEquals(1, main.getCurrentTab());
        View root = main.getWindow().getDecorView();
        String texts = Screens.texts(root);
        // The default listing must leave the scarf out.
        assertTrue(texts, texts.contains("纯棉T恤") && texts.contains("丝绒口红") && !texts.contains("旧款围巾"));

        // 价格由低到高
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fragment_goods_etv);
        // Second tab, fifth row of its first list, with no second-level row.
        pick(tabs, 1, 4, -1);
        texts = Screens.texts(root);
        // Ascending check by position: each name must come before the next, and a missing name
        // gives -1 and breaks the order.
        assertTrue(texts, texts.indexOf("纯棉T恤") < texts.indexOf("丝绒口红") && texts.indexOf("丝绒口红") < texts.indexOf("户外夹克"));

        // 美妆 > 彩妆
        pick(tabs, 0, 2, 2);
        texts = Screens.texts(root);
        assertTrue(texts, texts.contains("丝绒口红") && !texts.contains("纯棉T恤"));

        // Taps the first goods row, found among the adapter rows.
        Screens.find(root, R.id.item_goods_rl).performClick();
        Intent product = Host.awaitNextActivity(main);
        assertEquals(ProDetailActivity.class.getName(), product.getComponent().getClassName());
    }

    /** Opens the tab's menu, taps a row of its first list and of its second (unless -1), waits for the reload. */
    static void pick(ViewGroup tabs, int tab, int row, int subRow) throws Exception {
        tabs.getChildAt(tab).performClick();
        Host.idleFor(500); // the category menu reloads its rows when it opens
        // getLatestPopupWindow returns the most recently shown popup for the whole application, so
        // it must be read after the tab click has opened the menu.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap((ListView) menu.findViewById(AppResourceIds.IdRes.popwindow_expand_default_first_lv), row);
        // A negative subRow skips the second list for menus that have only one level.
        if (subRow >= 0) {
            tap((ListView) menu.findViewById(AppResourceIds.IdRes.popwindow_expand_default_second_lv), subRow);
        }
        // Gives the goods list time to reload with the new choice.
        Host.idleFor(1000);
    }

    static void tap(ListView list, int row) {
        // Builds a fresh row view for the position; the id argument is also the row index, so
        // listeners that read either value get the same number.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}
