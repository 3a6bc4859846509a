/*
 * Common base of the array, class and primitive type descriptors. It holds one shared descriptor
 * for each of eight primitive types, and its string form comes from DescriptorRenderer.
 */
package metadata;

import app.names.PrimitiveType;

public abstract class TypeDescriptor {

	/**
	 * Neither this class nor PrimitiveDescriptor overrides equals, so reusing these constants lets
	 * identity comparison match the same primitive.
	 */
	public static final PrimitiveDescriptor booleanType = new PrimitiveDescriptor(PrimitiveType.BOOLEAN);
	public static final PrimitiveDescriptor charType = new PrimitiveDescriptor(PrimitiveType.CHAR);
	public static final PrimitiveDescriptor byteType = new PrimitiveDescriptor(PrimitiveType.BYTE);
	public static final PrimitiveDescriptor shortType = new PrimitiveDescriptor(PrimitiveType.SHORT);
	public static final PrimitiveDescriptor intType = new PrimitiveDescriptor(PrimitiveType.INT);
	public static final PrimitiveDescriptor floatType = new PrimitiveDescriptor(PrimitiveType.FLOAT);
	public static final PrimitiveDescriptor longType = new PrimitiveDescriptor(PrimitiveType.LONG);
	public static final PrimitiveDescriptor doubleType = new PrimitiveDescriptor(PrimitiveType.DOUBLE);

	/**
	 * This method is final, so every subclass renders through DescriptorRenderer.
	 */
	@Override
	public final String toString() {
		return DescriptorRenderer.render(this);
	}
}
