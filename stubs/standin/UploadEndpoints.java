package standin;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (stubs/standin). fileupload/*: the file server beside the backend,
 * where ALYHttpConn uploads. A multipart POST to /fileupload/<kind> (the app uses
 * dailytask/workrecord) keeps every file part and answers the files' URLs as data; GET on such a
 * URL (/fileupload/files/<kind>/<id>_<name>) serves the kept bytes.
 */
public class UploadEndpoints implements HttpHandler {

    private static final String ROOT = "/fileupload/";
    private static final String FILES = "files/";
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final StandInServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private UploadEndpoints(StandInServer server) {
        this.server = server;
    }

    public static void register(StandInServer server) {
        server.context(ROOT, new UploadEndpoints(server));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(FILES)) {
            byte[] bytes = files.get(path.substring(FILES.length()));
            if (bytes == null) {
                StandInServer.respond(exchange, 404, "not found");
                return;
            }
            String type = URLConnection.guessContentTypeFromName(path);
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } else if ("POST".equals(exchange.getRequestMethod()) && !path.isEmpty() && !path.startsWith(FILES)) {
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            int b = contentType.indexOf("boundary=");
            JsonArray urls = b < 0 ? new JsonArray()
                    : keepFiles(path, StandInServer.readAll(exchange.getRequestBody()), contentType.substring(b + 9));
            StandInServer.log(ROOT + path + " -> " + urls.size() + " file(s)");
            StandInServer.respond(exchange, 200, (urls.size() == 0 ? Replies.fail("没有收到文件") : Replies.ok("上传成功", urls)).toString());
        } else {
            StandInServer.respond(exchange, 404, "not found");
        }
    }

    /** Keeps each part that carries a filename; returns their URLs in order. */
    private JsonArray keepFiles(String kind, byte[] body, String boundary) {
        JsonArray urls = new JsonArray();
        byte[] delimiter = ("\r\n--" + boundary.split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // A leading CRLF lets the first delimiter match like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            int contentStart = indexOf(data, headerEnd, start);
            if (next < 0 || contentStart < 0 || contentStart > next) {
                break;
            }
            Matcher filename = FILENAME.matcher(new String(data, start, contentStart - start, StandardCharsets.UTF_8));
            if (filename.find()) {
                String name = kind + "/" + nextId.getAndIncrement() + "_"
                        + filename.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, Arrays.copyOfRange(data, contentStart + headerEnd.length, next));
                urls.add(server.baseUrl().replace("app/", "") + ROOT.substring(1) + FILES + name);
            }
            pos = next;
        }
        return urls;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
