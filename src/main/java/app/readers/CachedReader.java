package app.readers;

import app.io.ReaderSource;

/**
 * A reader kept in {@link ReaderCache}: the data it has loaded and the source it reads from.
 */
public class CachedReader {

    /**
     * Loaded data, or null when released.
     */
    public Object data;

    /**
     * Open source of the data, or null.
     */
    public ReaderSource source;
}
