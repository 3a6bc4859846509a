/*
 * Immutable value record for a coordinate system given by authority name, numeric code, proj4
 * definition and display title. It serves as the value type of CrsRegistry.legacyCrsTable.
 */
package app.crs;

public final class LegacyCrs {

   public final String authName;
   public final int authSrid;
   public final String proj4;
   public final String title;


   /**
    * Takes authSrid first and authName last, unlike the order used in toString.
    */
   public LegacyCrs(int authSrid, String proj4, String title, String authName) {
      this.proj4 = proj4;
      this.title = title;
      this.authName = authName;
      this.authSrid = authSrid;
   }

   /**
    * Two instances are equal only when all four fields match; the strings are compared with
    * equals.
    */
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof LegacyCrs)) {
            return false;
         }

         LegacyCrs that = (LegacyCrs)other;
         if(!this.proj4.equals(that.proj4) || !this.title.equals(that.title) || !this.authName.equals(that.authName) || this.authSrid != that.authSrid) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      // Combines proj4, title and authName with the usual 31 multiplier and adds the code's hash
      // last, so objects that are equal get equal hashes.
      int result = ((this.proj4.hashCode() * 31 + this.title.hashCode()) * 31 + this.authName.hashCode()) * 31;
      return Integer.hashCode(this.authSrid) + result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("LegacyCrs(proj4=");
      builder.append(this.proj4);
      builder.append(", title=");
      builder.append(this.title);
      builder.append(", authName=");
      builder.append(this.authName);
      builder.append(", authSrid=");
      builder.append(this.authSrid);
      builder.append(")");
      return builder.toString();
   }
}
