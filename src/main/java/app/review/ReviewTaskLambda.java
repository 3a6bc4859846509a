/*
 * Runs one of three click actions, picked by the constructor. Type 0 passes a
 * ReviewDetailsNavigation for the activity, track id and review to UserManager2.load. Type 1 stops
 * guidance and, for a dirty wrapper with an item, either starts guiding or asks how to guide. Type
 * 2 queues an export task for the track. The fields owner and target hold different types in each
 * case, so each branch casts them back to what its constructor stored.
 */
package app.review;

import android.os.Bundle;

import com.dradenia.android.library.drariNoV2.domain.model.Review;
import com.dradenia.locus.basic.features.tasksQueue.actions.ActionExportTrack;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.account2.UserManager2;
import app.actionlist.TrackActions;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.dispatch.ReviewDetailsNavigation;
import export.ExportSettings;
import app.geocaching2.GeocachingUtils;
import navigation.NavigationType;
import app.locus.util2.LocusUtils;
import com.dradenia.locus.basic.features.guidance.gui.ChooseGuidanceDialog;
import app.overlay.TrackItem;
import app.tasks3.TaskQueue;
import app.tracks.StartGuideAction;

import kotlin.Unit;

import globalservice.worker.WorkerRegistry;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import track.TrackWrapper;

public final class ReviewTaskLambda implements kotlin.jvm.functions.Function0 {
    /**
     * Holds the activity for type 0, the TrackWrapper for type 1 and the Track for type 2.
     */
    public final Object owner;
    /**
     * Holds the Review, the TrackItem or the ExportSettings, matching owner's case.
     */
    public final Object target;
    public final long trackId;
    public final int type;

    public ReviewTaskLambda(TrackWrapper trackWrapper, TrackItem trackItem, long trackId) {
        this.type = 1;
        this.owner = trackWrapper;
        this.target = trackItem;
        this.trackId = trackId;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                UserManager2.load(null, null, new ReviewDetailsNavigation((BaseDrawerActivity) this.owner, this.trackId, (Review) this.target, null), 3);
                return Unit.INSTANCE;
            }
            case 1: {
                TrackWrapper trackWrapper = (TrackWrapper) this.owner;
                TrackItem trackItem = (TrackItem) this.target;
                long trackId = this.trackId;
                // Guidance is stopped and the map refreshed before the dirty check, so this
                // happens even when nothing new is started.
                LocusUtils.getCache().stopGuidance(app.guide.mode.StopReason.BASIC);
                LocusUtils.getMapState().refresh();
                if (trackWrapper.isDirty) {
                    NavigationType guideTarget = trackWrapper.state;
                    // A clean wrapper or a null trackItem ends here, with guidance stopped and
                    // nothing new started.
                    if (trackItem != null) {
                        // With a stored NavigationType the guide starts at once as a worker;
                        // without one, ChooseGuidanceDialog is shown for this track id.
                        if (guideTarget != null) {
                            WorkerRegistry.addWorker(new StartGuideAction(trackWrapper.track, guideTarget, -1, false));
                        } else {
                            TrackActions trackActions = (TrackActions) LocusUtils.getDataStore();
                            BaseDrawerActivity currentActivity = AppContextHolder.getCurrentActivity();
                            // getClass on the current activity and on the data store throws
                            // NullPointerException if either is null, before the dialog is built.
                            currentActivity.getClass();
                            trackActions.getClass();
                            ChooseGuidanceDialog chooseGuidanceFragment = new ChooseGuidanceDialog();
                            Bundle bundle = new Bundle();
                            bundle.putLong("trackId", trackId);
                            // The trackpoint index is -1, the same value the StartGuideAction
                            // branch passes.
                            bundle.putInt("trackpointIndex", -1);
                            chooseGuidanceFragment.setArguments(bundle);
                            GeocachingUtils.showFragment(currentActivity, chooseGuidanceFragment, "DIALOG_TAG_TRACK_NAV_GUIDANCE");
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                long trackId = this.trackId;
                Track track = (Track) this.owner;
                ExportSettings exportSettings = (ExportSettings) this.target;
                // The second check under TaskQueue.lock stops a queue built by another thread from
                // being replaced. The instance is read again after the block.
                if (TaskQueue.instance == null) {
                    synchronized (TaskQueue.lock) {
                        if (TaskQueue.instance == null) {
                            TaskQueue.instance = new TaskQueue();
                        }
                    }
                }
                TaskQueue taskQueue2 = TaskQueue.instance;
                taskQueue2.getClass();
                // The track's b field fills the first format argument of the description, and the
                // export format's name fills the second.
                Object[] nameArgs = {track.b};
                TaskAction taskAction = new TaskAction();
                String title = ResourceUtils.getStringRes(R.string.notify_center_export_track);
                // The getClass calls on the resource strings throw NullPointerException if a
                // lookup returns null, before the task is changed.
                title.getClass();
                taskAction.setTitle(title);
                Object[] formatArgs = {nameArgs[0], exportSettings.exportFormat.getFormatName()};
                String info = ResourceUtils.getStringFormat(formatArgs, R.string.notify_center_export_track_desc_XX);
                info.getClass();
                taskAction.setInfo(info);
                taskAction.setIconRes(R.drawable.ic_export);
                // The export itself runs through ActionExportTrack with the same id and settings;
                // this branch only describes the task and queues it.
                taskAction.setAction(new ActionExportTrack(trackId, exportSettings));
                taskQueue2.addTask(taskAction, true, true);
                return Unit.INSTANCE;
            }
        }
    }

    public ReviewTaskLambda(BaseDrawerActivity activityContext, long trackId, Review review) {
        this.type = 0;
        this.owner = activityContext;
        this.trackId = trackId;
        this.target = review;
    }

    public ReviewTaskLambda(long trackId, Track track, ExportSettings exportSettings) {
        this.type = 2;
        this.trackId = trackId;
        this.owner = track;
        this.target = exportSettings;
    }
}
