package k.d.a.a;

import k.d.a.a.i.b;

/**
 * Stand-in for the stream-extractor library (not served here): turns a URL into a link of its
 * service; only http(s) links are handled.
 */
public class g_2 {

    public e_2 b(String url) throws b {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new b("Not a link of this service: " + url);
        }
        return new e_2(url);
    }
}
