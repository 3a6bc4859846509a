/*
 * Ties one loaded KML file to its MapItem tree: the root KML container, the root FolderItem2, file
 * metadata and the overlay used for drawing. Static helpers walk the tree depth-first to find
 * items by name or by Locus data, and writeItemState serializes visibility and overlay opacity for
 * saveState to store in a per-file cache file. Both the state file name and a synthesized root id
 * come from the SHA-1 hex of the file's absolute path, so one path always maps to one cache file.
 * The constructor leaves kmlData null and rootItem unset; saveState needs rootItem, and
 * MapItem.computeOpacity needs kmlData.
 */
package app.mapitems;

import android.graphics.Color;

import com.dradenia.android.library.logger.Logger;
import app.locus.util2.MapFileInfo;

import app.common.AppUtils;
import app.connectivity.StringUtils;
import app.directory.DirectoryUtils;
import app.file.StorageFile;
import app.file.StorageFile;
import app.files2.FileUtils;
import app.kml.KmlContainer;
import app.kml.KmlDocument;
import app.kml.KmlGroundOverlay;
import app.kml.Placemark;
import app.locus.util2.ItemSerializer;
import app.locus.util2.LocusUtils;
import app.locus.util2.StringPrefMap;
import app.picker.StoragePaths;
import app.ui.helpers.AppHelpers;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.geoData.GeoData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class for holding MapItems hierarchy in one file.
 *
 */
public final class MapDocument {

    // file from which data were loaded
    public File file;

    // data loaded from file
    public ItemSerializer metadata;

    // root KML node
    public final KmlContainer rootNode;

    // root folder node
    public FolderItem2 rootItem;

    // overlay used for drawing data
    public app.overlay.MapItem kmlData;

    public MapDocument(Placemark rootPlacemark, File file) {
        // A non-container root is wrapped in a new KmlDocument so rootNode is always a container;
        // its id is the path hash also used by getStateFile.
        if (rootPlacemark instanceof KmlContainer) {
            rootNode = (KmlContainer) rootPlacemark;
        } else {
            rootNode = new KmlDocument(AppHelpers.sha1Hex(file.getAbsolutePath()), "", null);
            rootNode.children.add(rootPlacemark);
        }

        this.file = file;
        this.metadata = LocusUtils.getInfoItem2(file);
        this.kmlData = null;
    }

    /**
     * Depth-first pre-order search on getName(), the KML id, with a ':go' suffix for an
     * OverlayItem; a node is tested before its children, so a folder wins over a descendant with
     * the same name. A null start item or no match returns null.
     */
    public static MapItem findItemByName(MapItem item, String name) {
        if (item != null) {
            if (!item.getName().equals(name)) {
                if (item instanceof FolderItem2) {
                    FolderItem2 folder = (FolderItem2) item;
                    Iterator iterator = folder.children.iterator();

                    while (iterator.hasNext()) {
                        MapItem child = (MapItem) iterator.next();
                        MapItem found = findItemByName(child, name);
                        if (found != null) {
                            return found;
                        }
                    }
                }

                return null;
            }
        }

        return item;
    }

