/*
 * Marks a non-null SimpleType as flexible by wrapping it; the wrapper reports itself flexible and
 * not denotable and otherwise forwards to its delegate. Requesting nullability drops the wrapper,
 * while attribute substitution and delegate replacement keep it. refineType turns nullable or
 * type-parameter types into non-null forms and wraps exactly those parts that were nullable.
 */
package descriptor;

import app.layout.compose.ErrorReporter;

import types.BoundedType;
import types.CustomTypeMarker;
import types.DelegatingType;
import types.KotlinType;
import types.SimpleType;
import types.TypeAttributes;
import types.TypeChecks;
import types.TypeFactory;
import types.UnwrappedType;

public final class FlexibleTypeWrapper extends DelegatingType implements CustomTypeMarker {
    public final SimpleType delegate;

    public FlexibleTypeWrapper(SimpleType delegate) {
        this.delegate = delegate;
    }

    @Override
    public final SimpleType withNullable(boolean newNullability) {
        // true yields the delegate's nullable form without the wrapper; false leaves this wrapper
        // as it is.
        return newNullability ? this.delegate.withNullable(true) : this;
    }

    @Override
    public final SimpleType substituteAttributes(TypeAttributes newAttributes) {
        return new FlexibleTypeWrapper(this.delegate.substituteAttributes(newAttributes));
    }

    @Override
    public final SimpleType getDelegate() {
        return this.delegate;
    }

    @Override
    public final DelegatingType replaceDelegate(SimpleType newDelegate) {
        return new FlexibleTypeWrapper(newDelegate);
    }

    @Override
    public final UnwrappedType refineType(KotlinType kotlinTypeRefiner) {
        // The receiver's own delegate plays no part here; only the unwrapped argument is examined.
        UnwrappedType type = kotlinTypeRefiner.unwrap();
        if (TypeChecks.isNullable(type) || TypeChecks.isTypeParameter(type)) {
            if (type instanceof SimpleType) {
                SimpleType flexibleType = (SimpleType) type;
                // Example: a nullable SimpleType T? becomes the wrapper around non-null T, while a
                // non-null type parameter T becomes plain non-null T.
                SimpleType delegate = flexibleType.withNullable(false);
                if (TypeChecks.isNullable(flexibleType)) {
                    return new FlexibleTypeWrapper(delegate);
                }
                return delegate;
            }
            if (type instanceof BoundedType) {
                BoundedType rawType = (BoundedType) type;
                // Each bound is handled on its own like the SimpleType case, and the attached type
                // of the original is carried over to the rebuilt bounded type.
                SimpleType delegate = rawType.lowerBound;
                delegate = delegate.withNullable(false);
                if (TypeChecks.isNullable(rawType.lowerBound)) {
                    delegate = new FlexibleTypeWrapper(delegate);
                }

                SimpleType rawType2 = rawType.upperBound;
                rawType2 = rawType2.withNullable(false);
                if (TypeChecks.isNullable(rawType.upperBound)) {
                    rawType2 = new FlexibleTypeWrapper(rawType2);
                }

                return TypeFactory.withAttachedType(TypeFactory.boundedType(delegate, rawType2), TypeFactory.attachedTypeOf(rawType));
            }
            // Any other unwrapped kind is reported and yields null.
            ErrorReporter.unexpectedBranch();
            return null;
        }
        // Types that are neither nullable nor type parameters pass through unchanged.
        return type;
    }

    @Override
    public final boolean isFlexible() {
        return true;
    }

    @Override
    public final boolean isDenotable() {
        return false;
    }

    @Override
    public final UnwrappedType substituteWith(TypeAttributes newAttributes) {
        return new FlexibleTypeWrapper(this.delegate.substituteAttributes(newAttributes));
    }
}
