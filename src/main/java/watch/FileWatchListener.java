package watch;

import java.io.File;

/**
 * Listener of a watched file: which FileObserver events it wants, and what to do when one of them
 * arrives for its file.
 */
public interface FileWatchListener {

    /** The FileObserver event ids (FileObserver.MODIFY, CLOSE_WRITE, ...) this listener wants. */
    Integer[] getWatchIds();

    /** Called, on the observer's thread, when a wanted event arrives for the watched file. */
    void onFileChanged(File file);
}
