package k.d.a.a;

/**
 * Stand-in for the stream-extractor library (not served here): a link a service handles.
 */
public class e_2 {

    public final String url;

    public e_2(String url) {
        this.url = url;
    }
}
