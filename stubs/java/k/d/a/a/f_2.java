package k.d.a.a;

import k.d.a.a.i.b;

/**
 * Stand-in for the stream-extractor library (not served here): the list of services and the
 * downloader they share. One service, id 0, reads any web page.
 */
public final class f_2 {

    public static b_2 downloader = new b_2();

    public static final h_2 WEB = new h_2(0);

    public static h_2 a(int serviceId) throws b {
        if (serviceId == WEB.serviceId) {
            return WEB;
        }
        throw new b("No service with id " + serviceId);
    }
}
