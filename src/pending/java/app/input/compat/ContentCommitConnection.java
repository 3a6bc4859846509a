package app.input.compat;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.bluetooth.ContentInfoWrapper;
import app.geocaching.mapitems.ContainerToggle;

/** Wrapper for an InputConnection that offers commitContent() to a callback before delegating. */
public final class ContentCommitConnection extends InputConnectionWrapper
{
    public final ContainerToggle commitCallback;
    public ContentCommitConnection(InputConnection connection, ContainerToggle commitCallback) {
        super(connection, false /* mutable */);
        this.commitCallback = commitCallback;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts)
    {
        // The callback gets null for null content or below API 25.
        ContentInfoWrapper inputContentInfoCompat = (inputContentInfo == null || Build.VERSION.SDK_INT < 25)
                ? null : new ContentInfoWrapper(new ContentInfoImpl(inputContentInfo), 10);
        // True from the callback consumes the commit. Otherwise it goes to the wrapped connection.
        if (commitCallback.onCommitContent(inputContentInfoCompat, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
