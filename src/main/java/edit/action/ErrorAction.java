/*
 * Immutable error action holding a code, a detail value and whether it is fatal, and reporting
 * ERROR.
 */
package edit.action;

public class ErrorAction implements Action {
  public final int code;
  public final int detail;
  public final boolean fatal;

  public ErrorAction(int code, int detail, boolean fatal) {
    this.code = code;
    this.detail = detail;
    this.fatal = fatal;
  }

  @Override
  public ActionType type() {
    return ActionType.ERROR;
  }
}
