package com.dradenia.locus.geocaching.offlinizer;

import android.app.Service;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.dradenia.locus.geocaching.api.ApiListRequest;
import com.dradenia.locus.geocaching.api.GeocachingApi;
import com.dradenia.locus.geocaching.api.data.GeocacheImage;
import com.dradenia.locus.geocaching.gui.GeocachingScreen;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.http.HttpConnection;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.util.ArrayList;

import locus.api.objects.extra.Waypoint;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.geoData.database.GeocacheDatabase;
import weltatra.android.locus.core.http.HttpLogger;
import weltatra.android.locus.core.services.CustomService;
import weltatra.android.locus.core.utils.FileUtils;

/**
 * Service that downloads images of geocaches for offline use.
 */
public class GcOfflinizerService extends CustomService {

    /**
     * Flag for indicating that service is running or not
     */
    static boolean running = false;

    /**
     * List of cache ids to process
     */
    long[] pointIds;
    int cacheCount;
    int cacheIndex;
    /**
     * Waypoint currently processed.
     */
    Waypoint waypoint;
    boolean useLiveApi;
    /**
     * Progress of processing of a single cache.
     */
    public static final class CacheProgress {
        // data
        public String gcCode;
        public int cacheIndex, cacheCount;
        public int imagesTotal, imagesSaved, imagesFailed, imagesProcessed;
    }

    /**
     * Listener for offlinizer events.
     */
    public interface OfflinizerListener {
        void onItemAdded(CacheProgress progress);
        void onItemUpdated(CacheProgress progress);
    }

    // list of all processed caches
    ArrayList results;
    private Thread worker;
    // flag for processing only specific images
    private boolean onlySpoilers;
    OfflinizerListener listener;

    int processedCount;
    int imagesDownloaded;
    int imagesExisting;
    int imagesFailed;
    int imagesInHtml;
    int imageIndex;
    int imageTotal;

    public static void startForPoints(CustomActivity a, long[] points, boolean onlySpoilers, boolean useLiveApi) {
        final Intent i = new Intent(a, GcOfflinizerService.class);
        i.putExtra("EXTRA_POINTS", points);
        startWithIntent(a, i, onlySpoilers, useLiveApi);
    }

    public static void startForWaypoint(CustomActivity a, Waypoint waypoint, boolean onlySpoilers, boolean useLiveApi) {
        final Intent i = new Intent(a, GcOfflinizerService.class);
        // handleStartCommand rebuilds the waypoint from these bytes with the Waypoint byte-array
        // constructor.
        i.putExtra("EXTRA_WAYPOINT", waypoint.k());
        startWithIntent(a, i, onlySpoilers, useLiveApi);
    }

    private static void startWithIntent(CustomActivity a, Intent i, boolean onlySpoilers, boolean useLiveApi) {
        i.putExtra("EXTRA_ONLY_SPOILERS", onlySpoilers);
        i.putExtra("EXTRA_USE_LIVE_API", useLiveApi);
        a.startService(i);
    }

    /**
     * Set listener used to provide information back to gui thread and pass
     * all already processed items to it.
     */
    public final void setListener(OfflinizerListener listener)
     {GcOfflinizerService.this.listener = listener;
      // The loop holds the lock on results so the list cannot change mid-replay. Each stored item
      // is sent as added and then as updated, so a newly attached listener catches up with earlier
      // progress.
      synchronized (GcOfflinizerService.this.results)
      {for (CacheProgress prg:   (ArrayList<CacheProgress>) GcOfflinizerService.this.results)
          {listener.onItemAdded(prg);
           listener.onItemUpdated(prg);
          }
      }
     }

