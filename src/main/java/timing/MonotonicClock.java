/*
 * Reports nanoseconds elapsed since class initialization, subtracting a System.nanoTime origin
 * captured once.
 */
package timing;

public abstract class MonotonicClock {
   public static final int INIT;
   public static final long ORIGIN;

   static {
      INIT = 0;
      ORIGIN = System.nanoTime();
   }

   public static long read() {
      return System.nanoTime() - ORIGIN;
   }
}
