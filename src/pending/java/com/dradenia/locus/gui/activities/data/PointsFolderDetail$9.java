/*
 * Background task that gathers cache codes for a list of points, fetches their votes in batches of
 * 100 and reports how many points were updated. doInBackground runs inside one storage
 * transaction: points that already have a code go straight into the batch, and the others get one
 * from stored geocache data or are counted as missing. Each full batch, and the rest at the end,
 * goes to submitVotesBatch, whose callback applies the votes and counts updates. onFinished shows
 * that count, ends the action mode and reloads the list.
 */
package com.dradenia.locus.gui.activities.data;

import android.text.TextUtils;

import com.dradenia.locus.core.R;

import java.util.ArrayList;
import java.util.List;

import internal.BaseTask;
import internal.ConfirmDialog;
import o.LoadTask;
import o.Logger;
import internal.PointEntry;
import internal.PointsCache;
import internal.Storage;
import o.StringResolver;
import internal.VoteUpdater;
import internal.WaypointList;

/**
 * Helper task for obtaining proper GC votes' values.
 */
class PointsFolderDetail$9 extends BaseTask {

    final PointsFolderDetail detail;
    final List<PointEntry> items;
    final Storage votesLoader = Storage.instance.get();
    /**
     * Points queued for votes; added to missingVotesCount, it gives the progress value.
     */
    int withVotesCount = 0;
    int missingVotesCount = 0;
    /**
     * Raised by the batch callback for each vote applied and shown in onFinished.
     */
    int updatedCount = 0;
    final PointsCache pointsCache;

    PointsFolderDetail$9(PointsFolderDetail detail, List<PointEntry> items) {
        this.detail = detail;
        this.items = items;
        // The folder's points cache is opened once and shared by every batch callback.
        this.pointsCache = votesLoader.getPointsCache(detail.folderId, true);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getLoadingText() {
        return detail.activity.getString(R.string.loading);
    }

    @Override
    public void doInBackground(LoadTask loader) {
        // prepare helper
        votesLoader.beginTransaction();
        // An exception stops the loop and is only logged; the transaction then ends without being
        // marked successful.
        try {
            // create list for batch processing
            List<PointEntry> listPoints = new ArrayList<>();
            List<String> listGeocaches = new ArrayList<>();

            // go through all points
            PointEntry entry;
            WaypointList geocache;
            for (int i = 0, m = items.size(); i < m; i++) {
                entry = items.get(i);

                // find basic geocache ID (or try to load it)
                if (!TextUtils.isEmpty(entry.getGcData().cacheCode)) {
                    listPoints.add(entry);
                    listGeocaches.add(entry.getGcData().cacheCode);
                    withVotesCount++;
                } else {
                    geocache = votesLoader.loadGeocacheData(entry.getId());
                    if (geocache != null && !TextUtils.isEmpty(geocache.getCacheCode())) {
                        listPoints.add(entry);
                        listGeocaches.add(geocache.getCacheCode());
                        // The loaded code is written back into the entry so the callback can match
                        // votes against it.
                        entry.getGcData().cacheCode = geocache.getCacheCode();
                        withVotesCount++;
                    } else {
                        missingVotesCount++;
                    }
                }

                // check if we have enough points for batch processing
                if (listPoints.size() == 100) {
                    submitVotesBatch(listPoints, listGeocaches);
                    loader.setProgress(withVotesCount + missingVotesCount);
                }
            }
            // and complete final points
            submitVotesBatch(listPoints, listGeocaches);

            votesLoader.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("PointsFolderDetail", "loadGCVotesValues() - doInBackground", e);
        } finally {
            votesLoader.endTransaction();
        }
    }

    @Override
    public void onFinished() {
        new ConfirmDialog(detail.activity, ConfirmDialog.ButtonKind.INFO)
                .setMessage(StringResolver.getString(R.string.successfully_updated_X_points,
                        updatedCount))
                .show();

        // close actionMode
        detail.clearActionMode(null);

        // reload data with new values
        detail.reloadList();
    }

    @Override
    public boolean isCancelable() {
        // Returns false, so the task cannot be cancelled.
        return false;
    }

    /**
     * Empty lists send nothing; both lists are cleared either way, so the next batch starts empty.
     */
    private void submitVotesBatch(List<PointEntry> listPoints, List<String> listGeocaches) {
        if (listPoints.size() > 0) {
            VoteUpdater.fetchVotes(null, null, listGeocaches, new PointsFolderDetail$9$1(this, listPoints));
        }
        listPoints.clear();
        listGeocaches.clear();
    }
}
