package app.callback2;

import android.os.Bundle;

/**
 * Callback to receive a String and Bundle pair.
 */
public interface StringBundleCallback {

    /**
     * Callback method called when a name and Bundle are provided.
     */
    void onEvent(String name, Bundle bundle);
}
