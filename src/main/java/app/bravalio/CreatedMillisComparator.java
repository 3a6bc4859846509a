/*
 * Orders WorkInfo entries by creation time in milliseconds. Each side's time comes first from a
 * Long stored under "millis" in its output data. If that value is absent, not a Long, or equal to
 * -1, the digits after the "created_millis:" prefix of a single matching tag are parsed instead. A
 * side with no usable time gets Long.MIN_VALUE, so it sorts before every timed item. Both sides
 * run the same lookup independently.
 */
package app.bravalio;

import java.util.Comparator;
import java.util.Iterator;

import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import androidx.work.Data;
import androidx.work.WorkInfo;

public final class CreatedMillisComparator implements Comparator {
   public final int compare(Object first, Object second) {
      WorkInfo firstItem = (WorkInfo)first;
      Data firstMetadata = firstItem.getOutputData();
      // -1 marks a missing or non-Long "millis" value, so a stored value of exactly -1 is also
      // treated as missing.
      Object missing = -1L;
      Object firstStored = firstMetadata.getKeyValueMap().get("millis");
      long firstMillis = ((Number)(!(firstStored instanceof Long) ? missing : firstStored)).longValue();
      Long firstKnown = firstMillis;
      Long secondParsed = null;
      if (firstMillis == -1L) {
         firstKnown = null;
      }

      long secondValue = Long.MIN_VALUE;
      long firstValue;
      if (firstKnown == null) {
         // Fall back to the only "created_millis:" tag; none or several count as missing
         Iterator iterator = firstItem.getTags().iterator();
         Object match = null;
         boolean found = false;

         // The loop keeps match only when exactly one tag has the prefix: a second hit, or no hit
         // at all, falls through to clear it.
         while(true) {
            if (iterator.hasNext()) {
               Object candidate = iterator.next();
               if (!StringUtils2.startsWith((String)candidate, "created_millis".concat(":"), false)) {
                  continue;
               }

               if (!found) {
                  found = true;
                  match = candidate;
                  continue;
               }
            } else if (found) {
               break;
            }

            match = null;
            break;
         }

         String tag = (String)match;
         String digits;
         if (tag != null) {
            // Drops the 15-character prefix "created_millis:", so "created_millis:42" leaves "42".
            digits = StringsKt.drop(tag, 15);
         } else {
            digits = null;
         }

         Long firstParsed;
         if (digits != null) {
            // Long.parseLong throws NumberFormatException if the rest of the tag is not a valid
            // long, for example an empty suffix.
            firstParsed = Long.parseLong(digits);
         } else {
            firstParsed = null;
         }

         // Long.MIN_VALUE stands for no usable time, so such work sorts ahead of all timed items
         // in ascending order.
         firstValue = firstParsed != null ? firstParsed.longValue() : Long.MIN_VALUE;
      } else {
         firstValue = firstKnown;
      }

      WorkInfo secondItem = (WorkInfo)second;
      Object secondStored = secondItem.getOutputData().getKeyValueMap().get("millis");
      // Same lookup as for the first item; a non-Long value or -1 counts as missing.
      long secondMillis = ((Number)(secondStored instanceof Long ? secondStored : missing)).longValue();
      Long secondKnown = secondMillis;
      if (secondMillis == -1L) {
         secondKnown = null;
      }

      if (secondKnown == null) {
         Iterator iterator = secondItem.getTags().iterator();
         Object match = null;
         boolean found = false;

         while(true) {
            if (iterator.hasNext()) {
               Object candidate = iterator.next();
               if (!StringUtils2.startsWith((String)candidate, "created_millis".concat(":"), false)) {
                  continue;
               }

               if (!found) {
                  match = candidate;
                  found = true;
                  continue;
               }
            } else if (found) {
               break;
            }

            match = null;
            break;
         }

         String tag = (String)match;
         String digits;
         if (tag != null) {
            digits = StringsKt.drop(tag, 15);
         } else {
            digits = null;
         }

         if (digits != null) {
            secondParsed = Long.parseLong(digits);
         }

         if (secondParsed != null) {
            secondValue = secondParsed;
         }
      } else {
         secondValue = secondKnown;
      }

      // Boxed compareTo gives ascending order; two items with no time compare equal.
      return Long.valueOf(firstValue).compareTo(Long.valueOf(secondValue));
   }
}
