// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves. The SDK talks to the
// ANT+ plugin service of another app over a bound service; this stand-in behaves as a phone where
// no ANT+ plugin (and no ANT radio) is present: every request for access ends with
// DEPENDENCY_NOT_INSTALLED, and no device ever sends an event.
package com.dsi.ant.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.HashSet;
import java.util.Set;

/** Base of a connection to one ANT+ device through the plugin service. */
public abstract class AntPluginPcc {

    /** Receives the device's connection state. */
    public interface IDeviceStateChangeReceiver {
        void onStateChanged(DeviceState state);
    }

    /** Receives the outcome of an access request, with the connection object that was handed in. */
    public interface IPluginAccessResultReceiver<T extends AntPluginPcc> {
        void onStateTransition(T pcc, RequestAccessResult result, DeviceState initialState);
    }

    /** Version of the plugin service bound; 0 while none is bound (always, here). */
    public int version;

    /**
     * Name of the app whose absence ended the last request with DEPENDENCY_NOT_INSTALLED: here
     * always the ANT+ plugin service.
     */
    public static String getMissingDependencyName() {
        return "ANT+ Plugins Service";
    }

    /** Store package of the app named by {@link #getMissingDependencyName()}. */
    public static String getMissingDependencyPackageName() {
        return "com.dsi.ant.plugins.antplus";
    }

    private final Set<Integer> subscribed = new HashSet<>();
    private int antDeviceNumber;
    private boolean released;
    private IDeviceStateChangeReceiver stateReceiver;

    /** The intent that binds the plugin service of this device type. */
    public abstract Intent d();

    /** The lowest plugin service version this device type needs. */
    public abstract int c();

    /** Handles an event message from the plugin service (arg1 = event code). */
    public void g(Message message) {
        // Events a device type does not handle itself: nothing to do with them.
    }

    /** Subscribes to an event of the plugin service; false once released. */
    public boolean subscribe(int eventCode) {
        if (released) {
            return false;
        }
        subscribed.add(eventCode);
        return true;
    }

    /** {@link #subscribe(int)} under the name the project's access callbacks call it by. */
    public boolean o(int eventCode) {
        return subscribe(eventCode);
    }

    public boolean isSubscribed(int eventCode) {
        return subscribed.contains(eventCode);
    }

    /** A command message for the plugin service (what = command code). */
    public Message obtainMessage(int what, Bundle data) {
        Message message = Message.obtain();
        message.what = what;
        if (data != null) {
            message.setData(data);
        }
        return message;
    }

    /**
     * Sends a command to the plugin service and waits for its reply. No service is bound here,
     * so there is no reply: null.
     */
    public Message sendAndWait(Message message) {
        message.recycle();
        return null;
    }

    /** {@link #sendAndWait(Message)} under the name the project's access callbacks call it by. */
    public Message n(Message message) {
        return sendAndWait(message);
    }

    /** Releases the device: drops the subscriptions and reports DEAD to the state receiver. */
    public void f() {
        IDeviceStateChangeReceiver receiver;
        synchronized (this) {
            if (released) {
                return;
            }
            released = true;
            subscribed.clear();
            receiver = stateReceiver;
            stateReceiver = null;
        }
        if (receiver != null) {
            receiver.onStateChanged(DeviceState.DEAD);
        }
    }

    public synchronized boolean isReleased() {
        return released;
    }

    /** Asks for access to a device that the user picks in the plugin's search screen. */
    public static <T extends AntPluginPcc> PccReleaseHandle requestAccess(Context activity, Context context,
            T pcc, IPluginAccessResultReceiver<? super T> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        return request(context, pcc, resultReceiver, stateReceiver);
    }

    /** Asks for access to the device with the given device number (0 = any). */
    public static <T extends AntPluginPcc> PccReleaseHandle requestAccess(Context context, int deviceNumber,
            T pcc, IPluginAccessResultReceiver<? super T> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        ((AntPluginPcc) pcc).antDeviceNumber = deviceNumber;
        return request(context, pcc, resultReceiver, stateReceiver);
    }

    /** The ANT device number of the device asked for (0 while unknown, as for a search). */
    public int getAntDeviceNumber() {
        return antDeviceNumber;
    }

    private static <T extends AntPluginPcc> PccReleaseHandle request(Context context, final T pcc,
            final IPluginAccessResultReceiver<? super T> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        synchronized (pcc) {
            ((AntPluginPcc) pcc).stateReceiver = stateReceiver;
        }
        final PccReleaseHandle handle = new PccReleaseHandle(pcc);
        // As the SDK does, the result comes later, on the main thread. With no plugin service
        // installed, the request ends there and the connection is released.
        handle.setPending(new Runnable() {
            @Override
            public void run() {
                synchronized (pcc) {
                    ((AntPluginPcc) pcc).stateReceiver = null;
                }
                pcc.f();
                resultReceiver.onStateTransition(pcc, RequestAccessResult.DEPENDENCY_NOT_INSTALLED, DeviceState.DEAD);
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Runnable r = handle.takePending();
                if (r != null) {
                    r.run();
                }
            }
        });
        return handle;
    }
}
