/*
 * Drives ProSearchActivity under Robolectric as a signed-in customer and reads what the screen
 * lists. Each test types a keyword into the title field through the shared search helper, which
 * fires the editor's send action and waits for the work to settle, then reads the texts of the
 * result grid or of the history list. The history list is only read after the field loses and
 * regains focus. The brand test first adds goods through Host.moreGoods so that a second page
 * exists, then pages, picks a brand in the drawer and sorts.
 */
package app.zalletix.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ProDetailActivity;
import app.zalletix.activity.ProSearchActivity;

import com.sylarix.module.model.GoodsTypeModel;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: search by keyword, its history, the brand filter, and the in-shop search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {


    @Test
    public void keywordSearchFindsGoodsAndKeepsTheKeywordInTheHistory() throws Exception {
        Host.signIn();
        Activity search = Robolectric.buildActivity(ProSearchActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        // The keyword must match the lipstick goods only, so the cotton shirt and the no-result
        // text must both be absent.
        search(search, "口红");
        String texts = Screens.texts(root.findViewById(R.id.pull_to_refresh_adapter_view));
        // The grid's whole text is the failure message, so a failing run shows what was actually
        // listed.
        assertTrue(texts, texts.contains("丝绒口红") && !texts.contains("纯棉T恤") && !Screens.texts(root).contains("没找到合适的商品"));
        Screens.find(root, R.id.item_goods_rl).performClick();
        // A tapped goods row is proven to open the detail screen by the class of the next started
        // activity's intent.
        assertEquals(ProDetailActivity.class.getName(), Host.awaitNextActivity(search).getComponent().getClassName());

        EditText field = (EditText) search.findViewById(R.id.title_search_cet);
        // Clearing and then requesting focus again is what brings the history list up; without the
        // clear, the field may already hold focus and the list would not be shown.
        field.clearFocus();
        field.requestFocus();
        assertTrue(Screens.texts(search.findViewById(R.id.activity_search_lv)).contains("口红"));
        // This keyword matches nothing, so the empty-result text must appear in the window.
        search(search, "毛毯");
        assertTrue(Screens.texts(root).contains("没找到合适的商品"));
    }

    /** An empty keyword searches everything and is not kept; 清空 clears the history. */
    @Test
    public void emptyKeywordListsAllAndClearEmptiesTheHistory() throws Exception {
        Host.signIn();
        Activity search = Robolectric.buildActivity(ProSearchActivity.class).setup().get();
        // The first search only stores a keyword in the history; the empty search that follows
        // must list every goods item and add nothing.
        search(search, "面霜");
        search(search, "");
        String texts = Screens.texts(search.findViewById(R.id.pull_to_refresh_adapter_view));
        assertTrue(texts, texts.contains("丝绒口红") && texts.contains("纯棉T恤"));
        EditText field = (EditText) search.findViewById(R.id.title_search_cet);
        field.clearFocus();
        field.requestFocus();
        View history = search.findViewById(R.id.activity_search_lv);
        assertTrue(Screens.texts(history).contains("面霜"));
        // The clear row lives inside the history list itself.
        Screens.find(history, R.id.ll_searchclear).performClick();
        // Focus is cycled again so the history is shown anew after the clear.
        field.clearFocus();
        field.requestFocus();
        assertFalse(Screens.texts(history).contains("面霜"));
    }

    /** ShopActivity's in-shop search (its extras): the shop id it hands on reaches the search. */
    @Test
    public void inShopSearchSearchesThatShop() throws Exception {
        Host.signIn();
        // These extras match what the shop screen hands on; with businessId 1 the results must
        // hold the shirt and not the lipstick, which shows the search is limited to that shop.
        Intent intent = new Intent().putExtra("businessId", 1).putExtra("keyWord", "T恤").putExtra("typeName", "")
                .putExtra("goodsType", new ArrayList<GoodsTypeModel>());
        Activity search = Robolectric.buildActivity(ProSearchActivity.class, intent).setup().get();
        search(search, "T恤");
        String texts = Screens.texts(search.findViewById(R.id.pull_to_refresh_adapter_view));
        assertTrue(texts, texts.contains("纯棉T恤") && !texts.contains("丝绒口红"));
    }

    /** A brand confirmed in the drawer after scrolling to the second page lists that brand's first page. */
    @Test
    public void brandConfirmedAfterScrollingListsItsFirstPage() throws Exception {
        Host.moreGoods(20);
        Host.signIn();
        Activity search = Robolectric.buildActivity(ProSearchActivity.class).setup().get();
        // This button opens the brand drawer and starts a listing, so the idle below lets its
        // first page load.
        search.findViewById(R.id.head_search_like_brand_btn).performClick();
        Host.idleFor(1500);
        PullToRefreshHeadableGridView grid = search.findViewById(R.id.pull_to_refresh_adapter_view);
        // Scrolled to the end, the grid loads the second page of the 25 goods.
        int rows = grid.getRefreshableView().getAdapter().getCount();
        // Passing first visible 0 and a visible count equal to the total, for example
        // onScroll(view, 0, 20, 20), puts the last row on screen; the idle state change that
        // follows is what makes the grid ask for the next page.
        grid.onScroll(grid.getRefreshableView(), 0, rows, rows);
        grid.onScrollStateChanged(grid.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.idleFor(1500);
        // This cream item only exists because of moreGoods(20), so seeing it proves the second
        // page arrived.
        assertTrue(Screens.texts(grid).contains("面霜20"));

        ListView brands = search.findViewById(R.id.activity_goods_secondary_right_lv);
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse, and only the row
            // whose text contains the brand has its layout clicked.
            View brand = brands.getAdapter().getView(i, null, brands);
            if (Screens.texts(brand).contains("Birch")) {
                brand.findViewById(R.id.item_child_layout_rl).performClick();
            }
        }
        search.findViewById(R.id.goods_popuwindow_ok_bt).performClick();
        Host.idleFor(1500);
        String texts = Screens.texts(grid);
        // The brand's goods are listed and no cream item is, so the second page of the earlier
        // listing was not kept.
        assertTrue(texts, texts.contains("休闲长裤") && texts.contains("户外夹克") && !texts.contains("面霜"));
        // A sort afterwards keeps the brand.
        search.findViewById(R.id.head_search_price_sort_btn).performClick();
        Host.idleFor(1500);
        texts = Screens.texts(grid);
        assertTrue(texts, texts.contains("休闲长裤") && !texts.contains("面霜"));
    }


    /**
     * Sets the keyword, sends the editor's send action as the keyboard would, then idles 1500 ms
     * so the search reply reaches the screen; an empty keyword goes through the same path.
     */
    static void search(Activity search, String keyWord) throws Exception {
        EditText field = (EditText) search.findViewById(R.id.title_search_cet);
        field.setText(keyWord);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.idleFor(1500);
    }
}
