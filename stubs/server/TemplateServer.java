/*
 * Stand-in for the app's template server, which is not part of this project: a small HTTP server
 * on 127.0.0.1 serving the industries, designs, templates and thumbnails of catalogue.txt.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * GET /industries?status=S and /designs?industry=N (JSON lists), /templates/ID (JSON, 404 when
 * missing), /thumbs/NAME.png.
 */
public class TemplateServer {

    public static HttpServer start(int port, File dataDir) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, "catalogue.txt").toPath())) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String value = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8);
            StringJoiner list = new StringJoiner(",", "[", "]");
            String body = null;
            for (String[] r : rows) {
                if (path.equals("/industries") && r[0].equals("I") && r[2].equals(value)) {
                    long count = rows.stream().filter(d -> d[0].equals("D") && d[2].equals(r[1])).count();
                    list.add("{\"name\":" + q(r[1]) + ",\"designCount\":" + count + ",\"thumb\":" + q(r[3]) + "}");
                } else if (path.equals("/designs") && r[0].equals("D") && r[2].equals(value)) {
                    list.add("{\"id\":" + r[1] + ",\"name\":" + q(r[3]) + ",\"category\":" + q(r[4]) + ",\"thumb\":" + q(r[5]) + "}");
                } else if (r[0].equals("T") && path.equals("/templates/" + r[1])) {
                    body = r[2];
                }
            }
            File thumb = new File(dataDir, "thumbs/" + new File(path).getName());
            if (path.equals("/industries") || path.equals("/designs")) {
                send(ex, list.toString().getBytes(StandardCharsets.UTF_8));
            } else if (body != null) {
                send(ex, body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/thumbs/") && thumb.isFile()) {
                send(ex, Files.readAllBytes(thumb.toPath()));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Serves stubs/server (run from the project folder) on the port given as the first argument. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File("stubs/server"));
    }
}
