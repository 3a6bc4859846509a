package com.dradenia.locus.geocaching.gui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import o.CheckBoxBinder;
import o.ContextUtils;
import o.FloatingActionMenu;
import o.GcHelper;
import app.activity2.BaseActivity;
import o.DialogShower;
import o.Logger;
import o.MaterialDialog;
import o.StringResolver;
import o.Toaster;
import o.TranslationHelper;
import kotlin.Unit;

/**
 * Shows a geocache hint and lets the user switch between the stored text and its GcHelper
 * conversion, copy it or translate it.
 */
public class HintDialog extends DialogFragmentEx {

    // IDENTIFIER TAG
    private static final String TAG = "DIALOG_TAG_GEOCACHING_HINT";

    private static final String KEY_HINT = "hint";
    /**
     * Holds the value of isEncrypted, not whether the text is decrypted.
     */
    private static final String KEY_HINT_DECRYPTED = "decrypted";

    // HINT
    private String hint;
    // VIEW FOR HINT CONTENT
    private TextView contentView;
    // SPEED DIAL MENU
    private FloatingActionMenu actionMenu;
    // SWITCHER FOR DECODING
    private boolean isEncrypted;

    /**
     * Static method for showing dialog
     * @param activity activity where dialog will be shown
     * @param hint text for encrypting / decrypting
     */
    public static void showGcHint(BaseActivity activity, String hint) {
        // check activity
        if (activity == null) {
            Logger.error("HintDialog", "showGcHint(null, " + hint + "), " +
                    "activity is not valid");
            return;
        }

        // Null or whitespace-only hints open no dialog; a toast is shown instead.
        if (hint != null && hint.trim().length() != 0) {
            HintDialog dialog = new HintDialog();
            Bundle args = new Bundle();
            args.putString(KEY_HINT, hint);
            dialog.setArguments(args);

            DialogShower.show(activity, dialog, TAG);

        } else {
            Toaster.INSTANCE.show(R.string.no_hint);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();
        // Arguments are set only by showGcHint(), which always puts the hint.
        hint = args.getString(KEY_HINT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // inflate view
        View mainView = View.inflate(getActivity(), R.layout.geocaching_hint_view, null);

        // view for text hint
        contentView = mainView.findViewById(R.id.text_view_content);
        // speed dial menu
        actionMenu = (FloatingActionMenu) mainView.findViewById(R.id.fam);
        actionMenu.setMainImage(R.drawable.ic_tools);

        // check if we should show encrypted or not..
        isEncrypted = true;
        if (savedInstanceState != null) {
            isEncrypted = savedInstanceState.getBoolean(KEY_HINT_DECRYPTED);
        }
        // This inversion cancels the one at the end of toggleEncryption(), so the flag ends as it
        // was saved and the same text reappears after recreation. With no saved state, the hint
        // starts unconverted and the flag ends true.
        isEncrypted = !isEncrypted;
        toggleEncryption();

        MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(getActivity(), true);
        builder.setTitle(R.string.hint, R.drawable.ic_hint);
        builder.setCustomView(mainView, true);
        MaterialDialog dialog = builder.create();
        CheckBoxBinder.setupWindow(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved after the toggle's own inversion, so true means the unconverted hint is on screen.
        outState.putBoolean(KEY_HINT_DECRYPTED, isEncrypted);
    }

    /**
     * Update hint content
     */
    private void toggleEncryption() {
        // initial hint encryption
        CharSequence textToShow = hint;
        // check if we should show encrypted or decrypted text
        if (isEncrypted) {
            // Converted only while the flag is true. The flag is flipped below, so each call shows
            // the other form.
            textToShow = GcHelper.INSTANCE.convert(hint);
        }

        // set hint to view
        CheckBoxBinder.bindText(contentView, textToShow);
        // invert encryption
        isEncrypted = !isEncrypted;
        // update additional menu
        updateMenu();
    }

    /**
     * Update additional menu
     */
    private void updateMenu() {
        // Items are rebuilt on every toggle so the first label follows the flag.
        actionMenu.clearItems();

        // add item - encryption state
        int labelResId = isEncrypted ? R.string.encrypt : R.string.decrypt;
        actionMenu.addItem(0, StringResolver.getString(labelResId), R.drawable.ic_refresh);

        // add item - to clipboard
        actionMenu.addItem(1, StringResolver.getString(R.string.clipboard), R.drawable.ic_clipboard);

        // add item - to translate
        actionMenu.addItem(2, StringResolver.getString(R.string.translate), R.drawable.ic_synchronize);

        actionMenu.setOnClickListener((menu, selectedIndex) -> handleMenuAction(menu, selectedIndex));
    }

    /**
     * Copy and translate always use the stored hint, whichever form is displayed.
     */
    private Unit handleMenuAction(FloatingActionMenu menu, Integer selectedIndex) {
        // Indices match the item IDs added in updateMenu().
        if (selectedIndex == 0) {
            // toggle encryption
            toggleEncryption();

            // close menu
            actionMenu.close(true);

        } else if (selectedIndex == 1) {
            // copy hint to clipboard
            ContextUtils.copyToClipboard(getActivity(), hint);
            actionMenu.close(true);

        } else if (selectedIndex == 2) {
            // translate text
            TranslationHelper.INSTANCE.translate((Context) getActivity(), (CharSequence) hint);

            // close menu
            actionMenu.close(true);
        }
        return Unit.INSTANCE;
    }
}
