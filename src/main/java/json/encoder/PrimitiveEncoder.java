/*
 * A ValueEncoder for strings (kind 0) and Booleans (any other kind; EncoderRegistry uses 1),
 * writing each as one plain JSON value.
 */
package json.encoder;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class PrimitiveEncoder implements ValueEncoder {

    public final int kind;

    public PrimitiveEncoder(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object string, final Object o) throws IOException {
        final int kind = this.kind;
        // For these kinds the object must be a non-null Boolean, since it is cast and unboxed.
        if (kind != 0) {
            ((ValueEncoderContext)o).add((boolean)(Boolean)string);
            return;
        }
        final String value = (String)string;
        ((ValueEncoderContext)o).add(value);
    }
}
