/*
 * Warns the user that the database is damaged and offers three ways out: close the app, open the
 * restore feature, or open a knowledge-base entry about the problem. display2 shows at most one
 * instance at a time, found by its fragment tag, and only when the activity reports it is ready.
 * onCreateDialog inflates the layout, wires each button to a private handler, and fills the texts,
 * including the contact email taken from the app info.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import shared.ActionRegistry;
import shared.AppContext;
import shared.DatabaseRepair;
import o.Logger;
import shared.LocusActivity;
import o.MaterialDialog;
import shared.MenuId;
import o.StringResolver;
import shared.StyleDefaults;

/**
 * Simple warning dialog for case when database is damaged.
 */
public class CorruptedDatabaseDialog extends DialogFragmentEx {

    /**
     * Display only once.
     */
    public static void display2(LocusActivity activity) {
        if (activity != null && activity.isReady()) {
            // The tag lookup keeps repeated calls from stacking a second copy while one is already
            // attached.
            if (activity.getSupportFragmentManager()
                    .findFragmentByTag("DIALOG_TAG_CORRUPTED_DATABASE") == null) {
                activity.showDialogFragment(new CorruptedDatabaseDialog(),
                        "DIALOG_TAG_CORRUPTED_DATABASE");
            }
        } else {
            // A null or not-ready activity shows nothing; the call is only logged as a warning.
            Logger.logW("CorruptedDatabaseDialog", "display(" + activity + "), activity not ready");
        }
    }

    /**
     * Android fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CorruptedDatabaseDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.corrupted_database_dialog, null);

        Button button;
        button = (Button) view.findViewById(R.id.button_close_locus);
        button.setText(StringResolver.getString(R.string.close));
        button.setOnClickListener(v -> CorruptedDatabaseDialog.this.onCloseClick(v));

        button = (Button) view.findViewById(R.id.button_restore);
        button.setOnClickListener(v -> CorruptedDatabaseDialog.this.onRestoreClick(v));

        button = (Button) view.findViewById(R.id.button_knowledge_base);
        button.setOnClickListener(v -> CorruptedDatabaseDialog.this.onKnowledgeBaseClick(v));

        TextView textView;
        textView = (TextView) view.findViewById(R.id.text_view_knowledge_base);
        textView.setText(StringResolver.getString(R.string.info) + " (" + StringResolver.getString(R.string.knowledge_base) + ")");
        textView = (TextView) view.findViewById(R.id.text_view_contact_us);
        textView.setText(StringResolver.getString(R.string.sorry_for_problems_contact_us_on_X,
                StyleDefaults.INSTANCE.getAppInfo().getContactEmail()));

        return new MaterialDialog.AlertDialogBuilder(getActivity(), false)
                .setTitle("Ooops!", R.drawable.ic_warning)
                .setView(view, false)
                .create();
    }

    // BUTTONS

    /**
     * Close Locus program
     */
    private void onCloseClick(View v) {
        // Dismisses the dialog first, then asks DatabaseRepair to close the app.
        dismiss();
        DatabaseRepair.INSTANCE.closeApp(AppContext.getContext());
    }

    /**
     * Show knowledge base item for this issue
     */
    private void onKnowledgeBaseClick(View v) {
        dismiss();
        // The cast means the host must be a LocusActivity; any other activity would throw
        // ClassCastException here.
        ActionRegistry.INSTANCE.performAction(
                10031L,
                (LocusActivity) getActivity(), null, MenuId.INNER_BUTTON);
    }

    /**
     * Try to restore database.
     */
    private void onRestoreClick(View v) {
        // Unlike the other two handlers, this one does not dismiss the dialog before it opens
        // feature 200 and closes the app right away.
        AppContext.getInstance().getFeatureManager().openFeature(getActivity(),
                200);

        DatabaseRepair.INSTANCE.closeApp(AppContext.getContext());
    }
}
