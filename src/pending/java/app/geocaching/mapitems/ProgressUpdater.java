/*
 * Maps one entry's copy progress into a slice of the overall loading percentage shown through the
 * view model's uiState, and stops reporting once its coroutine scope is no longer active.
 */
package app.geocaching.mapitems;

import app.picker.PickerUtils;

import app.filebrowser.model.FileEntry;
import app.filebrowser.model.ProgressListener;

import app.form.UiStateHolder;

import coroutines.ActiveJob;

/**
 * Reports copy progress of a single entry to the view model.
 */
public final class ProgressUpdater implements ProgressListener {

    public final ActiveJob scope;

    public final FileEntry item;

    public final MapItemsViewModel activity;

    public final double startPercent;

    public final double rangePercent;

    public ProgressUpdater(ActiveJob scope, FileEntry item, MapItemsViewModel activity, double from, double to) {
        this.scope = scope;
        this.item = item;
        this.activity = activity;
        this.startPercent = from;
        this.rangePercent = to;
    }

    @Override
    public void update(long copySize, long numToCopy) {
        if (isCancelled()) {
            return;
        }

        int percent = PickerUtils.getProgressInfo(copySize, item.length, numToCopy).percent;
        // from acts as an offset and to as a scale. With from 50, to 40 and 25 percent copied,
        // 25*40/100+50 gives 60.
        UiStateHolder.showLoading(activity.uiState, (int) ((percent * rangePercent) / 100 + startPercent),
                null, null, null, 14);
    }

    @Override
    public boolean isCancelled() {
        return !scope.isActive();
    }
}
