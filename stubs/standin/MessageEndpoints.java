package standin;

import com.dradavia.yj.Util.PublicUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.Map;

/**
 * message/*: part of the backend stand-in: system messages and groups (create, info, members,
 * nicknames, settings, dissolve). A group created here is registered with the chat stand-in, its
 * creator as owner; the seed groups are registered at start.
 */
public class MessageEndpoints {

    public static void register(final StandInServer server) {
        final Model m = server.model();
        for (JsonElement group : m.table("groups")) {
            registerChatGroup(group.getAsJsonObject());
        }
        server.register("message/getNickname", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                String uname = p.getOrDefault("targetuname", "");
                for (JsonElement member : group.getAsJsonArray("members")) {
                    if (uname.equals(Model.str(member.getAsJsonObject(), "uname"))) {
                        JsonObject user = m.find("users", "uname", uname);
                        JsonObject row = new JsonObject();
                        row.addProperty("uname", uname);
                        row.addProperty("uimgurl", user == null ? "" : Model.str(user, "uimgurl"));
                        row.addProperty("nickname", nickname(m, member.getAsJsonObject()));
                        return Replies.ok("成功", row);
                    }
                }
                return Replies.fail("该用户不在群组中");
            }
        });
        server.register("message/listSystemMessage", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement msg : m.filter("systemmessages", "fcode", p.getOrDefault("fcode", ""))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("rid", Model.str(msg.getAsJsonObject(), "rid"));
                    row.addProperty("title", Model.str(msg.getAsJsonObject(), "title"));
                    rows.add(row);
                }
                return Replies.list(rows);
            }
        });
        server.register("message/getSystemMessage", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject msg = m.find("systemmessages", "rid", p.get("rid"));
                return msg == null ? Replies.fail("消息不存在") : Replies.ok("成功", msg.deepCopy());
            }
        });
        server.register("message/addGroupInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                String uname = p.getOrDefault("uname", "");
                if (m.find("users", "uname", uname) == null) {
                    return Replies.fail("用户不存在");
                }
                if (p.getOrDefault("gname", "").trim().isEmpty()) {
                    return Replies.fail("群名称不能为空");
                }
                JsonObject group = new JsonObject();
                group.addProperty("gid", m.newId("G"));
                group.addProperty("gname", p.get("gname"));
                group.addProperty("gdesc", p.getOrDefault("gdesc", ""));
                group.addProperty("uname", uname);
                group.addProperty("gset", "2".equals(p.get("gset")) ? "2" : "1");
                group.add("members", new JsonArray());
                addMember(group, uname);
                m.table("groups").add(group);
                registerChatGroup(group);
                JsonObject row = new JsonObject();
                row.addProperty("gid", Model.str(group, "gid"));
                return Replies.ok("创建成功", row);
            }
        });
        server.register("message/getGroupInfo", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"gid", "gname", "gdesc", "uname", "gset"}) {
                    row.addProperty(field, Model.str(group, field));
                }
                JsonArray userlist = new JsonArray();
                for (JsonElement member : group.getAsJsonArray("members")) {
                    userlist.add(memberRow(m, member.getAsJsonObject()));
                }
                JsonObject me = member(group, p.get("uname"));
                row.addProperty("membercount", String.valueOf(userlist.size()));
                row.addProperty("mynickname", me == null ? "" : nickname(m, me));
                row.add("userlist", userlist);
                return Replies.ok("成功", row);
            }
        });
        server.register("message/listGroupUser", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement member : group.getAsJsonArray("members")) {
                    JsonObject row = memberRow(m, member.getAsJsonObject());
                    if (matches(p.get("keyword"), row, "uname", "urealname", "nickname")) {
                        rows.add(row);
                    }
                }
                return Replies.list(page(rows, p));
            }
        });
        server.register("message/addGroupUserBatch", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                return addMembers(m, group, p, JsonParser.parseString(p.getOrDefault("userlist", "[]")).getAsJsonArray());
            }
        });
        server.register("message/addGroupUser", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                JsonArray one = new JsonArray();
                one.add(p.getOrDefault("targetuname", ""));
                return addMembers(m, group, p, one);
            }
        });
        server.register("message/deleteGroupUserBatch", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                if (!isOwner(group, p)) {
                    return Replies.fail("只有群主可以移除成员");
                }
                for (JsonElement uname : JsonParser.parseString(p.getOrDefault("userlist", "[]")).getAsJsonArray()) {
                    if (!uname.getAsString().equals(Model.str(group, "uname"))) {
                        group.getAsJsonArray("members").remove(member(group, uname.getAsString()));
                    }
                }
                return Replies.done("移除成功");
            }
        });
        server.register("message/deleteGroupUser", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                String target = p.getOrDefault("targetuname", "");
                if (target.equals(Model.str(group, "uname"))) {
                    return Replies.fail("群主不能退出群组，请解散");
                }
                if (!group.getAsJsonArray("members").remove(member(group, target))) {
                    return Replies.fail("该用户不在群组中");
                }
                return Replies.done("已退出群组");
            }
        });
        server.register("message/deleteGroupInfo", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                if (!isOwner(group, p)) {
                    return Replies.fail("只有群主可以解散群组");
                }
                m.table("groups").remove(group);
                EMClient.getInstance().groupManager().removeGroup(Model.str(group, "gid"));
                return Replies.done("群组已解散");
            }
        });
        server.register("message/setNickname", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject group = m.find("groups", "gid", p.get("gid"));
                JsonObject member = group == null ? null : member(group, p.get("targetuname"));
                if (member == null) {
                    return Replies.fail("该用户不在群组中");
                }
                member.addProperty("nickname", p.getOrDefault("nickname", ""));
                return Replies.done("修改成功");
            }
        });
        server.register("message/setGroupInfo", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                if (!isOwner(group, p)) {
                    return Replies.fail("只有群主可以修改群资料");
                }
                if (p.getOrDefault("gname", "").trim().isEmpty()) {
                    return Replies.fail("群名称不能为空");
                }
                group.addProperty("gname", p.get("gname"));
                group.addProperty("gdesc", p.getOrDefault("gdesc", ""));
                group.addProperty("gset", "2".equals(p.get("gset")) ? "2" : "1");
                EMGroup chatGroup = EMClient.getInstance().groupManager().getGroup(Model.str(group, "gid"));
                if (chatGroup != null) {
                    chatGroup.setGroupName(p.get("gname"));
                }
                return Replies.done("修改成功");
            }
        });
        server.register("message/listMyGroupInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement g : m.table("groups")) {
                    JsonObject me = member(g.getAsJsonObject(), p.get("uname"));
                    if (me != null) {
                        JsonObject row = groupRow(g.getAsJsonObject());
                        row.addProperty("nickname", nickname(m, me));
                        rows.add(row);
                    }
                }
                return Replies.list(page(rows, p));
            }
        });
        server.register("message/listGroupInfo", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement g : m.table("groups")) {
                    rows.add(groupRow(g.getAsJsonObject()));
                }
                return Replies.list(page(rows, p));
            }
        });
        server.register("message/listUserInfo", new GroupEndpoint(m) {
            @Override
            JsonObject handle(JsonObject group, Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement u : m.table("users")) {
                    JsonObject user = u.getAsJsonObject();
                    if (ContactEndpoints.factories(m, user).contains(p.get("fcode"))
                            && Model.str(user, "itype").equals(p.get("qtype"))) {
                        JsonObject row = ContactEndpoints.userRow(m, user);
                        if (matches(p.get("keyword"), row, "uname", "urealname")) {
                            row.addProperty("isingroup", member(group, Model.str(user, "uname")) == null ? "0" : "1");
                            rows.add(row);
                        }
                    }
                }
                return Replies.list(page(rows, p));
            }
        });
    }

    /** An endpoint on the group named by "gid"; an unknown group fails. */
    abstract static class GroupEndpoint implements StandInServer.Endpoint {

        private final Model m;

        GroupEndpoint(Model m) {
            this.m = m;
        }

        @Override
        public JsonObject handle(Map<String, String> p) {
            JsonObject group = m.find("groups", "gid", p.get("gid"));
            return group == null ? Replies.fail("群组不存在") : handle(group, p);
        }

        abstract JsonObject handle(JsonObject group, Map<String, String> p);
    }

    /** Whether the caller (the request's uname) owns the group. */
    private static boolean isOwner(JsonObject group, Map<String, String> p) {
        return Model.str(group, "uname").equals(p.get("uname"));
    }

    private static void registerChatGroup(JsonObject group) {
        EMClient.getInstance().groupManager().addGroup(Model.str(group, "gid"), Model.str(group, "gname"),
                Model.str(group, "uname") + PublicUtil.CHAT_ID_SUFFIX);
    }

    private static JsonObject addMembers(Model m, JsonObject group, Map<String, String> p, JsonArray unames) {
        if ("1".equals(Model.str(group, "gset")) && !isOwner(group, p)) {
            return Replies.fail("只有群主可以邀请成员");
        }
        for (JsonElement uname : unames) {
            if (m.find("users", "uname", uname.getAsString()) == null) {
                return Replies.fail("用户不存在");
            }
        }
        for (JsonElement uname : unames) {
            if (member(group, uname.getAsString()) == null) {
                addMember(group, uname.getAsString());
            }
        }
        return Replies.done("添加成功");
    }

    private static void addMember(JsonObject group, String uname) {
        JsonObject member = new JsonObject();
        member.addProperty("uname", uname);
        member.addProperty("nickname", "");
        group.getAsJsonArray("members").add(member);
    }

    static JsonObject member(JsonObject group, String uname) {
        for (JsonElement member : group.getAsJsonArray("members")) {
            if (Model.str(member.getAsJsonObject(), "uname").equals(uname)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    /** A member's group nickname: the one they set, else their real name. */
    static String nickname(Model m, JsonObject member) {
        JsonObject user = m.find("users", "uname", Model.str(member, "uname"));
        String nickname = Model.str(member, "nickname");
        return nickname.isEmpty() && user != null ? Model.str(user, "urealname") : nickname;
    }

    private static JsonObject memberRow(Model m, JsonObject member) {
        JsonObject user = m.find("users", "uname", Model.str(member, "uname"));
        JsonObject row = user == null ? new JsonObject() : ContactEndpoints.userRow(m, user);
        row.addProperty("uname", Model.str(member, "uname"));
        row.addProperty("nickname", nickname(m, member));
        return row;
    }

    private static JsonObject groupRow(JsonObject group) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"gid", "gname", "gdesc"}) {
            row.addProperty(field, Model.str(group, field));
        }
        return row;
    }

    /** A keyword (empty: any) found in one of the row's fields. */
    static boolean matches(String keyword, JsonObject row, String... fields) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (Model.str(row, field).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Page pageid (from 1) of pagesize rows; pagesize 0 gives all rows. */
    static JsonArray page(JsonArray rows, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pagesize", "0"));
        if (size <= 0) {
            return rows;
        }
        int from = (Math.max(Integer.parseInt(p.getOrDefault("pageid", "1")), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }
}
