/*
 * Wraps one packed size long, comparing values through SpecializedSize.areEqual and printing them
 * through SpecializedSize.asString.
 */
package app.ui6;

import app.units2.SpecializedSize;

public final class MinSizeConstraint {
   public final long value;

   public MinSizeConstraint(long value) {
      this.value = value;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (other instanceof MinSizeConstraint) {
         MinSizeConstraint that = (MinSizeConstraint)other;
         if (SpecializedSize.areEqual(this.value, that.value)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public int hashCode() {
      int valueHash = Long.hashCode(this.value) * 31;
      // A constant true is mixed into the hash, matching the adaptiveMaxLines=true that toString
      // always reports even though no field stores it.
      return Boolean.hashCode(true) + valueHash;
   }

   @Override
   public String toString() {
      return "MinSize(value=" + SpecializedSize.asString(this.value) + ", adaptiveMaxLines=true)";
   }
}
