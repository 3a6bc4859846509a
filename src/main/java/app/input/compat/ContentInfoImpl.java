/*
 * Implements ContentInfo2 over a platform InputContentInfo, which it either wraps or creates;
 * every getter and requestPermission delegate to it.
 */
package app.input.compat;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoImpl implements ContentInfo2 {
    public final InputContentInfo info;

    /**
     * Throws ClassCastException if the object is not an InputContentInfo.
     */
    public ContentInfoImpl(Object object) {
        info = (InputContentInfo) object;
    }

    public ContentInfoImpl(Uri contentUri,
                    ClipDescription description,
                    Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public Object unwrap() {
        return info;
    }

    @Override
    public Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public void requestPermission() {
        info.requestPermission();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }
}
