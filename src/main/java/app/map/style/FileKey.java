package app.map.style;

import java.io.File;

/**
 * Holder pairing a {@link File} with an additional key.
 */
public final class FileKey {

    public final File file;
    public final String key;

    /**
     * Neither argument is checked, so either may be null and is stored as given.
     */
    public FileKey(File file, String key) {
        this.file = file;
        this.key = key;
    }
}
