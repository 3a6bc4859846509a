package com.dradenia.locus.gui.fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import o.HelpDialog;
import o.Toaster;
import o.ViewUtils;
import o.ActivityProvider;
import o.AlarmUtils;
import o.AppContext;
import o.ClipboardHelper2;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import app.activity2.BaseActivity;
import o.DialogShower;
import o.Logger;
import o.MainActivity;
import o.MaterialDialog;
import o.ScanFlags;
import o.Scheduler;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import o.ShTitleView;
import o.StringResolver;
import o.ViewAnimation;
import kotlin.Unit;
/**
 * Class handles dialog which is used to ask the user if he really wants to exit from the
 * application. Since close of the application requires that we stop several processes we display
 * active processes right in this dialog.
 */
public class MainCloseDialog extends DialogFragmentEx {

    /**
     * Type of finish handled by this dialog.
     */
    private int finishType = 0;

    /**
     * Identifies if we're already closing procedure.
     */
    private static boolean closing;

    /**
     * Header from confirmation list.
     */
    private ShTitleView activeProcessesHeader;

    /**
     * Parent activity.
     */
    private MainActivity activity;

    /**
     * Sections attached to the dialog list of running processes.
     */
    private List<DialogSection> sections;

    /**
     * Basic dialog.
     */
    private MaterialDialog dialog;

    /**
     * Separator view.
     */
    private View separatorView;

    /**
     * Information about active processes
     */
    private TextView activeProcessesInfoView;

    /**
     * Handler from UI.
     */
    Handler handler;

    /**
     * Timer used to refresh dynamic content of the dialog.
     */
    private Timer timer;

    /**
     * Last finish request time.
     */
    private static long lastFinishTime;

    /**
     * Last finish type.
     */
    private static int currentFinishType;

    /**
     * Flag if there were active processes when the dialog was created.
     */
    private boolean hadActiveProcesses;

    /**
     * The host is cast to MainActivity, so this dialog can only attach to one. The Handler binds
     * to the attaching thread's looper and later receives the refresh posts from RefreshTask.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        this.handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // parse arguments
        if (getArguments() != null) {
            // A missing argument keeps type 0, the plain exit question. Dialog types are not the
            // pull types of finishByType: pull 1 opens dialog 0 and pull 4 opens dialog 1.
            finishType = getArguments().getInt("finishType", 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // create base layout
        View customView = View.inflate(getActivity(), R.layout.main_close_dialog, null);
        this.activeProcessesHeader = customView.findViewById(R.id.list_header_active_processes);

        // fill layout with content
        sections = createSections();
        LinearLayout linearMainContainer = customView.findViewById(R.id.linear_layout_container);
        for (DialogSection section : sections) {
            // Each attached row starts GONE and stays hidden until the first refresh shows it.
            section.attachView(this, linearMainContainer);
        }

        // get current number of active processes
        hadActiveProcesses = countActiveSections() > 0;

        // update separator state
        this.separatorView = customView.findViewById(R.id.view_separator);

        // get access to message
        TextView messageView = customView.findViewById(R.id.text_view_message);
        this.activeProcessesInfoView = customView.findViewById(R.id.text_view_active_processes_info);

        // modify message
        String text = "", buttonOkText = "";
        // Forced types 2 and 4 drop the minimize button. Any type not listed below keeps an empty
        // message and button label, with minimize shown.
        boolean addButtonMinimize = true;
        switch (finishType) {
            case 0:
            case 1:
                text = StringResolver.getString(R.string.do_you_really_want_to_exit);
                buttonOkText = StringResolver.getString(R.string.exit);
                break;

            case 2:
                text = StringResolver.getString(R.string.you_have_to_exit_app_force);
                buttonOkText = StringResolver.getString(R.string.exit);
                addButtonMinimize = false;
                break;

            case 6:
                text = StringResolver.getString(R.string.you_have_to_restart_app_recommended);
                buttonOkText = StringResolver.getString(R.string.restart);
                break;

            case 4:
                text = StringResolver.getString(R.string.you_have_to_restart_app_force);
                buttonOkText = StringResolver.getString(R.string.restart);
                addButtonMinimize = false;
                break;
        }
        messageView.setText(text);

        // build dialog
        MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(activity, addButtonMinimize);

        // add cancel things
        if (addButtonMinimize) {
            // Only dialogs with a minimize button get a cancel listener, and cancelling clears the
            // static closing flag.
            builder.setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
        }
        builder.setView(customView, false);
        // Exit always runs handleFinishType with this dialog's type, so types 4 and 6 schedule a
        // restart before finishing.
        builder.setPositiveButton(buttonOkText,
                (materialDialog, v, which) -> onExitButtonClick(materialDialog, v, which));
        if (addButtonMinimize) {
            builder.setNegativeButton(R.string.minimize,
                    (materialDialog, v, which) -> onStopButtonClick(materialDialog, v, which));
        }

        // create dialog
        this.dialog = builder.build();
        return dialog;
    }

    /**
     * Cancel dialog using minimize as exit mean.
     * @param dialog cancelled dialog
     */
    private void onDialogCancel(DialogInterface dialog) {
        cancelClose();
    }

