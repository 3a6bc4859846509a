/*
 * Query surface over the typeinference marker interfaces. It converts between markers, tests
 * properties, counts and indexes arguments and parameters, and reports variance, inference origin,
 * bounds and supertypes. It holds no code, so all behavior comes from the implementing class; the
 * signatures fix which marker each query takes and returns.
 */
package typeinference;

import java.util.ArrayList;
import java.util.Collection;

import descriptors.ClassInfo;

import kotlin.jvm.functions.Function2;

public interface TypeSystemContext {

    public abstract TypeBase asFlexibleType(TypeBase type);

    public abstract TypeConstructorMarker asSimpleType(TypeBase type);

    public abstract TypeLike asRigidType(TypeBase type);

    /**
     * Takes a TypeParameterMarker and returns a TypeVariableMarker, which belongs to the TypeLike
     * branch rather than TypeBase.
     */
    public abstract TypeVariableMarker asCapturedType(TypeParameterMarker typeParameter);

    public abstract boolean isFlexible(TypeBase type);

    /**
     * Each count has an indexed getter with the same receiver type: countArguments with
     * getArgumentAt on TypeNode, getParametersCount with getParameter on TypeLike,
     * getArgumentsCount with getTypeAt on TypeBase.
     */
    public abstract int countArguments(TypeNode type);

    public abstract TypeMarker getParameter(TypeLike type, int i);

    public abstract boolean isSingleClassifier(TypeLike type);

    public abstract boolean isIntersectionType(TypeBase type);

    public abstract boolean isNothingOrNullable(TypeLike type);

    public abstract boolean isNothing(TypeLike type);

    public abstract TypeArgumentMarker asTypeArgument(TypeBase type);

    public abstract boolean isStarParameter(TypeParameterMarker typeParameter);

    public abstract TypeProjection getArgument(TypeConstructorMarker type, int i);

    public abstract boolean isTypeVariable(TypeParameterMarker typeParameter);

    /**
     * Returns one of the three InferenceOrigin constants for the given type parameter.
     */
    public abstract InferenceOrigin getInferenceOrigin(TypeParameterMarker typeParameter);

    public abstract Function2 getContext();

    public abstract boolean isEqualTypeConstructor(TypeMarker first, TypeLike second);

    /**
     * The Variance returned here and from getProjectionKind prints as "in", "out" or an empty
     * string for INV.
     */
    public abstract Variance getVariance(TypeMarker typeParameter);

    public abstract int getParametersCount(TypeLike type);

    public abstract boolean possibleIntegerTypeConstructor(TypeConstructorMarker type);

    public abstract Variance getProjectionKind(TypeProjection typeProjection);

    public abstract TypeBase getProjectionType(TypeProjection typeProjection);

    public abstract boolean isFunctionType(TypeLike type);

    public abstract boolean isArrayType(TypeLike type);

    public abstract boolean isStarProjection(TypeProjection typeProjection);

    public abstract boolean isDenotable(TypeConstructorMarker type);

    public abstract TypeConstructorMarker typeConstructorOf(TypeBase type);

    public abstract ClassInfo getRawClass(TypeConstructorMarker type);

    public abstract boolean isRaw(TypeBase type);

    public abstract boolean isMarkedNullable(TypeConstructorMarker type);

    /**
     * Returns nothing; stubToType takes the same marker type and returns a TypeLike.
     */
    public abstract void markAsStub(TypeConstructorMarker type);

    public abstract TypeLike stubToType(TypeConstructorMarker type);

    /**
     * Both bounds come from a TypeArgumentMarker, the type that asTypeArgument produces from a
     * TypeBase.
     */
    public abstract TypeConstructorMarker getLowerBound(TypeArgumentMarker type);

    public abstract TypeConstructorMarker getUpperBound(TypeArgumentMarker type);

    /**
     * TypedArrayList is a TypeNode, so such a list can be the receiver here.
     */
    public abstract TypeProjection getArgumentAt(TypeNode type, int index);

    public abstract Collection getLowerSupertypes(TypeLike type);

    public abstract TypeNode getType(TypeConstructorMarker type);

    public abstract boolean isProjectionNotNull(TypeBase type);

    public abstract boolean isDefinitelyNotNull(TypeLike type);

    public abstract boolean areEqualTypeConstructors(TypeConstructorMarker first, TypeConstructorMarker second);

    public abstract boolean isLocal(TypeLike type);

    public abstract boolean isInlineClassType(TypeConstructorMarker type);

    public abstract TypeProjection getTypeAt(TypeBase type, int index);

    public abstract TypeProjection getArgumentOf(TypeBase type);

    public abstract TypeBase makeNullable(TypeBase type);

    public abstract TypeBase getDefaultType(TypeParameterMarker typeParameter);

    public abstract TypeConstructorMarker stripNullability(TypeBase type);

    public abstract boolean isPrimitive(TypeBase type);

    public abstract Collection getSupertypes(TypeConstructorMarker type);

    public abstract boolean isError(TypeBase type);

    public abstract boolean isNullableType(TypeConstructorMarker type);

    public abstract TypeParameterMarker asTypeParameter(TypeConstructorMarker type);

    public abstract boolean isSameType(TypeLike first, TypeLike second);

    /**
     * Takes a raw ArrayList, so element types are not checked at compile time.
     */
    public abstract TypeBase intersectTypes(ArrayList types);

    public abstract void validateType(TypeBase type);

    public abstract TypeConstructorMarker transformToNewType(TypeConstructorMarker type);

    public abstract TypeConstructorMarker getOriginalType(TypeConstructorMarker type);

    public abstract TypeParameterMarker getTypeParameterOf(TypeKindMarker type);

    public abstract void addSupertype(TypeConstructorMarker type, TypeLike supertype);

    public abstract int getArgumentsCount(TypeBase type);

    public abstract void clearCache(TypeConstructorMarker type);

    public abstract TypeProjection getCapturedSubstitution(TypeVariableMarker typeVariable);
}
