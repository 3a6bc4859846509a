package app.bottomsheet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.dispatch6.ActivityContext;

public interface SheetContainerProvider {
    /**
     * Coordinator layout that hosts the sheet.
     */
    CoordinatorLayout getContainer();

    /**
     * Activity that owns the hosted sheet.
     */
    ActivityContext getHostActivity();
}