    /**
     * Method called on exit click.
     * @param dialog dialog caller
     * @param which button flag
     * @return if dialog can be canceled
     */
    private boolean onExitButtonClick(MaterialDialog dialog, View view, int which) {
        handleFinishType(activity, finishType);
        return true;
    }

    /**
     * Method called on minimize click.
     * @param dialog dialog caller
     * @param which button flag
     * @return if dialog can be canceled
     */
    private boolean onStopButtonClick(MaterialDialog dialog, View view, int which) {
        // Visible rows mean background work is still running, so the app is moved to background
        // with type 5 instead of finishing. With nothing running, this button acts as cancel.
        if (hasActiveProcesses()) {
            stopAndExit();
        } else {
            cancelClose();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // periodically refresh info about background processes
        RefreshTask task = new RefreshTask(this);
        timer = new Timer();
        // The first run is immediate, then every 500 ms on the Timer's own thread. RefreshTask
        // posts each update back through handler.
        timer.schedule(task, new Date(), 500);
    }

    @Override
    public void onStop() {
        super.onStop();

        // stop timer
        if (timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so it is dropped here and
            // onStart builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Update information about opened sections.
     */
    final void updateSections() {
        // Runs on the handler's thread after each timer tick. Every row is shown or hidden by its
        // live state, then the labels are synced.
        for (DialogSection section : sections) {
            section.updateIcon();
        }
        updateButtons();
    }

    /**
     * Check if dialog has any running background processes.
     * @return <code>true</code> if dialog has running background processes
     */
    private boolean hasActiveProcesses() {
        // process informations
        for (DialogSection section : sections) {
            // Checks view visibility, not isActive, so it reflects the last refresh or stop click.
            // Before the first refresh every row is GONE and this returns false.
            if (section.isVisibleSection()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Update button on dialog based on number of running processes.
     */
    private void updateButtons() {
        // The positive label switches between stop-and-exit and exit (restart types 4 and 6 keep
        // their restart label), and the negative between minimize and cancel. The click handlers
        // stay the same.
        PanelButtons buttonHolder = dialog.getButtonHolder();
        if (hasActiveProcesses()) {
            activeProcessesHeader.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.VISIBLE);
            activeProcessesInfoView.setVisibility(View.VISIBLE);
            if (isAdded()) {

                // update min button
                buttonHolder.setButtonText(DialogInterface.BUTTON_NEGATIVE,
                        StringResolver.getString(R.string.minimize));

                // update ok button
                if (finishType != 4 && finishType != 6) {
                    buttonHolder.setButtonText(DialogInterface.BUTTON_POSITIVE,
                            StringResolver.getString(R.string.stop_and_exit));
                }
            }
        } else {
            // This only applies when the dialog opened with active processes. Once the last one
            // ends, on its own or via a stop button, the dialog cancels itself. A dialog opened
            // with none stays open and only hides the header.
            if (hadActiveProcesses) {
                // all previously active processes are finished, so close the dialog
                cancelClose();
                return;
            }

            activeProcessesHeader.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            activeProcessesInfoView.setVisibility(View.GONE);
            if (isAdded()) {

                // update min button
                buttonHolder.setButtonText(DialogInterface.BUTTON_NEGATIVE,
                        StringResolver.getString(R.string.cancel));

                // update exit button
                if (finishType != 4 && finishType != 6) {
                    buttonHolder.setButtonText(DialogInterface.BUTTON_POSITIVE,
                            StringResolver.getString(R.string.exit));
                }
            }
        }
    }

    /**
     * Cancel closing process.
     */
    private void cancelClose() {
        // Clears the flag that finishByType set when it showed this dialog.
        setClosing(false);
        dismiss();
    }

    /**
     * Moves the app to background and dismisses the dialog.
     */
    private void stopAndExit() {
        // move app to background
        handleFinishType(activity, 5);

        // dismiss so that 'close-dialog' is not displayed
        dismiss();
    }

    /**
     * Check if some part of the code is processing close process so we don't need to call further
     * action.
     * @return <code>true</code> if close action is in progress
     */
    public static boolean isClosing() {
        // Static, so one value is shared by all callers and outlives any single dialog.
        return closing;
    }

    /**
     * Set the state of closing.
     * @param isClosing <code>true</code> if we're in closing state
     */
    public static void setClosing(boolean isClosing) {
        closing = isClosing;
    }

    /**
     * Shows the close dialog of the given type on the UI thread.
     *
     * @param activity the activity as a Context
     * @param result   type of the close dialog
     */
    public static void showFinishDialog(BaseActivity activity, int result) {
        // invoke on UI thread
        if (activity != null && result != -1) {
            // Posted through runOnUiThread so callers on other threads can use it. A null activity
            // or result -1 only logs a warning.
            activity.runOnUiThread(() -> showCloseDialog(result, activity));
        } else {
            Logger.warn("showDialogFinish(" + activity + ", " + result + "), unable to display 'close dialog'");

        }
    }

    /**
     * Show close dialog.
     * @param activity main activity.
     * @param result proposal result.
     */
    private static void showCloseDialog(int result, BaseActivity activity) {
        // show dialog
        MainCloseDialog cd = new MainCloseDialog();
        Bundle args = new Bundle();
        // The type travels in the arguments so it survives fragment re-creation; onCreate reads it
        // back.
        args.putInt("finishType", result);
        cd.setArguments(args);
        DialogShower.show(activity, cd, "DIALOG_TAG_MAIN_CLOSE");
    }

    /**
     * Same as {@link #handleFinish(MainActivity)} but in this version, required type is used.
     * @param activity current activity
     * @param pullFinishType required finish type
     * @return always <code>true</code>
     */
    public static boolean finishByType(MainActivity activity, int pullFinishType) {
        // Reset first; each branch below sets the flag again where needed.
        setClosing(false);

        // second "press back" request in short time closes the app
        if (currentFinishType == 2
                && pullFinishType == 2
                && System.currentTimeMillis() - lastFinishTime < 2500) {
            // Example: a back press at t=0 gives type 2 and a toast. A second press at t=1800 ms
            // is within 2500 ms, so it becomes type 3 and the app finishes. A press at t=2600 ms
            // shows the toast again.
            pullFinishType = 3;
        }

        // Stored on every request, so the 2500 ms window counts from the latest request. After
        // type 3 a further press starts over.
        currentFinishType = pullFinishType;
        lastFinishTime = System.currentTimeMillis();

        // fill
        switch (pullFinishType) {
            case 1:
                // for typical close process we show dialog to the user, where he can
                // immediately close the app or cancel the dialog
                setClosing(true);
                // Pull type 1 opens dialog type 0, the exit question with minimize.
                showFinishDialog(activity, 0);
                break;

            case 2:
                // remove closing state
                setClosing(false);

                // display toaster
                Toaster.INSTANCE.show(R.string.press_back_to_exit);
                break;

            case 3:
                // close task
                setClosing(true);
                // Dialog type 0 finishes through finishActivity, which stops all sections first.
                MainCloseDialog.handleFinishType(activity, 0);
                break;

            case 4:
                // some processes are active, let the user decide in dialog
                setClosing(true);
                // Pull type 4 opens dialog type 1, whose rows list the running processes.
                showFinishDialog(activity, 1);
                break;

            default:
                if (isClosing()) {
                    // only finish, do not show any dialog anymore
                    activity.finish();
                } else {
                    // for other types of close events we call 'moveTaskToBack' method
                    activity.moveTaskToBack(true);
                }
                break;
        }
        return true;
    }

    /**
     * Handle finish request with finish type computed from current state.
     * @param activity current activity
     * @return always <code>true</code>
     */
    public static boolean handleFinish(MainActivity activity) {
        int pullFinishType = computeFinishType();
        return finishByType(activity, pullFinishType);
    }

    /**
     * Computes how activity should show finish (or reset) the app according current state.
     * @return expected finish type
     */
    private static int computeFinishType() {
        int pullFinishType;

        // show finish dialog if some child process need to be stop
        // first
        if (countActiveSections() > 0) {
            // Any active section forces type 4 even with confirm-exit off, so this path never ends
            // running work without the dialog.
            pullFinishType = 4;
        } else {
            // process and check main setting
            if ((Boolean) ((PrefBoolean) PrefsExpert.INSTANCE.getDisplayPref24().getValue()).get()) {
                // show confirmation dialog
                pullFinishType = 1;
            } else {
                // typical android closing procedure
                pullFinishType = 2;
            }
        }
        return pullFinishType;
    }

    /**
     * Finish the application
     *
     * @param activity current activity.
     */
    public static void finishApp(MainActivity activity) {
        // show dialog only when there are some
        // processes that should be stopped
        if (countActiveSections() > 0) {
            // Same priority as computeFinishType. With confirm-exit off, however, the activity is
            // finished at once through handleFinishType type 2, with no double-back toast.
            finishByType(activity, 4);
        } else {
            // check which type
            if ((Boolean) ((PrefBoolean) PrefsExpert.INSTANCE.getDisplayPref24().getValue()).get()) {
                // show confirmation dialog
                finishByType(activity, 1);
            } else {
                // finish main activity
                handleFinishType(activity, 2);
            }
        }
    }

    /**
     * Handle result from dialog. Information that user already accepted a dialog can be obtained
     * via {@link #isClosing()} method call. THIS METHOD CAN BE CALLED FROM ASYNC METHOD.
     *
     * @param activity current activity instance
     * @param result   result from dialog
     */
    public static void handleFinishType(BaseActivity activity, int result) {
        // Types 0, 1 and 2 finish, and 4 and 6 first schedule a restart. Type 5 only moves the
        // task back and clears closing. Any other type sets closing and stops the sections but
        // leaves the activity running.
        switch (result) {

            case 2:
            case 0:
            case 1:
                finishActivity(activity);
                break;

            case 4:
            case 6:
                // The restart alarm is scheduled before finishActivity, so it is already
                // registered when the activity finishes.
                scheduleRestart(activity);
                finishActivity(activity);
                break;

            case 5:
                setClosing(false);

                // return activity to back
                activity.moveTaskToBack(true);
                break;

            default:
                // start closing
                setClosing(true);

                // stop all processes
                closeSections(activity);
                break;
        }
    }

    /**
     * Schedule restart of the app
     */
    private static void scheduleRestart(BaseActivity activity) {
        // restart delay in seconds
        int timeS = 5;

        // create application restart (intent + alarm manager)
        AlarmManager mgr = (AlarmManager) ActivityProvider.INSTANCE.getSystemService(Context.ALARM_SERVICE);
        Intent intent = ClipboardHelper2.INSTANCE.getLaunchIntent(ActivityProvider.INSTANCE.getPackageName());
        // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // timeS 5 gives now + 5000 ms. FLAG_CANCEL_CURRENT with the fixed request code replaces
        // any restart still pending from an earlier call.
        AlarmUtils.scheduleAlarm(mgr, System.currentTimeMillis() + timeS * 1000,
                PendingIntent.getActivity(activity, 12345, intent, PendingIntent.FLAG_CANCEL_CURRENT));

        // create toaster dialog
        String resText;
        // Android 10 gets its own wording; both strings receive the delay in seconds.
        if (ScanFlags.isAndroid10) {
            resText = StringResolver.getString(R.string.automatic_restart_for_X_sec_A10,
                    new Object[]{String.valueOf(timeS)});
        } else {
            resText = StringResolver.getString(R.string.automatic_restart_for_X_sec,
                    new Object[]{String.valueOf(timeS)});
        }

        // show dialog as toast
        Toaster.ToastBuilder toast = new Toaster.ToastBuilder(Toaster.ToastType.SPECIAL, Toaster.ToastDuration.MEDIUM);
        toast.setText(resText);
        // The toast lasts the same 5000 ms as the restart delay.
        toast.setTimeout(timeS * 1000L);
        toast.show();
    }

    /**
     * Finish a local activity.
     */
    private static void finishActivity(BaseActivity activity) {
        // Closing is set before the sections stop, so isClosing reports true while they shut down.
        setClosing(true);

        // stop all processes
        closeSections(activity);

        // finish activity
        if (activity instanceof MainActivity) {
            activity.finish();
        } else {
            // other activity requested close, so the main activity has to be finished as well
            MainActivity mainActivity = AppContext.getMainActivity();
            // With no main activity only the caller finishes. Otherwise fragments are closed and
            // the main activity finishes after 500 ms; this branch does not finish the calling
            // activity itself.
            if (mainActivity == null) {
                activity.finish();
            } else {
                // close fragments
                HelpDialog.INSTANCE.closeFragments();

                // finish main activity
                Scheduler.INSTANCE.postDelayed(500L, () -> finishCurrentActivity());
            }
        }
    }

    /**
     * Methods finish current main activity.
     * @return <code>Unit</code> result of the task
     */
    private static Unit finishCurrentActivity() {
        // Looked up again after the delay, since the main activity may be gone by then.
        MainActivity activity = AppContext.getMainActivity();
        if (activity != null) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }

    /**
     * Count number of active sections.
     * @return number of sections which are still active
     */
    public static int countActiveSections() {
        int numActive = 0;
        // New, unattached sections are built on each call, addons included. isActive reads live
        // state, so no dialog or view is needed.
        for (DialogSection section : createSections()) {
            if (section.isActive()) {
                numActive++;
            }
        }
        return numActive;
    }

    /**
     * Notify all sections that close has been requested.
     * @param activity parent activity
     */
    private static void closeSections(BaseActivity activity) {
        // Every section, addons included, gets the request; the built-in ones act only while
        // active.
        for (DialogSection section : createSections()) {
            section.onCloseRequested(activity);
        }
    }

    /**
     * Creates list of all possible sections, that can be displayed.
     * @return list of possible sections
     */
    private static List<DialogSection> createSections() {
        // This order is the row order in the dialog. Addons receive the list after the four
        // built-in sections are added.
        List<DialogSection> sections = new ArrayList<>();
        sections.add(new TrackRecordSection());
        sections.add(new MapDownloadSection());
        sections.add(new DataDownloadSection());
        sections.add(new NavigationSection());

        // add extra sections
        AppContext.getAddons().addCloseSections(sections);

        return sections;
    }

    /**
     * Abstract section which represents dialog content.
     */
    public static abstract class DialogSection {

        /**
         * View which holds section basic layout.
         */
        private View view;

        private MainCloseDialog dialog;

        /**
         * Attach current view to given layout container.
         * @param dialog the parent dialog
         * @param parent the UI layout container, to which are views added
         */
        private void attachView(MainCloseDialog dialog, ViewGroup parent) {
            // The dialog is kept so clickAndHide can refresh its buttons. The view starts GONE and
            // only updateIcon or clickAndHide change it.
            this.dialog = dialog;
            // create view
            view = createView(dialog.activity);
            view.setVisibility(View.GONE);

            // add to container
            parent.addView(view);
        }

        /**
         * Basic view for section.
         * @param activity current active instance.
         * @return view which holds section content
         */
        protected abstract View createView(BaseActivity activity);

        /**
         * Method called when close of the app is requested. For each section, necessary goal is to
         * close it.
         * @param activity current activity instance
         */
        protected abstract void onCloseRequested(BaseActivity activity);

        /**
         * Check if section is active and we have to display it.
         * @return <code>true</code> if section is active
         */
        protected abstract boolean isActive();

        /**
         * Check if section is visible.
         * @return <code>true</code> if section is actually visible
         */
        private boolean isVisibleSection() {
            // The null check covers sections built by the static helpers, which are never
            // attached.
            return (getView() != null && getView().getVisibility() == View.VISIBLE);
        }

        /**
         * Shows or hides the section view according to current section state.
         */
        private void updateIcon() {
            // Sections that were never attached have no view to update.
            if (getView() == null) {
                return;
            }

            if (isActive()) {
                ViewUtils.show(getView(), null);
            } else if (!isActive()) {
                ViewUtils.hide(getView(), (ViewAnimation.Listener) null);
            }
        }

        /**
         * Handle "more" button of the section. Method sets the icon and the onClick listener.
         * @param parent parent view
         * @param l the listener
         * @return the button
         */
        protected ImageButton setupMoreButton(View parent, View.OnClickListener l) {
            // Returns the button so a section can change its icon, as TrackRecordSection does.
            ImageButton btn = (ImageButton) parent.findViewById(R.id.image_button_01);
            btn.setImageResource(R.drawable.ic_more_ver);
            btn.setOnClickListener(l);

            return btn;
        }

        /**
         * Handle "stop" button of the section. Method sets the icon and the onClick listener,
         * which also hides the section and updates dialog buttons.
         * @param parent parent view
         * @param l the listener
         */
        protected void setupStopButton(View parent, final View.OnClickListener l) {
            ImageButton btn = (ImageButton) parent.findViewById(R.id.image_button_stop);
            btn.setImageResource(R.drawable.ic_text_stop);
            btn.setOnClickListener(v -> clickAndHide(l, v));
        }

        private void clickAndHide(View.OnClickListener l, View v) {
            // The section's action runs first, then the row is hidden. updateButtons may then
            // close the dialog if no row remains visible and it opened with active processes.
            l.onClick(v);

            // hide icon
            ViewUtils.hide(getView(), (ViewAnimation.Listener) null);

            // update dialog buttons
            dialog.updateButtons();
        }

        /**
         * Get currently attached view if possible.
         * @return view that have been attached
         */
        protected View getView() {
            return view;
        }
    }
}
