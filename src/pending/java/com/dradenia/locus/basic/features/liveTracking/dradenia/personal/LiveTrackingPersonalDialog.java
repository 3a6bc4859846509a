/*
 * Runs the dialog for a personal live-tracking session, with state pushed in by
 * LiveTrackingPersonalPresenter. showPlaying renders a play FAB with copy and share disabled.
 * showActive builds share text from the session info, enables copy and share, and sets a stop-icon
 * FAB that calls presenter.start(). Both go through updateView, which binds the profile header,
 * the duration display, the free-limit hint and the stored message. The typed message is sent to
 * the presenter on resume and before the play handler runs. The static requestLiveTracking path
 * runs a state check through TaskRunner and, if it passes, shows a new dialog after 1000 ms.
 */
package com.dradenia.locus.basic.features.liveTracking.dradenia.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.core.mvp.view.MvpDialogFragment;
import com.dradenia.locus.core.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.AccountManager;
import common.ActivityHolder;
import common.CheckBoxBinder;
import common.ClassLookup;
import o.ClipboardHelper2;
import com.dradenia.android.library.core.gui.views.ColoredHintView;
import o.ConfirmDialog;
import o.ClipboardHelper2;
import common.HostActivity;
import common.LiveTrackingInfo;
import common.LiveTrackingItem;
import common.LiveTrackingPersonalPresenter;
import common.LiveTrackingService;
import common.LiveTrackingState;
import common.LiveTrackingStatus;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import app.dialog.BaseDrawerActivity;
import o.MaterialDialog;
import presenter.RequiresPresenter;
import common.ProfileAccount;
import o.Scheduler;
import common.ServiceArgs;
import o.ShTitleView;
import o.StringResolver;
import common.TaskRunner;
import common.TextInput;
import o.ThemeColors;
import o.Toaster;
import kotlin.Unit;
import common.ViewUtils;

@RequiresPresenter(value = LiveTrackingPersonalPresenter.class)
public class LiveTrackingPersonalDialog extends MvpDialogFragment<LiveTrackingPersonalPresenter> {
    /**
     * The switcher and the views below are bound in onCreateDialog. Every show and update method
     * assumes they are set.
     */
    private LoadingSwitcher contentView;
    private ViewGroup layoutContainer;

    private ShTitleView timerTitle;
    private LinearLayout playAfterTimeLayout;
    private TextView playAfterTimeView;
    private ColoredHintView freeLimitHint;
    private LinearLayout profileHeader;
    private TextInput messageLayout;

    private Button copyButton;
    private Button shareButton;

