package store;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app store's details pages, on loopback. Each line of the catalogue file is
 * "package&lt;TAB&gt;updated date" (as "MMM dd, yyyy"); GET /details?id=PACKAGE answers with that
 * package's page, or 404 for a package the catalogue does not list.
 * Run: java -cp target/classes store.StoreServer [catalogue] [port]
 */
public class StoreServer {

    public static HttpServer start(Path catalogue, int port) throws IOException {
        Map<String, String> updated = new HashMap<>();
        for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length == 2 && !line.startsWith("#")) {
                updated.put(fields[0].trim(), fields[1].trim());
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/details", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String packageName = query != null && query.startsWith("id=") ? query.substring(3) : "";
            String date = updated.get(packageName);
            byte[] body = (date == null ? "Not found"
                    : "<html><body><h1>" + packageName + "</h1><div>Updated</div><span>" + date + "</span></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(date == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path catalogue = Paths.get(args.length > 0 ? args[0] : "stubs/store/catalogue.tsv");
        HttpServer server = start(catalogue, args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Store details pages: http://127.0.0.1:" + server.getAddress().getPort() + "/details?id=");
    }
}
