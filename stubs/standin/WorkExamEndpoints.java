package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: worklogverify/* (exam tasks, auditing the store and area manager
 * logs of the tables "workrecords" and "arearecords", group contests of "contestgroups") and
 * dailytask/rejectWrWorkRecordInfo. Pending = isaudit "0" without rejectdesc, audited = isaudit "1".
 */
public class WorkExamEndpoints {

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("worklogverify/mainpage", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : m.filter("examtasks", "fcode", p.get("fcode"))) {
                    JsonObject task = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("sid", Model.str(task, "sid"));
                    row.addProperty("title", Model.str(task, "title"));
                    row.addProperty("stype", task.get("stype").getAsInt());
                    row.addProperty("itype", task.get("itype").getAsInt());
                    rows.add(row);
                }
                return Replies.list(rows);
            }
        });
        server.register("worklogverify/listGroupnotStoreForVerify", p -> list(m, "workrecords", p));
        server.register("worklogverify/listGroupnotAreaForVerify", p -> list(m, "arearecords", p));
        server.register("worklogverify/getWrWorkRecordInfoDetailForVerify", p -> detail(m, "workrecords", "scode", p.get("scode"), p));
        server.register("worklogverify/getAreaRecordInfoDetailForVerify", p -> detail(m, "arearecords", "uname", p.get("targetuname"), p));
        server.register("worklogverify/verifyWrWorkRecordInfo", p -> verify(m, "workrecords", p));
        server.register("worklogverify/verifyAreaRecordInfo", p -> verify(m, "arearecords", p));
        server.register("worklogverify/getGroupStoreForVerify", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject task = m.find("examtasks", "sid", p.get("sid"));
                if (task == null || task.get("stype").getAsInt() != 2) {
                    return Replies.fail("小组竞赛不存在");
                }
                JsonArray groups = new JsonArray();
                for (JsonElement e : m.filter("contestgroups", "sid", Model.str(task, "sid"))) {
                    groups.add(groupRow(m, e.getAsJsonObject()));
                }
                JsonObject d = Model.copy(task, "rcode", "rname");
                d.addProperty("isaudit", "1".equals(Model.str(task, "isaudit")) ? "1" : "0");
                d.add("scorelist", scores(task, task));
                d.add("grouplist", groups);
                return Replies.ok("成功", d);
            }
        });
        server.register("worklogverify/verifyGroupStore", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject task = m.find("examtasks", "sid", p.get("sid"));
                if (task == null || task.get("stype").getAsInt() != 2) {
                    return Replies.fail("小组竞赛不存在");
                }
                if ("1".equals(Model.str(task, "isaudit"))) {
                    return Replies.fail("该竞赛已审核");
                }
                JsonArray posted = parseArray(p.get("grouplist"));
                JsonArray scores = parseArray(p.get("scorelist"));
                if (posted == null || scores == null || scores.size() == 0) {
                    return Replies.fail("审核数据有误");
                }
                List<JsonObject> groups = new ArrayList<>();
                int winners = 0;
                for (JsonElement e : posted) {
                    JsonObject g = m.find("contestgroups", "gid", Model.str(e.getAsJsonObject(), "gid"));
                    if (g == null || !Model.str(g, "sid").equals(Model.str(task, "sid"))) {
                        return Replies.fail("小组不存在");
                    }
                    groups.add(g);
                    winners += "1".equals(Model.str(e.getAsJsonObject(), "issuccess")) ? 1 : 0;
                }
                if (winners != 1) {
                    return Replies.fail("请选择一个获胜的小组");
                }
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).addProperty("issuccess", Model.str(posted.get(i).getAsJsonObject(), "issuccess"));
                }
                task.addProperty("isaudit", "1");
                task.add("auditscore", scores);
                task.addProperty("audituname", p.get("uname"));
                return Replies.done("审核成功");
            }
        });
        server.register("dailytask/rejectWrWorkRecordInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject log = m.find("workrecords", "rid", p.get("rid"));
                if (log == null) {
                    log = m.find("arearecords", "rid", p.get("rid"));
                }
                if (log == null) {
                    return Replies.fail("日志不存在");
                }
                String desc = p.getOrDefault("rejectdesc", "").trim();
                if (desc.isEmpty()) {
                    return Replies.fail("请填写驳回原因");
                }
                log.addProperty("rejectdesc", desc);
                log.addProperty("isaudit", "0");
                log.add("auditscore", new JsonArray());
                return Replies.done("驳回成功");
            }
        });
    }

    /** The store logs (workrecords) or area logs of the task's factory in the asked state, newest day first. */
    private static JsonObject list(Model m, String table, Map<String, String> p) {
        JsonObject task = m.find("examtasks", "sid", p.get("sid"));
        if (task == null) {
            return Replies.fail("考核任务不存在");
        }
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : m.filter(table, "fcode", Model.str(task, "fcode"))) {
            JsonObject log = e.getAsJsonObject();
            boolean audited = "1".equals(Model.str(log, "isaudit"));
            boolean pending = !audited && Model.str(log, "rejectdesc").isEmpty();
            if (("1".equals(p.get("isaudit")) ? audited : pending) && isStoreLog(table, log)) {
                logs.add(log);
            }
        }
        logs.sort(Comparator.comparing((JsonObject log) -> Model.str(log, "rdate")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject log : logs) {
            if ("workrecords".equals(table)) {
                JsonObject row = Model.copy(log, "rid", "scode", "rdate", "dcode", "fcode", "uname");
                row.addProperty("sname", field(m, "stores", "scode", Model.str(log, "scode"), "sname"));
                rows.add(row);
            } else {
                JsonObject row = Model.copy(log, "rid", "uname", "rdate", "fcode");
                row.addProperty("urealname", field(m, "users", "uname", Model.str(log, "uname"), "urealname"));
                rows.add(row);
            }
        }
        return Replies.list(rows);
    }

    /** Area logs are all kept; of the work records only the store logs, not the personal ones. */
    private static boolean isStoreLog(String table, JsonObject log) {
        return !"workrecords".equals(table) || "1".equals(Model.str(log, "isstorelog"));
    }

    private static String field(Model m, String table, String key, String value, String field) {
        JsonObject row = m.find(table, key, value);
        return row == null ? "" : Model.str(row, field);
    }

    /** StoreWorkDetailData of the log of one day (store by scode, area by uname) for the task. */
    private static JsonObject detail(Model m, String table, String key, String value, Map<String, String> p) {
        JsonObject task = m.find("examtasks", "sid", p.get("sid"));
        for (JsonElement e : m.filter(table, key, value)) {
            JsonObject log = e.getAsJsonObject();
            if (task == null || !isStoreLog(table, log) || !Model.str(log, "rdate").equals(p.get("rdate"))
                    || !Model.str(log, "fcode").equals(p.get("fcode"))) {
                continue;
            }
            JsonObject d = Model.copy(log, "rid", "fcode", "dcode", "scode", "uname", "rdate", "punishmentid", "punishmentvideo",
                    "punishmentvideothumb", "punishmentvideodesc", "punishmentvideoduration");
            d.addProperty("rcode", Model.str(task, "rcode"));
            d.addProperty("rname", Model.str(task, "rname"));
            d.add("scorelist", scores(task, log));
            JsonArray details = new JsonArray();
            if (log.has("details")) {
                for (JsonElement detail : log.getAsJsonArray("details")) {
                    details.add(item(detail.getAsJsonObject()));
                }
            }
            d.add("detaillist", details);
            JsonObject plan = log.has("plan") ? log.getAsJsonObject("plan") : new JsonObject();
            JsonObject planItem = item(plan);
            JsonObject summary = log.has("summary") ? log.getAsJsonObject("summary") : null;
            if ("workrecords".equals(table)) {
                d.addProperty("sname", field(m, "stores", "scode", Model.str(log, "scode"), "sname"));
            } else {
                planItem.addProperty("sdesc", (Model.str(plan, "title") + " " + Model.str(plan, "workplan")).trim());
                if (!Model.str(plan, "worksummary").isEmpty()) {
                    summary = new JsonObject();
                    summary.addProperty("sdesc", Model.str(plan, "worksummary"));
                    summary.addProperty("createdt", Model.str(plan, "createdt"));
                }
            }
            d.add("planlist", one(planItem));
            d.add("summarylist", summary == null ? new JsonArray() : one(item(summary)));
            return Replies.ok("成功", d);
        }
        return Replies.fail("日志不存在");
    }

    private static JsonObject verify(Model m, String table, Map<String, String> p) {
        JsonObject task = m.find("examtasks", "sid", p.get("sid"));
        JsonObject log = m.find(table, "rid", p.get("rid"));
        if (task == null || log == null) {
            return Replies.fail("日志不存在");
        }
        if ("1".equals(Model.str(log, "isaudit"))) {
            return Replies.fail("该日志已审核");
        }
        JsonArray scores = parseArray(p.get("scorelist"));
        if (scores == null || scores.size() == 0) {
            return Replies.fail("请选择审核评分");
        }
        log.addProperty("isaudit", "1");
        log.add("auditscore", scores);
        log.addProperty("auditsid", Model.str(task, "sid"));
        log.addProperty("audituname", p.get("uname"));
        return Replies.done("审核成功");
    }

    /** The task's score items, those in audited.auditscore selected. */
    private static JsonArray scores(JsonObject task, JsonObject audited) {
        List<String> chosen = new ArrayList<>();
        if (audited.has("auditscore")) {
            for (JsonElement e : audited.getAsJsonArray("auditscore")) {
                chosen.add(Model.str(e.getAsJsonObject(), "sid"));
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : task.getAsJsonArray("scorelist")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("isselected", chosen.contains(Model.str(row, "sid")) ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject groupRow(Model m, JsonObject group) {
        JsonObject row = Model.copy(group, "gid", "gname", "issuccess");
        JsonArray stores = new JsonArray();
        double total = 0;
        for (JsonElement e : group.getAsJsonArray("storelist")) {
            String scode = Model.str(e.getAsJsonObject(), "scode");
            double money = Double.parseDouble(Model.str(e.getAsJsonObject(), "smoney"));
            total += money;
            JsonObject store = m.find("stores", "scode", scode);
            JsonObject s = Model.copy(store == null ? new JsonObject() : store, "scode", "sname", "dcode", "fcode");
            JsonObject owner = null;
            for (JsonElement u : m.filter("users", "scode", scode)) {
                if (owner == null || "1".equals(Model.str(u.getAsJsonObject(), "position"))) {
                    owner = u.getAsJsonObject();
                }
            }
            s.addProperty("uname", owner == null ? "" : Model.str(owner, "uname"));
            s.addProperty("urealname", owner == null ? "" : Model.str(owner, "urealname"));
            s.addProperty("smoney", String.format("%.2f", money));
            stores.add(s);
        }
        row.addProperty("totalmoney", String.format("%.2f", total));
        row.addProperty("averagemoney", String.format("%.2f", stores.size() == 0 ? 0 : total / stores.size()));
        row.add("storelist", stores);
        return row;
    }

    /** A plan, record or summary with its lists always present. */
    private static JsonObject item(JsonObject source) {
        JsonObject item = source.deepCopy();
        for (String list : new String[]{"collist", "imglist"}) {
            if (!item.has(list)) {
                item.add(list, new JsonArray());
            }
        }
        for (String field : new String[]{"sdesc", "createdt", "videourl", "videothumb", "videoduration"}) {
            item.addProperty(field, Model.str(source, field));
        }
        return item;
    }


    private static JsonArray one(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement e = JsonParser.parseString(json == null ? "" : json);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
