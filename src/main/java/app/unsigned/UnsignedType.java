/*
 * Lists Kotlin's four unsigned integer classes with their ClassId, short name, and the ClassId of
 * the matching array class.
 */
package app.unsigned;

import app.geocaching2.GeocachingUtils;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

public enum UnsignedType {

    UBYTE(ClassId.Companion.fromString("kotlin/UByte", false)),
    USHORT(ClassId.Companion.fromString("kotlin/UShort", false)),
    UINT(ClassId.Companion.fromString("kotlin/UInt", false)),
    ULONG(ClassId.Companion.fromString("kotlin/ULong", false));

    public final ClassId classId;
    public final Name shortName;
    public final ClassId arrayClassId;

    UnsignedType(ClassId classId) {
        this.classId = classId;
        this.shortName = this.classId.getShortClassName();
        // Appends "Array" to the short name within the same package, so kotlin/UInt gives
        // kotlin/UIntArray.
        Name arrayName = Name.identifier(this.shortName.asString() + "Array");
        this.arrayClassId = new ClassId(this.classId.getPackageFqName(), arrayName);
    }
}
