package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * config/listAddressbook, config/getUserInfo and the friend endpoints of message/*: part of the
 * backend stand-in. Friendship is one row per pair in the "friends" table and goes both ways.
 */
public class ContactEndpoints {

    /** Row codes (GB2312 area*100+position) where each pinyin initial begins, ending at Z's end. */
    private static final int[] INITIAL_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("config/listAddressbook", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement s : m.filter("stores", "dcode", p.getOrDefault("dcode", ""))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("scode", Model.str(s.getAsJsonObject(), "scode"));
                    row.addProperty("sname", Model.str(s.getAsJsonObject(), "sname"));
                    JsonArray userlist = new JsonArray();
                    for (JsonElement u : m.filter("users", "scode", Model.str(row, "scode"))) {
                        userlist.add(userRow(m, u.getAsJsonObject()));
                    }
                    row.add("userlist", userlist);
                    rows.add(row);
                }
                return Replies.list(rows);
            }
        });
        server.register("config/getUserInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject user = m.find("users", "uname", p.get("targetuname"));
                if (user == null) {
                    return Replies.fail("用户不存在");
                }
                JsonObject row = userRow(m, user);
                row.addProperty("uweixin", Model.str(user, "uweixin"));
                row.addProperty("usex", Model.str(user, "usex"));
                row.addProperty("commentcount", String.valueOf(m.filter("comments", "uname", p.get("targetuname")).size()));
                row.addProperty("ismyfriend", friendRow(m, p.get("uname"), p.get("targetuname")) == null ? "0" : "1");
                return Replies.ok("成功", row);
            }
        });
        server.register("message/listMyFriend", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String me = p.getOrDefault("uname", "");
                Map<String, JsonArray> byKey = new TreeMap<>();
                for (JsonElement f : m.table("friends")) {
                    JsonObject pair = f.getAsJsonObject();
                    String other = me.equals(Model.str(pair, "uname")) ? Model.str(pair, "targetuname")
                            : me.equals(Model.str(pair, "targetuname")) ? Model.str(pair, "uname") : null;
                    JsonObject user = other == null ? null : m.find("users", "uname", other);
                    if (user != null && MessageEndpoints.matches(p.get("keyword"), user, "uname", "urealname")) {
                        JsonObject row = new JsonObject();
                        for (String field : new String[]{"uname", "urealname", "uimgurl"}) {
                            row.addProperty(field, Model.str(user, field));
                        }
                        String key = initial(Model.str(user, "urealname"));
                        if (!byKey.containsKey(key)) {
                            byKey.put(key, new JsonArray());
                        }
                        byKey.get(key).add(row);
                    }
                }
                JsonArray rows = new JsonArray();
                for (Map.Entry<String, JsonArray> entry : byKey.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("orderkey", entry.getKey());
                    row.add("orderlist", entry.getValue());
                    rows.add(row);
                }
                return Replies.list(MessageEndpoints.page(rows, p));
            }
        });
        server.register("message/addFriend", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String me = p.getOrDefault("uname", "");
                String target = p.getOrDefault("targetuname", "");
                if (m.find("users", "uname", target) == null || me.equals(target)) {
                    return Replies.fail("用户不存在");
                }
                if (friendRow(m, me, target) != null) {
                    return Replies.fail("已经是好友");
                }
                JsonObject row = new JsonObject();
                row.addProperty("uname", me);
                row.addProperty("targetuname", target);
                m.table("friends").add(row);
                return Replies.done("添加成功");
            }
        });
        server.register("message/deleteFriend", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = friendRow(m, p.get("uname"), p.get("targetuname"));
                if (row == null) {
                    return Replies.fail("不是好友");
                }
                m.table("friends").remove(row);
                return Replies.done("删除成功");
            }
        });
    }

    private static JsonObject friendRow(Model m, String a, String b) {
        for (JsonElement f : m.table("friends")) {
            JsonObject pair = f.getAsJsonObject();
            String u = Model.str(pair, "uname");
            String t = Model.str(pair, "targetuname");
            if ((u.equals(a) && t.equals(b)) || (u.equals(b) && t.equals(a))) {
                return pair;
            }
        }
        return null;
    }

    /** A user as the contact screens read it: names, avatar, position and store. */
    static JsonObject userRow(Model m, JsonObject user) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"uname", "urealname", "uimgurl", "position", "scode"}) {
            row.addProperty(field, Model.str(user, field));
        }
        JsonObject store = m.find("stores", "scode", Model.str(user, "scode"));
        row.addProperty("sname", store == null ? "" : Model.str(store, "sname"));
        row.addProperty("dcode", store == null ? "" : Model.str(store, "dcode"));
        return row;
    }

    /** The factories a user works for: the store's, the areas' and the listed ones. */
    static Set<String> factories(Model m, JsonObject user) {
        Set<String> fcodes = new TreeSet<>();
        JsonObject store = m.find("stores", "scode", Model.str(user, "scode"));
        if (store != null) {
            fcodes.add(Model.str(store, "fcode"));
        }
        for (String field : new String[]{"areas", "fcodes"}) {
            if (user.has(field)) {
                for (JsonElement code : user.getAsJsonArray(field)) {
                    JsonObject area = "areas".equals(field) ? m.find("areas", "acode", code.getAsString()) : null;
                    fcodes.add(area != null ? Model.str(area, "fcode") : code.getAsString());
                }
            }
        }
        return fcodes;
    }

    /** The pinyin initial of a name's first character (GB2312 orders its common characters by pinyin). */
    static String initial(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(name.charAt(0));
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        byte[] gb = String.valueOf(first).getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            int code = ((gb[0] & 0xff) - 0xa0) * 100 + ((gb[1] & 0xff) - 0xa0);
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= INITIAL_STARTS[i] && code < INITIAL_STARTS[i + 1]) {
                    return String.valueOf(INITIALS.charAt(i));
                }
            }
        }
        return "#";
    }
}
