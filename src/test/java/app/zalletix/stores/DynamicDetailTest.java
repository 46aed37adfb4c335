/*
 * Exercises a guide's dynamic on ShopGuideDynamicDetailActivity and DynamicAllCommentActivity:
 * praising it, commenting, replying to a comment, deleting one's own comment, and the checks on
 * comment text. It also tests that CollapsibleListView keeps a fold state per comment. open clears
 * the recorded toast, signs in and builds the detail screen for one dynamic id. send types into
 * the comment field, taps send and returns the latest toast, so each assertion on send reads what
 * that tap produced. Comment rows are made through the list's adapter, as tapComment does.
 */
package app.zalletix.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.DynamicAllCommentActivity;
import app.zalletix.activity.ShopGuideDynamicDetailActivity;

import com.android.zalletix.model.ReplyModel;
import com.android.zalletix.widget.CollapsibleListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 65: a guide dynamic: praise, comment, reply, delete, and all its comments. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {

	/** The detail screen as the station opens it. */
	private static ShopGuideDynamicDetailActivity open(String dynamicId) throws Exception {
		Views.clearToast();
		Host.signIn();
		// The isComment extra is passed as -1, the way the screen is opened from the station.
		Intent intent = new Intent(Host.app(), ShopGuideDynamicDetailActivity.class)
				.putExtra("dynamicId", dynamicId).putExtra("isComment", -1);
		ShopGuideDynamicDetailActivity detail = Robolectric.buildActivity(ShopGuideDynamicDetailActivity.class, intent).setup().get();
		// Lets the dynamic and its comments load before any view is read.
		Host.idleFor(1000);
		return detail;
	}

	private static String send(ShopGuideDynamicDetailActivity detail, String text) throws Exception {
		((EditText) detail.findViewById(R.id.dynamic_comment_content_et)).setText(text);
		detail.findViewById(R.id.send_comment_tv).performClick();
		Host.idleFor(1000);
		return Views.toast();
	}

	/** A comment row's replies, folded to two, reused for another comment and back: each comment keeps its own state. */
	@Test
	public void reusedReplyListKeepsEachCommentsState() {
		List<ReplyModel> replies = Arrays.asList(new ReplyModel(), new ReplyModel(), new ReplyModel());
		CollapsibleListView clv = new CollapsibleListView(Host.app());
		ListView shown = clv.findViewById(R.id.collapsible_list_view);
		// The last argument is the comment position. Positions 0 and 1 take turns on one view, and
		// each turn starts from the state that position last left.
		clv.setDesc(3, replies, Host.app(), 0);
		clv.setDesc(3, replies, Host.app(), 1);
		clv.setDesc(3, replies, Host.app(), 0);
		// Unfolding while position 0 is bound shows all 3 replies. Position 1 then shows its
		// folded 2, and position 0 again shows 3, so unfolding one comment does not leak into
		// another.
		clv.findViewById(R.id.desc_op_tv).performClick();
		assertEquals(3, shown.getAdapter().getCount());
		clv.setDesc(3, replies, Host.app(), 1);
		assertEquals(2, shown.getAdapter().getCount());
		clv.setDesc(3, replies, Host.app(), 0);
		assertEquals(3, shown.getAdapter().getCount());
	}

	/** The comment row's content, tapped as a person does it. */
	private static void tapComment(ListView comments, int row) {
		// getView with no view to reuse builds a fresh row from the adapter. The click goes to the
		// row's content text, where the screen's tap handling sits.
		Views.data(comments).getView(row, null, comments).findViewById(R.id.dynamic_comment_content_tv).performClick();
	}

	@Test
	public void praiseCommentReplyDelete() throws Exception {
		ShopGuideDynamicDetailActivity detail = open("1201");
		// All texts on the screen in order: the praise count reads 1 and the heading counts 2
		// comments.
		assertEquals("[动态详情, 发送, 纯棉T恤, ￥99.00, 新款T恤到店啦，白黑两色, 小美, 2016-05-18 10:00:00, 1, 联系导购, 全部评论(2)]",
				Views.texts(detail.findViewById(android.R.id.content)).toString());
		detail.findViewById(R.id.dynamic_detail_like_iv).performClick();
		Host.idleFor(1000);
		// Praising raises the count from 1 to 2.
		assertEquals("2", ((TextView) detail.findViewById(R.id.dynamic_detail_like_num_tv)).getText().toString());

		assertEquals("评论成功", send(detail, "颜色真正"));
		ListView comments = detail.findViewById(R.id.dynamic_comments_list_lv);
		// The new comment takes the count from 2 to 3 and is added last, at row 2.
		assertEquals(3, Views.data(comments).getCount());
		assertTrue(Views.row(comments, 2).contains("颜色真正"));

		tapComment(comments, 0);
		Host.idleFor(100);
		// Tapping the first comment turns the field into a reply to that comment's author, which
		// the hint shows.
		assertEquals("#回复#tb_buyer:", ((EditText) detail.findViewById(R.id.dynamic_comment_content_et)).getHint().toString());
		send(detail, "谢谢");

		// Row 2 is the user's own new comment. Tapping it opens a confirmation dialog instead of
		// starting a reply, and submitting it deletes the comment, taking the count from 3 back to
		// 2.
		tapComment(comments, 2);
		Host.idleFor(100);
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.dialog_submit_btn).performClick();
		Host.idleFor(1000);
		assertEquals("删除成功", Views.toast());
		assertEquals(2, Views.data(comments).getCount());

		Intent all = new Intent(Host.app(), DynamicAllCommentActivity.class).putExtra("dynamicId", "1201").putExtra("isEnabledComment", 1);
		DynamicAllCommentActivity list = Robolectric.buildActivity(DynamicAllCommentActivity.class, all).setup().get();
		Host.idleFor(1000);
		String shown = Views.texts(list.findViewById(android.R.id.content)).toString();
		// The full list must show the reply under the first comment and must not show the deleted
		// one.
		assertTrue(shown, shown.contains("颜色很好看, 张三 : 谢谢") && !shown.contains("颜色真正"));
	}

	@Test
	public void commentChecksAndClosedOrDeletedDynamics() throws Exception {
		ShopGuideDynamicDetailActivity detail = open("1202");
		// Text of spaces only counts as empty.
		assertEquals("评论内容不能为空~", send(detail, "  "));
		StringBuilder longText = new StringBuilder();
		// Builds 141 characters, one over the 140 the check allows.
		for (int i = 0; i < 141; i++) {
			longText.append('好');
		}
		assertEquals("评论最多可输入140个汉字~", send(detail, longText.toString()));
		// A reply needs a dynamic that has comments, so 1201 is opened again.
		ShopGuideDynamicDetailActivity commented = open("1201");
		tapComment((ListView) commented.findViewById(R.id.dynamic_comments_list_lv), 0);
		Host.idleFor(100);
		assertEquals("回复内容不能为空~", send(commented, ""));

		ShopGuideDynamicDetailActivity closed = open("1203");
		// For this dynamic the whole comment bar is removed with GONE.
		assertEquals(View.GONE, closed.findViewById(R.id.dynamic_publish_comment_ll).getVisibility());

		// The test expects no dynamic with this id, so the list screen reports it as deleted.
		Intent gone = new Intent(Host.app(), DynamicAllCommentActivity.class).putExtra("dynamicId", "9999").putExtra("isEnabledComment", 1);
		Robolectric.buildActivity(DynamicAllCommentActivity.class, gone).setup();
		Host.idleFor(1000);
		assertEquals("动态已被删除！", Views.toast());
	}
}
