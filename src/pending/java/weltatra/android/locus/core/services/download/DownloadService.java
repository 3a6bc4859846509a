/*
 * Runs one HTTP file download inside a foreground service, resumes from a partial file when one
 * exists, and reports progress and the result through a shared DownloadCallback. The static action
 * methods store the download type and callback in static fields and send an Intent;
 * handleStartCommand then reads the url, paths and sizes from that callback, prepares the part
 * file (target path plus "T") and starts a DownloadTask thread. processDownload drives
 * downloadFile, which calls transferData to write into the part file, update the callback and
 * refresh the notification; on success the part file is renamed to the target. The cancelled flag
 * is set by start commands and polled by the transfer loop on the download thread.
 */
package weltatra.android.locus.core.services.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.http.HttpLogger;
import weltatra.android.locus.core.services.CustomService;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.StreamUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Service for downloading files
 */
public class DownloadService extends CustomService {

    // number of bytes between progress updates
    private static final long MINIMUM_UPDATE_SIZE = 81920L;
    // minimal time between notification refreshes (ms)
    private static final long NOTIFICATION_SHOW_TIME = 5000L;

    // download type
    private static int downloadType = 0;
    /**
     * Read-only view of the static download type, which also selects the notification ID;
     * resetNotificationConfig sets it back to 0.
     */
    public static int getDownloadType() {
        return downloadType;
    }

    // callback used for reporting actions
    static DownloadCallback callback;

	/**
	 * Starts new download based on specified conditions
	 * @param context caller context
	 */
	public static void actionDownload2(Context context, int downType,
			DownloadCallback dcb) {
		// The type and callback go into static fields, not Intent extras, so handleStartCommand
		// sees whatever values were stored last when it handles the start command.
		Logger.debug("DownloadService", "actionDownload(" +
				context + ", " + downType + ", " + dcb + ")");
		
        // set local variables
        downloadType = downType;
        callback = dcb;
		// start service
        context.startService(new Intent(context, DownloadService.class));
	}

    /**
     * Stops running service without any canceling action
     * @param context calling activity
     */
    public static void actionEndService2(Context context) {
    	Logger.debug("DownloadService", "actionEndService(" +
    			context + ")");
    	
        // Sends a start command carrying EXTRA_END; handleStartCommand only sets the cancelled
        // flag for it and reports no result to the callback.
        final Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("EXTRA_END", true);
        context.startService(intent);
    }

    /**
     * Stops running service with cancel event
     * @param context calling activity
     */
    public static void actionCancelService2(Context context) {
    	Logger.debug("DownloadService", "actionCancelService(" +
    			context + ")");
    	
        // Sends EXTRA_CANCEL; unlike EXTRA_END, handleStartCommand also reports a failed result
        // with the "interrupted by user" text, once per cancelled state.
        final Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("EXTRA_CANCEL", true);
        
        context.startService(intent);
    }

    // download task
    long downloadedBytes;
    /**
     * Total size from the callback; 0 or less means unknown, which turns off the final size check
     * and shows progress as "Unknown" with 0 percent.
     */
    long expectedLength = 0;
    /**
     * Written by start commands on the main thread and polled by the transfer loop on the download
     * thread, hence volatile; once true the loop stops, and failures are neither reported nor
     * cleaned up.
     */
    volatile boolean cancelled;
    /**
     * Temporary file holding the data received so far; its name is the target path with "T"
     * appended, and it is renamed to the target path only after a complete download.
     */
    File partFile;
    String url;
    String targetPath;
    private String fileName;

    // transfer buffer
    private byte[] buffer = new byte[8192];
    // progress counters
    long lastBytes = 0;
    /**
     * Bytes received since the last progress report; reset to zero each time it reaches
     * MINIMUM_UPDATE_SIZE.
     */
    long bytesSinceUpdate = 0;
    /**
     * Time in ms of the last notification refresh; starting at 0 makes the first progress report
     * also refresh the notification.
     */
    long lastUpdateTime = 0;

    @Override
    public final boolean isRunningAsService() {
        return true;
    }

    @Override
    public final boolean isForegroundEnabled() {
        return true;
    }

