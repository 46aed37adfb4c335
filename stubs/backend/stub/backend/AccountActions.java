package stub.backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Start chain and account actions: version check, IM account flag, SMS codes, login,
 * register, password, phone binding, customer info and the guide code.
 */
final class AccountActions {
	private AccountActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetCustomerVersionInfo", AccountActions::versionInfo);
		actions.put("IsExistIMAccount", (p, s) -> withCustomer(p, s, c -> flag("isExistIMAccount", State.integer(c, "isExistIMAccount"))));
		actions.put("UpdateCustomerLoginTime", (p, s) -> withCustomer(p, s, c -> {
			c.addProperty("lastLoginTime", State.now());
			return Reply.ok(new JsonObject());
		}));
		actions.put("IsCustomerBindMobile", (p, s) -> withCustomer(p, s, c -> flag("isBindMobile", State.text(c, "mobile").isEmpty() ? 0 : 1)));
		actions.put("GetShareTips", (p, s) -> withCustomer(p, s, c -> {
			JsonObject r = new JsonObject();
			r.addProperty("isShareTips", c.has("isShareTips") ? State.text(c, "isShareTips") : "0");
			return Reply.ok(r);
		}));
		actions.put("GetVerifyCode", AccountActions::verifyCode);
		actions.put("GetMobileLogin", AccountActions::mobileLogin);
		actions.put("GetMobileUpatePwd", AccountActions::updatePassword);
		actions.put("BindNickAndMobile", AccountActions::bindNickAndMobile);
		actions.put("GetCustomerLogin", AccountActions::customerLogin);
		actions.put("GetCustomerDetailInfo", (p, s) -> withCustomer(p, s, c -> Reply.ok(s.customerBlock(c))));
		actions.put("GetCustomerInfo", (p, s) -> withCustomer(p, s, c -> myInfo(s, c)));
		actions.put("UpdateCustomerInfo", (p, s) -> withCustomer(p, s, c -> updateInfo(p, s, c)));
		actions.put("GetGuiderInfoByGuiderCode", (p, s) -> {
			JsonObject g = s.guiderByCode(p.str("GuiderCode").trim());
			return g == null ? Reply.fail("001", "导购码错误") : Reply.ok(s.guideModel(g));
		});
	}

	/** The reply for the customer named by CustomerId; 001 when there is none. */
	static Reply withCustomer(Params p, State s, java.util.function.Function<JsonObject, Reply> f) {
		JsonObject c = s.customer(p.integer("CustomerId"));
		return c == null ? Reply.fail("001", "用户不存在") : f.apply(c);
	}

	private static Reply flag(String key, int value) {
		JsonObject r = new JsonObject();
		r.addProperty(key, value);
		return Reply.ok(r);
	}

	/** updateFlag when the seed's version is newer than Version; "forced" below forcedBelow. */
	private static Reply versionInfo(Params p, State s) {
		JsonObject v = s.seed.getAsJsonObject("version");
		String client = p.str("Version");
		JsonObject r = new JsonObject();
		boolean update = compareVersions(State.text(v, "versionCode"), client) > 0;
		r.addProperty("updateFlag", update);
		if (update) {
			r.addProperty("updateType", compareVersions(State.text(v, "forcedBelow"), client) > 0 ? "forced" : "choose");
			r.addProperty("versionCode", State.text(v, "versionCode"));
			r.addProperty("description", State.text(v, "description"));
			r.addProperty("updateUrl", State.text(v, "updateUrl"));
		}
		return Reply.ok(r);
	}

	/** Compares dotted version numbers part by part (missing or non-numeric parts count 0). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Sends (here: returns) a new 6-digit code. Type 0 (register) needs an unknown mobile,
	 * Type 1 (password) a registered one; Type 2 (SMS login) any mobile.
	 */
	private static Reply verifyCode(Params p, State s) {
		String mobile = p.str("Mobile").trim();
		int type = p.integer("Type");
		if (mobile.isEmpty()) {
			return Reply.fail("003", "请输入手机号码");
		}
		boolean known = s.customerByMobile(mobile) != null;
		if (type == 0 && known) {
			return Reply.fail("001", "该手机号码已注册");
		}
		if (type == 1 && !known) {
			return Reply.fail("002", "该手机号码尚未注册");
		}
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.verifyCodes.put(mobile, code);
		JsonObject r = new JsonObject();
		r.addProperty("checkCode", code);
		return Reply.ok("验证码已发送", r);
	}

	/**
	 * Type 0 registers (or, with a GuiderCode, binds an existing account after a password
	 * check; an account without password, made by SMS, has none to check), Type 1 logs in by
	 * password, Type 2 by SMS (the code is checked by the app; an unknown mobile gets an account
	 * without password). A GuiderCode binds the customer to that guide.
	 */
	private static Reply mobileLogin(Params p, State s) {
		String mobile = p.str("Mobile").trim();
		String password = p.str("Password");
		int type = p.integer("Type");
		String guiderCode = p.str("GuiderCode").trim();
		JsonObject guider = s.guiderByCode(guiderCode);
		if (!guiderCode.isEmpty() && guider == null) {
			return Reply.fail("002", "导购码错误");
		}
		if (mobile.isEmpty()) {
			return Reply.fail("001", "账号或者密码错误");
		}
		JsonObject c = s.customerByMobile(mobile);
		if (type == 0 && c == null) {
			if (password.isEmpty()) {
				return Reply.fail("003", "请输入密码");
			}
			c = s.addCustomer(mobile, password);
		} else if (type == 0 && guider == null) {
			return Reply.fail("001", "该手机号码已注册");
		} else if (type == 2) {
			if (c == null) {
				c = s.addCustomer(mobile, "");
			}
		} else if (c == null || !State.text(c, "password").equals(password) && !(type == 0 && State.text(c, "password").isEmpty())) {
			return Reply.fail("001", "账号或者密码错误");
		}
		if (guider != null) {
			c.add("guiderId", guider.get("guiderId"));
		}
		c.addProperty("lastLoginTime", State.now());
		return Reply.ok("登录成功", s.customerBlock(c));
	}

	private static Reply updatePassword(Params p, State s) {
		JsonObject c = s.customerByMobile(p.str("Mobile").trim());
		if (c == null) {
			return Reply.fail("001", "该手机号码尚未注册");
		}
		if (p.str("Password").isEmpty()) {
			return Reply.fail("002", "请输入密码");
		}
		c.addProperty("password", p.str("Password"));
		c.addProperty("isSettingPassword", 1);
		return Reply.ok("更改成功", new JsonObject());
	}

	/** Gives the customer a mobile and password (and a nick / avatar when sent); a nick another customer holds fails. */
	private static Reply bindNickAndMobile(Params p, State s) {
		JsonObject c = s.customer(p.integer("CustomerId"));
		String mobile = p.str("Mobile").trim();
		if (c == null) {
			return Reply.fail("002", "用户不存在");
		}
		JsonObject owner = s.customerByMobile(mobile);
		if (mobile.isEmpty() || owner != null && owner != c) {
			return Reply.fail("001", mobile.isEmpty() ? "请输入手机号码" : "该手机号码已注册");
		}
		JsonObject nickOwner = s.find(s.customers, "userNick", p.str("UserNick").trim());
		if (!p.str("UserNick").trim().isEmpty() && nickOwner != null && nickOwner != c) {
			return Reply.fail("001", "该淘宝账号已经被绑定");
		}
		c.addProperty("mobile", mobile);
		if (!p.str("Password").isEmpty()) {
			c.addProperty("password", p.str("Password"));
			c.addProperty("isSettingPassword", 1);
		}
		if (!p.str("UserNick").trim().isEmpty()) {
			c.addProperty("userNick", p.str("UserNick").trim());
			c.addProperty("customerName", p.str("UserNick").trim());
		}
		if (!p.str("Avatar").trim().isEmpty()) {
			c.addProperty("customerLogo", p.str("Avatar").trim());
		}
		return Reply.ok("绑定成功", s.customerBlock(c));
	}

	/** Taobao-authorised login by nick: finds or creates the customer and binds the guide. */
	private static Reply customerLogin(Params p, State s) {
		String nick = p.str("UserNick").trim();
		JsonObject guider = s.guiderByCode(p.str("GuiderCode").trim());
		if (nick.isEmpty()) {
			return Reply.fail("001", "淘宝授权失败");
		}
		if (guider == null) {
			return Reply.fail("002", "导购码错误");
		}
		JsonObject c = s.find(s.customers, "userNick", nick);
		if (c == null) {
			c = s.addCustomer("", "");
			c.addProperty("userNick", nick);
			c.addProperty("customerName", nick);
		}
		if (!p.str("Avatar").trim().isEmpty()) {
			c.addProperty("customerLogo", p.str("Avatar").trim());
		}
		c.addProperty("authStatus", p.str("AuthStatus"));
		c.add("guiderId", guider.get("guiderId"));
		return Reply.ok("登录成功", s.customerBlock(c));
	}

	/** The points completing the profile pays (the profile task's, seed "pointTasks" taskType 1); 0 once paid. */
	private static int profileReward(State s, JsonObject c) {
		JsonObject task = s.find(s.list("pointTasks"), "taskType", "1");
		return c.has("profileBonus") || task == null ? 0 : State.integer(task, "sendPointNum");
	}

	/** The profile as the app's MyInfoModel; integralNum is the reward still to be had for completing it. */
	private static Reply myInfo(State s, JsonObject c) {
		JsonObject r = new JsonObject();
		r.addProperty("nickName", State.text(c, "customerName"));
		r.addProperty("fullName", State.text(c, "fullName"));
		r.addProperty("sex", State.text(c, "sex"));
		r.addProperty("phone", State.text(c, "mobile"));
		r.addProperty("address", State.text(c, "address"));
		r.addProperty("birthDay", State.text(c, "birthDay"));
		r.addProperty("logo", State.text(c, "customerLogo"));
		r.addProperty("integralNum", profileReward(s, c));
		return Reply.ok(r);
	}

	/** Saves the profile; the first time it is complete the customer earns the profile reward. */
	private static Reply updateInfo(Params p, State s, JsonObject c) {
		String[][] fields = {{"NickName", "customerName"}, {"RealName", "fullName"}, {"Sex", "sex"}, {"BirthDay", "birthDay"},
				{"Address", "address"}, {"Province", "province"}, {"City", "city"}, {"Area", "area"}, {"Logo", "customerLogo"}, {"Mobile", "mobile"}};
		for (String[] f : fields) {
			if (!p.str(f[0]).isEmpty()) {
				c.addProperty(f[1], p.str(f[0]));
			}
		}
		int points = 0;
		boolean complete = !State.text(c, "fullName").isEmpty() && !State.text(c, "sex").isEmpty() && !State.text(c, "birthDay").isEmpty()
				&& !State.text(c, "address").isEmpty();
		if (complete && !c.has("profileBonus")) {
			points = profileReward(s, c);
			c.addProperty("profileBonus", points);
			c.addProperty("pointNum", State.integer(c, "pointNum") + points);
		}
		JsonObject r = new JsonObject();
		r.addProperty("integralNum", points);
		return Reply.ok("保存成功", r);
	}
}