    /**
     * Matches only a PlacemarkItem whose point or track is the very same object as data, by
     * reference; folders are searched depth-first and overlays never match.
     */
    public static MapItem findItemByData(MapItem item, GeoData data) {
        if (item != null) {
            if (item instanceof FolderItem2) {
                FolderItem2 folder = (FolderItem2) item;
                Iterator iterator = folder.children.iterator();

                while (iterator.hasNext()) {
                    MapItem child = (MapItem) iterator.next();
                    MapItem found = findItemByData(child, data);
                    if (found != null) {
                        return found;
                    }
                }

            } else if (item instanceof PlacemarkItem) {
                PlacemarkItem placemarkItem = (PlacemarkItem) item;
                if (placemarkItem.point == data || placemarkItem.track == data) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * The overlay's item list should hold exactly this document: a null or empty list gives null,
     * and more than one item logs a warning and also gives null.
     */
    public static MapDocument fromKmlData(app.overlay.MapItem overlay) {
        MapDocument mapDocument = null;
        if (overlay != null) {
            ArrayList items = overlay.items;
            if (items != null && items.size() != 0) {
                if (items.size() > 1) {
                    Logger.logWarning("onViewCreated(), invalid KmlData, more then one item");
                } else {
                    mapDocument = (MapDocument) items.get(0);
                }
            }

        }
        return mapDocument;
    }

    /**
     * True only when every direct child is a KmlGroundOverlay; a container whose single child is a
     * container is judged by that child. Examples: [overlay, overlay] is true, [overlay,
     * placemark] false, [folder[overlay]] true, and an empty container false.
     */
    public static boolean containsOnlyPlacemarks(Placemark placemark) {
        boolean isContainer = placemark instanceof KmlContainer;

        if (!isContainer) {
            return false;
        } else {
            List children = ((KmlContainer) placemark).children;
            if (children.size() == 0) {
                return false;
            } else {
                if (children.size() == 1) {
                    Placemark onlyChild = (Placemark) children.get(0);
                    if (onlyChild instanceof KmlContainer) {
                        return containsOnlyPlacemarks(onlyChild);
                    }
                }

                Iterator iterator = children.iterator();
                boolean onlyOverlays = false;

                while (iterator.hasNext()) {
                    Placemark child = (Placemark) iterator.next();
                    if (child instanceof KmlGroundOverlay) {
                        onlyOverlays = true;
                    } else {
                        return false;
                    }
                }

                return onlyOverlays;
            }
        }
    }

    /**
     * Appends a flat pre-order list of records; a folder writes no record of its own, only its
     * children's. A PlacemarkItem writes tag 1, its KML id and a visibility byte; an OverlayItem
     * writes tag 2, its name, visibility and its first overlay's alpha as a 0..1 float, so alpha
     * byte 128 gives about 0.502.
     */
    public static void writeItemState(MapItem mapItem, DataWriterBigEndian writer) {
        if (mapItem instanceof PlacemarkItem) {
            writer.writeByte(1);
            writer.writeString((String) ((PlacemarkItem) mapItem).item.id);
            writer.writeByte(mapItem.isVisible() ? 1 : 0);
        } else if (mapItem instanceof OverlayItem) {
            OverlayItem overlayItem = (OverlayItem) mapItem;
            writer.writeByte(2);
            writer.writeString(overlayItem.getName());
            writer.writeByte(overlayItem.isVisible() ? 1 : 0);
            // allPlacemarks is non-empty for an OverlayItem built by FolderItem2, because one is
            // created only where a ground overlay exists.
            writer.writeFloat((float) Color.alpha(((KmlGroundOverlay) overlayItem.allPlacemarks.get(0)).color) / 255.0F);
        } else if (mapItem instanceof FolderItem2) {
            Iterator iterator = ((FolderItem2) mapItem).children.iterator();

            while (iterator.hasNext()) {
                MapItem child = (MapItem) iterator.next();
                writeItemState(child, writer);
            }

        }
    }

    public final File getStateFile() {
        // The name is the path's SHA-1 hex plus '1.lb' inside the cache directory; parent
        // directories are created so the write in saveState has a place to go.
        File DirCache2 = new File(AppUtils.getDirCache2(StoragePaths.CACHE_DIR), AppHelpers.sha1Hex(file.getAbsolutePath()) + "1.lb");
        FileUtils.createParentDirs(DirCache2);
        return DirCache2;
    }

    /**
     * Get display name of this object.
     */
    public final String getDisplayName() {
        MapFileInfo item;
        String name;
        ItemSerializer data = this.metadata;
        // Fallback order: the metadata item's name, then the root KML node's name, then a name
        // generated from the file.
        if (data != null && (item = data.item) != null) {
            name = ((StringPrefMap) item.name).getValue();
        } else {
            name = "";
        }

        if (!StringUtils.isNotEmpty(name)) {
            name = this.rootNode.getName();

            if (!StringUtils.isNotEmpty(name)) {
                name = FileUtils.generateNameFromFile(this.file);
            }
        }

        return name;
    }

    /**
     * Save into cache file current map items state for next use.
     */
    public final void saveState() {
        File stateFile = getStateFile();

        try {
            DataWriterBigEndian writer = new DataWriterBigEndian();
            // A leading int 1 comes before the records; with a null rootItem only this header is
            // written, because writeItemState matches no type for null.
            writer.writeInt(1);
            MapDocument.writeItemState((MapItem) this.rootItem, writer);
            app.file.FileUtils storageFileUtils = app.file.FileUtils.INSTANCE;
            byte[] bytes = writer.toByteArray();
            storageFileUtils.saveBytes2(new StorageFile(stateFile), bytes);
            return;
        } catch (Exception e) {
            // A failure while building or saving is logged and not rethrown, so the caller gets no
            // signal that the state was not stored.
            Logger.logError(e, "saveCurrentState()");
            DirectoryUtils.isFileInDirectories(stateFile);
        }
    }
}