	@Override
	public final int handleStartCommand(Intent intent) {
        Logger.error("DownloadService", "onStartCommand(" + intent + ")");
        // A null Intent does nothing and leaves the notification as it is.
        if (intent != null) {
            // check if service should be stopped with confirm
            if (intent.getBooleanExtra("EXTRA_END", false)) {
                cancelled = true;
            } else if (intent.getBooleanExtra("EXTRA_CANCEL", false)) {
                // A second cancel after the flag is set returns early, so the callback gets at
                // most one "interrupted" result per cancelled state.
                if (cancelled) {
                    return START_NOT_STICKY;
                }
                
                cancelled = true;
                callback.reportResult2(
                        false, getString(R.string.interrupted_by_user));
            } else {
            	// check if given input parameters are valid

                if (callback.getUrl() != null) {
                    // download data
                    url = callback.getUrl();
                    targetPath = callback.getTargetPath();
                    fileName = new File(targetPath).getName();
                    // Keeps the text before the first dot as the notification title, e.g.
                    // "europe.map" becomes "europe".
                    fileName = fileName.substring(0, fileName.indexOf("."));
                    
                    // get last modification
                    long modified = callback.getModifiedTime();
                    // check storage
                    partFile = new File(targetPath + "T");
                    // Creates the parent folders so the part file can be opened for writing later.
                    partFile.getParentFile().mkdirs();
                    // get correct size
                    downloadedBytes = 0;
                    expectedLength = callback.getExpectedSize();
                    if (partFile.exists()) {
                        // A part file older than the callback's modification time is dropped so
                        // the download restarts from zero; otherwise its length becomes the resume
                        // offset, e.g. a 300000-byte part file resumes at byte 300000. A
                        // modification time of 0 or less always keeps the part file.
                        if (modified > 0 && partFile.lastModified() < modified) {
                            partFile.delete();
                        } else {
                            downloadedBytes = partFile.length();
                        }
                    }
                    // start new download thread
                    new Thread(new DownloadTask(this)).start();
                    // The notification is not cleared here; it stays while the download thread
                    // runs.
                    return START_NOT_STICKY;
                } else {
                    if (callback != null) {
                        callback.reportResult2(false, "Wrong data!");
                    }
                }
            }
            
            // clear notification
            stopForegroundCompat2();
        }

		return START_NOT_STICKY;
	}

	/**
	 * Clear internal variables with configuration
	 */
	@Override
	public final void resetNotificationConfig() {
        // set local variables
        downloadType = 0;
	}

    /**
     * Notification ID based on download type
     *
     * @return notification ID
     */
    @Override
    public final int getNotificationId() {
        // Types 1, 2 and 3 map to the fixed IDs 104, 105 and 107; any other type, including the
        // reset value 0, uses 1. The same ID is the PendingIntent request code in
        // createNotificationBuilder.
        int id = 1;
        if (downloadType == 1) {
            id = 104;
        } else if (downloadType == 2) {
            id = 105;
        } else if (downloadType == 3) {
            id = 107;
        }
        return id;
    }

    /**
     * Static icon for whole class
     *
     * @return static notification icon
     */
    @Override
    public final int getNotificationIcon() {
        return R.drawable.ic_notify_map_download;
    }

    @Override
    public final String getTicker() {
        return getString(R.string.downloading);
    }

    @Override
    public final String getContentTitle() {
        return getString(R.string.downloading);
    }

    @Override
    public final String getContentText() {
        // No initial text; on the builder path transferData fills in the byte counts later.
        return null;
    }

    /**
     * Runs the download and reports the result to the callback
     * @param service service holding the download state
     * @param url source url address
     */
    static void processDownload(DownloadService service, String url) {
        try {
            // Passes the current resume offset and expected size from the service fields;
            // downloadFile may set downloadedBytes back to 0 if the server cannot skip.
            service.downloadFile(new DefaultHttpClient(), service.partFile, url,
                    service.downloadedBytes, service.expectedLength);
            // Clears the counters so the next download starts its progress and notification
            // throttling afresh.
            service.lastBytes = 0;
            service.bytesSinceUpdate = 0;
            service.lastUpdateTime = 0;

            // replace target file with downloaded part file
            File targetFile = new File(service.targetPath);
            targetFile.mkdirs();
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // The complete part file replaces any existing target file, and only then is success
            // reported with an empty message.
            service.partFile.renameTo(targetFile);
            callback.reportResult2(true, "");
        } catch (Exception e) {
            String message = e.getMessage();
            service.lastBytes = 0;
            // A cancelled download keeps its part file so a later start resumes from its length;
            // any other failure deletes it so the next attempt starts from zero, and only failures
            // that were not cancelled report the exception message.
            if (!service.cancelled && service.partFile.exists()) {
                service.partFile.delete();
            }
            if (!service.cancelled) {
                callback.reportResult2(false, message);
            }
            service.stopForegroundCompat2();
            e.printStackTrace();
        }
    }

