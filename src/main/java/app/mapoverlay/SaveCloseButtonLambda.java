/*
 * Renders one text button for MapOffsetFragment. Variant 0 draws Save and any other variant draws
 * Close. Each button's click action is a SettingsSaveAction bound to the fragment and remembered
 * in the composition, so the same action object is reused until the fragment check reports a
 * change. SettingsSaveAction variant 1 writes the settings, and variant 0 only dismisses the
 * fragment.
 */
package app.mapoverlay;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

public final class SaveCloseButtonLambda implements kotlin.jvm.functions.Function2 {
    /**
     * 0 selects the Save button; every other value selects Close.
     */
    public final int variant;
    public final MapOffsetFragment fragment;

    public SaveCloseButtonLambda(MapOffsetFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        // Identity marker for a remember slot that was never written.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        MapOffsetFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    int changed = (Integer) o1;
                    // With two flag bits: changed = 2 gives shouldRun false and forced 0, so the
                    // body may be skipped. changed = 3 gives shouldRun true and forced 1.
                    boolean shouldRun = (changed & 3) != 2;
                    int forced = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRun)) {
                        // A new label object is built on every run; only the click action is
                        // remembered.
                        AnnotatedText label = new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252);
                        boolean fragmentChanged = composerImpl.changedInstance(fragment);
                        Object remembered = composerImpl.rememberedValue();
                        // The action is rebuilt only when the fragment check reports true or the
                        // slot holds the androidx.compose.runtime.Composer.Companion.getEmpty() marker.
                        if (fragmentChanged || remembered == empty) {
                            // Variant 1 takes SettingsSaveAction's default branch, which writes
                            // the preferences, repaints the map and then calls saveChanges.
                            remembered = new SettingsSaveAction(fragment, 1);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) remembered;
                        ComponentsKt.styledButton(ButtonStyle.TEXT, null, label, null, false, false, null, 0.0F, 0, null, action, composerImpl, 518, 0, 1018);
                    } else {
                        // Keeps the composer aligned with its slots when the button is not
                        // redrawn.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    int changed = (Integer) o1;
                    boolean shouldRun = (changed & 3) != 2;
                    int forced = 1 & changed;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRun)) {
                        AnnotatedText label = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                        // Same order as the Save branch: check the fragment first, then read the
                        // slot.
                        boolean fragmentChanged = composerImpl.changedInstance(fragment);
                        Object remembered = composerImpl.rememberedValue();
                        if (fragmentChanged || remembered == empty) {
                            // Variant 0 of SettingsSaveAction only calls dismiss, so Close writes
                            // no preference.
                            remembered = new SettingsSaveAction(fragment, 0);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) remembered;
                        ComponentsKt.styledButton(ButtonStyle.TEXT, null, label, null, false, false, null, 0.0F, 0, null, action, composerImpl, 518, 0, 1018);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
