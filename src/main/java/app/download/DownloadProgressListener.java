/*
 * Reports download progress to a callback: each progress event is turned into a percentage of the
 * known total and passed on with the downloading label.
 */
package app.download;

import app.callback.StreamCallback;
import app.context.ResourceUtils;
import app.picker.PickerUtils;
import app.resource.Callback2;

import weltatra.android.locus.R;

public final class DownloadProgressListener extends StreamCallback {
    public final long totalBytes;
    public final Callback2 zipHelper;

    public DownloadProgressListener(long j, Callback2 callback2) {
        super();
        this.totalBytes = j;
        this.zipHelper = callback2;
    }

    @Override // app.callback.StreamCallback
    public final void trimCache(int i, long j) {
        // Scales the percentage into the 10 to 100 range, so the reported value never drops below
        // 10: 0% gives 10, 50% gives 55 and 100% gives 100.
        int i2 = (int) ((PickerUtils.getProgressInfo(j, this.totalBytes, -1L).percent * 0.9d) + 10);
        String stringRes = ResourceUtils.getStringRes(R.string.brh_downloading);
        stringRes.getClass();
        this.zipHelper.onProgress(i2, stringRes);
    }
}
