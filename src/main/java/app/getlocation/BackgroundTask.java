/*
 * Runs one of three deferred jobs chosen by kind, with first, second and third holding that job's
 * inputs. Kind 0 hands a picked name and location to the GetLocationFromMap screen held by a
 * MapSelectionHandler. Kind 1 writes a list of point ids through a DataExporter and TrackExporter,
 * then wakes one thread waiting on the exporter's lock. Any other kind sends a live tracking HTTP
 * request and updates the current tracking item's counters and the service's pending events from
 * the outcome. It then records that outcome, clears the service's requestActive flag and may ask
 * the service to send further updates.
 */
package app.getlocation;

import android.graphics.Bitmap;

import app.collections.LongList;

import app.dataexport.DataExporter;

import app.error.ErrorInfo;

import app.export3.TrackExporter;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import com.dradenia.locus.api.livetracking.client.LtEvent;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;
import com.dradenia.locus.features.getLocation.GetLocationFromMap;


import routeplanner.MapSelectionHandler;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class BackgroundTask implements Runnable {

    /**
     * The type of first, second and third depends on kind, and each branch casts them, so a
     * mismatched task throws ClassCastException when run.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MapSelectionHandler mapSelectionHandler = (MapSelectionHandler) first;
                String str = (String) second;
                Location location = (Location) third;
                // The handler's target is cast to GetLocationFromMap, so for kind 0 the handler
                // must hold that screen.
                GetLocationFromMap getLocationFromMap = (GetLocationFromMap) mapSelectionHandler.getTarget();
                Bitmap bitmap = GetLocationFromMap.thumbnailBitmap;
                getLocationFromMap.finishWithLocation(str, location);
                return;
            case 1:
                DataExporter dataExporter = (DataExporter) first;
                // The points are written before the notify below, so a thread woken by it finds
                // the export already done.
                dataExporter.writePoints((LongList) second, (TrackExporter) third);
                // notify must be called while holding the lock's monitor, otherwise it throws
                // IllegalMonitorStateException; it wakes at most one waiting thread.
                synchronized (dataExporter.getExportLock()) {
                    dataExporter.getExportLock().notify();
                }
                return;
            default:
                Request request = (Request) this.first;
                LiveTrackingCustomService liveTrackingCustomService = (LiveTrackingCustomService) this.second;
                LtEvent ltEvent = (LtEvent) this.third;
                LiveTrackingItem liveTrackingItem = LiveTrackingCustomService.currentItem;
                // Fallback logger, used whenever Logger.instance is null.
                ILogger iLogger = LoggerDefault.INSTANCE;
                // stays true when the request fails, so the next updates are still sent
                boolean sendNext = true;
                try {
                    NetworkModeInterceptor networkModeInterceptor = HttpUtils.userAgentInterceptor;
                    // Any throwable in the inner block is passed with the response to closeFinally
                    // and rethrown. An Exception then reaches the outer catch and is handled as a
                    // failed request.
                    Response executeRequestDefaults = HttpUtils.executeRequestDefaults(request, null, 6);
                    boolean itemActive;
                    try {
                        // The current item is read again after the request has returned; if it is
                        // null by then, nothing is counted or removed and sendNext ends up false.
                        LiveTrackingItem liveTrackingItem2 = LiveTrackingCustomService.currentItem;
                        if (liveTrackingItem2 == null) {
                            itemActive = false;
                        } else {
                            if (executeRequestDefaults.isSuccessful()) {
                                // A successful response adds one to both pendingCount and
                                // totalCount.
                                liveTrackingItem2.pendingCount++;
                                liveTrackingItem2.totalCount++;
                                LiveTrackingCustomService.saveLocation(ErrorInfo.Companion.ok(), ltEvent.location);
                                ArrayList arrayList = liveTrackingCustomService.pendingEvents;
                                arrayList.getClass();
                                // Walks the pending list from the last index down to 0, so a
                                // removal never shifts an index still to be visited. Example:
                                // pending [a, b, c, d] with ltEvent b keeps d and c, removes b at
                                // index 1 and a at index 0, leaving [c, d]. If ltEvent is not in
                                // the list, nothing is removed.
                                int size = arrayList.size() - 1;
                                if (size >= 0) {
                                    // removes the sent event together with all older ones
                                    boolean found = false;
                                    while (true) {
                                        int i = size - 1;
                                        ArrayList arrayList2 = liveTrackingCustomService.pendingEvents;
                                        arrayList2.getClass();
                                        if (arrayList2.get(size) == ltEvent) {
                                            found = true;
                                        }
                                        if (found) {
                                            ArrayList arrayList3 = liveTrackingCustomService.pendingEvents;
                                            arrayList3.getClass();
                                            arrayList3.remove(size);
                                        }
                                        // The loop ends right after index 0 has been handled.
                                        if (i < 0) {
                                            break;
                                        }
                                        size = i;
                                    }
                                }
                                LiveTrackingCustomService.handleResponse(executeRequestDefaults);
                                LogCategory logCategory = LogCategory.CORE;
                                // The debug line is built only when the CORE category's minimum
                                // priority is 3 or lower.
                                if (logCategory.minPriority.getValue() <= 3) {
                                    ILogger iLogger2 = Logger.instance;
                                    if (iLogger2 == null) {
                                        iLogger2 = iLogger;
                                    }
                                    String tag = Logger.tagOf(logCategory, null);
                                    HttpUrl.Builder builder = request.url().newBuilder();
                                    // The logged URL has its query string dropped; the request
                                    // itself is not changed.
                                    builder.query(null);
                                    HttpUrl url = builder.build();
                                    String str2 = request.method();
                                    int i2 = executeRequestDefaults.code();
                                    iLogger2.debug(tag, "executeRequest(" + str2 + " " + url + "), code:" + i2, null);
                                }
                            } else {
                                // A response that is not successful counts through
                                // incrementCounters and stores an ErrorInfo holding the HTTP code
                                // and message, with a null location.
                                liveTrackingItem2.incrementCounters();
                                int i3 = executeRequestDefaults.code();
                                String str3 = executeRequestDefaults.message();
                                str3.getClass();
                                ErrorInfo errorInfo = new ErrorInfo(i3, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                                errorInfo.message = str3;
                                errorInfo.details = "";
                                errorInfo.exception = null;
                                LiveTrackingCustomService.saveLocation(errorInfo, null);
                                LogCategory logCategory2 = LogCategory.CORE;
                                if (logCategory2.minPriority.getValue() <= 5) {
                                    ILogger iLogger3 = Logger.instance;
                                    (iLogger3 == null ? iLogger : iLogger3).warn(Logger.buildTag(logCategory2, null), "executeRequest(), result: " + executeRequestDefaults.code() + ", msg: " + executeRequestDefaults.message(), null);
                                }
                            }
                            // Set for both successful and failed responses, so more updates follow
                            // whenever an item is current.
                            itemActive = true;
                        }
                    } catch (Throwable th) {
                        kotlin.io.CloseableKt.closeFinally(executeRequestDefaults, th);
                        throw th;
                    }
                    // The response is closed here only on the normal path; the throwing path hands
                    // it to closeFinally instead.
                    executeRequestDefaults.close();
                    sendNext = itemActive;
                } catch (Exception th) {
                    LogCategory logCategory3 = LogCategory.CORE;
                    if (logCategory3.minPriority.getValue() <= 5) {
                        ILogger iLogger4 = Logger.instance;
                        if (iLogger4 != null) {
                            iLogger = iLogger4;
                        }
                        iLogger.warn(Logger.tagOf(logCategory3, null), "executeRequest()", th);
                    }
                    LiveTrackingItem liveTrackingItem3 = LiveTrackingCustomService.currentItem;
                    if (liveTrackingItem3 != null) {
                        liveTrackingItem3.incrementCounters();
                    }
                    String message = th.getMessage();
                    // A null exception message is stored as an empty string.
                    if (message == null) {
                        message = "";
                    }
                    ErrorInfo errorInfo2 = new ErrorInfo(0, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                    errorInfo2.message = message;
                    errorInfo2.details = "";
                    errorInfo2.exception = null;
                    LiveTrackingCustomService.saveLocation(errorInfo2, null);
                }
                // Cleared after both the answered and the failed path, before sendUpdates may be
                // called.
                liveTrackingCustomService.requestActive = false;
                // sendNext is false only when a response arrived but no item was current anymore.
                if (sendNext) {
                    liveTrackingCustomService.sendUpdates();
                    return;
                }
                return;
        }
    }
}
