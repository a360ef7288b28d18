package org.schabi.newpipe.extractor;

import java.io.Serializable;

/**
 * Stand-in for the stream-extractor library (not served here): an item listed in an info (a
 * stream in a playlist); InfoType is the kind of info, part of InfoCache's key.
 */
public abstract class InfoItem implements Serializable {

    public enum InfoType {
        STREAM, PLAYLIST
    }

    public final InfoType type;
    public final String url;
    public final String name;

    public InfoItem(InfoType type, String url, String name) {
        this.type = type;
        this.url = url;
        this.name = name;
    }
}
