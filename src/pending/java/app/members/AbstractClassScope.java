/*
 * Base scope over x_2 whose n adds nothing and whose p returns null. Its s null-checks the method
 * and builds a w_2 from the return type, value parameters and type parameters, with an empty
 * fourth list.
 */
package app.members;

import app.members.m;
import app.members.w_2;
import app.members.x_2;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractClassScope extends x_2 {
    
    @Override
    public void n(ArrayList result, nm0.e_2 name) {
    }
    
    @Override
    public final nl0.u_2 p() {
        return null;
    }
    
    @Override
    public final w_2 s(ql0.w_2 method, ArrayList methodTypeParameters, dn0.z_2 returnType, List valueParameters) {
        method.getClass();
        return new w_2(returnType, valueParameters, methodTypeParameters, kotlin.collections.CollectionsKt.emptyList());
    }
    
    public AbstractClassScope(ph0.m c, m parentScope) {
        super(c, parentScope);
    }
}
