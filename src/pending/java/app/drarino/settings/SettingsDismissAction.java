/*
 * Three composable slots of the settings screen, chosen by kind. Kind 0 builds the fragment's
 * defaults and calls showRangeSlider with the drarino string as its text, passing a remembered
 * composable that wraps a kind 2 instance of this class. Kind 1 draws a DismissButton bound to the
 * fragment's dismiss method. Any other kind draws ActionItems holding a single settings entry
 * whose click runs SettingsCallback kind 2. Kinds 1 and 2 keep their callbacks in the composer's
 * remembered slot and rebuild them only when the fragment instance changes.
 */
package app.drarino.settings;

import runtime.ComposerUtils;
import app.dispatch.SwitchInvoker;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import weltatra.android.locus.R;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

public final class SettingsDismissAction implements kotlin.jvm.functions.Function3 {

    public final DrariNoSettingsFragment owner;
    public final int kind;

    public SettingsDismissAction(DrariNoSettingsFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
        DrariNoSettingsFragment drariNoSettingsFragment = owner;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0:
                ((Number) obj3).intValue();
                // The third argument holds the changed flags. (flags & 17) != 16 is false only
                // when bit 4 is set and bit 0 is clear; for example, flags 16 give false with bit
                // 0 equal to 0, the case that falls to the skip branch.
                if (ComposerUtils.shouldExecute(((ComposerImpl) ((Composer) obj2)), ((Number) obj3).intValue() & 1, (((Number) obj3).intValue() & 17) != 16)) {
                    drariNoSettingsFragment.createDefaults((ComposerImpl) ((Composer) obj2));
                    // rememberComposableLambda with a fixed key keeps one lambda instance across
                    // recompositions, so the nested kind 2 content stays stable.
                    RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT, new AnnotatedText(R.string.drarino, new AnnotatedText[0], 0L, 252), null, null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(269061521, true, new SettingsDismissAction(drariNoSettingsFragment, 2), (ComposerImpl) ((Composer) obj2), 54), 0L, 0L, null, (Composer) obj2, 24640, 236);
                    return unit2;
                } else {
                    ((ComposerImpl) ((Composer) obj2)).skipToGroupEnd();
                    return unit2;
                }
            case 1:
                int intValue = ((Number) obj3).intValue();
                if (ComposerUtils.shouldExecute(((ComposerImpl) ((Composer) obj2)), intValue & 1, (intValue & 17) != 16)) {
                    ComposerImpl composerImpl = (ComposerImpl) ((Composer) obj2);
                    // The callback is rebuilt when the fragment instance changed or when nothing
                    // has been remembered yet, because the slot holds Composer.Empty on first
                    // composition. Otherwise the stored invoker is reused, so DismissButton
                    // receives the same callback.
                    boolean iChanged = composerImpl.changedInstance(drariNoSettingsFragment);
                    Object objO = composerImpl.rememberedValue();
                    if (iChanged || objO == composerEmpty) {
                        // Bound to this fragment and to its dismiss method by name and signature.
                        SwitchInvoker switchInvoker = new SwitchInvoker(0, drariNoSettingsFragment, DrariNoSettingsFragment.class, "dismiss", "dismiss()V", 0, 26);
                        composerImpl.updateRememberedValue(switchInvoker);
                        objO = switchInvoker;
                    }
                    ComponentsKt.DismissButton((kotlin.jvm.functions.Function0) ((bl0.g_2) objO), (Composer) obj2, 0);
                    return unit2;
                } else {
                    ((ComposerImpl) ((Composer) obj2)).skipToGroupEnd();
                    return unit2;
                }
            default:
                int intValue2 = ((Number) obj3).intValue();
                if (ComposerUtils.shouldExecute(((ComposerImpl) ((Composer) obj2)), intValue2 & 1, (intValue2 & 17) != 16)) {
                    // Icon and label for the single settings entry.
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_settings_points_tracks, 6, null);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.settings, new AnnotatedText[0], 0L, 252);
                    ComposerImpl composerImpl2 = (ComposerImpl) ((Composer) obj2);
                    boolean iChanged2 = composerImpl2.changedInstance(drariNoSettingsFragment);
                    Object objO2 = composerImpl2.rememberedValue();
                    // Same remember pattern as kind 1. The cached SettingsCallback kind 2 calls
                    // MapFeatures.openWithType when the entry is clicked.
                    if (iChanged2 || objO2 == composerEmpty) {
                        objO2 = new SettingsCallback(drariNoSettingsFragment, 2);
                        composerImpl2.updateRememberedValue(objO2);
                    }
                    // listOf with one OptionalItem gives ActionItems exactly one entry.
                    ComponentsKt.ActionItems(null, null, null, CollectionsKt.listOf(new OptionalItem(resourceImage, null, annotatedText, false, false, (kotlin.jvm.functions.Function0) objO2, 26)), false, null, null, (Composer) obj2, 4096, 247);
                    return unit2;
                } else {
                    ((ComposerImpl) ((Composer) obj2)).skipToGroupEnd();
                    return unit2;
                }
        }
    }
}
