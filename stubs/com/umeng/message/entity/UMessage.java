// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves; written for this project.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A received push message. Its JSON holds the fields under "body" (or at the top level):
 * title, text, ticker, custom and the play_vibrate / play_lights / play_sound flags.
 */
public class UMessage {

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public boolean play_vibrate;
    public boolean play_lights;
    public boolean play_sound;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        play_vibrate = flag(body, "play_vibrate");
        play_lights = flag(body, "play_lights");
        play_sound = flag(body, "play_sound");
    }

    private static boolean flag(JSONObject body, String name) {
        return Boolean.parseBoolean(body.optString(name, "true"));
    }
}
