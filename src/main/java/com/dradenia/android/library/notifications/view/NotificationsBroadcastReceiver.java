/*
 * Receives broadcasts and, for the cancel-notification action with a usable id, launches a
 * coroutine on the global scope built from this receiver and that id. Before any action is
 * checked, the first delivery lazily builds a ChannelRepository from the application's generated
 * component and keeps it in receiverEntryPoint. A volatile flag and a lock together ensure that
 * concurrent deliveries create the repository only once.
 */
package com.dradenia.android.library.notifications.view;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.TaskContinuation;

import app.di.AppComponentImpl;

import dagger.hilt.android.internal.Contexts;

import dagger.hilt.internal.GeneratedComponentManager;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;

import app.notifications.ChannelRepository;

import dagger.hilt.internal.GeneratedComponent;

public final class NotificationsBroadcastReceiver extends BroadcastReceiver {

    public ChannelRepository receiverEntryPoint;
    public volatile boolean injected = false;
    public final Object lock = new Object();

    /**
     * Double-checked locking: the unlocked read of the volatile flag skips the lock once injection
     * is done. The second read, under the lock, stops a thread that waited for the lock from
     * building a second repository.
     */
    public final void injectOnce(Context context, Intent intent) {

        if (injected) return;

        synchronized (lock) {

            if (injected) return;

            Application appContext = Contexts.getApplication(context.getApplicationContext());

            // Injection works only when the application manages a generated component; any other
            // application fails here with an exception.
            if (!(appContext instanceof GeneratedComponentManager)) {
                throw new IllegalArgumentException("Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: "
                        + appContext.getClass());
            }

            AppComponentImpl component = (AppComponentImpl) (GeneratedComponent) ((GeneratedComponentManager<?>) appContext).generatedComponent();

            ChannelRepository privateComponent = ChannelRepository.create(component);

            receiverEntryPoint = privateComponent;

            // The flag is set only after the field is assigned, so a thread that sees true through
            // the volatile read also sees receiverEntryPoint set.
            this.injected = true;
        }

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Injection runs before the action check, so the repository is ready even for broadcasts
        // that are otherwise ignored.
        injectOnce(context, intent);
        String action = intent.getAction();
        if ("com.dradenia.locus.ACTION_CANCEL_NOTIFICATION".equals(action)) {
            // -1 is both the default for a missing extra and the sentinel for "no id", so an
            // intent that explicitly carries -1 is ignored as well.
            int notificationId = intent.getIntExtra("notification_id", -1);
            if (notificationId != -1) {
                // handle the cancel request asynchronously
                TaskContinuation task = new TaskContinuation(this, notificationId, 7);
                // The coroutine runs on GlobalScope, which is not tied to this receiver, and
                // onReceive returns without waiting for it.
                BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) task);
            }
        }
    }
}
