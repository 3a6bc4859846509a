/*
 * Runnable that calls the stored Function0 when run. Every mode value, including unlisted ones,
 * ends in the same single invoke, so the mode does not change what happens.
 */
package app.ui4;

import kotlin.jvm.functions.Function0;

/**
 * Runnable to invoke a provided action.
 */
public final class InvokeActionTask implements Runnable {
  public final Function0 action;
  public final int mode;

  public InvokeActionTask(int mode, Function0 action) {
    this.mode = mode;
    this.action = action;
  }
  @Override
  public void run() {
    switch (mode) {
      case 0:
      case 1:
      case 2:
        action.invoke();
        return;

      case 3:
        Function0 callback = action;
        callback.invoke();
        return;

      case 4:
       action.invoke();
        return;

      case 5:
        action.invoke();
        return;

      case 6:
        action.invoke();
        return;

      default:
        action.invoke();
    }
  }
}
