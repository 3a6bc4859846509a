package ads.binder;

import android.os.IBinder;

import com.google.android.gms.internal.ads.bh_2;

/**
 * Adds no methods; the constructor arguments go to the superclass unchanged.
 */
public final class AdsCallbackProxy extends bh_2 implements IAdsCallback {
  public AdsCallbackProxy(IBinder iBinder, String str, int i) {
    super(iBinder, str, i);
  }
}
