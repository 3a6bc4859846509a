/*
 * Supplies the CoordinatorLayout hosting a sheet and its owning BaseDrawerActivity.
 */
package app.bottomsheet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.dialog.BaseDrawerActivity;

public interface SheetContainerProvider {
    CoordinatorLayout getContainer();

    BaseDrawerActivity getHostActivity();
}
