/*
 * Tile source that reads and writes tiles through the download service's online map layer and its
 * tile database, with caching switched off and clearCache doing nothing. createShadedSource loads
 * the stored tile at the request's x, y and zoom. isTileUsable combines that tile with the
 * download config to decide whether it counts as usable. mergeTiles renders into the same database
 * and saveTile stores into it.
 */
package app.mapdownload;

import svg.render.LocaleConfig;

import com.dradenia.locus.features.mapDownload.MapDownloadConfig;
import com.dradenia.locus.features.mapDownload.MapDownloadService;

import app.locus.util2.LocusUtils;

import app.maptiles.TileCacheMode;
import app.maptiles.TileCacheSource;
import app.map.layers.OnlineMapLayer;
import app.tiles.storage.DbConfig;
import app.tiles.storage.TileDatabase2;
import app.tiles.download.ImageResult;

import map.tile.TileRequest;
import app.layers.LayerInfo;

import java.util.ArrayList;

public final class MapDownloadTileSource extends TileCacheSource {
   public final MapDownloadConfig config;
   public final MapDownloadService downloadService;
   public final MapDownloadService parentService;

   public MapDownloadTileSource(MapDownloadService downloadService, MapDownloadConfig config) {
      super();
      this.downloadService = downloadService;
      this.config = config;
      this.parentService = downloadService;
   }

   @Override
   public final LocaleConfig createShadedSource(TileRequest tile) {
      MapDownloadService service = downloadService;
      OnlineMapLayer mLayer = service.mapManager;
      TileDatabase2 tdb = service.mapFile;
      ArrayList mWait = tile.getLoadedItems();
      return mLayer.getRequestFactory().loadTileLayers(tdb, mWait, tile.x, tile.y, tile.zoom, false);
   }

   @Override
   public final LocaleConfig createTileSource(LayerInfo layer, int tx, int ty, int overlayIndex) {
      return null;
   }

   @Override
   public final boolean isCacheEnabled() {
      return false;
   }

   /**
    * With the config disabled, any stored tile data counts as usable. With it enabled,
    * lastModified decides, or failing that sourceType as a limit in days. A tile with data but
    * neither setting is rejected.
    */
   public final boolean isTileUsable(TileRequest tile) {
      if (MapDownloadService.hasProgressTask()) {
      }

      LocaleConfig shadedSource = this.createShadedSource(tile);
      MapDownloadConfig config = this.config;
      if (config.enabled && ((byte[]) shadedSource.data) != null) {
         long lastModified = config.lastModified;
         if (lastModified > 0L) {
            // tile is usable if it was created after the last modification
            int expired = shadedSource.timestamp;
            // Hours between DbConfig.baseTime and lastModified, truncated; the tile timestamp is
            // compared in the same hour units. Example: lastModified 50 hours after baseTime gives
            // 50, so a tile stamped 48 is rejected and one stamped 50 or 0 is kept.
            int createdAtHours = (int) ((lastModified - ((Number) DbConfig.baseTime.getValue()).longValue()) / 1000L / 3600L);
            boolean expiresAtHours = false;
            if (expired != 0) {
               if (expired < createdAtHours) {
                  expiresAtHours = true;
               }
            }

            return !expiresAtHours;
         }

         // tile is usable if it is not older than the limit in days
         int sourceType = config.sourceType;
         if (sourceType != 0) {
            if (shadedSource.timestamp == 0) {
               return true;
            }

            // Age in whole days, truncated. Example: sourceType 7 and now 1000 hours past
            // baseTime; a stamp of 840 gives 160 / 24 = 6, usable, and a stamp of 800 gives 200 /
            // 24 = 8, rejected.
            return ((int) ((LocusUtils.getNetworkTime() - ((Number) DbConfig.baseTime.getValue()).longValue()) / 1000L / 3600L) - shadedSource.timestamp) / 24 <= sourceType;
         }

         return false;
      }

      return ((byte[]) shadedSource.data) != null;
   }

   @Override
   public final ImageResult mergeTiles(TileRequest tile, ArrayList mWait, ArrayList sources) {
      TileDatabase2 tdb = downloadService.mapFile;
      // Without a tile database, an empty ImageResult with null parts is returned instead of
      // rendering.
      return tdb != null ? downloadService.mapManager.getRequestFactory().renderTiles(tdb, tile, mWait, sources, true) : new ImageResult(null, null);
   }

   @Override
   public final boolean saveTile(TileRequest tile, byte[] data) {
      OnlineMapLayer mLayer = downloadService.mapManager;
      TileDatabase2 tdb = downloadService.mapFile;
      return mLayer.getRequestFactory().limitNumberOfTiles2(tdb, tile, data, true);
   }

   @Override
   public final void clearCache() {
   }

   @Override
   public final TileCacheMode getCacheMode() {
      return parentService.mapManager.getCacheMode();
   }
}
