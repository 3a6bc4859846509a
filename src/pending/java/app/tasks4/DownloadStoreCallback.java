/*
 * Callback that forwards to ActionDownloadStore and returns what it returns: kind 0 passes the
 * argument as a DownloadEvent to onDownloadEvent, and any other kind passes it as a StoreState to
 * onStoreState. An argument of the wrong type throws ClassCastException.
 */
package app.tasks4;

import app.download.DownloadEvent;
import app.store.StoreState;

import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore;

import kotlin.jvm.functions.Function1;

public final class DownloadStoreCallback implements Function1 {
    public final int kind;
    public final ActionDownloadStore action;

    public DownloadStoreCallback(ActionDownloadStore action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        ActionDownloadStore action = this.action;
        switch (kind) {
            case 0:
                return ActionDownloadStore.onDownloadEvent(action, (DownloadEvent) obj);
            default:
                return ActionDownloadStore.onStoreState(action, (StoreState) obj);
        }
    }
}
