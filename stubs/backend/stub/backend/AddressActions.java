package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Delivery addresses and the province / city / region tree of the pickers. A customer has at
 * most one default address; the first one saved becomes it.
 */
final class AddressActions {
	private static final String[][] FIELDS = {{"ReceiverName", "receiverName"}, {"ReceiverMobile", "receiverMobile"},
			{"ProvinceName", "provinceName"}, {"ProvinceCode", "provinceCode"}, {"CityName", "cityName"}, {"CityCode", "cityCode"},
			{"RegionName", "regionName"}, {"RegionCode", "regionCode"}, {"DetailAdress", "detailAdress"}, {"RealName", "realName"},
			{"CardNo", "cardNo"}, {"CardPositivePic", "cardPositivePic"}, {"CardNativePic", "cardNativePic"}};

	private AddressActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetAreaList", (p, s) -> {
			JsonArray list = new JsonArray();
			s.list("areas").forEach(list::add);
			JsonObject r = new JsonObject();
			r.addProperty("total", list.size());
			r.add("areaList", list);
			return Reply.ok(r);
		});
		actions.put("GetDeliveryDetailList", (p, s) -> {
			List<JsonObject> rows = s.rowsOf("addresses", p.integer("CustomerId"));
			rows.sort((a, b) -> State.integer(b, "isDefault") - State.integer(a, "isDefault"));
			JsonObject r = Reply.page("deliveryDetailList", rows, p);
			r.addProperty("isCrossBorderBusiness", 0);
			return Reply.ok(r);
		});
		actions.put("SubmitDeliveryDetail", AddressActions::save);
		actions.put("SubmitDefaultDelivery", (p, s) -> {
			List<JsonObject> mine = s.rowsOf("addresses", p.integer("CustomerId"));
			JsonObject a = s.find(mine, "deliveryId", p.str("DeliveryId"));
			if (a == null) {
				return Reply.fail("001", "地址不存在");
			}
			setDefault(mine, a, p.integer("IsDefault", 1) == 1);
			return Reply.ok("设置成功", new JsonObject());
		});
		actions.put("DeleteDeliveryDetail", (p, s) -> {
			Set<String> ids = new HashSet<>(Arrays.asList(p.str("DeliveryIds").split(",")));
			int customerId = p.integer("CustomerId");
			boolean removed = s.table("addresses").removeIf(a -> State.integer(a, "customerId") == customerId && ids.contains(State.text(a, "deliveryId")));
			if (!removed) {
				return Reply.fail("001", "地址不存在");
			}
			List<JsonObject> left = s.rowsOf("addresses", customerId);
			if (!left.isEmpty() && left.stream().noneMatch(a -> State.integer(a, "isDefault") == 1)) {
				left.get(0).addProperty("isDefault", 1);
			}
			return Reply.ok("删除成功", new JsonObject());
		});
	}

	private static void setDefault(List<JsonObject> mine, JsonObject a, boolean on) {
		if (on) {
			for (JsonObject other : mine) {
				other.addProperty("isDefault", 0);
			}
		}
		a.addProperty("isDefault", on ? 1 : 0);
	}

	/** True when the codes name a region of a city of a province of the area tree. */
	private static boolean known(State s, String province, String city, String region) {
		for (JsonObject pv : s.list("areas")) {
			if (State.text(pv, "provinceCode").equals(province)) {
				for (JsonElement ce : pv.getAsJsonArray("cityList")) {
					if (State.text(ce.getAsJsonObject(), "cityCode").equals(city)) {
						for (JsonElement re : ce.getAsJsonObject().getAsJsonArray("regionList")) {
							if (State.text(re.getAsJsonObject(), "regionCode").equals(region)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Adds (DeliveryId 0) or changes an address. 001 no receiver, 002 bad mobile, 003 no area
	 * or an unknown one, 004 no street address, 005 unknown DeliveryId.
	 */
	private static Reply save(Params p, State s) {
		int customerId = p.integer("CustomerId");
		if (s.customer(customerId) == null) {
			return Reply.fail("001", "用户不存在");
		}
		if (p.str("ReceiverName").trim().isEmpty()) {
			return Reply.fail("001", "请填写收货人姓名");
		}
		if (!p.str("ReceiverMobile").trim().matches("1\\d{10}")) {
			return Reply.fail("002", "请填写正确的手机号码");
		}
		if (!known(s, p.str("ProvinceCode").trim(), p.str("CityCode").trim(), p.str("RegionCode").trim())) {
			return Reply.fail("003", "请选择所在地区");
		}
		if (p.str("DetailAdress").trim().isEmpty()) {
			return Reply.fail("004", "请填写详细地址");
		}
		List<JsonObject> mine = s.rowsOf("addresses", customerId);
		JsonObject a;
		if (p.integer("DeliveryId") == 0) {
			a = new JsonObject();
			a.addProperty("deliveryId", s.newId());
			a.addProperty("customerId", customerId);
			a.addProperty("isDefault", 0);
			a.addProperty("latitude", "");
			a.addProperty("longitude", "");
			s.table("addresses").add(a);
			mine.add(a);
		} else {
			a = s.find(mine, "deliveryId", p.str("DeliveryId"));
			if (a == null) {
				return Reply.fail("005", "地址不存在");
			}
		}
		for (String[] f : FIELDS) {
			a.addProperty(f[1], p.str(f[0]).trim());
		}
		if (p.integer("IsDefault") == 1 || mine.size() == 1) {
			setDefault(mine, a, true);
		}
		JsonObject r = new JsonObject();
		r.add("deliveryId", a.get("deliveryId"));
		return Reply.ok("保存成功", r);
	}
}
