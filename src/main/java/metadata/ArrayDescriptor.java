/*
 * Type descriptor for an array, holding its element type; a null element type is rejected.
 */
package metadata;

public final class ArrayDescriptor extends TypeDescriptor {
    public final TypeDescriptor elementType;

    public ArrayDescriptor(TypeDescriptor elementType) {
        super();
        elementType.getClass();
        this.elementType = elementType;
    }
}
