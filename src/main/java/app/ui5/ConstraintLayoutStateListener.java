package app.ui5;

import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx;

/**
 * Callback that receives a constraint layout together with a boolean state to apply to it.
 */
public interface ConstraintLayoutStateListener {
    void applyState(ConstraintLayoutEx constraintLayoutEx, boolean state);
}
