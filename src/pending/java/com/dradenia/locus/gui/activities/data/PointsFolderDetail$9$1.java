/*
 * Callback for one vote batch. It matches each returned vote to a pending point by cache code,
 * ignoring case, and applies it through VoteUpdater with the task's folder, storage and points
 * cache. Both lists are walked from the end; a matched point is removed from pending, so it is
 * applied at most once, and updatedCount goes up for each match.
 */
package com.dradenia.locus.gui.activities.data;

import java.util.List;

import internal.PointEntry;
import internal.VoteRecord;
import internal.VoteUpdater;

class PointsFolderDetail$9$1 implements VoteUpdater.Callback {

    final PointsFolderDetail$9 task;
    final List<PointEntry> pending;

    PointsFolderDetail$9$1(PointsFolderDetail$9 task, List<PointEntry> pending) {
        this.task = task;
        this.pending = pending;
    }

    @Override
    public void onVotesLoaded(List<VoteRecord> votes) {
        // now find matching point entry and apply vote value
        VoteRecord vote;
        PointEntry pointWrapper;
        for (int i = votes.size() - 1; i >= 0; i--) {
            vote = votes.get(i);
            for (int j = pending.size() - 1; j >= 0; j--) {
                if (vote.cacheCode.equalsIgnoreCase(pending.get(j).getGcData().cacheCode)) {
                    pointWrapper = pending.remove(j);
                    VoteUpdater.applyVote(pointWrapper.getId(), vote, task.detail.folderId,
                            task.votesLoader,
                            task.pointsCache);
                    task.updatedCount++;
                    // Stops at the first match, so one vote updates one point even if two points
                    // share its code.
                    break;
                }
            }
        }
    }

    @Override
    public void onFinished() {
        // nothing to do here
    }
}
