package pointer;

/**
 * Platform-specific data of an indirect pointer event, stored as one packed value.
 *
 * @param packedValue The underlying packed value.
 */
public final class IndirectPointerEventData {
    public final long packedValue;

    public IndirectPointerEventData(long packedValue) {
        this.packedValue = packedValue;
    }

    /**
     * Compares only packedValue, and hashCode uses Long.hashCode of the same value, so equal
     * objects always share a hash.
     */
    public final boolean equals(Object obj) {
        return (obj instanceof IndirectPointerEventData) && this.packedValue == ((IndirectPointerEventData) obj).packedValue;
    }

    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    public final String toString() {
        return app.camera4.CameraUtils.concatLongStrings(this.packedValue, "IndirectPointerEventData(packedValue=", ")");
    }
}
