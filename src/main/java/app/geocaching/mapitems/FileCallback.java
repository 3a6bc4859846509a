package app.geocaching.mapitems;

import java.io.File;

/**
 * Callback for file based operations.
 */
public interface FileCallback {

    void onFile(File file, boolean value);

    void onFinished();
}
