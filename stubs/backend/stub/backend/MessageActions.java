package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Message actions: a customer's messages (their own rows plus those for everyone, customerId
 * 0, which each customer reads and deletes on their own copy), unread counts, the guide's
 * auto reply, and the customer's feedback (rows of "advises").
 */
final class MessageActions {
	private MessageActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetCustomerMessageList", (p, s) -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject m : messagesOf(s, p.integer("CustomerId"))) {
				JsonObject r = new JsonObject();
				for (String k : new String[] {"messageId", "title", "content", "created", "type", "messageFrom", "readed"}) {
					r.add(k, m.get(k));
				}
				r.addProperty("adviseWord", "");
				rows.add(r);
			}
			return Reply.ok(Reply.page("easyMessages", rows, p));
		});
		actions.put("GetCustomerMessageDetail", (p, s) -> {
			JsonObject m = s.find(s.table("messages"), "messageId", p.str("MessageId").trim());
			if (m == null || m.has("deleted")) {
				return Reply.fail("001", "消息不存在");
			}
			m.addProperty("readed", 1);
			return Reply.ok(m.deepCopy());
		});
		actions.put("DeleteCustomerMessage", (p, s) -> {
			int id = p.integer("MessageId");
			int n = 0;
			for (JsonObject m : messagesOf(s, p.integer("CustomerId"))) {
				if (id == 0 || State.integer(m, "messageId") == id) {
					m.addProperty("deleted", true);
					n++;
				}
			}
			return n > 0 ? Reply.ok("删除成功", new JsonObject()) : Reply.fail("001", "消息不存在");
		});
		actions.put("GetMessageCenter", (p, s) -> {
			JsonObject r = new JsonObject();
			r.addProperty("unReadCommentReplyNum", unreadReplies(s, p.integer("CustomerId")));
			r.addProperty("unReadSystemMsg", unreadMessages(s, p.integer("CustomerId")));
			return Reply.ok(r);
		});
		actions.put("GetCustomerMessageIndexList", (p, s) -> {
			JsonObject r = new JsonObject();
			r.addProperty("num", unreadMessages(s, p.integer("CustomerId")) + unreadReplies(s, p.integer("CustomerId")));
			return Reply.ok(r);
		});
		actions.put("GetGuiderAutoReplyMessage", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			JsonObject g = s.guider(State.integer(c, "guiderId"));
			if (g == null) {
				return Reply.fail("002", "未绑定导购");
			}
			JsonObject r = new JsonObject();
			r.add("guiderId", g.get("guiderId"));
			r.add("autoReplyMessage", g.get("guiderNotice"));
			return Reply.ok(r);
		}));
		actions.put("SubmitCustomerAdvise", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			if (p.str("AdviseContent").trim().isEmpty()) {
				return Reply.fail("002", "请输入您的意见");
			}
			JsonObject a = new JsonObject();
			a.addProperty("adviseId", s.newId());
			a.add("customerId", c.get("customerId"));
			for (String k : new String[] {"AdviseContent", "Mobile", "QQ", "DeviceModel", "DeviceSysName", "DeviceSysVersion", "AppVersion"}) {
				a.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), p.str(k));
			}
			a.addProperty("created", State.now());
			s.table("advises").add(a);
			return Reply.ok("提交成功", new JsonObject());
		}));
	}

	/** The customer's messages not deleted, newest first; messages for everyone are copied to them on first use. */
	private static List<JsonObject> messagesOf(State s, int customerId) {
		List<JsonObject> table = s.table("messages");
		if (s.customer(customerId) == null) {
			return new ArrayList<>();
		}
		for (JsonObject m : new ArrayList<>(table)) {
			if (State.integer(m, "customerId") == 0 && s.find(s.rowsOf("messages", customerId), "broadcastId", State.text(m, "messageId")) == null) {
				JsonObject copy = m.deepCopy();
				copy.addProperty("messageId", s.newId());
				copy.addProperty("customerId", customerId);
				copy.add("broadcastId", m.get("messageId"));
				table.add(copy);
			}
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : s.rowsOf("messages", customerId)) {
			if (!m.has("deleted")) {
				rows.add(m);
			}
		}
		rows.sort((a, b) -> State.text(b, "created").compareTo(State.text(a, "created")));
		return rows;
	}

	static int unreadMessages(State s, int customerId) {
		int n = 0;
		for (JsonObject m : messagesOf(s, customerId)) {
			n += State.integer(m, "readed") == 0 ? 1 : 0;
		}
		return n;
	}

	private static int unreadReplies(State s, int customerId) {
		int n = 0;
		for (JsonObject r : DynamicActions.repliesTo(s, customerId)) {
			n += State.integer(r, "readed") == 0 ? 1 : 0;
		}
		return n;
	}
}
