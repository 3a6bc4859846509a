/*
 * Member scope for one class. It merges names and functions from a MemberIndex, obtained through
 * the inherited e, with members gathered from the owner's supertypes, and adds fixed entries when
 * the class is an enum. Function and property name sets start from the index and then gain
 * supertype names. For a requested name, m and n pass the supertype candidates together with the
 * existing results to yc.b_2.H, and add the outcome. The method e returns null and h returns
 * fk0.z_2.a whatever the input, so neither reports anything from this scope.
 */
package app.members;

import app.members.h_2;
import app.members.k_2;
import app.members.x_2;
import app.members.y_2;
import app.members.z_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.descriptors2.i0_2;

import nl0.g0_2;

public final class LazyClassMemberScope extends AbstractClassScope {
    
    public static final int DEFAULT_FLAGS;
    
    public final ql0.n_2 javaClass;
    
    /**
     * Descriptor the members belong to. It is passed as owner to every supertype lookup and to
     * each enum helper.
     */
    public final h_2 classDescriptor;
    
    static {
        DEFAULT_FLAGS = 0;
    }
    
    public LazyClassMemberScope(ph0.m c, ql0.n_2 jClass, h_2 ownerDescriptor) {
        jClass.getClass();
        super(c, null);
        this.javaClass = jClass;
        this.classDescriptor = ownerDescriptor;
    }
    
    // Reduces a type of kind 2 to the single distinct flattened type of its subtypes.
    public static i0_2 flattenType(i0_2 type) {
        // A type whose u() is not 2 comes back unchanged. Otherwise each subtype from t() is
        // flattened recursively, and the list is then reduced to one type through fk0.q_2.
        if (type.u() != 2) {
            return type;
        }
        Collection subtypes = type.t();
        subtypes.getClass();
        Iterable iterable = (Iterable) subtypes;
        ArrayList flattened = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (i0_2 subtype : (Iterable<i0_2>) iterable) {
            subtype.getClass();
            flattened.add(flattenType(subtype));
        }
        return (i0_2) fk0.q_2.i1(fk0.q_2.v1(fk0.q_2.z1(flattened)));
    }
    
    @Override
    public final kl0.g_2 e(nm0.e_2 name, sl0.b_2 location) {
        name.getClass();
        location.getClass();
        return null;
    }
    
    @Override
    public final Set h(xm0.g_2 kindFilter, kotlin.jvm.functions.Function1 nameFilter) {
        kindFilter.getClass();
        return fk0.z_2.a;
    }
    
    @Override
    public final Set i(xm0.g_2 kindFilter, kotlin.jvm.functions.Function1 nameFilter) {
        kindFilter.getClass();
        // Starts from the index's function names through fk0.q_2.z1, then adds the supertype
        // scope's names, or none when xc.e_2.P returns null.
        Set result = fk0.q_2.z1((Iterable) ((MemberIndex) e.invoke()).getFunctionNames());
        h_2 owner = this.classDescriptor;
        x_2 superTypeScope = xc.e_2.P(owner);
        Set inherited;
        if (superTypeScope != null) {
            inherited = superTypeScope.b();
        } else {
            inherited = null;
        }
        result.addAll((Collection) (inherited == null ? fk0.z_2.a : inherited));
        // Enum classes also report hl0.p_2.c and hl0.p_2.a, which m resolves to qm0.l_2.i and
        // qm0.l_2.j.
        if (this.javaClass.a.isEnum()) {
            result.addAll(kotlin.collections.CollectionsKt.listOf(new nm0.e_2[] {hl0.p_2.c, hl0.p_2.a}));
        }
        ph0.m context = b;
        Object components = ((bm0.a_2) context.b).o;
        owner.getClass();
        context.getClass();
        result.addAll(new ArrayList<>());
        return result;
    }
    
    @Override
    public final void j(ArrayList result, nm0.e_2 name) {
        ph0.m context = b;
        Object components = ((bm0.a_2) context.b).o;
        this.classDescriptor.getClass();
        context.getClass();
    }
    
    @Override
    public final MemberIndex k() {
        // Builds a new ClassMemberIndex on each call, filtered with k_2.d.
        return new ClassMemberIndex(this.javaClass, k_2.d);
    }
    
