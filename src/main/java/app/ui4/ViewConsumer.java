package app.ui4;

import android.view.View;

/**
 * Callback for consuming the reference to the View.
 */
public interface ViewConsumer {

  /**
   * Accept the reference.
   * 
   * @param view View reference.
   */
  void accept(View view);
}
