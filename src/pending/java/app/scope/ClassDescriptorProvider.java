/*
 * Declares lookups over class descriptors: the functions for a resource name, whether a named
 * member function is available, and the supertype descriptor for a ClassId.
 */
package app.scope;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import app.names.MemberName;
import app.names.ResourceName;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import java.util.Collection;

public interface ClassDescriptorProvider {
    Collection getFunctionsByName(ResourceName name);
    boolean isFunctionAvailable(ResourceName name, MemberName memberName);
    ClassDescriptor getSupertypeOf(ClassId path);
}
