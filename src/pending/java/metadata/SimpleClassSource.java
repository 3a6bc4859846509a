/*
 * Source element that keeps only the class data. describe derives the quoted class name from the
 * data's source on every call, and toString appends the data's own string form.
 */
package metadata;

import app.descriptors.SourceContext;
import app.descriptors.SourceElement;
import app.descriptors.SourceFactory;
import app.names.NameUtils;
import app.proto.ClassData;
import datastore.MessageFormatter;

/**
 * Simplified class source wrapping class data.
 */
public final class SimpleClassSource implements SourceElement {
    public final ClassData proto;

    public SimpleClassSource(ClassData proto, SourceContext sourceContext, SourceFactory sourceFactory) {
        this.proto = proto;
    }

    @Override
    public final String describe() {
        return MessageFormatter.appendWithChar(new StringBuilder("Class '"), NameUtils.classIdOf(this.proto.source).asName().fullName.text, '\'');
    }

    public final String toString() {
        return new StringBuilder(SimpleClassSource.class.getSimpleName()).append(": ").append(this.proto).toString();
    }
}
