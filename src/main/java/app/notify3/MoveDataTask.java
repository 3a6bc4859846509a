/*
 * Describes a high-priority background worker with a title given by the caller, a work id from
 * resources and notification id 1; its start and finish hooks do nothing.
 */
package app.notify3;

import app.context.ResourceUtils;
import notifications.NotificationPriority;

import globalservice.worker.Worker;

import weltatra.android.locus.R;

public final class MoveDataTask
        extends Worker {

    // title to show
    public final String title;


    public MoveDataTask(String title) {
        this.title = title;
    }

    @Override
    public int getWorkId() {
        // Read from an integer resource on each call rather than stored in a field.
        return ResourceUtils.getIntRes(R.integer.service_worker_move_data);
    }

    @Override
    public int getNotificationId() {
        return 1;
    }

    @Override
    public NotificationPriority getPriority() {
        return NotificationPriority.HIGH;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
