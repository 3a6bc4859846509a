/*
 * Runs one action on a track when invoked, chosen by type: 1 loads it onto the map, 0 opens a
 * session holding just this track, and any other type stops guiding on it. Each path returns the
 * Unit2 singleton.
 */
package app.elevation;

import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import app.map.util.LocusUtils;
import app.mapimport.GroupCountSource;
import app.mapimport.ImportSource;
import app.runtime.AppBase;
import app.values.Unit2;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashMap;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Track;

import app.track4.TrackUtils;

/**
 * Actions on a single track, selected by type.
 *
 */
public final class TrackSaveTask implements Function0 {
    public final int type;
    public final Track track;

    public TrackSaveTask(int type, Track track) {
        this.type = type;
        this.track = track;
    }

    @Override
    public final Object invoke() {
        Unit2 unit = Unit2.INSTANCE;
        GeoData geoData = track;
        switch (type) {
            case 1:
                TrackUtils.loadTrackToMap(6, geoData.a);
                return unit;
            case 0:
                // Type 0 needs a current activity; without one it does nothing.
                BaseDrawerActivity baseActivity = AppContextHolder.getCurrentActivity();
                if (baseActivity != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(geoData);
                    // The loop walks the list from its last index down to 0; with the single
                    // track, size is 0, the track is marked with byte 48, i becomes -1 and the
                    // loop breaks.
                    int size = arrayList.size() - 1;
                    if (size >= 0) {
                        while (true) {
                            int i = size - 1;
                            LocusUtils.setGeoDataByte((GeoData) arrayList.get(size), (byte) 48);
                            if (i < 0) {
                                break;
                            }
                            size = i;
                        }
                    }
                    HashMap hashMap = new HashMap();
                    // The list is stored under key -1 in the map given to GroupCountSource.
                    hashMap.put(-1L, arrayList);
                    ImportSource groupCountSource = new GroupCountSource(hashMap);
                    // The source is made non-editable, non-checkable and non-cancellable before
                    // the session is bound to the current activity.
                    groupCountSource.editable = false;
                    groupCountSource.checkable = false;
                    groupCountSource.cancellable = false;
                    AppBase app = (AppBase) AppContextHolder.getApp();
                    app.bindSession(baseActivity, groupCountSource, null);
                }
                return unit;
            default:
                TrackUtils.stopGuideTrackDefault(geoData.a, null, 6);
                return unit;
        }
    }
}
