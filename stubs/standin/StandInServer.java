package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which can't be had: a small working replacement on the
 * JDK HttpServer. Every form request under /app/ is decrypted (ParamCrypto), handed to the endpoint
 * registered for its path, and answered with the {"result","msg","data"} envelope. All endpoints
 * read and change one in-memory Model loaded from seed.json.
 *
 * Run alone: java standin.StandInServer [port]   (default 8080, the app's default baseUrl)
 */
public class StandInServer {

    /** An endpoint: decrypted form parameters in, reply envelope out. */
    public interface Endpoint {
        JsonObject handle(Map<String, String> params);
    }

    private final HttpServer server;
    private final Model model;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public StandInServer(int port) throws IOException {
        model = Model.fromSeed();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/app/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleForm(exchange);
            }
        });
        UserEndpoints.register(this);
        MessageEndpoints.register(this);
        ContactEndpoints.register(this);
        UploadEndpoints.register(this);
        ConfigEndpoints.register(this);
        ReportEndpoints.register(this);
        SalesEndpoints.register(this);
        StoreStyleEndpoints.register(this);
        WorkExamEndpoints.register(this);
        ActivityEndpoints.register(this);
        CourseEndpoints.register(this);
        WorkLogEndpoints.register(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        log("listening on " + server.baseUrl());
    }

    public void start() {
        server.start();
    }

    public Model model() {
        return model;
    }

    /** The app's BaseConstants.baseUrl for this server. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/app/";
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A context beside /app/, for what is not a form request (file uploads). */
    public void context(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    private void handleForm(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/app/".length());
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            log("no endpoint " + path);
            respond(exchange, 404, "not found");
            return;
        }
        Map<String, String> params;
        try {
            params = ParamCrypto.decryptAll(parseForm(readAll(exchange.getRequestBody())));
        } catch (IllegalArgumentException e) {
            respond(exchange, 400, e.getMessage());
            return;
        }
        JsonObject reply;
        synchronized (model) {
            reply = endpoint.handle(params);
        }
        log(path + " -> " + reply.get("result"));
        respond(exchange, 200, reply.toString());
    }

    static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
