package app.base;

/**
 * Holds the name a subclass is built with, unchanged.
 */
public class NamedBase {

    public final String name;

    public NamedBase(String name) {
        this.name = name;
    }
}
