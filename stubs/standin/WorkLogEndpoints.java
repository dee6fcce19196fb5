package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * dailytask/*: part of the backend stand-in: the daily work log. Store and
 * personal day logs live in table "workrecords", area managers' in "arearecords"; field
 * definitions in "workfields", punishment items in "punishments", the help page in "workhelp". A
 * day's row is created by its first save.
 */
public class WorkLogEndpoints {

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("dailytask/listWrWorkRecordField", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return Replies.ok("成功", fieldInfo(m, p.get("fcode"), p.get("funcode")));
            }
        });
        server.register("dailytask/listAreaManagerField", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return Replies.ok("成功", fieldInfo(m, p.get("fcode"), p.get("funcode")));
            }
        });
        server.register("dailytask/toAddWrWorkSummaryInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = storeRow(m, p, p.get("uname"), false);
                JsonArray rows = new JsonArray();
                for (JsonElement code : parseArray(p.get("collist"))) {
                    JsonObject field = field(m, Model.str(code.getAsJsonObject(), "colcode"));
                    if (field != null) {
                        field.addProperty("colvalue", summaryValue(row, field));
                        rows.add(field);
                    }
                }
                return Replies.list(rows);
            }
        });
        server.register("dailytask/addWrWorkPlanInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = storeRow(m, p, p.get("uname"), true);
                if (row.has("plan")) {
                    return Replies.fail("当天的工作计划已添加");
                }
                JsonObject plan = new JsonObject();
                plan.addProperty("sdesc", p.getOrDefault("sdesc", ""));
                plan.addProperty("createdt", now());
                plan.add("collist", collist(m, p.get("collist")));
                row.add("plan", plan);
                row.addProperty("punishmentid", p.getOrDefault("punishmentid", "-1"));
                return Replies.done("成功");
            }
        });
        server.register("dailytask/addAreaWorkPlanInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = areaRow(m, p, true);
                if (locked(row)) {
                    return Replies.fail("日志已审核，不能修改");
                }
                JsonObject plan = row.has("plan") ? row.getAsJsonObject("plan") : new JsonObject();
                for (String field : new String[]{"title", "workplan", "worksummary"}) {
                    plan.addProperty(field, p.getOrDefault(field, ""));
                }
                plan.add("collist", collist(m, p.get("collist")));
                if (!plan.has("createdt")) {
                    plan.addProperty("createdt", now());
                }
                row.add("plan", plan);
                return Replies.done("成功");
            }
        });
        server.register("dailytask/addWrWorkRecordDetail", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = "2".equals(p.get("itype")) ? areaRow(m, p, true) : storeRow(m, p, p.get("uname"), true);
                if (locked(row)) {
                    return Replies.fail("日志已审核，不能修改");
                }
                if (row.has("summary")) {
                    return Replies.fail("已添加工作总结，不能再添加工作记录");
                }
                JsonObject detail = detail(m, p, new JsonObject());
                detail.addProperty("rdid", Integer.parseInt(m.newId("")));
                detail.addProperty("createdt", now());
                row.getAsJsonArray("details").add(detail);
                return Replies.done("成功");
            }
        });
        server.register("dailytask/setWrWorkRecordDetail", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                for (String table : new String[]{"workrecords", "arearecords"}) {
                    for (JsonElement row : m.table(table)) {
                        for (JsonElement d : row.getAsJsonObject().getAsJsonArray("details")) {
                            if (Model.str(d.getAsJsonObject(), "rdid").equals(p.get("rdid"))) {
                                if (locked(row.getAsJsonObject())) {
                                    return Replies.fail("日志已审核，不能修改");
                                }
                                detail(m, p, d.getAsJsonObject());
                                return Replies.done("成功");
                            }
                        }
                    }
                }
                return Replies.fail("工作记录不存在");
            }
        });
        server.register("dailytask/addWrWorkSummaryInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = storeRow(m, p, p.get("uname"), true);
                if (locked(row)) {
                    return Replies.fail("日志已审核，不能修改");
                }
                JsonObject summary = detail(m, p, new JsonObject());
                JsonObject old = row.getAsJsonObject("summary");
                summary.addProperty("rdid", old != null ? old.get("rdid").getAsInt() : Integer.parseInt(m.newId("")));
                summary.addProperty("createdt", now());
                row.add("summary", summary);
                return Replies.done("成功");
            }
        });
        server.register("dailytask/setWrWorkRecordInfoPunishmentVideo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = m.find("workrecords", "rid", p.get("rid"));
                if (row == null) {
                    return Replies.fail("工作日志不存在");
                }
                if (p.getOrDefault("videourl", "").isEmpty()) {
                    return Replies.fail("请上传惩罚视频");
                }
                row.addProperty("punishmentvideo", p.get("videourl"));
                row.addProperty("punishmentvideothumb", p.getOrDefault("videothumb", ""));
                row.addProperty("punishmentvideodesc", p.getOrDefault("videodesc", ""));
                row.addProperty("punishmentvideoduration", p.getOrDefault("videoduration", ""));
                return Replies.done("成功");
            }
        });
        server.register("dailytask/getWrWorkRecordInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = storeRow(m, p, p.get("targetuname"), false);
                if (row == null) {
                    return Replies.empty("暂无数据");
                }
                JsonObject data = copy(row, "isaudit", "rejectdesc", "punishmentvideo", "punishmentvideothumb", "punishmentvideodesc");
                JsonArray workplan = new JsonArray();
                if (row.has("plan")) {
                    JsonObject plan = copy(row.getAsJsonObject("plan"), "createdt", "sdesc");
                    plan.addProperty("rid", Model.str(row, "rid"));
                    workplan.add(plan);
                }
                JsonArray worksummary = new JsonArray();
                if (row.has("summary")) {
                    JsonObject summary = copy(row.getAsJsonObject("summary"), "sdesc");
                    summary.addProperty("rid", Model.str(row, "rid"));
                    worksummary.add(summary);
                }
                data.add("workplan", workplan);
                data.add("worksummary", worksummary);
                data.add("workrecord", recordList(row));
                return Replies.ok("成功", data);
            }
        });
        server.register("dailytask/getWrWorkRecordInfoDetail", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = m.find("workrecords", "rid", p.get("rid"));
                if (row == null) {
                    return Replies.empty("暂无数据");
                }
                JsonObject data = copy(row, "rid", "fcode", "dcode", "scode", "uname", "rdate", "punishmentid", "rejectdesc",
                        "punishmentvideo", "punishmentvideothumb", "punishmentvideodesc");
                JsonObject store = m.find("stores", "scode", Model.str(row, "scode"));
                data.addProperty("sname", store == null ? "" : Model.str(store, "sname"));
                JsonObject punishment = m.find("punishments", "pid", Model.str(row, "punishmentid"));
                data.addProperty("ptitle", punishment == null ? "" : Model.str(punishment, "title"));
                data.addProperty("pimgurl", punishment == null ? "" : Model.str(punishment, "imgurl"));
                JsonArray planlist = new JsonArray();
                if (row.has("plan")) {
                    JsonObject plan = row.getAsJsonObject("plan").deepCopy();
                    plan.addProperty("rid", Model.str(row, "rid"));
                    planlist.add(plan);
                }
                JsonArray summarylist = new JsonArray();
                if (row.has("summary")) {
                    summarylist.add(row.getAsJsonObject("summary").deepCopy());
                }
                data.add("planlist", planlist);
                data.add("summarylist", summarylist);
                data.add("detaillist", row.getAsJsonArray("details").deepCopy());
                return Replies.ok("成功", data);
            }
        });
        server.register("dailytask/getAreaRecordInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = areaRow(m, p, false);
                if (row == null) {
                    return Replies.empty("暂无数据");
                }
                JsonObject data = copy(row, "isaudit", "rejectdesc");
                JsonArray planlist = new JsonArray();
                if (row.has("plan")) {
                    JsonObject plan = copy(row.getAsJsonObject("plan"), "title", "workplan", "worksummary", "createdt");
                    plan.addProperty("rid", Model.str(row, "rid"));
                    planlist.add(plan);
                }
                data.add("planlist", planlist);
                data.add("detaillist", recordList(row));
                return Replies.ok("成功", data);
            }
        });
        server.register("dailytask/getAreaRecordInfoDetail", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = m.find("arearecords", "rid", p.get("rid"));
                if (row == null) {
                    return Replies.empty("暂无数据");
                }
                JsonObject data = copy(row, "fcode", "rdate", "uname", "rejectdesc");
                data.addProperty("itype", "2");
                JsonArray planlist = new JsonArray();
                if (row.has("plan")) {
                    planlist.add(copy(row.getAsJsonObject("plan"), "title", "workplan", "worksummary", "collist"));
                }
                data.add("planlist", planlist);
                data.add("detaillist", row.getAsJsonArray("details").deepCopy());
                return Replies.ok("成功", data);
            }
        });
        server.register("dailytask/mainpage", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject row = "2".equals(p.get("itype")) ? areaRow(m, p, false) : storeRow(m, p, p.get("targetuname"), false);
                if (row == null || !row.has("plan")) {
                    return Replies.empty("暂无数据");
                }
                JsonObject plan = row.getAsJsonObject("plan");
                JsonObject data = copy(plan, "sdesc");
                data.addProperty("rid", Model.str(row, "rid"));
                data.addProperty("workPlan", Model.str(plan, "workplan"));
                data.add("collist", plan.getAsJsonArray("collist").deepCopy());
                data.addProperty("hassummary", row.has("summary") ? "1" : "0");
                return Replies.ok("成功", data);
            }
        });
        server.register("dailytask/listMyStore", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject user = m.find("users", "uname", p.get("uname"));
                JsonArray rows = new JsonArray();
                if (user == null || !user.has("areas")) {
                    return Replies.list(rows);
                }
                for (JsonElement acode : user.getAsJsonArray("areas")) {
                    for (JsonElement s : m.filter("stores", "acode", acode.getAsString())) {
                        JsonObject row = copy(s.getAsJsonObject(), "scode", "sname", "fcode", "dcode");
                        JsonArray userlist = new JsonArray();
                        for (JsonElement u : m.filter("users", "scode", Model.str(row, "scode"))) {
                            userlist.add(ContactEndpoints.userRow(m, u.getAsJsonObject()));
                        }
                        row.add("userlist", userlist);
                        rows.add(row);
                    }
                }
                return Replies.list(rows);
            }
        });
        server.register("dailytask/getHelp", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return Replies.list(m.table("workhelp").deepCopy());
            }
        });
    }

    /** The field list of a funcode with the factory's punishment items. */
    private static JsonObject fieldInfo(Model m, String fcode, String funcode) {
        JsonArray columnlist = new JsonArray();
        for (JsonElement f : m.filter("workfields", "funcode", funcode)) {
            if (Model.str(f.getAsJsonObject(), "fcode").equals(fcode)) {
                columnlist.add(fieldRow(f.getAsJsonObject()));
            }
        }
        JsonArray punishment = new JsonArray();
        for (JsonElement pu : m.filter("punishments", "fcode", fcode)) {
            punishment.add(copy(pu.getAsJsonObject(), "pid", "title", "imgurl"));
        }
        JsonObject info = new JsonObject();
        info.add("columnlist", columnlist);
        info.add("punishment", punishment);
        return info;
    }

    private static JsonObject fieldRow(JsonObject f) {
        JsonObject row = copy(f, "colcode", "colname", "colunit", "colhint", "rtype", "ismulti", "collength");
        row.addProperty("colvalue", "");
        return row;
    }

    private static JsonObject field(Model m, String colcode) {
        JsonObject f = m.find("workfields", "colcode", colcode);
        return f == null ? null : fieldRow(f);
    }

    /** Posted [{colcode,colvalue}] completed with each field's name, unit and rtype. */
    private static JsonArray collist(Model m, String json) {
        JsonArray rows = new JsonArray();
        for (JsonElement posted : parseArray(json)) {
            JsonObject field = field(m, Model.str(posted.getAsJsonObject(), "colcode"));
            if (field != null) {
                field.addProperty("colvalue", Model.str(posted.getAsJsonObject(), "colvalue"));
                rows.add(field);
            }
        }
        return rows;
    }

    /** A summary field: numbers add up over the day's records, other values keep the latest. */
    private static String summaryValue(JsonObject row, JsonObject field) {
        if (row == null) {
            return "";
        }
        boolean number = "2".equals(Model.str(field, "rtype")) || "3".equals(Model.str(field, "rtype"));
        double sum = 0;
        String last = "";
        for (JsonElement d : row.getAsJsonArray("details")) {
            for (JsonElement c : d.getAsJsonObject().getAsJsonArray("collist")) {
                if (Model.str(c.getAsJsonObject(), "colcode").equals(Model.str(field, "colcode"))) {
                    String value = Model.str(c.getAsJsonObject(), "colvalue");
                    if (!value.isEmpty()) {
                        last = value;
                        if (number) {
                            try {
                                sum += Double.parseDouble(value);
                            } catch (NumberFormatException e) {
                                // not a number: left out of the sum
                            }
                        }
                    }
                }
            }
        }
        if (!number) {
            return last;
        }
        return sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
    }

    /** Writes a record's or summary's posted fields into it. */
    private static JsonObject detail(Model m, Map<String, String> p, JsonObject d) {
        d.addProperty("sdesc", p.getOrDefault("sdesc", ""));
        d.addProperty("isshare", "1".equals(p.get("isshare")) ? 1 : 0);
        d.add("collist", collist(m, p.get("collist")));
        d.add("imglist", parseArray(p.get("imglist")));
        for (String field : new String[]{"videourl", "videothumb", "videoduration"}) {
            d.addProperty(field, p.getOrDefault(field, ""));
        }
        return d;
    }

    private static JsonArray recordList(JsonObject row) {
        JsonArray list = new JsonArray();
        for (JsonElement d : row.getAsJsonArray("details")) {
            JsonObject item = copy(d.getAsJsonObject(), "rdid", "createdt", "sdesc");
            item.addProperty("rid", Model.str(row, "rid"));
            list.add(item);
        }
        return list;
    }

    /** The store or personal day log of (scode, rdate, isstorelog[, uname]); created when asked. */
    private static JsonObject storeRow(Model m, Map<String, String> p, String uname, boolean create) {
        String isstorelog = "1".equals(p.get("isstorelog")) ? "1" : "0";
        for (JsonElement e : m.table("workrecords")) {
            JsonObject row = e.getAsJsonObject();
            if (Model.str(row, "scode").equals(p.getOrDefault("scode", "")) && Model.str(row, "rdate").equals(p.get("rdate"))
                    && Model.str(row, "isstorelog").equals(isstorelog)
                    && ("1".equals(isstorelog) || Model.str(row, "uname").equals(uname))) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject row = newRow(m, p, uname);
        row.addProperty("dcode", p.getOrDefault("dcode", ""));
        row.addProperty("scode", p.getOrDefault("scode", ""));
        row.addProperty("isstorelog", isstorelog);
        row.addProperty("punishmentid", "-1");
        for (String field : new String[]{"punishmentvideo", "punishmentvideothumb", "punishmentvideodesc", "punishmentvideoduration"}) {
            row.addProperty(field, "");
        }
        m.table("workrecords").add(row);
        return row;
    }

    /** The area manager's day log of (uname, rdate); created when asked. */
    private static JsonObject areaRow(Model m, Map<String, String> p, boolean create) {
        String uname = p.containsKey("targetuname") ? p.get("targetuname") : p.get("uname");
        for (JsonElement e : m.table("arearecords")) {
            JsonObject row = e.getAsJsonObject();
            if (Model.str(row, "uname").equals(uname) && Model.str(row, "rdate").equals(p.get("rdate"))) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject row = newRow(m, p, uname);
        m.table("arearecords").add(row);
        return row;
    }

    private static JsonObject newRow(Model m, Map<String, String> p, String uname) {
        JsonObject row = new JsonObject();
        row.addProperty("rid", m.newId("R"));
        row.addProperty("fcode", p.getOrDefault("fcode", ""));
        row.addProperty("uname", uname);
        row.addProperty("rdate", p.get("rdate"));
        row.addProperty("isaudit", "0");
        row.addProperty("rejectdesc", "");
        row.add("auditscore", new JsonArray());
        row.add("details", new JsonArray());
        return row;
    }

    /** Audited and not rejected: the day can no longer be changed. */
    private static boolean locked(JsonObject row) {
        return "1".equals(Model.str(row, "isaudit")) && Model.str(row, "rejectdesc").isEmpty();
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field).deepCopy());
            }
        }
        return to;
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement parsed = JsonParser.parseString(json == null || json.isEmpty() ? "[]" : json);
            return parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
