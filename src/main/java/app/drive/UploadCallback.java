/*
 * Adapts a callback to a one-argument Kotlin function: invoke casts its argument to an OkHttp
 * Call, hands it to onCallStarted and returns Unit.
 */
package app.drive;

import app.filebrowser.model.DownloadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;

public final /* synthetic */ class UploadCallback implements Function1 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ DownloadCallback uploader;

    public UploadCallback(DownloadCallback downloadCallback, int i) {
        this.mode = i;
        this.uploader = downloadCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        DownloadCallback downloadCallback = this.uploader;
        Call call = (Call) obj;
        // Both branches do the same thing, so mode has no effect on the result.
        switch (this.mode) {
            case 0:
                // Throws NullPointerException for a null call before the callback sees it; a
                // non-Call argument already fails the cast above.
                call.getClass();
                downloadCallback.onCallStarted(call);
                return unit;
            default:
                call.getClass();
                downloadCallback.onCallStarted(call);
                return unit;
        }
    }
}