    /**
     * Downloads a file and reports progress
     * @param httpclient client that processes http download request
     * @param partFile destination file with stored data
     * @param url source url address
     * @param resumeFrom length of part download
     * @param start expected total length of file
     * @throws Exception
     */
    final synchronized void downloadFile(DefaultHttpClient httpclient, File partFile, String url, long resumeFrom, long start)
            throws Exception {
        // Rejects a negative offset, and also an offset beyond a known expected length.
        if (resumeFrom < 0) {
            throw new IllegalArgumentException("Negative startOffset:" + resumeFrom);
        }
        if (start > 0 && resumeFrom > start) {
            throw new IllegalArgumentException("startOffset > expectedLength: " + resumeFrom + " " + start);
        }

        // Resolving the URL against itself parses it and yields its normalized string form; a
        // malformed URL throws, and processDownload reports that as a failure.
        String fullPath = (new URL(new URL(url), url)).toString();
        HttpRequestBase httpget = callback.createRequest(fullPath);

        int expectedStatus;
        if (resumeFrom > 0) {
            // When resuming, a Range header asks for the remaining bytes and 206 Partial Content
            // is expected; e.g. resumeFrom 400 and start 1000 give "Range: bytes=400-999" and
            // "Content-Range: bytes 400-999/1000". With an unknown size the range is open-ended,
            // "bytes=400-".
            String range = "bytes " + resumeFrom + "-";
            if (start > 0) {
                range += start - 1;
                range += "/" + start;
            }
            httpget.addHeader("Content-Range", range);
            httpget.addHeader("Range", "bytes=" + resumeFrom + "-" + (start > 0 ? String.valueOf(start - 1) : ""));

            expectedStatus = HttpStatus.SC_PARTIAL_CONTENT;
        } else {
            expectedStatus = HttpStatus.SC_OK;
        }

        if (DisplayUtils.debugEnabled) {
            HttpLogger.logRequest(httpget);
        }

        // start http download - maybe it's already downloaded
        HttpResponse httpResponse = httpclient.execute(httpget);

        if (DisplayUtils.debugEnabled) {
            HttpLogger.logResponse(httpResponse);
        }

        long localStartOffset = 0;
        int status = httpResponse.getStatusLine().getStatusCode();

        // A status other than the expected one is handled case by case: redirects fail, a full 200
        // answer to a range request is accepted by skipping the bytes already held, and any other
        // non-200 status fails.
        if (status != expectedStatus) {
            if (status == HttpStatus.SC_MOVED_PERMANENTLY ||
                    status == HttpStatus.SC_MOVED_TEMPORARILY) {

                // redirected - local file is unaffected
                httpclient.getConnectionManager().shutdown();
                throw new IOException("Unexpected Http status code " + status);
            } else if (status == HttpStatus.SC_OK && expectedStatus == HttpStatus.SC_PARTIAL_CONTENT) {
                // The server ignored the range and sent the whole file, so the bytes already in
                // the part file are skipped from the stream.
                localStartOffset = downloadedBytes;
            } else {
                status = httpResponse.getStatusLine().getStatusCode();
                if (status != 200) {
                    httpclient.getConnectionManager().shutdown();
                    throw new IOException("Unexpected Http status code " + status);
                }
            }
        }

        InputStream in = httpResponse.getEntity().getContent();

        if (localStartOffset > 0) {
            long nrSkipBytes = in.skip(localStartOffset);

            if (nrSkipBytes != localStartOffset) {
                // If nothing could be skipped, the download restarts from zero: the part file is
                // deleted and resumeFrom is cleared so the size check below expects the full
                // length. A partial skip cannot be repaired and aborts the download.
                if (nrSkipBytes == 0) {
                    downloadedBytes = 0;
                    resumeFrom = 0;

                    if (partFile.exists()) {
                        partFile.delete();
                    }
                } else {
                    StreamUtils.closeQuietly(in);
                    httpclient.getConnectionManager().shutdown();
                    throw new DownloaderException("Problem with resuming donwload!");
                }
            }
        }

        BufferedInputStream bufferedIn = new BufferedInputStream(in, 8 * 1024);

        FileOutputStream out = null;

        try {
            // Appends to the part file when earlier bytes are kept and overwrites it otherwise;
            // the restart case above has set downloadedBytes to 0.
            out = new FileOutputStream(partFile, downloadedBytes > 0);

            long fileSize = transferData(httpget, bufferedIn, out);

            if (start > 0) {
                // With a known size the bytes received must equal the missing part, e.g. start
                // 1000 and resumeFrom 400 require exactly 600 bytes; a mismatch fails, and
                // processDownload then deletes the part file.
                if (start - resumeFrom != fileSize) {
                    Logger.error("DownloadService", "Bad file transfer from server: " + fullPath
                            + " Expected " + (start - resumeFrom) + " Received " + fileSize);

                    throw new DownloaderException("Incorrect number of bytes received from server");
                }
            }
        } finally {
            // Flush and close run on every exit, including a failed or cancelled transfer, so the
            // data written so far stays in the part file.
            try {
                out.flush();
            } catch (Exception ignore) {
            }

            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
        }
    }

