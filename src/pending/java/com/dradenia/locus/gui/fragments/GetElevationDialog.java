/*
 * Tells the user that elevation data is missing and lets them either download the missing SRTM
 * tiles or fill elevation offline; users without premium get an offer to buy the feature instead.
 * The caller must call setData before the dialog is built. onAttach keeps the host if it
 * implements ActivityCallbacks, and onCreateDialog returns null when the host, the items or the
 * callback is missing. The download button either runs a WorkerTaskDialog that fetches the tiles
 * and then fills elevation, or fills elevation directly, and cancel notifies the callback.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.android.library.core.utils.workerTask.WorkerTaskDialog;
import com.dradenia.locus.core.R;

import java.util.List;

import kotlin.Unit;
import shared.ActivityCallbacks;
import shared.BaseTask;
import shared.ColoredHintView;
import shared.CooResult;
import shared.LoadTask;
import com.dradenia.locus.utils.Logger;
import shared.LocusActivity;
import o.MaterialDialog;
import shared.MissingData;
import shared.NetworkState;
import shared.PremiumManager;
import shared.SrtmDownloader;
import shared.SrtmTile;
import o.StringResolver;
import shared.Toaster;
import shared.TileDownloader;
import shared.AppContext;
import shared.SettingsPrefs;
import shared.ItemDataSource;

/**
 * Dialog that handle situation of required elevation
 */
public class GetElevationDialog extends DialogFragmentEx {

	// parent activity
	private ActivityCallbacks listener;
 
	// list of items to check
	private List<CooResult> items;
    // missing data from items
    private MissingData missingData;

    // ID of item that called this dialog
    private String itemId;
    // download callback
    private SrtmDownloader.DownloadCallback callback;
	
	/**
	 * Construction
	 */
    public GetElevationDialog() {
	}

