package metadata;

/**
 * Renders a {@link TypeDescriptor} as a JVM type descriptor: a primitive as its letter ("I"),
 * a class as "L" + internal name + ";" ("Ljava/lang/String;"), an array as "[" + its element
 * ("[[I"). A primitive descriptor without a type stands for void ("V").
 */
public final class DescriptorRenderer {

    private DescriptorRenderer() {
    }

    public static String render(TypeDescriptor type) {
        if (type instanceof ArrayDescriptor) {
            return "[" + render(((ArrayDescriptor) type).elementType);
        }
        if (type instanceof PrimitiveDescriptor) {
            app.names.PrimitiveType primitive = ((PrimitiveDescriptor) type).primitiveType;
            return primitive != null ? primitive.desc : "V";
        }
        if (type instanceof ClassDescriptor) {
            return "L" + ((ClassDescriptor) type).internalName + ";";
        }
        throw new IllegalArgumentException("Unknown type descriptor: " + type.getClass().getName());
    }
}
