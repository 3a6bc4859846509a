package weltatra.android.locus.core.services.download;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;

/**
 * Base class for one downloadable item. Its state comes from the files on disk, its view is
 * updated through the UI handler, and downloads go through DownloadQueue and DownloadService.
 */
public abstract class ItemHandler {

    // view holder of this item
    ItemView viewHolder;
    // handler used for UI management
    public Handler handler;
    // state of item
    public ItemState state = ItemState.STATE_FAILED;
    /**
     * state stays STATE_FAILED until refreshState runs.
     */
    public final boolean isWaiting() {
        return (state == ItemState.STATE_WAITING);
    }
    public final boolean isDownloading() {
        return (state == ItemState.STATE_DOWNLOADING);
    }
    public final boolean isReadyForUpdate() {
        return (state == ItemState.STATE_READY_FOR_UPDATE);
    }
    public final boolean isContinueDownload() {
        return (state == ItemState.STATE_CONTINUE_DOWNLOAD);
    }
    /**
     * An item needing an update still counts as ready, because its final file exists.
     */
    public final boolean isReady() {
        return (state == ItemState.STATE_READY) ||
        		(state == ItemState.STATE_READY_FOR_UPDATE);
    }
    // download queue instance
    DownloadQueue callback;
    boolean resumable;

    /**
     * Constructor for common usage
     *
     * @param callback queue callback
     * @param resumable resumable state
     */
    public ItemHandler(DownloadQueue callback, boolean resumable) {
        this.callback = callback;
        this.resumable = resumable;
    }

    /**
     * Refreshes state based on current conditions
     */
    public void refreshState() {
        // check if has some info to display
        if (isPaidItem()) {
        	// no info with paid maps
            state = ItemState.STATE_READY_FOR_BUY;
        } else {
        	// The checks run in this order so an existing part file wins even when a final file is
        	// present. The part path must match DownloadService's targetPath plus "T". An expected
        	// size of 0 skips the size comparison.
        	final File mapFile = new File(getFinalPath());
        	final File partMapFile = new File(getTargetPath() + "T");
        	if (partMapFile.exists()) {
                state = ItemState.STATE_CONTINUE_DOWNLOAD;
            } else if (!mapFile.exists()) {
                state = ItemState.STATE_READY_FOR_DOWNLOAD;
            } else if (getExpectedSize() != 0
                    && mapFile.length() != getExpectedSize()) {
                // check map file size
                state = ItemState.STATE_READY_FOR_UPDATE;
            } else {
                state = ItemState.STATE_READY;
            }
        }

        // if have some info to display, post to UI
        if (handler != null && viewHolder != null) {
            // The UI update is posted only when both a view and a handler are bound.
            handler.post(new RefreshRunnable(this));
        }
    }

    /**
     * Create and return view for specified conditions
     *
     * @param context caller context
     * @param inflater layout inflater
     * @param h item handler
     * @return create view
     */
    public final View generateView2(Context context, LayoutInflater inflater,
            Handler h) {
        // check if we already created view
        if (viewHolder != null) {
        	// The old view's bindings are released before a new view replaces it.
        	Logger.warning("ItemHandler", "generateView(" + context + ", " + h
        			+ "), previous view exists, destroy");
            if (this.viewHolder != null) {
                if (this.viewHolder.view != null) {
                    CustomActivity.unbindViews(this.viewHolder.view);
                }
                this.viewHolder.view = null;
            }
            this.viewHolder = null;
        }

        // generate new view
        handler = h;
        viewHolder = new ItemView(this, context, inflater);
        viewHolder.preview = supportsPreview();
        viewHolder.bind();

        // return generate view
        return viewHolder.view;
    }

    /**
     * Place download to queue
     */
    protected final void queueDownload() {
        // WAITING is set first. startDownload changes it to DOWNLOADING when the queue is free.
        state = ItemState.STATE_WAITING;
        if (callback.isBusy()) {
            callback.enqueue();
        } else {
            startDownload();
        }
    }

