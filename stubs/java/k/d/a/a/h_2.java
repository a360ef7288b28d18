package k.d.a.a;

import java.util.Locale;

/**
 * Stand-in for the stream-extractor library (not served here): a service, which gives the link
 * handler for its URLs and the extractor of a page.
 */
public class h_2 {

    public final int serviceId;
    public final g_2 linkHandlerFactory = new g_2();

    public h_2(int serviceId) {
        this.serviceId = serviceId;
    }

    public g_2 b() {
        return linkHandlerFactory;
    }

    public k.d.a.a.l.c_2 a(e_2 link, Locale localization) {
        return new k.d.a.a.l.c_2(serviceId, link.url, localization, f_2.downloader);
    }
}
