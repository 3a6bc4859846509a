/*
 * Runs the app's exit flow. Static helpers take a numeric finish type and decide whether to show
 * the close dialog, show a toast, move the task to the background or finish. The fragment lists
 * every close item as a row in a dialog. handleFinishRequest turns a quick repeated request into a
 * direct close and otherwise calls showFinishDialog or closeWithType, while finishApp runs each
 * item's close action before finishing. The static fields finishing, lastFinishType and
 * lastFinishTime are shared by all these calls, and a 500 ms timer runs between onStart and onStop
 * while the dialog is up.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;
import com.dradenia.android.library.logger.Logger;

import app.actions4.CloseClickListener;
import app.actions4.CloseItem;
import app.activity2.BaseActivity;
import app.base2.MainActivityBase;
import app.cache.CacheSize;
import app.camera.CloseDialogRunnable;
import app.compass.calibration.CallbackTask;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dialog.AppDialog;
import app.dialog.BaseDialogFragment2;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.locus.util2.LocusUtils;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.ui4.AnalyticsParams;
import app.ui4.ViewUtils;
import app.launcher.HomeLauncher;
import ads.AdClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import weltatra.android.locus.R;

/**
 * Close dialog
 */
public class MainCloseDialog extends BaseDialogFragment2 {

    /**
     * Parent activity
     */
    public MainActivityBase activity;

    /**
     * Handler for this dialog context
     */
    public Handler handler;

    /**
     * Current dialog
     */
    public AppDialog dialog;

    /**
     * Separator view
     */
    public View separatorView;

    /**
     * Info about active processes
     */
    public TextView activeProcessesInfo;

    /**
     * Arrays of all possible close actions
     */
    public ArrayList<CloseItem> menuItems;

    /**
     * Timer for periodic refresh of the dialog
     */
    public Timer timer;

    /**
     * Header showed in case when app have at least one active item
     */
    public SubHeader activeProcessesHeader;

    /**
     * Flag identifies if we have some active processes
     */
    public boolean hasActiveProcesses;

    /**
     * Requested finish type
     */
    public int finishType = 0;

    /**
     * Last finish type. Used for correct identification of double actions
     */
    public static int lastFinishType;

    /**
     * Time of last finish request. Used to identify repeated requests
     */
    public static long lastFinishTime;

    /**
     * Flag if app is finishing
     */
    public static boolean finishing;



    /*
     * DIALOG LOGIC
     */

    /**
     * Close application based on finish type
     * @param activity current activity
     * @param finishType finish type
     */
    public static void closeWithType(BaseDrawerActivity activity, int finishType) {
        // Types 0 to 2 close at once. Types 4 and 6 show a restart toast first. Type 5 only moves
        // the task to the background. Any other value, such as 3, runs the close actions without
        // finishing the activity.
        switch (finishType) {
            case 0:
            case 1:
            case 2:
                finishApp(activity);
                break;

            case 4:
            case 6: {
                // notify about automatic restart
                ToastBuilder toast = new ToastBuilder(MessageType.SPECIAL, ToastDuration.MEDIUM);
                // The countdown value 5 is formatted into the message and matches the 5000 ms
                // toast duration set next.
                toast.text = (ResourceUtils.getStringFormat(new Object[]{String.valueOf(5L)},
                        R.string.automatic_restart_for_X_sec_A10));
                toast.durationMillis = 5000L;
                toast.show(0L);
                finishApp(activity);
                break;
            }

            // Clearing finishing here marks the app as kept alive while its task goes to the
            // background.
            case 5:
                finishing = false;
                activity.moveTaskToBack(true);
                break;

            default: {
                // only run all close functions
                finishing = true;
                // A fresh item list is built on each call, so the actions run in the order fixed
                // by createCloseItems.
                ArrayList<CloseItem> items = createCloseItems();
                for (int i = 0, m = items.size(); i < m; i++) {
                    items.get(i).runAction(activity);
                }
                break;
            }
        }
    }