    @Override
    public final void m(LinkedHashSet result, nm0.e_2 name) {
        h_2 owner = this.classDescriptor;
        x_2 superTypeScope = xc.e_2.P(owner);
        // Supertype members with this name are fetched with WHEN_GET_SUPER_MEMBERS, then combined
        // with the current result by yc.b_2.H before being added.
        result.addAll(yc.b_2.H(name,
                (Collection) (superTypeScope == null ? fk0.z_2.a
                        : fk0.q_2.A1((Iterable) superTypeScope.a(name, sl0.b_2.WHEN_GET_SUPER_MEMBERS))),
                result, owner, ((en0.l_2) (en0.k_2) ((bm0.a_2) b.b).l).d));
        if (this.javaClass.a.isEnum()) {
            // For enums, hl0.p_2.c adds qm0.l_2.i and returns early, so the hl0.p_2.a check is
            // reached only for other names.
            if (name.equals(hl0.p_2.c)) {
                result.add(qm0.l_2.i(owner));
                return;
            }
            if (name.equals(hl0.p_2.a)) {
                result.add(qm0.l_2.j(owner));
            }
        }
    }
    
    @Override
    public final void n(ArrayList result, nm0.e_2 name) {
        // The set starts empty and is handed to mn0.k_2.d, together with owner and collector, over
        // a one-element list holding owner. Being a LinkedHashSet, it keeps first-seen order and
        // no duplicates.
        LinkedHashSet functions = new LinkedHashSet<>();
        bk.n_2 collector = new bk.n_2(name, 6);
        h_2 owner = this.classDescriptor;
        List supertypes = kotlin.collections.CollectionsKt.listOf(owner);
        z_2 handler = new z_2(owner, functions, collector);
        mn0.k_2.d(supertypes, y_2.a, handler);
        // If result already has entries, every collected function goes to yc.b_2.H in one call. If
        // result is empty, the functions are first grouped by flattenType and each group is
        // resolved separately. For example, three functions that flatten to two distinct types
        // give two calls.
        boolean empty = result.isEmpty();
        ph0.m context = b;
        if (!empty) {
            result.addAll(yc.b_2.H(name, functions, result, owner, ((en0.l_2) (en0.k_2) ((bm0.a_2) context.b).l).d));
        } else {
            LinkedHashMap functionsByType = new LinkedHashMap<>();
            Iterator iterator = functions.iterator();
            while (iterator.hasNext()) {
                Object function = iterator.next();
                // Each function is cast to i0_2 to build its key, so every collected element must
                // be an i0_2.
                i0_2 key = flattenType((i0_2) function);
                Object group = functionsByType.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    functionsByType.put(key, group);
                }
                ((List) group).add(function);
            }
            ArrayList resolved = new ArrayList<>();
            for (Map.Entry entry : (Set<Map.Entry>) functionsByType.entrySet()) {
                fk0.v_2.t0(resolved,
                        yc.b_2.H(name, (Collection) entry.getValue(), result, owner, ((en0.l_2) (en0.k_2) ((bm0.a_2) context.b).l).d));
            }
            result.addAll(resolved);
        }
        // For enums, name hl0.p_2.b adds the function from qm0.l_2.h when it is non-null. This
        // runs after the merge, so that function never passes through yc.b_2.H.
        if (this.javaClass.a.isEnum() && name.equals(hl0.p_2.b)) {
            g0_2 enumFunction = qm0.l_2.h(owner);
            if (enumFunction != null) {
                result.add(enumFunction);
            }
        }
    }
    
    @Override
    public final Set o(xm0.g_2 kindFilter) {
        kindFilter.getClass();
        // Property names follow the function pattern: index names first, then the supertype walk
        // with collector k_2.e over the same set, then hl0.p_2.b for enums.
        Set result = fk0.q_2.z1((Iterable) ((MemberIndex) e.invoke()).getPropertyNames());
        k_2 collector = k_2.e;
        h_2 owner = this.classDescriptor;
        List supertypes = kotlin.collections.CollectionsKt.listOf(owner);
        z_2 handler = new z_2(owner, result, collector);
        mn0.k_2.d(supertypes, y_2.a, handler);
        if (this.javaClass.a.isEnum()) {
            result.add(hl0.p_2.b);
        }
        return result;
    }
    
    @Override
    public final kl0.j_2 q() {
        return this.classDescriptor;
    }
}
