package org.schabi.newpipe.extractor;

import java.io.Serializable;

/**
 * Stand-in for the stream-extractor library (not served here): the base of every extracted info.
 * InfoCache keys and ages its entries by it; serviceId is the id of the service it came from.
 */
public abstract class Info implements Serializable {

    public final int serviceId;
    public final String url;
    public final String name;

    public Info(int serviceId, String url, String name) {
        this.serviceId = serviceId;
        this.url = url;
        this.name = name;
    }
}