    private long transferData(HttpRequestBase httpget, BufferedInputStream in,
                              FileOutputStream out) throws Exception {
        // Reuses the service's 8192-byte buffer; its only caller, downloadFile, is synchronized,
        // so one transfer uses it at a time.
        byte[] dataBuf = buffer;
        long fileSize = 0;
        int bufferSize;

        // The loop ends normally only at end of stream; Thread.interrupted() also clears the
        // thread's interrupt flag.
        while ((! cancelled) && (! Thread.interrupted())) {
            bufferSize = in.read(dataBuf, 0, dataBuf.length);

            if (bufferSize < 0) {
                // the file is now downloaded
                return fileSize;
            }

            fileSize += bufferSize;
            out.write(dataBuf, 0, bufferSize);
            downloadedBytes += bufferSize;

            // Because lastBytes tracks downloadedBytes, this adds the bytes of this read; with
            // full 8192-byte reads a report is due after 10 reads, as MINIMUM_UPDATE_SIZE is
            // 81920.
            bytesSinceUpdate += (downloadedBytes - lastBytes);
            lastBytes = downloadedBytes;
            
            int percent;
            String data;
            if (bytesSinceUpdate >= MINIMUM_UPDATE_SIZE) {
            	if (expectedLength > 0) {
            		data = FormatUtils.formatBytes(downloadedBytes, 0)
            				+ " / " + FormatUtils.formatBytes(expectedLength, 0);
            		// The percentage is truncated, e.g. 512000 of 1024000 bytes gives 50.
            		percent = (int) ((downloadedBytes * 1.0) / expectedLength * 100.0);
            	} else {
            		data = "Unknown";
            		percent = 0;
            	}
                bytesSinceUpdate = 0;
                callback.reportProgress(data, percent);
                
                // check displaying progress in notification
                if ((System.currentTimeMillis() - lastUpdateTime) > 
                		NOTIFICATION_SHOW_TIME) {
                	
                	// The notification is rebuilt at most once per NOTIFICATION_SHOW_TIME (5000
                	// ms), while the callback gets every progress report.
                	lastUpdateTime = System.currentTimeMillis();
                    if (notificationBuilder != null) {
                        int remaining = callback.getRemainingCount();
                        String title = fileName;
                        // The remaining count includes the current item, so e.g. 3 remaining shows
                        // the file name followed by "(2 ...)" with the lowercased remain string.
                        if (remaining > 1) {
                            title += " (" + (remaining - 1) + " "
                                + getString(R.string.remain).toLowerCase() + ")";
                        }

        	            // When StreamUtils.isModernApi() is true, the standard builder fields and
        	            // progress bar are used; otherwise a custom RemoteViews layout is rebuilt
        	            // with the new values.
        	            if (StreamUtils.isModernApi()) {
        	                notificationBuilder.setContentTitle(title);
        	                notificationBuilder.setContentText(data);
        	                notificationBuilder.setProgress(100, percent, false);
        	            } else {
        	                RemoteViews rw = createRemoteViews(title, data, percent);
                            notificationBuilder.setContent(rw);
        	            }
        	            
        	            refreshNotification();
                    }
                }
            }
        }

        Logger.info("DownloadService", "downloader thread interrupted.");
        // Reached only on cancel or thread interrupt; aborting the request drops the connection.
        httpget.abort();
        if (cancelled) {
            // Restores the interrupt flag that Thread.interrupted() cleared, before the
            // user-cancel exception propagates.
            Thread.currentThread().interrupt();
            throw new DownloaderException("Interupted by user");
        } else {
            throw new DownloaderException("Thread interrupted");
        }
    }

