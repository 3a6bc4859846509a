/*
 * Represents a captured type: a simple type wrapping the projection it was captured from, tied to
 * a CapturedTypeConstructor and carrying attributes. It has no arguments and only an error member
 * scope. Changing the nullability, attributes or refinement yields a new instance with the other
 * fields copied. The nullability changes return this when the value would not change.
 */
package captured;

import types.Annotations;
import types.KotlinType;
import types.SimpleType;
import types.TypeConstructor;
import types.TypeProjection;
import types.UnwrappedType;

import refinement.KotlinTypeRefiner;

import kotlin.collections.EmptyList;

import errors.ErrorScopeKind;
import errors.ErrorUtils;

import typeinference.TypeParameterMarker;

import java.util.List;

import scopes.MemberScope;

public final class CapturedType extends SimpleType implements TypeParameterMarker {
   public final TypeProjection typeProjection;
   public final CapturedTypeConstructor constructor;
   public final boolean nullable;
   public final Annotations attributes;

   public CapturedType(TypeProjection typeProjection, CapturedTypeConstructor constructor, boolean nullable, Annotations attributes) {
      super();
      this.typeProjection = typeProjection;
      this.constructor = constructor;
      this.nullable = nullable;
      this.attributes = attributes;
   }

   @Override
   public Annotations getAttributes() {
      return this.attributes;
   }

   @Override
   public TypeConstructor getConstructor() {
      return this.constructor;
   }

   @Override
   public List getArguments() {
      return EmptyList.INSTANCE;
   }

   @Override
   public boolean isMarkedNullable() {
      return this.nullable;
   }

   @Override
   public SimpleType withNullability(boolean newNullability) {
      // Calling this with true on a nullable instance returns the same object. Calling it with
      // false builds a copy that differs only in nullable.
      return newNullability == this.nullable ? this : new CapturedType(this.typeProjection, this.constructor, newNullability, this.attributes);
   }

   @Override
   public SimpleType withAttributes(Annotations newAttributes) {
      return new CapturedType(this.typeProjection, this.constructor, this.nullable, newAttributes);
   }

   @Override
   public MemberScope getMemberScope() {
      // Members cannot be looked up on a captured type, so callers get an error scope of kind
      // CAPTURED_TYPE_SCOPE.
      return ErrorUtils.createErrorScope(ErrorScopeKind.CAPTURED_TYPE_SCOPE, true, new String[0]);
   }

   @Override
   public KotlinType refine(KotlinTypeRefiner kotlinTypeRefiner) {
      // Only the projection is refined; the constructor is reused, so its own projection stays
      // unrefined.
      return new CapturedType(this.typeProjection.refine(kotlinTypeRefiner), this.constructor, this.nullable, this.attributes);
   }

   @Override
   public String toString() {
      // A nullable instance prints with a trailing question mark after the parenthesis.
      return "Captured(" + this.typeProjection + ')' + (this.nullable ? "?" : "");
   }

   @Override
   public UnwrappedType makeNullableAsSpecified(boolean newNullability) {
      // Behaves the same as withNullability, including returning this when nothing changes.
      return newNullability == this.nullable ? this : new CapturedType(this.typeProjection, this.constructor, newNullability, this.attributes);
   }

   @Override
   public UnwrappedType refineUnwrapped(KotlinTypeRefiner kotlinTypeRefiner) {
      return new CapturedType(this.typeProjection.refine(kotlinTypeRefiner), this.constructor, this.nullable, this.attributes);
   }
}
