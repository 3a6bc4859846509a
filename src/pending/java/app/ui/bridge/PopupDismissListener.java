/*
 * Detaches a global layout listener from the popup's spinner once the popup is dismissed, so the
 * listener stops receiving layout callbacks.
 */
package app.ui.bridge;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/** Removes the popup's global layout listener when the popup is dismissed. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener
{

    public final DropdownListPopup popup;
    public final OnGlobalLayoutListener layoutListener;

    public PopupDismissListener(DropdownListPopup paramh, OnGlobalLayoutListener paramg) {
        this.popup = paramh;
        this.layoutListener = paramg;
    }

    @Override
    public final void onDismiss() {
        ViewTreeObserver localViewTreeObserver = this.popup.spinner.getViewTreeObserver();
        // If the spinner returns no view tree observer, the removal is skipped.
        if (localViewTreeObserver != null) {
            localViewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
