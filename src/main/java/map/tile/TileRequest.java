/*
 * Tracks one map tile request at x, y and zoom: its pixel size, the style it was made for, the
 * sources that feed it and the content currently shown. The unique name drives the hash computed
 * in setUniqueName, which the constructor hands to the initial placeholder TileContent; setSources
 * later renames the request from its first source's URL or from a key built from the cache manager
 * and x, y and zoom. randomUuidString tells whether the request still matches the style, and
 * replaceContent swaps content while carrying the timestamp over.
 */
package map.tile;

import android.graphics.Bitmap;

import app.camera4.CameraUtils;
import app.locus.core.CollectionUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools;
import com.dradenia.locus.maps.core.MapConfig;
import app.dispatch2.BaseMap;
import app.graphics.ThemeColors;
import app.layers.LayerInfo;
import parse.lexer.Analytics;
import strings.StringConcat;
import app.map3.MapLayer;
import app.maptiles.TileBitmaps;
import app.maptiles.TileCacheManager;
import app.maptiles.TileImageHolder;
import okhttp3.Request;
import pointer.PointerUtils;
import kotlin.text.StringsKt;
import app.text2.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;

public final class TileRequest {
    public int hash;
    public ArrayList sources;
    public BaseMap listener;
    public boolean destroyed;
    public final int tileWidth;
    public final int tileHeight;
    public final int x;
    public final int y;
    public final int zoom;
    public int styleVersion;
    public MapLayer mapStyle;
    public int sourceIndex;
    public int rasterIndex;
    public int vectorIndex;
    public double scale;
    public TileContent tileContent;
    public long lastUsedTime;
    public TileCacheManager source;
    public TileGeometry2 tileGeometry;
    public String uniqueName;
    public final MapConfig config;

    public TileRequest(MapLayer mapStyle, String name, MapConfig mapMatrix, int x, int y, int zoom) {
        mapStyle.getClass();
        mapMatrix.getClass();
        float resolutionX = mapMatrix.resolutionX;
        float scale = mapMatrix.scale;
        // Tile size in pixels is the config resolution divided by its scale; a resolution of 512
        // at scale 2 gives 256.
        int height = (int) (mapMatrix.resolutionY / scale);
        this.tileWidth = (int) (resolutionX / scale);
        this.tileHeight = height;
        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.uniqueName = "";
        this.styleVersion = -1;
        this.mapStyle = mapStyle;
        this.sourceIndex = -1;
        this.rasterIndex = -1;
        this.vectorIndex = -1;
        // Must run before the TileContent below is built, because it sets the hash that content
        // receives.
        setUniqueName(name);
        this.mapStyle = mapStyle;
        // Snapshot of the style's zoom level; randomUuidString compares it with the live value to
        // detect a changed style.
        this.styleVersion = mapStyle.getZoomLevel();
        this.scale = mapStyle.getGlobalScale();
        int contentHash = this.hash;
        Bitmap bitmap = TileBitmaps.loadingBitmap;
        // Starts with the loading bitmap and is marked not valid until other content replaces it.
        TileContent tileContent = new TileContent(contentHash);
        tileContent.image = bitmap;
        tileContent.isValid = false;
        this.tileContent = tileContent;
        this.config = mapMatrix;
    }

    /**
     * Names starting with the bmLight or bmDark prefixes, case ignored, get the theme's light or
     * dark background; any other name returns the style's tile offset value.
     */
    public final int getFallbackColor() {
        int tileOffset = this.mapStyle.getTileOffset();
        String uniqueName = this.uniqueName;
        if (StringUtils2.startsWith(uniqueName, "https://bmLight/", true)) {
            return ThemeColors.lightBackground;
        }
        if (!StringUtils2.startsWith(uniqueName, "https://bmDark/", true)) {
            return tileOffset;
        }
        return ThemeColors.darkBackground;
    }

    /**
     * Collects the non-null cache entries of the sources, and returns null rather than an empty
     * list when there are none; sources must have been set through setSources first.
     */
    public final ArrayList getLoadedItems() {
        ArrayList sources = this.sources;
        sources.getClass();
        ArrayList items = null;
        Iterator it = sources.iterator();
        while (it.hasNext()) {
            LayerInfo layerInfo = ((TileImageHolder) it.next()).cacheEntry;
            if (layerInfo != null) {
                if (items == null) {
                    items = new ArrayList();
                }
                items.add(layerInfo);
            }
        }
        return items;
    }

    /**
     * True only while the request is not destroyed and the style's zoom level still equals the
     * value captured at construction.
     */
    public final boolean randomUuidString() {
        return (this.destroyed || this.mapStyle.getZoomLevel() != this.styleVersion) ? false : true;
    }

