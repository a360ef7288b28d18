/*
 * Action with no fields whose type() always returns ActionType.INIT.
 */
package edit.action;

public class InitAction implements Action {
  @Override
  public ActionType type() {
    return ActionType.INIT;
  }
}
