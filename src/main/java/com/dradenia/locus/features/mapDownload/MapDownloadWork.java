package com.dradenia.locus.features.mapDownload;

import android.content.Intent;

import java.util.ArrayList;

import app.context.ResourceUtils;
import app.locus.util2.LocusUtils;
import app.map.layers.OnlineManager;
import app.mapdownload.MapDownloadState;

import com.dradenia.android.library.logger.Logger;

import weltatra.android.locus.R;

/**
 * Body of the map download thread that MapDownloadService.handleStartIntent starts: it loads the
 * saved download configs (MapDownloadService.configFile) and hands them to the service one by
 * one, first config first.
 * <p>
 * The service's tile counters are made for all configs at the start (totalTileCount is their
 * sum, the simple dialog's 100 %). Before each config the service gets the config's online map and
 * its daily download limit: tiles downloaded today by that map (OnlineMapLayer.getTodayDownloaded2,
 * the count markDownloaded stores) against the limit forced by the caller ("forceDailyLimit",
 * negative for none) or the map's own maximum. A run that only counts tiles (a progress task)
 * downloads nothing, so no limit applies to it.
 * <p>
 * A config with mode 3 is an existing map file that the tiles are added to (loadExistingMap);
 * any other mode creates the map file under the config's name (openMapFile). The service removes
 * a config from pendingConfigs once all its tiles are done; when a config stays, it failed or the
 * download was stopped (the service has finished the download and stopped itself then), and the
 * loop ends.
 */
public final class MapDownloadWork implements Runnable {

    public final MapDownloadService service;
    public final Intent intent;

    public MapDownloadWork(MapDownloadService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        MapDownloadService service = this.service;
        try {
            ArrayList<MapDownloadConfig> configs = MapDownloadConfig.loadConfig2(MapDownloadService.configFile);
            if (configs == null || configs.isEmpty()) {
                Logger.logWarning("run(), no download config in " + MapDownloadService.configFile);
                MapDownloadService.stopWithReason(1);
                service.stopSelf();
                return;
            }

            // counters of all configs, their sum is the whole download
            service.pendingConfigs = configs;
            service.tileCounters.clear();
            service.totalTileCount = 0L;
            for (MapDownloadConfig config : configs) {
                MapDownloadState counter = new MapDownloadState(config);
                service.tileCounters.add(counter);
                service.totalTileCount += counter.tileCount;
            }

            int forcedLimit = intent.getIntExtra("forceDailyLimit", -1);
            int counterIndex = 0;
            while (!service.pendingConfigs.isEmpty()
                    && Thread.currentThread() == MapDownloadService.downloadThread) {
                MapDownloadConfig config = service.pendingConfigs.get(0);
                service.tileCounter = service.tileCounters.get(counterIndex++);

                // the map and its daily limit; the count goes on over configs of the same map
                if (service.mapManager == null || service.mapManager.mapId != config.mapId) {
                    service.mapManager = OnlineManager.INSTANCE.getMap(config.mapId);
                    if (MapDownloadService.hasProgressTask()) {
                        service.downloadedCount = 0;
                        service.downloadLimit = Integer.MAX_VALUE;
                    } else {
                        service.downloadedCount = service.mapManager.getTodayDownloaded2(LocusUtils.getNetworkTime());
                        service.downloadLimit = forcedLimit >= 0
                                ? forcedLimit : service.mapManager.getWebProvider().maxItems;
                    }
                }

                // title of the dialog: what is done and how many configs follow
                String title = ResourceUtils.getStringRes(MapDownloadService.hasProgressTask()
                        ? R.string.calculating : R.string.map_creating);
                if (service.pendingConfigs.size() > 1) {
                    title = title + " (" + (service.pendingConfigs.size() - 1) + ")";
                }
                MapDownloadService.statusText = title;
                if (MapDownloadService.progressDialog != null) {
                    MapDownloadService.progressDialog.setTitle2(title);
                }
                service.updateProgress(true);

                int pendingBefore = service.pendingConfigs.size();
                if (config.mode == 3) {
                    service.loadExistingMap(config);
                } else {
                    service.openMapFile(config);
                }
                if (service.pendingConfigs.size() == pendingBefore) {
                    // not finished: failed or stopped, the service has already ended the download
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logError(e, "run(), download of " + MapDownloadService.configFile);
            MapDownloadService.stopWithReason(1);
            service.stopSelf();
        }
    }
}
