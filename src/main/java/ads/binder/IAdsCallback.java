package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the ads callback.
 */
public interface IAdsCallback extends IInterface {
}
