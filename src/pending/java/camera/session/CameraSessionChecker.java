/*
 * Checks whether a camera SessionConfiguration is supported, in one of two ways chosen by type.
 * Type 1 asks a single CameraDeviceSetup, obtained once at construction. Type 0 asks a list of
 * nested checkers in order. The type field decides how checker is cast, so the two must always
 * match.
 */
package camera.session;

import app.camera.CameraCompat;
import app.util2.ServerHelper;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;
import java.util.Iterator;

public final class CameraSessionChecker {
    public final Object checker;
    public final int type;

    /**
     * Elements must be CameraSessionChecker instances, because checkSession casts each one.
     */
    public CameraSessionChecker(ArrayList arrayList) {
        this.type = 0;
        this.checker = arrayList;
    }

    public CameraSessionChecker(CameraManager manager, String str) {
        this.type = 1;
        this.checker = CameraCompat.getCameraDeviceSetup(manager, str);
    }

    public final ServerHelper checkSession(SessionConfiguration sessionConfiguration) throws CameraAccessException {
        ServerHelper serverHelper;
        switch (this.type) {
            case 0:
                // Returns the first nested result whose value is not 0. An empty list, or one
                // where every result is 0, yields ServerHelper(0, 16).
                Iterator it = ((ArrayList) this.checker).iterator();
                while (it.hasNext()) {
                    serverHelper = ((CameraSessionChecker) it.next()).checkSession(sessionConfiguration);
                    if (serverHelper.value != 0) {
                        return serverHelper;
                    }
                }
                serverHelper = new ServerHelper(0, 16);
                return serverHelper;
            default:
                // Supported maps to 1 and unsupported to 2, so a device-backed checker never
                // returns 0, and a list stops at the first such checker it reaches.
                int result = CameraCompat.isSessionSupported((CameraDevice.CameraDeviceSetup) this.checker, sessionConfiguration) ? 1 : 2;
                // Parses the build timestamp; the value itself is not used
                String property = System.getProperty("ro.build.date.utc");
                if (property != null) {
                    try {
                        Long.parseLong(property);
                    } catch (NumberFormatException e) {
                    }
                }
                return new ServerHelper(result, 16);
        }
    }
}
