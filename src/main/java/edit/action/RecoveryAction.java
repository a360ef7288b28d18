/*
 * Action whose type() reports RECOVERY, built from a retry count and delay.
 */
package edit.action;

public class RecoveryAction implements Action {

  public RecoveryAction(int retryCount, long retryDelay) {
  }

  @Override
  public ActionType type() {
    return ActionType.RECOVERY;
  }
}
