package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/standin): user/*, the SMS code, company registration, login
 * and password reset.
 */
public class UserEndpoints {

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("user/sendValCode", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                if (p.getOrDefault("uname", "").isEmpty()) {
                    return Replies.fail("手机号不能为空");
                }
                m.sendSmsCode(p.get("uname"));
                return Replies.done("验证码已发送");
            }
        });
        server.register("user/register", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return registerCompany(m, p);
            }
        });
        server.register("user/login", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject user = m.find("users", "uname", p.get("uname"));
                if (user == null || !Model.str(user, "upassword").equals(p.get("upassword"))) {
                    return Replies.fail("账号或密码错误");
                }
                if (ConfigEndpoints.disabled(user)) {
                    return Replies.fail("账号已停用");
                }
                return Replies.ok("登录成功", loginEntity(m, user));
            }
        });
        server.register("user/resetPassword", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject user = m.find("users", "uname", p.get("uname"));
                if (user == null) {
                    return Replies.fail("该手机号未注册");
                }
                if (!m.useSmsCode(p.get("uname"), p.get("ucheckcode"))) {
                    return Replies.fail("验证码错误");
                }
                user.addProperty("upassword", p.get("upassword"));
                return Replies.done("密码已重置");
            }
        });
    }

    /** A new company: its dealer, one store of the same name, and the user as its owner (position 1). */
    private static JsonObject registerCompany(Model m, Map<String, String> p) {
        String uname = p.getOrDefault("uname", "");
        if (m.find("users", "uname", uname) != null) {
            return Replies.fail("该手机号已注册");
        }
        if (!m.useSmsCode(uname, p.get("ucheckcode"))) {
            return Replies.fail("验证码错误");
        }
        String fcode = Model.str(m.table("factories").get(0).getAsJsonObject(), "fcode");
        JsonObject dealer = new JsonObject();
        dealer.addProperty("dcode", m.newId("D"));
        dealer.addProperty("dname", p.get("dname"));
        m.table("dealers").add(dealer);
        JsonObject store = new JsonObject();
        store.addProperty("scode", m.newId("S"));
        store.addProperty("sname", p.get("dname"));
        store.addProperty("dcode", Model.str(dealer, "dcode"));
        store.addProperty("fcode", fcode);
        m.table("stores").add(store);
        JsonObject user = new JsonObject();
        user.addProperty("uname", uname);
        user.addProperty("upassword", p.get("upassword"));
        user.addProperty("urealname", p.get("urealname"));
        user.addProperty("usex", p.get("usex"));
        user.addProperty("itype", "1");
        user.addProperty("scode", Model.str(store, "scode"));
        user.addProperty("position", "1");
        m.table("users").add(user);
        return Replies.done("注册成功");
    }

    /** The login reply (LoginReciveEntity) built from the user's rows. */
    static JsonObject loginEntity(Model m, JsonObject user) {
        JsonObject e = new JsonObject();
        for (String field : new String[]{"uname", "urealname", "uimgurl", "usex", "uweixin", "itype"}) {
            e.addProperty(field, Model.str(user, field));
        }
        String itype = Model.str(user, "itype");
        Set<String> fcodes = new LinkedHashSet<>();
        JsonArray storedata = new JsonArray();
        JsonObject store = m.find("stores", "scode", Model.str(user, "scode"));
        if (store != null) {
            JsonObject row = new JsonObject();
            row.addProperty("uname", Model.str(user, "uname"));
            for (String field : new String[]{"scode", "dcode", "fcode"}) {
                row.addProperty(field, Model.str(store, field));
            }
            row.addProperty("position", Model.str(user, "position"));
            storedata.add(row);
            fcodes.add(Model.str(store, "fcode"));
        }
        JsonArray areadata = new JsonArray();
        for (String acode : strings(user, "areas")) {
            JsonObject area = m.find("areas", "acode", acode);
            JsonObject row = new JsonObject();
            row.addProperty("areadivide", Model.str(area, "areadivide"));
            row.addProperty("fcode", Model.str(area, "fcode"));
            areadata.add(row);
            fcodes.add(Model.str(area, "fcode"));
        }
        JsonArray studydata = new JsonArray();
        for (String scode : strings(user, "study")) {
            JsonObject row = new JsonObject();
            row.addProperty("scode", scode);
            studydata.add(row);
        }
        fcodes.addAll(strings(user, "fcodes"));
        JsonArray factorylist = new JsonArray();
        for (String fcode : fcodes) {
            factorylist.add(factoryRow(m.find("factories", "fcode", fcode)));
        }
        JsonArray rootdata = new JsonArray();
        if ("4".equals(itype)) {
            for (JsonElement factory : m.table("factories")) {
                JsonObject row = factoryRow(factory.getAsJsonObject());
                row.addProperty("isfacuser", fcodes.contains(row.get("fcode").getAsString()) ? "1" : "0");
                rootdata.add(row);
            }
        }
        JsonArray grouplist = new JsonArray();
        for (JsonElement group : m.table("groups")) {
            for (JsonElement member : group.getAsJsonObject().getAsJsonArray("members")) {
                if (Model.str(member.getAsJsonObject(), "uname").equals(Model.str(user, "uname"))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"gid", "gname", "gdesc"}) {
                        row.addProperty(field, Model.str(group.getAsJsonObject(), field));
                    }
                    row.addProperty("nickname", MessageEndpoints.nickname(m, member.getAsJsonObject()));
                    grouplist.add(row);
                }
            }
        }
        e.addProperty("emchatreceiveuser", factorylist.size() == 0 ? ""
                : Model.str(m.find("factories", "fcode", fcodes.iterator().next()), "emchatreceiveuser"));
        e.add("storedata", storedata);
        e.add("areadata", areadata);
        e.add("studydata", studydata);
        e.add("factorylist", factorylist);
        e.add("rootdata", rootdata);
        e.add("grouplist", grouplist);
        return e;
    }

    private static JsonObject factoryRow(JsonObject factory) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"fcode", "fname", "fnameshort"}) {
            row.addProperty(field, Model.str(factory, field));
        }
        return row;
    }

    private static Set<String> strings(JsonObject row, String field) {
        Set<String> values = new LinkedHashSet<>();
        if (row.has(field)) {
            for (JsonElement value : row.getAsJsonArray(field)) {
                values.add(value.getAsString());
            }
        }
        return values;
    }
}
