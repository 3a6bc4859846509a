package app.ui6;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import app.camera4.CameraUtils;
import kotlin.jvm.functions.Function2;

import java.util.Objects;

public final class ImageRequestFactory {
    /**
     * Turns an image source into a ContentHolder. An existing holder is returned as is, an Integer
     * becomes a ResourceImage, and a Drawable or Bitmap is wrapped. Strings and Uris are split by
     * URLUtil.isNetworkUrl. Any other type throws IllegalArgumentException.
     */
    public static ContentHolder toImageRequest(Object obj, Function2 function2, int i) {
        ContentHolder localUriImage;
        // Bit 2 of the mask marks the tint argument as omitted.
        if ((i & 2) != 0) {
            function2 = ThemeValueProvider.PrimaryColor;
        }
        EmptyContent emptyContent = EmptyContent.INSTANCE;
        // A null source fails here with NullPointerException, before any type check.
        obj.getClass();
        if (obj instanceof ContentHolder) {
            return (ContentHolder) obj;
        }
        if (obj instanceof Integer) {
            return new ResourceImage(((Number) obj).intValue(), function2, emptyContent);
        }
        if (obj instanceof Drawable) {
            return new DrawableImage((Drawable) obj, function2, emptyContent);
        }
        if (obj instanceof Bitmap) {
            return new BitmapImage((Bitmap) obj, function2, emptyContent);
        }
        if (obj instanceof String) {
            String str = (String) obj;
            // Network URLs become RemoteUriImage and everything else becomes LocalUriImage.
            return URLUtil.isNetworkUrl(str) ? new RemoteUriImage(str, emptyContent, 2) : new LocalUriImage(str, emptyContent, null, null, 12);
        }
        if (obj instanceof Uri) {
            Uri uri = (Uri) obj;
            if (URLUtil.isNetworkUrl(uri.toString())) {
                localUriImage = new RemoteUriImage(Objects.requireNonNull(uri.toString()), emptyContent, 2);
            } else {
                localUriImage = new LocalUriImage(Objects.requireNonNull(uri.toString()), null, null, null, 14);
            }
            return localUriImage;
        }
        throw new IllegalArgumentException(CameraUtils.prefixObject(obj, "Unsupported type of image "));
    }
}
