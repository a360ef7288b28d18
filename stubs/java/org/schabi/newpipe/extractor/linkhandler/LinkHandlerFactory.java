package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/**
 * Stand-in for the stream-extractor library (not served here): turns a URL into a link of its
 * service; only http(s) links are handled.
 */
public class LinkHandlerFactory {

    public LinkHandler fromUrl(String url) throws ExtractionException {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new ExtractionException("Not a link of this service: " + url);
        }
        return new LinkHandler(url);
    }
}
