/*
 * Fills a ListItemParams for one of three backup-related debug entries, chosen by kind. Each call
 * sets an indicator, a subtitle and a description, then stores a WorkerLauncher as the payload.
 * The launcher gets the same screen and MutableState this object holds. Its kind matches the
 * branch taken (0, 1 or 2), so each entry's payload starts the matching coroutine. Every branch
 * returns Unit2.INSTANCE.
 */
package app.notify;

import app.list.ListItemParams;

import app.ui6.AnnotatedText;

import app.values.Unit2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class BackupNotificationConfigurer implements Function1 {
    /**
     * Picks the entry: 0 is in-progress, 1 is failure, and any other value falls to the success
     * entry.
     */
    public final int kind;
    public final DebugScreen screen;
    /**
     * Never read here; it is passed unchanged to the WorkerLauncher payload.
     */
    public final MutableState worker;

    public BackupNotificationConfigurer(DebugScreen screen, MutableState mutableState, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.worker = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        MutableState mutableState = this.worker;
        DebugScreen debugScreen = this.screen;
        ListItemParams addListItem = (ListItemParams) obj;
        switch (kind) {
            case 0:
                // Calling getClass() on the argument throws NullPointerException for a null item
                // before any field is written.
                addListItem.getClass();
                addListItem.indicator = new AnnotatedText("BackupServiceWorker.createNotificationInProgress", null, 0L, 0L, null, 254);
                addListItem.subtitle = new AnnotatedText("Backup worker", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("Backup in progress", null, 0L, 0L, null, 254);
                addListItem.payload = new WorkerLauncher(debugScreen, mutableState, 0);
                return unit2;
            case 1:
                addListItem.getClass();
                addListItem.indicator = new AnnotatedText("BackupServiceWorker.createNotificationResultFail", null, 0L, 0L, null, 254);
                addListItem.subtitle = new AnnotatedText("Backup worker", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("Backup failed", null, 0L, 0L, null, 254);
                addListItem.payload = new WorkerLauncher(debugScreen, mutableState, 1);
                return unit2;
            default:
                addListItem.getClass();
                // The default branch covers kind 2 and every other value, and always hands
                // WorkerLauncher kind 2.
                addListItem.indicator = new AnnotatedText("ActionDownloadHgt.createNotificationSuccess", null, 0L, 0L, null, 254);
                addListItem.subtitle = new AnnotatedText("HGT download worker", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("Success result of the backup task", null, 0L, 0L, null, 254);
                addListItem.payload = new WorkerLauncher(debugScreen, mutableState, 2);
                return unit2;
        }
    }
}