    /**
     * Start download of given file
     */
    public final void startDownload() {
        state = ItemState.STATE_DOWNLOADING;
        if (viewHolder != null) {
            viewHolder.refresh();
        }
        // actionDownload2 stores the callback in a static field, so starting a download replaces
        // the previous item's callback. The queue must hold other items until isBusy returns
        // false.
        DownloadService.actionDownload2(AppSettings2.getContext(), callback.getType(), createCallback());
    }

    /**
     * Create item callback for communication with downloader
     *
     * @return created item callback
     */
    protected abstract ItemCallback createCallback();

    /**
     * Value used to be info if this item is paid
     *
     * @return if paid
     */
    protected abstract boolean isPaidItem();

    /**
     * Title of item
     *
     * @return item title
     */
    public abstract String getTitle();

    /**
     * Download url of file to be downloaded
     *
     * @return url for downloading
     */
    public abstract String getUrl();

    /**
     * Local target path where item should be downloaded
     *
     * @return local target path
     */
    public abstract String getTargetPath();

    /**
     * Local final path where item should be placed after download
     *
     * @return local final path
     */
    public abstract String getFinalPath();

    /**
     * Get expected file size on server
     *
     * @return expected file size on server
     */
    public abstract long getExpectedSize();

    /**
     * Return if file support preview image
     *
     * @return if support preview image
     */
    public abstract boolean supportsPreview();

    /**
     * Return if this item support canceling download
     *
     * @return if support canceling download
     */
    public abstract boolean supportsCancel();

    /**
     * Callback called when data for item was updated
     */
    protected abstract void onDataUpdated();

    /**
     * Get last modified time
     *
     * @return last modified time
     */
    public abstract long getModifiedTime();

    /**
     * Enumeration used for defining current item handler state
     */
    public enum ItemState {
        /**
         * Item is downloaded and ready
         */
        STATE_READY,
        /**
         * Paid content, currently not ready for downloading
         */
        STATE_READY_FOR_BUY,
        /**
         * Item is not present on user system, download from Internet
         */
        STATE_READY_FOR_DOWNLOAD,
        /**
         * Item on user system differs in size from the expected one
         */
        STATE_READY_FOR_UPDATE,
        /**
         * Part file exists, continue with downloading
         */
        STATE_CONTINUE_DOWNLOAD,
        /**
         * Item is in queue for downloading
         */
        STATE_WAITING,
        /**
         * Downloading of this item has started
         */
        STATE_DOWNLOADING,
        /**
         * Failed or unknown state, used as initial value
         */
        STATE_FAILED;
    }
	
    //***********************************************
    //**********CALLBACK*****************************
    //***********************************************

    /**
     * Constant callback used for binding with DownloadService
     */
    public abstract class ItemCallback implements DownloadService.DownloadCallback {

        /**
         * Method called with all data are loaded and result is published
         * @param result result of action
         */
        protected abstract void onComplete(boolean result);

        @Override
        public final void reportResult2(boolean result, String errorString) {
            Logger.debug("ItemHandler", "reportResult(" + result + ", "
                    + errorString + ")");
            // Only errors carrying the "Unexpected Http status code" text from downloadFile are
            // shown to the user, and 404 gets its own message. Every result is still passed on
            // through ResultRunnable.
            if (errorString != null && errorString.length() > 0) {
                if (errorString.contains("Unexpected Http status code")) {
                    if (errorString.contains("404")) {
                        UtilsNotify.showEmphasized(
                                R.string.file_not_ready_for_download);
                    } else {
                        UtilsNotify.showEmphasized(errorString);
                    }
                }
            }
            // handler must already be set by generateView2, because results are always posted to
            // it.
            handler.post(new ResultRunnable(this, result));
        }

        @Override
        public final void reportProgress(String action, int progress) {
            // Progress is dropped when no view is bound.
            if (viewHolder != null) {
                handler.post(new ProgressRunnable(this, action, progress));
            }
        }

        @Override
        public String getTargetPath() {
            return ItemHandler.this.getTargetPath();
        }

        @Override
        public long getExpectedSize() {
            return ItemHandler.this.getExpectedSize();
        }

        @Override
        public final long getModifiedTime() {
            return ItemHandler.this.getModifiedTime();
        }
    }
}
