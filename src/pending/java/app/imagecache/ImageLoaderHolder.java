package app.imagecache;

import app.dispatch15.InitializerDispatch;

import app.values.n_2;

public final class ImageLoaderHolder {
    public static final ImageLoaderHolder instance = new ImageLoaderHolder();
    public static final n_2 loader$delegate = new n_2(new InitializerDispatch(29));

    /**
     * Every call returns the value held by the one shared delegate.
     */
    public static ImageLoader getLoader() {
        return (ImageLoader) loader$delegate.getValue();
    }
}
