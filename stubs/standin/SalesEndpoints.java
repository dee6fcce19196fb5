package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the backend stand-in. saleorder/*: store and staff sales rankings and a person's sales
 * history, summed from the stored "sales" rows (uname, scode, rdate yyyy-MM-dd, money) between the
 * asked dates, both ends included.
 */
public class SalesEndpoints {

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("saleorder/mainpage", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String day = p.getOrDefault("rdate", "");
                List<JsonObject> stores = storeRank(m, p.get("fcode"), p.get("dcode"), day, day);
                List<JsonObject> staff = staffRank(m, p.get("fcode"), p.get("dcode"), "", day, day);
                JsonObject row = new JsonObject();
                boolean storeSold = !stores.isEmpty() && money(Model.str(stores.get(0), "money")).signum() > 0;
                boolean staffSold = !staff.isEmpty() && money(Model.str(staff.get(0), "money")).signum() > 0;
                row.addProperty("storestar", storeSold ? Model.str(stores.get(0), "sname") : "");
                row.addProperty("userstar", staffSold ? Model.str(staff.get(0), "urealname") : "");
                row.addProperty("uimgurl", staffSold ? Model.str(staff.get(0), "uimgurl") : "");
                row.add("storelist", array(stores));
                row.add("userlist", array(staff));
                return Replies.ok("成功", row);
            }
        });
        server.register("saleorder/storeorder", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject bad = checkRange(p);
                if (bad != null) {
                    return bad;
                }
                return Replies.list(array(storeRank(m, p.get("fcode"), p.get("dcode"), p.get("startdate"), p.get("enddate"))));
            }
        });
        server.register("saleorder/userorder", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject bad = checkRange(p);
                if (bad != null) {
                    return bad;
                }
                List<JsonObject> staff = staffRank(m, p.get("fcode"), p.get("dcode"), p.getOrDefault("scode", ""),
                        p.get("startdate"), p.get("enddate"));
                JsonObject row = new JsonObject();
                row.addProperty("userstar", staff.isEmpty() ? "" : Model.str(staff.get(0), "urealname"));
                row.add("userlist", array(staff));
                return Replies.ok("成功", row);
            }
        });
        server.register("saleorder/getUserSale", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject bad = checkRange(p);
                if (bad != null) {
                    return bad;
                }
                if (m.find("users", "uname", p.get("targetuname")) == null) {
                    return Replies.fail("用户不存在");
                }
                Map<String, BigDecimal> days = new TreeMap<>();
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement e : m.filter("sales", "uname", p.get("targetuname"))) {
                    JsonObject sale = e.getAsJsonObject();
                    JsonObject store = m.find("stores", "scode", Model.str(sale, "scode"));
                    String day = Model.str(sale, "rdate");
                    if (store != null && matches(store, "fcode", p.get("fcode"))
                            && inRange(day, p.get("startdate"), p.get("enddate"))) {
                        BigDecimal money = money(Model.str(sale, "money"));
                        days.put(day, days.getOrDefault(day, BigDecimal.ZERO).add(money));
                        total = total.add(money);
                    }
                }
                JsonArray daylist = new JsonArray();
                for (Map.Entry<String, BigDecimal> day : days.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("rdate", day.getKey());
                    item.addProperty("money", text(day.getValue()));
                    daylist.add(item);
                }
                JsonObject row = new JsonObject();
                row.addProperty("totalmoney", text(total));
                row.add("daylist", daylist);
                return Replies.ok("成功", row);
            }
        });
    }

    private static JsonObject checkRange(Map<String, String> p) {
        String start = p.getOrDefault("startdate", "");
        String end = p.getOrDefault("enddate", "");
        if (start.isEmpty() || end.isEmpty()) {
            return Replies.fail("请选择日期");
        }
        return start.compareTo(end) > 0 ? Replies.fail("开始时间不能晚于结束时间") : null;
    }

    /** The stores of the factory (and the dealer, when one is given), by sales between the dates. */
    static List<JsonObject> storeRank(Model m, String fcode, String dcode, String start, String end) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : m.table("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (matches(store, "fcode", fcode) && matches(store, "dcode", dcode)) {
                JsonObject row = new JsonObject();
                row.addProperty("scode", Model.str(store, "scode"));
                row.addProperty("sname", Model.str(store, "sname"));
                row.addProperty("money", text(storeTotal(m, Model.str(store, "scode"), start, end)));
                rows.add(row);
            }
        }
        return byMoney(rows);
    }

    /** The store staff (itype 1) of those stores, or of one store, by their own sales between the dates. */
    static List<JsonObject> staffRank(Model m, String fcode, String dcode, String scode, String start, String end) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : m.filter("users", "itype", "1")) {
            JsonObject user = e.getAsJsonObject();
            JsonObject store = m.find("stores", "scode", Model.str(user, "scode"));
            if (store == null || !matches(store, "fcode", fcode) || !matches(store, "dcode", dcode)
                    || !matches(store, "scode", scode)) {
                continue;
            }
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement s : m.filter("sales", "uname", Model.str(user, "uname"))) {
                if (inRange(Model.str(s.getAsJsonObject(), "rdate"), start, end)) {
                    total = total.add(money(Model.str(s.getAsJsonObject(), "money")));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("uname", Model.str(user, "uname"));
            row.addProperty("urealname", Model.str(user, "urealname"));
            row.addProperty("uimgurl", Model.str(user, "uimgurl"));
            row.addProperty("scode", Model.str(store, "scode"));
            row.addProperty("sname", Model.str(store, "sname"));
            row.addProperty("money", text(total));
            rows.add(row);
        }
        return byMoney(rows);
    }

    /** A store's sales between the dates (yyyy-MM-dd; a yyyy-MM prefix pair bounds whole months). */
    static BigDecimal storeTotal(Model m, String scode, String start, String end) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : m.filter("sales", "scode", scode)) {
            if (inRange(Model.str(e.getAsJsonObject(), "rdate"), start, end)) {
                total = total.add(money(Model.str(e.getAsJsonObject(), "money")));
            }
        }
        return total;
    }

    static boolean inRange(String day, String start, String end) {
        return start != null && end != null && day.compareTo(start) >= 0
                && day.substring(0, Math.min(day.length(), end.length())).compareTo(end) <= 0;
    }

    /** An empty or absent filter value matches every row. */
    static boolean matches(JsonObject row, String field, String value) {
        return value == null || value.isEmpty() || value.equals(Model.str(row, field));
    }

    static List<JsonObject> byMoney(List<JsonObject> rows) {
        rows.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return money(Model.str(b, "money")).compareTo(money(Model.str(a, "money")));
            }
        });
        return rows;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    static BigDecimal money(String text) {
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    static String text(BigDecimal money) {
        return money.signum() == 0 ? "0" : money.stripTrailingZeros().toPlainString();
    }
}
