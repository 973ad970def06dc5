/*
 * Stand-in for the app's server, which this project cannot reach: a small JDK HttpServer that
 * answers the queries the app sends, from the files in stubs/data. The member query is the
 * stand-in for the billing service and always answers unpaid.
 *
 * Start: java stubs/server/StubServer.java [port] [data folder]   (defaults 18765, stubs/data)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/member/QueryBzSingleMemberState", exchange -> {
            Map<String, String> form = form(exchange);
            reply(exchange, 200, "{\"r_code\":0,\"m_state\":0,\"u_id\":\"" + form.getOrDefault("u_id", "") + "\"}");
        });
        server.createContext("/bzpp/user/QueryPPShowMsg", exchange -> {
            int last = number(form(exchange).get("l_id"));
            String[] newest = null;
            for (String line : Files.readAllLines(data.resolve("notes.txt"), StandardCharsets.UTF_8)) {
                String[] f = line.split("\\|");
                if (f.length == 7 && !line.startsWith("#") && number(f[0]) > last && (newest == null || number(f[0]) > number(newest[0]))) {
                    newest = f;
                }
            }
            if (newest == null) {
                reply(exchange, 200, "{\"r_code\":1}");
            } else {
                reply(exchange, 200, "{\"r_code\":0,\"id\":" + newest[0] + ",\"n_c_type\":" + newest[1] + ",\"n_c\":\"" + newest[2]
                        + "\",\"skill_at\":" + newest[3] + ",\"sample_at\":" + newest[4] + ",\"practice_at\":" + newest[5]
                        + ",\"note_at\":" + newest[6] + "}");
            }
        });
        server.createContext("/app/QueryVersion", exchange -> {
            form(exchange);
            Map<String, String> version = new HashMap<>();
            for (String line : Files.readAllLines(data.resolve("version.txt"), StandardCharsets.UTF_8)) {
                String[] kv = line.split("=", 2);
                if (kv.length == 2) {
                    version.put(kv[0].trim(), kv[1].trim());
                }
            }
            reply(exchange, 200, "{\"r_code\":0,\"v_code\":" + number(version.get("v_code")) + ",\"file\":\"/app/download/"
                    + version.get("file") + "\"}");
        });
        server.createContext("/app/download/", exchange -> {
            Path file = data.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                reply(exchange, 404, "{}");
            }
        });
        server.start();
        return server;
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        start(port, data);
        System.out.println("stub server on 127.0.0.1:" + port + " serving " + data.toAbsolutePath());
    }
}
