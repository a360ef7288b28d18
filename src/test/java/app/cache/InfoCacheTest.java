/*
 * Exercises InfoCache against its backing store and against a local HTTP server. The first test
 * walks one key through miss, hit, replacement and expiry, reaching into InfoCacheStore to plant
 * an entry that has already expired. The second serves a fixed HTML page and checks what parseUrl
 * pulls from it, and how it reports a non-200 answer.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;

@RunWith(RobolectricTestRunner.class)
public class InfoCacheTest {

    @Test
    public void returnsALiveEntryReplacesOnASecondPutAndDropsAnExpiredOne() {
        String url = "http://127.0.0.1/list";
        PlaylistInfo first = new PlaylistInfo(0, url, "first");
        PlaylistInfo second = new PlaylistInfo(0, url, "second");

        assertNull(InfoCache.getCached(0, url, InfoItem.InfoType.PLAYLIST).blockingGet());
        InfoCache.putInfo(0, url, InfoItem.InfoType.PLAYLIST, first);
        assertSame(first, InfoCache.getCached(0, url, InfoItem.InfoType.PLAYLIST).blockingGet());
        // The key includes the info type, so the same service id and url under STREAM is a
        // separate slot that is still empty.
        assertNull(InfoCache.getCached(0, url, InfoItem.InfoType.STREAM).blockingGet());
        InfoCache.putInfo(0, url, InfoItem.InfoType.PLAYLIST, second);
        assertSame(second, InfoCache.getCached(0, url, InfoItem.InfoType.PLAYLIST).blockingGet());

        // The entry is planted under the same key getCached reads, built by buildKey from service
        // id, url and type.
        String key = InfoCacheStore.buildKey(0, url, InfoItem.InfoType.PLAYLIST);
        // An entry built with -1 counts as already expired: the read must return nothing and also
        // remove it from the map, as the next assertion checks.
        InfoCacheStore.entries.put(key, new InfoCacheStore.CacheEntry(second, -1));
        assertNull(InfoCache.getCached(0, url, InfoItem.InfoType.PLAYLIST).blockingGet());
        assertNull(InfoCacheStore.entries.get(key));
    }

    @Test
    public void parseUrlReadsThePageAndRefusesAMissingOne() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below to build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = ("<html><head><title>Holiday</title><meta property=\"og:image\" content=\"/t.jpg\"></head>"
                    + "<body><a href=\"clips/one.mp4\">One</a><a href=\"/about\">About</a>"
                    + "<video src=\"/two.m3u8\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
            // Only /list answers 200; any other path, such as /gone, gets 404 with the same body,
            // so the failure case differs only in its status.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/list") ? 200 : 404, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            PlaylistInfo info = InfoCache.parseUrl(0, base + "/list");
            assertEquals("Holiday", info.name);
            // Relative references resolve against the page url: /t.jpg goes to the server root,
            // and clips/one.mp4 becomes base + /clips/one.mp4 because /list has no trailing slash.
            assertEquals(base + "/t.jpg", info.thumbnailUrl);
            // Two items, the mp4 anchor and the video element's src; the /about anchor is not
            // among them.
            assertEquals(2, info.items.size());
            assertEquals(base + "/clips/one.mp4", info.items.get(0).url);
            assertEquals("One", info.items.get(0).name);
            assertEquals(base + "/two.m3u8", info.items.get(1).url);
            try {
                InfoCache.parseUrl(0, base + "/gone");
                fail("a missing page gives no info");
            } catch (ContentNotAvailableException expected) {
                // The exception message begins with the HTTP status code.
                assertTrue(expected.getMessage().startsWith("404"));
            }
        } finally {
            server.stop(0);
        }
    }
}
