/*
 * Packs a density and font scale pair into one long by their raw float bits, and prints such a
 * pair. unspecifiedDensity is the pair of NaNs, used as the key when no density is set.
 */
package text.layout;

public abstract class InlineDensityKt {
   public static final int defaultFlag;
   public static final long unspecifiedDensity;

   static {
      defaultFlag = 0;
      unspecifiedDensity = packDensity(Float.NaN, Float.NaN);
   }

   public static String densityToString(long packed) {
      float density = Float.intBitsToFloat((int) (packed >> 32));
      // The mask keeps only the low 32 bits, where packDensity wrote the font scale.
      float fontScale = Float.intBitsToFloat((int) (packed & 4294967295L));
      StringBuilder sb = new StringBuilder();
      sb.append("InlineDensity(density=");
      sb.append(density);
      sb.append(", fontScale=");
      sb.append(fontScale);
      sb.append(")");
      return sb.toString();
   }

   /**
    * Packs density into the upper and font scale into the lower 32 bits.
    */
   public static long packDensity(float density, float fontScale) {
      return (long) Float.floatToRawIntBits(density) << 32 | (long) Float.floatToRawIntBits(fontScale) & 4294967295L;
   }
}
