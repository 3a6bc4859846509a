package app.dialog;

import android.content.Context;

/**
 * Back presses are ignored until fragment is assigned, because nothing in this class sets it.
 */
public final class FragmentDialog extends androidx.appcompat.app.AppCompatDialog {
    public BaseDialogFragment fragment;

    // back press is only handled while the dialog belongs to a fragment
    @Override
    public final void onBackPressed() {
        if (fragment != null) {
            super.onBackPressed();
        }
    }

    public FragmentDialog(Context context, int themeRes) {
        super(context, themeRes);
    }
}
