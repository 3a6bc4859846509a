package app.scope;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import app.descriptors.MemberDescriptor;

/**
 * Declares a yes-or-no test on a member within a class descriptor; TypeFilter implements it.
 */
public interface FilterPredicate {
    boolean accepts(ClassDescriptor descriptor, MemberDescriptor member);
}
