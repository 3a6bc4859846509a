/*
 * Wraps a monotonic clock reading. Its static helpers compute elapsed time and differences,
 * treating Long.MAX_VALUE and Long.MIN_VALUE as infinite readings, and ordering follows the sign
 * of minus.
 */
package timing;

import common.DurationCompanion;

import numbers.LongMath;

public final class ValueTimeMark implements Comparable {
   public final long reading;

   public ValueTimeMark(long reading) {
      this.reading = reading;
   }

   public static long elapsedNow(long reading) {
      long now = MonotonicClock.read();
      // True only for Long.MAX_VALUE and Long.MIN_VALUE, the infinite readings
      if ((1L | reading - 1L) == Long.MAX_VALUE) {
         return Duration.unaryMinus(LongMath.infiniteOf(reading));
      }
      // A finite reading gives the saturating difference of now minus reading.
      return LongMath.saturatingDiff(now, reading);
   }

   public static final long minus(long reading, long other) {
      int init = MonotonicClock.INIT;
      // Two equal infinite readings give zero instead of an infinite difference. Otherwise an
      // infinite other yields its infinite value negated.
      if ((other - 1L | 1L) == Long.MAX_VALUE) {
         if (reading == other) {
            DurationCompanion companion = Duration.Companion;
            return 0L;
         }
         return Duration.unaryMinus(LongMath.infiniteOf(other));
      }
      // This check runs after the one on other, so an infinite reading decides the result only
      // when other is finite.
      if ((1L | reading - 1L) == Long.MAX_VALUE) {
         return LongMath.infiniteOf(reading);
      }
      return LongMath.saturatingDiff(reading, other);
   }

   @Override
   public int compareTo(Object other) {
      ValueTimeMark mark = (ValueTimeMark) other;
      // The sign of reading minus other decides the order; a reading of 5 against 3 sorts this
      // mark after.
      return Duration.compare(minus(this.reading, mark.reading), 0L);
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof ValueTimeMark && this.reading == ((ValueTimeMark)other).reading;
   }

   @Override
   public int hashCode() {
      return Long.hashCode(this.reading);
   }

   @Override
   public String toString() {
      return "ValueTimeMark(reading=" + this.reading + ')';
   }
}
