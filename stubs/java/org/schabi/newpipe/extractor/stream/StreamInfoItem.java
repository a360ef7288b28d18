package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

/**
 * Stand-in for the stream-extractor library (not served here): a stream listed in a playlist.
 */
public class StreamInfoItem extends InfoItem {

    public StreamInfoItem(String url, String name) {
        super(InfoType.STREAM, url, name);
    }
}
