package org.schabi.newpipe.extractor;

import java.util.Locale;

import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;

/**
 * Stand-in for the stream-extractor library (not served here): a service, which gives the link
 * handler for its URLs and the extractor of a page.
 */
public class StreamingService {

    public final int serviceId;
    public final LinkHandlerFactory linkHandlerFactory = new LinkHandlerFactory();

    public StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public LinkHandlerFactory getPlaylistLHFactory() {
        return linkHandlerFactory;
    }

    public PlaylistExtractor getPlaylistExtractor(LinkHandler link, Locale localization) {
        return new PlaylistExtractor(serviceId, link.url, localization, NewPipe.downloader);
    }
}
