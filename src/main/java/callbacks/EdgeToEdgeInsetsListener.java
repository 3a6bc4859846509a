package callbacks;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.bottomsheet.SheetDialog;

/**
 * Window insets listener of an edge-to-edge sheet dialog (set on the dialog's outer container by
 * SheetDialog.wrapContent when edge to edge is enabled). Every insets dispatch replaces the
 * dialog's {@link EdgeToEdgeCallback} with one built for the new insets: the old one is taken off
 * the behavior and gives back the window and padding it changed, the new one is bound to the
 * dialog's window and registered on the sheet's behavior. The insets are passed on unconsumed, so
 * the children still receive them.
 */
public final class EdgeToEdgeInsetsListener implements OnApplyWindowInsetsListener {

    private final SheetDialog dialog;

    public EdgeToEdgeInsetsListener(SheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        BottomSheetBehavior behavior = dialog.behavior;
        EdgeToEdgeCallback old = dialog.edgeToEdgeCallback;
        if (old != null) {
            if (behavior != null) {
                behavior.removeBottomSheetCallback(old);
            }
            old.applyToWindow(null);
            dialog.edgeToEdgeCallback = null;
        }
        if (insets != null && dialog.sheetView != null) {
            EdgeToEdgeCallback cb = new EdgeToEdgeCallback(dialog.sheetView, insets);
            dialog.edgeToEdgeCallback = cb;
            cb.applyToWindow(dialog.getWindow());
            if (behavior != null) {
                behavior.addBottomSheetCallback(cb);
            }
        }
        return insets;
    }
}
