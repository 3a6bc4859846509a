/*
 * Function0 whose invoke runs one of three computations on its h_2 owner, picked by the kind given
 * at construction.
 */
package app.members;

import app.members.h_2;

import java.util.ArrayList;

import app.descriptors2.n0_2;

public final class DeferredComputation implements kotlin.jvm.functions.Function0 {
    
    public final h_2 owner;
    
    public final int kind;
    
    public DeferredComputation(h_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public final Object invoke() {
        int kind = this.kind;
        h_2 owner = this.owner;
        switch (kind) {
            // Kind 0 returns null on every path, whatever the lookup finds.
            case 0:
                if (um0.d_2.f(owner) != null) {
                    Object value = owner.X.b;
                }
                return null;
            // Kind 1 resolves each type parameter of the owner's class in order and returns the
            // descriptors as a list. A parameter with no descriptor fails with an AssertionError
            // naming the parameter and the class.
            case 1: {
                ql0.n_2 javaClass = owner.Y;
                ArrayList typeParameters = javaClass.getTypeParameters();
                ArrayList resolved = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(typeParameters, 10));
                for (ql0.b0_2 typeParameter : (ArrayList<ql0.b0_2>) typeParameters) {
                    n0_2 descriptor = ((bm0.e_2) owner.E0.c).a(typeParameter);
                    if (descriptor == null) {
                        throw new AssertionError("Parameter " + typeParameter + " surely belongs to class " + javaClass
                                + ", so it must be resolved");
                    }
                    resolved.add(descriptor);
                }
                return resolved;
            }
            // Any kind other than 0 and 1 returns kl0.v_2.b applied to the owner.
            default:
                return kl0.v_2.b(owner);
        }
    }
}
