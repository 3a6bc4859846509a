package com.dradenia.android.library.core.gui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base dialog fragment of the app.
 * <p>
 * The fragment is shown in one of three {@link DisplayStyle}s: as a common dialog, as a dialog
 * stretched over the whole screen, or inline (placed as a common fragment into a container of the
 * host activity, without its own window). The style comes from {@link #getDisplayStyle()}, which
 * reads the enum name stored in the arguments under
 * {@link #KEY_DISPLAY_STYLE}.
 * <p>
 * The dialog itself is created by {@link #createDialog(Bundle)}; subclasses may override this hook
 * or {@link #onCreateDialog(Bundle)} directly.
 */
public abstract class DialogFragmentEx extends AppCompatDialogFragment {

    /**
     * Argument key holding the name of the {@link DisplayStyle} to use.
     */
    public static final String KEY_DISPLAY_STYLE = "KEY_DISPLAY_STYLE";

    /**
     * Way the fragment is presented.
     */
    public enum DisplayStyle {
        /**
         * Common floating dialog.
         */
        DEFAULT,
        /**
         * Dialog over the whole screen.
         */
        FULLSCREEN,
        /**
         * Content placed into the host layout, no own window.
         */
        INLINE
    }

    /**
     * Style the fragment prefers when nothing else is requested. Subclasses override this to
     * choose their style (e.g. full screen on small devices).
     *
     * @return preferred display style
     */
    @NonNull
    public DisplayStyle getPreferredDisplayStyle() {
        return DisplayStyle.DEFAULT;
    }

    /**
     * Style in which the fragment is presented: the style stored in arguments under
     * {@link #KEY_DISPLAY_STYLE} (by the code that opens the fragment), otherwise
     * {@link #getPreferredDisplayStyle()}.
     *
     * @return display style
     */
    @NonNull
    public DisplayStyle getDisplayStyle() {
        Bundle args = getArguments();
        String name = args != null ? args.getString(KEY_DISPLAY_STYLE) : null;
        if (name != null) {
            try {
                return DisplayStyle.valueOf(name);
            } catch (IllegalArgumentException ignored) {
                // unknown name, use preferred style
            }
        }
        return getPreferredDisplayStyle();
    }

    /**
     * Activity that hosts this fragment.
     *
     * @return host activity or {@code null} if fragment is not attached
     */
    @Nullable
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Flag if back press (and the close buttons) should be ignored for now.
     *
     * @return {@code true} to keep the dialog opened
     */
    public boolean isBackPressBlocked() {
        return false;
    }

    /**
     * Flag if the dialog may be closed by back key or by touch outside of it.
     *
     * @return {@code false} to keep the dialog opened until closed by its own controls
     */
    public boolean isDismissable() {
        return true;
    }

    /**
     * Flag if a touch outside of the dialog window closes the dialog.
     *
     * @return {@code false} to ignore touches outside of the dialog
     */
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

    /**
     * Handle back press on this fragment.
     *
     * @return {@code true} if the back press was consumed here
     */
    public boolean onBackPressed() {
        return isBackPressBlocked();
    }

    /**
     * Create the dialog for this fragment. Default implementation creates the basic dialog of
     * {@link AppCompatDialogFragment}.
     *
     * @param savedInstanceState stored state
     * @return dialog to display
     */
    public Dialog createDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    // OVERRIDDEN METHODS

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inline content is placed into the container of the host, not into own window
        if (getDisplayStyle() == DisplayStyle.INLINE) {
            setShowsDialog(false);
        }
        // dialog that is not dismissable is closed only by its own controls
        if (!isDismissable()) {
            setCancelable(false);
        }
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // keep dialog opened on touch outside if requested
        Dialog current = getDialog();
        if (current != null && !shouldCancelOnTouchOutside()) {
            current.setCanceledOnTouchOutside(false);
        }
        // stretch window of fullscreen dialog over the whole screen
        if (getDisplayStyle() == DisplayStyle.FULLSCREEN) {
            Dialog dialog = getDialog();
            Window window = dialog != null ? dialog.getWindow() : null;
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
