// Stand-in for the Umeng push SDK's UMessage: one push message, read from its JSON payload.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * A push message. The payload is a flat JSON object: "display_type" ("custom" for a custom
 * message, anything else for a notification), "title", "text", "custom", "builder_id" and an
 * "extra" object with the app's own keys.
 */
public class UMessage {
	public String custom;
	public String title;
	public String text;
	public int builder_id;
	private final JSONObject raw;

	public UMessage(JSONObject raw) {
		this.raw = raw;
		custom = raw.optString("custom", null);
		title = raw.optString("title", null);
		text = raw.optString("text", null);
		builder_id = raw.optInt("builder_id");
	}

	/** The whole payload as given. */
	public JSONObject getRaw() {
		return raw;
	}

	@Override
	public String toString() {
		return raw.toString();
	}
}
