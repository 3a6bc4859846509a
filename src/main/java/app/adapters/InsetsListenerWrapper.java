/*
 * Wraps an insets listener so that the insets it returns are stored in a one-element array
 * supplied by the caller, while the view system is told the insets were consumed.
 */
package app.adapters;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListenerWrapper implements View.OnApplyWindowInsetsListener {

    public final WindowInsets[] insetsHolder;
    public final View.OnApplyWindowInsetsListener listener;

    public InsetsListenerWrapper(WindowInsets[] insetsHolder, View.OnApplyWindowInsetsListener listener) {
        this.insetsHolder = insetsHolder;
        this.listener = listener;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        View.OnApplyWindowInsetsListener internalListener = this.listener;
        // Without a wrapped listener, the view's own default handling produces the result.
        WindowInsets returnedInsets = internalListener != null ? internalListener.onApplyWindowInsets(view, insets) : view.onApplyWindowInsets(insets);
        // the real result is kept in the holder
        this.insetsHolder[0] = returnedInsets;
        // The caller reads the actual value from slot 0 of the shared array after dispatch.
        return WindowInsets.CONSUMED;
    }
}
