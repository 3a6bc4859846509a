/*
 * Runs one of the bulk actions offered for the current selection of a folder's content, picked by
 * the integer i given at construction. Most cases turn the selected folders, points and tracks
 * into id lists or long arrays, register a listener for "resultKey" on the activity's fragment
 * manager, put the ids into a Bundle, show a dialog fragment and dismiss the
 * HandleSelectedFragment. Four cases only gate a feature behind its purchase and re-enter this
 * class with another case number: 3 leads to 7, 4 to 8, 11 to 9 and 12 to 6. The visibility and
 * delete cases pass ActivityActionLambda on as the follow-up that resets the view model's
 * selection state.
 */
package app.folder;

import android.os.Bundle;

import app.actions6.DeleteDataFragment;
import app.actions6.DisplayGoogleEarthFragment;
import app.actions6.LoadGcVoteFragment;
import app.actions6.SelectionStore;
import app.actions6.UpdateElevationFragment;
import app.actions6.UpdateGeocachesFragment;
import app.actions6.VisibilityAction;
import app.callbacks.ResultCallbackListener;
import app.compose3.IndexedProvider;
import app.dispatch12.DispatchListener;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.icons.IconFeature;
import app.actions4.IntentTaskHandler;
import app.locus.core.CollectionUtils;
import app.locus.util2.LocusUtils;
import app.map.util.GeoHelper;
import app.settings.AppSettings;
import app.store.items.AbstractPurchaseItem;
import app.taskstatus.GcOfflinizerInfoFragment;
import app.taskstatus.GcOfflinizerStartFragment;
import app.actionlist.TrackActions;
import app.trackstats.TrackStatsDialogFragment;
import app.ui.content.ActionDispatcher;
import app.values.Unit2;
import bradanix.CoordinateGridItem;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;

public final class ContentActionLambda implements Function0 {
    /**
     * Source of the selection; its getSelected methods are called only when invoke runs, not when
     * the lambda is built.
     */
    public final FolderContent content;
    /**
     * Supplies the activity through requireActivity, which throws IllegalStateException if the
     * fragment is not attached when invoke runs, and is dismissed after most actions.
     */
    public final HandleSelectedFragment fragment;
    /**
     * Action selector: 0 to 12 pick explicit cases, and every other value, negatives included,
     * falls through to the track statistics default.
     */
    public final int i;

