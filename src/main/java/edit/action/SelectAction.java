/*
 * Immutable action holding a start and an end bound and always reporting SELECT.
 */
package edit.action;

public class SelectAction implements Action {
  public final int start;

  public final int end;

  public SelectAction(int start, int end) {
    this.start = start;
    this.end = end;
  }

  @Override
  public ActionType type() {
    return ActionType.SELECT;
  }
}
