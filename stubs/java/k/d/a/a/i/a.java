package k.d.a.a.i;

/**
 * Stand-in for the stream-extractor library (not served here): the content is not available; the
 * message is what the site answered.
 */
public class a extends b {

    public a(String message) {
        super(message);
    }
}
