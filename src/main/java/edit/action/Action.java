/*
 * Root type for edit actions: each reports its kind and is Serializable.
 */
package edit.action;

import java.io.Serializable;

public interface Action extends Serializable {
   ActionType type();
}
