/*
 * ResponseBody that keeps only the content type and length of a body that has already been
 * converted. Reading its bytes through source() always throws IllegalStateException.
 */
package is0;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class y_2 extends ResponseBody {
    public final MediaType b;
    public final long c;

    public y_2(MediaType contentType, long contentLength) {
        this.b = contentType;
        this.c = contentLength;
    }

    @Override
    public final rp0.g_2 source() {
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }

    @Override
    public final long contentLength() {
        return c;
    }

    @Override
    public final MediaType contentType() {
        return b;
    }
}
