/*
 * A concrete subclass that forwards its name to the NamedBase constructor, adding nothing else.
 */
package app.placeholder;

import app.base.NamedBase;

public class NamedComponent extends NamedBase {

    public NamedComponent(String name) {
        super(name);
    }
}
