/*
 * Collects imported content in memory: overlays, airspaces and tracks go into the archive group,
 * and points go into a point layer. restoreCurrentState2 then registers the archive in the map
 * item cache under a derived name and reapplies saved visibility and opacity. autoSave shifts the
 * buffer lifecycle. When false, fresh buffers are made per file and flushed at file end. When
 * true, flushing happens at import start, and fresh buffers are made at import end. The add and
 * write methods never check archive or pointList for null, so both must exist first.
 */
package app.recording;

import app.kml.KmlGroundOverlay;
import app.kml.KmlIconFeature;
import app.kml.KmlScreenOverlay;

import app.locus.util2.ItemSerializer;
import app.locus.util2.LocusUtils;

import com.dradenia.android.library.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import app.overlay.PointLayer;
import app.overlay.RouteLineOverlay;
import app.overlay.RemoteImageOverlay;
import app.overlay.IconOverlay;
import app.overlay.TrackItem;
import app.overlay.MapItem;
import app.overlay.OverlayGroup;

import app.mapitems.OverlayItem;
import app.mapitems.MapItemCache;
import app.mapitems.MapDocument;
import app.mapitems.FolderItem2;

import app.geo.intent.PointUtils;


import app.icons.IconLoader;

import app.util7.AppUtils;

import app.maputil.MapUtils;

import app.connectivity.StringUtils;
import app.kml.KmlOverlayFactory;

import app.files2.FileTypes;

import app.file.FileUtils;
import app.file.StorageFile;

import locus.api.utils.DataReaderBigEndian;

import app.ui.helpers.AppHelpers;

public class LocalTrackRecorder extends BaseTrackRecorder {
    public final boolean autoSave;
    public OverlayGroup archive;
    public String currentName;
    public PointLayer pointList;
    public String sessionName;

    public LocalTrackRecorder(boolean autoSave) {
        this.autoSave = autoSave;
    }

    @Override
    public final RouteLineOverlay addGroundOverlay(KmlGroundOverlay kmlGroundOverlay) {
        RouteLineOverlay routeOverlay = KmlOverlayFactory.createGroundOverlay(kmlGroundOverlay);
        if (routeOverlay != null) {
            updateOverlayBounds(kmlGroundOverlay);
            // The layer key is the overlay's hash appended to a prefix; for example, hash 42 gives
            // "ground_overlay-42".
            this.archive.addLayer("ground_overlay-" + kmlGroundOverlay.hashCode(), routeOverlay);
        }
        return routeOverlay;
    }

    @Override
    public final void addAirspacesOverlays(File file, OverlayGroup overlayGroup) {
        if (overlayGroup != null) {
            Iterator<MapItem> it = overlayGroup.layers.iterator();
            while (it.hasNext()) {
                MapItem next = it.next();
                this.archive.addLayer(next.itemName, next);
            }
        }
    }

    @Override
    public final void addAirspacesWaypoints(File file, OverlayGroup overlayGroup) {
        // Unlike the overlay variant, this method has no null guard, so overlayGroup must be
        // non-null.
        Iterator<MapItem> it = overlayGroup.layers.iterator();
        while (it.hasNext()) {
            MapItem next = it.next();
            this.archive.addLayer(next.itemName, next);
        }
    }

    @Override
    public final RemoteImageOverlay addNetworkLink(KmlIconFeature kmlIconFeature) {
        RemoteImageOverlay remoteImageOverlay = KmlOverlayFactory.createNetworkLink(kmlIconFeature);
        if (remoteImageOverlay != null) {
            // The layer is keyed by AppHelpers.sha1Hex of the icon URL, so overlays with the same
            // URL yield the same key.
            this.archive.addLayer(AppHelpers.sha1Hex(kmlIconFeature.icon.url), remoteImageOverlay);
        }
        return remoteImageOverlay;
    }

    @Override
    public final IconOverlay addScreenOverlay(KmlScreenOverlay kmlScreenOverlay) {
        IconOverlay iconOverlay = KmlOverlayFactory.createScreenOverlay(kmlScreenOverlay);
        if (iconOverlay != null) {
            this.archive.addLayer(AppHelpers.sha1Hex(kmlScreenOverlay.icon.url), iconOverlay);
        }
        return iconOverlay;
    }

    @Override
    public final boolean acceptFile(File file) {
        return MapUtils.checkFileSizeLimit(file, true);
    }

    @Override
    public final void onFileStart(String str) {
        // Without autoSave, each file gets its own buffers; sessionName keeps the file name as a
        // fallback archive name.
        if (!this.autoSave) {
            this.archive = new OverlayGroup();
            this.pointList = new PointLayer((Object) null);
        }
        this.sessionName = str;
    }

    @Override
    public final void onFileEnd(String str) {
        if (!this.autoSave) {
            restoreCurrentState2();
        }
    }

    @Override
    public void onImportStart() {
        // The base class handles map positioning and activity navigation first, and then the
        // buffers collected so far are flushed.
        super.onImportStart();
        if (this.autoSave) {
            restoreCurrentState2();
        }
    }

