/*
 * Wraps an InputConnection so that content committed by an input method goes to a callback first.
 * The wrapped connection receives it only if the callback returns false.
 */
package app.input.compat;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

/** Wrapper for an InputConnection that offers commitContent() to a callback before delegating. */
public final class ContentCommitConnection extends InputConnectionWrapper
{
    public final InputConnectionCompat.OnCommitContentListener commitCallback;
    public ContentCommitConnection(InputConnection connection, InputConnectionCompat.OnCommitContentListener commitCallback) {
        // false means the target cannot later be swapped through setTarget.
        super(connection, false /* mutable */);
        this.commitCallback = commitCallback;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts)
    {
        // Below API 25 (N_MR1), or for null info, the callback receives null instead of a wrapped
        // object.
        InputContentInfoCompat inputContentInfoCompat = (inputContentInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
                ? null : InputContentInfoCompat.wrap(inputContentInfo);
        // Returning true here skips the wrapped connection entirely.
        if (commitCallback.onCommitContent(inputContentInfoCompat, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
