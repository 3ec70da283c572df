// Stand-in for the app's own server (which cannot be had): answers the JSON APIs of the proto classes
// (com.yy.bivideowallpaper.net.ProtoRequest and com.ixtebex.lang.net Gson/RawProtoCall) from Store's data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class WebApi {

    static final int SUCCESS = 1;

    private final Store store;

    WebApi(Store store) {
        this.store = store;
    }

    /** The answer's JSON text, or null when path is none of these APIs. */
    String handle(String path, Map<String, String> params) {
        synchronized (store) {
            JsonObject answer = dispatch(path.startsWith("/") ? path.substring(1) : path, params);
            store.saveIfChanged();
            return answer == null ? null : answer.toString();
        }
    }

    private JsonObject dispatch(String api, Map<String, String> p) {
        JsonObject web = store.data.web;
        switch (api) {
            case "desktop/apiData.php":
                switch (p.getOrDefault("funcName", "")) {
                    case "GetDesktopCate": return wrap(SUCCESS, "", store.webArray("desktopCates"));
                    case "GetDesktopDataList": return desktopDataList(p);
                    case "desktopGetMaterial": return materialDetail(p);
                    case "GetDesktopDetailSearch": return desktopSearch(p);
                    case "GetAdvertisementInfo": return wrap(SUCCESS, "", store.webArray("adInfo"));
                    default: return wrap(-3, "unknown funcName", null);
                }
            case "desktop/apiLogServer.php": return logUserAction(p);
            case "desktop/apiConfig.php": {
                JsonObject data = new JsonObject();
                data.addProperty("qq", web.has("qq") ? web.get("qq").getAsString() : "");
                return wrap(SUCCESS, "", data);
            }
            case "desktop/apiSupportFullPlay.php": {
                JsonObject data = new JsonObject();
                data.addProperty("is_on", web.has("supportFullPlay") ? web.get("supportFullPlay").getAsInt() : 0);
                return wrap(SUCCESS, "", data);
            }
            case "interface/public/bi/bi/checkGetAd": {
                JsonObject toggles = web.has("adToggle") ? web.getAsJsonObject("adToggle") : new JsonObject();
                String channel = p.getOrDefault("channel", "");
                JsonElement value = toggles.has(channel) ? toggles.get(channel) : toggles.get("default");
                JsonObject data = new JsonObject();
                data.addProperty("get_ad", value == null ? 0 : value.getAsInt());
                return wrap(SUCCESS, "", data);
            }
            case "sns/userinfo": {
                // WeChat's open platform: the profile of the account the WeChat sign-in stand-in signed in.
                String openid = p.getOrDefault("openid", "");
                JsonObject user = new JsonObject();
                user.addProperty("openid", openid);
                // Unlike WeChat's real sns/userinfo, which needs a valid access_token and answers
                // with the account's own profile, this ignores any token, makes up the nickname
                // from the openid's hash, always gives sex 0 and a local avatar, and returns the
                // openid itself as the unionid.
                user.addProperty("nickname", "微信用户" + Integer.toHexString(openid.hashCode() & 0xffff));
                user.addProperty("sex", 0);
                user.addProperty("headimgurl", store.base + "/media/avatar.png");
                user.addProperty("unionid", openid);
                return user;
            }
            case "interface/public/getBiFamily": return listData(store.webArray("biFamily"));
            case "interface/public/searchRots": return listData(hotKeywords());
            case "interface/public/rollRots": return listData(store.webArray("rollSearch"));
            case "interface/public/getSkinShowMaterial": return paged(store.webArray("skinShow"), p.get("p"), 20);
            case "interface/public/edgeLight": return paged(store.webArray("edgeLight"), p.get("p"), 20);
            case "interface/public/getParallaxMaterial": return paged(store.webArray("parallax"), p.get("p"), 20);
            case "upgrade/version_bi_vwp.php": return version(p);
            case "commom/apiBiuAd.php": {
                // Ad requests get "no ad": an empty seat-bid list.
                JsonObject data = new JsonObject();
                data.addProperty("id", UUID.randomUUID().toString());
                data.addProperty("cur", "CNY");
                data.add("seatbid", new JsonArray());
                data.addProperty("nbr", 0);
                return wrap(SUCCESS, "", data);
            }
            case "getimg_v2.php":
                return makeVideo(p);
            case "app/index.php":
                return "sdk/makeSdkVideo".equals(p.get("r")) ? makeVideo(p) : null;
            default:
                return null;
        }
    }

    static JsonObject wrap(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return wrap(SUCCESS, "", data);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intParam(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /** One page (numbered from 1) of items with totalCount and totalPageCount; a bad page gets -109. */
    static JsonObject paged(JsonArray items, String pageParam, int num) {
        int page = intParam(pageParam, 1);
        if (page < 1 || num < 1) {
            return wrap(-109, "bad page", null);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(items.size(), page * num); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalCount", items.size());
        data.addProperty("totalPageCount", (items.size() + num - 1) / num);
        return wrap(SUCCESS, "", data);
    }

    private JsonObject desktopDataList(Map<String, String> p) {
        String cateId = p.getOrDefault("cateId", "");
        JsonArray items = new JsonArray();
        for (JsonElement e : store.webArray("desktopData")) {
            if (cateId.isEmpty() || cateId.equals(str(e.getAsJsonObject(), "cateId"))) {
                items.add(e);
            }
        }
        int num = intParam(p.get("num"), 20);
        return paged(items, p.get("page"), num > 100 ? 100 : num);
    }

    private JsonObject materialDetail(Map<String, String> p) {
        String bid = p.getOrDefault("bid", "");
        String cateId = p.getOrDefault("cateId", "");
        for (JsonElement e : store.webArray("desktopData")) {
            JsonObject item = e.getAsJsonObject();
            boolean same = !bid.isEmpty() && (bid.equals(str(item, "bi_id")) || bid.equals(str(item, "desktopId")));
            if (same && (cateId.isEmpty() || cateId.equals(str(item, "cateId")))) {
                return wrap(SUCCESS, "", item);
            }
        }
        return wrap(-104, "not found", null);
    }

    private JsonObject desktopSearch(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return wrap(-109, "empty keyword", null);
        }
        store.data.searchCounts.merge(keyword, 1, Integer::sum);
        store.touch();
        JsonArray found = new JsonArray();
        for (JsonElement e : store.webArray("desktopData")) {
            JsonObject item = e.getAsJsonObject();
            if ((str(item, "videoName") + " " + str(item, "bi_name")).toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(item);
            }
        }
        return paged(found, p.get("page"), 20);
    }

    /** The hot keyword list of the data, with the counts of what users searched added and sorted. */
    private JsonArray hotKeywords() {
        List<JsonObject> items = new ArrayList<>();
        Map<String, Integer> counts = new java.util.LinkedHashMap<>(store.data.searchCounts);
        for (JsonElement e : store.webArray("hotSearch")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            Integer searched = counts.remove(str(item, "keyword").toLowerCase(Locale.ROOT));
            item.addProperty("num", (item.has("num") ? item.get("num").getAsInt() : 0) + (searched == null ? 0 : searched));
            items.add(item);
        }
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("keyword", c.getKey());
            item.addProperty("num", c.getValue());
            item.addProperty("state", 1);
            items.add(item);
        }
        items.sort(Comparator.comparingInt((JsonObject o) -> -o.get("num").getAsInt()));
        JsonArray list = new JsonArray();
        items.stream().limit(10).forEach(list::add);
        return list;
    }

    private JsonObject logUserAction(Map<String, String> p) {
        if (!"logForUserAction".equals(p.get("funcName")) || p.getOrDefault("actionType", "").isEmpty()) {
            return wrap(-109, "bad action", null);
        }
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"uId", "actionType", "desktopId", "cateId"}) {
            entry.addProperty(key, p.getOrDefault(key, ""));
        }
        entry.addProperty("time", Store.now());
        JsonArray log = store.webArray("userActions");
        log.add(entry);
        store.touch();
        long same = 0;
        for (JsonElement e : log) {
            same += str(e.getAsJsonObject(), "desktopId").equals(p.getOrDefault("desktopId", "")) ? 1 : 0;
        }
        return wrap(SUCCESS, "logged " + same, null);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? intParam(x[i].replaceAll("\\D", ""), 0) : 0;
            int v = i < y.length ? intParam(y[i].replaceAll("\\D", ""), 0) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private JsonObject version(Map<String, String> p) {
        JsonObject latest = store.data.web.has("serverVersion") ? store.data.web.getAsJsonObject("serverVersion").deepCopy() : new JsonObject();
        boolean newer = compareVersions(str(latest, "versionName"), p.getOrDefault("version", "")) > 0;
        latest.addProperty("newVersion", newer ? "1" : "0");
        if (!newer) {
            latest.addProperty("forceUpgrade", 0);
        }
        return wrap(SUCCESS, "", latest);
    }

    /**
     * Makes a video from a template (type = its bi_id) and the form values (data): the template must
     * exist and every field of its bi_form must be filled. The stand-in's "made" video is the
     * template's preview; the job is kept and gets a share page. Answered raw (not wrapped).
     */
    private JsonObject makeVideo(Map<String, String> p) {
        JsonObject rsp = new JsonObject();
        JsonObject template = null;
        for (JsonElement e : store.webArray("desktopData")) {
            if (str(e.getAsJsonObject(), "bi_id").equals(p.getOrDefault("type", ""))) {
                template = e.getAsJsonObject();
            }
        }
        if (template == null) {
            rsp.addProperty("code", -1);
            rsp.addProperty("key", "模板不存在");
            return rsp;
        }
        JsonObject values;
        try {
            values = JsonParser.parseString(p.getOrDefault("data", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            rsp.addProperty("code", -1);
            rsp.addProperty("key", "参数格式错误");
            return rsp;
        }
        JsonArray form = template.has("bi_form") ? template.getAsJsonArray("bi_form") : new JsonArray();
        for (JsonElement f : form) {
            String id = str(f.getAsJsonObject(), "id");
            if (!id.isEmpty() && (!values.has(id) || str(values, id).trim().isEmpty())) {
                rsp.addProperty("code", -1);
                rsp.addProperty("key", "请填写" + str(f.getAsJsonObject(), "label"));
                return rsp;
            }
        }
        String video = str(template, "bi_preview_video").isEmpty() ? str(template, "videoUrl") : str(template, "bi_preview_video");
        String cover = str(template, "bi_preview_img").isEmpty() ? str(template, "videoCover") : str(template, "bi_preview_img");
        Store.ShareRec share = new Store.ShareRec();
        share.id = store.nextId();
        share.biId = str(template, "bi_id");
        share.video = video;
        share.img = cover;
        share.form = values.toString();
        share.time = Store.now();
        store.data.shares.add(share);
        store.touch();
        rsp.addProperty("code", 0);
        rsp.addProperty("url", video);
        rsp.addProperty("name", str(template, "bi_name"));
        rsp.addProperty("display", "normal");
        rsp.addProperty("width", template.has("width") ? template.get("width").getAsInt() : 0);
        rsp.addProperty("height", template.has("height") ? template.get("height").getAsInt() : 0);
        rsp.addProperty("screenshot", cover);
        rsp.addProperty("shareurl", store.base + "/share/" + share.id);
        return rsp;
    }
}
