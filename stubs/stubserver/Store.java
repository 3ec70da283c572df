// Stand-in for the app's own server (which cannot be had): the data store of the local stub server.
// It reads data.json (a seed copy from stubs/stubserver, or the copy kept in the data folder) with Gson
// and writes every change back to <dataDir>/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.ConfigItem;
import com.yy.bivideowallpaper.wup.VZM.Goods;
import com.yy.bivideowallpaper.wup.VZM.MaterialWrap;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailAdRsp;
import com.yy.bivideowallpaper.wup.VZM.MomentMenu;
import com.yy.bivideowallpaper.wup.VZM.Music;
import com.yy.bivideowallpaper.wup.VZM.MusicMenu;
import com.yy.bivideowallpaper.wup.VZM.Notification;
import com.yy.bivideowallpaper.wup.VZM.Pet;
import com.yy.bivideowallpaper.wup.VZM.PromotionItem;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;
import com.yy.bivideowallpaper.wup.VZM.SplashRsp;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;
import com.yy.bivideowallpaper.wup.VZM.VideoParseRsp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

final class Store {

    /** Written in data.json in place of the server's own address, which changes with the port. */
    static final String SERVER_TOKEN = "{server}";

    static final class UserRec {
        UserProfile profile = new UserProfile();
        String openId = "";
        boolean online;
        int launches;
        int lastFollowRead;
    }

    /** type 1: from follows to; type 4: from blacklisted to. */
    static final class Relation {
        long from;
        long to;
        int type;
        int time;
    }

    static final class MomentRec {
        Moment moment;
        /** Moment list types (MomListType values and menu tab types) the moment is listed under. */
        List<Integer> tabs = new ArrayList<>();
        List<Long> favors = new ArrayList<>();
        int plays;
        int playSeconds;
        int downloads;
        int setups;
    }

    static final class CommentRec {
        Comment comment;
        List<Long> favors = new ArrayList<>();
    }

    static final class NoticeRec {
        long to;
        boolean read;
        Notification notice;
    }

    static final class PaymentRec {
        long uid;
        int goodsType;
        long goodsId;
        String prepayId;
        int paid;
        int time;
    }

    static final class PushRec {
        long uid;
        int platform;
        String token;
    }

    static final class ParseRec {
        String url;
        VideoParseRsp result;
    }

    static final class Report {
        String kind;
        long uid;
        long id;
        long exId;
        int type;
        int value;
        String text;
        int time;
    }

    static final class TokenRec {
        String code;
        String token;
        String openId;
        int time;
    }

    static final class StsRec {
        String keyId;
        String prefix;
        int time;
    }

    static final class ShareRec {
        long id;
        String uid;
        String biId;
        String video;
        String img;
        /** Form values of a made video (WebApi.makeVideo). */
        String form;
        int time;
    }

    static final class Upload {
        String name;
        String type;
        long size;
        String md5;
        int time;
    }

    static final class Data {
        String _comment = "";
        long nextId = 100000;
        int pageSize = 10;
        int launches;
        int needFavorNum;
        int needPostVideoNum;
        String qqGroup = "";
        String qqGroupKey = "";
        String surveyUrl = "";
        List<UserRec> users = new ArrayList<>();
        List<Relation> relations = new ArrayList<>();
        Map<String, List<MomentMenu>> momentMenus = new LinkedHashMap<>();
        List<MomentRec> moments = new ArrayList<>();
        List<CommentRec> comments = new ArrayList<>();
        List<NoticeRec> notices = new ArrayList<>();
        List<MaterialWrap> materials = new ArrayList<>();
        List<Pet> pets = new ArrayList<>();
        List<SkinWrap> skins = new ArrayList<>();
        List<MusicMenu> musicMenus = new ArrayList<>();
        List<Music> music = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        Map<String, List<String>> mobileTypes = new LinkedHashMap<>();
        List<ConfigItem> config = new ArrayList<>();
        /** Config items that replace those of the same iType for one device model or maker. */
        Map<String, List<ConfigItem>> configByDevice = new LinkedHashMap<>();
        List<PromotionItem> promotions = new ArrayList<>();
        List<SplashRsp> splashes = new ArrayList<>();
        Map<String, MomentDetailAdRsp> momentDetailAds = new LinkedHashMap<>();
        List<String> shareParseDomains = new ArrayList<>();
        List<PaymentRec> payments = new ArrayList<>();
        Map<String, String> smsCodes = new LinkedHashMap<>();
        Map<String, String> antiCodes = new LinkedHashMap<>();
        List<TokenRec> wechatTokens = new ArrayList<>();
        List<PushRec> pushTokens = new ArrayList<>();
        List<ParseRec> parsedVideos = new ArrayList<>();
        Map<String, String> shortUrls = new LinkedHashMap<>();
        Map<String, Integer> searchCounts = new LinkedHashMap<>();
        List<Report> reports = new ArrayList<>();
        List<StsRec> sts = new ArrayList<>();
        List<ShareRec> shares = new ArrayList<>();
        List<Upload> uploads = new ArrayList<>();
        /** Data of the JSON APIs (desktop categories and items, hot searches, ...), kept as JSON. */
        JsonObject web = new JsonObject();
    }

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    final File dir;
    final File filesDir;
    final String base;
    Data data;
    private boolean dirty;

