/*
 * Wraps a stream so that no more than size bytes can be read through it. Once the count reaches
 * zero, read returns -1 without touching the wrapped stream.
 */
package weltatra.android.maps.utils;

import java.io.IOException;
import java.io.InputStream;

public class StorageTarInputStream extends InputStream {

    long size;
    InputStream inputStream;

    public StorageTarInputStream(InputStream inputStream, long size) {
        this.size = size;
        this.inputStream = inputStream;
    }

    @Override
    public int read() throws IOException {
        if (size <= 0) {
            return -1;
        }
        size--;
        return inputStream.read();
    }
}
