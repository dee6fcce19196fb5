package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the backend stand-in. config/*: the Me part's profile, company (stores and staff),
 * password, my comments and feedback; user/getVersion and the release file it points to, served
 * under /download/. The real installer can't be had: the file is a small zip naming its version.
 * Added staff get the initial password 123456; a disabled employee can no longer log in.
 */
public class ConfigEndpoints {

    static final String INITIAL_PASSWORD = "123456";

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("config/setUserInfo", p -> setUserInfo(m, p));
        server.register("config/companyManage", p -> companyManage(m, p));
        server.register("config/listStoreInfo", p -> listStores(m, p));
        server.register("config/addStoreInfo", p -> addStore(m, p));
        server.register("config/setStoreInfo", p -> setStore(m, p));
        server.register("config/deleteStoreInfo", p -> deleteStore(m, p));
        server.register("config/addEmployee", p -> addEmployee(m, p));
        server.register("config/setEmployee", p -> setEmployee(m, p));
        server.register("config/disableEmployee", p -> disableEmployee(m, p));
        server.register("config/setPassword", p -> setPassword(m, p));
        server.register("config/listMyCommentInfo", p -> listMyComments(m, p));
        server.register("config/addFeedBack", p -> addFeedBack(m, p));
        server.register("user/getVersion", p -> getVersion(server, m));
        server.context("/download/", exchange -> download(m, exchange));
    }

    private static JsonObject setUserInfo(Model m, Map<String, String> p) {
        JsonObject user = m.find("users", "uname", p.get("targetuname"));
        if (user == null) {
            return Replies.fail("用户不存在");
        }
        copy(p, user, "urealname", "usex", "uweixin", "uimgurl");
        return Replies.done("修改成功");
    }

    private static JsonObject companyManage(Model m, Map<String, String> p) {
        JsonObject dealer = m.find("dealers", "dcode", p.get("dcode"));
        if (dealer == null) {
            return Replies.fail("公司不存在");
        }
        JsonArray storelist = new JsonArray();
        for (JsonElement s : m.filter("stores", "dcode", p.get("dcode"))) {
            JsonObject store = s.getAsJsonObject();
            String fcode = p.getOrDefault("fcode", "");
            if (!fcode.isEmpty() && !fcode.equals(Model.str(store, "fcode"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("scode", Model.str(store, "scode"));
            row.addProperty("sname", Model.str(store, "sname"));
            JsonArray userlist = new JsonArray();
            for (JsonElement u : m.filter("users", "scode", Model.str(store, "scode"))) {
                JsonObject user = u.getAsJsonObject();
                if (!disabled(user)) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"uname", "urealname", "uimgurl"}) {
                        item.addProperty(field, Model.str(user, field));
                    }
                    item.addProperty("sposition", Model.str(user, "position"));
                    userlist.add(item);
                }
            }
            row.add("userlist", userlist);
            storelist.add(row);
        }
        JsonObject company = new JsonObject();
        company.addProperty("dname", Model.str(dealer, "dname"));
        company.addProperty("comid", Model.str(dealer, "dcode"));
        company.add("storelist", storelist);
        return Replies.ok("成功", company);
    }

    private static JsonObject listStores(Model m, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement s : m.filter("stores", "dcode", p.get("dcode"))) {
            JsonObject row = new JsonObject();
            row.addProperty("scode", Model.str(s.getAsJsonObject(), "scode"));
            row.addProperty("sname", Model.str(s.getAsJsonObject(), "sname"));
            rows.add(row);
        }
        return Replies.list(rows);
    }

    private static JsonObject addStore(Model m, Map<String, String> p) {
        String sname = p.getOrDefault("sname", "").trim();
        if (sname.isEmpty()) {
            return Replies.fail("门店名称不能为空");
        }
        if (m.find("dealers", "dcode", p.get("dcode")) == null) {
            return Replies.fail("公司不存在");
        }
        if (sameName(m, p.get("dcode"), sname, null)) {
            return Replies.fail("门店名称已存在");
        }
        JsonObject store = new JsonObject();
        store.addProperty("scode", m.newId("S"));
        store.addProperty("sname", sname);
        store.addProperty("dcode", p.get("dcode"));
        store.addProperty("address", p.getOrDefault("address", ""));
        JsonObject own = m.find("stores", "scode", Model.str(userOrEmpty(m, p.get("uname")), "scode"));
        JsonArray siblings = m.filter("stores", "dcode", p.get("dcode"));
        JsonObject model = own != null ? own : siblings.size() > 0 ? siblings.get(0).getAsJsonObject() : null;
        store.addProperty("fcode", model == null ? Model.str(m.table("factories").get(0).getAsJsonObject(), "fcode")
                : Model.str(model, "fcode"));
        if (model != null) {
            store.addProperty("acode", Model.str(model, "acode"));
        }
        m.table("stores").add(store);
        return Replies.done("添加成功");
    }

    private static JsonObject setStore(Model m, Map<String, String> p) {
        JsonObject store = m.find("stores", "scode", p.get("scode"));
        String sname = p.getOrDefault("sname", "").trim();
        if (store == null) {
            return Replies.fail("门店不存在");
        }
        if (sname.isEmpty()) {
            return Replies.fail("门店名称不能为空");
        }
        if (sameName(m, Model.str(store, "dcode"), sname, Model.str(store, "scode"))) {
            return Replies.fail("门店名称已存在");
        }
        store.addProperty("sname", sname);
        return Replies.done("修改成功");
    }

    private static JsonObject deleteStore(Model m, Map<String, String> p) {
        JsonObject store = m.find("stores", "scode", p.get("scode"));
        if (store == null) {
            return Replies.fail("门店不存在");
        }
        for (JsonElement u : m.filter("users", "scode", p.get("scode"))) {
            if (!disabled(u.getAsJsonObject())) {
                return Replies.fail("门店还有员工，不能删除");
            }
        }
        m.table("stores").remove(store);
        return Replies.done("删除成功");
    }

    private static JsonObject addEmployee(Model m, Map<String, String> p) {
        String phone = p.getOrDefault("targetuname", "");
        if (phone.isEmpty() || p.getOrDefault("urealname", "").isEmpty()) {
            return Replies.fail("姓名和手机号不能为空");
        }
        if (m.find("users", "uname", phone) != null) {
            return Replies.fail("该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uname", phone);
        user.addProperty("upassword", Model.md5(INITIAL_PASSWORD));
        user.addProperty("uweixin", "");
        user.addProperty("uimgurl", "");
        user.addProperty("itype", "1");
        copy(p, user, "urealname", "usex");
        JsonObject store = checkStore(m, p);
        if (store == null) {
            return Replies.fail("请选择门店和职位");
        }
        copy(p, user, "scode", "position");
        m.table("users").add(user);
        return Replies.done("添加成功");
    }

    private static JsonObject setEmployee(Model m, Map<String, String> p) {
        JsonObject user = m.find("users", "uname", p.get("targetuname"));
        if (user == null || disabled(user)) {
            return Replies.fail("员工不存在");
        }
        if (p.getOrDefault("urealname", "").isEmpty()) {
            return Replies.fail("姓名不能为空");
        }
        if (checkStore(m, p) == null) {
            return Replies.fail("请选择门店和职位");
        }
        copy(p, user, "urealname", "scode", "position");
        return Replies.done("修改成功");
    }

    private static JsonObject disableEmployee(Model m, Map<String, String> p) {
        JsonObject user = m.find("users", "uname", p.get("targetuname"));
        if (user == null || disabled(user)) {
            return Replies.fail("员工不存在");
        }
        if (Model.str(user, "uname").equals(p.get("uname"))) {
            return Replies.fail("不能停用自己");
        }
        user.addProperty("disabled", "1");
        return Replies.done("已停用");
    }

    private static JsonObject setPassword(Model m, Map<String, String> p) {
        JsonObject user = m.find("users", "uname", p.get("uname"));
        if (user == null || !Model.str(user, "upassword").equals(p.get("upasswordold"))) {
            return Replies.fail("原密码错误");
        }
        user.addProperty("upassword", p.get("upasswordnew"));
        return Replies.done("修改成功");
    }

    private static JsonObject listMyComments(Model m, Map<String, String> p) {
        JsonArray mine = m.filter("comments", "uname", p.get("uname"));
        int size = Math.max(1, number(p.get("pagesize"), 10));
        int from = (Math.max(1, number(p.get("pageid"), 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        // newest first
        for (int i = mine.size() - 1 - from; i >= 0 && rows.size() < size; i--) {
            JsonObject comment = mine.get(i).getAsJsonObject();
            JsonObject course = m.find("courses", "cid", Model.str(comment, "cid"));
            JsonObject row = new JsonObject();
            for (String field : new String[]{"crid", "cid", "uname", "content", "createdt"}) {
                row.addProperty(field, Model.str(comment, field));
            }
            row.addProperty("title", course == null ? "" : Model.str(course, "title"));
            row.addProperty("imgurl", course == null ? "" : Model.str(course, "imgurl"));
            rows.add(row);
        }
        return Replies.list(rows);
    }

    private static JsonObject addFeedBack(Model m, Map<String, String> p) {
        if (p.getOrDefault("content", "").trim().isEmpty()) {
            return Replies.fail("反馈内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("fid", m.newId("FB"));
        copy(p, row, "uname", "content");
        row.addProperty("createdt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.table("feedbacks").add(row);
        return Replies.done("提交成功，感谢您的反馈");
    }

    /** The latest release: the last row of "versions". */
    private static JsonObject getVersion(StandInServer server, Model m) {
        JsonArray versions = m.table("versions");
        if (versions.size() == 0) {
            return Replies.empty("暂无版本");
        }
        JsonObject latest = versions.get(versions.size() - 1).getAsJsonObject();
        JsonObject row = new JsonObject();
        row.addProperty("version", Model.str(latest, "version"));
        row.addProperty("downloadurl", server.baseUrl().replace("app/", "") + "download/" + Model.str(latest, "file"));
        return Replies.ok("成功", row);
    }

    private static void download(Model m, HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/download/".length());
        JsonObject release;
        synchronized (m) {
            release = m.find("versions", "file", file);
        }
        if (release == null) {
            StandInServer.respond(exchange, 404, "not found");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(Model.str(release, "version").getBytes(StandardCharsets.UTF_8));
        }
        // The body is a zip holding only version.txt, with no Android manifest or code, so a
        // client given this APK content type cannot install it as an app the way it could a real
        // release package.
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.size());
        OutputStream out = exchange.getResponseBody();
        out.write(bytes.toByteArray());
        out.close();
    }

    /** The store named by scode, when it exists and the position is one of 1-3; else null. */
    private static JsonObject checkStore(Model m, Map<String, String> p) {
        String position = p.getOrDefault("position", "");
        return position.matches("[123]") ? m.find("stores", "scode", p.get("scode")) : null;
    }

    private static boolean sameName(Model m, String dcode, String sname, String except) {
        for (JsonElement s : m.filter("stores", "dcode", dcode)) {
            JsonObject store = s.getAsJsonObject();
            if (sname.equals(Model.str(store, "sname")) && !Model.str(store, "scode").equals(except)) {
                return true;
            }
        }
        return false;
    }

    static boolean disabled(JsonObject user) {
        return "1".equals(Model.str(user, "disabled"));
    }

    private static JsonObject userOrEmpty(Model m, String uname) {
        JsonObject user = m.find("users", "uname", uname);
        return user == null ? new JsonObject() : user;
    }

    private static void copy(Map<String, String> p, JsonObject row, String... fields) {
        for (String field : fields) {
            row.addProperty(field, p.getOrDefault(field, ""));
        }
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