    // METHODS FROM SUPER CLASS

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // save value
        if (activity instanceof ActivityCallbacks) {
            // If the host does not implement ActivityCallbacks, listener stays null and
            // onCreateDialog later logs an error and returns no dialog.
            listener = (ActivityCallbacks) activity;
        }
    }

    // OWN CODE

    public void setData(String itemId, MissingData missingData,
            List<CooResult> items, SrtmDownloader.DownloadCallback callback) {
        // These values live only in fields and are not saved in a bundle, so an instance the
        // system recreates without a new setData call has null items and callback.
        this.itemId = itemId;
        this.missingData = missingData;
        this.items = items;
        this.callback = callback;
    }

    /**
	 * Show info dialog with missing elevation and possibility to download it
	 */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context ctx = listener;
		if (ctx == null) {
			Logger.logE("GetElevationDialog",
                    "showDialog(" + savedInstanceState + "), incorrect parent activity");
			return null;
		}
		if ((items == null) || (callback == null)) {
			Logger.logE("GetElevationDialog",
                    "showDialog(" + savedInstanceState + "), incorrect parameters:, " + items + " or " + callback);
			return null;
		}

		// create view
		View view = View.inflate(ctx, R.layout.get_elevation_dialog, null);
		// view elements
        LinearLayout linearLayoutMissingData = (LinearLayout) view.findViewById(R.id.linear_layout_missing_data);
		TextView textViewMissingData = (TextView) view.findViewById(R.id.text_view_missing_data);
        // premium and canUpdate together decide how the hint behaves. Without premium, the text
        // starts with the purchase notice, and a "more info" button is added when the feature is
        // available. With premium and no update available, the hint is hidden.
        boolean premium = PremiumManager.INSTANCE.getStore().isPremium();

		// check if feature is available
        boolean canUpdate = AppContext.getInstance().getFeatureManager().isFeatureAvailable(102);

		// text of the hint
        String text = "";

        // not premium, notice that this is premium feature
        if (!premium) {
            // The purchase notice is separated from the general explanation by a blank line.
            text = StringResolver.getString(R.string.more_about_fill_elevation_purchase) + "\n\n";
        }
        text += StringResolver.getString(R.string.more_about_fill_elevation);
        // create colored view
        ColoredHintView hintView = (ColoredHintView) view.findViewById(R.id.colored_hint_view_get_srtm);
        hintView.setTextSec(text);
        // can be updated?
        if (canUpdate) {
            hintView.setButton(R.string.more_info, v -> onMoreInfoClick());
        }
        // allow removing if have premium
        if (premium) {
            // The listener is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
            hintView.setButtonRight(R.drawable.ic_cross, v -> {
                hintView.hide();
                return Unit.INSTANCE;
            });
        }
        // if is premium and can not be updated than ignore hintView
        if (premium && !canUpdate) {
            // This runs after both buttons are set, so the hint is hidden whatever it was given.
            hintView.hide();
        }

		// create dialog
		MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(listener, true);
		builder.setView(view, true);

        // premium allows download, otherwise offer update
        if (premium) {
            String positiveText;
            // check state
            if (missingData.getMissingCount() > 0) {
                positiveText = StringResolver.getString(R.string.download);
                linearLayoutMissingData.setVisibility(View.VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(StringResolver.getString(R.string.get_altitude_text_4,
                        missingData.getMissingInfo()));
                textViewMissingData.setText(ssb);
            } else {
                positiveText = StringResolver.getString(R.string.offline);
                linearLayoutMissingData.setVisibility(View.GONE);
            }
            addDownloadButtons(builder, positiveText);
        } else {
            // Without premium only the text view is hidden, and the positive button starts a
            // purchase instead of a download.
            textViewMissingData.setVisibility(View.GONE);
            addUpdateButtons(builder);
        }
		
		// return dialog
		return builder.create();
	}

    // BUTTONS

    // show info about the fill elevation feature
    private Unit onMoreInfoClick() {
        AppContext.getInstance().getFeatureManager().openFeature(listener,
                102);
        return Unit.INSTANCE;
    }

    // add update buttons to dialog
    private void addUpdateButtons(MaterialDialog.AlertDialogBuilder builder) {
        builder.setPositiveButton(R.string.update_version,
                (dlg, v, which) -> onUpdateClick(dlg, v, which));
        // The negative button uses the shared MaterialDialog.closeListener, so unlike the premium
        // branch it does not notify the download callback.
        builder.setNegativeButton(R.string.cancel, MaterialDialog.closeListener);
    }

    // on update clicked
    private boolean onUpdateClick(MaterialDialog dlg, View v, int which) {
        // start purchase of item
        PremiumManager.INSTANCE.getStore().purchase(
                "get_elevation_fill",
                (LocusActivity) getActivity());
        return true;
    }

    // add download buttons to dialog
    private void addDownloadButtons(MaterialDialog.AlertDialogBuilder builder,
                                    CharSequence positiveText) {
        builder.setPositiveButton(positiveText,
                (dlg, v, which) -> onDownloadClick(dlg, v, which));
        builder.setNegativeButton(R.string.cancel,
                (dlg, v, which) -> onCancelClick(dlg, v, which));
    }

    // on download clicked
    private boolean onDownloadClick(MaterialDialog dlg, View v, int which) {
        // The choice uses a new MissingData built from items at click time, while downloadSrtm and
        // fillElevation receive the missingData given to setData.
        MissingData missing = new MissingData(items);
        if (missing.getMissingCount() > 0) {
            downloadSrtm(listener, itemId, missingData, callback);
        } else {
            SrtmDownloader.fillElevation(listener, itemId, missingData, callback);
        }
        return true;
    }

    // on cancel clicked
    private boolean onCancelClick(MaterialDialog dlg, View v, int which) {
        // The callback hears about the cancel before the dialog is cancelled; this handler cancels
        // the dialog itself and returns false.
        callback.onCancel();
        dlg.cancel();
        return false;
    }

    /**
     * Start tile downloading procedure
     */
    private static void downloadSrtm(LocusActivity activity, final String itemId,
                                     final MissingData missingData,
                                     final SrtmDownloader.DownloadCallback callback) {
        // check if has network state
        if (!NetworkState.INSTANCE.isOnline()) {
            // When offline, no task starts: the toast appears only if the callback asks for
            // errors, but onFinished(false) is called in every case.
            if (callback.isShowErrors()) {
                Toaster.INSTANCE.showNoConnection();
            }
            callback.onFinished(false);
            return;
        }

        // create worker task
        WorkerTaskDialog wt = new WorkerTaskDialog();
        // The anonymous task keeps a running flag shared by its download loop, the per-tile
        // listener and onTaskFinished.
        wt.setTask(new BaseTask() {

            // indicates whether the download continues
            private boolean running = true;

            @Override
            public int getMaxProgress() {
                // Progress is set to each tile's index before it is downloaded, so with 4 missing
                // tiles it reports 0, 1, 2 and 3 against a maximum of 4.
                return missingData.getMissingCount();
            }

            @Override
            public CharSequence getTitle() {
                return activity.getString(R.string.downloading);
            }

            @Override
            public void execute(LoadTask task) {
                List<SrtmTile> missingTiles = missingData.getMissingTiles();
                SrtmTile tile;
                // running is checked before each tile, so once a listener has set it to false no
                // further tile is requested.
                for (int a = 0; a < missingTiles.size() && this.running; a++) {
                    task.setProgress(a);
                    tile = missingTiles.get(a);
                    TileDownloader.INSTANCE.download(tile, new TileDownloader.TileDownloadListener() {

                        @Override
                        public void onFailed(ItemDataSource ids) {
                            // show error
                            Toaster.INSTANCE.showError(ids);
                            // change state
                            running = false;
                        }

                        @Override
                        public void onSuccess() {
                            // change state
                            running = true;
                            // When the setting asks for it, the map content is refreshed after
                            // each tile that downloads successfully, not once at the end.
                            if (SettingsPrefs.INSTANCE.getElevation().isRefreshAfterDownload()) {
                                AppContext.getMapContent().onElevationDataChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onTaskFinished() {
                // Elevation is filled only if the last reported state was success. After a failure
                // the callback is told the task finished unsuccessfully.
                if (this.running) {
                    Toaster.INSTANCE.show(R.string.download_complete);
                    // try to get elevation again
                    SrtmDownloader.fillElevation(activity, itemId, missingData, callback);
                } else {
                    callback.onFinished(false);
                }
            }

            @Override
            public boolean isCancelable() {
                // The download dialog cannot be cancelled, so it closes only after execute has
                // finished.
                return false;
            }
        });
        // The tag identifies the progress dialog shown by the activity while the tiles download.
        activity.showDialogFragment(wt, "DIALOG_TAG_DOWNLOAD_SRTM");
    }
}
