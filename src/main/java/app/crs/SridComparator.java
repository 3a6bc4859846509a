/*
 * Orders CrsInfo objects by ascending authority code. Both arguments are cast, so any other type
 * throws ClassCastException.
 */
package app.crs;

import app.crs2.CrsInfo;

import java.util.Comparator;

public final class SridComparator implements Comparator {

   public final int compare(Object first, Object second) {
      return Integer.valueOf(((CrsInfo)first).getAuthSrid()).compareTo(((CrsInfo)second).getAuthSrid());
   }
}