    public final void clearListener() {
        this.listener = null;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Get flag indicating that service is running as service.
     *
     * @return  allways <code>true</code>
     */
    @Override
    public final boolean isRunningAsService() {
        return true;
    }

    /**
     * Prepare list of results and mark service as running.
     *
     * @return  allways <code>true</code>
     */
    @Override
    public final boolean isForegroundEnabled() {
        // The results list is created here. setListener and resetNotificationConfig both use it,
        // so this has to run before either of them.
        this.results = new ArrayList();
        running = true;
        return true;
    }

    /**
     * Callback after activity starts service by intent.
     */
    @Override
    public final int handleStartCommand(Intent intent)
     {
          // stop
       if (intent == null) this.stopForegroundCompat2();
       else {
           // Point ids take precedence when both extras are present.
           if ((!intent.hasExtra("EXTRA_POINTS")) && (!intent.hasExtra("EXTRA_WAYPOINT"))) {
                              Logger.logD("GeocachingOfflinizer", "onStartCommand(), incorrect start parameters");
                              GcOfflinizerService.this.stopForegroundCompat2();}
                          else { if (intent.hasExtra("EXTRA_POINTS")) {
                                     this.pointIds = intent.getLongArrayExtra("EXTRA_POINTS");
                                     this.cacheCount = this.pointIds.length;
                                    } else if (intent.hasExtra("EXTRA_WAYPOINT"))
                           { try {
                               this.waypoint = new Waypoint(intent.getByteArrayExtra("EXTRA_WAYPOINT"));
                               cacheCount = 1;
                                 }
                                 catch(Exception ex)
                                  {

                                  }
                           }

                            this.onlySpoilers = intent.getBooleanExtra("EXTRA_ONLY_SPOILERS", false);
                            this.useLiveApi = intent.getBooleanExtra("EXTRA_USE_LIVE_API", false);
                            // The value -1 means no cache has started yet, so the notification
                            // shows "0/N" until the worker moves on.
                            this.cacheIndex = -1;
                            this.worker = new Thread(new CacheWorker(this));
                            this.worker.start();
                            // Only a run that starts a worker is sticky. Every other path falls
                            // through to START_NOT_STICKY.
                            return Service.START_STICKY;
                 }

            }
       return Service.START_NOT_STICKY;

  }

    /**
     * Finish service and show result if screen with processed cache is visible.
     */
    @Override
    public final void resetNotificationConfig()
     {GcOfflinizerService.this.running = false;
      GcOfflinizerService.this.worker = null;
      CustomActivity currentIntent = AppSettings2.getCurrentActivity();
      // The result toast appears only if the current activity is a resumed or paused
      // GeocachingScreen showing the same point. Values of 0.1 or less, and NaN, count as the same
      // point.
      if ( (this.waypoint != null) && (currentIntent != null) && (currentIntent instanceof GeocachingScreen) && (currentIntent.isResumedOrPaused()) && (GeocachingScreen.currentPoint != null) && (!(GeocachingScreen.currentPoint.l().b(this.waypoint.l()) > 0.1D)) )
        { if (this.results.size() > 0)
             { GcOfflinizerService.CacheProgress prg;
              // Only the most recent progress item is reported.
              prg = (GcOfflinizerService.CacheProgress)this.results.get(this.results.size() - 1);
              GeocachingScreen fragment = (GeocachingScreen)currentIntent;
              fragment.dismissDialog("DIALOG_TAG_GC_OFFLINIZER_INFO");
              // The dialog is refreshed only when imagesTotal, which comes from imagesDownloaded,
              // is positive.
              if (prg.imagesTotal > 0) DialogUtils.refresh(fragment);
              // show toast
              StringBuilder sb = new StringBuilder();
              // header
              sb.append(getString(R.string.process_successful)).append("<br /><br />");
              // results
              ResultHtmlBuilder.appendResults(this, sb, prg.imagesTotal, prg.imagesSaved, prg.imagesFailed);
              UtilsNotify.showToast(this, Html.fromHtml(sb.toString()) , R.drawable.ic_gc_offlinizer_alt, UtilsNotify.Duration.LONG);
            }
      }

  }

    @Override
    public final int getNotificationId() {
        return 108;
    }

    @Override
    public final int getNotificationIcon() {
        return R.drawable.ic_gc_offlinizer_default;
    }

    @Override
    public final String getTicker() {
        return getString(R.string.geocache_offlinizer);
    }

    @Override
    public final String getContentTitle() {
        return getString(R.string.geocache_offlinizer);
    }

    @Override
    public final String getContentText() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.cache)).append(": ");
        // cacheIndex is zero-based, so 1 is added for display. For example, index 2 of 5 caches
        // shows "3/5".
        sb.append(cacheIndex + 1).append("/").append(cacheCount);
        sb.append(", ").append(getString(R.string.images)).append(": ");
        sb.append(imageIndex).append("/").append(imageTotal);
        return sb.toString();
    }

    /**
     * Create progress item from current state of service.
     *
     * @param service   service to read state from
     * @param waypoint  processed cache
     * @return          new progress item
     */
    static CacheProgress createProgress(GcOfflinizerService service, Waypoint waypoint) {
        CacheProgress prg = new CacheProgress();
        prg.gcCode = waypoint.k.b;
        prg.cacheIndex = service.cacheIndex;
        prg.cacheCount = service.cacheCount;
        prg.imagesProcessed = service.processedCount;
        // The fields are mapped as follows: imagesTotal takes imagesDownloaded, imagesSaved takes
        // imagesExisting, and imagesProcessed takes processedCount.
        prg.imagesTotal = service.imagesDownloaded;
        prg.imagesSaved = service.imagesExisting;
        prg.imagesFailed = service.imagesFailed;
        return prg;
    }

    /**
     * Download all images of cache into its data directory and create HTML index
     * file for them.
     *
     * @param service   service that does the work
     * @param waypoint  cache to process
     */
    static void offlinizeImages(GcOfflinizerService service, Waypoint waypoint) {
        String dataDir = getCacheDataDir(waypoint.k.b);
        ArrayList<GeocacheImage> linkedImages = getImageLinks(waypoint.k.r);
        ArrayList<GeocacheImage> otherLinkedImages = getImageLinks(waypoint.k.s);

        // add images from live API
        ArrayList<GeocacheImage> apiImages = new ArrayList<GeocacheImage>();
        if (service.useLiveApi && waypoint.k.c()) {
            GeocachingApi api = GeocachingApi.getInstance();
            new ApiListRequest(api, "GetImagesForGeocache", "Images", apiImages, waypoint).execute();
        }
        ArrayList<GeocacheImage> images = service.collectImages(linkedImages, otherLinkedImages, apiImages);

        // prepare HTML index
        service.imagesInHtml = 0;
        final StringBuilder sb = new StringBuilder();
        sb.append("<html><head></head><body>");
        for (GeocacheImage img : images) {
            service.processedCount++;
            // The stop flag is checked after counting, so processedCount includes the image at
            // which the stop was noticed.
            if (!running) {
                break;
            }

            // image already stored locally
            String fileName = img.url.substring(img.url.lastIndexOf("/") + 1);
            File localFile = new File(dataDir, fileName);
            // Files already on disk are not downloaded again, but they are still listed in the
            // index.
            if (localFile.exists()) {
                service.appendImageHtml(sb, img, localFile.getAbsolutePath());
                continue;
            }

            // download image
            HttpConnection.Request request = new HttpConnection.Request();
            request.setUrl(img.url);
            request.outputFile = localFile.getAbsoluteFile();
            // The timeout is 15000 ms, that is 15 seconds.
            request.timeout = 15000;
            request.listener = new ImageDownloadListener(service, localFile, sb, img);
            new HttpConnection().execute(request, true);
        }
        sb.append("</body></html>");

        // store index only if it contains some images
        if (service.imagesInHtml > 0) {
            FileUtils.writeFile(new File(dataDir, "images.html").getAbsolutePath(),
                    sb.toString().getBytes(), false);
        }
    }

    /**
     * Create text to HTML file for caption of specified image.
     *
     * @param sb        <code>StringBuilder</code> where to append HTML data
     * @param img       instance of downloaded <code>GeocacheImage</code>
     * @param fileName  absolute path to image file on the local device
     */
    void appendImageHtml(StringBuilder sb, GeocacheImage img, String fileName) {
        File file = new File(fileName);
        // Only the encoded file name is used, so the src resolves relative to images.html, which
        // sits in the same folder.
        String src = TextUtils.htmlEncode(file.getName());
        // create text container
        if (TextUtils.isEmpty(img.name)) {
            final String TAG_IMG = "<img src=\"%s\">";
            sb.append(String.format(TAG_IMG, src));
        } else {
            sb.append(String.format("<h4>%s</h4><img src=\"%s\">",
                    TextUtils.htmlEncode(img.name), src));
        }
        // add caption
        if (!TextUtils.isEmpty(img.description)) {
            final String TAG_CAPTION = "<br />%s<br />";
            sb.append(String.format(TAG_CAPTION, TextUtils.htmlEncode(img.description)));
        }

        // append break
        sb.append("<hr>");

        // increase number of images in HTML file
        this.imagesInHtml++;
    }

    /**
     * Get path to data directory of specific cache.
     *
     * @param gc    cache id
     */
    static String getCacheDataDir(String gc) {
        // check cache id
        if (TextUtils.isEmpty(gc)) {
            // A null or empty code is rejected with a NullPointerException, even though null is
            // not dereferenced at this point.
            throw new NullPointerException("gcCode cannot be '" + gc + "'!");
        }

        // construct data path
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtils.rootDir).append("data/geocaching/");
        // Cache folders are bucketed by the last and then the second-to-last character of the
        // code. For example, "GC12AB" maps to rootDir + "data/geocaching/B/A/GC12AB". A code
        // shorter than two characters throws StringIndexOutOfBoundsException here.
        sb.append(String.valueOf(gc.charAt(gc.length() - 1))).append("/");
        sb.append(String.valueOf(gc.charAt(gc.length() - 2))).append("/");
        sb.append(gc);
        return sb.toString();
    }


    /**
     * Extract all image links from provided HTML string.
     *
     * @param html      HTML to search in
     * @return          list of all images found in HTML
     */
    static ArrayList<GeocacheImage> getImageLinks(String html) {
        // create result list
        ArrayList<GeocacheImage> result = new ArrayList<GeocacheImage>();

        // find all links
        ArrayList<String> images = HttpLogger.getLinks(html);
        for (String image : images) {
            String lc = image.trim().toLowerCase();
            // The extension test runs on the trimmed, lower-cased link, but the original string is
            // what gets stored. A link with a query string such as "a.jpg?x=1" is not accepted.
            if (lc.endsWith(".jpg") || lc.endsWith(".jpeg") ||
                    lc.endsWith(".bmp") || lc.endsWith(".png") ||
                    lc.endsWith(".gif")) {
                // image , just add to list
                GeocacheImage gim = new GeocacheImage(null, null, null, null, null, image);
                result.add(gim);
            }
        }
        // return result
        return result;
    }

    /**
     * Collect all important images/links needed to brim to offline.
     *
     * @param linkedImages      images linked in first cache text
     * @param otherLinkedImages images linked in second cache text
     * @param apiImages         additional images
     * @return list of all images
     */
    private ArrayList<GeocacheImage> collectImages(ArrayList<GeocacheImage> linkedImages,
            ArrayList<GeocacheImage> otherLinkedImages, ArrayList<GeocacheImage> apiImages) {
        final ArrayList<GeocacheImage> all = new ArrayList<GeocacheImage>();
        // add images from HTML
        for (GeocacheImage img : linkedImages) {
            // The order matters. HTML links go in first, then live API images in strict mode. An
            // API image with an identical URL overwrites the HTML entry and its empty caption, and
            // a link repeated in the second text replaces the first one.
            addOrReplaceImage(img, all, false);
        }
        for (GeocacheImage img : otherLinkedImages) {
            addOrReplaceImage(img, all, false);
        }
        // add images from live API
        for (GeocacheImage img : apiImages) {
            addOrReplaceImage(img, all, true);
        }

        // if just spoilers, clear all without spoiler images
        if (this.onlySpoilers) {
            // Walking backwards keeps the remaining indices valid while items are removed.
            for (int i = all.size()-1; i >= 0; i--) {
                // get next image
                GeocacheImage img = all.get(i);

                // check if image is correct spoiler
                boolean isOk = false;
                // Named images pass if the name contains "spoiler", "hint" or "finale". Unnamed
                // images pass only if the URL contains "spoiler". For example, an unnamed
                // ".../hint.jpg" is dropped.
                if (!TextUtils.isEmpty(img.name)) {
                    String val = img.name.trim().toLowerCase();
                    if (val.contains("spoiler") || val.contains("hint") ||
                            val.contains("finale")) {
                        isOk = true;
                    }
                } else {
                    String val = img.url.trim().toLowerCase();
                    if (val.contains("spoiler")) {
                        isOk = true;
                    }
                }
                // check final state
                if (!isOk) {
                    all.remove(i);
                }
            }
        }

        return all;
    }

    /**
     * Add image, which have better caption than previous one.
     *
     * @param img       instance of <code>GeocacheImage</code> to add
     * @param imgs      list to process
     * @param strict    flag if caption is strict
     * @return          <code>true</code> if image is added
     */
    private static boolean addOrReplaceImage(GeocacheImage img, ArrayList<GeocacheImage> imgs,
            boolean strict) {
        // find image
        boolean result = false;
        int index = -1;
        for (int i = 0; i < imgs.size(); i++) {
            // URLs are compared exactly, so links that differ only in case or whitespace are kept
            // as separate entries.
            if (imgs.get(i).url.equals(img.url)) {
                index = i;
                break;
            }
        }

        // if not in strict mode, just add/overwrite image
        if (!strict) {
            if (index >= 0) {
                imgs.set(index, img);
            } else {
                imgs.add(img);
            }
            return true;
        }

        // strict mode. First check if image exists
        if (index >= 0) {
            imgs.set(index, img);
            result = true;
        } else {
            // add only if image contains caption
            if (TextUtils.isEmpty(img.name)) {
                // no caption
            } else if (TextUtils.isEmpty(img.url)) {
                // caption, but no link
            } else if (img.url.toLowerCase().contains("/cache/log/")) {
                // caption, link, but not checked log link
            } else {
                // valid image, add
                imgs.add(img);
                result = true;
            }
        }

        // return result
        return result;
    }

    /**
     * Get index file for specific cache.
     *
     * @param gcCode    cache id to get index file for
     * @return          file if exists, else <code>null</code>
     */
    public static File getOfflinizedIndexFile(String gcCode) {
        // Unlike getCacheDataDir, an empty code yields null here instead of throwing.
        if (!TextUtils.isEmpty(gcCode)) {
            // create working file
            File file = new File(getCacheDataDir(gcCode), "images.html");
            if (file.exists())
                return file;
        }
        return null;
    }

    /**
     * Check HTML code for cache and search for specific images. We replace them with local
     * images URL. If image is not found, we keep online version (url version)
     *
     * @param gcCode    code of cache to process
     * @param text      HTML string to process
     * @return          corrected HTML string
     */
    public static String replaceWithLocalImages(String gcCode, String text) {
        String res = text;

        // Any failure is logged, and the text is returned with whatever replacements were already
        // made. An empty code fails before the loop, so the text comes back unchanged.
        try {
            // get all image links from cache description
            ArrayList<GeocacheImage> all = getImageLinks(text);
            String path = GcOfflinizerService.getCacheDataDir(gcCode);
            File file;
            for (GeocacheImage img : all) {

                // extract filename from link
                String fileName = img.url.substring(img.url.lastIndexOf("/") + 1);
                // check if file exists
                file = new File(path, fileName);
                if (file.exists()) {
                    // file exists, replace image
                    res = res.replace(img.url, "file:///" + file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Logger.logE("GeocachingOfflinizer", "checkOfflinizedImages(" + gcCode + ")", e);
        }

        return res;
    }

    /**
     * Find all cache data folders which are not linked to caches in Locus database. Results
     * is then used to clean data folders.
     *
     * @return list of orphan folders
     */
    public static ArrayList<File> findOrphanCacheDirs() {
        ArrayList<String> all = GeocacheDatabase.getGcCodes();
        ArrayList<File> orphans = new ArrayList<File>();

        // search through folders for not existing caches
        File dataFolder = new File(FileUtils.rootDir + "data/geocaching/");

        // The three nested levels mirror the layout built by getCacheDataDir. Only third-level
        // directories are treated as cache folders; plain files at any level are ignored.
        File[] aList, bList, cList;
        String name;
        aList = dataFolder.listFiles();
        if (aList != null && aList.length != 0) {
            for (File i : aList) {
                if (i.isDirectory()) {
                    bList = i.listFiles();
                    for (File j : bList) {
                        if (j.isDirectory()) {
                            cList = j.listFiles();
                            for (File k : cList) {
                                if (k.isDirectory()) {
                                    name = k.getName();
                                    // A matched code is removed from the list, so a second folder
                                    // with the same name in another bucket is reported as an
                                    // orphan.
                                    if (all.contains(name)) {
                                        all.remove(name);
                                    } else
                                        orphans.add(k);
                                }
                            }
                        }
                    }
                }
            }
        }

        return orphans;
    }
}
