package k.d.a.a.l;

import k.d.a.a.d_2;

/**
 * Stand-in for the stream-extractor library (not served here): a stream listed in a playlist.
 */
public class j_2 extends d_2 {

    public j_2(String url, String name) {
        super(a.STREAM, url, name);
    }
}
