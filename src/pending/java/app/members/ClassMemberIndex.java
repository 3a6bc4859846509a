/*
 * Indexes one class's members by name when it is constructed. Methods accepted by methodFilter are
 * grouped into per-name lists. Fields and nested classes accepted by nameFilter are stored one per
 * name. Lookups read these maps and return an empty list for an unknown function name, or null for
 * an unknown property or nested class. getFunctionNames and getPropertyNames rebuild their sets
 * from the class on every call, while getNestedClassNames reads the stored map.
 */
package app.members;

import app.locus.core.f0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ClassMemberIndex implements MemberIndex {
    
    public final ql0.n_2 javaClass;
    
    public final kotlin.jvm.functions.Function1 nameFilter;
    
    /**
     * Built over this instance with 4. It filters methods both here and in getFunctionNames, while
     * nameFilter filters fields and nested classes.
     */
    public final bk.n_2 methodFilter;
    
    /**
     * Maps each name to a list of methods in encounter order, so overloads share one list.
     */
    public final LinkedHashMap functionsByName;
    
    /**
     * Maps each name to one field. A later field with the same name replaces the earlier one.
     */
    public final LinkedHashMap propertiesByName;
    
    public final LinkedHashMap nestedClassesByName;
    
    public ClassMemberIndex(ql0.n_2 jClass, kotlin.jvm.functions.Function1 nameFilter) {
        jClass.getClass();
        this.javaClass = jClass;
        this.nameFilter = nameFilter;
        this.methodFilter = new bk.n_2(this, 4);
        List methods = jClass.d();
        fk0.p_2 methodSequence = new fk0.p_2(methods, 1);
        pn0.f_2 filteredMethods = new pn0.f_2(methodSequence, true, this.methodFilter);
        LinkedHashMap functions = new LinkedHashMap<>();
        pn0.e_2 methodIterator = new pn0.e_2(filteredMethods);
        while (methodIterator.hasNext()) {
            Object method = methodIterator.next();
            nm0.e_2 name = ((ql0.w_2) method).c();
            // The group is created the first time a name is seen. For example, two accepted
            // methods named foo give one entry holding both, in order.
            Object group = functions.get(name);
            if (group == null) {
                group = new ArrayList<>();
                functions.put(name, group);
            }
            ((List) group).add(method);
        }
        functionsByName = functions;
        List fields = this.javaClass.b();
        fk0.p_2 fieldSequence = new fk0.p_2(fields, 1);
        pn0.f_2 filteredFields = new pn0.f_2(fieldSequence, true, this.nameFilter);
        LinkedHashMap properties = new LinkedHashMap<>();
        pn0.e_2 fieldIterator = new pn0.e_2(filteredFields);
        while (fieldIterator.hasNext()) {
            Object field = fieldIterator.next();
            properties.put(((ql0.t_2) field).c(), field);
        }
        propertiesByName = properties;
        // Nested classes are filtered with a plain loop instead of the sequence wrapper, but with
        // the same nameFilter.
        ArrayList candidates = this.javaClass.f();
        kotlin.jvm.functions.Function1 filter = this.nameFilter;
        ArrayList accepted = new ArrayList<>();
        for (Object candidate : candidates) {
            // The filter's result is unboxed, so a null return throws NullPointerException.
            if ((Boolean) filter.invoke(candidate)) {
                accepted.add(candidate);
            }
        }
        // Capacity is at least 16, whatever f0_2.R returns for the accepted count.
        int expectedSize = f0_2.R(kotlin.collections.CollectionsKt.collectionSizeOrDefault(accepted, 10));
        int capacity = expectedSize < 16 ? 16 : expectedSize;
        LinkedHashMap nestedClasses = new LinkedHashMap<>(capacity);
        for (Object nestedClass : accepted) {
            // If two nested classes share a name, the last one wins.
            nestedClasses.put(((ql0.z_2) nestedClass).c(), nestedClass);
        }
        nestedClassesByName = nestedClasses;
    }
    
    @Override
    public final Set getFunctionNames() {
        List methods = javaClass.d();
        fk0.p_2 sequence = new fk0.p_2(methods, 1);
        pn0.f_2 filtered = new pn0.f_2(sequence, true, methodFilter);
        LinkedHashSet names = new LinkedHashSet<>();
        pn0.e_2 iterator = new pn0.e_2(filtered);
        while (iterator.hasNext()) {
            names.add(((ql0.w_2) iterator.next()).c());
        }
        return names;
    }
    
    @Override
    public final Set getNestedClassNames() {
        // Returns the map's key set, a view backed by the map rather than a copy.
        return this.nestedClassesByName.keySet();
    }
    
    @Override
    public final Set getPropertyNames() {
        List fields = javaClass.b();
        fk0.p_2 sequence = new fk0.p_2(fields, 1);
        pn0.f_2 filtered = new pn0.f_2(sequence, true, nameFilter);
        LinkedHashSet names = new LinkedHashSet<>();
        pn0.e_2 iterator = new pn0.e_2(filtered);
        while (iterator.hasNext()) {
            names.add(((ql0.t_2) iterator.next()).c());
        }
        return names;
    }
    
    @Override
    public final ql0.z_2 findNestedClass(nm0.e_2 name) {
        // A null name throws NullPointerException here, while findProperty and findFunctions pass
        // it straight to LinkedHashMap.get.
        name.getClass();
        return (ql0.z_2) this.nestedClassesByName.get(name);
    }
    
    @Override
    public final ql0.t_2 findProperty(nm0.e_2 name) {
        return (ql0.t_2) this.propertiesByName.get(name);
    }
    
    @Override
    public final Collection findFunctions(nm0.e_2 name) {
        List functions = (List) this.functionsByName.get(name);
        if (functions != null) {
            return functions;
        }
        return kotlin.collections.CollectionsKt.emptyList();
    }
}
