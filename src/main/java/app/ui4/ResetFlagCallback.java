package app.ui4;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Callback that clears the {@link ViewHelper#suppressed} flag.
 */
public final class ResetFlagCallback implements DisposableEffectResult {

  @Override
  public void dispose() {
    // Clears the shared flag so suppression lasts only until this runs.
    ViewHelper.suppressed = false;
  }
}
