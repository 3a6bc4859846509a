/*
 * Holds one parsed record as immutable public fields: position, attitude angles, bubble angles,
 * antenna height, per-axis sigmas and four integer status values. The constructor stores its
 * seventeen arguments unchanged and does no range checks, so units are whatever the caller used.
 * equals and hashCode cover the same seventeen fields and toString prints them all. A new field
 * must therefore be added to the constructor, equals, hashCode and toString together, so that
 * equal messages keep hashing alike.
 */
package nmea;

import app.dialog.MiscUtilsKt;

import app.nmea.NmeaMessage;

import hashing.HashUtils;

public final class NmeaMessagePsic extends NmeaMessage {
   public final long time;
   public final double latitude;
   public final double longitude;
   public final double altitude;
   public final float rollAngle;
   public final float pitchAngle;
   public final float headingAngle;
   public final float eBubbleAngleX;
   public final float eBubbleAngleY;
   public final float antennaHeight;
   public final float eastSigma;
   public final float northSigma;
   public final float heightSigma;
   public final int caliProgress;
   public final int altInitFlat;
   public final int tiltMeasureFlag;
   public final int errorCode;

   /**
    * All seventeen arguments are positional, and latitude comes before longitude, the reverse of
    * the waypoint classes. Callers must match this order, because swapping two neighbouring floats
    * still compiles.
    */
   public NmeaMessagePsic(long time, double latitude, double longitude, double altitude, float rollAngle, float pitchAngle, float headingAngle, float eBubbleAngleX, float eBubbleAngleY, float antennaHeight, float eastSigma, float northSigma, float heightSigma, int caliProgress, int altInitFlat, int tiltMeasureFlag, int errorCode) {
      super();
      this.time = time;
      this.latitude = latitude;
      this.longitude = longitude;
      this.altitude = altitude;
      this.rollAngle = rollAngle;
      this.pitchAngle = pitchAngle;
      this.headingAngle = headingAngle;
      this.eBubbleAngleX = eBubbleAngleX;
      this.eBubbleAngleY = eBubbleAngleY;
      this.antennaHeight = antennaHeight;
      this.eastSigma = eastSigma;
      this.northSigma = northSigma;
      this.heightSigma = heightSigma;
      this.caliProgress = caliProgress;
      this.altInitFlat = altInitFlat;
      this.tiltMeasureFlag = tiltMeasureFlag;
      this.errorCode = errorCode;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NmeaMessagePsic)) {
         return false;
      } else {
         NmeaMessagePsic message = (NmeaMessagePsic)other;
         // Returns false at the first field that differs, in declaration order. time and the int
         // flags use ==, while floating fields use compare, so NaN equals NaN and 0.0f differs
         // from -0.0f.
         if (this.time != message.time) {
            return false;
         } else if (Double.compare(this.latitude, message.latitude) != 0) {
            return false;
         } else if (Double.compare(this.longitude, message.longitude) != 0) {
            return false;
         } else if (Double.compare(this.altitude, message.altitude) != 0) {
            return false;
         } else if (Float.compare(this.rollAngle, message.rollAngle) != 0) {
            return false;
         } else if (Float.compare(this.pitchAngle, message.pitchAngle) != 0) {
            return false;
         } else if (Float.compare(this.headingAngle, message.headingAngle) != 0) {
            return false;
         } else if (Float.compare(this.eBubbleAngleX, message.eBubbleAngleX) != 0) {
            return false;
         } else if (Float.compare(this.eBubbleAngleY, message.eBubbleAngleY) != 0) {
            return false;
         } else if (Float.compare(this.antennaHeight, message.antennaHeight) != 0) {
            return false;
         } else if (Float.compare(this.eastSigma, message.eastSigma) != 0) {
            return false;
         } else if (Float.compare(this.northSigma, message.northSigma) != 0) {
            return false;
         } else if (Float.compare(this.heightSigma, message.heightSigma) != 0) {
            return false;
         } else if (this.caliProgress != message.caliProgress) {
            return false;
         } else if (this.altInitFlat != message.altInitFlat) {
            return false;
         } else if (this.tiltMeasureFlag != message.tiltMeasureFlag) {
            return false;
         } else {
            return this.errorCode == message.errorCode;
         }
      }
   }

   @Override
   public int hashCode() {
      // Seeds the running hash with the time hash times 31, then folds each field in with
      // multiplier 31, in the same order equals checks them.
      int hash = Long.hashCode(this.time) * 31;
      hash = MiscUtilsKt.hashWithDouble(hash, 31, this.latitude);
      hash = MiscUtilsKt.hashWithDouble(hash, 31, this.longitude);
      hash = MiscUtilsKt.hashWithDouble(hash, 31, this.altitude);
      hash = HashUtils.hashFloat(hash, this.rollAngle, 31);
      hash = HashUtils.hashFloat(hash, this.pitchAngle, 31);
      hash = HashUtils.hashFloat(hash, this.headingAngle, 31);
      hash = HashUtils.hashFloat(hash, this.eBubbleAngleX, 31);
      hash = HashUtils.hashFloat(hash, this.eBubbleAngleY, 31);
      hash = HashUtils.hashFloat(hash, this.antennaHeight, 31);
      hash = HashUtils.hashFloat(hash, this.eastSigma, 31);
      hash = HashUtils.hashFloat(hash, this.northSigma, 31);
      hash = HashUtils.hashFloat(hash, this.heightSigma, 31);
      // hashInt takes the field before the running hash, unlike hashFloat and hashWithDouble, so
      // keep each helper's argument order as written when adding fields.
      hash = HashUtils.hashInt(this.caliProgress, hash, 31);
      hash = HashUtils.hashInt(this.altInitFlat, hash, 31);
      hash = HashUtils.hashInt(this.tiltMeasureFlag, hash, 31);
      // errorCode, the last field, is added to the running hash directly instead of going through
      // a helper.
      return Integer.hashCode(this.errorCode) + hash;
   }

   @Override
   public String toString() {
      // The printed label is NmeaMessagePSIC, in upper case, not the class name, so searches of
      // logged text must use that form.
      return "NmeaMessagePSIC(time=" + this.time + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", altitude=" + this.altitude + ", rollAngle=" + this.rollAngle + ", pitchAngle=" + this.pitchAngle + ", headingAngle=" + this.headingAngle + ", eBubbleAngleX=" + this.eBubbleAngleX + ", eBubbleAngleY=" + this.eBubbleAngleY + ", antennaHeight=" + this.antennaHeight + ", eastSigma=" + this.eastSigma + ", northSigma=" + this.northSigma + ", heightSigma=" + this.heightSigma + ", caliProgress=" + this.caliProgress + ", altInitFlat=" + this.altInitFlat + ", tiltMeasureFlag=" + this.tiltMeasureFlag + ", errorCode=" + this.errorCode + ')';
   }
}
