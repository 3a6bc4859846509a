/*
 * Carries a geocache point together with a flag for whether its logs are replaced, and gives it
 * value semantics: two instances are equal only when both fields match, with matching hashes and a
 * readable string.
 */
package app.geocache6

import locus.api.objects.geoData.Point

/**
 * Geocache [point] has been updated; [replaceLogs] tells whether its logs are replaced.
 */
class OnGeocacheUpdated(val point: Point, val replaceLogs: Boolean) {

   override fun equals(other: Any?): Boolean {
       if (this !== other) {
           if(other is OnGeocacheUpdated) {
               if (point != other.point) {
                   return false
               }
               if (replaceLogs != other.replaceLogs) {
                   return false
               }
               return true
           }
           return false
       }
       return true
   }

   override fun hashCode(): Int {
       var result = point.hashCode()
       // The flag is folded into the point's hash with a 31 multiplier, so instances that equals
       // accepts always hash alike.
       result = (31 * result) + replaceLogs.hashCode()
       return result
   }

   override fun toString(): String {
       return "OnGeocacheUpdated(point=$point, replaceLogs=$replaceLogs)"
   }
}
