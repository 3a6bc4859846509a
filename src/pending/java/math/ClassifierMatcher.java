/*
 * Singleton predicate that reports whether a ConcreteType's classifier is a b_2.
 */
package math;

import captured.b_2;

import types.ConcreteType;
import types.TypeBase;

import kotlin.jvm.functions.Function1;

public final class ClassifierMatcher implements Function1 {
    public static final ClassifierMatcher INSTANCE = new ClassifierMatcher();

    @Override
    public final Object invoke(Object obj) {
        TypeBase proj = (ConcreteType) obj;
        // A null argument throws NullPointerException here, and a non-ConcreteType argument fails
        // the cast above.
        proj.getClass();
        return proj.getClassifier() instanceof b_2;
    }
}
