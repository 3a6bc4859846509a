/*
 * Result callbacks that feed a chosen file into the fragment's view model and reload the track.
 * Variant 0 handles a boolean result for a file path the view model already holds. Other variants
 * handle a Uri, which is turned into a File through the content provider.
 */
package app.gallery;

import android.net.Uri;

import app.util7.AppUtils;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class UriCallback implements Function1<Object, kotlin.Unit> {
    public final int variant;
    public final TrackOverviewFragment owner;

    public UriCallback(TrackOverviewFragment trackOverviewFragment, int i) {
        this.variant = i;
        this.owner = trackOverviewFragment;
    }

    @Override
    public final kotlin.Unit invoke(Object p) {
        switch (this.variant) {
            case 0:
                // A false result leaves both name and exportFile untouched.
                if (((Boolean) p).booleanValue()) {
                    TrackOverviewViewModel createViewModel = this.owner.createViewModel();
                    String str = createViewModel.name;
                    if (str != null) {
                        createViewModel.exportFile = new File(str);
                        createViewModel.loadTrack();
                    }
                    // After a true result the pending name is cleared whether or not it was
                    // present, so a later true result does not reuse it.
                    createViewModel.name = null;
                }
                return kotlin.Unit.INSTANCE;
            default:
                Uri uri = (Uri) p;
                // A null Uri, or a Uri that getFileFromContentProvider cannot resolve to a File,
                // ends without setting the file or reloading.
                if (uri != null) {
                    File fileFromContentProvider2 = AppUtils.getFileFromContentProvider(this.owner.requireContext(), uri, null);
                    if (fileFromContentProvider2 != null) {
                        this.owner.createViewModel().exportFile = fileFromContentProvider2;
                        this.owner.createViewModel().loadTrack();
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
