package app.widget;

import android.view.View;

/**
 * Callback of a checkable custom view (a view implementing {@link android.widget.Checkable}),
 * told when its checked state changes.
 */
public interface CheckedChangeListener {

    /**
     * @param view      the view whose state changed
     * @param isChecked the new checked state
     */
    void onCheckedChanged(View view, boolean isChecked);
}
