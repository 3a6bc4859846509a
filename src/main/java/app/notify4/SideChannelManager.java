package app.notify4;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.core.app.NotificationManagerCompat;

/**
 * Hands side-channel notifications on a background thread to the side-channel services the
 * system knows. Message 0 carries a {@link SideChannelTask}; it is passed to androidx's
 * NotificationManagerCompat, which keeps the bindings to those services.
 */
public final class SideChannelManager implements Handler.Callback {
    public final Context context;
    public final HandlerThread handlerThread;
    public final Handler handler;

    public SideChannelManager(Context context) {
        this.context = context;
        this.handlerThread = new HandlerThread("NotificationManagerCompat");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            SideChannelTask task = (SideChannelTask) msg.obj;
            NotificationManagerCompat.from(this.context).notify(task.tag, task.id, task.notification);
            return true;
        }
        return false;
    }
}
