/*
 * Handles the buttons of the map download progress dialog and of the confirmation dialogs it
 * opens, and picks the behaviour by an action code. Actions 0 and 1 open a question dialog whose
 * positive button is another listener for the same fragment with action 3 or 2. Only those
 * follow-up actions stop MapDownloadService and hide the fragment's buttons.
 */
package app.mapdownload;

import android.text.Html;
import android.text.Spanned;

import com.dradenia.locus.features.mapDownload.MapDownloadService;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.dialog.DialogBuilder;
import app.dialog.DialogType;

import app.context.ResourceUtils;
import app.files2.FileUtils;
import app.graphics.ThemeColors;

import weltatra.android.locus.R;

/**
 * Class for handling buttons inside download dialog
 */
public final class DownloadClickListener implements OnDialogButtonClick {

    /**
     * Action code: 0 asks before ending, 1 asks before aborting, 2 aborts, and any other value
     * ends the download.
     */
    public final int action;
    public final MapDownloadCreatingFragment fragment;

    public DownloadClickListener(MapDownloadCreatingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onClick(AppDialog dlg, int which) {
        switch (action) {
            case 0: {
                // ask before the download is ended
                DialogBuilder md = new DialogBuilder(fragment.activity, DialogType.QUESTION);
                md.setMessage(R.string.do_you_really_want_to_end_download);
                // Action 3 falls through to the default branch, so confirming here only stops the
                // service and leaves the downloaded files in place.
                md.positiveClick = new DownloadClickListener(fragment, 3);
                DialogBuilder.show(md);
                return false;
            }

            case 1: {
                // ask before the download is aborted
                DialogBuilder db = new DialogBuilder(fragment.activity, DialogType.QUESTION);
                db.setMessage(R.string.do_you_want_to_finish_download);
                Spanned abortText = Html.fromHtml(ResourceUtils.getStringRes(R.string.abort));
                DownloadClickListener abortListener = new DownloadClickListener(fragment, 2);
                db.positiveText = abortText;
                db.positiveClick = abortListener;
                // The abort button takes the alert colour, and the negative button only closes the
                // dialog so the download continues.
                db.positiveColor = ThemeColors.getAlertColor();
                db.setNegativeButton(R.string.continu, AppDialog.CLOSE);
                DialogBuilder.show(db);
                return false;
            }

            case 2:
                // Abort removes the temporary folder and the config file before stopping with
                // reason 1, which the default branch does not do.
                FileUtils.deleteQuietly3(MapDownloadService.tempFolder, true);
                FileUtils.deleteQuietly3(MapDownloadService.configFile, true);
                MapDownloadService.stopWithReason(1);
                fragment.hideDialog();
                return true;

            default:
                MapDownloadService.stopWithReason(2);
                fragment.hideDialog();
                return true;
        }
    }
}
