/*
 * Holds the app-wide ImageLoader, built on the first getLoader call by InitializerDispatch(29) and
 * reused on later calls through the Kotlin lazy delegate.
 */
package app.imagecache;

import app.dispatch15.InitializerDispatch;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ImageLoaderHolder {
    public static final ImageLoaderHolder instance = new ImageLoaderHolder();
    public static final Lazy loader$delegate = LazyKt.lazy(new InitializerDispatch(29));

    public static ImageLoader getLoader() {
        return (ImageLoader) loader$delegate.getValue();
    }
}
