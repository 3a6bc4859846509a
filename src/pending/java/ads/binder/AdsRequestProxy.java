package ads.binder;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import app.map.util.ResultCallback;
import app.support.ParcelUtil;

import com.google.android.gms.internal.ads.bh_2;

/**
 * Binder proxy for {@link IAdsRequest}.
 */
public final class AdsRequestProxy extends bh_2 implements IAdsRequest {
  public AdsRequestProxy(IBinder iBinder, String str, int i) {
    super(iBinder, str, i);
  }

  /**
   * Writes the three strings, the bundle and the callback binder and sends them as transaction 2.
   */
  public final void sendRequest(String url, String userAgent, String cookies, Bundle headers, ResultCallback urlCallback) {
    // The order must match the receiving side: url, userAgent, cookies, the bundle, then the
    // callback binder.
    Parcel parcel = Q0();
    parcel.writeString(url);
    parcel.writeString(userAgent);
    parcel.writeString(cookies);
    int marker = ParcelUtil.MARKER;
    // The 1 marks that a bundle follows; headers must not be null because writeToParcel is called
    // on it.
    parcel.writeInt(1);
    headers.writeToParcel(parcel, 0);

    IBinder iBinder;
    // A null callback is written as a null binder.
    if (urlCallback == null) {
      iBinder = null;
    } else {
      iBinder = urlCallback;
    }
    parcel.writeStrongBinder(iBinder);
    w1(parcel, 2);
  }
}
