/*
 * Holds one parsed waypoint as an immutable name, longitude and latitude; equals, hashCode and
 * toString all cover those three fields.
 */
package nmea;

import app.dialog.MiscUtilsKt;

import app.nmea.NmeaMessage;

public final class NmeaMessageWpl extends NmeaMessage {
   public final String name;
   public final double longitude;
   public final double latitude;

   /**
    * Takes longitude, then latitude, then name, an order that differs from the field order. name
    * must be non-null because equals and hashCode call methods on it.
    */
   public NmeaMessageWpl(double longitude, double latitude, String name) {
      super();
      this.name = name;
      this.longitude = longitude;
      this.latitude = latitude;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NmeaMessageWpl)) {
         return false;
      } else {
         NmeaMessageWpl message = (NmeaMessageWpl)other;
         return this.name.equals(message.name)
               && Double.compare(this.longitude, message.longitude) == 0
               && Double.compare(this.latitude, message.latitude) == 0;
      }
   }

   @Override
   public int hashCode() {
      int hash = MiscUtilsKt.hashWithDouble(this.name.hashCode() * 31, 31, this.longitude);
      // Latitude's hash is added last, without the helper.
      return Double.hashCode(this.latitude) + hash;
   }

   @Override
   public String toString() {
      return "NmeaMessageWPL(name=" + this.name + ", longitude=" + this.longitude + ", latitude=" + this.latitude + ')';
   }
}
