/*
 * Runnable with two modes on one EditText. Mode 0 asks the input method manager to show the soft
 * keyboard for the field and does nothing when the view has no context. Any other mode only
 * requests focus.
 */
package app.ui4;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Objects;

public final class ShowKeyboardTask implements Runnable {
  public final int mode;
  public final EditText editText;

  public ShowKeyboardTask(EditText editText, int mode) {
    this.mode = mode;
    this.editText = editText;
  }
  @Override
  public void run() {
    switch (this.mode) {
      case 0:
        Context context = editText.getContext();
        if (context != null) {
          Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
          // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
          Objects.requireNonNull(systemService);
          ((InputMethodManager) systemService).showSoftInput(editText, 1);
        }
        break;
      default:
        editText.requestFocus();
        break;
    }
  }
}
