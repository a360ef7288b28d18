package k.d.a.a;

import java.io.Serializable;

/**
 * Stand-in for the stream-extractor library (not served here): an item listed in an info (a
 * stream in a playlist); a is the kind of info, part of InfoCache's key.
 */
public abstract class d_2 implements Serializable {

    public enum a {
        STREAM, PLAYLIST
    }

    public final a type;
    public final String url;
    public final String name;

    public d_2(a type, String url, String name) {
        this.type = type;
        this.url = url;
        this.name = name;
    }
}
