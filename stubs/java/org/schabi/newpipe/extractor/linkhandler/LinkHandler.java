package org.schabi.newpipe.extractor.linkhandler;

/**
 * Stand-in for the stream-extractor library (not served here): a link a service handles.
 */
public class LinkHandler {

    public final String url;

    public LinkHandler(String url) {
        this.url = url;
    }
}
