/*
 * Holds one parsed inertial navigation record as immutable public fields. These are position;
 * north, east and down speeds; roll, pitch, heading and steering angles; per-axis accelerometer
 * and gyro deviation values; and an integer status. The constructor stores its nineteen arguments
 * unchanged, without validation. equals, hashCode and toString each walk the same nineteen fields
 * in declaration order. Any new field must go into all three and the constructor, so that equal
 * messages still hash alike.
 */
package nmea;

import app.dialog.MiscUtilsKt;

import app.nmea.NmeaMessage;

import hashing.HashUtils;

public final class NmeaMessageToknavInsNavi extends NmeaMessage {
   public final long time;
   public final double latitude;
   public final double longitude;
   public final double altitude;
   public final float northboundSpeed;
   public final float eastboundSpeed;
   public final float downwardSpeed;
   public final float rollAngle;
   public final float pitchAngle;
   public final float headingAngle;
   public final float steeringAngle;
   public final float zeroDevAccXAxis;
   public final float zeroDevAccYAxis;
   public final float zeroDevAccZAxis;
   public final float gyroXAxisDev;
   public final float gyroYAxisDev;
   public final float gyroZAxisDev;
   public final float steeringAngleZAxisDev;
   public final int status;

   /**
    * Parameters are positional and mostly float, so a swap such as eastboundSpeed for
    * northboundSpeed compiles and shows only in the stored values. Latitude precedes longitude
    * here, as in the PSIC record.
    */
   public NmeaMessageToknavInsNavi(long time, double latitude, double longitude, double altitude, float northboundSpeed, float eastboundSpeed, float downwardSpeed, float rollAngle, float pitchAngle, float headingAngle, float steeringAngle, float zeroDevAccXAxis, float zeroDevAccYAxis, float zeroDevAccZAxis, float gyroXAxisDev, float gyroYAxisDev, float gyroZAxisDev, float steeringAngleZAxisDev, int status) {
      super();
      this.time = time;
      this.latitude = latitude;
      this.longitude = longitude;
      this.altitude = altitude;
      this.northboundSpeed = northboundSpeed;
      this.eastboundSpeed = eastboundSpeed;
      this.downwardSpeed = downwardSpeed;
      this.rollAngle = rollAngle;
      this.pitchAngle = pitchAngle;
      this.headingAngle = headingAngle;
      this.steeringAngle = steeringAngle;
      this.zeroDevAccXAxis = zeroDevAccXAxis;
      this.zeroDevAccYAxis = zeroDevAccYAxis;
      this.zeroDevAccZAxis = zeroDevAccZAxis;
      this.gyroXAxisDev = gyroXAxisDev;
      this.gyroYAxisDev = gyroYAxisDev;
      this.gyroZAxisDev = gyroZAxisDev;
      this.steeringAngleZAxisDev = steeringAngleZAxisDev;
      this.status = status;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NmeaMessageToknavInsNavi)) {
         return false;
      } else {
         NmeaMessageToknavInsNavi message = (NmeaMessageToknavInsNavi)other;
         // Stops at the first mismatch, in declaration order. time and status use ==, while every
         // floating field uses compare, so messages with NaN in the same field are equal and 0.0f
         // differs from -0.0f.
         if (this.time != message.time) {
            return false;
         } else if (Double.compare(this.latitude, message.latitude) != 0) {
            return false;
         } else if (Double.compare(this.longitude, message.longitude) != 0) {
            return false;
         } else if (Double.compare(this.altitude, message.altitude) != 0) {
            return false;
         } else if (Float.compare(this.northboundSpeed, message.northboundSpeed) != 0) {
            return false;
         } else if (Float.compare(this.eastboundSpeed, message.eastboundSpeed) != 0) {
            return false;
         } else if (Float.compare(this.downwardSpeed, message.downwardSpeed) != 0) {
            return false;
         } else if (Float.compare(this.rollAngle, message.rollAngle) != 0) {
            return false;
         } else if (Float.compare(this.pitchAngle, message.pitchAngle) != 0) {
            return false;
         } else if (Float.compare(this.headingAngle, message.headingAngle) != 0) {
            return false;
         } else if (Float.compare(this.steeringAngle, message.steeringAngle) != 0) {
            return false;
         } else if (Float.compare(this.zeroDevAccXAxis, message.zeroDevAccXAxis) != 0) {
            return false;
         } else if (Float.compare(this.zeroDevAccYAxis, message.zeroDevAccYAxis) != 0) {
            return false;
         } else if (Float.compare(this.zeroDevAccZAxis, message.zeroDevAccZAxis) != 0) {
            return false;
         } else if (Float.compare(this.gyroXAxisDev, message.gyroXAxisDev) != 0) {
            return false;
         } else if (Float.compare(this.gyroYAxisDev, message.gyroYAxisDev) != 0) {
            return false;
         } else if (Float.compare(this.gyroZAxisDev, message.gyroZAxisDev) != 0) {
            return false;
         } else if (Float.compare(this.steeringAngleZAxisDev, message.steeringAngleZAxisDev) != 0) {
            return false;
         } else {
            // status is checked last, so it decides the result only when all eighteen earlier
            // fields matched.
            return this.status == message.status;
         }
      }
   }

   @Override
   public int hashCode() {
      // Seeds the running hash with the time hash times 31. Each later field is folded in with
      // multiplier 31, doubles through hashWithDouble and floats through hashFloat, in the order
      // equals checks them.
      int hash = Long.hashCode(this.time) * 31;
      hash = MiscUtilsKt.hashWithDouble(hash, 31, this.latitude);
      hash = MiscUtilsKt.hashWithDouble(hash, 31, this.longitude);
      hash = MiscUtilsKt.hashWithDouble(hash, 31, this.altitude);
      hash = HashUtils.hashFloat(hash, this.northboundSpeed, 31);
      hash = HashUtils.hashFloat(hash, this.eastboundSpeed, 31);
      hash = HashUtils.hashFloat(hash, this.downwardSpeed, 31);
      hash = HashUtils.hashFloat(hash, this.rollAngle, 31);
      hash = HashUtils.hashFloat(hash, this.pitchAngle, 31);
      hash = HashUtils.hashFloat(hash, this.headingAngle, 31);
      hash = HashUtils.hashFloat(hash, this.steeringAngle, 31);
      // The zero-deviation accelerometer fields and then the gyro deviation fields go in X, Y, Z
      // order; reordering these calls changes hash values but not equality.
      hash = HashUtils.hashFloat(hash, this.zeroDevAccXAxis, 31);
      hash = HashUtils.hashFloat(hash, this.zeroDevAccYAxis, 31);
      hash = HashUtils.hashFloat(hash, this.zeroDevAccZAxis, 31);
      hash = HashUtils.hashFloat(hash, this.gyroXAxisDev, 31);
      hash = HashUtils.hashFloat(hash, this.gyroYAxisDev, 31);
      hash = HashUtils.hashFloat(hash, this.gyroZAxisDev, 31);
      hash = HashUtils.hashFloat(hash, this.steeringAngleZAxisDev, 31);
      // status, the last field, is added without a helper, and Integer.hashCode returns the int
      // itself. So two records differing only in status 2 versus 3 have hashes exactly 1 apart.
      return Integer.hashCode(this.status) + hash;
   }

   @Override
   public String toString() {
      // Prints every field by name in declaration order, giving a readable dump of a whole record.
      return "NmeaMessageToknavInsNavi(time=" + this.time + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", altitude=" + this.altitude + ", northboundSpeed=" + this.northboundSpeed + ", eastboundSpeed=" + this.eastboundSpeed + ", downwardSpeed=" + this.downwardSpeed + ", rollAngle=" + this.rollAngle + ", pitchAngle=" + this.pitchAngle + ", headingAngle=" + this.headingAngle + ", steeringAngle=" + this.steeringAngle + ", zeroDevAccXAxis=" + this.zeroDevAccXAxis + ", zeroDevAccYAxis=" + this.zeroDevAccYAxis + ", zeroDevAccZAxis=" + this.zeroDevAccZAxis + ", gyroXAxisDev=" + this.gyroXAxisDev + ", gyroYAxisDev=" + this.gyroYAxisDev + ", gyroZAxisDev=" + this.gyroZAxisDev + ", steeringAngleZAxisDev=" + this.steeringAngleZAxisDev + ", status=" + this.status + ')';
   }
}
