/*
 * Stand-in for the app's template server, which is not part of this project: a small HTTP server
 * on 127.0.0.1 serving the industries, designs, templates and thumbnails of catalogue.txt.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * GET /industries?status=S, /designs?industry=N (JSON lists), /templates/ID (JSON, 404 when
 * missing) and /thumbs/NAME.png.
 */
public class TemplateServer {

    public static HttpServer start(int port, File dataDir) throws IOException {
        final List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, "catalogue.txt").toPath())) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/industries", ex -> {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (String[] r : rows) {
                if (r[0].equals("I") && r[2].equals(param(ex, "status"))) {
                    long count = rows.stream().filter(d -> d[0].equals("D") && d[2].equals(r[1])).count();
                    json.add("{\"name\":" + q(r[1]) + ",\"designCount\":" + count + ",\"thumb\":" + q(r[3]) + "}");
                }
            }
            send(ex, json.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/designs", ex -> {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (String[] r : rows) {
                if (r[0].equals("D") && r[2].equals(param(ex, "industry"))) {
                    json.add("{\"id\":" + r[1] + ",\"name\":" + q(r[3]) + ",\"category\":" + q(r[4]) + ",\"thumb\":" + q(r[5]) + "}");
                }
            }
            send(ex, json.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/templates/", ex -> {
            String id = ex.getRequestURI().getPath().substring("/templates/".length());
            byte[] body = null;
            for (String[] r : rows) {
                if (r[0].equals("T") && r[1].equals(id)) {
                    body = r[2].getBytes(StandardCharsets.UTF_8);
                }
            }
            send(ex, body);
        });
        server.createContext("/thumbs/", ex -> {
            File file = new File(new File(dataDir, "thumbs"), new File(ex.getRequestURI().getPath()).getName());
            send(ex, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        });
        server.start();
        return server;
    }

    /** Sends the body, or a 404 when it is null. */
    private static void send(HttpExchange ex, byte[] body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static String param(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Serves stubs/server (run from the project folder) on the port given as the first argument. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File("stubs/server"));
    }
}
