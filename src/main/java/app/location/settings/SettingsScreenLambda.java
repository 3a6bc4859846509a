/*
 * Three-argument composable lambda with two variants, chosen by classId. Variant 0 lets the
 * fragment create its defaults and then calls showRangeSlider with the settings string. Any other
 * value draws dialog buttons whose action calls the fragment's dismiss(). The second argument is
 * the composer and the third is the change flags.
 */
package app.location.settings;

import runtime.ComposerUtils;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import app.textmenu2.ActionDispatcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class SettingsScreenLambda implements Function3 {
    public final int classId;
    public final LocationSettingsFragment fragment;

    public SettingsScreenLambda(LocationSettingsFragment locationSettingsFragment, int i) {
        this.classId = i;
        this.fragment = locationSettingsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit2 unit = Unit2.INSTANCE;
        // The flags are the third argument; the first one is not used by either variant.
        int iIntValue = ((Integer) obj3).intValue();
        switch (this.classId) {
            case 0: {
                ComposerImpl composerImpl = (ComposerImpl) obj2;
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 17) != 16)) {
                    // createDefaults runs in the same composition, just before the component that
                    // follows it.
                    this.fragment.createDefaults(composerImpl);
                    RichTextComponents.showRangeSlider(FullScreenMode.STANDARD, new AnnotatedText(R.string.settings, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ComposerImpl composerImpl = (ComposerImpl) obj2;
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 17) != 16)) {
                    LocationSettingsFragment locationSettingsFragment = this.fragment;
                    // The dispatcher is rebuilt only when the fragment instance has changed or
                    // nothing is remembered yet. Otherwise the remembered one is reused, so
                    // recompositions hand dialogButtons the same action object.
                    boolean zI = composerImpl.changedInstance(locationSettingsFragment);
                    Object objO = composerImpl.rememberedValue();
                    if (zI || objO == Composer.Companion.getEmpty()) {
                        // Binds a reference to the fragment's no-argument dismiss method.
                        ActionDispatcher dismissAction = new ActionDispatcher(0, locationSettingsFragment, LocationSettingsFragment.class, "dismiss", "dismiss()V", 0, 24);
                        composerImpl.updateRememberedValue(dismissAction);
                        objO = dismissAction;
                    }
                    ComponentsKt.dialogButtons(null, null, false, null, null, (Function0) objO, false, null, null, false, null, null, null, composerImpl, 0, 0, 16351);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
