package descriptors;

import units.TypeDescriptor;

/**
 * Shared descriptor arrays.
 */
public final class Descriptors {

    /** The array given for a type without type-parameter descriptors. */
    public static final TypeDescriptor[] EMPTY_ARRAY = new TypeDescriptor[0];

    private Descriptors() {
    }
}
