/*
 * Collects encoders as a Firebase EncoderConfig in two maps from exact class to an object encoder
 * or a value encoder. Each class is kept in at most one of the two maps. Strings, Booleans and
 * Dates start with built-in value encoders. fallbackEncoder throws for any type, and stands for
 * classes with no entry. The two maps, the fallback and nullsIgnored have the types
 * JsonObjectWriter's constructor takes.
 */
package json.encoder;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;

import java.util.Date;
import java.util.HashMap;

public final class EncoderRegistry implements EncoderConfig
{
    public static final EncoderSwitch OBJECT_ENCODER;
    public static final PrimitiveEncoder STRING_ENCODER;
    public static final PrimitiveEncoder BOOLEAN_ENCODER;
    public static final DateEncoder DATE_ENCODER;
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final EncoderSwitch fallbackEncoder;
    public boolean nullsIgnored;

    static {
        OBJECT_ENCODER = new EncoderSwitch(0);
        STRING_ENCODER = new PrimitiveEncoder(0);
        BOOLEAN_ENCODER = new PrimitiveEncoder(1);
        DATE_ENCODER = new DateEncoder();
    }

    public EncoderRegistry() {
        this.objectEncoders = new HashMap<>();
        this.valueEncoders = new HashMap<>();
        this.fallbackEncoder = EncoderRegistry.OBJECT_ENCODER;
        this.nullsIgnored = false;
        this.valueEncoders.put(String.class, EncoderRegistry.STRING_ENCODER);
        this.objectEncoders.remove(String.class);
        this.valueEncoders.put(Boolean.class, EncoderRegistry.BOOLEAN_ENCODER);
        this.objectEncoders.remove(Boolean.class);
        this.valueEncoders.put(Date.class, EncoderRegistry.DATE_ENCODER);
        this.objectEncoders.remove(Date.class);
    }

    /**
     * The later registration for a class wins. Registering an ObjectEncoder for Date.class
     * replaces DATE_ENCODER, so JsonObjectWriter then writes dates wrapped in braces.
     */
    public final EncoderConfig registerEncoder(final Class type, final ObjectEncoder encoder) {
        this.objectEncoders.put(type, encoder);
        this.valueEncoders.remove(type);
        return this;
    }

    /**
     * Registers a value encoder and drops any object encoder for the same class. Returns this for
     * chaining.
     */
    public final EncoderConfig registerEncoder(final Class type, final ValueEncoder encoder) {
        this.valueEncoders.put(type, encoder);
        this.objectEncoders.remove(type);
        return this;
    }
}
