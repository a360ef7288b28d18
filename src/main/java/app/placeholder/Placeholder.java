/*
 * An empty class that declares no fields or methods, only the implicit constructor.
 */
package app.placeholder;

public class Placeholder {
}
