package app.io;

import java.io.Closeable;

/**
 * The open source a {@link app.readers.CachedReader} reads from; closing it releases the
 * underlying file or stream.
 */
public interface ReaderSource extends Closeable {
}
