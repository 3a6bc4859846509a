package com.dradenia.android.library.core.gui;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app.
 * <p>
 * Adds handling of the back key: the host activity offers the back press to its fragments first
 * and closes the screen only when no fragment consumed it.
 */
public abstract class FragmentEx extends Fragment {

    /**
     * Handle back press on this fragment.
     *
     * @return {@code true} if the back press was consumed by the fragment, {@code false} to let
     * the host handle it
     */
    public boolean onBackPressed() {
        return false;
    }
}