	@Override
	protected final NotificationCompat.Builder createNotificationBuilder() {
		final Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens MainActivity in a new task with the notification ID as
        // EXTRA_RESUME_TO; using the same ID as request code keeps the pending intents of
        // different download types apart.
        intent.putExtra("EXTRA_RESUME_TO", getNotificationId());
        final PendingIntent pendingIntent = 
        		PendingIntent.getActivity(this, getNotificationId(), intent, 0);
        
        NotificationCompat.Builder nb = null;
        if (StreamUtils.isModernApi()) {
            nb = new NotificationCompat.Builder(this)
		        .setSmallIcon(getNotificationIcon())
		        .setTicker(getTicker())
		        .setContentTitle(getContentTitle())
		        .setContentText(getContentText())
		        .setContentIntent(pendingIntent)
	    		.setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis());
        } else {
            // Without the modern API, the title, text and progress go into a custom layout that
            // starts empty at 0 percent, and transferData later replaces it via setContent.
            final RemoteViews rw = createRemoteViews(getString(
                    R.string.downloading), "", 0);
            nb = new NotificationCompat.Builder(this)
	    		.setSmallIcon(getNotificationIcon())
	    		.setTicker(getString(R.string.downloading))
	    		.setContentIntent(pendingIntent)
	    		.setContent(rw)
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis());
        }

        return nb;
	}
	
	/**
	 * Builds the custom notification layout with the download icon, the title, the text and a
	 * determinate progress bar out of 100.
	 */
	private RemoteViews createRemoteViews(String title, String text,
			int progress) {
        RemoteViews rw = new RemoteViews(getPackageName(), 
        		R.layout.map_vector_downloader_notify);
		rw.setImageViewResource(R.id.image_view_icon, 
				R.drawable.ic_notify_map_download);
		rw.setTextViewText(R.id.text_view_01, title);
		rw.setTextViewText(R.id.text_view_02, text);
		rw.setProgressBar(R.id.progress_bar_progress, 100, progress, 
				false);
		return rw;
	}

    /**
     * Interface used for communication with other threads
     */
    public interface DownloadCallback {
        /**
         * Get active url from callback
         *
         * @return url
         */
        public String getUrl();

        /**
         * Get target file path for downloaded data
         *
         * @return target path
         */
        public String getTargetPath();

        /**
         * Get expected download size
         *
         * @return size
         */
        public long getExpectedSize();

        /**
         * Get last modified time of downloaded file
         *
         * @return time
         */
        public long getModifiedTime();

        /**
         * Return number of remaining items
         *
         * @return remaining items
         */
        public int getRemainingCount();

        /**
         * Report result back to application
         *
         * @param success (true if we were successful)
         * @param errorString (error description or empty)
         */
        public void reportResult2(boolean success, String errorString);

        /**
         * Report progress back to caller (allows custom message)
         *
         * @param action (action name)
         * @param progress (report progress)
         */
        public void reportProgress(String action, int progress);
        
        /**
         * Create http request object
         * @param url url path of request
         * @return request object
         */
        public HttpRequestBase createRequest(String url);
    }

    /**
     * Exception used for reporting various download error
     */
    private class DownloaderException extends Exception {

		private static final long serialVersionUID = 1L;

		/**
         * Create new exception with given message
         *
         * @param message the detail message for this exception.
         */
        public DownloaderException(String message) {
            super(message);
        }
    }
}
