/*
 * Closeable wrapper around an Okio BufferedSource that holds a response body. Closing the wrapper
 * closes the source, and equality and hash follow the source.
 */
package app.util9;

import okio.BufferedSource;

import java.io.IOException;

public final class ResponseBody2 implements AutoCloseable {

    public final BufferedSource source;

    public ResponseBody2(BufferedSource source) {
        this.source = source;
    }

    // AutoCloseable API

    @Override
    public final void close() throws IOException {
        // After this call the source is closed, so reading the body through source can no longer
        // succeed.
        source.close();
    }

    @Override
    public final boolean equals(Object other) {
        // Two wrappers are equal exactly when their sources are equal by the source's own equals.
        if (other instanceof ResponseBody2) {
            BufferedSource otherSource = ((ResponseBody2)other).source;
            return this.source.equals(otherSource);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return source.hashCode();
    }

    @Override
    public final String toString() {
        return "SourceResponseBody(source=" + source + ")";
    }
}
