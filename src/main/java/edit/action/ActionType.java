/*
 * Kinds an Action reports through type(), one constant per action class.
 */
package edit.action;

public enum ActionType {
  INIT,
  SELECT,
  APPEND,
  REMOVE,
  MOVE,
  REORDER,
  RECOVERY,
  ERROR,
}
