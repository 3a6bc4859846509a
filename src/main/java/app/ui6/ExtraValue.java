/*
 * Wraps one float that toString prints as a dp value. Equality uses Float.compare and hashing uses
 * Float.hashCode, so the two agree on NaN and on signed zero.
 */
package app.ui6;

public final class ExtraValue {
   public final float value;

   public ExtraValue(float value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ExtraValue)) {
         return false;
      } else {
         ExtraValue other = (ExtraValue) o;
         // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
         return Float.compare(this.value, other.value) == 0;
      }
   }

   @Override
   public final int hashCode() {
      return Float.hashCode(this.value);
   }

   @Override
   public final String toString() {
      // NaN prints as Dp.Unspecified, and 4.0 prints as Extra(value=4.0.dp).
      return "Extra(value=" + (Float.isNaN(this.value) ? "Dp.Unspecified" : this.value + ".dp") + ")";
   }
}
