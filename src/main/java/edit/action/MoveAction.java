/*
 * Action with no fields whose type() always returns ActionType.MOVE.
 */
package edit.action;

public class MoveAction implements Action {
  @Override
  public ActionType type() {
    return ActionType.MOVE;
  }
}
