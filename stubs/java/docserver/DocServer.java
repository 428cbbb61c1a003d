package docserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the document server behind GRDDocManager.www_path (http://docs.example/), which
 * cannot be had here. It serves the files of a folder over HTTP on 127.0.0.1: a request for
 * /schede_tecniche/X.pdf gets FOLDER/schede_tecniche/X.pdf, or 404. The app reaches it through the
 * JVM's http.proxyHost and http.proxyPort settings (see {@link #useAsProxy()}); www_path stays.
 *
 * Run alone: java stubs/java/docserver/DocServer.java [folder] [port]
 */
public class DocServer {
    public static final String DEFAULT_FOLDER = "stubs/docs";

    private final HttpServer server;

    public DocServer(String folder, int port) throws IOException {
        Path root = Paths.get(folder).toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/pdf");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's plain HTTP requests, those for docs.example among them, at this server. */
    public DocServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DocServer s = new DocServer(args.length > 0 ? args[0] : DEFAULT_FOLDER,
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + (args.length > 0 ? args[0] : DEFAULT_FOLDER) + " on http://127.0.0.1:" + s.port()
                + "/ (start the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }
}