    public final void setSources(ArrayList sources, TileCacheManager source) {
        String name;
        source.getClass();
        this.sources = sources;
        this.source = source;
        // A non-empty list is named after the URL built from its first holder's request; an empty
        // one gets a key built from the manager's hash code with x, y and zoom.
        if (!sources.isEmpty()) {
            Request.Builder builder = ((TileImageHolder) CollectionUtils.first(sources)).requestBuilder;
            name = builder.build().url().toString();
        } else {
            TileCacheManager current = this.source;
            name = StringConcat.appendInt(current != null ? current.hashCode() : 0, "-", new StringBuilder().append(this.x).append("-").append(this.y).append("-").append(this.zoom));
        }
        setUniqueName(name);
    }

    public final void replaceContent(TileContent tileContent) {
        tileContent.getClass();
        TileContent current = this.tileContent;
        // Same instance: nothing changes, and the timestamp copy below is skipped.
        if (current == tileContent) {
            return;
        }
        // When a placeholder is being replaced by valid, real, not-yet-used content, the new
        // content's alpha is set to 0.
        if (TileBitmaps.isPlaceholder(current.image) && tileContent.isValid) {
            Bitmap image = tileContent.image;
            if (image != null && !TileBitmaps.isPlaceholder(image) && !tileContent.wasUsed) {
                tileContent.setAlpha(0);
            }
        }
        // Keeps the old content's timestamp on the new content before the swap.
        tileContent.setTimestamp(this.tileContent.getTimestamp());
        this.tileContent = tileContent;
    }

    public final void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
        // Blank names hash to 0; any other name is hashed from its UTF-8 bytes.
        boolean blank = StringsKt.isBlank(uniqueName);
        int hashCode = 0;
        if (!blank) {
            uniqueName.getClass();
            byte[] bytes = uniqueName.getBytes(kotlin.text.Charsets.UTF_8);
            bytes.getClass();
            // Murmur3-style hash of the name's bytes.
            int length = bytes.length;
            int blockCount = length >> 2;
            int h = 104729;
            // Each block reads four bytes in little-endian order into one int and folds it into h.
            for (int block = 0; block < blockCount; block++) {
                int offset = block << 2;
                int low = bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16;
                h = Integer.rotateLeft(h
                        ^ Integer.rotateLeft(((bytes[offset + 3] & 0xff) << 24 | low) * -862048943, 15) * 461845907, 13) * 5
                        - 430675100;
            }
            // The tail starts after the last full block; a 6-byte name has one block, tailStart 4
            // and tailLength 2.
            int tailStart = blockCount << 2;
            int tailLength = length - tailStart;
            // Handles one to three leftover bytes; with none, h is unchanged at this point.
            if (tailLength != 1) {
                if (tailLength != 2) {
                    if (tailLength == 3) {
                        hashCode = bytes[tailStart + 2] << 16;
                        hashCode ^= bytes[tailStart + 1] << 8;
                        h ^= Integer.rotateLeft((bytes[tailStart] ^ hashCode) * -862048943, 15) * 461845907;
                    }
                } else {
                    hashCode ^= bytes[tailStart + 1] << 8;
                    h ^= Integer.rotateLeft((bytes[tailStart] ^ hashCode) * -862048943, 15) * 461845907;
                }
            } else {
                h ^= Integer.rotateLeft((bytes[tailStart] ^ hashCode) * -862048943, 15) * 461845907;
            }
            // The final mix folds in the byte length and scrambles the bits with shifts and
            // multiplies.
            int mixed = h ^ length;
            int step1 = (mixed ^ mixed >>> 16) * -2048144789;
            int step2 = (step1 ^ step1 >>> 13) * -1028477387;
            hashCode = step2 ^ step2 >>> 16;
        }
        this.hash = hashCode;
    }

    @Override
    public final String toString() {
        boolean destroyed = this.destroyed;
        // The name passes through HttpTools.sanitizeUrl before it appears in the text.
        String safeName = HttpTools.sanitizeUrl(this.uniqueName);
        boolean stillWanted = randomUuidString();
        TileContent tileContent = this.tileContent;
        StringBuilder sb = PointerUtils.builderWithTwoInts(this.x, this.y, "TileRequest[x: ", ", y: ", ", z: ");
        CameraUtils.appendIntPair(this.zoom, this.tileWidth, ", tileSize: ", " x ", sb);
        sb.append(this.tileHeight);
        sb.append(", destroyed: ");
        sb.append(destroyed);
        sb.append(", uniqueName: ");
        sb.append(safeName);
        sb.append(", stillWanted: ");
        sb.append(stillWanted);
        sb.append(", tileContent: ");
        sb.append(tileContent);
        sb.append("]");
        return sb.toString();
    }
}
