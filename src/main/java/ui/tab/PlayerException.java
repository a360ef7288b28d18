package ui.tab;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class PlayerException extends RuntimeException {

}
