/*
 * Base class for a background job shown in the service notification. Subclasses supply the id,
 * title and start and finish hooks, which the registry queues to the main thread when the worker
 * is added and removed. The notification methods fill a builder from the getters, which subclasses
 * can override, and cancel hands the worker back to the registry.
 */
package globalservice.worker;

import android.app.PendingIntent;
import android.content.Intent;

import com.dradenia.locus.features.globalService.ServiceWorkerActionReceiver;

import weltatra.android.locus.R;

import kotlinx.coroutines.CoroutineScope;

import app.context.AppContextHolder;
import app.listeners2.Utils;
import notifications.NotificationPriority;

import androidx.core.app.NotificationCompat;


public abstract class Worker {

    public final CoroutineScope scope;
    public volatile boolean cancelled;
    public int progress;

    public abstract CharSequence getTitle();

    public abstract void onStart();

    public abstract void onFinish();

    public Worker() {
        // A SupervisorJob keeps one failing child coroutine from cancelling the others, and since
        // only children are cancelled on finish, the scope itself stays usable.
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null).plus(kotlinx.coroutines.Dispatchers.getDefault()));
    }

    public abstract int getWorkId();

    public int getIconRes() {
        return R.drawable.ic_launcher_simple;
    }

    public String getChannelId() {
        return "channel_services";
    }

    public NotificationPriority getPriority() {
        return NotificationPriority.LOW;
    }

    public String getSubText() {
        return "";
    }

    public int getNotificationId() {
        return 110;
    }

    public void cancel() {
        // The registry matches by work id, queues onFinish and stops the service if this was the
        // last worker.
        WorkerRegistry.removeWorker(this);
    }

    public static void addStopAction(Worker worker, NotificationCompat.Builder builder, String label) {
        Intent intent = new Intent(AppContextHolder.getApp(), ServiceWorkerActionReceiver.class)
                .setAction("com.dradenia.locus.action.STOP_SERVICE_WORKER")
                .putExtra("work_id", worker.getWorkId());
        // The pending intent carries this worker's id under work_id, so the stop action names
        // exactly this worker.
        builder.addAction(R.drawable.ic_stop, label, Utils.createPendingIntent(intent, null, worker.getWorkId(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, 1));
    }

    public void fillNotification(NotificationCompat.Builder builder) {
        builder.setContentTitle(this.getTitle());
        builder.setSmallIcon(this.getIconRes());
        String subText = this.getSubText();
        // An empty subtext is passed as null, so no subtext line is shown.
        builder.setSubText(subText.length() <= 0 ? null : subText);
        applyProgress(builder);
    }

    public void applyProgress(NotificationCompat.Builder builder) {
        Number number;
        // Only a positive value sets a bar: 40 shows 40 of 100, while 0 or below leaves the
        // builder's progress as it was.
        if (this.progress > 0) {
            number = this.progress;
        } else {
            number = null;
        }

        if (number != null) {
            builder.setProgress(100, number.intValue(), false);
        }
    }

    public void updateNotification(NotificationCompat.Builder builder) {
        this.fillNotification(builder);
    }
}
