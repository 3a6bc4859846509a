package app.readers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Process-wide cache of open readers, held softly so the system may reclaim them under memory
 * pressure. BaseActivity releases every reader's data, closes its source and clears the list
 * when the app content is destroyed.
 */
public final class ReaderCache {

    /**
     * Cached readers.
     */
    @SuppressWarnings("rawtypes")
    public static final ArrayList<SoftReference> readers = new ArrayList<>();

    private ReaderCache() {
    }
}
