package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Refund (before shipping) and return (after shipping) actions, kept on the order. refundStatus:
 * 3 applied, 2 withdrawn, 1 refunded. returnGoodsStatus: 0 applied, 1 agreed (send the goods
 * back), 2 refunded, 3 rejected, 4 cancelled.
 */
final class RefundActions {
	private static final String[][] ACCOUNT = {{"RefundAccountType", "accountType"}, {"AlipayAccount", "alipayAccount"},
			{"AlipayRealName", "alipayRealName"}, {"BankRealName", "bankRealName"}, {"BankName", "bankName"}, {"BankCardNo", "bankCardNo"}};

	private RefundActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetReasonList", (p, s) -> {
			JsonArray list = new JsonArray();
			for (JsonObject r : s.list("reasons")) {
				// ReasonType 1 refund, 0 return (RefundOrderApplyActivity.getReasonType)
				if (State.integer(r, "reasonType") == p.integer("ReasonType")) {
					list.add(r);
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("total", list.size());
			r.add("refundResonList", list);
			return Reply.ok(r);
		});
		actions.put("SubmitApplyRefund", RefundActions::applyRefund);
		actions.put("SubmitApplyReturnGoods", RefundActions::applyReturn);
		actions.put("GetRefundInfoByMoneyId", (p, s) -> byField(p, s, "moneyId", p.str("MoneyId")));
		actions.put("GetReturnGoodsInfoByGoodsId", (p, s) -> byField(p, s, "goodsId", p.str("GoodsId")));
		actions.put("GetNewCustomerRefundAccount", RefundActions::refundAccount);
		actions.put("SubmitCustomerRefundAccount", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			c.add("refundAccount", account(p));
			return Reply.ok("保存成功", new JsonObject());
		}));
		actions.put("SubmitRefundAccountByGoodsId", (p, s) -> saveAccount(p, s, "goodsId", p.str("ReturnGoodsId")));
		actions.put("SubmitRefundAccountByMoneyId", (p, s) -> saveAccount(p, s, "moneyId", p.str("MoneyId")));
		actions.put("SubmitReturnGoodExpressInfo", (p, s) -> {
			JsonObject o = find(p, s, "goodsId", p.str("ReturnGoodsId"));
			if (o == null) {
				return Reply.fail("001", "退货单不存在");
			}
			if (State.integer(o, "returnGoodsStatus") != 1) {
				return Reply.fail("002", "商家尚未同意退货");
			}
			if (p.str("ExpressNo").trim().isEmpty()) {
				return Reply.fail("003", "请填写物流单号");
			}
			JsonObject e = new JsonObject();
			e.addProperty("expressId", p.integer("ExpressId"));
			e.addProperty("expressName", p.str("ExpressName"));
			e.addProperty("expressNo", p.str("ExpressNo").trim());
			e.addProperty("remark", p.str("ExpressRemark"));
			e.addProperty("time", State.now());
			o.add("returnExpress", e);
			return Reply.ok("提交成功", new JsonObject());
		});
	}

	/** The customer's order whose field (moneyId / goodsId) is id, or null. */
	private static JsonObject find(Params p, State s, String field, String id) {
		return id.trim().isEmpty() || "0".equals(id.trim()) ? null : s.find(s.rowsOf("orders", p.integer("CustomerId")), field, id.trim());
	}

	private static Reply byField(Params p, State s, String field, String id) {
		JsonObject o = find(p, s, field, id);
		return o == null ? Reply.fail("001", "记录不存在") : Reply.ok(OrderActions.one(s, o));
	}

	private static JsonObject account(Params p) {
		JsonObject a = new JsonObject();
		for (String[] f : ACCOUNT) {
			a.addProperty(f[1], p.str(f[0]));
		}
		return a;
	}

	private static String reason(State s, String reasonId) {
		JsonObject r = s.find(s.list("reasons"), "reasonId", reasonId.trim());
		return r == null ? "" : State.text(r, "reasonRemark");
	}

	/** RefundType "0" applies for a paid, unshipped order (001 otherwise); "1" withdraws MoneyId (empty Result). */
	private static Reply applyRefund(Params p, State s) {
		JsonObject r = new JsonObject();
		if ("1".equals(p.str("RefundType"))) {
			JsonObject o = find(p, s, "moneyId", p.str("MoneyId"));
			if (o == null || State.integer(o, "refundStatus") != 3) {
				return Reply.fail("001", "该退款申请不能撤销");
			}
			o.addProperty("refundStatus", 2);
			o.addProperty("refundRejectReason", "买家撤销退款申请");
			// RefundOrderDetailActivity shows a non-empty Result as its toast.
			return Reply.okEmpty("撤销成功");
		}
		JsonObject o = OrderActions.order(s, p.integer("CustomerId"), p.str("OrderId"));
		if (o == null || State.integer(o, "orderStatus") != 3 || State.integer(o, "refundStatus") == 3) {
			return Reply.fail("001", o == null ? "订单不存在" : "该订单不能申请退款");
		}
		if (reason(s, p.str("ReasonId")).isEmpty()) {
			return Reply.fail("002", "请选择退款原因");
		}
		o.addProperty("moneyId", s.newId());
		o.addProperty("refundStatus", 3);
		o.add("refundMoney", o.get("payment"));
		o.addProperty("reasonId", p.str("ReasonId").trim());
		o.addProperty("refundReason", reason(s, p.str("ReasonId")));
		o.addProperty("refundRemark", p.str("ReasonRemark"));
		o.addProperty("applyTime", State.now());
		o.remove("refundRejectReason");
		o.add("refundAccount", account(p));
		r.add("moneyId", o.get("moneyId"));
		return Reply.ok("申请成功", r);
	}

	/** Item order id → number to return, from JsonItemInfo {"ItemInfo":[{itemOrderId, itemNum}]}. */
	private static Map<String, Integer> itemInfo(String json) {
		Map<String, Integer> out = new HashMap<>();
		try {
			JsonElement e = JsonParser.parseString(json);
			if (e.isJsonObject() && e.getAsJsonObject().get("ItemInfo") instanceof JsonArray) {
				for (JsonElement it : e.getAsJsonObject().getAsJsonArray("ItemInfo")) {
					out.put(State.text(it.getAsJsonObject(), "itemOrderId"), State.integer(it.getAsJsonObject(), "itemNum"));
				}
			}
		} catch (RuntimeException ignored) {
			// nothing chosen
		}
		return out;
	}

	/** Money back for the chosen items (all items when none are named). */
	private static double backMoney(JsonObject o, Map<String, Integer> chosen) {
		double sum = 0;
		for (JsonElement e : o.getAsJsonArray("items")) {
			JsonObject it = e.getAsJsonObject();
			Integer n = chosen.isEmpty() ? Integer.valueOf(State.integer(it, "num")) : chosen.get(State.text(it, "itemOrderId"));
			if (n != null) {
				sum += State.dbl(it, "price") * Math.min(n, State.integer(it, "num"));
			}
		}
		return sum;
	}

	/**
	 * ReturnType "0" applies for a shipped or received order, "2" changes the application
	 * (while not yet agreed), "1" cancels it. 001 when not allowed, 002 without items/reason.
	 */
	private static Reply applyReturn(Params p, State s) {
		String type = p.str("ReturnType");
		JsonObject r = new JsonObject();
		JsonObject o;
		if ("0".equals(type)) {
			o = OrderActions.order(s, p.integer("CustomerId"), p.str("OrderId"));
			int status = o == null ? 0 : State.integer(o, "orderStatus");
			int current = o == null || !o.has("returnGoodsStatus") ? -1 : State.integer(o, "returnGoodsStatus");
			if (status != 5 && status != 6 || current >= 0 && current <= 2) {
				return Reply.fail("001", o == null ? "订单不存在" : "该订单不能申请退货");
			}
			o.addProperty("goodsId", s.newId());
			o.addProperty("goodsNo", "R" + State.text(o, "goodsId"));
		} else {
			o = find(p, s, "goodsId", p.str("ReturnGoodsId"));
			if (o == null || State.integer(o, "returnGoodsStatus") != 0 && !("1".equals(type) && State.integer(o, "returnGoodsStatus") == 1)) {
				return Reply.fail("001", "该退货申请不能修改");
			}
			if ("1".equals(type)) {
				o.addProperty("returnGoodsStatus", 4);
				for (JsonElement e : o.getAsJsonArray("items")) {
					e.getAsJsonObject().addProperty("returnNum", 0);
				}
				r.add("goodsId", o.get("goodsId"));
				return Reply.ok("已取消退货申请", r);
			}
		}
		Map<String, Integer> chosen = itemInfo(p.str("JsonItemInfo"));
		if (reason(s, p.str("ReasonId")).isEmpty() || backMoney(o, chosen) <= 0) {
			return Reply.fail("002", "请选择退货商品和原因");
		}
		for (JsonElement e : o.getAsJsonArray("items")) {
			JsonObject it = e.getAsJsonObject();
			Integer n = chosen.isEmpty() ? Integer.valueOf(State.integer(it, "num")) : chosen.get(State.text(it, "itemOrderId"));
			it.addProperty("returnNum", n == null ? 0 : Math.min(n, State.integer(it, "num")));
		}
		JsonArray pics = new JsonArray();
		for (String pic : p.str("PicInfo").split(",")) {
			if (!pic.trim().isEmpty()) {
				pics.add(pic.trim());
			}
		}
		o.addProperty("returnGoodsStatus", 0);
		o.addProperty("backMoney", CartActions.money(backMoney(o, chosen)));
		o.addProperty("backReasonId", p.str("ReasonId").trim());
		o.addProperty("backReason", reason(s, p.str("ReasonId")));
		o.addProperty("backRemark", p.str("ReasonRemark"));
		o.add("picInfoList", pics);
		o.addProperty("applyTime", State.now());
		o.add("refundAccount", account(p));
		r.add("goodsId", o.get("goodsId"));
		return Reply.ok("申请成功", r);
	}

	/**
	 * RefundAccountModel: the money a return (OrderType 1, TypeId goodsId) or refund (2,
	 * moneyId) gives back, or, for a new application (0, TypeId the order), what JsonItemInfo's
	 * items would give back (all items when none are named); accountAmount is the part going
	 * back to the wallet (what the order paid from it), extraAmount the rest; with the account
	 * saved on the record, else the customer's.
	 */
	private static Reply refundAccount(Params p, State s) {
		JsonObject c = s.customer(p.integer("CustomerId"));
		if (c == null) {
			return Reply.fail("001", "用户不存在");
		}
		int type = p.integer("OrderType");
		JsonObject o = type == 0 ? null : find(p, s, type == 1 ? "goodsId" : "moneyId", p.str("TypeId"));
		JsonObject order = o != null ? o : OrderActions.order(s, p.integer("CustomerId"), p.str("TypeId"));
		double money = o != null ? State.dbl(o, type == 1 ? "backMoney" : "refundMoney")
				: order != null ? backMoney(order, itemInfo(p.str("JsonItemInfo"))) : 0;
		double wallet = order == null ? 0 : Math.min(money, State.dbl(order, "accountAmount"));
		JsonObject saved = o != null && o.has("refundAccount") ? o.getAsJsonObject("refundAccount")
				: c.has("refundAccount") ? c.getAsJsonObject("refundAccount") : new JsonObject();
		JsonObject r = new JsonObject();
		r.addProperty("refundMoney", CartActions.money(money));
		r.addProperty("refundMethod", "1");
		r.addProperty("returnMoney", CartActions.money(money));
		r.addProperty("accountAmount", CartActions.money(wallet));
		r.addProperty("extraAmount", CartActions.money(money - wallet));
		r.addProperty("receiveAccountMoneyTips", "退款将原路退回");
		r.addProperty("refundMethodTips", "");
		r.addProperty("retundByAccountAmountTips", "");
		for (String[] f : ACCOUNT) {
			r.addProperty(f[1], State.text(saved, f[1]));
		}
		if (State.text(saved, "accountType").isEmpty()) {
			r.addProperty("accountType", "0"); // nothing saved yet: Alipay
		}
		return Reply.ok(r);
	}

	private static Reply saveAccount(Params p, State s, String field, String id) {
		JsonObject o = find(p, s, field, id);
		if (o == null) {
			return Reply.fail("001", "记录不存在");
		}
		o.add("refundAccount", account(p));
		return Reply.ok("保存成功", new JsonObject());
	}
}
