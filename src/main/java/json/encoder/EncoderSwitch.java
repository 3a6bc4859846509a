/*
 * An ObjectEncoder whose behavior is picked by kind. Kind 1 writes a Map.Entry as a key field
 * tagged 1 and a value field tagged 2. Every other kind throws EncodingException naming the
 * object's class. EncoderRegistry uses kind 0 as its fallback for unregistered types.
 */
package json.encoder;

import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class EncoderSwitch implements ObjectEncoder {

    /**
     * Fixed at construction. Only 1 has its own case; 0 and any other value share the throwing
     * path.
     */
    public final int kind;

    public EncoderSwitch(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object object, final Object objectCtx) throws java.io.IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
            case 1: {
                // Writes a map entry as its key and value fields
                final Map.Entry entry = (Map.Entry) object;
                final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) objectCtx;
                objectEncoderContext.add(FieldDescriptor.builder("key").withProperty(AtProtobuf.builder().tag(1).build()).build(), entry.getKey());
                objectEncoderContext.add(FieldDescriptor.builder("value").withProperty(AtProtobuf.builder().tag(2).build()).build(), entry.getValue());
                return;
            }
            default:
                throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
        }
    }
}
