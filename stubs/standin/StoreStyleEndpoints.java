package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the backend stand-in. storestyle/*: the store showcase of a factory, its posts
 * ("storestyles", each under a label of "stylelabels"; those with ishome "1" in the carousel),
 * listed by label and keyword a page at a time, and one post's HTML content.
 */
public class StoreStyleEndpoints {

    private static final int FIRST_PAGE_SIZE = 10;

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("storestyle/mainpage", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String fcode = p.getOrDefault("fcode", "");
                JsonArray homelist = new JsonArray();
                for (JsonElement e : m.filter("storestyles", "fcode", fcode)) {
                    if ("1".equals(Model.str(e.getAsJsonObject(), "ishome"))) {
                        JsonObject home = new JsonObject();
                        home.addProperty("rid", Model.str(e.getAsJsonObject(), "rid"));
                        home.addProperty("homeimg", Model.str(e.getAsJsonObject(), "homeimg"));
                        homelist.add(home);
                    }
                }
                JsonArray labellist = new JsonArray();
                for (JsonElement e : m.filter("stylelabels", "fcode", fcode)) {
                    JsonObject label = e.getAsJsonObject().deepCopy();
                    label.add("datalist", posts(m, fcode, Model.str(label, "sid"), "", 1, FIRST_PAGE_SIZE));
                    labellist.add(label);
                }
                JsonObject row = new JsonObject();
                row.add("homelist", homelist);
                row.add("labellist", labellist);
                return Replies.ok("成功", row);
            }
        });
        server.register("storestyle/listStoresStyleInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                int pageid;
                int pagesize;
                try {
                    pageid = Integer.parseInt(p.getOrDefault("pageid", "0"));
                    pagesize = Integer.parseInt(p.getOrDefault("pagesize", "0"));
                } catch (NumberFormatException e) {
                    return Replies.fail("分页参数错误");
                }
                return Replies.list(posts(m, p.getOrDefault("fcode", ""), p.getOrDefault("sid", ""),
                        p.getOrDefault("keyword", ""), pageid, pagesize));
            }
        });
        server.register("storestyle/getStoresStyleInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject post = m.find("storestyles", "rid", p.get("rid"));
                if (post == null) {
                    return Replies.empty("内容不存在");
                }
                JsonObject row = new JsonObject();
                row.addProperty("rid", Model.str(post, "rid"));
                row.addProperty("title", Model.str(post, "title"));
                row.addProperty("content", Model.str(post, "content"));
                return Replies.ok("成功", row);
            }
        });
    }

    /**
     * The factory's posts under the label (all labels when sid is empty) whose title or address holds
     * the keyword; page pageid (from 1) of pagesize rows, or all of them when either is 0.
     */
    private static JsonArray posts(Model m, String fcode, String sid, String keyword, int pageid, int pagesize) {
        JsonArray found = new JsonArray();
        for (JsonElement e : m.filter("storestyles", "fcode", fcode)) {
            JsonObject post = e.getAsJsonObject();
            if (SalesEndpoints.matches(post, "sid", sid) && (Model.str(post, "title").contains(keyword)
                    || Model.str(post, "address").contains(keyword))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"rid", "imgurl", "title", "address"}) {
                    row.addProperty(field, Model.str(post, field));
                }
                found.add(row);
            }
        }
        if (pageid <= 0 || pagesize <= 0) {
            return found;
        }
        JsonArray page = new JsonArray();
        for (int i = (pageid - 1) * pagesize; i < found.size() && i < pageid * pagesize; i++) {
            page.add(found.get(i));
        }
        return page;
    }
}
