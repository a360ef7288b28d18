/*
 * Action with no fields whose type() always returns ActionType.REMOVE.
 */
package edit.action;

public class RemoveAction implements Action {
  @Override
  public ActionType type() {
    return ActionType.REMOVE;
  }
}
