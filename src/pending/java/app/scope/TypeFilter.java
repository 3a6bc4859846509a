/*
 * Filters members by whether they carry the ANNOTATION_TYPE annotation, through three shared
 * instances. Kind 0 rejects annotated members, kind 1 accepts all, and kind 2 accepts only
 * annotated ones. As a MemberProvider it contributes nothing, returning the empty list from all
 * four queries.
 */
package app.scope;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import app.descriptors.MemberDescriptor;
import kotlin.collections.EmptyList;
import app.names.MemberName;
import java.util.Collection;

public final class TypeFilter implements MemberProvider, FilterPredicate {
    public static final TypeFilter NOT_ANNOTATED = new TypeFilter(0);
    public static final TypeFilter ACCEPT_ALL = new TypeFilter(1);
    public static final TypeFilter ANNOTATED_ONLY = new TypeFilter(2);

    public final int kind;

    public TypeFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accepts(ClassDescriptor descriptor, MemberDescriptor member) {
        int kind = this.kind;
        // The descriptor is only null-checked, so the decision depends on the member alone.
        descriptor.getClass();
        switch(kind) {
            case 1:
                return true;
            case 2:
                return member.getAnnotations().hasAnnotation(ScopeConstants.ANNOTATION_TYPE);
            default:
                // Kind 0 and any kind other than 1 or 2 give the exact inverse of kind 2.
                if(member.getAnnotations().hasAnnotation(ScopeConstants.ANNOTATION_TYPE)) {
                    return false;
                } else {
                    return true;
                }
        }
    }

    @Override
    public Collection getContributedFunctions(MemberName name, ClassDescriptor descriptor) {
        descriptor.getClass();
        // getContributedFunctions and getContributedProperties null-check the descriptor before
        // returning the shared empty list. getNestedClassifiers and getSupertypes also accept
        // null.
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection getContributedProperties(ClassDescriptor descriptor) {
        descriptor.getClass();
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection getNestedClassifiers(ClassDescriptor descriptor) {
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection getSupertypes(ClassDescriptor descriptor) {
        return EmptyList.INSTANCE;
    }
}
