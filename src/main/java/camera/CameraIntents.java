package camera;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents that ask a camera app to capture into a file of the app.
 */
public final class CameraIntents {

    private CameraIntents() {
    }

    /**
     * An intent of {@code action} (image, secure image or video capture) that has the camera app
     * write into {@code output}. The file goes out as a content URI of the app's file provider
     * (authority "&lt;package&gt;.fileprovider", as the app's other shared files), with write and read
     * permission granted to the receiver.
     */
    public static Intent createCaptureIntent(Context context, String action, File output) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", output);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // the clip carries the URI grant to the camera app on every system version
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
