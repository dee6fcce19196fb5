package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * message/*: the backend's group endpoints; here the member's nickname in a group.
 */
public class MessageEndpoints {

    public static void register(final StandInServer server) {
        final Model m = server.model();
        server.register("message/getNickname", new StandInServer.Endpoint() {
            @Override
            public JsonObject handle(Map<String, String> p) {
                JsonObject group = m.find("groups", "gid", p.get("gid"));
                if (group == null) {
                    return Replies.fail("群组不存在");
                }
                String uname = p.getOrDefault("targetuname", "");
                for (JsonElement member : group.getAsJsonArray("members")) {
                    if (uname.equals(Model.str(member.getAsJsonObject(), "uname"))) {
                        JsonObject user = m.find("users", "uname", uname);
                        JsonObject row = new JsonObject();
                        row.addProperty("uname", uname);
                        row.addProperty("uimgurl", user == null ? "" : Model.str(user, "uimgurl"));
                        row.addProperty("nickname", Model.str(member.getAsJsonObject(), "nickname"));
                        return Replies.ok("成功", row);
                    }
                }
                return Replies.fail("该用户不在群组中");
            }
        });
    }
}
