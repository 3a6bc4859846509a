/*
 * Holds one parsed waypoint record as immutable public fields: name, time, position, speed, course
 * and altitude. The constructor only stores its arguments, and equals, hashCode and toString each
 * read every field, so a new field must be added to all three.
 */
package nmea;

import app.dialog.MiscUtilsKt;

import app.nmea.NmeaMessage;

import hashing.HashUtils;

public final class NmeaMessagePkwdwpl extends NmeaMessage {
   public final String name;
   public final long time;
   public final double longitude;
   public final double latitude;
   public final float speed;
   public final float course;
   public final double altitude;

   public NmeaMessagePkwdwpl(String name, long time, double longitude, double latitude, float speed, float course, double altitude) {
      super();
      this.name = name;
      this.time = time;
      this.longitude = longitude;
      this.latitude = latitude;
      this.speed = speed;
      this.course = course;
      this.altitude = altitude;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NmeaMessagePkwdwpl)) {
         return false;
      } else {
         NmeaMessagePkwdwpl message = (NmeaMessagePkwdwpl)other;
         // Doubles and floats are compared with compare rather than ==, so two NaN values count as
         // equal and 0.0 differs from -0.0. A null name throws NullPointerException here, so name
         // must be non-null.
         return this.name.equals(message.name) && this.time == message.time
               && Double.compare(this.longitude, message.longitude) == 0
               && Double.compare(this.latitude, message.latitude) == 0
               && Float.compare(this.speed, message.speed) == 0
               && Float.compare(this.course, message.course) == 0
               && Double.compare(this.altitude, message.altitude) == 0;
      }
   }

   @Override
   public int hashCode() {
      // Fields are folded in declaration order with multiplier 31, and the helpers take their
      // arguments in differing orders, so copy each call as written.
      int hash = this.name.hashCode() * 31;
      hash = MiscUtilsKt.hashWithLong(hash, this.time, 31);
      hash = MiscUtilsKt.hashWithDouble(hash, 31, this.longitude);
      hash = MiscUtilsKt.hashWithDouble(hash, 31, this.latitude);
      hash = HashUtils.hashFloat(hash, this.speed, 31);
      hash = HashUtils.hashFloat(hash, this.course, 31);
      return Double.hashCode(this.altitude) + hash;
   }

   @Override
   public String toString() {
      return "NmeaMessagePKWDWPL(name=" + this.name + ", time=" + this.time + ", longitude=" + this.longitude + ", latitude=" + this.latitude + ", speed=" + this.speed + ", course=" + this.course + ", altitude=" + this.altitude + ')';
   }
}
