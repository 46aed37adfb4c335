package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Order evaluations: the items of the customer's received orders (status 6), to evaluate
 * (EvaluationType 0) or evaluated (1), and the evaluation itself, which becomes a product
 * review and earns the points of the seed's evaluationRule.
 */
final class EvaluationActions {
	private EvaluationActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetItemOrderEvaluationList", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			JsonObject rule = s.seed.getAsJsonObject("evaluationRule");
			boolean done = p.integer("EvaluationType") == 1;
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject[] oi : received(s, State.integer(c, "customerId"))) {
				JsonObject e = evaluation(s, oi[1]);
				if ((e != null) == done) {
					rows.add(model(s, oi[0], oi[1], e, rule));
				}
			}
			JsonObject r = Reply.page("itemOrderEvaluationList", rows, p);
			r.addProperty("commentPointNum", State.integer(rule, "commentPointNum"));
			r.addProperty("isOpenPicComment", State.integer(rule, "isOpenPicComment"));
			r.addProperty("picCommentPointNum", State.integer(rule, "picCommentPointNum"));
			r.addProperty("maxPointNum", maxPoints(rule));
			r.addProperty("isEnabledEvaluation", State.integer(rule, "isEnabledEvaluation"));
			return Reply.ok(r);
		}));
		actions.put("SubmitItemEvaluation", EvaluationActions::submit);
	}

	private static int maxPoints(JsonObject rule) {
		return State.integer(rule, "commentPointNum") + (State.integer(rule, "isOpenPicComment") == 1 ? State.integer(rule, "picCommentPointNum") : 0);
	}

	/** {order, item} pairs of the customer's received orders. */
	private static List<JsonObject[]> received(State s, int customerId) {
		List<JsonObject[]> out = new ArrayList<>();
		for (JsonObject o : s.rowsOf("orders", customerId)) {
			if (State.integer(o, "orderStatus") == 6) {
				for (JsonElement i : o.getAsJsonArray("items")) {
					out.add(new JsonObject[] {o, i.getAsJsonObject()});
				}
			}
		}
		return out;
	}

	private static JsonObject evaluation(State s, JsonObject item) {
		return s.find(s.evaluations, "itemOrderId", State.text(item, "itemOrderId"));
	}

	private static String sku(JsonObject g, JsonObject item) {
		JsonObject sku = GoodsActions.sku(g, State.integer(item, "skuId"));
		return sku == null ? "" : CartActions.skuProperty(g, sku);
	}

	/** An order item as OrderEvaluateModel. */
	private static JsonObject model(State s, JsonObject order, JsonObject item, JsonObject e, JsonObject rule) {
		JsonObject g = s.item(State.integer(item, "localItemId"));
		JsonObject r = new JsonObject();
		r.add("itemOrderId", item.get("itemOrderId"));
		r.add("localItemId", item.get("localItemId"));
		r.add("title", g.get("title"));
		r.add("picPath", g.get("picUrl"));
		r.addProperty("sku", sku(g, item));
		r.add("storeId", order.get("storeId"));
		r.addProperty("pointNum", e == null ? maxPoints(rule) : State.integer(e, "pointNum"));
		r.addProperty("pointNumTips", e == null ? "评价最高可得" + maxPoints(rule) + "积分" : "已获得" + State.integer(e, "pointNum") + "积分");
		r.addProperty("evaluationContent", e == null ? "" : State.text(e, "evaluationContent"));
		return r;
	}

	/** Picture URLs of PicUrls: entries "all,height,width,half" joined by "~#a6", or plain URLs joined by ",". */
	private static JsonArray pictures(String picUrls) {
		JsonArray out = new JsonArray();
		for (String entry : picUrls.split("~#a6")) {
			String[] parts = entry.split(",");
			if (parts.length == 4 && parts[1].trim().matches("\\d+")) {
				out.add(parts[0].trim());
			} else {
				for (String part : parts) {
					if (part.trim().startsWith("http")) {
						out.add(part.trim());
					}
				}
			}
		}
		return out;
	}

	/**
	 * 001 evaluations closed, 002 not an item of the customer's received orders, 003 already
	 * evaluated, 004 no text; else the review is added and its points credited.
	 */
	private static Reply submit(Params p, State s) {
		JsonObject rule = s.seed.getAsJsonObject("evaluationRule");
		if (State.integer(rule, "isEnabledEvaluation") != 1) {
			return Reply.fail("001", "商家已关闭评价");
		}
		JsonObject c = s.customer(p.integer("CustomerId"));
		JsonObject item = null;
		for (JsonObject[] oi : c == null ? new ArrayList<JsonObject[]>() : received(s, p.integer("CustomerId"))) {
			if (State.text(oi[1], "itemOrderId").equals(p.str("ItemOrderId").trim())) {
				item = oi[1];
			}
		}
		if (item == null) {
			return Reply.fail("002", "该商品不可评价");
		}
		if (evaluation(s, item) != null) {
			return Reply.fail("003", "您已评价过该商品");
		}
		String content = p.str("EvaluationContent").trim();
		if (content.isEmpty()) {
			return Reply.fail("004", "请输入评价内容");
		}
		JsonArray pics = pictures(p.str("PicUrls"));
		int points = State.integer(rule, "commentPointNum")
				+ (pics.size() > 0 && State.integer(rule, "isOpenPicComment") == 1 ? State.integer(rule, "picCommentPointNum") : 0);
		String name = State.text(c, "customerName");
		JsonObject e = new JsonObject();
		e.add("localItemId", item.get("localItemId"));
		e.add("itemOrderId", item.get("itemOrderId"));
		e.add("customerId", c.get("customerId"));
		e.addProperty("customerName", name.isEmpty() ? "" : name.charAt(0) + "**");
		e.add("customerLogo", c.get("customerLogo"));
		e.addProperty("evaluationContent", content);
		e.addProperty("evaluationTime", State.now());
		e.add("picUrlList", pics);
		e.add("replyList", new JsonArray());
		e.addProperty("sku", sku(s.item(State.integer(item, "localItemId")), item));
		e.addProperty("vipLevel", c.has("vipLevel") ? State.text(c, "vipLevel") : "1");
		e.addProperty("pointNum", points);
		s.evaluations.add(e);
		PointActions.addPoints(s, c, points, "评价奖励");
		JsonObject r = new JsonObject();
		r.addProperty("pointNum", points);
		return Reply.ok("评价成功", r);
	}
}
