package app.members;

import java.util.Collection;
import java.util.Set;

/**
 * Name sets and by-name lookups over one class's functions, properties and nested classes.
 */
public interface MemberIndex {
    
    public Set getFunctionNames();
    
    public Set getNestedClassNames();
    
    public Set getPropertyNames();
    
    public ql0.z_2 findNestedClass(nm0.e_2 name);
    
    public ql0.t_2 findProperty(nm0.e_2 name);
    
    public Collection findFunctions(nm0.e_2 name);
}
