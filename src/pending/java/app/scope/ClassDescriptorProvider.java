package app.scope;

import app.classes.ClassDescriptor;
import app.names.MemberName;
import app.names.ResourceName;
import app.names.ResourcePath;
import java.util.Collection;

/**
 * Looks up functions by resource name and resolves a supertype from a resource path.
 */
public interface ClassDescriptorProvider {
    Collection getFunctionsByName(ResourceName name);
    boolean isFunctionAvailable(ResourceName name, MemberName memberName);
    ClassDescriptor getSupertypeOf(ResourcePath path);
}
