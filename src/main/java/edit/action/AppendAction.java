/*
 * Serializable action carrying one index, whose type() always reports APPEND.
 */
package edit.action;

public class AppendAction implements Action {
  public final int index;

  public AppendAction(int index) {
    this.index = index;
  }

  @Override
  public ActionType type() {
    return ActionType.APPEND;
  }
}
