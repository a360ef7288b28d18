/*
 * Unchecked exception with no members of its own.
 */
package ui.tab;

public class InvalidPageException extends RuntimeException {

}
