package app.zalletix.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ProDetailActivity;
import app.zalletix.activity.ProSearchActivity;

import com.sylarix.module.model.GoodsTypeModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: search by keyword, its history, and the in-shop search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {


    @Test
    public void keywordSearchFindsGoodsAndKeepsTheKeywordInTheHistory() throws Exception {
        Host.signIn();
        Activity search = Robolectric.buildActivity(ProSearchActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        search(search, "口红");
        String texts = Screens.texts(root.findViewById(R.id.pull_to_refresh_adapter_view));
        assertTrue(texts, texts.contains("丝绒口红") && !texts.contains("纯棉T恤") && !Screens.texts(root).contains("没找到合适的商品"));
        Screens.find(root, R.id.item_goods_rl).performClick();
        assertEquals(ProDetailActivity.class.getName(), Host.awaitNextActivity(search).getComponent().getClassName());

        EditText field = (EditText) search.findViewById(R.id.title_search_cet);
        field.clearFocus();
        field.requestFocus();
        assertTrue(Screens.texts(search.findViewById(R.id.activity_search_lv)).contains("口红"));
    }

    /** An empty keyword searches everything and is not kept; 清空 clears the history. */
    @Test
    public void emptyKeywordListsAllAndClearEmptiesTheHistory() throws Exception {
        Host.signIn();
        Activity search = Robolectric.buildActivity(ProSearchActivity.class).setup().get();
        search(search, "面霜");
        search(search, "");
        String texts = Screens.texts(search.findViewById(R.id.pull_to_refresh_adapter_view));
        assertTrue(texts, texts.contains("丝绒口红") && texts.contains("纯棉T恤"));
        EditText field = (EditText) search.findViewById(R.id.title_search_cet);
        field.clearFocus();
        field.requestFocus();
        View history = search.findViewById(R.id.activity_search_lv);
        assertTrue(Screens.texts(history).contains("面霜"));
        Screens.find(history, R.id.ll_searchclear).performClick();
        field.clearFocus();
        field.requestFocus();
        assertFalse(Screens.texts(history).contains("面霜"));
    }

    /** ShopActivity's in-shop search (its extras): the shop id it hands on reaches the search. */
    @Test
    public void inShopSearchSearchesThatShop() throws Exception {
        Host.signIn();
        Intent intent = new Intent().putExtra("businessId", 1).putExtra("keyWord", "T恤").putExtra("typeName", "")
                .putExtra("goodsType", new ArrayList<GoodsTypeModel>());
        Activity search = Robolectric.buildActivity(ProSearchActivity.class, intent).setup().get();
        search(search, "T恤");
        String texts = Screens.texts(search.findViewById(R.id.pull_to_refresh_adapter_view));
        assertTrue(texts, texts.contains("纯棉T恤") && !texts.contains("丝绒口红"));
    }

    static void search(Activity search, String keyWord) throws Exception {
        EditText field = (EditText) search.findViewById(R.id.title_search_cet);
        field.setText(keyWord);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.idleFor(1500);
    }
}