    public ContentActionLambda(HandleSelectedFragment fragment, FolderContent content, int i) {
        this.i = i;
        this.content = content;
        this.fragment = fragment;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int i = this.i;
        Unit2 unit2 = Unit2.INSTANCE;
        HandleSelectedFragment handleSelectedFragment = this.fragment;
        FolderContent folderContent = this.content;
        switch (i) {
            // Display in Google Earth: only points and tracks are collected, folders are ignored,
            // and the sheet is left open, unlike the other dialog cases.
            case 0: {
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                // collectionSizeOrDefault presizes the list to the iterable's size when it is a
                // Collection, otherwise to 10; an empty selection just leaves the list empty.
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    // Each point is identified by its timestamp value; tracks are handled the same
                    // way below, while folders use getId.
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                // toLongArray turns the boxed list into the primitive array form that
                // SelectionStore and the bundles take.
                long[] pointIdArray = CollectionUtils.toLongArray(pointIds);
                Iterable selectedTracks = folderContent.getSelectedContentTracks();
                ArrayList trackIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedTracks, 10));
                Iterator trackIterator = selectedTracks.iterator();
                while (trackIterator.hasNext()) {
                    trackIds.add(Long.valueOf(((FolderItem.Track) trackIterator.next()).getTrack().timestamp));
                }
                long[] trackIdArray = CollectionUtils.toLongArray(trackIds);
                ActionDispatcher actionDispatcher = new ActionDispatcher(handleSelectedFragment, 29);
                // Registered before the dialog is shown so a result posted under "resultKey"
                // reaches it; FragmentManager keeps one listener per key, so this replaces
                // whatever an earlier action registered, and it is bound to the activity's
                // lifecycle.
                activity.getSupportFragmentManager().setFragmentResultListener("resultKey", activity, new DispatchListener(actionDispatcher, 2));
                androidx.fragment.app.DialogFragment dialog = new DisplayGoogleEarthFragment();
                Bundle bundle = new Bundle();
                SelectionStore.saveSelectionWithDefaults(bundle, pointIdArray, trackIdArray, 2);
                dialog.setArguments(bundle);
                // Each action shows its dialog under its own tag in the activity's fragment
                // manager.
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_DISPLAY_GOOGLE_EARTH");
                return unit2;
            }
            // Hide the selected folders, points and tracks. Unlike the dialog cases, the ids stay
            // as lists because showContentVisibility takes lists.
            case 1: {
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                VisibilityAction visibilityAction = VisibilityAction.HIDE;
                Iterable selectedFolders = folderContent.getSelectedContentFolders();
                ArrayList folderIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedFolders, 10));
                Iterator folderIterator = selectedFolders.iterator();
                while (folderIterator.hasNext()) {
                    folderIds.add(Long.valueOf(((FolderItem.Folder) folderIterator.next()).getFolder().getId()));
                }
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                Iterable selectedTracks = folderContent.getSelectedContentTracks();
                ArrayList trackIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedTracks, 10));
                Iterator trackIterator = selectedTracks.iterator();
                while (trackIterator.hasNext()) {
                    trackIds.add(Long.valueOf(((FolderItem.Track) trackIterator.next()).getTrack().timestamp));
                }
                // ActivityActionLambda case 2 is the completion callback, which puts the view
                // model back into browse mode; the sheet is dismissed right after this call,
                // without waiting for that callback.
                GeoHelper.showContentVisibility(activity, visibilityAction, folderIds, true, pointIds, trackIds, true, null, new ActivityActionLambda(handleSelectedFragment, 2));
                handleSelectedFragment.dismiss();
                return unit2;
            }
            // Delete: one of the two dialog paths, with move in FolderActionLambda, that also
            // sends folder ids alongside points and tracks.
            case 2: {
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                Iterable selectedFolders = folderContent.getSelectedContentFolders();
                ArrayList folderIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedFolders, 10));
                Iterator folderIterator = selectedFolders.iterator();
                while (folderIterator.hasNext()) {
                    folderIds.add(Long.valueOf(((FolderItem.Folder) folderIterator.next()).getFolder().getId()));
                }
                long[] folderIdArray = CollectionUtils.toLongArray(folderIds);
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                long[] pointIdArray = CollectionUtils.toLongArray(pointIds);
                Iterable selectedTracks = folderContent.getSelectedContentTracks();
                ArrayList trackIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedTracks, 10));
                Iterator trackIterator = selectedTracks.iterator();
                while (trackIterator.hasNext()) {
                    trackIds.add(Long.valueOf(((FolderItem.Track) trackIterator.next()).getTrack().timestamp));
                }
                long[] trackIdArray = CollectionUtils.toLongArray(trackIds);
                // When the delete dialog posts its result, ActivityActionLambda case 0 clears the
                // view model's selection.
                ActivityActionLambda activityActionLambda = new ActivityActionLambda(handleSelectedFragment, 0);
                activity.getSupportFragmentManager().setFragmentResultListener("resultKey", activity, new ResultCallbackListener(2, activityActionLambda));
                androidx.fragment.app.DialogFragment dialog = new DeleteDataFragment();
                Bundle bundle = new Bundle();
                // Unlike cases 0, 6, 7 and 8, the delete selection is stored through saveSelection
                // with all three arrays.
                SelectionStore.INSTANCE.saveSelection(bundle, folderIdArray, pointIdArray, trackIdArray);
                dialog.setArguments(bundle);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_DELETE_DATA");
                handleSelectedFragment.dismiss();
                return unit2;
            }
            // Gate: runIfUnlocked decides from the geocaching feature's state whether case 7, the
            // geocache update, runs.
            case 3:
                AppSettings.geocachingFeature.runIfUnlocked("update_geocaches", handleSelectedFragment.requireActivity(), new ContentActionLambda(handleSelectedFragment, folderContent, 7));
                return unit2;
            // Same gate for elevation updates, but checked against elevationFeature rather than
            // geocachingFeature, continuing with case 8.
            case 4:
                AppSettings.elevationFeature.runIfUnlocked("update_elevation", handleSelectedFragment.requireActivity(), new ContentActionLambda(handleSelectedFragment, folderContent, 8));
                return unit2;
            // Change icons: the icon purchase item is checked directly here instead of through
            // runIfUnlocked.
            case 5: {
                AbstractPurchaseItem abstractPurchaseItem = IconFeature.purchaseItem;
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                // getClass() throws NullPointerException when purchaseItem is null, before
                // isUnlocked is reached.
                abstractPurchaseItem.getClass();
                if (abstractPurchaseItem.isUnlocked()) {
                    // ChangeIconsLambda gets the fragment and the selection and is passed as the
                    // icon dialog's callback; this case does not dismiss the sheet.
                    CoordinateGridItem.showPoiIconDialog(handleSelectedFragment.requireActivity(), null, new ChangeIconsLambda(handleSelectedFragment, folderContent));
                } else {
                    // Locked: handleAction2 is given the "change_icons" key instead of the dialog
                    // being opened.
                    abstractPurchaseItem.handleAction2(activity, "change_icons");
                }
                return unit2;
            }
            // GC vote loading, reached through case 12: only point ids are sent, with null for
            // tracks.
            case 6: {
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                long[] pointIdArray = CollectionUtils.toLongArray(pointIds);
                // Cases 6, 7 and 8 each pair their own IndexedProvider index with a
                // DispatchListener mode: 14 with 3 here, then 13 with 5 and 15 with 4 below.
                IndexedProvider indexedProvider = new IndexedProvider(handleSelectedFragment, 14);
                activity.getSupportFragmentManager().setFragmentResultListener("resultKey", activity, new DispatchListener(indexedProvider, 3));
                androidx.fragment.app.DialogFragment dialog = new LoadGcVoteFragment();
                Bundle bundle = new Bundle();
                SelectionStore.INSTANCE.saveSelectionWithDefaults(bundle, pointIdArray, null, 10);
                dialog.setArguments(bundle);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_LOAD_GC_VOTE");
                handleSelectedFragment.dismiss();
                return unit2;
            }
            // Geocache update, reached through case 3; it has the same point-only shape as case 6
            // with its own dialog and tag.
            case 7: {
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                long[] pointIdArray = CollectionUtils.toLongArray(pointIds);
                IndexedProvider indexedProvider = new IndexedProvider(handleSelectedFragment, 13);
                activity.getSupportFragmentManager().setFragmentResultListener("resultKey", activity, new DispatchListener(indexedProvider, 5));
                androidx.fragment.app.DialogFragment dialog = new UpdateGeocachesFragment();
                Bundle bundle = new Bundle();
                SelectionStore.INSTANCE.saveSelectionWithDefaults(bundle, pointIdArray, null, 10);
                dialog.setArguments(bundle);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_UPDATE_GEOCACHES");
                handleSelectedFragment.dismiss();
                return unit2;
            }
            // Elevation update, reached through case 4; points only, the same shape as cases 6 and
            // 7.
            case 8: {
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                long[] pointIdArray = CollectionUtils.toLongArray(pointIds);
                IndexedProvider indexedProvider = new IndexedProvider(handleSelectedFragment, 15);
                activity.getSupportFragmentManager().setFragmentResultListener("resultKey", activity, new DispatchListener(indexedProvider, 4));
                androidx.fragment.app.DialogFragment dialog = new UpdateElevationFragment();
                Bundle bundle = new Bundle();
                SelectionStore.INSTANCE.saveSelectionWithDefaults(bundle, pointIdArray, null, 10);
                dialog.setArguments(bundle);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_UPDATE_ELEVATIONS");
                handleSelectedFragment.dismiss();
                return unit2;
            }
            // Offlinizer, reached through case 11. If GcOfflinizerService reports a run in
            // progress, only an info dialog is shown and the sheet stays open.
            case 9: {
                TrackActions dataStore = LocusUtils.getDataStore();
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                ((IntentTaskHandler) dataStore).getClass();
                if (GcOfflinizerService.running) {
                    GeocachingUtils.showFragment(activity, new GcOfflinizerInfoFragment(), "DIALOG_TAG_GC_OFFLINIZER_INFO");
                } else {
                    TrackActions dataStore2 = LocusUtils.getDataStore();
                    BaseDrawerActivity offlinizerActivity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                    // Only the selection's cache points are collected, through
                    // getSelectedContentPointsCaches rather than all selected points.
                    Iterable selectedCaches = folderContent.getSelectedContentPointsCaches();
                    ArrayList cacheIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedCaches, 10));
                    Iterator cacheIterator = selectedCaches.iterator();
                    while (cacheIterator.hasNext()) {
                        cacheIds.add(Long.valueOf(((FolderItem.Point) cacheIterator.next()).getPoint().timestamp));
                    }
                    long[] cacheIdArray = CollectionUtils.toLongArray(cacheIds);
                    ((IntentTaskHandler) dataStore2).getClass();
                    // No cache points selected: an error is logged instead of a dialog being
                    // shown, yet the sheet is still dismissed below.
                    if (cacheIdArray.length == 0) {
                        LogCategory logCategory = LogCategory.CORE;
                        // The message string is built only when the CORE category's level priority
                        // is at most 6.
                        if (logCategory.level.priority <= 6) {
                            ILogger logger = Logger.instance;
                            // Falls back to LoggerDefault when no logger instance has been set.
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }
                            logger.e(Logger.buildTag(logCategory, null), "show(" + offlinizerActivity + ", " + cacheIdArray.length + "), no waypoints to handle", null);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        // The cache ids travel under the "waypoints" extra.
                        bundle.putLongArray("waypoints", cacheIdArray);
                        AbstractPurchaseItem abstractPurchaseItem2 = AppSettings.geocachingFeature;
                        abstractPurchaseItem2.getClass();
                        // The unlock is checked again even though case 11 already gates on the
                        // same geocachingFeature, so entering case 9 directly is gated too.
                        if (abstractPurchaseItem2.isUnlocked()) {
                            androidx.fragment.app.DialogFragment dialog = new GcOfflinizerStartFragment();
                            dialog.setArguments(bundle);
                            GeocachingUtils.showFragment(offlinizerActivity, dialog, "DIALOG_TAG_GC_OFFLINIZER");
                        } else {
                            abstractPurchaseItem2.handleAction2(offlinizerActivity, "geocaching_offlinizer");
                        }
                    }
                    // Runs for both the empty and the non-empty branch, but not when the service
                    // was already running.
                    handleSelectedFragment.dismiss();
                }
                return unit2;
            }
            // Show: the mirror of case 1 using VisibilityAction.SHOW; its completion callback,
            // ActivityActionLambda case 1, also returns the view model to browse mode.
            case 10: {
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                VisibilityAction visibilityAction2 = VisibilityAction.SHOW;
                Iterable selectedFolders = folderContent.getSelectedContentFolders();
                ArrayList folderIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedFolders, 10));
                Iterator folderIterator = selectedFolders.iterator();
                while (folderIterator.hasNext()) {
                    folderIds.add(Long.valueOf(((FolderItem.Folder) folderIterator.next()).getFolder().getId()));
                }
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                Iterable selectedTracks = folderContent.getSelectedContentTracks();
                ArrayList trackIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedTracks, 10));
                Iterator trackIterator = selectedTracks.iterator();
                while (trackIterator.hasNext()) {
                    trackIds.add(Long.valueOf(((FolderItem.Track) trackIterator.next()).getTrack().timestamp));
                }
                GeoHelper.showContentVisibility(activity, visibilityAction2, folderIds, true, pointIds, trackIds, true, null, new ActivityActionLambda(handleSelectedFragment, 1));
                handleSelectedFragment.dismiss();
                return unit2;
            }
            // Gate for the offlinizer under geocachingFeature with the "geocaching_offlinizer"
            // key, continuing with case 9.
            case 11:
                AppSettings.geocachingFeature.runIfUnlocked("geocaching_offlinizer", handleSelectedFragment.requireActivity(), new ContentActionLambda(handleSelectedFragment, folderContent, 9));
                return unit2;
            // Gate for GC vote under geocachingFeature with the "gc_vote" key, continuing with
            // case 6.
            case 12:
                AppSettings.geocachingFeature.runIfUnlocked("gc_vote", handleSelectedFragment.requireActivity(), new ContentActionLambda(handleSelectedFragment, folderContent, 6));
                return unit2;
            // Track statistics for the selected tracks: the ids pass through a working buffer of
            // 10 longs and are then trimmed to an exact-length array for the "tracks" extra.
            default: {
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                long[] buffer = new long[10];
                Iterable selectedTracks = folderContent.getSelectedContentTracks();
                ArrayList trackIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedTracks, 10));
                Iterator trackIterator = selectedTracks.iterator();
                while (trackIterator.hasNext()) {
                    trackIds.add(Long.valueOf(((FolderItem.Track) trackIterator.next()).getTrack().timestamp));
                }
                long[] trackIdArray = CollectionUtils.toLongArray(trackIds);
                int length = trackIdArray.length;
                // grow the buffer when the selection does not fit
                if (length > 10) {
                    // The new size is max(length, 15) capped at Integer.MAX_VALUE: 12 tracks give
                    // a 15-slot buffer, 40 tracks give 40. Copying zero elements carries nothing
                    // over, since the old buffer holds no ids yet.
                    long[] grownBuffer = new long[(int) Math.min(Math.max(length, 15L), 2147483647L)];
                    System.arraycopy(buffer, 0, grownBuffer, 0, 0);
                    buffer = grownBuffer;
                }
                // Example with 3 tracks: no growth, the ids land in buffer[0..2], and the copy
                // below yields a 3-element array; with no tracks a zero-length array is sent.
                System.arraycopy(trackIdArray, 0, buffer, 0, length);
                androidx.fragment.app.DialogFragment dialog = new TrackStatsDialogFragment();
                Bundle bundle = new Bundle();
                long[] tracks = new long[length];
                System.arraycopy(buffer, 0, tracks, 0, length);
                bundle.putLongArray("tracks", tracks);
                dialog.setArguments(bundle);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_TRACK_STATS");
                handleSelectedFragment.dismiss();
                return unit2;
            }
        }
    }
}