    private FloatingActionButton actionFab;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), weltatra.android.locus.R.layout.live_tracking_personal_dialog, null);

        layoutContainer = rootView.findViewById(weltatra.android.locus.R.id.layout_container);
        // The switcher spans the whole root view and is keyed by the container's id.
        contentView = new LoadingSwitcher(layoutContainer.getId(), rootView);

        profileHeader = rootView.findViewById(R.id.linear_layout_profile_header);

        actionFab = layoutContainer.findViewById(weltatra.android.locus.R.id.fab_action);

        messageLayout = layoutContainer.findViewById(weltatra.android.locus.R.id.input_text_layout_message);
        // The counter runs from 0 to LiveTrackingItem.MAX_LENGTH.
        messageLayout.setCounter(0, LiveTrackingItem.MAX_LENGTH, null);

        copyButton = layoutContainer.findViewById(weltatra.android.locus.R.id.button_copy);
        shareButton = layoutContainer.findViewById(weltatra.android.locus.R.id.button_share);

        timerTitle = layoutContainer.findViewById(weltatra.android.locus.R.id.subheader_timer_title);
        playAfterTimeLayout = layoutContainer.findViewById(weltatra.android.locus.R.id.linear_layout_text_view_play_after_time);
        playAfterTimeView = layoutContainer.findViewById(weltatra.android.locus.R.id.text_view_play_after_time);

        ImageButton helpBtn = layoutContainer.findViewById(weltatra.android.locus.R.id.image_button_duration_help);
        helpBtn.setImageResource(weltatra.android.locus.R.drawable.ic_question_circle);
        // The help button opens an info-only ConfirmDialog with the duration hint.
        helpBtn.setOnClickListener(this::showDurationHint);

        freeLimitHint = layoutContainer.findViewById(weltatra.android.locus.R.id.colored_hint_view_lt_personal);
        // The hint's button opens the limited-use hint through showLimitedHint.
        freeLimitHint.setButton(
                weltatra.android.locus.R.string.live_tracking_personal_free_limit_btn,
                this::showLimitedHint
        );

        MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(getActivity(), true);
        builder.setTitle(weltatra.android.locus.R.string.live_tracking_personal, weltatra.android.locus.R.drawable.ic_live_tracking);
        builder.setView(rootView, true);
        return builder.build();
    }

    private void showDurationHint(View it) {
        new ConfirmDialog(getActivity(), ConfirmDialog.ButtonKind.INFO)
                .setMessage(weltatra.android.locus.R.string.live_tracking_personal_duration_hint)
                .show();
    }

    private Unit showLimitedHint() {
        // Any throwable from the reflective lookup or from showHint is rethrown unchanged through
        // rethrow, so this Unit-returning callback needs no throws clause.
        try {
            // the hint provider is resolved by reflection
            Object holder = ((Class<?>) ClassLookup.resolve(4, 94, '\0')).getField("\u0269").get(null);
            AccountManager manager;
            try {
                // Reads a static field, using a null receiver, from the class returned by
                // ClassLookup.resolve. That object is then the receiver for a no-argument method
                // whose result is cast to AccountManager.
                manager = (AccountManager) ((Class<?>) ClassLookup.resolve(4, 94, '\0'))
                        .getMethod("\u03b9", (Class<?>[]) null)
                        .invoke(holder, (Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps failures of the invoked method. The cause is rethrown when
                // present so the caller sees the real exception instead of the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Assumes the host activity is a BaseDrawerActivity; any other host makes this cast
            // throw.
            manager.showHint("live_tracking_limited_hint", (BaseDrawerActivity) getActivity());

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume pushes the current input text to the presenter so it holds the latest
        // message.
        updateMessage();
    }

    private void updateMessage() {
        getPresenter().setMessage(messageLayout.getText(false));
    }

    public void showPlaying(ProfileAccount profile, long duration) {
        // Passes the presenter's current allowance as the allowed flag.
        updateView(profile, duration, getPresenter().isAllowed());

        actionFab.setImageResource(weltatra.android.locus.R.drawable.ic_play);
        ViewUtils.INSTANCE.setTint(actionFab, ThemeColors.INSTANCE.getStartColor());
        actionFab.setOnClickListener(this::onPlayAfterTimeClick);

        // Copy and share stay disabled because share text only exists once showActive receives
        // session info.
        copyButton.setEnabled(false);

        shareButton.setEnabled(false);

        contentView.postLoadingVisibility(false);
    }

    private void onPlayAfterTimeClick(View view) {
        // Sends the message first so the presenter has the current text before the check.
        updateMessage();

        // Reads the duration view's screen coordinates. If presenter.isPointValid accepts them,
        // the free-limit hint is shown and any Scheduler work keyed on messageLayout is cancelled.
        int[] location = CheckBoxBinder.getLocation(playAfterTimeView);
        if (getPresenter().isPointValid(location[0], location[1])) {
            o.ViewUtils.show(freeLimitHint);

            Scheduler.INSTANCE.cancel(messageLayout);
        }
    }

    public void showActive(ProfileAccount account, LiveTrackingInfo info, long duration) {
        // Passing false as allowed makes updateDuration use its locked, colored style in the
        // active state.
        updateView(account, duration, false);

        // The text is built once, and both listeners capture it, so copy and share always send the
        // same string.
        final String shareText = TaskRunner.buildShareText(info);
        copyButton.setOnClickListener(v -> copyToClipboard(shareText, v));
        copyButton.setEnabled(true);

        shareButton.setOnClickListener(v -> shareText(shareText, v));
        shareButton.setEnabled(true);

        actionFab.setImageResource(weltatra.android.locus.R.drawable.ic_stop);
        ViewUtils.INSTANCE.setTint(actionFab, ThemeColors.INSTANCE.getStopColor());
        actionFab.setOnClickListener(this::onStartClick);

        contentView.postLoadingVisibility(false);
    }

    private void copyToClipboard(String text, View v) {
        ClipboardHelper2.copyText(getActivity(), text);

        Toaster.INSTANCE.showMessage(weltatra.android.locus.R.string.text_copied_to_clipboard);
    }

    private static void shareText(String text, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Opens the system chooser with no title, started from the clicked view's context.
        view.getContext().startActivity(Intent.createChooser(intent, null));
    }

    private void onStartClick(View it) {
        getPresenter().start();
    }

    private void updateView(ProfileAccount profile, long duration, boolean allowed) {
        HostActivity.Companion.bind(profileHeader, profile, false);

        // A disallowed profile is shown with the limited style.
        updateDuration(duration, !allowed, LiveTrackingState.canStart());

        // This re-reads presenter.isAllowed() instead of using the allowed parameter, so in
        // showActive the hint still follows the presenter. The hint is hidden whenever either
        // condition holds.
        if (getPresenter().isAllowed() || LiveTrackingState.canStart()) {
            o.ViewUtils.hide(freeLimitHint);
        } else {
            o.ViewUtils.show(freeLimitHint);
        }

        messageLayout.setText(getPresenter().getMessage());

        // The share container may be missing from the layout, hence the null check. It is visible
        // only when canStart() is true.
        LinearLayout shareContainer = layoutContainer.findViewById(weltatra.android.locus.R.id.linear_layout_share_container);
        if (shareContainer != null) {
            shareContainer.setVisibility(LiveTrackingState.canStart() ? View.VISIBLE : View.GONE);
        }
    }

    public void updateDuration(long duration, boolean limited, boolean canStart) {
        // The title reads "duration" before a start is possible and "remaining" afterwards.
        if (!canStart) {
            timerTitle.setText(weltatra.android.locus.R.string.live_tracking_personal_duration);
        } else {
            timerTitle.setText(weltatra.android.locus.R.string.live_tracking_personal_remaining);
        }

        // Milliseconds are truncated to whole minutes and negative values are clamped to 0. For
        // example, 5,400,000 ms gives 90 minutes, shown as 1 h 30 min, and 119,999 ms gives 1
        // minute.
        int minutesTotal = (int) (duration / 60000);
        if (minutesTotal < 0) {
            minutesTotal = 0;
        }
        CheckBoxBinder.setDuration(
                getContext(),
                (int) Math.floor(minutesTotal / 60),
                (int) Math.floor(minutesTotal % 60),
                playAfterTimeLayout,
                playAfterTimeView
        );

        // The field is locked whenever canStart or limited is true. Its color then follows the
        // minutes: under 5 uses the stop color, 5 to 14 the warning color, and 15 or more the
        // error color.
        if (canStart || limited) {
            playAfterTimeLayout.setEnabled(false);
            playAfterTimeView.setTypeface(Typeface.DEFAULT_BOLD);

            if (minutesTotal < 5) {
                playAfterTimeView.setTextColor(ThemeColors.INSTANCE.getStopColor());
            } else if (minutesTotal < 15) {
                playAfterTimeView.setTextColor(ThemeColors.INSTANCE.getWarningColor());
            } else {
                playAfterTimeView.setTextColor(ThemeColors.INSTANCE.getErrorColor());
            }

            CheckBoxBinder.setAlpha(playAfterTimeView, 0);
        } else {
            // The editable look restores the default typeface and text color and the edit-text
            // background attribute.
            playAfterTimeLayout.setEnabled(true);
            playAfterTimeView.setTypeface(Typeface.DEFAULT);
            playAfterTimeView.setTextColor(ThemeColors.INSTANCE.getDefaultTextColor());

            CheckBoxBinder.setBackgroundAttr(playAfterTimeView, androidx.appcompat.R.attr.editTextBackground);
        }
    }

    public void showProgress() {
        // Covers the content with a loading state and the "working" text.
        contentView.showLoadingState(StringResolver.getString(weltatra.android.locus.R.string.working), true);
    }

    /**
     * Shows a warning and closes through the presenter after the MEDIUM delay; success below
     * follows the same pattern.
     */
    public void showError(CharSequence message) {
        contentView.showWarning(new AnnotatedText(String.valueOf(message)));
        contentView.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onDismissError);
    }

    private Unit onDismissError() {
        getPresenter().close();
        return Unit.INSTANCE;
    }

    public void showSuccess(CharSequence message) {
        contentView.showSuccess(new AnnotatedText(String.valueOf(message)));
        contentView.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onDismissSuccess);
    }

    private Unit onDismissSuccess() {
        getPresenter().close();
        return Unit.INSTANCE;
    }

    /**
     * Entry point that defers the state check to TaskRunner.
     */
    public static void requestLiveTracking() {
        TaskRunner.run(LiveTrackingPersonalDialog::runDelayedStart);
    }

    private static void runDelayedStart() {
        // Nothing is shown if the check fails. Otherwise the dialog appears after 1000 ms.
        if (!checkCanStart()) {
            return;
        }

        Scheduler.INSTANCE.schedule(1000L, LiveTrackingPersonalDialog::showDialog2);
    }

    private static boolean checkCanStart() {
        // An active session returns true when canStart() holds. Otherwise it warns that live
        // tracking is already running and returns false.
        if (LiveTrackingState.isActive()) {
            if (LiveTrackingState.canStart()) {
                return true;
            } else {
                Toaster.INSTANCE.showWarning(R.string.live_tracking_locus_already_running);

                return false;
            }
        }

        LiveTrackingStatus.Session session = LiveTrackingStatus.getSession();
        // With no active session, any running session is stopped without a prompt, and the method
        // then returns true.
        if (session != null && session.isRunning()) {
            LiveTrackingService.stop(
                    ActivityHolder.getActivity(),
                    ServiceArgs.INSTANCE.createArgs(false));
        }

        return true;
    }

    /**
     * Creates a new instance on every call and shows it under a fixed tag through the held
     * activity.
     */
    private static Unit showDialog2() {
        LiveTrackingPersonalDialog dialog = new LiveTrackingPersonalDialog();

        ActivityHolder.getInstance().showDialog(dialog, "DIALOG_TAG_LIVE_TRACKING_PERSONAL");

        return Unit.INSTANCE;
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the compiler does not require the checked
        // exception to be declared. The method never returns; its RuntimeException return type
        // only lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
