package app.ui4;

import g3.a0_2;

/**
 * Callback that clears the {@link ViewHelper#suppressed} flag.
 */
public final class ResetFlagCallback implements a0_2 {

  @Override
  public void a() {
    // Clears the shared flag so suppression lasts only until this runs.
    ViewHelper.suppressed = false;
  }
}
