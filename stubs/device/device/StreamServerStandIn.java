package device;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the stream server that the network stream address points at (the string
 * R.string.media_url_mp4, set to this machine). Test-side, used by the tests and the start:
 * on 127.0.0.1 at that address's port, the address's path answers a real video file.
 */
public final class StreamServerStandIn {

    private static HttpServer server;

    private StreamServerStandIn() {
    }

    /** Serves video at url (e.g. http://127.0.0.1:8089/sample.mp4). */
    public static synchronized void start(String url, final File video) throws IOException {
        stop();
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, video.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(video.toPath(), out);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
