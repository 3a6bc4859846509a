/*
 * Models one ANT sensor channel whose subclasses supply the plugin start, location handling, reset
 * and the name and store package of the library they need. Its state moves between CLOSED,
 * SEARCHING and TRACKING_DATA only through setState, which reports each change to the listener by
 * channel number. startSearch resets the per-search values and posts a search task to a handler,
 * and the plugin access result then goes through handleAccessResult, which sets the next state and
 * shows any message. The plugin kept on success is released by close, and the enabled flag and
 * wheel circumference are read from app settings.
 */
package com.dradenia.locus.hardware.external.ant;

import android.app.Activity;
import android.os.Handler;

import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dsi.ant.plugins.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.extlibsupertoasts.SuperToast;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;

public abstract class ChannelConf {

    public enum ChannelStates {
        CLOSED,
        SEARCHING,
        TRACKING_DATA
    }

    /**
     * Public, but assigning it directly skips the listener, so state changes should go through
     * setState.
     */
    public ChannelStates state = ChannelStates.CLOSED;
    public byte channelNumber;
    /**
     * Wall-clock millis of the last onDataReceived, set back to 0 when a new search starts.
     */
    long lastDataTime = 0;
    /**
     * 0 means not loaded yet, so getCircumference reads it from settings on the next call.
     */
    float circumference;

    protected ChannelListener listener;
    private String keyPrefix;
    private AntPluginPcc plugin;
    private Handler handler;

    public ChannelConf(ChannelListener l, byte channelNumber, String keyPrefix) {
        listener = l;
        handler = new Handler();

        this.channelNumber = channelNumber;
        this.keyPrefix = keyPrefix;
    }

    abstract void startChannel();
    abstract void onLocation(locus.api.objects.extra.j loc);
    abstract void resetChannel();
    abstract String getLibraryName();
    abstract String getStorePackage();

    /**
     * The state is assigned before the listener is called, so a listener that reads state sees the
     * new value.
     */
    final void setState(ChannelStates state) {
        this.state = state;

        if (listener != null)
            listener.onStateChanged(channelNumber);
    }

    protected final void onDataReceived() {
        lastDataTime = System.currentTimeMillis();

        if (listener != null)
            listener.onDataReceived(channelNumber);
    }

    /**
     * Does nothing while already tracking or when the channel is disabled in settings. Clearing
     * circumference forces a fresh settings read, and the search task runs later on the handler's
     * thread, after resetChannel has returned.
     */
    protected final void startSearch() {
        if (state == ChannelStates.TRACKING_DATA || !isEnabled())
            return;

        setState(ChannelStates.SEARCHING);
        lastDataTime = 0;
        circumference = 0;
        resetChannel();
        handler.post(new SearchTask(this));
    }

    /**
     * Setting the field to null after release means a second close only sets the state again.
     */
    protected void close() {
        setState(ChannelStates.CLOSED);
        if (plugin != null) {
            plugin.f();
            plugin = null;
        }
    }

    /**
     * Returns true only for SUCCESS. CHANNEL_NOT_AVAILABLE keeps the channel SEARCHING, and every
     * other result ends in CLOSED after a message to the user.
     */
    protected final boolean handleAccessResult(AntPluginPcc plugin,
                                               RequestAccessResult requestAccessResult) {
        switch (requestAccessResult) {
            case CHANNEL_NOT_AVAILABLE:
                // Leave state as searching
                setState(ChannelStates.SEARCHING);
                break;

            case SUCCESS:

                // keep plugin so it can be released on close
                setState(ChannelStates.TRACKING_DATA);
                this.plugin = plugin;
                return true;

            case DEPENDENCY_NOT_INSTALLED:

                // use open context to create proper dialog
                final String libName = getLibraryName();
                final String libUrl = getStorePackage();
                CustomActivity ca = AppSettings2.getCustomActivity();
                // The dialog needs a live activity; without one only a generic error notice is
                // shown.
                if (ca != null && !ca.isFinishing()) {
                    DialogUtils.showMessage(ca,
                            ca.getString(R.string.library_X_missing, libName),
                            new MissingLibraryAction(this, libUrl));
                } else {
                    UtilsNotify.showUnexpectedError();
                }

                setState(ChannelStates.CLOSED);
                break;

            case USER_CANCELLED:
                UtilsNotify.showEmphasized(R.string.process_aborted);
                setState(ChannelStates.CLOSED);
                break;

            case OTHER_FAILURE:
                final Activity activity = AppSettings2.getActivity();
                UtilsNotify.showWithButton(activity, R.string.access_to_sensor_failed,
                        R.drawable.ic_store_default, SuperToast.p, new AccessErrorAction(this));

                setState(ChannelStates.CLOSED);
                break;

            default:
                UtilsNotify.showEmphasized(R.string.process_aborted);
                setState(ChannelStates.CLOSED);
                break;
        }
        return false;
    }

    protected final AntPluginPcc.IDeviceStateChangeReceiver createDeviceStateReceiver() {
        return new DeviceStateReceiver(this);
    }

    public final String getEnabledKey() {
        // The channel number is appended in decimal, so channel 1 gives the prefix followed by
        // "1_ENABLED".
        return keyPrefix + channelNumber + "_ENABLED";
    }

    public final boolean isEnabled() {
        return AppSettings2.getBoolean(getEnabledKey(), false);
    }

    /**
     * Subclasses return true to show the circumference field in the settings dialog.
     */
    public boolean supportsCircumference() {
        return false;
    }

    public final float getCircumference() {

        // A stored value of 0 stays 0 here, so the settings are read again on every call. With no
        // stored value the default 2.08 is used, which the dialog shows as about 2080 mm.
        if (circumference == 0) {
            circumference = AppSettings2.getFloat(
                    "KEY_F_CONF_BICYCLE_SPEED_CIRCUMFERENCE",
                    2.08F);
        }

        return circumference;
    }
}
