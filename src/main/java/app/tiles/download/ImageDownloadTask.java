/*
 * Builds one tile image for a request by going through the request's sources in order. Each source
 * is served from the offline tile cache when its layer entry holds stored bytes; otherwise it is
 * downloaded over HTTP with a fixed Accept header and, when needed, a fallback User-Agent. Each
 * HTTP outcome becomes either a decoded bitmap, re-encoded for caching, or a placeholder bitmap
 * chosen by status code. Valid results are collected, and some invalid ones replace the whole list
 * and stop the loop. The list then goes to the source's merge step, or to a default composer when
 * that step yields null, while download times per map id go into the shared static cacheSlots.
 */
package app.tiles.download;

import android.graphics.Bitmap;

import app.callbacks3.DispatchingFunction;
import app.context.AppPrefs;
import app.graphics.ColorUtils;
import app.map3.MapLayer;
import app.map.layers.OnlineMapLayer;
import app.maps.MapFeatures;
import app.maptiles.TileBitmaps;
import app.maptiles.TileCacheManager;
import app.maptiles.TileCacheMode;
import app.maptiles.TileImageHolder;
import app.net.UserAgents;
import app.layers.LayerInfo;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui.common.CommonUtils;
import app.util15.MapUtils;
import bradanix.CoordinateGridItem;
import map.tile.TileContent;
import map.tile.TileRequest;
import kotlin.text.StringsKt;
import svg.render.LocaleConfig;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Pair;

import okhttp3.Cache;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Task loading tile images from the offline cache or downloading them from online sources
 * and combining them into a single result.
 */
public final class ImageDownloadTask extends DownloadRequest {

    public final int retryCount;

    /**
     * Read only when the built request has no User-Agent header: true adds the application user
     * agent, false adds the default one.
     */
    public final boolean useLocusUserAgent;
    public final boolean ignoreCache;
    public final Cache httpCache;

    /**
     * Shared by every task through its static field; after a download that produced a bitmap, it
     * receives the online layer's map id and the elapsed milliseconds.
     */
    public static final CoordinateGridItem cacheSlots;
    public static final LinkedHashMap pendingDownloads;

    static {
        cacheSlots = new CoordinateGridItem(25);
        pendingDownloads = new LinkedHashMap();
    }


    /**
     * Complete constructor for image downloading task.
     *
     * @param tr               tile request provided for this image downloading process
     * @param retryCount       number of retries for current image
     * @param useLocusUserAgent if the application user agent should be set instead of the default one, when
     *                          the request has no own user agent
     */
    public ImageDownloadTask(TileRequest tr, int retryCount, boolean useLocusUserAgent, boolean ignoreCache, Cache httpCache) {
        super(tr);

        this.retryCount = retryCount;
        this.ignoreCache = ignoreCache;
        this.httpCache = httpCache;
        this.useLocusUserAgent = useLocusUserAgent;
    }

