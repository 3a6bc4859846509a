package app.callback2;

import android.os.Bundle;

/**
 * Callback with Bundle argument.
 */
public interface BundleCallback {

    /**
     * Callback method called when Bundle is provided.
     */
    void onBundleReceived(Bundle bundle);
}
