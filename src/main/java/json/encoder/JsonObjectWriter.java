/*
 * Encodes objects to JSON through an android.util.JsonWriter, serving as both the Firebase object
 * and value encoder context. writeValue picks the output by runtime type, in this order: null,
 * numbers, arrays (byte arrays as Base64 text), collections, String-keyed maps, the exact-class
 * object encoder in braces, the value encoder, enums, and last the fallback encoder in braces.
 * Every named object field goes through writeField, which drops null fields when skipNulls is set.
 * nested() hands out a child context on the same writer. checkActive, run before most writes,
 * closes that child's object and disables it, so contexts must be used innermost first. Nothing
 * here begins the top-level object or flushes or closes the writer.
 */
package json.encoder;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.*;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext
{
    /**
     * Cleared by the parent's checkActive once the parent writes again. From then on every checked
     * write through this context throws IllegalStateException.
     */
    public boolean active;
    public final JsonWriter writer;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    /**
     * When true, null fields are left out together with their names. When false, they are written
     * as name: null.
     */
    public final boolean skipNulls;
    /** The context of the object opened by nested(), written into until this context is used again. */
    private JsonObjectWriter childContext;

    /**
     * The maps are kept as given, not copied, so encoders added to them later apply to this
     * writer.
     */
    public JsonObjectWriter(final Writer out, final HashMap objectEncoders, final HashMap valueEncoders, final EncoderSwitch fallbackEncoder, final boolean skipNulls) {
        this.active = true;
        this.writer = new JsonWriter(out);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNulls = skipNulls;
    }

    /** Context of a nested object: it writes to the parent's writer with the parent's encoders. */
    private JsonObjectWriter(final JsonObjectWriter parent) {
        // Shares the parent's writer, so the child's output lands inside the object nested()
        // opened.
        this.active = true;
        this.writer = parent.writer;
        this.objectEncoders = parent.objectEncoders;
        this.valueEncoders = parent.valueEncoders;
        this.fallbackEncoder = parent.fallbackEncoder;
        this.skipNulls = parent.skipNulls;
    }

    /**
     * Writes the argument as a JSON string value, not as a field name. Enum names and
     * PrimitiveEncoder strings are written through here.
     */
    @Override
    public final ValueEncoderContext add(final String name) {
        try {
            this.checkActive();
            this.writer.value(name);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor, final double value) {
        try {
            final String name = fieldDescriptor.getName();
            // checkActive runs before the name, so any open nested object is closed first and the
            // field lands in this object. The second check then only confirms that this context is
            // still active.
            this.checkActive();
            this.writer.name(name);
            this.checkActive();
            this.writer.value(value);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor, final int value) {
        try {
            final String name = fieldDescriptor.getName();
            this.checkActive();
            this.writer.name(name);
            this.checkActive();
            this.writer.value(value);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor, final long value) {
        try {
            final String name = fieldDescriptor.getName();
            this.checkActive();
            this.writer.name(name);
            this.checkActive();
            this.writer.value(value);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor, final boolean value) {
        try {
            final String name = fieldDescriptor.getName();
            this.checkActive();
            this.writer.name(name);
            this.checkActive();
            this.writer.value(value);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor, final Object value) {
        // Goes through writeField, so null skipping and the full type dispatch of writeValue
        // apply.
        this.writeField(value, fieldDescriptor.getName());
        return this;
    }

    @Override
    public final ValueEncoderContext add(final boolean value) {
        try {
            this.checkActive();
            this.writer.value(value);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ObjectEncoderContext add(final String name, final Object value) {
        this.writeField(value, name);
        return this;
    }

    /** Writes the name of the next field; the value written next belongs to it. */
    private JsonObjectWriter name(final String name) {
        try {
            this.checkActive();
            this.writer.name(name);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ObjectEncoderContext add(final String name, final double value) {
        // name() and add(double) both return this, so the cast back to ObjectEncoderContext holds.
        return (ObjectEncoderContext) this.name(name).add(value);
    }

    @Override
    public final ObjectEncoderContext add(final String name, final int value) {
        return (ObjectEncoderContext) this.name(name).add(value);
    }

    @Override
    public final ObjectEncoderContext add(final String name, final long value) {
        return (ObjectEncoderContext) this.name(name).add(value);
    }

    @Override
    public final ObjectEncoderContext add(final String name, final boolean value) {
        return (ObjectEncoderContext) this.name(name).add(value);
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor, final float value) {
        // Widened to double, so 0.1f is written as 0.10000000149011612.
        return this.add(fieldDescriptor.getName(), (double) value);
    }

    /**
     * Writes the fields of value into the object being written, with no braces of its own. Values
     * written as one JSON value (null, arrays, collections, dates, enums, numbers) can't be inlined.
     */
    @Override
    public final ObjectEncoderContext inline(final Object value) throws IOException {
        if (value == null || value.getClass().isArray() || value instanceof Collection
                || value instanceof java.util.Date || value instanceof Enum || value instanceof Number) {
            throw new EncodingException(String.format("%s cannot be encoded inline",
                    value == null ? null : value.getClass()));
        }
        // Encoders are looked up by exact class, so a subclass doesn't use an encoder registered
        // for its superclass.
        final ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            objectEncoder.encode(value, this);
            return this;
        }
        final ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(value, this);
            return this;
        }
        this.fallbackEncoder.encode(value, this);
        return this;
    }

    /**
     * Opens an object under name and returns the context that writes its fields. The object is
     * closed, and that context can't be used any more, as soon as this context writes again.
     */
    @Override
    public final ObjectEncoderContext nested(final String name) throws IOException {
        this.checkActive();
        this.childContext = new JsonObjectWriter(this);
        // The name goes to the writer directly, not through name(). checkActive would see the new
        // child and close its object at once.
        this.writer.name(name);
        this.writer.beginObject();
        return this.childContext;
    }

    @Override
    public final ObjectEncoderContext nested(final FieldDescriptor fieldDescriptor) throws IOException {
        return this.nested(fieldDescriptor.getName());
    }

    @Override
    public final ValueEncoderContext add(final float value) {
        return this.add((double) value);
    }

    @Override
    public final ValueEncoderContext add(final double value) {
        try {
            this.checkActive();
            this.writer.value(value);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ValueEncoderContext add(final int value) {
        try {
            this.checkActive();
            this.writer.value((long) value);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final ValueEncoderContext add(final long value) {
        try {
            this.checkActive();
            this.writer.value(value);
            return this;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Bytes are written by writeValue: one Base64 string with no line breaks, or null. */
    @Override
    public final ValueEncoderContext add(final byte[] bytes) {
        try {
            this.checkActive();
            return this.writeValue(bytes);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The order of checks decides the output. Number, array, Collection and Map come before any
     * encoder lookup, so an encoder registered for Integer or a List class is never used here. A
     * registered encoder for an enum class, though, wins over the enum rules.
     */
    public final JsonObjectWriter writeValue(final Object o) throws IOException {
        if (o == null) {
            // A null array or collection element, or a null byte[] passed to add(byte[]), is
            // written as JSON null.
            this.writer.nullValue();
            return this;
        }
        if (o instanceof Number) {
            this.writer.value((Number)o);
            return this;
        }
        final Class<?> type = o.getClass();
        if (type.isArray()) {
            if (o instanceof byte[]) {
                final byte[] bytes = (byte[])o;
                this.checkActive();
                // For example, the bytes 1, 2, 3 are written as the string "AQID".
                this.writer.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            // Other arrays become JSON arrays, so int[] {1, 2} becomes [1,2]. Object and Number
            // arrays recurse, so their null elements become null and nested arrays nest.
            this.writer.beginArray();
            if (o instanceof int[]) {
                final int[] array = (int[])o;
                for (int length = array.length, i = 0; i < length; ++i) {
                    this.writer.value(array[i]);
                }
            }
            else if (o instanceof long[]) {
                final long[] array = (long[])o;
                for (int length = array.length, i = 0; i < length; ++i) {
                    final long value = array[i];
                    this.checkActive();
                    this.writer.value(value);
                }
            }
            else if (o instanceof double[]) {
                final double[] array = (double[])o;
                for (int length = array.length, i = 0; i < length; ++i) {
                    this.writer.value(array[i]);
                }
            }
            else if (o instanceof boolean[]) {
                final boolean[] array = (boolean[])o;
                for (int length = array.length, i = 0; i < length; ++i) {
                    this.writer.value(array[i]);
                }
            }
            else if (o instanceof Number[]) {
                final Number[] array = (Number[])o;
                for (int length = array.length, i = 0; i < length; ++i) {
                    this.writeValue(array[i]);
                }
            }
            else {
                final Object[] array = (Object[])o;
                for (int length = array.length, i = 0; i < length; ++i) {
                    this.writeValue(array[i]);
                }
            }
            this.writer.endArray();
            return this;
        }
        if (o instanceof Collection) {
            final Collection collection = (Collection)o;
            // Collections become arrays in iteration order, each element written by writeValue.
            this.writer.beginArray();
            for (final Object element : collection) {
                this.writeValue(element);
            }
            this.writer.endArray();
            return this;
        }
        if (o instanceof Map) {
            final Map map = (Map)o;
            this.writer.beginObject();
            // Each entry goes through writeField, so with skipNulls set, {"a": null} is written as
            // {}. A non-String key makes the cast fail and is reported as EncodingException.
            for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                final Object key = entry.getKey();
                try {
                    this.writeField(entry.getValue(), (String)key);
                }
                catch (ClassCastException ex) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), ex);
                }
            }
            this.writer.endObject();
            return this;
        }
        final ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(o.getClass());
        if (objectEncoder != null) {
            // Object encoders only add fields, so the braces are written around them here. Value
            // encoders write one value and get no braces.
            this.writer.beginObject();
            objectEncoder.encode(o, this);
            this.writer.endObject();
            return this;
        }
        final ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(o.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(o, this);
            return this;
        }
        // For enums with no registered encoder, an IntValued one is written as its code, such as
        // 3; any other as its name, such as "RED".
        if (o instanceof Enum) {
            if (o instanceof IntValued) {
                final int code = ((IntValued)o).getCode();
                this.checkActive();
                this.writer.value(code);
                return this;
            }
            this.add(((Enum)o).name());
            return this;
        }
        else {
            // Unregistered, non-enum objects go to the fallback encoder inside braces. With
            // EncoderRegistry's default fallback, this throws EncodingException.
            this.writer.beginObject();
            this.fallbackEncoder.encode(o, this);
            this.writer.endObject();
            return this;
        }
    }

    /**
     * With skipNulls, a null value writes nothing, not even the name. Otherwise the name is
     * followed by null. Non-null values are written by writeValue after the name.
     */
    public final JsonObjectWriter writeField(final Object o, final String s) {
        try {
            final boolean skipNulls = this.skipNulls;
            final JsonWriter writer = this.writer;
            if (skipNulls) {
                if (o == null) {
                    return this;
                }
                this.checkActive();
                writer.name(s);
                this.writeValue(o);
                return this;
            }
            else {
                this.checkActive();
                writer.name(s);
                if (o == null) {
                    writer.nullValue();
                    return this;
                }
                this.writeValue(o);
                return this;
            }
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Throws if this context has been closed, and otherwise closes any open child before the
     * caller writes.
     */
    public final void checkActive() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
        // Writing here again closes the object a nested() context was writing.
        final JsonObjectWriter child = this.childContext;
        if (child != null) {
            // The child is checked before it is disabled, so deeper objects close first. With
            // root, child A and grandchild B open, a write on root ends B's object, then A's.
            child.checkActive();
            child.active = false;
            this.childContext = null;
            try {
                this.writer.endObject();
            } catch (final IOException e) {
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
