package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in. report/*: the activities ("stages") of a factory, who entered them
 * ("stageapplies": a store by scode, or a guide by uname), their scores by rule ("stagerules",
 * "stagescores"; a total is the sum of its rows), and stores' sales summed from "sales" over an
 * activity's dates or a month.
 */
public class ReportEndpoints {

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("report/listStageInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : m.filter("stages", "fcode", p.get("fcode"))) {
                    if (SalesEndpoints.matches(e.getAsJsonObject(), "itype", p.get("itype"))) {
                        rows.add(e);
                    }
                }
                return Replies.list(rows);
            }
        });
        server.register("report/listMyStageInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                boolean store = "1".equals(p.get("itype"));
                String field = store ? "scode" : "uname";
                String value = p.getOrDefault(field, "");
                JsonArray rows = new JsonArray();
                for (JsonElement e : m.table("stageapplies")) {
                    if (!value.isEmpty() && value.equals(Model.str(e.getAsJsonObject(), field))) {
                        rows.add(m.find("stages", "sid", Model.str(e.getAsJsonObject(), "sid")));
                    }
                }
                return Replies.list(rows);
            }
        });
        server.register("report/listApplyStoreInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return entrants(m, p.get("sid"), "scode");
            }
        });
        server.register("report/listApplyAreaInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return entrants(m, p.get("sid"), "uname");
            }
        });
        server.register("report/getApplyStoreInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return details(m, p.get("sid"), "scode", p.get("scode"));
            }
        });
        server.register("report/getApplyAreaInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                return details(m, p.get("sid"), "uname", p.get("targetuname"));
            }
        });
        server.register("report/listApplynotStoreInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject stage = m.find("stages", "sid", p.get("sid"));
                if (stage == null) {
                    return Replies.fail("活动不存在");
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : m.filter("stores", "fcode", p.get("fcode"))) {
                    JsonObject store = e.getAsJsonObject();
                    if (applied(m, p.get("sid"), "scode", Model.str(store, "scode")) == null) {
                        rows.add(storeRow(m, store, Model.str(stage, "starttime"), Model.str(stage, "endtime")));
                    }
                }
                return Replies.list(SalesEndpoints.array(SalesEndpoints.byMoney(rows)));
            }
        });
        server.register("report/listStoreInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String month = p.getOrDefault("month", "");
                if (!month.matches("\\d{4}-\\d{2}")) {
                    return Replies.fail("月份格式错误");
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : m.filter("stores", "fcode", p.get("fcode"))) {
                    rows.add(storeRow(m, e.getAsJsonObject(), month, month));
                }
                return Replies.list(SalesEndpoints.array(SalesEndpoints.byMoney(rows)));
            }
        });
    }

    /** A store with its manager's name and its sales between the dates, as "totalmoney". */
    private static JsonObject storeRow(Model m, JsonObject store, String start, String end) {
        JsonObject row = new JsonObject();
        row.addProperty("scode", Model.str(store, "scode"));
        row.addProperty("sname", Model.str(store, "sname"));
        JsonObject manager = manager(m, Model.str(store, "scode"));
        row.addProperty("uname", manager == null ? "" : Model.str(manager, "uname"));
        row.addProperty("urealname", manager == null ? "" : Model.str(manager, "urealname"));
        row.addProperty("money", SalesEndpoints.text(SalesEndpoints.storeTotal(m, Model.str(store, "scode"), start, end)));
        row.addProperty("totalmoney", Model.str(row, "money"));
        return row;
    }

    /** The store's manager (position 2), else its owner (position 1). */
    private static JsonObject manager(Model m, String scode) {
        JsonObject owner = null;
        for (JsonElement e : m.filter("users", "scode", scode)) {
            String position = Model.str(e.getAsJsonObject(), "position");
            if ("2".equals(position)) {
                return e.getAsJsonObject();
            }
            if ("1".equals(position)) {
                owner = e.getAsJsonObject();
            }
        }
        return owner;
    }

    private static JsonObject applied(Model m, String sid, String field, String value) {
        for (JsonElement e : m.filter("stageapplies", "sid", sid)) {
            if (value != null && value.equals(Model.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static BigDecimal totalScore(Model m, String sid, String field, String value) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : m.filter("stagescores", "sid", sid)) {
            if (value.equals(Model.str(e.getAsJsonObject(), field))) {
                total = total.add(SalesEndpoints.money(Model.str(e.getAsJsonObject(), "pscore")));
            }
        }
        return total;
    }

    /** An entrant's name fields: a store with its manager, or a guide. */
    private static JsonObject entrant(Model m, String field, String value) {
        JsonObject row = new JsonObject();
        row.addProperty(field, value);
        if ("scode".equals(field)) {
            JsonObject store = m.find("stores", "scode", value);
            JsonObject manager = manager(m, value);
            row.addProperty("sname", store == null ? "" : Model.str(store, "sname"));
            row.addProperty("urealname", manager == null ? "" : Model.str(manager, "urealname"));
        } else {
            JsonObject user = m.find("users", "uname", value);
            row.addProperty("urealname", user == null ? "" : Model.str(user, "urealname"));
        }
        return row;
    }

    /** The entrants of an activity (stores or guides), by total score. */
    private static JsonObject entrants(Model m, String sid, String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : m.filter("stageapplies", "sid", sid)) {
            String value = Model.str(e.getAsJsonObject(), field);
            if (!value.isEmpty()) {
                JsonObject row = entrant(m, field, value);
                row.addProperty("money", SalesEndpoints.text(totalScore(m, sid, field, value)));
                row.addProperty("totalscore", Model.str(row, "money"));
                rows.add(row);
            }
        }
        return Replies.list(SalesEndpoints.array(SalesEndpoints.byMoney(rows)));
    }

    /** One entrant's total and its score rows grouped under the activity's rules. */
    private static JsonObject details(Model m, String sid, String field, String value) {
        if (value == null || applied(m, sid, field, value) == null) {
            return Replies.empty("未参加该活动");
        }
        JsonObject row = entrant(m, field, value);
        row.addProperty("totalscore", SalesEndpoints.text(totalScore(m, sid, field, value)));
        JsonArray rules = new JsonArray();
        for (JsonElement r : m.filter("stagerules", "sid", sid)) {
            JsonObject rule = r.getAsJsonObject().deepCopy();
            JsonArray scores = new JsonArray();
            for (JsonElement e : m.filter("stagescores", "sid", sid)) {
                JsonObject score = e.getAsJsonObject();
                if (value.equals(Model.str(score, field)) && Model.str(score, "rcode").equals(Model.str(rule, "rcode"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ptitle", Model.str(score, "ptitle"));
                    item.addProperty("pscore", Model.str(score, "pscore"));
                    scores.add(item);
                }
            }
            rule.add("scorelist", scores);
            rules.add(rule);
        }
        row.add("gamerulelist", rules);
        return Replies.ok("成功", row);
    }
}
