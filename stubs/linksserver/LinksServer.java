// Stands in for the app's links server, which can't be had here: it serves the three lists that
// Constant names from a data file, to a POST whose form body holds the app's token.
// Start: java stubs/linksserver/LinksServer.java [port] [data file]   (8080, stubs/linksserver/links.csv)
package linksserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

public class LinksServer {

    static final String TOKEN = "sports-links-token";

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/linksserver/links.csv"));
    }

    /**
     * Answers POST /links?kind=K&catid=C&subcatid=S&maincatid=M with the names of the data file's
     * rows "K,C,S,M,name", in file order, as {"individuallinks":[...]} or {"channels":[...]}.
     */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/links", exchange -> {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            String kind = query.get("kind");
            List<String> key = Arrays.asList(kind, query.get("catid"), query.get("subcatid"), query.get("maincatid"));
            int status = 403;
            String answer = "token refused";
            if (exchange.getRequestMethod().equals("POST") && TOKEN.equals(body.get("token"))) {
                StringJoiner items = new StringJoiner(",", "[", "]");
                for (String line : Files.readAllLines(data, UTF_8)) {
                    String[] row = line.split(",", 5);
                    if (row.length == 5 && Arrays.asList(row).subList(0, 4).equals(key)) {
                        items.add("{\"name\":\"" + row[4].replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
                    }
                }
                status = 200;
                answer = "{\"" + ("individual".equals(kind) ? "individuallinks" : "channels") + "\":" + items + "}";
            }
            byte[] bytes = answer.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
        }
        return values;
    }
}
