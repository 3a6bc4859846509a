package app.mapoverlay;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

import app.values.z_2;

import g3.i0_2;

import weltatra.android.locus.R;

/**
 * Variant 0 draws the Save text button and any other variant the Close button. Both remember a
 * SettingsSaveAction bound to the fragment.
 */
public final class SaveCloseButtonLambda implements uk0.n_2 {
    public final int variant;
    public final MapOffsetFragment fragment;

    public SaveCloseButtonLambda(MapOffsetFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        z_2 unit = z_2.a;
        g3.d_2 empty = g3.k_2.a;
        MapOffsetFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                {
                    g3.l_2 composer = (g3.l_2) o;
                    int changed = (Integer) o1;
                    // Only the low two bits of changed matter. Changed 2 skips the body; 0, 1 or 3
                    // runs it.
                    boolean shouldRun = (changed & 3) != 2;
                    int forced = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forced, shouldRun)) {
                        AnnotatedText label = new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252);
                        boolean fragmentChanged = composerImpl.i(fragment);
                        Object remembered = composerImpl.O();
                        // The action is rebuilt only when the fragment check reports true or the
                        // slot holds the g3.k_2.a marker.
                        if (fragmentChanged || remembered == empty) {
                            // Save uses SettingsSaveAction variant 1, which writes the
                            // preferences, repaints and calls saveChanges.
                            remembered = new SettingsSaveAction(fragment, 1);
                            composerImpl.m0(remembered);
                        }
                        uk0.a_2 action = (uk0.a_2) remembered;
                        ComponentsKt.styledButton(ButtonStyle.TEXT, null, label, null, false, false, null, 0.0F, 0, null, action, composerImpl, 518, 0, 1018);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    g3.l_2 composer = (g3.l_2) o;
                    int changed = (Integer) o1;
                    boolean shouldRun = (changed & 3) != 2;
                    int forced = 1 & changed;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forced, shouldRun)) {
                        AnnotatedText label = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                        boolean fragmentChanged = composerImpl.i(fragment);
                        Object remembered = composerImpl.O();
                        if (fragmentChanged || remembered == empty) {
                            // Close uses SettingsSaveAction variant 0, which only calls showSheet.
                            // Nothing is saved on this path.
                            remembered = new SettingsSaveAction(fragment, 0);
                            composerImpl.m0(remembered);
                        }
                        uk0.a_2 action = (uk0.a_2) remembered;
                        ComponentsKt.styledButton(ButtonStyle.TEXT, null, label, null, false, false, null, 0.0F, 0, null, action, composerImpl, 518, 0, 1018);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
