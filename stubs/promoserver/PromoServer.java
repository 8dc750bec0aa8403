// Replacement for the app maker's promo server, which can't be had: a small HTTP server on this
// machine that serves the splash and exit lists from a data file and records the app tokens posted
// to it. An image address that starts with "/" is given this server's own address.
// Run: java -cp <class path> promoserver.PromoServer [port] [data file]
package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoServer {

    public static final int DEFAULT_PORT = 8090;
    public static final String DEFAULT_DATA = "stubs/promoserver/promo-data.json";

    /** Each token posted, as "app_name=...&package_name=..." decoded. */
    public final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final JSONObject data;

    public PromoServer(int port, File dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/splash", exchange -> list(exchange, "splash"));
        server.createContext("/exit", exchange -> list(exchange, "exit"));
        server.createContext("/token", this::token);
    }

    public PromoServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange, String name) throws IOException {
        try {
            JSONObject answer = new JSONObject(data.getJSONObject(name).toString());
            JSONArray apps = answer.getJSONArray("data");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                if (app.getString("app_image").startsWith("/")) {
                    app.put("app_image", "http://" + exchange.getRequestHeaders().getFirst("Host")
                            + app.getString("app_image"));
                }
            }
            send(exchange, 200, answer.toString());
        } catch (Exception e) {
            send(exchange, 500, "{\"status\":false}");
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        String token = URLDecoder.decode(body, "UTF-8");
        tokens.add(token);
        System.out.println("promo server: token " + token);
        send(exchange, 200, "{\"status\":true}");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        new PromoServer(port, dataFile).start();
        System.out.println("promo server: http://127.0.0.1:" + port + " serving " + dataFile);
    }
}
