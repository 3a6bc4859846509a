package weltatra.android.locus.core.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import java.lang.reflect.Method;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import com.dradenia.locus.utils.Logger;

/**
 * Base class for custom services
 */
public abstract class CustomService extends android.app.Service {

    // binder given to clients
    private final IBinder binder = new LocalBinder();

    /**
     * Set in onCreate. The same manager cancels, posts and refreshes the notification under
     * getNotificationId().
     */
    private NotificationManager notificationManager;
    /**
     * onCreate builds this only when running as a service with foreground enabled. While it is
     * null, updateNotification and refreshNotification do nothing.
     */
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Foreground handling methods, resolved by reflection so older
     * APIs may be used if the new ones are not available.
     */
    private Method setForegroundMethod;
    /**
     * These are resolved only when isRunningAsService() is true. Otherwise they stay null and the
     * foreground calls below do nothing.
     */
    private Method startForegroundMethod;
    private Method stopForegroundMethod;

    /**
     * Signatures must match startForeground(int, Notification) and stopForeground(boolean)
     * exactly, or getMethod throws NoSuchMethodException.
     */
    private static final Class[] startForegroundSignature = new Class[]{
            int.class, Notification.class};
    private static final Class[] stopForegroundSignature = new Class[]{
            boolean.class};
    private static final Class[] setForegroundSignature = new Class[]{
            boolean.class};

    /**
     * Reused by every reflective call; each invoke overwrites the contents first.
     */
    private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    /**
     * This class subclasses Binder which will return the instance of this service on binding
     */
    public final class LocalBinder extends Binder {
        /**
         * Local clients get this instance directly; this works only inside the same process.
         */
        public final CustomService getService() {
            return CustomService.this;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // check if application is initialized
        ((app.base.BaseApplication) getApplication()).initialize();

        // Removes any notification left under this service's id before a new one may be posted.
        notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        // cancel notification
        notificationManager.cancel(getNotificationId());

        // try to initialize foreground modes
        if (isRunningAsService()) {
            try {
                // getClass() also finds public methods inherited from Service, so subclasses
                // resolve the platform methods.
                startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
                stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
            } catch (NoSuchMethodException e) {
                // Running on an older platform.
                startForegroundMethod = null;
                stopForegroundMethod = null;
            }
            try {
                // Looked up separately, so a platform with only setForeground still gets a
                // fallback.
                setForegroundMethod = getClass().getMethod("setForeground", setForegroundSignature);
            } catch (NoSuchMethodException e) {
                // Running on an older platform.
                setForegroundMethod = null;
                Logger.logW("CustomService", "OS doesn't have Service.startForeground OR Service.setForeground!");
            }
        }

        // start in foreground if needed
        if (isForegroundEnabled()) {
            if (isRunningAsService()) {
                // Outside service mode the builder stays null, but no foreground method was
                // resolved either, so neither branch below runs.
                notificationBuilder = createNotificationBuilder();
            }
            int id = getNotificationId();
            NotificationCompat.Builder builder = notificationBuilder;
            try {
                if (startForegroundMethod != null) {
                    startForegroundArgs[0] = Integer.valueOf(id);
                    startForegroundArgs[1] = builder.build();
                    // startForeground posts the notification itself. The fallback path has to post
                    // it explicitly.
                    startForegroundMethod.invoke(this, startForegroundArgs);
                } else if (setForegroundMethod != null) {
                    // Fall back on the old API.
                    setForegroundArgs[0] = Boolean.TRUE;
                    setForegroundMethod.invoke(this, setForegroundArgs);
                    notificationManager.notify(id, builder.build());
                }
            } catch (Exception e) {
                // Reflection failures are logged and not rethrown, so the service keeps running
                // without foreground state.
                Logger.logE("CustomService", "startForegroundCompat(" + id + "," + builder + ")", e);
            }
        } else {
            // With foreground disabled, the service stops itself right after creation.
            stopForegroundCompat2();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The returned value decides whether the system restarts the service after killing it.
        return handleStartCommand(intent);
    }

    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs if it is not available.
     */
    public final void stopForegroundCompat2() {
        // reset notification config
        resetNotificationConfig();

        int id = getNotificationId();

        try {
            if (stopForegroundMethod != null) {
                // Passing true also removes the notification posted by startForeground.
                stopForegroundArgs[0] = Boolean.TRUE;
                stopForegroundMethod.invoke(this, stopForegroundArgs);
            } else if (setForegroundMethod != null) {
                setForegroundArgs[0] = Boolean.FALSE;
                setForegroundMethod.invoke(this, setForegroundArgs);
            }
        } catch (Exception e) {
            Logger.logE("CustomService", "stopForegroundCompat()", e);
        }

        // cancel notification
        try {
            // Cancelled explicitly as well, because the setForeground path posted the notification
            // through notificationManager.
            notificationManager.cancel(id);
        } catch (Exception e) {
            Logger.logE("CustomService", "destroy()", e);
        }

        // call stop self
        stopSelf();
    }

    /**
     * Create builder of notification that represents this service.
     *
     * @return created notification builder
     */
    protected NotificationCompat.Builder createNotificationBuilder() {
        // prepare notification action
        PendingIntent pi;
        // Id 1 gets an empty broadcast as its tap action. Any other id opens MainActivity with the
        // id in EXTRA_RESUME_TO.
        if (getNotificationId() != 1) {
            Intent intent = new Intent(this, MainActivityMap.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_RESUME_TO", getNotificationId());
            // The id is also the request code, so each service keeps its own PendingIntent instead
            // of sharing one that differs only in extras.
            pi = PendingIntent.getActivity(this, getNotificationId(), intent, 0);
        } else {
            // create empty dummy action
            pi = PendingIntent.getBroadcast(this, getNotificationId(),
                    new Intent(), 0);
        }

        return new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setTicker(getTicker())
                .setContentTitle(getContentTitle())
                .setContentText(getContentText())
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis());
    }

    /**
     * Edit title and content of notification.
     */
    public void updateNotification() {
        // Does nothing until a builder exists.
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle(getContentTitle());
            notificationBuilder.setContentText(getContentText());
            refreshNotification();
        }
    }

