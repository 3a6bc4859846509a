/*
 * Lists Kotlin's four unsigned array classes and keeps only the short class name parsed from each
 * ClassId, for example "UByteArray" from "kotlin/UByteArray".
 */
package app.unsigned;

import app.geocaching2.GeocachingUtils;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

public enum UnsignedArrayType {

    UBYTEARRAY(ClassId.Companion.fromString("kotlin/UByteArray", false)),
    USHORTARRAY(ClassId.Companion.fromString("kotlin/UShortArray", false)),
    UINTARRAY(ClassId.Companion.fromString("kotlin/UIntArray", false)),
    ULONGARRAY(ClassId.Companion.fromString("kotlin/ULongArray", false));

    public final Name shortName;

    UnsignedArrayType(ClassId path) {
        this.shortName = path.getShortClassName();
    }
}
