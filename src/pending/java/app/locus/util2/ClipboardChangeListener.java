package app.locus.util2;

import android.content.ClipboardManager;

import app.waiter.v_2;

/**
 * Forwards current clipboard text on every clipboard change.
 */
public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * Receiver of clipboard text
     */
    public final v_2 callback;

    public ClipboardChangeListener(v_2 callback) {
        this.callback = callback;
    }

    /**
     * Called when clip was changed.
     */
    @Override
    public final void onPrimaryClipChanged() {
        // getClipText never returns null, so no null check is needed before toString.
        final CharSequence textClip = ClipboardHelper.getClipText();
        callback.c(textClip.toString());
    }
}
