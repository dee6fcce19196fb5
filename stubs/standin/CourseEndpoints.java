package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * microclass/*: part of the backend stand-in. Labels, courses and comments are the "labels",
 * "courses" and "comments" tables; a course keeps who liked it ("likes"), bought or applied
 * ("applies"), watched ("watches") and tipped ("bounties"), a comment its likes, tips and
 * "replies". Counts are computed from those lists.
 */
public class CourseEndpoints {

    private static final int FIRST_COMMENTS = 5;

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("microclass/mainpage", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String fcode = p.getOrDefault("fcode", "");
                JsonArray labellist = new JsonArray();
                for (JsonElement label : m.filter("labels", "fcode", fcode)) {
                    labellist.add(Model.copy(label.getAsJsonObject(), "sid", "title", "imgurl"));
                }
                JsonArray homelist = new JsonArray();
                JsonArray classlist = new JsonArray();
                for (JsonElement c : m.filter("courses", "fcode", fcode)) {
                    JsonObject course = c.getAsJsonObject();
                    if ("1".equals(Model.str(course, "ishome"))) {
                        homelist.add(Model.copy(course, "cid", "homeimg"));
                    }
                    if ("1".equals(Model.str(course, "isclass"))) {
                        classlist.add(courseRow(course));
                    }
                }
                if (labellist.size() == 0 && classlist.size() == 0) {
                    return Replies.empty("暂无课程");
                }
                JsonObject row = new JsonObject();
                row.add("labellist", labellist);
                row.add("homelist", homelist);
                row.add("classlist", classlist);
                return Replies.ok("成功", row);
            }
        });
        server.register("microclass/listClassroomInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String sid = p.getOrDefault("sid", "");
                JsonArray rows = new JsonArray();
                for (JsonElement c : m.filter("courses", "fcode", p.getOrDefault("fcode", ""))) {
                    JsonObject course = c.getAsJsonObject();
                    if ((sid.isEmpty() || sid.equals(Model.str(course, "sid")))
                            && MessageEndpoints.matches(p.get("keyword"), course, "title")) {
                        rows.add(courseRow(course));
                    }
                }
                return Replies.list(MessageEndpoints.page(rows, p));
            }
        });
        server.register("microclass/getClassroomInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject course = m.find("courses", "cid", p.get("cid"));
                if (course == null) {
                    return Replies.fail("课程不存在");
                }
                String uname = p.getOrDefault("uname", "");
                JsonObject row = courseRow(course);
                row.addProperty("sdesc", Model.str(course, "sdesc"));
                row.addProperty("price", Model.str(course, "price"));
                row.addProperty("likecount", list(course, "likes").size());
                row.addProperty("canlike", has(list(course, "likes"), uname) ? 0 : 1);
                boolean bought = course.get("itype").getAsInt() == 1 || has(list(course, "applies"), uname);
                row.addProperty("canapply", bought ? 0 : 1);
                row.addProperty("applycount", String.valueOf(list(course, "applies").size()));
                row.add("dirlist", list(course, "dirlist").deepCopy());
                JsonArray comments = comments(m, course);
                row.addProperty("commentcount", String.valueOf(comments.size()));
                JsonArray first = new JsonArray();
                for (int i = 0; i < Math.min(FIRST_COMMENTS, comments.size()); i++) {
                    first.add(commentRow(m, comments.get(i).getAsJsonObject(), uname));
                }
                row.add("commentlist", first);
                return Replies.ok("成功", row);
            }
        });
        server.register("microclass/listCommentInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject course = m.find("courses", "cid", p.get("cid"));
                if (course == null) {
                    return Replies.fail("课程不存在");
                }
                JsonArray rows = new JsonArray();
                for (JsonElement comment : comments(m, course)) {
                    rows.add(commentRow(m, comment.getAsJsonObject(), p.getOrDefault("uname", "")));
                }
                return Replies.list(MessageEndpoints.page(rows, p));
            }
        });
        server.register("microclass/addWatchRecord", new RowAction(m, "courses", "cid") {
            @Override
            JsonObject act(JsonObject course, JsonObject record, Map<String, String> p) {
                record.addProperty("duration", p.getOrDefault("duration", "0"));
                list(course, "watches").add(record);
                return Replies.done("成功");
            }
        });
        server.register("microclass/addClassroomLike", new RowAction(m, "courses", "cid") {
            @Override
            JsonObject act(JsonObject course, JsonObject record, Map<String, String> p) {
                return like(list(course, "likes"), p);
            }
        });
        server.register("microclass/addClassroomApply", new RowAction(m, "courses", "cid") {
            @Override
            JsonObject act(JsonObject course, JsonObject record, Map<String, String> p) {
                if (course.get("itype").getAsInt() == 1) {
                    return Replies.fail("免费课程无需购买");
                }
                if (has(list(course, "applies"), Model.str(record, "uname"))) {
                    return Replies.fail("已购买或已报名");
                }
                if (money(p) < course.get("price").getAsDouble()) {
                    return Replies.fail("支付金额不足");
                }
                record.addProperty("money", p.get("money"));
                list(course, "applies").add(record);
                return Replies.done("成功");
            }
        });
        server.register("microclass/addClassroomBounty", new RowAction(m, "courses", "cid") {
            @Override
            JsonObject act(JsonObject course, JsonObject record, Map<String, String> p) {
                return bounty(list(course, "bounties"), record, p);
            }
        });
        server.register("microclass/addCommentInfo", new RowAction(m, "courses", "cid") {
            @Override
            JsonObject act(JsonObject course, JsonObject record, Map<String, String> p) {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    return Replies.fail("评论内容不能为空");
                }
                record.addProperty("crid", m.newId("CR"));
                record.addProperty("cid", Model.str(course, "cid"));
                record.addProperty("content", content);
                m.table("comments").add(record);
                return Replies.done("评论成功");
            }
        });
        server.register("microclass/addCommentLike", new RowAction(m, "comments", "crid") {
            @Override
            JsonObject act(JsonObject comment, JsonObject record, Map<String, String> p) {
                return like(list(comment, "likes"), p);
            }
        });
        server.register("microclass/addCommentReply", new RowAction(m, "comments", "crid") {
            @Override
            JsonObject act(JsonObject comment, JsonObject record, Map<String, String> p) {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    return Replies.fail("回复内容不能为空");
                }
                record.addProperty("content", content);
                list(comment, "replies").add(record);
                return Replies.done("回复成功");
            }
        });
        server.register("microclass/addCommentBounty", new RowAction(m, "comments", "crid") {
            @Override
            JsonObject act(JsonObject comment, JsonObject record, Map<String, String> p) {
                return bounty(list(comment, "bounties"), record, p);
            }
        });
    }

    /** An action of a known user on a known row (course or comment); record holds uname and createdt. */
    private abstract static class RowAction implements StandInServer.Endpoint {
        final Model m;
        final String table;
        final String key;

        RowAction(Model m, String table, String key) {
            this.m = m;
            this.table = table;
            this.key = key;
        }

        abstract JsonObject act(JsonObject row, JsonObject record, Map<String, String> p);

        @Override
        public JsonObject handle(Map<String, String> p) {
            JsonObject row = m.find(table, key, p.get(key));
            if (row == null) {
                return Replies.fail("courses".equals(table) ? "课程不存在" : "评论不存在");
            }
            JsonObject record = record(m, p);
            return record == null ? Replies.fail("用户不存在") : act(row, record, p);
        }
    }

    private static JsonObject record(Model m, Map<String, String> p) {
        String uname = p.getOrDefault("uname", "");
        if (m.find("users", "uname", uname) == null) {
            return null;
        }
        JsonObject record = new JsonObject();
        record.addProperty("uname", uname);
        record.addProperty("createdt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return record;
    }

    /** islike 1 adds the user's like, 0 takes it back; liking twice or taking back none fails. */
    private static JsonObject like(JsonArray likes, Map<String, String> p) {
        String uname = p.getOrDefault("uname", "");
        boolean like = "1".equals(p.get("islike"));
        if (like == has(likes, uname)) {
            return Replies.fail(like ? "已经赞过了" : "还没有赞过");
        }
        if (like) {
            JsonObject row = new JsonObject();
            row.addProperty("uname", uname);
            likes.add(row);
        } else {
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (uname.equals(Model.str(likes.get(i).getAsJsonObject(), "uname"))) {
                    likes.remove(i);
                }
            }
        }
        return Replies.done("成功");
    }

    private static JsonObject bounty(JsonArray bounties, JsonObject record, Map<String, String> p) {
        if (money(p) <= 0) {
            return Replies.fail("打赏金额无效");
        }
        record.addProperty("money", p.get("money"));
        bounties.add(record);
        return Replies.done("打赏成功");
    }

    private static double money(Map<String, String> p) {
        try {
            return Double.parseDouble(p.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject courseRow(JsonObject course) {
        JsonObject row = Model.copy(course, "cid", "title", "imgurl", "contenttype", "livetime");
        row.addProperty("itype", course.get("itype").getAsInt());
        row.addProperty("price", course.get("price").getAsDouble());
        row.addProperty("dircount", String.valueOf(list(course, "dirlist").size()));
        row.addProperty("watchcount", String.valueOf(list(course, "watches").size()));
        return row;
    }

    /** A course's comments, newest first. */
    private static JsonArray comments(Model m, JsonObject course) {
        JsonArray oldestFirst = m.filter("comments", "cid", Model.str(course, "cid"));
        JsonArray rows = new JsonArray();
        for (int i = oldestFirst.size() - 1; i >= 0; i--) {
            rows.add(oldestFirst.get(i));
        }
        return rows;
    }

    private static JsonObject commentRow(Model m, JsonObject comment, String uname) {
        JsonObject row = Model.copy(comment, "crid", "uname", "content", "createdt");
        addUser(m, row, Model.str(comment, "uname"));
        row.addProperty("likecount", list(comment, "likes").size());
        row.addProperty("canlike", has(list(comment, "likes"), uname) ? 0 : 1);
        row.addProperty("bountycount", list(comment, "bounties").size());
        JsonArray replylist = new JsonArray();
        for (JsonElement reply : list(comment, "replies")) {
            JsonObject r = Model.copy(reply.getAsJsonObject(), "uname", "content");
            addUser(m, r, Model.str(r, "uname"));
            replylist.add(r);
        }
        row.add("replylist", replylist);
        return row;
    }

    private static void addUser(Model m, JsonObject row, String uname) {
        JsonObject user = m.find("users", "uname", uname);
        row.addProperty("urealname", user == null ? uname : Model.str(user, "urealname"));
        row.addProperty("uimgurl", user == null ? "" : Model.str(user, "uimgurl"));
    }


    /** A list field of a row, created empty when absent. */
    private static JsonArray list(JsonObject row, String field) {
        if (!row.has(field)) {
            row.add(field, new JsonArray());
        }
        return row.getAsJsonArray(field);
    }

    private static boolean has(JsonArray rows, String uname) {
        for (JsonElement row : rows) {
            if (uname.equals(Model.str(row.getAsJsonObject(), "uname"))) {
                return true;
            }
        }
        return false;
    }
}
