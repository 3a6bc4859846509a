/*
 * Type descriptor wrapping a single primitive type; TypeDescriptor keeps one shared instance per
 * type.
 */
package metadata;

import app.names.PrimitiveType;

public final class PrimitiveDescriptor extends TypeDescriptor {
	public final PrimitiveType primitiveType;

	public PrimitiveDescriptor(PrimitiveType primitiveType) {
		this.primitiveType = primitiveType;
	}
}
