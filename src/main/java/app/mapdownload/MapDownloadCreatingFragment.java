package app.mapdownload;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.features.mapDownload.MapDownloadService;

import app.activity2.BaseActivity;
import app.dialog.AppDialog;
import app.dialog.BaseDialogFragment2;
import app.dialog.DialogBuilder;
import app.context.ResourceUtils;
import app.map.layers.OnlineMapLayer;
import app.ui4.AnalyticsParams;
import app.geocaching.mapitems.BackgroundTask;

import java.util.ArrayList;

import weltatra.android.locus.R;

/**
 * Fragment used to visualize progress status of MapDownloadService.
 *
 */
public class MapDownloadCreatingFragment extends BaseDialogFragment2 {

    /**
     * Handler for log update.
     */
    public Handler mHandler;

    /**
     * Parent activity.
     */
    public BaseActivity activity;

    /**
     * Dialog with all components.
     */
    public AppDialog dialog;

    /**
     * Title, main text.
     */
    public TextView titleView;

    /**
     * File log.
     */
    public LinearLayout dataLayout;

    /**
     * Divider for statistics.
     */
    public View dividerView;

    /**
     * View with current statistics.
     */
    public TextView statsView;

    /**
     * Progress bar for current download status.
     */
    public ProgressBar progressBar;

    @Override
    public final Dialog createDialog2(Bundle savedInstanceState) {
        // Pause is the positive button (action 0) and abort is the negative one (action 1). Both
        // start hidden and are shown by updateProgress only while a download runs.
        DialogBuilder db = new DialogBuilder(requireActivity(), true);
        db.setTitle(R.string.downloading, R.drawable.ic_map_download);

        // create content view
        View view = View.inflate(activity, R.layout.map_creator_screen_create, null);
        titleView = view.findViewById(R.id.text_view_title);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setIndeterminate(true);
        dataLayout = view.findViewById(R.id.linear_layout_data);
        dividerView = view.findViewById(R.id.view_divider_horizontal);
        statsView = view.findViewById(R.id.text_view_stats);

        // create dialog
        db.contentView = view;
        db.scrollable = true;
        db.positiveText = ResourceUtils.getStringRes(R.string.pause).toUpperCase();
        db.positiveClick = new DownloadClickListener(this, 0);
        db.negativeText = ResourceUtils.getStringRes(R.string.abort).toUpperCase();
        db.negativeClick = new DownloadClickListener(this, 1);
        dialog = db.create(db.size);

        // hide control buttons
        hideDialog();

        return dialog;
    }

    /**
     * Hide all control buttons of the dialog.
     */
    public final void hideDialog() {
        // Nothing to hide until createDialog2 has built the dialog.
        if (dialog == null) {
            return;
        }

        dialog.getButtonsPanel().hideAllButtons();
    }

    /**
     * Method for updating current progress.
     *
     * @param service   current service
     * @param progress progress in percent
     */
    public final void updateProgress(MapDownloadService service, int progress) {
        // Any exception is logged and swallowed, so a failed update never reaches the caller.
        try {
            // update progress bar
            if (progress < 1) {
                progressBar.setIndeterminate(true);
            } else {
                // exists valid progress status
                progressBar.setIndeterminate(false);
                progressBar.setProgress(progress);
            }

            // update stats
            if (service.simpleDialog) {
                dividerView.setVisibility(View.GONE);
                statsView.setVisibility(View.GONE);
            } else {
                OnlineMapLayer mLayer = service.mapManager;

                // build display status
                StringBuilder sb = new StringBuilder();
                sb.append(mLayer.name);
                sb.append("-");
                sb.append(mLayer.variant);
                sb.append(", ");
                sb.append(ResourceUtils.getStringRes(R.string.today));
                sb.append(": ");
                sb.append(service.downloadedCount);
                // Limits of 1073741823 or more count as unlimited and are not shown. For example,
                // count 120 with limit 5000 appends " / 5000", but with limit 1073741823 only
                // "120" is shown.
                if (service.downloadLimit < 1073741823) {
                    sb.append(" / ");
                    sb.append(service.downloadLimit);
                }
                // The text is parsed as HTML, so markup inside the layer name or variant is
                // interpreted.
                statsView.setText(Html.fromHtml(sb.toString()));

                // update statistics visibility
                boolean hide = mLayer.getWebProvider().hasPurchaseTileItem();
                dividerView.setVisibility(hide ? View.GONE : View.VISIBLE);
                statsView.setVisibility(hide ? View.GONE : View.VISIBLE);
            }

            // set visibility of buttons
            if (dialog != null && MapDownloadService.isDownloadRunning()) {
                // Button -1 is shown only when continuing later is allowed. Button -2 is always
                // shown while a download is running.
                dialog.getButtonsPanel().setButtonVisibility(-1,
                        service.continueLaterAllowed ? View.VISIBLE : View.GONE);
                dialog.getButtonsPanel().setButtonVisibility(-2, View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logError(e, "onProgressChangedPrivate(" + progress + ")");
        }
    }

    /**
     * Set informative text into file log view.
     *
     * @param logInfo string to show
     */
    public final void setLayoutInfo2(CharSequence logInfo, boolean keepScroll) {
        try {
            // Posts to the main-looper handler so it can be called from any thread. Before
            // onCreate the handler is null, and the resulting exception is caught and logged.
            mHandler.post(new BackgroundTask(this, logInfo, keepScroll, 2));
        } catch (Exception e) {
            Logger.logError(e, "setLayoutInfo(" + logInfo + ")");
        }
    }

    /**
     * Set main title text.
     *
     * @param title string to set
     */
    public final void setTitle2(String title) {
        try {
            // On the main thread, as the log lines: the dialog's title shows the new text (the
            // download service's current step).
            mHandler.post(() -> {
                if (titleView != null) {
                    titleView.setText(title);
                }
            });
        } catch (Exception e) {
            Logger.logError(e, "setTitle(" + title + ")");
        }
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Map download, creating", "MapDownloadCreatingFragment", null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity
        activity = (BaseActivity) requireActivity();
        // Bound to the main looper, so posted title and log updates always run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onStart() {
        super.onStart();

        // register to service
        com.dradenia.kmp.logger.LogFunctionsKt.logD("registerScreen(" + this + ")", com.dradenia.kmp.logger.LogCategory.CORE, null);
        try {
            // Registration and the replay of the title and collected messages both happen while
            // holding the logMessages lock. Other code synchronizing on that list therefore cannot
            // change it in between.
            if (MapDownloadService.progressDialog != this) {
                ArrayList logMessages = MapDownloadService.messageLog;
                synchronized (logMessages) {
                    MapDownloadService.progressDialog = this;

                    // replay current title and collected log messages
                    String title = MapDownloadService.statusText;
                    if (title != null) {
                        setTitle2(title);
                    }
                    int size = logMessages.size();
                    for (int i = 0; i < size; i++) {
                        // Replayed messages use keepScroll false.
                        MapDownloadService.progressDialog.setLayoutInfo2(
                                (CharSequence) MapDownloadService.messageLog.get(i), false);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e, "registerScreen(" + this + ")");
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // unregister from service
        com.dradenia.kmp.logger.LogFunctionsKt.logD("unregisterScreen()", com.dradenia.kmp.logger.LogCategory.CORE, null);
        // Cleared whenever the view is destroyed; onStart registers the screen again.
        MapDownloadService.progressDialog = null;
    }
}
