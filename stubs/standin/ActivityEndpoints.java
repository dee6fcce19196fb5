package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: activity/*, the activity centre. Themes ("activities", with their
 * materials), their stages ("activitystages"; stype "2" is a team PK with groups), stored scores
 * ("activityscores", per store scode or area-manager uname), team sign-ups ("activityapplies"), notices
 * ("activitytips") and published activities ("publishedactivities"). Rankings are computed from the
 * stored scores; a status is computed from the dates and the caller's own rows.
 */
public class ActivityEndpoints {

    private static final int TOP = 5;

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("activity/mainpage", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return mainPage(m, p.get("fcode"), user(m, p.get("uname")));
            }
        });
        server.register("activity/getActivityInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject theme = m.find("activities", "aid", p.get("aid"));
                if (theme == null) {
                    return Replies.fail("活动不存在");
                }
                JsonObject row = Model.copy(theme, "aid", "title", "starttime", "endtime", "adesc");
                JsonArray materials = new JsonArray();
                for (JsonElement material : theme.getAsJsonArray("materials")) {
                    materials.add(Model.copy(material.getAsJsonObject(), "mid", "title", "url"));
                }
                row.add("materiallist", materials);
                return Replies.ok("成功", row);
            }
        });
        server.register("activity/getActivityMaterial", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                for (JsonElement theme : m.table("activities")) {
                    for (JsonElement material : theme.getAsJsonObject().getAsJsonArray("materials")) {
                        if (Model.str(material.getAsJsonObject(), "mid").equals(p.get("mid"))) {
                            return Replies.ok("成功", Model.copy(material.getAsJsonObject(), "mid", "title", "mdesc"));
                        }
                    }
                }
                return Replies.fail("资料不存在");
            }
        });
        server.register("activity/addTipsRead", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                if (m.find("activitytips", "rid", p.get("rid")) == null) {
                    return Replies.fail("公告不存在");
                }
                JsonObject read = new JsonObject();
                read.addProperty("rid", p.get("rid"));
                read.addProperty("uname", p.get("uname"));
                m.table("tipsread").add(read);
                return Replies.done("成功");
            }
        });
        server.register("activity/addActivityInit", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String[] fields = {"uname", "contact", "tel", "entrynumber", "entrymoney", "idesc", "starttime", "endtime"};
                JsonObject row = new JsonObject();
                for (String field : fields) {
                    if (p.getOrDefault(field, "").trim().isEmpty()) {
                        return Replies.fail("请填写完整的活动信息");
                    }
                    row.addProperty(field, p.get(field).trim());
                }
                if (p.get("endtime").compareTo(p.get("starttime")) < 0) {
                    return Replies.fail("结束时间不能早于开始时间");
                }
                row.addProperty("pid", m.newId("PA"));
                m.table("publishedactivities").add(row);
                return Replies.done("发布成功");
            }
        });
        server.register("activity/getStageInfoForGroupnotStore", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject stage = m.find("activitystages", "sid", p.get("sid"));
                if (stage == null) {
                    return Replies.fail("活动阶段不存在");
                }
                List<JsonObject> ranks = ranking(m, p.get("sid"), "scode");
                JsonObject row = stageHead(m, stage, p.get("scode"), null, ranks, "scode", p.get("scode"));
                row.addProperty("snumber", String.valueOf(ranks.size()));
                row.add("storelist", storeRows(m, ranks, 0, TOP));
                return Replies.ok("成功", row);
            }
        });
        server.register("activity/listGroupnotStore", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                int page = Integer.parseInt(p.getOrDefault("pageid", "1"));
                int size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
                return Replies.list(storeRows(m, ranking(m, p.get("sid"), "scode"), (page - 1) * size, size));
            }
        });
        server.register("activity/getStageInfoForGroupnotArea", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject stage = m.find("activitystages", "sid", p.get("sid"));
                if (stage == null) {
                    return Replies.fail("活动阶段不存在");
                }
                List<JsonObject> ranks = ranking(m, p.get("sid"), "uname");
                JsonObject row = stageHead(m, stage, null, p.get("uname"), ranks, "uname", p.get("uname"));
                row.addProperty("anumber", String.valueOf(ranks.size()));
                row.add("arealist", managerRows(m, ranks, TOP));
                return Replies.ok("成功", row);
            }
        });
        server.register("activity/listGroupnotArea", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return Replies.list(managerRows(m, ranking(m, p.get("sid"), "uname"), Integer.MAX_VALUE));
            }
        });
        server.register("activity/getStageInfoForGroupStore", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject stage = m.find("activitystages", "sid", p.get("sid"));
                if (stage == null || !"2".equals(Model.str(stage, "stype"))) {
                    return Replies.fail("活动阶段不存在");
                }
                return Replies.ok("成功", groupStage(m, stage, p.get("scode")));
            }
        });
        server.register("activity/addApplyInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return apply(m, p);
            }
        });
        server.register("activity/listMyStageInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject user = user(m, p.get("uname"));
                JsonArray rows = new JsonArray();
                for (JsonElement e : m.table("activitystages")) {
                    JsonObject stage = e.getAsJsonObject();
                    String sid = Model.str(stage, "sid");
                    boolean team = "2".equals(Model.str(stage, "stype"));
                    String key = "1".equals(Model.str(user, "itype")) ? "scode" : "uname";
                    String me = Model.str(user, key);
                    boolean mine = !me.isEmpty() && (scoreRow(m, sid, key, me) != null
                            || (team && applyRow(m, sid, me) != null));
                    if (!mine) {
                        continue;
                    }
                    JsonObject row = Model.copy(stage, "sid", "title", "smallimg", "stype");
                    row.addProperty("mystatus", status(m, stage, Model.str(user, "scode"), Model.str(user, "uname")));
                    JsonObject score = scoreRow(m, sid, key, me);
                    row.addProperty("myscore", score == null ? "0" : Model.str(score, "score"));
                    row.addProperty("myorder", team ? groupOrder(m, stage, me) : order(ranking(m, sid, key), key, me));
                    rows.add(row);
                }
                return Replies.list(rows);
            }
        });
    }

    private static JsonObject user(Model m, String uname) {
        JsonObject user = m.find("users", "uname", uname);
        return user == null ? new JsonObject() : user;
    }

    private static JsonObject mainPage(Model m, String fcode, JsonObject user) {
        String scode = Model.str(user, "scode");
        String uname = Model.str(user, "uname");
        JsonArray tips = new JsonArray();
        for (JsonElement tip : m.filter("activitytips", "fcode", fcode)) {
            tips.add(Model.copy(tip.getAsJsonObject(), "rid", "content"));
        }
        JsonArray images = new JsonArray();
        JsonArray themes = new JsonArray();
        for (JsonElement e : m.filter("activities", "fcode", fcode)) {
            JsonObject theme = e.getAsJsonObject();
            JsonObject row = Model.copy(theme, "aid", "title", "starttime", "endtime", "smallimg");
            row.addProperty("mystatus", between(theme, "starttime", "endtime"));
            images.add(image(Model.str(theme, "aid"), "1", Model.str(theme, "homeimg")));
            JsonArray stages = new JsonArray();
            for (JsonElement s : m.filter("activitystages", "aid", Model.str(theme, "aid"))) {
                JsonObject stage = s.getAsJsonObject();
                JsonObject stageRow = Model.copy(stage, "sid", "title", "starttime", "endtime", "stype", "smallimg");
                stageRow.addProperty("mystatus", status(m, stage, scode, uname));
                stages.add(stageRow);
                if (!"2".equals(Model.str(stage, "stype"))) {
                    images.add(image(Model.str(stage, "sid"), "2", Model.str(stage, "homeimg")));
                }
            }
            row.add("stagelist", stages);
            // 进行中的主题在前
            if ("4".equals(Model.str(row, "mystatus"))) {
                JsonArray ordered = new JsonArray();
                ordered.add(row);
                ordered.addAll(themes);
                themes = ordered;
            } else {
                themes.add(row);
            }
        }
        JsonObject page = new JsonObject();
        page.add("tipslist", tips);
        page.add("homeimglist", images);
        page.add("activitylist", themes);
        return Replies.ok("成功", page);
    }

    private static JsonObject image(String id, String type, String url) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("type", type);
        row.addProperty("homeimg", url);
        return row;
    }

    /** Title, dates, picture, rule, status, and my rank ("0" when unranked) in the given ranking. */
    private static JsonObject stageHead(Model m, JsonObject stage, String scode, String uname,
                                        List<JsonObject> ranks, String key, String me) {
        JsonObject row = Model.copy(stage, "title", "starttime", "endtime", "sdesc", "homeimg");
        row.addProperty("mystatus", status(m, stage, scode, uname));
        row.addProperty("myorder", order(ranks, key, me));
        JsonObject score = scoreRow(m, Model.str(stage, "sid"), key, me);
        row.addProperty("myscore", score == null ? "0" : Model.str(score, "score"));
        return row;
    }

    private static JsonObject groupStage(Model m, JsonObject stage, String scode) {
        String sid = Model.str(stage, "sid");
        JsonObject row = Model.copy(stage, "title", "starttime", "endtime", "applystarttime", "applyendtime",
                "sdesc", "homeimg", "pkgold");
        row.addProperty("mystatus", status(m, stage, scode, null));
        JsonArray applies = m.filter("activityapplies", "sid", sid);
        row.addProperty("applynumber", String.valueOf(applies.size()));
        row.addProperty("snumber", String.valueOf(applies.size()));
        JsonObject mine = applyRow(m, sid, scode);
        String myGroup = "";
        JsonArray groups = groups(m, stage);
        for (JsonElement g : groups) {
            if (mine != null && Model.str(g.getAsJsonObject(), "gid").equals(Model.str(mine, "gid"))) {
                myGroup = Model.str(g.getAsJsonObject(), "gname");
            }
        }
        row.addProperty("mygroup", myGroup);
        row.add("grouplist", groups);
        return row;
    }

    /** The stage's groups with their stores, totals from the sign-ups and scores, most money first. */
    private static JsonArray groups(Model m, JsonObject stage) {
        String sid = Model.str(stage, "sid");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement g : stage.getAsJsonArray("groups")) {
            JsonObject group = Model.copy(g.getAsJsonObject(), "gid", "gname");
            JsonArray stores = new JsonArray();
            double money = 0;
            double score = 0;
            for (JsonElement a : m.filter("activityapplies", "sid", sid)) {
                JsonObject apply = a.getAsJsonObject();
                if (!Model.str(apply, "gid").equals(Model.str(group, "gid"))) {
                    continue;
                }
                JsonObject store = m.find("stores", "scode", Model.str(apply, "scode"));
                JsonObject scoreRow = scoreRow(m, sid, "scode", Model.str(apply, "scode"));
                String storeScore = scoreRow == null ? "0" : Model.str(scoreRow, "score");
                JsonObject row = Model.copy(apply, "scode", "uname", "money");
                row.addProperty("sname", store == null ? "" : Model.str(store, "sname"));
                row.addProperty("isleader", stores.size() == 0 ? "1" : "0");
                row.addProperty("score", storeScore);
                stores.add(row);
                money += number(Model.str(apply, "money"));
                score += number(storeScore);
            }
            group.addProperty("gmoney", format(money));
            group.addProperty("gscore", format(score));
            group.addProperty("gstorenumber", String.valueOf(stores.size()));
            group.addProperty("gusernumber", String.valueOf(stores.size()));
            group.add("storelist", stores);
            groups.add(group);
        }
        Collections.sort(groups, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(number(Model.str(b, "gmoney")), number(Model.str(a, "gmoney")));
            }
        });
        JsonArray rows = new JsonArray();
        for (JsonObject group : groups) {
            rows.add(group);
        }
        return rows;
    }

    private static String groupOrder(Model m, JsonObject stage, String scode) {
        JsonObject mine = applyRow(m, Model.str(stage, "sid"), scode);
        if (mine == null) {
            return "0";
        }
        JsonArray groups = groups(m, stage);
        for (int i = 0; i < groups.size(); i++) {
            if (Model.str(groups.get(i).getAsJsonObject(), "gid").equals(Model.str(mine, "gid"))) {
                return String.valueOf(i + 1);
            }
        }
        return "0";
    }

    private static JsonObject apply(Model m, Map<String, String> p) {
        JsonObject stage = m.find("activitystages", "sid", p.get("sid"));
        if (stage == null || !"2".equals(Model.str(stage, "stype"))) {
            return Replies.fail("活动阶段不存在");
        }
        String scode = p.getOrDefault("scode", "");
        if (!"1".equals(p.get("itype")) || scode.isEmpty()) {
            return Replies.fail("仅门店可以报名");
        }
        String today = LocalDate.now().toString();
        if (today.compareTo(day(stage, "applystarttime")) < 0 || today.compareTo(day(stage, "applyendtime")) > 0) {
            return Replies.fail("不在报名时间内");
        }
        boolean known = false;
        for (JsonElement g : stage.getAsJsonArray("groups")) {
            known |= Model.str(g.getAsJsonObject(), "gid").equals(p.get("pid"));
        }
        if (!known) {
            return Replies.fail("所选分组不存在");
        }
        if (applyRow(m, p.get("sid"), scode) != null) {
            return Replies.fail("本店已报名");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("sid", p.get("sid"));
        apply.addProperty("gid", p.get("pid"));
        apply.addProperty("scode", scode);
        apply.addProperty("uname", p.get("uname"));
        apply.addProperty("astatus", p.get("astatus"));
        apply.addProperty("money", Model.str(stage, "pkgold"));
        m.table("activityapplies").add(apply);
        return Replies.done("报名成功");
    }

    /**
     * 1 筹备中, 2 未报名, 3 已报名, 4 参赛中, 5 未参赛, 6 比赛结束. A team stage's players are the stores
     * signed up; any other stage's players are those with a stored score.
     */
    private static String status(Model m, JsonObject stage, String scode, String uname) {
        String today = LocalDate.now().toString();
        String sid = Model.str(stage, "sid");
        if ("2".equals(Model.str(stage, "stype"))) {
            boolean applied = scode != null && !scode.isEmpty() && applyRow(m, sid, scode) != null;
            if (today.compareTo(day(stage, "applystarttime")) < 0) {
                return "1";
            }
            if (today.compareTo(day(stage, "applyendtime")) <= 0) {
                return applied ? "3" : "2";
            }
            if (today.compareTo(day(stage, "endtime")) > 0) {
                return "6";
            }
            if (today.compareTo(day(stage, "starttime")) < 0) {
                return applied ? "3" : "5";
            }
            return applied ? "4" : "5";
        }
        String inTime = between(stage, "starttime", "endtime");
        if (!"4".equals(inTime)) {
            return inTime;
        }
        boolean plays = (scode != null && !scode.isEmpty() && scoreRow(m, sid, "scode", scode) != null)
                || (uname != null && !uname.isEmpty() && scoreRow(m, sid, "uname", uname) != null);
        return plays ? "4" : "5";
    }

    private static String between(JsonObject row, String start, String end) {
        String today = LocalDate.now().toString();
        if (today.compareTo(day(row, start)) < 0) {
            return "1";
        }
        return today.compareTo(day(row, end)) > 0 ? "6" : "4";
    }

    private static String day(JsonObject row, String field) {
        String value = Model.str(row, field);
        return value.length() > 10 ? value.substring(0, 10) : value;
    }

    /** The stage's score rows keyed by field (scode or uname), highest score first. */
    private static List<JsonObject> ranking(Model m, String sid, final String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : m.filter("activityscores", "sid", sid)) {
            if (!Model.str(e.getAsJsonObject(), key).isEmpty()) {
                rows.add(e.getAsJsonObject());
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byScore = Double.compare(number(Model.str(b, "score")), number(Model.str(a, "score")));
                return byScore != 0 ? byScore : Model.str(a, key).compareTo(Model.str(b, key));
            }
        });
        return rows;
    }

    private static String order(List<JsonObject> ranks, String key, String me) {
        for (int i = 0; i < ranks.size(); i++) {
            if (Model.str(ranks.get(i), key).equals(me)) {
                return String.valueOf(i + 1);
            }
        }
        return "0";
    }

    private static JsonArray storeRows(Model m, List<JsonObject> ranks, int from, int count) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(from, 0); i < ranks.size() && i < from + count; i++) {
            JsonObject store = m.find("stores", "scode", Model.str(ranks.get(i), "scode"));
            JsonObject row = new JsonObject();
            row.addProperty("storeName", store == null ? "" : Model.str(store, "sname"));
            row.addProperty("storeScore", Model.str(ranks.get(i), "score"));
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray managerRows(Model m, List<JsonObject> ranks, int count) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i < ranks.size() && i < count; i++) {
            JsonObject user = user(m, Model.str(ranks.get(i), "uname"));
            StringBuilder location = new StringBuilder();
            if (user.has("areas")) {
                for (JsonElement acode : user.getAsJsonArray("areas")) {
                    JsonObject area = m.find("areas", "acode", acode.getAsString());
                    location.append(location.length() == 0 ? "" : ",").append(area == null ? "" : Model.str(area, "areadivide"));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("url", Model.str(user, "uimgurl"));
            row.addProperty("urealname", Model.str(user, "urealname"));
            row.addProperty("uname", Model.str(ranks.get(i), "uname"));
            row.addProperty("location", location.toString());
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject scoreRow(Model m, String sid, String key, String value) {
        for (JsonElement e : m.filter("activityscores", "sid", sid)) {
            if (value != null && value.equals(Model.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject applyRow(Model m, String sid, String scode) {
        for (JsonElement e : m.filter("activityapplies", "sid", sid)) {
            if (scode != null && scode.equals(Model.str(e.getAsJsonObject(), "scode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }


    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