    Store(File dir, String base) throws IOException {
        this.dir = dir;
        this.base = base;
        this.filesDir = new File(dir, "files");
        filesDir.mkdirs();
        File own = new File(dir, "data.json");
        String text;
        if (own.isFile()) {
            text = new String(Files.readAllBytes(own.toPath()), StandardCharsets.UTF_8);
        } else {
            byte[] seed = seed("data.json");
            if (seed == null) {
                throw new IOException("stubserver/data.json not found (classpath or stubs/stubserver)");
            }
            text = new String(seed, StandardCharsets.UTF_8);
        }
        data = GSON.fromJson(text.replace(SERVER_TOKEN, base), Data.class);
        save();
    }

    /**
     * A file shipped with the server (data.json, media/...): from the folder named by the
     * "bivw.stubserver.seed" property, the class path, or stubs/stubserver under the working folder.
     */
    static byte[] seed(String name) {
        try {
            String folder = System.getProperty("bivw.stubserver.seed");
            if (folder != null && new File(folder, name).isFile()) {
                return Files.readAllBytes(new File(folder, name).toPath());
            }
            try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + name)) {
                if (in != null) {
                    return in.readAllBytes();
                }
            }
            File local = new File("stubs/stubserver", name);
            return local.isFile() ? Files.readAllBytes(local.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    void touch() {
        dirty = true;
    }

    void saveIfChanged() {
        if (dirty) {
            save();
        }
    }

    synchronized void save() {
        try {
            File tmp = new File(dir, "data.json.tmp");
            Files.write(tmp.toPath(), GSON.toJson(data).replace(base, SERVER_TOKEN).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), new File(dir, "data.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
            dirty = false;
        } catch (IOException e) {
            throw new IllegalStateException("cannot write data.json in " + dir, e);
        }
    }

    long nextId() {
        touch();
        return ++data.nextId;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A deep copy, so that answers never hand out or change the stored objects. */
    static <T> T copy(T value, Class<T> type) {
        return value == null ? null : GSON.fromJson(GSON.toJson(value), type);
    }

    JsonArray webArray(String name) {
        if (!data.web.has(name) || !data.web.get(name).isJsonArray()) {
            data.web.add(name, new JsonArray());
        }
        return data.web.getAsJsonArray(name);
    }

    // ---- look-ups ----

    UserRec user(long uid) {
        for (UserRec u : data.users) {
            if (u.profile.tBase.lUid == uid) {
                return u;
            }
        }
        return null;
    }

    MomentRec moment(long momId) {
        for (MomentRec m : data.moments) {
            if (m.moment.lMomId == momId) {
                return m;
            }
        }
        return null;
    }

    CommentRec comment(long comId) {
        for (CommentRec c : data.comments) {
            if (c.comment.lComId == comId) {
                return c;
            }
        }
        return null;
    }

    Relation relation(long from, long to, int type) {
        for (Relation r : data.relations) {
            if (r.from == from && r.to == to && r.type == type) {
                return r;
            }
        }
        return null;
    }

    // ---- paging ----

    static final class Page<T> {
        final List<T> items;
        final long next;

        Page(List<T> items, long next) {
            this.items = items;
            this.next = next;
        }
    }

    /**
     * One page of an ordered list: begin 0 starts at the first item, any other begin must be the id
     * of an item of the list (else null: a bad cursor). next is the id of the first item of the
     * following page, -1 when there is none.
     */
    static <T> Page<T> page(List<T> ordered, ToLongFunction<T> id, long begin, int size) {
        int start = 0;
        if (begin != 0) {
            start = -1;
            for (int i = 0; i < ordered.size(); i++) {
                if (id.applyAsLong(ordered.get(i)) == begin) {
                    start = i;
                    break;
                }
            }
            if (start < 0) {
                return null;
            }
        }
        int end = Math.min(ordered.size(), start + Math.max(1, size));
        long next = end < ordered.size() ? id.applyAsLong(ordered.get(end)) : -1;
        return new Page<>(new ArrayList<>(ordered.subList(start, end)), next);
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }
}
