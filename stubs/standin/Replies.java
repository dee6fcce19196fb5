package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (stubs/standin): the reply envelope, result 1 with data (always a
 * list), 99 for no data, 0 for a failure whose msg the app shows.
 */
public class Replies {

    public static JsonObject ok(String msg, JsonArray data) {
        JsonObject reply = envelope(1, msg);
        reply.add("data", data);
        return reply;
    }

    public static JsonObject ok(String msg, JsonElement one) {
        JsonArray data = new JsonArray();
        data.add(one);
        return ok(msg, data);
    }

    /** result 1 without data, for actions. */
    public static JsonObject done(String msg) {
        return ok(msg, new JsonArray());
    }

    public static JsonObject empty(String msg) {
        JsonObject reply = envelope(99, msg);
        reply.add("data", new JsonArray());
        return reply;
    }

    public static JsonObject fail(String msg) {
        return envelope(0, msg);
    }

    /** ok with the rows, or empty when there are none. */
    public static JsonObject list(JsonArray rows) {
        return rows.size() == 0 ? empty("暂无数据") : ok("成功", rows);
    }

    private static JsonObject envelope(int result, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("msg", msg);
        return reply;
    }
}