    /**
     * Refresh notification by current data from 'notificationBuilder'
     */
    public final void refreshNotification() {
        if (notificationBuilder != null) {
            notificationManager.notify(getNotificationId(), notificationBuilder.build());
        }
    }

    /**
     * Post a delayed task for the given source id and activity.
     *
     * @param idSource id which is as a source in Bundle
     * @param activity activity where we want to return
     * @return false if id is not valid
     */
    public static boolean postActivityDelayed(int idSource, final CustomActivity activity) {
        // check for valid idSource
        if (idSource <= 0) {
            // Non-positive ids are rejected and nothing is scheduled.
            return false;
        }
        // new Handler() binds to the calling thread's Looper, so the caller needs one. The task
        // runs after 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedActivityStart(idSource, activity), 500L);
        return true;
    }

    // AB ABSTRACT DEFINITION

    /**
     * Method for starting service body.
     *
     * @return same as in {@link Service#onStartCommand(Intent, int, int)}
     */
    public abstract int handleStartCommand(Intent intent);

    /**
     * Get if foreground for this service is enabled.
     *
     * @return <code>true</code> if foreground notification is available
     */
    public abstract boolean isForegroundEnabled();

    /**
     * Reset config variables.
     */
    public abstract void resetNotificationConfig();

    /**
     * Get if app is running as service (not integrated into activity)
     *
     * @return <code>true</code> if app is running as service
     */
    public abstract boolean isRunningAsService();

    /**
     * Get ID of notification for this service.
     *
     * @return notification ID
     */
    public abstract int getNotificationId();

    /**
     * Get icon that need to be used inside notification view.
     *
     * @return drawable ID of icon
     */
    public abstract int getNotificationIcon();

    /**
     * Get ticker for notification. This text is shown only at creation of notification.
     *
     * @return text for ticker
     */
    public abstract String getTicker();

    /**
     * Get title of notification.
     *
     * @return notification title
     */
    public abstract String getContentTitle();

    /**
     * Get description of notification.
     *
     * @return notification desciprion
     */
    public abstract String getContentText();
}
