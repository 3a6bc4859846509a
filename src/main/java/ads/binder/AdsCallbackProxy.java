package ads.binder;

import android.os.IBinder;

/**
 * Binder proxy for {@link IAdsCallback}: the interface adds no methods, so it holds the remote binder.
 */
public final class AdsCallbackProxy implements IAdsCallback {
  // from its callers: the remote side of the binder (AppDelegate.asInterface wraps a binder of
  // another process); the interface has no methods, so the proxy only hands the binder back
  private final IBinder remote;
  // the interface descriptor the proxy was created for
  public final String descriptor;

  public AdsCallbackProxy(IBinder iBinder, String str, int i) {
    this.remote = iBinder;
    this.descriptor = str;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }
}