    /**
     * Loads images of all sources of the request from the cache or downloads them and
     * combines them into the result.
     *
     * @param mtr basic request used for description of image
     * @return descriptor for tile image, or null if the task was cancelled
     */
    @Override
    public final ImageResult createImage2(TileRequest mtr) {
        ILogger logger = LoggerDefault.instance;
        // A null source list counts as zero sources, so the loop is skipped and the default
        // composer receives an empty list with a count of 0.
        ArrayList sources = mtr.sources;
        int sourceSize = sources != null ? sources.size() : 0;
        ArrayList<ImageResult> resultList = new ArrayList<>();
        for (int index = 0; index < sourceSize; index++) {
            // Checked before every source, so a cancelled task drops the results it has gathered
            // and returns null instead of merging them.
            if (cancelled) {
                return null;
            }

            TileImageHolder image = (TileImageHolder) sources.get(index);
            LayerInfo layerInfo = image.cacheEntry;
            ImageResult result;
            // The labelled block lets a cache hit leave early with result already set, skipping
            // the whole download path and going straight to the validation below.
            download: {
                if (layerInfo != null) {
                    TileCacheManager tcm = mtr.source;
                    if (tcm != null) {
                        // The cache is looked up by layer entry and tile x, y and zoom; only a
                        // non-null byte array counts as a hit. An empty array still counts here
                        // but is rejected later by the length check.
                        LocaleConfig entry = tcm.createTileSource(layerInfo, mtr.x, mtr.y, mtr.zoom);
                        if ((entry != null ? (byte[]) entry.data : null) != null) {
                            TileContent content = MapFeatures.createRasterRequest(mtr.hash, (byte[]) entry.data);
                            result = new ImageResult(content, (byte[]) entry.data);
                            break download;
                        }
                    }
                }
                Request.Builder requestBuilder = image.requestBuilder;
                // Starts empty so the error log in the catch block always has a value, even when
                // building the request fails before the real URL is known.
                String url = "";
                TileCacheManager provider = mtr.source;
                OnlineMapLayer onlineSource;
                if (provider instanceof OnlineMapLayer) {
                    onlineSource = (OnlineMapLayer) provider;
                } else {
                    onlineSource = null;
                }

                // Holds a map id only when the provider is an OnlineMapLayer; for any other
                // provider it stays null and no timing is recorded.
                Number number;
                if (onlineSource != null) {
                    number = onlineSource.mapId;
                } else {
                    number = null;
                }
                long startTime = System.currentTimeMillis();

                Response response = null;
                Bitmap bitmap = null;
                byte[] data = null;
                try {
                    try {
                        // This first build exists only to inspect the headers already on the
                        // builder; the request is rebuilt after the headers change.
                        Request request = requestBuilder.build();

                        Pair<String, String> userAgentHeader = null;
                        // Takes the first header whose name matches User-Agent without regard to
                        // case; later duplicates are not examined.
                        Iterator<Pair<String, String>> headers = request.headers().iterator();
                        while (headers.hasNext()) {
                            Pair<String, String> header = headers.next();
                            if (CommonUtils.isSameIgnoreCase(header.getFirst(), "User-Agent")) {
                                userAgentHeader = header;
                                break;
                            }
                        }

                        // When no User-Agent was found, one is added. addHeader appends rather
                        // than replaces, so this branch relies on the header being absent.
                        if (userAgentHeader == null || userAgentHeader.equals((String) UserAgents.defaultUserAgent.getValue())) {
                            if (this.useLocusUserAgent) {
                                String blob = (String) UserAgents.appUserAgent.getValue();
                                requestBuilder.addHeader("User-Agent", blob);
                            } else {
                                String blob = (String) UserAgents.defaultUserAgent.getValue();
                                requestBuilder.addHeader("User-Agent", blob);
                            }
                        }
                        // Removing before adding leaves exactly one Accept header, whatever the
                        // builder held before.
                        requestBuilder.removeHeader("Accept");

                        requestBuilder.addHeader("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
                        request = requestBuilder.build();
                        // The URL is captured after the rebuild so log messages show the request
                        // that is actually sent; it is passed through sanitizeUrl before logging.
                        url = request.url().toString();

                        response = HttpUtils.executeRequestDefaults(request, new DispatchingFunction(this, 15), 4);
                        int code = response.code();
                        // Only status 200 goes down the decoding path; every other code, including
                        // other 2xx codes such as 204, gets a placeholder bitmap and null data.
                        if (code == 200) {
                            TileCacheManager tcm = mtr.source;
                            if (tcm != null && tcm.isCacheEnabled()) {
                                // Applies only when the source has caching enabled. A response
                                // header equal to "true", compared without regard to case, clears
                                // the source cache and shows a warning toast.
                                String downloadToken = response.header("locus_disable_download_limit");
                                if (downloadToken != null && downloadToken.compareToIgnoreCase("true") == 0) {
                                    mtr.source.clearCache();
                                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                                    toast.text = "Download limit removed";
                                    toast.show(0L);
                                }
                            }

                            String contentType = response.header("Content-Type");
                            // A content type starting with "text" or with the OGC
                            // service-exception XML type marks the body as an error message rather
                            // than an image.
                            boolean isText = contentType != null
                                    && (StringsKt.startsWith(contentType, "text", false)
                                    || StringsKt.startsWith(contentType, "application/vnd.ogc.se_xml", false));
                            data = ResponseUtils.bodyAsBytes(response);

                            // data starting with the PNG signature is an image even with a text content type
                            if (isText && data != null) {
                                // The signature check needs more than four bytes, so a body of
                                // exactly four bytes stays classed as text.
                                if (data.length > 4 && (data[0] & 0xff) == 137 && (data[1] & 0xff) == 80
                                        && (data[2] & 0xff) == 78 && (data[3] & 0xff) == 71) {
                                    isText = false;
                                }
                            }

                            // A text body is logged at warn level only when the preference flag is
                            // on; it is then replaced by the unknown-error placeholder, and data
                            // is nulled so the text is never cached as tile bytes.
                            if (isText) {
                                Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                                String text = new String(data, charset);
                                if (AppPrefs.isFlagEnabled()) {
                                    LogCategory category = LogCategory.CORE;
                                    if (category.minPriority.level <= 5) {
                                        ILogger log = Logger.instance;
                                        if (log == null) {
                                            log = logger;
                                        }
                                        log.warn(Logger.buildTag(category, null), "downloadImage(" + mtr + "), url: "
                                                + HttpTools.sanitizeUrl(url) + ", text: " + text, null);
                                    }
                                }
                                bitmap = TileBitmaps.unknownErrorBitmap;
                                data = null;
                            } else if (data != null && data.length != 0) {
                                // On a successful decode, the bytes are re-encoded according to
                                // the source's cache mode (null when there is no source) and
                                // stored in the image holder. On a failed decode, bitmap stays
                                // null and the tile later becomes an invalid unknown-error result.
                                bitmap = TileBitmaps.decodeMapImage(data);
                                if (bitmap != null) {
                                    TileCacheManager source = mtr.source;
                                    TileCacheMode cacheMode;
                                    if (source != null) {
                                        cacheMode = source.getCacheMode();
                                    } else {
                                        cacheMode = null;
                                    }
                                    data = TileCacheManager.encodeBitmap(bitmap, data, cacheMode);
                                    image.setImageData(data);
                                } else {
                                    LogCategory category = LogCategory.CORE;
                                    if (category.minPriority.level <= 3) {
                                        ILogger log = Logger.instance;
                                        if (log == null) {
                                            log = logger;
                                        }
                                        log.debug(Logger.buildTag(category, null),
                                                "downloadImage(), problem with decoding of image, tr: " + mtr, null);
                                    }
                                }
                            } else {
                                // A 200 response with a null or empty body leaves bitmap null,
                                // which leads to the same invalid result as a decode failure.
                                LogCategory category = LogCategory.CORE;
                                if (category.minPriority.level <= 3) {
                                    ILogger log = Logger.instance;
                                    if (log == null) {
                                        log = logger;
                                    }
                                    log.debug(Logger.buildTag(category, null),
                                            "downloadImage(), response OK, but no data, tr: " + mtr, null);
                                }
                                bitmap = null;
                            }

                            // The corner test runs on any non-null bitmap at this point, including
                            // the placeholder set for text bodies; a match swaps in the error
                            // tile, which is later stored as one-byte data.
                            if (bitmap != null && ColorUtils.INSTANCE.hasTransparentCorners(bitmap)) {
                                LogCategory category = LogCategory.CORE;
                                if (category.minPriority.level <= 3) {
                                    ILogger log = Logger.instance;
                                    if (log == null) {
                                        log = logger;
                                    }
                                    log.debug(Logger.buildTag(category, null),
                                            "  downloaded image '" + mtr + "' : fully transparent", null);
                                }
                                bitmap = TileBitmaps.errorTileBitmap;
                            }
                        } else {
                            LogCategory category = LogCategory.CORE;
                            if (category.minPriority.level <= 3) {
                                ILogger log = Logger.instance;
                                if (log == null) {
                                    log = logger;
                                }
                                log.debug(Logger.buildTag(category, null), "downloadImage(" + mtr + "), resp: "
                                        + code + ", msg: " + response.message(), null);
                            }

                            // Example: a 404 picks the unavailable placeholder and a 503 the
                            // server-error one. The values outside the three-digit HTTP range
                            // select the connection-error and rejected-request placeholders, and
                            // anything unlisted falls to the unknown-error bitmap.
                            switch (code) {
                                case 204:
                                case 404:
                                    bitmap = TileBitmaps.unavailableBitmap;
                                    break;
                                case 403:
                                    bitmap = TileBitmaps.accessDeniedBitmap;
                                    break;
                                case 500:
                                case 503:
                                    bitmap = TileBitmaps.serverErrorBitmap;
                                    break;
                                case 10099:
                                case 10103:
                                    bitmap = TileBitmaps.connectionErrorBitmap;
                                    break;
                                case 10102:
                                    bitmap = TileBitmaps.rejectedRequestBitmap;
                                    break;
                                default:
                                    bitmap = TileBitmaps.unknownErrorBitmap;
                            }
                            data = null;
                        }
                    } catch (Exception e) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minPriority.level <= 6) {
                            ILogger log = Logger.instance;
                            if (log == null) {
                                log = logger;
                            }
                            log.error(Logger.buildTag(category, null),
                                    "downloadImage(" + mtr + "), url: " + HttpTools.sanitizeUrl(url), e);
                        }
                    }
                } catch (Throwable t) {
                    if (response != null) {
                        MapUtils.closeQuietly(response);
                    }
                    if (bitmap == TileBitmaps.unavailableBitmap || bitmap == TileBitmaps.errorTileBitmap) {
                        image.setImageData(new byte[]{16});
                    }
                    if (bitmap != null) {
                        TileBitmaps.isPlaceholder(bitmap);
                        if (number != null) {
                            cacheSlots.addRecentId(number.intValue(), System.currentTimeMillis() - startTime);
                        }
                    }
                    throw t;
                }

                // The response is closed only after its body has been fully read above.
                if (response != null) {
                    MapUtils.closeQuietly(response);
                }
                // unavailable and empty tiles are stored as one-byte data
                if (bitmap == TileBitmaps.unavailableBitmap || bitmap == TileBitmaps.errorTileBitmap) {
                    data = new byte[]{16};
                    image.setImageData(data);
                }

                int mapStyleId = mtr.hash;
                // A null bitmap yields content explicitly marked invalid, with the unknown-error
                // image and no data; no download time is recorded for it.
                if (bitmap == null) {
                    TileContent tileContent = new TileContent(mapStyleId);
                    tileContent.image = TileBitmaps.unknownErrorBitmap;
                    tileContent.isValid = false;
                    result = new ImageResult(tileContent, null);
                } else {
                    TileContent tileContent = new TileContent(mapStyleId);
                    tileContent.setImage(bitmap, true);
                    result = new ImageResult(tileContent, data);
                    // Time is recorded only when there is a bitmap and the provider has a map id.
                    // The elapsed value covers header setup, the request and decoding.
                    if (number != null) {
                        cacheSlots.addRecentId(number.intValue(), System.currentTimeMillis() - startTime);
                    }
                }
            }

            TileContent cont = result.content;
            byte[] resultData;
            // A result is accepted only with valid content, a non-null image and non-empty data.
            // Cache hits and downloads pass through the same check.
            if (cont != null && cont.isValid && cont.image != null
                    && (resultData = result.data) != null && resultData.length != 0) {
                resultList.add(result);
            } else {
                LogCategory logCat = LogCategory.CORE;
                if (logCat.minPriority.level <= 3) {
                    ILogger logger2 = Logger.instance;
                    if (logger2 == null) {
                        logger2 = logger;
                    }
                    logger2.debug(Logger.buildTag(logCat, null), "createImage(" + mtr + "), incorrectly downloaded image: "
                            + result + ", size: " + sourceSize + ", cont: " + resultList.size(), null);
                }

                // A failed result is still kept when it is the only source, or when it is the last
                // source and nothing was collected, so the composer always has something to show.
                if (sourceSize == 1) {
                    resultList.add(result);
                } else if (index == sourceSize - 1 && resultList.isEmpty()) {
                    resultList.add(result);
                } else {
                    TileContent resultContent = result.content;
                    Bitmap sourceCont;
                    if (resultContent != null) {
                        sourceCont = resultContent.image;
                    } else {
                        sourceCont = null;
                    }

                    // Any other failed result that is not the unavailable placeholder replaces
                    // everything collected so far and ends the loop. Example: with three sources,
                    // a valid first and a 403 second, the list becomes just the access-denied
                    // result and the third source is never loaded.
                    if (sourceCont != TileBitmaps.unavailableBitmap) {
                        resultList.clear();
                        resultList.add(result);
                        break;
                    }
                }
            }
        }

        // Cancellation is checked again here, since it can be set during the last download. The
        // source's mergeTiles gets the first chance to build the result, and the default composer
        // is used when mergeTiles returns null or when there is no source.
        if (!cancelled) {
            TileCacheManager source = mtr.source;
            if (source != null) {
                ImageResult manipulator = source.mergeTiles(mtr, resultList, sources);
                if (manipulator != null) {
                    return manipulator;
                }
            }
            return TileCacheManager.composeDefaultResult(mtr.hash, sourceSize, mtr.tileWidth, mtr.tileHeight, resultList);
        }
        return null;
    }
}
