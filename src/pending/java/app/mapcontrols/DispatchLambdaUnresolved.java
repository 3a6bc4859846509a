package app.mapcontrols;

import android.os.Bundle;
import app.bravalio.UploadBravaLioPhotos;
import androidx.core.app.NotificationCompat;
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker;
import weltatra.android.locus.R;
import java.util.Set;

/**
 * Kind 2 of {@link DispatchLambda}: no site in the program builds it. It fills the upload
 * notification of another version's BravaLio photo worker (it reads the worker's photoBitmap,
 * which is private in this program's UploadBravaLioPhotoWorker; that worker sets its progress
 * through its own lambda). Moved here unchanged; this file stays out of the build.
 */
final class DispatchLambdaUnresolved {

    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 2:
                UploadBravaLioPhotoWorker worker = (UploadBravaLioPhotoWorker) this.target;
                NotificationCompat.Builder notification = (NotificationCompat.Builder) obj;
                Bundle bundle = notification.getExtras();
                // Extras are created on demand so the photo path can always be stored.
                if (bundle == null) {
                    bundle = new Bundle();
                    notification.setExtras(bundle);
                }
                Set<String> tags = worker.getTags();
                String findValue = UploadBravaLioPhotos.findValue("photo_path", tags);
                bundle.putString("photo_path", findValue);
                notification.setSmallIcon(R.drawable.ic_notify_upload);
                notification.setLargeIcon(worker.photoBitmap);
                // With start 4 and end 1 the calls pass 40 and 35.
                notification.setProgress(this.start * 10, (this.start - this.end) * 10 + 5, false);
                notification.setOngoing(true);
                return Unit2.INSTANCE;
        }
    }
}
