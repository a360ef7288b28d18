package k.d.a.a.i;

/**
 * Stand-in for the stream-extractor library (not served here): extraction failed.
 */
public class b extends Exception {

    public b(String message) {
        super(message);
    }

    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