    @Override
    public final void onImportEnd() {
        super.onImportEnd();
        if (this.autoSave) {
            // With autoSave, the buffers made here collect content until the next onImportStart
            // flushes them.
            this.archive = new OverlayGroup();
            this.pointList = new PointLayer((Object) null);
        }
    }

    @Override
    public final long writePoint(Point point, long j, boolean z) {
        app.map.util.LocusUtils.setGeoDataByte(point, (byte) 0x33);
        if (point.G0.d() == null) {
            AppUtils.getMissingFilesMessageForArray(new Location[]{point.G0});
        }
        if (point.f == null) {
            // Points without a style get the icon that IconLoader chooses for them.
            PointUtils.setStyle2(point, IconLoader.getPointIcon(point), null);
        }
        this.pointList.addPoint(point);
        // Returns the point's a field; storePoint treats a negative value as a failed write.
        return point.a;
    }

    @Override
    public final void writeTrack(Track track) {
        Iterator<Point> it = track.I0.iterator();
        while (it.hasNext()) {
            Point next = it.next();
            if (next.f == null) {
                PointUtils.setStyle2(next, IconLoader.getPointIcon(next), null);
            }
        }
        // Track points are styled the same way as single points, and the track is keyed by the
        // string of its hashCode.
        this.archive.addLayer(String.valueOf(track.hashCode()), new TrackItem(track, true));
    }

    /**
     * Overridable hook; by default, the archive goes into MapItemCache under the given name.
     */
    public void saveArchive(String str, OverlayGroup overlayGroup) {
        MapItemCache.addItem(str, overlayGroup);
    }

    public final void restoreCurrentState2() {
        // Points become the "points" layer only when at least one was collected, and an archive
        // with no layer names returns without saving.
        if (this.pointList.pointsById.size() > 0) {
            this.archive.addLayer("points", this.pointList);
        }
        if (this.archive.names.size() == 0) {
            return;
        }
        // The name falls through in order: currentName, then sessionName, then the current time in
        // milliseconds. For example, a null currentName with sessionName "trip" gives "trip".
        String name = StringUtils.isNotEmpty(this.currentName) ? this.currentName : StringUtils.isNotEmpty(this.sessionName) ? this.sessionName : String.valueOf(System.currentTimeMillis());
        if (StringUtils.isValidPath(name)) {
            ArrayList pendingList = this.pendingList;
            // Pending documents are copied, re-pointed at the file with the chosen name along with
            // its reloaded metadata, and then cleared from the shared list.
            ArrayList list = new ArrayList(pendingList);
            if (StringUtils.isNotEmpty(name)) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    MapDocument mapDocument = (MapDocument) it.next();
                    mapDocument.file = new File(name);
                    mapDocument.metadata = LocusUtils.getInfoItem2(mapDocument.file);
                }
            }
            this.archive.items = list;
            pendingList.clear();
            ItemSerializer telemetryItem = LocusUtils.getInfoItem2(new File(name));
            if (telemetryItem != null) {
                // The archive is made visible in the cache only when the saved settings for that
                // file say visible.
                if (telemetryItem.settings.visible) {
                    MapItemCache.setItemVisible(this.archive);
                }
            }
        }

        // Saving runs for any archive with layers, whether or not the name passed the path check.
        saveArchive(name, this.archive);

        // Restores visibility and opacity of the items from the saved state file.
        MapDocument fromOverlayGroup = MapDocument.fromKmlData(this.archive);
        if (fromOverlayGroup != null) {
            fromOverlayGroup.rootItem = new FolderItem2(fromOverlayGroup, fromOverlayGroup.rootNode, null);
            File stateFile = fromOverlayGroup.getStateFile();
            byte[] data = FileUtils.readBytes(new StorageFile(stateFile));
            if (data != null) {
                // A missing state file (null data) skips restoring, and an empty one returns
                // early.
                if (data.length == 0) return;
                try {
                    // Keeps the IOException catch below valid for the compiler.
                    if (false) {
                        throw (IOException) null;
                    }
                    DataReaderBigEndian reader = new DataReaderBigEndian(data);
                    // The leading int is read and discarded before the records start.
                    reader.readInt();
                    while (reader.available() > 0) {
                        // Each record holds a type byte, a name, a visibility flag, and, only for
                        // type 2, a float alpha; other types keep alpha 1.0.
                        byte type = reader.readBytes(1)[0];
                        String itemName = reader.readString();
                        boolean visible = reader.readBoolean();
                        float alpha = 1.0f;
                        if (type == 2) alpha = reader.readFloat();
                        // Records whose name matches no item are still fully read, so the stream
                        // stays aligned for the next record.
                        app.mapitems.MapItem item = MapDocument.findItemByName(fromOverlayGroup.rootItem, itemName);
                        if (item != null) {
                            item.setVisible(visible);
                            if (item instanceof OverlayItem) {
                                ((OverlayItem) item).applyAlpha(alpha);
                            }
                        }

                    }
                } catch (IOException e) {
                    // A read error stops processing the remaining records, and items updated
                    // earlier keep their changes.
                    Logger.logError(e, "restoreCurrentState()");
                }

            }
        }
    }
}
