/*
 * Pointer icon identified only by an int type and compared by value.
 */
package pointer;

/**
 * Pointer icon described by an [android.view.PointerIcon] type.
 */
public final class AndroidPointerIcon implements AlertOwner {
    /**
     * The [android.view.PointerIcon] type of this pointer icon.
     */
    public final int type;

    public AndroidPointerIcon(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        Class<?> cls = o != null ? o.getClass() : null;
        // Only another AndroidPointerIcon gets past this check; a null argument gives a null class
        // and so false.
        if (!AndroidPointerIcon.class.equals(cls)) return false;
        //noinspection ConstantConditions
        AndroidPointerIcon that = (AndroidPointerIcon) o;
        if (type != that.type) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Returning the type itself keeps hashCode consistent with equals, which compares only
        // type.
        return type;
    }

    @Override
    public String toString() {
        return v1.HashUtils.concat(type, "AndroidPointerIcon(type=", ")");
    }
}
