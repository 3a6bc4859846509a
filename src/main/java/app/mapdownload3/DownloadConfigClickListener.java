/*
 * Handles clicks in the download configuration activity, choosing the action by the kind given at
 * construction. Kind 0 cancels the view model's downloads. Any other kind saves the form inputs,
 * then either marks the amount field with an error or starts the download with the selected
 * supplementary path.
 */
package app.mapdownload3;

import android.view.View;

import app.locus.util2.LocusUtils;

import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity;

public final class DownloadConfigClickListener implements View.OnClickListener {
    public final int kind;
    public final MapDownloadConfigActivity activity;

    public DownloadConfigClickListener(MapDownloadConfigActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MapDownloadConfigActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    activity.viewModel.cancelDownloads();
                    return;
                }
            default:
                {
                    // Runs before the check below, which reads isSmallMapsOnly and retentionDays
                    // from the view model.
                    activity.saveInputs();
                    MapDownloadViewModel viewModel = activity.viewModel;
                    // The download is blocked only when isSmallMapsOnly is set and retentionDays
                    // is negative. A retentionDays of 0 or more, or isSmallMapsOnly false, goes on
                    // to startDownload.
                    if (viewModel.isSmallMapsOnly && viewModel.retentionDays < 0) {
                        LocusUtils.showFieldError(activity.amountEdit, 1);
                    } else {
                        viewModel.startDownload(activity.getSelectedSupplementaryPath(true));
                    }
                    return;
                }
        }
    }
}
