/*
 * Type descriptor naming a class by its internal name string.
 */
package metadata;

public final class ClassDescriptor extends TypeDescriptor {
	public final String internalName;

	public ClassDescriptor(String internalName) {
		this.internalName = internalName;
	}
}
