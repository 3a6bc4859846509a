package progress;

import app.mapdownload.MapDownloadCreatingFragment;

import com.dradenia.locus.features.mapDownload.MapDownloadService;

/**
 * Progress update posted to the main thread; the kind picks whose progress it shows. Kind 5 is
 * the map download: the creating dialog shows the service's new percentage (its bar and the
 * download statistics), posted by MapDownloadService.updateProgress through the dialog's handler.
 */
public final class ProgressRunnable implements Runnable {

    public final Object target;
    public final Object source;
    public final int progress;
    public final int kind;

    public ProgressRunnable(Object target, Object source, int progress, int kind) {
        this.target = target;
        this.source = source;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((MapDownloadCreatingFragment) target).updateProgress((MapDownloadService) source, progress);
                return;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
