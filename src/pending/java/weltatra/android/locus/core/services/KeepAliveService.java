package weltatra.android.locus.core.services;

import android.content.Context;
import android.content.Intent;

import weltatra.android.locus.core.R;

/**
 * Description of a generic service for keeping Locus App alive in background.
 */
public class KeepAliveService extends CustomService {

    /*
	 * desired service mode
	 * 0) not initialized
	 * 1) running as service (integrate in app)
	 * 2) running as integrated
	 */
    private static int serviceMode = 0;
    /**
     * -1 means unset; isForegroundEnabled substitutes the defaults.
     */
    private static int contentTextResId = -1;
    private static int iconResId = -1;

    /**
     * Static method for starting service.
     *
     * @param context       currently called context
     * @param contentText   id of string used as content text (e.g., "Downloading")
     * @param icon          id of icon used in notification. Usually used icon of current executed task
     * @param desiredMode   desired mode in which service operates.
     *                      0) not initialized
     *                      1) running as service (integrate in app)
     *                      2) running as integrated
     */
    public static void startService(Context context, int contentText, int icon, int desiredMode) {
        // Mode 0 falls through to a fresh start.
        if (serviceMode == 0) {
            // not-running mode
        } else if (serviceMode == 1) {
            // already running as service
            return;
        } else if (serviceMode == 2) {
            // Integrated mode gives way only to a request for service mode. It is stopped first
            // and then started again in the new mode.
            if (desiredMode != 1) {
                return;
            } else {
                // ensure that service will be really stopped
                stopService(context, desiredMode);
            }
        }

        // set config
        contentTextResId = contentText;
        iconResId = icon;
        // The mode is stored before startService so that onCreate sees it through
        // isRunningAsService.
        serviceMode = desiredMode;
        // start service
        context.startService(new Intent(context, KeepAliveService.class));
    }

    /**
     * Stop service cleanly.
     *
     * @param context currently called context
     */
    public static void stopService(Context context, int desiredMode) {
        // Service mode is stopped only when desiredMode is 1. Integrated mode is always stopped.
        if (serviceMode == 0) {
            // not-running mode
            return;
        } else if (serviceMode == 1) {
            // already running as service
            if (desiredMode != 1) {
                return;
            }
        } else if (serviceMode == 2) {
            // nothing to do
        }

        // stop service
        context.stopService(new Intent(context, KeepAliveService.class));

        // mark service as not running
        serviceMode = 0;
    }


    // AB OVERRIDE CUSTOM

    @Override
    public final boolean isRunningAsService() {
        return (serviceMode == 1);
    }

    @Override
    public final boolean isForegroundEnabled() {
        // Defaults are applied here because onCreate calls this before building the notification.
        // Since it always returns true, the service always attempts foreground.
        if (contentTextResId == -1) {
            contentTextResId = R.string.waiting_for_server_response;
        }
        if (iconResId == -1) {
            iconResId = R.drawable.ic_notify_track_record;
        }
        return true;
    }

    @Override
    public final int handleStartCommand(Intent intent) {
        // The service is not recreated after the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public final void resetNotificationConfig() {
        // After a reset, getNotificationIcon returns -1 until isForegroundEnabled runs again.
        contentTextResId = -1;
        iconResId = -1;
    }

    @Override
    public final int getNotificationId() {
        // The id follows the current mode, so posting and cancelling must happen in the same mode
        // to reach the same notification.
        return (serviceMode == 1) ? 110 : 107;
    }

    @Override
    public final int getNotificationIcon() {
        return iconResId;
    }

    @Override
    public final String getTicker() {
        return getNotificationLabel();
    }

    @Override
    public final String getContentTitle() {
        return getNotificationLabel();
    }

    private String getNotificationLabel() {
        return (serviceMode == 1) ?
                getString(R.string.pref_global_run_as_service) : getString(R.string.waiting);
    }

    @Override
    public final String getContentText() {
        return getString(KeepAliveService.contentTextResId);
    }

}
