/*
 * Handles two kinds of result for the track view model. Kind 0 stores a location picked on the
 * chart into the model's selectedIndex flow. Any other kind reads metadata from the Intent
 * returned by the edit screen and saves a copy of the current track with that metadata in the
 * chosen folder. Only when the save succeeds does it call stopGuideTrackDefault for the original
 * track and open the copy.
 */
package app.dashboard.items;

import android.content.Intent;

import app.dialog.BaseDrawerActivity;
import app.chart.SelectedLocation;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditHelper;
import app.context.AppContextHolder;
import app.dataimport.DataImportViewModel;
import locus.api.objects.geoData.Track;
import app.dispatch3.AbstractPreference;
import app.ads.GeneralUtilsKt;
import track.TrackWrapper;
import app.track4.TrackUtils;
import app.track4.TrackUtils2;

public final class TrackEditResultHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final TrackViewModel host;

    public TrackEditResultHandler(TrackViewModel trackViewModel, int i) {
        this.kind = i;
        this.host = trackViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        TrackViewModel trackViewModel = this.host;
        switch (i) {
            case 0:
                SelectedLocation location = (SelectedLocation) obj;
                LogCategory category = LogCategory.CORE;
                // The debug message is built only when CORE allows level 3 or lower, so the string
                // is not built otherwise.
                if (category.minPriority.level <= 3) {
                    ILogger instance = Logger.instance;
                    instance = instance == null ? LoggerDefault.INSTANCE : instance;
                    instance.debug(Logger.buildTag(category, null), "Chart(), onLocationSelected: " + location, null);
                }
                kotlinx.coroutines.flow.MutableStateFlow selectedIndex = trackViewModel.selectedIndex;
                // The SelectedLocation object itself becomes the flow's value, and collectors of
                // selectedIndex receive it.
                selectedIndex.setValue(location);
                return kotlin.Unit.INSTANCE;
            default:
                Intent it2 = (Intent) obj;
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                int stable = TrackScreenEditActivity.$stable;
                TrackScreenEditActivity.TrackMeta trackMeta = TrackScreenEditHelper.readTrackMeta(it2);
                // A null meta ends the call with no changes.
                if (trackMeta != null) {
                    // The folder is remembered in previousFolderPref before the track is checked,
                    // so it is stored even when the model has no track.
                    AbstractPreference.setValueWithDefaults(DataImportViewModel.previousFolderPref, trackMeta.folderId, false, false, 14);
                    Track track = trackViewModel.getTrack();
                    if (track != null) {
                        // The original track.a is read before copying, for the stop call below.
                        long j = track.a;
                        Track trackCopyTrack = TrackUtils2.copyTrack(track, false, 0L, 6);
                        TrackScreenEditHelper.applyMetaToTrack(trackCopyTrack, trackMeta);
                        // The wrapper gets visible false and lastUpdated set to the meta's folder
                        // id.
                        TrackWrapper trackWrapper = new TrackWrapper(trackCopyTrack, (byte) 48);
                        long j2 = trackMeta.folderId;
                        trackWrapper.visible = false;
                        trackWrapper.lastUpdated = j2;
                        // A result of 0 or more counts as success; a negative result skips the
                        // stop and open steps.
                        if (GeneralUtilsKt.addTrack(trackWrapper) >= 0L) {
                            TrackUtils.stopGuideTrackDefault(j, null, 6);
                            BaseDrawerActivity currentActivity = AppContextHolder.getCurrentActivity();
                            // Opens with whichever activity AppContextHolder reports as current.
                            TrackDetailScreens.openTrack(currentActivity, trackCopyTrack, LayerType.UNDEFINED);
                        }
                    }
                }
                return unit2;
        }
    }
}
