/*
 * Returns one value for each kind code. Kinds 0 to 2 build a new SimpleDateFormat on every call,
 * kinds 3 to 12 return fixed log messages, and any other kind returns the generic IOException
 * message. Because each call yields a fresh formatter, ThreadLocalSupplier can use it as a
 * per-thread first value, and SimpleDateFormat is not thread-safe.
 */
package app.webserver;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Supplier;

public final class ConstantsSupplier implements Supplier {
  public final int kind;

  public ConstantsSupplier(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        // Locale.US keeps day and month names in English, and the GMT zone makes the printed time
        // agree with the literal GMT suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf;
      case 1:
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.UK);
      case 2:
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.UK);
      case 3:
        return "Could not close ResultSet";
      case 4:
        return "Could not close statement";
      case 5:
        return "Could not close ResultSet";
      case 6:
        return "readelf not found. Cannot check if running on an armhf system, armel architecture will be presumed";
      case 7:
        return "Error while running uname -m";
      case 8:
        return "Could not register driver";
      case 9:
        return "Failed to delete old native lib";
      case 10:
        return "Could not connect";
      case 11:
        return "Failed to load native library through System.loadLibrary";
      case 12:
        return "Failed to open directory";
      default:
        return "Unexpected IOException";
    }
  }
}
