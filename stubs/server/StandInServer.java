/*
 * Plain stand-in for the app's backend (its *.example hosts can't be had): a small HTTP server,
 * JDK only. It answers GET and POST on /<host>/<path> with the file <data dir>/<host>/<path>.json,
 * and 404 when there is none. The app reaches it through the setting digitalroom.server
 * (see README).
 *
 *   java stubs/server/StandInServer.java PORT DATA_DIR
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandInServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        final Path root = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, root));
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + " serving " + root);
    }

    private static void answer(HttpExchange exchange, Path root) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            body.readAllBytes();
        }
        String method = exchange.getRequestMethod();
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
        Path file = root.resolve(path.replaceFirst("^/+", "") + ".json").normalize();
        int status;
        byte[] reply;
        if (!method.equals("GET") && !method.equals("POST")) {
            status = 405;
            reply = new byte[0];
        } else if (file.startsWith(root) && Files.isRegularFile(file)) {
            status = 200;
            reply = Files.readAllBytes(file);
        } else {
            status = 404;
            reply = ("no file for " + path).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(method + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
