/*
 * Handles guide dynamics and their comments, replies and praises, kept in the State tables
 * dynamics, dynamicComments, dynamicReplies and dynamicPraises and linked by dynamicId and
 * commentId text. Deleting a comment also removes its replies. A reply to a reply is filed under
 * the same comment and addressed to that reply's sender, while a reply to a comment goes to the
 * comment's author. Praise counts and isPraised are worked out again on each call by scanning
 * dynamicPraises. Listing the replies a customer got marks each listed reply readed. daren and
 * summary reuse these helpers for the guide page and the liked list, and daren gives every picture
 * a fixed size of 128.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Guide dynamics: detail, comments (rows {commentId, dynamicId, customerId}), replies (rows
 * {replyId, commentId, fromId, fromType, toId, toType, readed}; type 1 guide, 2 customer),
 * praises (rows {dynamicId, customerId}), the praised dynamics and the replies a customer got.
 */
final class DynamicActions {
	private DynamicActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetDynamicDetail", DynamicActions::detail);
		actions.put("GetDynamicCommentList", (p, s) -> {
			JsonObject d = s.find(s.table("dynamics"), "dynamicId", p.str("DynamicId").trim());
			if (d == null) {
				return Reply.fail("001", "该动态已被删除");
			}
			JsonObject r = Reply.page("commentList", comments(s, d, p.integer("CustomerId")), p);
			r.add("commentTotal", r.get("total"));
			return Reply.ok(r);
		});
		actions.put("SubmitDynamicComment", DynamicActions::comment);
		actions.put("DeleteDynamicComment", (p, s) -> {
			JsonObject c = s.find(s.table("dynamicComments"), "commentId", p.str("CommentId").trim());
			if (c == null || State.integer(c, "customerId") != p.integer("CustomerId")) {
				return Reply.fail("001", "评论不存在");
			}
			s.table("dynamicComments").remove(c);
			s.table("dynamicReplies").removeIf(r -> State.text(r, "commentId").equals(State.text(c, "commentId")));
			return Reply.ok("删除成功", new JsonObject());
		});
		actions.put("SubmitDynamicReply", DynamicActions::reply);
		actions.put("DeleteDynamicReply", (p, s) -> {
			JsonObject r = s.find(s.table("dynamicReplies"), "replyId", p.str("ReplyId").trim());
			if (r == null || State.integer(r, "fromType") != 2 || State.integer(r, "fromId") != p.integer("CustomerId")) {
				return Reply.fail("001", "回复不存在");
			}
			s.table("dynamicReplies").remove(r);
			return Reply.ok("删除成功", new JsonObject());
		});
		actions.put("SubmitDynamicPraise", DynamicActions::praise);
		actions.put("GetDynamicFavorList", (p, s) -> {
			int customerId = p.integer("CustomerId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject d : s.table("dynamics")) {
				if (praised(s, d, customerId)) {
					rows.add(summary(s, d, customerId));
				}
			}
			return Reply.ok(Reply.page("dynamicFavorList", rows, p));
		});
		actions.put("GetCommentReplyList", (p, s) -> {
			int customerId = p.integer("CustomerId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject r : repliesTo(s, customerId)) {
				JsonObject c = s.find(s.table("dynamicComments"), "commentId", State.text(r, "commentId"));
				JsonObject d = c == null ? null : s.find(s.table("dynamics"), "dynamicId", State.text(c, "dynamicId"));
				if (d == null) {
					continue;
				}
				JsonObject g = s.guider(State.integer(d, "guiderId"));
				JsonObject o = new JsonObject();
				o.add("dynamicId", d.get("dynamicId"));
				o.add("dynamicTitle", d.get("dynamicTitle"));
				o.add("guiderName", g.get("guiderNick"));
				o.add("guiderLogo", g.get("guiderLogo"));
				o.addProperty("customerName", name(s, State.integer(r, "toType"), State.integer(r, "toId")));
				o.add("replyContent", r.get("replyContent"));
				o.add("replyTime", r.get("replyTime"));
				o.addProperty("picUrl", firstPic(d));
				rows.add(o);
				r.addProperty("readed", 1);
			}
			rows.sort((a, b) -> State.text(b, "replyTime").compareTo(State.text(a, "replyTime")));
			return Reply.ok(Reply.page("commentReplyList", rows, p));
		});
	}

	/** The guide's dynamics, newest first. */
	static List<JsonObject> dynamicsOf(State s, int guiderId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject d : s.table("dynamics")) {
			if (State.integer(d, "guiderId") == guiderId) {
				rows.add(d);
			}
		}
		rows.sort((a, b) -> State.text(b, "created").compareTo(State.text(a, "created")));
		return rows;
	}

	/** Replies whose addressee is the customer. */
	static List<JsonObject> repliesTo(State s, int customerId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject r : s.table("dynamicReplies")) {
			if (State.integer(r, "toType") == 2 && State.integer(r, "toId") == customerId) {
				rows.add(r);
			}
		}
		return rows;
	}

	private static boolean praised(State s, JsonObject d, int customerId) {
		return praises(s, d).stream().anyMatch(x -> State.integer(x, "customerId") == customerId);
	}

	private static List<JsonObject> praises(State s, JsonObject d) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject x : s.table("dynamicPraises")) {
			if (State.text(x, "dynamicId").equals(State.text(d, "dynamicId"))) {
				rows.add(x);
			}
		}
		return rows;
	}

	private static String firstPic(JsonObject d) {
		JsonArray pics = d.getAsJsonArray("picUrls");
		return pics == null || pics.size() == 0 ? "" : pics.get(0).getAsString();
	}

	/** A guide's nick (type 1) or a customer's name (type 2). */
	private static String name(State s, int type, int id) {
		JsonObject o = type == 1 ? s.guider(id) : s.customer(id);
		return o == null ? "" : State.text(o, type == 1 ? "guiderNick" : "customerName");
	}

	private static JsonObject replyModel(State s, JsonObject r) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"replyId", "replyContent", "replyTime", "fromId", "fromType", "toId", "toType"}) {
			o.add(k, r.get(k));
		}
		o.addProperty("fromName", name(s, State.integer(r, "fromType"), State.integer(r, "fromId")));
		o.addProperty("toName", name(s, State.integer(r, "toType"), State.integer(r, "toId")));
		return o;
	}

	/** The dynamic's comments as CommentModel (commentType 0 the viewer's own, 2 another customer's), oldest first. */
	private static List<JsonObject> comments(State s, JsonObject d, int viewerId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : s.table("dynamicComments")) {
			if (!State.text(c, "dynamicId").equals(State.text(d, "dynamicId"))) {
				continue;
			}
			JsonObject who = s.customer(State.integer(c, "customerId"));
			JsonObject o = new JsonObject();
			o.add("commentId", c.get("commentId"));
			o.add("commenterId", c.get("customerId"));
			o.addProperty("commentName", who == null ? "" : State.text(who, "customerName"));
			o.addProperty("commentLogo", who == null ? "" : State.text(who, "customerLogo"));
			o.add("commentContent", c.get("commentContent"));
			o.add("commentTimeInfo", c.get("created"));
			o.addProperty("commentType", State.integer(c, "customerId") == viewerId ? 0 : 2);
			o.addProperty("vipLevel", who == null || !who.has("vipLevel") ? "" : State.text(who, "vipLevel"));
			JsonArray replies = new JsonArray();
			for (JsonObject r : s.table("dynamicReplies")) {
				if (State.text(r, "commentId").equals(State.text(c, "commentId"))) {
					replies.add(replyModel(s, r));
				}
			}
			o.add("replyList", replies);
			rows.add(o);
		}
		return rows;
	}

	/** A dynamic as the guide page's DarenDynamicModel (isPraised 1 or 0, as the app toggles it). */
	static JsonObject daren(State s, JsonObject d, int customerId, Params p) {
		JsonObject r = new JsonObject();
		r.add("themeId", d.get("dynamicId"));
		r.add("dynamicContents", d.get("dynamicTitle"));
		r.addProperty("picUrl", firstPic(d));
		r.addProperty("isPraised", praised(s, d, customerId) ? 1 : 0);
		r.addProperty("praiseNum", praises(s, d).size());
		r.add("created", d.get("created"));
		List<JsonObject> comments = comments(s, d, customerId);
		r.addProperty("commentTotal", comments.size());
		JsonArray pics = new JsonArray();
		for (JsonElement e : d.getAsJsonArray("picUrls")) {
			JsonObject pic = new JsonObject();
			pic.add("url", e);
			pic.add("halfUrl", e);
			pic.addProperty("height", 128);
			pic.addProperty("width", 128);
			pics.add(pic);
		}
		r.add("picUrlList", pics);
		JsonArray goods = new JsonArray();
		for (int id : HomeActions.ints(d, "localItemIds")) {
			JsonObject g = s.item(id);
			if (g != null) {
				goods.add(GoodsActions.row(s, g, p));
			}
		}
		r.add("goodsModels", goods);
		JsonArray first = new JsonArray();
		for (JsonObject c : comments.subList(0, Math.min(3, comments.size()))) {
			first.add(c);
		}
		r.add("commentContentList", first);
		return r;
	}

	/** A dynamic as ShopGuideDynamicModel (liked lists and recommendations). */
	private static JsonObject summary(State s, JsonObject d, int customerId) {
		JsonObject r = new JsonObject();
		r.add("dynamicId", d.get("dynamicId"));
		r.add("dynamicTitle", d.get("dynamicTitle"));
		r.addProperty("picUrl", firstPic(d));
		r.add("dynamicPicUrl", d.get("picUrls"));
		r.addProperty("likeNum", praises(s, d).size());
		r.addProperty("hasLike", praised(s, d, customerId) ? 1 : 0);
		List<Integer> items = HomeActions.ints(d, "localItemIds");
		JsonObject g = items.isEmpty() ? null : s.item(items.get(0));
		if (g != null) {
			for (String k : new String[] {"localItemId", "itemType", "title", "price"}) {
				r.add(k, g.get(k));
			}
		}
		return r;
	}

	/** ShopGuideDynamicDetailModel; 001 when the dynamic is gone. */
	private static Reply detail(Params p, State s) {
		JsonObject d = s.find(s.table("dynamics"), "dynamicId", p.str("DynamicId").trim());
		if (d == null) {
			return Reply.fail("001", "该动态已被删除");
		}
		int customerId = p.integer("CustomerId");
		JsonObject g = s.guider(State.integer(d, "guiderId"));
		JsonObject r = new JsonObject();
		r.add("guiderLogo", g.get("guiderLogo"));
		r.add("guiderName", g.get("guiderNick"));
		r.add("created", d.get("created"));
		r.add("dynamicTitle", d.get("dynamicTitle"));
		r.add("picUrlList", d.get("picUrls"));
		JsonArray items = new JsonArray();
		for (int id : HomeActions.ints(d, "localItemIds")) {
			JsonObject item = s.item(id);
			if (item != null) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"localItemId", "title", "price", "memberPrice", "picUrl", "itemType", "isPreSale", "likeNum"}) {
					o.add(k, item.get(k));
				}
				o.addProperty("hasLike", s.likes(customerId).contains(id) ? "1" : "0");
				items.add(o);
			}
		}
		r.add("localItemList", items);
		JsonArray recommended = new JsonArray();
		for (JsonObject other : dynamicsOf(s, State.integer(d, "guiderId"))) {
			if (other != d) {
				recommended.add(summary(s, other, customerId));
			}
		}
		r.add("recommDynamicList", recommended);
		r.add("praiseList", praiseList(s, d));
		r.addProperty("praiseTotal", praises(s, d).size());
		r.addProperty("isPraised", praised(s, d, customerId) ? 1 : 0);
		r.add("isEnabledComment", d.get("isEnabledComment"));
		List<JsonObject> comments = comments(s, d, customerId);
		JsonArray list = new JsonArray();
		for (JsonObject c : comments) {
			list.add(c);
		}
		r.add("commentList", list);
		r.addProperty("commentTotal", comments.size());
		return Reply.ok(r);
	}

	/** The praises as PraiseModel (praiseType 2: customer). */
	private static JsonArray praiseList(State s, JsonObject d) {
		JsonArray list = new JsonArray();
		for (JsonObject x : praises(s, d)) {
			JsonObject c = s.customer(State.integer(x, "customerId"));
			JsonObject o = new JsonObject();
			o.add("praiseId", x.get("customerId"));
			o.addProperty("praiseName", c == null ? "" : State.text(c, "customerName"));
			o.addProperty("praiseLogo", c == null ? "" : State.text(c, "customerLogo"));
			o.addProperty("praiseType", 2);
			list.add(o);
		}
		return list;
	}

	/** Adds a comment: 001 unknown customer or dynamic, 002 comments closed, 003 empty text. */
	private static Reply comment(Params p, State s) {
		JsonObject d = s.find(s.table("dynamics"), "dynamicId", p.str("DynamicId").trim());
		if (d == null || s.customer(p.integer("CustomerId")) == null) {
			return Reply.fail("001", "该动态已被删除");
		}
		if (State.integer(d, "isEnabledComment") != 1) {
			return Reply.fail("002", "该动态已关闭评论");
		}
		if (p.str("CommentContent").trim().isEmpty()) {
			return Reply.fail("003", "评论内容不能为空~");
		}
		JsonObject c = new JsonObject();
		c.addProperty("commentId", s.newId());
		c.add("dynamicId", d.get("dynamicId"));
		c.addProperty("customerId", p.integer("CustomerId"));
		c.addProperty("commentContent", p.str("CommentContent").trim());
		c.addProperty("created", State.now());
		s.table("dynamicComments").add(c);
		JsonObject r = new JsonObject();
		r.add("commentId", c.get("commentId"));
		return Reply.ok("评论成功", r);
	}

	/**
	 * Replies to ReplyedId, a comment (to its author) or a reply (to its sender); answers the
	 * new ReplyModel. 001 when neither exists, 003 empty text.
	 */
	private static Reply reply(Params p, State s) {
		int customerId = p.integer("CustomerId");
		String target = p.str("ReplyedId").trim();
		JsonObject comment = s.find(s.table("dynamicComments"), "commentId", target);
		JsonObject earlier = comment != null ? null : s.find(s.table("dynamicReplies"), "replyId", target);
		if (earlier != null) {
			comment = s.find(s.table("dynamicComments"), "commentId", State.text(earlier, "commentId"));
		}
		if (comment == null || s.customer(customerId) == null) {
			return Reply.fail("001", "该评论已被删除");
		}
		if (p.str("ReplyContent").trim().isEmpty()) {
			return Reply.fail("003", "回复内容不能为空~");
		}
		JsonObject r = new JsonObject();
		r.addProperty("replyId", s.newId());
		r.add("commentId", comment.get("commentId"));
		r.addProperty("fromId", customerId);
		r.addProperty("fromType", 2);
		r.add("toId", earlier != null ? earlier.get("fromId") : comment.get("customerId"));
		r.addProperty("toType", earlier != null ? State.integer(earlier, "fromType") : 2);
		r.addProperty("replyContent", p.str("ReplyContent").trim());
		r.addProperty("replyTime", State.now());
		r.addProperty("readed", 0);
		s.table("dynamicReplies").add(r);
		return Reply.ok("回复成功", replyModel(s, r));
	}

	/** PraiseType 1 praises (002 when already), 0 takes it back; answers praiseList and praiseTotal. */
	private static Reply praise(Params p, State s) {
		int customerId = p.integer("CustomerId");
		JsonObject d = s.find(s.table("dynamics"), "dynamicId", p.str("DynamicId").trim());
		if (d == null || s.customer(customerId) == null) {
			return Reply.fail("001", "该动态已被删除");
		}
		boolean on = p.integer("PraiseType") == 1;
		if (on && praised(s, d, customerId)) {
			return Reply.fail("002", "您已赞过");
		}
		if (on) {
			JsonObject x = new JsonObject();
			x.add("dynamicId", d.get("dynamicId"));
			x.addProperty("customerId", customerId);
			s.table("dynamicPraises").add(x);
		} else {
			s.table("dynamicPraises").removeIf(x -> State.text(x, "dynamicId").equals(State.text(d, "dynamicId"))
					&& State.integer(x, "customerId") == customerId);
		}
		JsonObject r = new JsonObject();
		r.add("praiseList", praiseList(s, d));
		r.addProperty("praiseTotal", praises(s, d).size());
		return Reply.ok(on ? "点赞成功" : "已取消", r);
	}
}
