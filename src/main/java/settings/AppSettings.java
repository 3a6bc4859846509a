package settings;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

/**
 * App settings that the picker contracts read.
 */
public final class AppSettings {

    /**
     * Package of the camera app that captures photos and videos for the app; blank for none, so
     * that the system lets the user choose. A package that can no longer take the capture intent
     * is cleared by the picker.
     */
    private static PrefString cameraPackage;

    private AppSettings() {
    }

    public static synchronized PrefString getCameraPackage() {
        if (cameraPackage == null) {
            cameraPackage = new PrefString("KEY_S_CAMERA_PACKAGE", "");
        }
        return cameraPackage;
    }
}
