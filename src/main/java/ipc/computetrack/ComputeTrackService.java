package ipc.computetrack;

import android.os.IInterface;

/**
 * Binder interface with no methods; the proxy and stub implement it.
 */
public interface ComputeTrackService extends IInterface {
}
