/*
 * Type constructor for a captured projection. It has no declaration descriptor and no parameters,
 * is not denotable, and derives its supertypes and built-ins from the wrapped projection.
 */
package captured;

import types.KotlinType;
import types.TypeProjection;
import types.Variance;

import refinement.TypeCache;

import descriptors.ClassifierDescriptor;

import kotlin.collections.EmptyList;
import collections.ListUtils;

import builtins.KotlinBuiltIns;

import java.util.Collection;
import java.util.List;

public final class CapturedTypeConstructor implements CapturedTypeMarker {
   public final TypeProjection typeProjection;
   /**
    * Public and mutable; nothing here sets or reads it.
    */
   public TypeCache cache;

   public CapturedTypeConstructor(TypeProjection typeProjection) {
      super();
      this.typeProjection = typeProjection;
      // The projection kind is read here, its value is not kept
      this.typeProjection.getProjectionKind();
   }

   @Override
   public TypeProjection getTypeProjection() {
      return this.typeProjection;
   }

   @Override
   public ClassifierDescriptor getDeclarationDescriptor() {
      return null;
   }

   @Override
   public boolean isDenotable() {
      return false;
   }

   @Override
   public List getParameters() {
      return EmptyList.INSTANCE;
   }

   @Override
   public Collection getSupertypes() {
      KotlinType supertype;
      // An out projection such as out String yields that type as the only supertype. Any other
      // projection kind falls back to nullable Any from the built-ins.
      if (this.getTypeProjection().getProjectionKind() == Variance.OUT_VARIANCE) {
         supertype = this.getTypeProjection().getType();
      } else {
         supertype = this.getBuiltIns().getNullableAnyType();
      }

      return ListUtils.listOf(supertype);
   }

   @Override
   public KotlinBuiltIns getBuiltIns() {
      // Built-ins come from the projected type's own constructor, so both supertypes and built-ins
      // depend on the projection's type.
      KotlinBuiltIns builtIns = this.getTypeProjection().getType().getConstructor().getBuiltIns();
      return builtIns;
   }

   @Override
   public String toString() {
      return "CapturedTypeConstructor(" + this.getTypeProjection() + ')';
   }
}
