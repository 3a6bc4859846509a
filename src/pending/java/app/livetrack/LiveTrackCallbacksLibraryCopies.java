package app.livetrack;

/*
 * Stays out of the build (README): the member LiveTrackCallbacks had as Google Play services'
 * internal measurement reader (com.google.android.gms.internal.measurement.ad_2, a library-internal
 * interface), lines unchanged. Nothing in the build calls it.
 */
final class LiveTrackCallbacksLibraryCopies {
/*
import kotlin.io.CloseableKt;
import app.ui6.KeyboardInputOptions;
import com.google.android.gms.internal.measurement.ad_2;
import com.google.android.gms.internal.measurement.cb_2;
import com.google.android.gms.internal.measurement.hd_2;
import com.google.android.gms.internal.measurement.ie_2;
import com.google.android.gms.internal.measurement.zc_2;
import java.io.IOException;
import java.io.InputStream;
    @Override
    public final Object a(zc_2 input) throws IOException {
        InputStream stream = ie_2.d(input);
        Object result;
        try {
            // buffer size follows the known length of the input, if requested
            int bufferSize = 4096;
            // When an hd_2 stream reports its length through zza(), the size passed to KeyboardInputOptions.r
            // shrinks to fit. A length of 0 gives 512 and a length of 1000 gives 1000. A length of
            // 4096 or more keeps 4096.
            if (this.lengthAware) {
                if (stream instanceof hd_2) {
                    long length = ((hd_2) stream).zza().length();
                    if (length == 0L) {
                        bufferSize = 512;
                    } else if (length < 4096L) {
                        bufferSize = (int) length;
                    }
                }
                result = cb_2.a(KeyboardInputOptions.r(bufferSize, stream), true);
            } else {
                // Without lengthAware, 4096 is always used and cb_2.a receives false.
                result = cb_2.a(KeyboardInputOptions.r(4096, stream), false);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(stream, th);
            }
        }
        CloseableKt.closeFinally(stream, null);
        return result;
    }
*/
}
