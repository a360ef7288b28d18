package device;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the subtitle service the player's subtitle list address points at (the string
 * R.string.subtitle_list_url, set to this machine). Test-side, used by the tests:
 * on 127.0.0.1 at that address's port, the address's path answers the JSON list of the .srt files
 * in a folder (filename, url, lang, langcode; "name.en.srt" is English, "en"), and /name.srt
 * answers that file.
 */
public final class SubtitleServerStandIn {

    /** Real subtitle files, relative to the working directory (the project root). */
    public static final String SUBTITLES = "stubs/device/subtitles";

    private static HttpServer server;

    private SubtitleServerStandIn() {
    }

    /** Serves the .srt files of folder under listUrl (e.g. http://127.0.0.1:8091/subtitles.json). */
    public static synchronized void start(String listUrl, final File folder) throws IOException {
        stop();
        final URI list = URI.create(listUrl);
        final String base = "http://127.0.0.1:" + list.getPort() + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", list.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals(list.getPath())) {
                List<Map<String, String>> entries = new ArrayList<>();
                for (File file : srtFiles(folder)) {
                    String[] parts = file.getName().split("\\.");
                    String code = parts.length > 2 ? parts[parts.length - 2] : "und";
                    Map<String, String> entry = new LinkedHashMap<>();
                    entry.put("filename", file.getName());
                    entry.put("url", base + file.getName());
                    entry.put("lang", new Locale(code).getDisplayLanguage(Locale.ENGLISH));
                    entry.put("langcode", code);
                    entries.add(entry);
                }
                answer(exchange, 200, "application/json",
                        new Gson().toJson(entries).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(folder, path.substring(1));
            if (path.endsWith(".srt") && !path.substring(1).contains("/") && file.isFile()) {
                answer(exchange, 200, "application/x-subrip", Files.readAllBytes(file.toPath()));
            } else {
                answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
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

    private static List<File> srtFiles(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".srt"));
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
