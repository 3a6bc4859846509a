/*
 * Runnable that applies one view action chosen by mode: 0 hides the keyboard, 1 and 2 switch the
 * view to a hardware or software layer, 3 shows the soft keyboard, and any other value requests a
 * new layout.
 */
package app.ui4;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runnable for basic view tasks.
 */
public final class ViewActionTask implements Runnable {

    public final int mode;
  public final View view;

    public ViewActionTask(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        switch (this.mode) {
      case 0:
        ViewUtils.hideKeyboard(view);
        break;
      case 1:
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        break;
      case 2:
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        break;
      // Flag 0 shows the keyboard without the SHOW_IMPLICIT flag, which ShowKeyboardTask passes.
      case 3:
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        break;
      default:
                view.requestLayout();
                break;
        }
    }
}
