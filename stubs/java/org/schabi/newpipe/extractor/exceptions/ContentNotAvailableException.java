package org.schabi.newpipe.extractor.exceptions;

/**
 * Stand-in for the stream-extractor library (not served here): the content is not available; the
 * message is what the site answered.
 */
public class ContentNotAvailableException extends ExtractionException {

    public ContentNotAvailableException(String message) {
        super(message);
    }
}
