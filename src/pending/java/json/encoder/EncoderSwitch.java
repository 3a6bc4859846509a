package json.encoder;

import java.util.Map;

/**
 * Kind 1 encodes a Map.Entry; any other kind rejects the object and names its class.
 */
public final class EncoderSwitch implements bh0.d_2 {

    public final int kind;

    public EncoderSwitch(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object object, final Object objectCtx) {
        switch (this.kind) {
            // The registry uses kind 0 as its fallback, for classes with no registered encoder.
            case 0:
                throw new bh0.b_2("Couldn't find encoder for type " + object.getClass().getCanonicalName());
            case 1: {
                // Writes a map entry as its key and value fields
                final Map.Entry entry = (Map.Entry) object;
                final bh0.e_2 objectEncoderContext = (bh0.e_2) objectCtx;
                objectEncoderContext.f(eh0.f_2.f, entry.getKey());
                objectEncoderContext.f(eh0.f_2.g, entry.getValue());
                return;
            }
            default:
                throw new bh0.b_2("Couldn't find encoder for type " + object.getClass().getCanonicalName());
        }
    }
}
