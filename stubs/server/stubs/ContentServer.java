package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the content server that the app fetches its catalogue, preview images and map
 * files from: serves the folder stubs/content over HTTP on loopback, and answers 403 to a request
 * whose access header is not the given pair.
 */
public final class ContentServer {

    public static HttpServer start(int port, String key, String value) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = Path.of("stubs/content", exchange.getRequestURI().getPath());
            int status = !value.equals(exchange.getRequestHeaders().getFirst(key)) ? 403
                : Files.isRegularFile(file) ? 200 : 404;
            byte[] body = status == 200 ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