    /**
     * Close app directly.
     *
     * @param activity source activity
     */
    public static void finishApp(BaseDrawerActivity activity) {
        // mark as finishing
        finishing = true;

        // run all close functions
        ArrayList<CloseItem> items = createCloseItems();
        // Every close action runs before the activity is finished, so their work happens while the
        // activity still exists.
        for (int i = 0, m = items.size(); i < m; i++) {
            items.get(i).runAction(activity);
        }

        // finish main activity
        if (activity instanceof MainActivityBase) {
            // A main activity is finished directly, and the method returns without the home
            // relaunch below.
            activity.finish();
            return;
        }

        // Other activities either relaunch home when a fallback activity is held, or finish
        // themselves.
        if (AppContextHolder.getFallbackActivity() != null) {
            // invoke new home with defaults
            HomeLauncher.callToHome();
            // The CacheSize task is posted to the main thread 500 ms after the home call is
            // issued.
            ViewUtils.runOnMainThreadDelayed(500L, new CacheSize(17));
        } else {
            // finish activity
            activity.finish();
        }
    }

    /**
     * Create all menu items for further work.
     *
     * @return array of all possible menu items.
     */
    public static ArrayList<CloseItem> createCloseItems() {
        // initialize all available items
        ArrayList<CloseItem> items = new ArrayList<>();
        // This insertion order fixes both the order in which close actions run and the order in
        // which rows are added to the dialog: types 4, 5, 6 and 7, then 3, 2, 1 and 0.
        items.add(new CloseItem(4));
        items.add(new CloseItem(5));
        items.add(new CloseItem(6));
        items.add(new CloseItem(7));
        LocusUtils.getDataStore();
        items.add(new CloseItem(3));
        items.add(new CloseItem(2));
        items.add(new CloseItem(1));
        items.add(new CloseItem(0));
        return items;
    }

