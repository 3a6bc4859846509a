package com.dradenia.android.library.core.gui;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import o.DialogShower;

/**
 * Base activity of the app screens.
 * <p>
 * Shows dialog fragments safely (see {@link DialogShower}) and manages panels: fragments opened
 * over the screen content and added to the back stack, closed one by one.
 */
public abstract class CoreActivity extends AppCompatActivity {

    /**
     * Show dialog fragment under certain tag. A dialog already shown under the same tag is
     * replaced, nothing is shown on finishing activity.
     *
     * @param dialog dialog to show
     * @param tag tag of the dialog
     */
    public void show(@Nullable DialogFragment dialog, @Nullable String tag) {
        DialogShower.show(this, dialog, tag);
    }

    /**
     * Show dialog fragment under certain tag.
     *
     * @param dialog dialog to show
     * @param tag tag of the dialog
     * @see #show(DialogFragment, String)
     */
    public void showDialog(@Nullable DialogFragment dialog, @Nullable String tag) {
        show(dialog, tag);
    }

    /**
     * Check if any panel (fragment in back stack) is opened over the screen content.
     *
     * @return {@code true} if some panel is opened
     */
    public boolean hasOpenPanel() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * Close the top-most opened panel.
     */
    public void closePanel() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStack();
        }
    }
}
