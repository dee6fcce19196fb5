package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's in-memory data: the tables of seed.json (factories, areas, dealers, stores,
 * users, groups, ...) as JSON rows, read and changed by the endpoints. Seed passwords are plain and
 * kept as their MD5 in "upassword", the form the app sends.
 */
public class Model {

    private final JsonObject tables;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    private Model(JsonObject tables) {
        this.tables = tables;
        for (JsonElement user : table("users")) {
            JsonObject row = user.getAsJsonObject();
            if (row.has("password")) {
                row.addProperty("upassword", md5(row.remove("password").getAsString()));
            }
        }
    }

    public static Model fromSeed() {
        try (Reader reader = new InputStreamReader(Model.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new Model(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    /** The rows of a table; an unknown table is created empty. */
    public JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(str(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** All rows whose field equals value. */
    public JsonArray filter(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(str(row.getAsJsonObject(), field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** "Sends" an SMS code: a new six-digit code, printed to the log. */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        StandInServer.log("SMS to " + phone + ": code " + code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A code is good once: checking it uses it up. */
    public boolean useSmsCode(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** A field as a string, "" when absent. */
    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A new row with the given fields of a row, each as a string ("" when absent). */
    public static JsonObject copy(JsonObject from, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            row.addProperty(field, str(from, field));
        }
        return row;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
