package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Group-buy actions: the activities of the customer's store, the customer's groups, a group's
 * detail and its members. Group status: 1 open, 2 complete, 3 failed (time out).
 */
final class GroupActions {
	private GroupActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetAllGroupActivityList", (p, s) -> {
			int storeId = State.integer(GoodsActions.requestStore(s, p), "storeId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject a : s.table("groupActivities")) {
				if (HomeActions.ints(a, "storeIds").contains(storeId) && running(a)) {
					rows.add(activity(s, a, storeId));
				}
			}
			if (rows.isEmpty()) {
				return Reply.fail("001", "您所在的门店暂时不参与该活动", Reply.page("groupActivityList", rows, p));
			}
			return Reply.ok(Reply.page("groupActivityList", rows, p));
		});
		actions.put("GetCustomerGroupList", (p, s) -> {
			int customerId = p.integer("CustomerId");
			int wanted = p.integer("GroupStatus");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject d : s.table("groupDetails")) {
				JsonObject m = member(d, customerId);
				if (m != null && (wanted == 0 || status(s, d) == wanted)) {
					JsonObject r = groupFields(s, d);
					r.addProperty("groupDetailStatus", State.text(m, "payTime").isEmpty() ? 0 : 1);
					r.add("orderId", m.get("orderId"));
					rows.add(r);
				}
			}
			return Reply.ok(Reply.page("groupOrderList", rows, p));
		});
		actions.put("GetCustomerGroupDetail", (p, s) -> {
			JsonObject d = s.find(s.table("groupDetails"), "groupDetailId", p.str("GroupDetailId").trim());
			if (d == null) {
				return Reply.fail("001", "该团不存在");
			}
			JsonObject a = activityOf(s, d);
			JsonObject m = member(d, p.integer("CustomerId"));
			int size = d.getAsJsonArray("members").size();
			int surplus = Math.max(0, State.integer(a, "groupNum") - size);
			JsonObject r = groupFields(s, d);
			r.add("groupNo", d.get("groupNo"));
			r.add("endTime", d.get("endTime"));
			r.addProperty("serverTime", State.now());
			r.add("groupStauts", r.get("groupStatus"));
			r.addProperty("groupStatusContent", status(s, d) == 1 ? "还差" + surplus + "人成团" : State.text(r, "groupStautsLabel"));
			r.addProperty("surplusNum", surplus);
			r.addProperty("surplusNumLabel", "还差" + surplus + "人");
			r.addProperty("total", size);
			r.addProperty("orderId", m == null ? "" : State.text(m, "orderId"));
			r.addProperty("groupDetailStatus", m == null ? 0 : 1);
			int groups = 0;
			for (JsonObject other : s.table("groupDetails")) {
				groups += State.text(other, "groupActivityId").equals(State.text(a, "groupActivityId")) ? 1 : 0;
			}
			r.addProperty("groupActivityNum", groups);
			r.addProperty("groupActivityStatus", running(a) ? 1 : 2);
			r.add("groupCustomerList", members(s, d));
			JsonArray items = r.getAsJsonArray("itemList");
			r.addProperty("picUrl", items.size() == 0 ? "" : State.text(items.get(0).getAsJsonObject(), "picUrl"));
			return Reply.ok(r);
		});
		actions.put("GetGroupCustomerList", (p, s) -> {
			JsonObject d = s.find(s.table("groupDetails"), "groupDetailId", p.str("GroupDetailId").trim());
			if (d == null) {
				return Reply.fail("001", "该团不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : members(s, d)) {
				rows.add(e.getAsJsonObject());
			}
			return Reply.ok(Reply.page("groupCustomerList", rows, p));
		});
	}

	/**
	 * The group-buy fields of an item's detail (ProDetailModel) when a running activity of the
	 * store sells it: with the customer's open group of it (groupStauts 1), if any.
	 */
	static void detailFields(State s, JsonObject r, int localItemId, int storeId, int customerId) {
		for (JsonObject a : s.table("groupActivities")) {
			if (State.integer(a, "localItemId") == localItemId && HomeActions.ints(a, "storeIds").contains(storeId) && running(a)) {
				JsonObject mine = null;
				for (JsonObject d : s.table("groupDetails")) {
					if (State.text(d, "groupActivityId").equals(State.text(a, "groupActivityId")) && member(d, customerId) != null && status(s, d) == 1) {
						mine = d;
					}
				}
				r.add("groupActivityId", a.get("groupActivityId"));
				r.add("groupPrice", a.get("groupPrice"));
				r.add("groupNum", a.get("groupNum"));
				r.add("groupLimitQuantity", a.get("groupLimitQuantity"));
				r.add("groupEndTime", (mine != null ? mine : a).get("endTime"));
				r.addProperty("groupStauts", mine == null ? 0 : 1);
				r.addProperty("groupDetailId", mine == null ? "" : State.text(mine, "groupDetailId"));
				r.addProperty("surplusNum", mine == null ? 0 : Math.max(0, State.integer(a, "groupNum") - mine.getAsJsonArray("members").size()));
				r.addProperty("groupTips", "支付成功后" + State.text(a, "groupHours") + "小时内邀请" + (State.integer(a, "groupNum") - 1) + "人参团，人数不足将退款");
			}
		}
	}

	private static boolean running(JsonObject a) {
		String now = State.now();
		return now.compareTo(State.text(a, "startTime")) >= 0 && now.compareTo(State.text(a, "endTime")) <= 0;
	}

	private static JsonObject activityOf(State s, JsonObject d) {
		return s.find(s.table("groupActivities"), "groupActivityId", State.text(d, "groupActivityId"));
	}

	private static JsonObject member(JsonObject d, int customerId) {
		for (JsonElement e : d.getAsJsonArray("members")) {
			if (State.integer(e.getAsJsonObject(), "customerId") == customerId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 2 when the group has its members, 3 when its time ran out first, else 1. */
	private static int status(State s, JsonObject d) {
		if (d.getAsJsonArray("members").size() >= State.integer(activityOf(s, d), "groupNum")) {
			return 2;
		}
		return State.now().compareTo(State.text(d, "endTime")) > 0 ? 3 : 1;
	}

	/** The activity's item as GroupOnGoodModel, in a one-element list. */
	private static JsonArray items(State s, JsonObject a, int storeId) {
		JsonObject g = s.item(State.integer(a, "localItemId"));
		JsonObject sku = GoodsActions.sku(g, State.integer(a, "skuId"));
		JsonObject o = new JsonObject();
		o.addProperty("storeId", storeId);
		for (String k : new String[] {"localItemId", "title", "picUrl", "price", "memberPrice", "itemStatus"}) {
			o.add(k, g.get(k));
		}
		o.addProperty("num", 1);
		o.addProperty("productSKU", sku == null ? "" : CartActions.skuProperty(g, sku));
		JsonArray list = new JsonArray();
		list.add(o);
		return list;
	}

	/** An activity as GroupOnModel. */
	private static JsonObject activity(State s, JsonObject a, int storeId) {
		JsonObject r = new JsonObject();
		r.add("groupActivityId", a.get("groupActivityId"));
		r.add("groupId", a.get("groupActivityId"));
		r.add("groupNum", a.get("groupNum"));
		r.addProperty("groupNumLabel", State.text(a, "groupNum") + "人团");
		r.add("groupPrice", a.get("groupPrice"));
		r.addProperty("groupStatus", running(a) ? 1 : 2);
		r.add("itemList", items(s, a, storeId));
		return r;
	}

	/** The fields GroupOnItemModel and GroupOnDetailModel share. */
	private static JsonObject groupFields(State s, JsonObject d) {
		JsonObject a = activityOf(s, d);
		JsonObject st = s.store(State.integer(d, "storeId"));
		int status = status(s, d);
		JsonObject r = new JsonObject();
		r.add("groupActivityId", a.get("groupActivityId"));
		r.add("groupDetailId", d.get("groupDetailId"));
		r.add("groupNum", a.get("groupNum"));
		r.addProperty("groupNumLabel", State.text(a, "groupNum") + "人团");
		r.add("groupPrice", a.get("groupPrice"));
		r.addProperty("groupStatus", status);
		r.addProperty("groupStautsLabel", status == 1 ? "拼团中" : status == 2 ? "拼团成功" : "拼团失败");
		r.add("tmallShopId", st.get("tmallShopId"));
		r.add("tmallShopName", st.get("tmallShopName"));
		r.add("itemList", items(s, a, State.integer(st, "storeId")));
		return r;
	}

	/** The members: customerId, customerName, customerLogo, payTime, customerRoleType (1 leader, 2 member) and its label. */
	private static JsonArray members(State s, JsonObject d) {
		JsonArray list = new JsonArray();
		for (JsonElement e : d.getAsJsonArray("members")) {
			JsonObject m = e.getAsJsonObject();
			JsonObject c = s.customer(State.integer(m, "customerId"));
			JsonObject o = new JsonObject();
			o.add("customerId", m.get("customerId"));
			o.addProperty("customerName", c == null ? "" : State.text(c, "customerName"));
			o.addProperty("customerLogo", c == null ? "" : State.text(c, "customerLogo"));
			o.add("payTime", m.get("payTime"));
			o.add("customerRoleType", m.get("customerRoleType"));
			o.addProperty("customerRoleTypeLabel", State.integer(m, "customerRoleType") == 1 ? "团长" : "团员");
			list.add(o);
		}
		return list;
	}
}
