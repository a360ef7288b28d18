package k.d.a.a;

import java.io.Serializable;

/**
 * Stand-in for the stream-extractor library (not served here): the base of every extracted info.
 * InfoCache keys and ages its entries by it; c is the id of the service it came from.
 */
public abstract class c_2 implements Serializable {

    public final int c;
    public final String url;
    public final String name;

    public c_2(int serviceId, String url, String name) {
        this.c = serviceId;
        this.url = url;
        this.name = name;
    }
}
