/*
 * Declares queries for the functions, properties, nested classifiers and supertypes a class
 * descriptor contributes. TypeFilter answers every one of them with the empty list.
 */
package app.scope;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import app.names.MemberName;
import java.util.Collection;

public interface MemberProvider {
    Collection getContributedFunctions(MemberName name, ClassDescriptor descriptor);
    Collection getContributedProperties(ClassDescriptor descriptor);
    Collection getNestedClassifiers(ClassDescriptor descriptor);
    Collection getSupertypes(ClassDescriptor descriptor);
}
