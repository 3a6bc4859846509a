package com.dradenia.locus.geocaching.offlinizer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenia.locus.geocaching.manager.GeocachingManager;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;

import locus.api.objects.extra.o;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.FragmentDialogWorker;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtilsMP;

/**
 * Main dialog used for confirming download start. This dialog is shown
 * when download/update of geocaching data is started.
 * 
 */
public class GcOfflinizerDialog extends DialogFragmentEx {

    /** Context of activity */
	CustomActivity activity;
	
	/** List of all waypoints which is about to be download */
	long[] waypointIds;
	/** Single waypoint for update */
	o waypoint;
	/** Number of waypoints going to be processed */
	private int waypointCount;

    /**
     * Method to show info about last geocaching update job, if is some
     * started.
     * @param context current context
     * @return <code>true</code> if last job is running and dialog is showing
     * or <code>false</code> if no job info to show.
     */
    public static boolean showInfoIfRunning(CustomActivity context) {
        // The info dialog appears only while the service runs; the return value tells the caller
        // whether anything was shown.
        boolean isRunning = GcOfflinizerService.isRunning();
        if (isRunning) {
            context.showDialogFragment(new ResultHtmlBuilder(),
                    "DIALOG_TAG_GC_OFFLINIZER_INFO");
        }
        return isRunning;
    }

    /**
     * Show control dialog
     * @param context main context
     * @param wptIds list of ids to process
     */
    public static void showWaypointIds(CustomActivity context, long[] wptIds) {
        // A null or empty id array is logged and no dialog is shown.
        if (wptIds == null || wptIds.length == 0) {
            Logger.e("GcOfflinizerDialog", "show(" + context + ", " + wptIds + "), incorrect parameter");
            return;
        }

        // prepare params 
        Bundle args = new Bundle();
        args.putLongArray("waypoints", wptIds);
        
        // show dialog
        showDialog(context, args);
    }

    public static void showWaypoint(CustomActivity context, o wpt) {
        if (wpt == null) {
            Logger.e("GcOfflinizerDialog", "show(" + context + ", " + wpt + "), incorrect parameters");
            return;
        }

        // prepare params
        Bundle args = new Bundle();
        // The waypoint travels as the byte array from k() and is rebuilt in onAttach with the o
        // constructor.
        args.putByteArray("waypoint", wpt.k());

        // show dialog
        showDialog(context, args);
    }
    

    private static void showDialog(CustomActivity context, Bundle args) {
        // A null context is only logged, because the dialog cannot be shown without one.
        if (context == null) {
            Logger.e("GcOfflinizerDialog", "show(" + context + ", " + args + "), incorrect context");
            return;
        }
        
        // create instance of this dialog
        GcOfflinizerDialog dialog = new GcOfflinizerDialog();
        dialog.setArguments(args);
        
        // lets start dialog
        context.showDialogFragment(dialog,
                "DIALOG_TAG_GC_OFFLINIZER");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here so that activity, waypoint and waypointCount are ready before
        // createDialog uses them. This runs again whenever the fragment is reattached.
        this.activity = (CustomActivity) activity;
        
        // obtain current download step
        if (getArguments().containsKey("waypoint")) {
            try {
                // obtain waypoint instance
                waypoint = new o(getArguments().getByteArray("waypoint"));    
                waypointCount = 1;
            } catch (Exception e) { }
        } else if (getArguments().containsKey("waypoints")) {
            waypointIds = getArguments().getLongArray("waypoints");
            // For example, an array of 12 ids gives a count of 12 in the confirmation message.
            waypointCount = waypointIds.length;
        }
    }

    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {
        // string used as message in dialog
        String message = activity.getString(R.string.do_you_want_to_download_all_data_for_X_caches,
                "<b>" + waypointCount + "</b>");

        // obtain inflate view
        LinearLayout view = (LinearLayout) View.inflate(activity, R.layout.layout_dialog_gc_offlinizer_start, null);
        CheckBox checkLiveApi = (CheckBox) view.findViewById(R.id.checkbox_live_api);
        CheckBox checkOnly = (CheckBox) view.findViewById(R.id.checkbox_only_spoilers);
        // The spoilers-only box starts disabled. LiveApiCheckListener is given both boxes.
        checkOnly.setEnabled(false);
        checkLiveApi.setOnCheckedChangeListener(new LiveApiCheckListener(this, checkOnly, checkLiveApi ));

        // The live API box is checked only when the saved preference is on and an account exists,
        // so setChecked always receives true here. The saved "only spoilers" state is restored
        // only in that case.
        boolean isProcessing = AppSettings2.getBoolean(activity, "KEY_B_GC_OFFLINIZER_USE_LIVE_API", false);
        boolean isMember = GeocachingManager.getInstance().account != null;

        // if user is member and want to use it, select it
        if (isProcessing && isMember) {
            checkLiveApi.setChecked(isMember);
            checkOnly.setChecked(AppSettings2.getBoolean(activity, "KEY_B_GC_OFFLINIZER_ONLY", false));
        }
        
        // create dialog builder
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity, true);
        builder.setTitleWithIcon(R.string.geocache_offlinizer, R.drawable.ic_gc_offlinizer_alt);
        builder.setCancelButton();
        // The message is HTML; the count was wrapped in bold tags before being put into the
        // string.
        builder.setMessageHtml(message);
        builder.setPositiveButton(R.string.download, new DownloadClickListener(this, checkOnly, checkLiveApi));
        builder.setNegativeButton(R.string.cancel, CustomDialog.CANCEL_LISTENER);
        // The checkbox layout is attached as the bottom view, below the message.
        builder.bottomView = view;
        return builder.create();
    }

    /**
     * Show simple info dialog, containing picture of input screenshot.
     * @param context current context
     */
    public static void showInfo(CustomActivity context) {
        // load image to resource
        Bitmap bmp = DrawableUtilsMP.getBitmap(R.drawable.var_geocache_offlinizer_info);

        // create view with image
        ImageView view = new ImageView(context);
        // FIT_CENTER scales the image to fit inside the view while keeping its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(bmp);

        // create dialog builder
        CustomDialog.CustomDialogBuilder cdb = new CustomDialog.CustomDialogBuilder(context, true);
        cdb.setTitleWithIcon(ResourceUtils.getString(R.string.geocache_offlinizer),
                R.drawable.ic_gc_offlinizer_alt);
        cdb.setCancelButton();
        cdb.setCustomView(view, false);
        cdb.setPositiveButton(R.string.points, new ShowPointsClickListener(context));

        // get dialog
        CustomDialog dialog = cdb.create();
        // The built dialog's default content is replaced so that the image fills the full width at
        // a fixed height of 350 dp.
        LinearLayout layout = (LinearLayout) dialog.getContentView()
                .findViewById(R.id.linear_layout_content);
        layout.removeAllViews();
        layout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dpToPx(350.0F)));

        // show dialog
        dialog.show();
    }

    /**
     * Run loading task with progress dialog.
     * @param context current context
     */
    public static void showAfterLoading(CustomActivity context) {
        LoadDataTask task = new LoadDataTask(context);
        // The worker is constructed with the loading text and the task, and no reference to it is
        // kept.
        new FragmentDialogWorker(context, context.getString(R.string.loading), task);
    }
}
