package k.d.a.a.l;

import java.io.IOException;
import java.util.Locale;

import k.d.a.a.b_2;
import k.d.a.a.i.b;
import okhttp3.Response;

/**
 * Stand-in for the stream-extractor library (not served here): the extractor of one page. e()
 * fetches the page at its URL for real; c tells whether that has been done.
 */
public class c_2 {

    public final int serviceId;
    public final String url;
    public final Locale localization;
    public final b_2 d_4;

    public boolean c;

    /** HTTP status and body of the fetched page. */
    public int code;
    public String message;
    public String page;

    public c_2(int serviceId, String url, Locale localization, b_2 downloader) {
        this.serviceId = serviceId;
        this.url = url;
        this.localization = localization;
        this.d_4 = downloader;
    }

    public void e(b_2 downloader) throws b {
        try (Response response = downloader.a(url, localization)) {
            code = response.code();
            message = response.message();
            page = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            throw new b("Could not fetch " + url, e);
        }
    }

    /** What the site answered when it did not serve the page, else null. */
    public String k() {
        if (code >= 200 && code < 300) {
            return null;
        }
        return code + " " + message;
    }
}
