/*
 * Runs a caller-supplied callback and then opens a WebViewFragment as a full-screen dialog on the
 * given activity, with the shared Bundle as its arguments. The id only picks the fragment tag. Id
 * 0 uses the internal-images tag and any other value uses the disk tag, so the two kinds of dialog
 * can be told apart by tag.
 */
package app.ui.actions;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.dialog.BaseDrawerActivity;
import app.dialog2.WebViewFragment;
import app.geocaching2.GeocachingUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class GcImagesDialogOpener implements Function0 {
    public final int id;
    public final Function0 action;
    public final Bundle args;
    public final BaseDrawerActivity activity;

    public GcImagesDialogOpener(Function0 function0, Bundle bundle, BaseDrawerActivity baseDrawerActivity, int i) {
        this.id = i;
        this.action = function0;
        this.args = bundle;
        this.activity = baseDrawerActivity;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int id = this.id;
        Unit2 unit = Unit2.INSTANCE;
        BaseDrawerActivity activity = this.activity;
        Bundle args = this.args;
        Function0 action = this.action;
        switch (id) {
            case 0:
                // The callback runs before the fragment is created, so its effects happen before
                // the dialog is shown.
                action.invoke();
                DialogFragment fragment = new WebViewFragment();
                // putString writes into the caller's own Bundle, so the display style stays in
                // that Bundle after this call; the same holds in the other branch.
                args.putString("KEY_DISPLAY_STYLE", "FULLSCREEN");
                fragment.setArguments(args);
                GeocachingUtils.showFragment(activity, fragment, "DIALOG_TAG_GC_IMAGES_INTERNAL");
                return unit;
            default:
                action.invoke();
                DialogFragment fragment2 = new WebViewFragment();
                args.putString("KEY_DISPLAY_STYLE", "FULLSCREEN");
                fragment2.setArguments(args);
                GeocachingUtils.showFragment(activity, fragment2, "DIALOG_TAG_GC_IMAGES_DISK");
                return unit;
        }
    }
}
