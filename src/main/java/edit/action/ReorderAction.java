/*
 * Immutable action holding two positions, from and to, and always reporting REORDER.
 */
package edit.action;

public class ReorderAction implements Action {
  public final int from;

  public final int to;

  public ReorderAction(int from, int to) {
    this.from = from;
    this.to = to;
  }

  @Override
  public ActionType type() {
    return ActionType.REORDER;
  }
}
