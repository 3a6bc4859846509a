package app.animation2;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.bottomsheet.SheetDialog;

/**
 * Accessibility delegate of a sheet dialog's sheet (set by SheetDialog.wrapContent, kind 2): a
 * cancelable dialog's sheet offers the "dismiss" accessibility action and is reported as
 * dismissable, and performing that action cancels the dialog, as a tap outside the sheet does. A
 * non-cancelable dialog's sheet offers no dismiss action.
 */
public final class AnimationListener extends AccessibilityDelegateCompat {

    public final SheetDialog dialog;

    /** Variant of the caller; 2 is the sheet dialog's sheet, the only one. */
    public final int kind;

    public AnimationListener(SheetDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (dialog.cancelable) {
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_DISMISS);
            info.setDismissable(true);
        } else {
            info.setDismissable(false);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && dialog.cancelable) {
            dialog.cancel();
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
