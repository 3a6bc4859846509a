package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the ads request.
 */
public interface IAdsRequest extends IInterface {
}