    /**
     * Count all active items.
     *
     * @return number of active items
     */
    public static int countActiveItems() {
        // Builds its own item list instead of reading menuItems, so it works from static code with
        // no dialog shown.
        int counter = 0;

        ArrayList<CloseItem> items = createCloseItems();
        for (int i = 0, m = items.size(); i < m; i++) {
            if (items.get(i).isActive()) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Handle last finish request click. Better to say correct finish request
     * process
     *
     * @param activity main activity
     * @param finishType type of finish
     */
    public static void handleFinishRequest(MainActivityBase activity, int finishType) {
        // be sure that we don't have some finishing running
        finishing = false;

        // check last finish request click. This is making safer then
        // only relying on finish type
        if ((lastFinishType == 2) && (finishType == 2)) {
            // Example: a type 2 request at 0 ms shows the press-back toast. A second type 2
            // request at 1800 ms falls within 2500 ms and becomes type 3, which closes the app.
            // One at 3000 ms shows the toast again.
            if ((System.currentTimeMillis() - lastFinishTime) < 2500L) {
                finishType = 3;
            }
        }
        // The converted type is stored, so a third quick press right after a type 3 close does not
        // count as another double press.
        lastFinishType = finishType;
        lastFinishTime = System.currentTimeMillis();

        // Types 1 and 4 open the dialog with dialog types 0 and 1. Type 3 closes directly with
        // finish type 0.
        switch (finishType) {
            case 1:
                finishing = true;
                showFinishDialog(activity, 0);
                break;

            case 3:
                finishing = true;
                closeWithType(activity, 0);
                break;

            case 2:
                finishing = false;
                // Type 2 only warns; the next type 2 request within 2.5 s is the one that closes.
                Toaster.showShort(Toaster.INSTANCE, R.string.press_back_to_exit);
                break;

            case 4:
                finishing = true;
                showFinishDialog(activity, 1);
                break;

            default:
                if (finishing) {
                    activity.finish();
                } else {
                    activity.moveTaskToBack(true);
                }
                break;
        }
    }

    /**
     * Method for invoking finish dialog.
     *
     * @param activity source activity from which we come
     * @param dialogType type of dialog to be invoked
     */
    public static void showFinishDialog(BaseActivity activity, int dialogType) {
        // invoke only in case when correct input, otherwise warn
        if (activity == null || dialogType == -1) {
            // A null activity or a dialog type of -1 is only logged, and nothing is shown.
            Logger.logError("showDialogFinish(" + activity + ", " + dialogType
                    + "), unable to display 'close dialog'");
            return;
        }

        // The dialog is opened through a runnable posted to the UI thread, so this method can be
        // called from another thread.
        activity.runOnUiThread(new CloseDialogRunnable(dialogType, activity, 3));
    }



    /*
     * OWN CODE
     */

    /**
     * Check if some item is visible or not.
     *
     * @return <code>true</code> if some item is visible
     */
    public final boolean hasVisibleItem() {
        // Reads menuItems, which createDialog2 fills, so this must not run before the dialog is
        // built.
        ArrayList<CloseItem> items = menuItems;

        boolean found = false;
        int i = 0;

        for (int m = items.size(); i < m; ++i) {
            View view = items.get(i).view;
            // A row whose view is null counts as hidden, and the loop stops at the first visible
            // row.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                found = true;
                break;
            }
        }

        return found;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to a context that is not a MainActivityBase.
        this.activity = (MainActivityBase) context;
        // The handler is bound to the main looper, so work posted to it runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, finishType stays 0, the plain exit question.
        if (getArguments() != null) {
            // load finish type
            finishType = getArguments().getInt("finishType", 0);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The task is built with this fragment and the code 7, and the timer runs it at once and
        // then every 500 ms.
        CallbackTask refreshTask = new CallbackTask(this, 7);
        timer = new Timer();
        // java.util.Timer runs the task on its own background thread, not the UI thread.
        timer.schedule(refreshTask, new Date(), 500L);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancelling here stops the refreshes while the dialog is stopped. onStart creates a new
        // timer each time because a cancelled Timer cannot be reused.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Three states. While any row is visible, the active-process section shows with minimize and
     * stop labels. If processes existed at creation but no row is visible now, finishing is
     * cleared. Otherwise the section hides with cancel and exit labels. Restart types 4 and 6 keep
     * their restart label.
     */
    public final void updateButtons() {
        // Relies on the dialog field, which is set at the end of createDialog2.
        PanelButtons panel = dialog.getButtonsPanel();
        if (hasVisibleItem()) {
            activeProcessesHeader.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.VISIBLE);
            activeProcessesInfo.setVisibility(View.VISIBLE);
            // A non-cancelable dialog gets no negative button in createDialog2, so labels change
            // only when the dialog is cancelable.
            if (isCancelable()) {
                panel.setButtonText(DialogInterface.BUTTON_NEGATIVE, ResourceUtils.getStringRes(R.string.minimize));
                if (finishType != 4 && finishType != 6) {
                    panel.setButtonText(DialogInterface.BUTTON_POSITIVE, ResourceUtils.getStringRes(R.string.stop_and_exit));
                }
            }
        } else if (hasActiveProcesses) {
            // Reached when rows were active when the dialog was built but none is visible now; the
            // dialog then dismisses itself.
            finishing = false;
            dismiss();
        } else {
            activeProcessesHeader.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            activeProcessesInfo.setVisibility(View.GONE);
            if (isCancelable()) {
                panel.setButtonText(DialogInterface.BUTTON_NEGATIVE, ResourceUtils.getStringRes(R.string.cancel));
                if (finishType != 4 && finishType != 6) {
                    panel.setButtonText(DialogInterface.BUTTON_POSITIVE, ResourceUtils.getStringRes(R.string.exit));
                }
            }
        }
    }

    @Override
    public final Dialog createDialog2(Bundle bundle) {
        // The layout is inflated without a parent and is later handed to the builder as the
        // content view.
        View view = View.inflate(requireContext(), R.layout.main_close_dialog, null);
        activeProcessesHeader = view.findViewById(R.id.list_header_active_processes);
        // menuItems keeps this fragment's own item instances so that their row views can be
        // tracked.
        menuItems = createCloseItems();
        LinearLayout container = view.findViewById(R.id.linear_layout_container);

        for (CloseItem item : menuItems) {
            // The owner field gives each item a reference back to this dialog.
            item.owner = this;
            MainActivityBase parent = activity;
            View itemView;
            // Each item type gets its own row layout. Types 2 to 5 also get an icon button with a
            // separate listener code, and types 5, 6 and 7 use AdClickListener for the row. Type 7
            // is handled by the default branch.
            switch (item.type) {
                case 0:
                    itemView = View.inflate(parent, R.layout.main_close_dialog_live_tracking, null);
                    item.setupView(itemView, new CloseClickListener(parent, 0));
                    break;

                case 1:
                    itemView = View.inflate(parent, R.layout.main_close_dialog_live_tracking, null);
                    item.setupView(itemView, new CloseClickListener(parent, 1));
                    break;

                case 2:
                    itemView = View.inflate(parent, R.layout.main_close_dialog_parking, null);
                    CloseItem.addIconButton(itemView, new CloseClickListener(parent, 2));
                    item.setupView(itemView, new CloseClickListener(parent, 3));
                    break;

                case 3:
                    itemView = View.inflate(parent, R.layout.main_close_dialog_poi_alert, null);
                    CloseItem.addIconButton(itemView, new CloseClickListener(parent, 4));
                    item.setupView(itemView, new CloseClickListener(parent, 5));
                    break;

                case 4:
                    itemView = View.inflate(parent, R.layout.main_close_dialog_track_record, null);
                    // Only this row's icon button is given the delete image; the other icon
                    // buttons keep the icon from their layout.
                    CloseItem.addIconButton(itemView, new CloseClickListener(parent, 6))
                            .setImageResource(R.drawable.ic_delete);
                    item.setupView(itemView, new CloseClickListener(parent, 7));
                    break;

                case 5:
                    itemView = View.inflate(parent, R.layout.main_close_dialog_map_download, null);
                    CloseItem.addIconButton(itemView, new CloseClickListener(parent, 8));
                    item.setupView(itemView, new AdClickListener(1));
                    break;

                case 6:
                    itemView = View.inflate(parent, R.layout.main_close_dialog_data_download, null);
                    item.setupView(itemView, new AdClickListener(2));
                    break;

                default:
                    itemView = View.inflate(parent, R.layout.main_close_dialog_navigation, null);
                    item.setupView(itemView, new AdClickListener(3));
                    break;
            }

            // The view is stored on the item before it is hidden, because hasVisibleItem later
            // reads item.view.
            item.view = itemView;
            // Every row starts hidden, and updateButtons shows the active-process section only
            // once some row is visible.
            itemView.setVisibility(View.GONE);
            container.addView(item.view);
        }

        // Counted from a fresh item list when the dialog is built. updateButtons uses this flag to
        // dismiss the dialog once all such rows are hidden again.
        this.hasActiveProcesses = countActiveItems() > 0;
        this.separatorView = view.findViewById(R.id.view_separator);
        TextView messageView = view.findViewById(R.id.text_view_message);
        this.activeProcessesInfo = view.findViewById(R.id.text_view_active_processes_info);
        String message;
        String buttonOK;
        boolean cancelable;
        // Types 0 and 1 ask whether to exit, 2 forces an exit, 4 forces a restart and 6 recommends
        // one. Only 2 and 4 cannot be cancelled. Any other value leaves the message and the
        // positive label empty.
        switch (this.finishType) {
            case 0:
            case 1:
                message = ResourceUtils.getStringRes(R.string.do_you_really_want_to_exit);
                buttonOK = ResourceUtils.getStringRes(R.string.exit);
                cancelable = true;
                break;
            case 2:
                message = ResourceUtils.getStringRes(R.string.you_have_to_exit_app_force);
                buttonOK = ResourceUtils.getStringRes(R.string.exit);
                cancelable = false;
                break;
            case 4:
                message = ResourceUtils.getStringRes(R.string.you_have_to_restart_app_force);
                buttonOK = ResourceUtils.getStringRes(R.string.restart);
                cancelable = false;
                break;
            case 6:
                message = ResourceUtils.getStringRes(R.string.you_have_to_restart_app_recommended);
                buttonOK = ResourceUtils.getStringRes(R.string.restart);
                cancelable = true;
                break;
            default:
                message = "";
                buttonOK = "";
                cancelable = true;
        }

        messageView.setText(message);
        // The cancelable flag goes to the builder and also decides below whether a cancel listener
        // and a negative button are added.
        DialogBuilder builder = new DialogBuilder(activity, cancelable);
        if (cancelable) {
            builder.onCancelListener = new CorruptedDatabaseCancelListener(this, 1);
        }

        builder.contentView = view;
        builder.expandContent = false;
        // The listener codes 0 and 1 on the same listener class tell the positive button from the
        // negative one.
        AltitudeButtonListener exitListener = new AltitudeButtonListener(this, 0);
        builder.positiveText = buttonOK;
        builder.positiveClick = exitListener;
        if (cancelable) {
            // The negative button starts as "minimize", and updateButtons may relabel it to
            // "cancel".
            builder.setNegativeButton(R.string.minimize, new AltitudeButtonListener(this, 1));
        }

        // Kept in the field because updateButtons reads its button panel.
        dialog = builder.create(builder.size);
        return dialog;
    }

    @Override
    public final AnalyticsParams getState() {
        // Names this screen for analytics.
        return new AnalyticsParams("Close dialog", "MainCloseFragment", null, null);
    }
}
