package json.encoder;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a Date as an RFC 3339 UTC timestamp with milliseconds, e.g. "2024-05-01T12:30:00.000Z".
 */
public final class DateEncoder implements ValueEncoder {

    public static final DateFormat RFC3339;

    static {
        RFC3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        RFC3339.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final void encode(Object date, Object ctx) throws IOException {
        // The shared format is not thread-safe, so formatting is serialized on it.
        String text;
        synchronized (RFC3339) {
            text = RFC3339.format((Date) date);
        }
        ((ValueEncoderContext) ctx).add(text);
    }
}
