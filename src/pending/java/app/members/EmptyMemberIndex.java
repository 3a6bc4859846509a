/*
 * MemberIndex with no members, shared through INSTANCE. Every name set is fk0.z_2.a, and each
 * lookup returns null or an empty list.
 */
package app.members;

import java.util.Collection;
import java.util.Set;

public final class EmptyMemberIndex implements MemberIndex {
    
    public static final EmptyMemberIndex INSTANCE;
    
    @Override
    public final Set getFunctionNames() {
        return fk0.z_2.a;
    }
    
    @Override
    public final Set getNestedClassNames() {
        return fk0.z_2.a;
    }
    
    @Override
    public final Set getPropertyNames() {
        return fk0.z_2.a;
    }
    
    @Override
    public final ql0.z_2 findNestedClass(nm0.e_2 name) {
        // Only findNestedClass rejects a null name, with NullPointerException, as ClassMemberIndex
        // does.
        name.getClass();
        return null;
    }
    
    @Override
    public final ql0.t_2 findProperty(nm0.e_2 name) {
        return null;
    }
    
    @Override
    public final Collection findFunctions(nm0.e_2 name) {
        return kotlin.collections.CollectionsKt.emptyList();
    }
    
    static {
        INSTANCE = new EmptyMemberIndex();
    }
}
