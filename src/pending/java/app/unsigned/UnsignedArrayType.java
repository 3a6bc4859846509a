package app.unsigned;

import app.geocaching2.GeocachingUtils;
import app.names.ResourcePath;
import app.names.SimpleName;

/**
 * Each constant keeps only the short name parsed from its class path. The full path is not stored.
 */
public enum UnsignedArrayType {

    UBYTEARRAY(GeocachingUtils.parseResourcePath("kotlin/UByteArray", false)),
    USHORTARRAY(GeocachingUtils.parseResourcePath("kotlin/UShortArray", false)),
    UINTARRAY(GeocachingUtils.parseResourcePath("kotlin/UIntArray", false)),
    ULONGARRAY(GeocachingUtils.parseResourcePath("kotlin/ULongArray", false));

    public final SimpleName shortName;

    UnsignedArrayType(ResourcePath path) {
        this.shortName = path.getShortName();
    }
}
