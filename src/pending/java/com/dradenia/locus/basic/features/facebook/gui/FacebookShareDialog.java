/*
 * Shows a dialog for sharing a single waypoint or track to Facebook, with the work done by
 * FacebookSharePresenter. The static factories log an analytics event, store the item as bytes in
 * the fragment arguments and show the dialog under a fixed tag. The presenter calls the public
 * view methods to show the login panel, a FAB bound to share(true), or a success or error state.
 * Success and error each close the dialog through the presenter after a delay. Activity results
 * for two request codes are turned into files and passed to presenter.attachImage.
 */
package com.dradenia.locus.basic.features.facebook.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.core.mvp.view.MvpDialogFragment;

import java.io.File;

import weltatra.android.locus.R;

import common.Analytics;
import common.ContainerView;
import common.FacebookSharePresenter;
import common.FileUtils;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import app.dialog.BaseDrawerActivity;
import o.MaterialDialog;
import presenter.RequiresPresenter;
import o.StringResolver;
import o.Toaster;
import locus.api.objects.geoData.Track;
import kotlin.Unit;
import locus.api.objects.geoData.Point;

@RequiresPresenter(value = FacebookSharePresenter.class)
public class FacebookShareDialog extends MvpDialogFragment<FacebookSharePresenter> {
    /**
     * Argument keys for the serialized item. Each factory sets exactly one of them, so a dialog
     * carries either a point or a track.
     */
    public static String trackArg = "track";
    public static String pointArg = "point";

    public static void showForPoint(BaseDrawerActivity activity, Point waypoint) {
        Analytics.INSTANCE.logEvent("point|facebook");

        FacebookShareDialog dialog = new FacebookShareDialog();

        Bundle args = new Bundle();
        // The point is stored as bytes because fragment arguments survive recreation of the
        // fragment.
        args.putByteArray(pointArg, waypoint.toByteArray());
        dialog.setArguments(args);

        // Both factories use the same tag, so the point and track dialogs share one identity in
        // the fragment manager.
        o.DialogShower.show(activity, dialog, "DIALOG_TAG_FACEBOOK_SHARE");
    }

    public static void showForTrack(BaseDrawerActivity activity, Track track) {
        Analytics.INSTANCE.logEvent("track|facebook");

        FacebookShareDialog dialog = new FacebookShareDialog();

        Bundle args = new Bundle();
        args.putByteArray(trackArg, track.getAsBytes());
        dialog.setArguments(args);

        o.DialogShower.show(activity, dialog, "DIALOG_TAG_FACEBOOK_SHARE");
    }

    /**
     * These views are bound in onCreateDialog, and the public show methods dereference them, so
     * those methods must only be called after the dialog has been created.
     */
    private LoadingSwitcher contentView;
    private ContainerView viewFlipper;
    private LinearLayout loginPanel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.facebook_share_dialog, null);

        // The switcher wraps the inner container, keyed by the flipper's id. It provides the
        // loading, info and warning states and the FAB used below.
        contentView = new LoadingSwitcher(R.id.view_flipper_main, rootView.findViewById(R.id.linear_layout_inner_container));

        viewFlipper = rootView.findViewById(R.id.view_flipper_main);

        loginPanel = rootView.findViewById(R.id.linear_layout_login_panel);

        return new MaterialDialog.AlertDialogBuilder(getActivity(), true)
                .setTitle(R.string.facebook, R.drawable.ic_logo_facebook)
                .setView(rootView)
                .build();
    }

    /**
     * Resets the switcher to drop any previous state, then installs a cancel-icon FAB whose click
     * calls presenter.share(true).
     */
    public void setupCancelButton() {
        contentView.reset();

        contentView.setFabAction(R.drawable.ic_cancel, this::onShareClick);
    }

    private void onShareClick(View it) {
        getPresenter().share(true);
    }

    public void showSuccess(CharSequence message) {
        // Shows an info state with the message and empty secondary text, then asks the presenter
        // to close once the MEDIUM delay has passed.
        contentView.showInfoState(R.drawable.ic_ok, new AnnotatedText(String.valueOf(message)), new AnnotatedText(""), "", null, true);
        contentView.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onDismissSuccess);
    }

    private Unit onDismissSuccess() {
        getPresenter().close();
        return Unit.INSTANCE;
    }

    /**
     * Shows a warning and closes through the presenter after the same MEDIUM delay used for
     * success.
     */
    public void showError(CharSequence message) {
        contentView.showWarning(new AnnotatedText(String.valueOf(message)));
        contentView.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onDismissError);
    }

    private Unit onDismissError() {
        getPresenter().close();
        return Unit.INSTANCE;
    }

    /**
     * Switches the flipper to the given child and hides the loading indicator so the panel is not
     * covered.
     */
    private void showPanel(int index) {
        viewFlipper.setDisplayedChild(index);
        contentView.postLoadingVisibility(false);
    }

    public void showLoginPanel() {
        TextView textView = loginPanel.findViewById(R.id.text_view_facebook_login);
        textView.setText(StringResolver.getString(R.string.login_required));

        // The button id comes from the core module's R class, unlike the other ids in this file.
        Button loginBtn = loginPanel.findViewById(com.dradenia.locus.core.R.id.button_login);
        loginBtn.setOnClickListener(this::onRetryClick);

        // The login panel is child 0 of the flipper.
        showPanel(0);
    }

    private void onRetryClick(View it) {
        getPresenter().retry();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FileUtils is initialized with the context before getFile is used below.
        FileUtils.init(getContext());

        File file;
        // A RESULT_OK for 12701 carries no data to read, so the presenter creates the file itself.
        // Any other result code is ignored.
        if (requestCode == 12701) {
            if (resultCode == Activity.RESULT_OK) {
                getPresenter().attachImage(getPresenter().createImageFile());
            }
        } else if (requestCode == 12702) {
            if (resultCode == Activity.RESULT_OK) {
                // For 12702 the returned data URI is resolved to a file. If no file can be
                // resolved, the result is dropped without a message.
                file = FileUtils.getFile(getContext(), data.getData());
                if (file != null) {
                    getPresenter().attachImage(file);
                }
            }
        } else {
            // All other request codes go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
