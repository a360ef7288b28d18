package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/**
 * Stand-in for the stream-extractor library (not served here): the list of services and the
 * downloader they share. One service, id 0, reads any web page.
 */
public final class NewPipe {

    public static Downloader downloader = new Downloader();

    public static final StreamingService WEB = new StreamingService(0);

    public static StreamingService getService(int serviceId) throws ExtractionException {
        if (serviceId == WEB.serviceId) {
            return WEB;
        }
        throw new ExtractionException("No service with id " + serviceId);
    }
}
