/*
 * Listener with four callbacks: an indexed file ready, a loaded list, a file removed, and integer
 * progress.
 */
package app.jobs;

import java.io.File;
import java.util.ArrayList;

public interface MapLoadCallback {
    void onFileReady(final int i, final File file);

    void onLoaded(final ArrayList arrayList);

    void onFileRemoved(final File file);

    void onProgress(final int i);
}
