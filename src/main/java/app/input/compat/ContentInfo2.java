package app.input.compat;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Every member here maps one-to-one onto a platform content info object.
 */
public interface ContentInfo2 {
    /**
     * @return the underlying object based on which this wraps.
     */
    Object unwrap();

    Uri getContentUri();

    ClipDescription getDescription();

    void requestPermission();

    Uri getLinkUri();
}
