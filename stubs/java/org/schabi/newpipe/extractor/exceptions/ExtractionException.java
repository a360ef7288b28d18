package org.schabi.newpipe.extractor.exceptions;

/**
 * Stand-in for the stream-extractor library (not served here): extraction failed.
 */
public class ExtractionException extends Exception {

    public ExtractionException(String message) {
        super(message);
    }

    public ExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
