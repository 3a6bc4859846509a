package app.unsigned;

import app.geocaching2.GeocachingUtils;
import app.names.ResourcePath;
import app.names.SimpleName;

public enum UnsignedType {

    UBYTE(GeocachingUtils.parseResourcePath("kotlin/UByte", false)),
    USHORT(GeocachingUtils.parseResourcePath("kotlin/UShort", false)),
    UINT(GeocachingUtils.parseResourcePath("kotlin/UInt", false)),
    ULONG(GeocachingUtils.parseResourcePath("kotlin/ULong", false));

    public final ResourcePath classId;
    public final SimpleName shortName;
    public final ResourcePath arrayClassId;

    UnsignedType(ResourcePath classId) {
        this.classId = classId;
        this.shortName = this.classId.getShortName();
        // The array class lives in the same package, and its name is the short name plus "Array",
        // e.g. UInt gives UIntArray.
        SimpleName arrayName = SimpleName.identifier(this.shortName.asString() + "Array");
        this.arrayClassId = new ResourcePath(this.classId.packagePath, arrayName);
    }
}
