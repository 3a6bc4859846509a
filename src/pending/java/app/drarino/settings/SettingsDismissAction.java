package app.drarino.settings;

import app.dispatch.SwitchInvoker;
import app.locus.core.r_2;
import g3.i0_2;
import g3.l_2;
import weltatra.android.locus.R;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

/**
 * One class serves three composable bodies chosen by kind: 0 is the screen, 1 the dismiss button,
 * and any other value the action items.
 */
public final class SettingsDismissAction implements uk0.o_2 {

    public final DrariNoSettingsFragment owner;
    public final int kind;

    public SettingsDismissAction(DrariNoSettingsFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        g3.d_2 composerEmpty = g3.k_2.a;
        DrariNoSettingsFragment drariNoSettingsFragment = owner;
        ek0.z_2 unit2 = ek0.z_2.a;
        switch (i) {
            case 0:
                ((Number) obj3).intValue();
                // (changed & 17) != 16 is false only when bit 4 is set and bit 0 is clear, e.g.
                // 16; then R may return false and U() skips the body.
                if (((i0_2) ((l_2) obj2)).R(((Number) obj3).intValue() & 1, (((Number) obj3).intValue() & 17) != 16)) {
                    // Defaults are created on every run of the body, before the slider is shown.
                    drariNoSettingsFragment.createDefaults((i0_2) ((l_2) obj2));
                    // The content slot is a kind 2 instance of this class, so the action items are
                    // built inside this screen.
                    RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT, new AnnotatedText(R.string.drarino, new AnnotatedText[0], 0L, 252), null, null, q3.e_2.e(269061521, new SettingsDismissAction(drariNoSettingsFragment, 2), (i0_2) ((l_2) obj2)), 0L, 0L, null, (l_2) obj2, 24640, 236);
                    return unit2;
                } else {
                    ((i0_2) ((l_2) obj2)).U();
                    return unit2;
                }
            case 1:
                int intValue = ((Number) obj3).intValue();
                if (((i0_2) ((l_2) obj2)).R(intValue & 1, (intValue & 17) != 16)) {
                    i0_2 composerImpl = (i0_2) ((l_2) obj2);
                    // The remembered invoker is rebuilt only when the fragment has changed or the
                    // slot is still empty, so recompositions reuse one instance.
                    boolean iChanged = composerImpl.i(drariNoSettingsFragment);
                    Object objO = composerImpl.O();
                    if (iChanged || objO == composerEmpty) {
                        SwitchInvoker switchInvoker = new SwitchInvoker(0, drariNoSettingsFragment, DrariNoSettingsFragment.class, "dismiss", "dismiss()V", 0, 26);
                        composerImpl.m0(switchInvoker);
                        objO = switchInvoker;
                    }
                    ComponentsKt.DismissButton((uk0.a_2) ((bl0.g_2) objO), (l_2) obj2, 0);
                    return unit2;
                } else {
                    ((i0_2) ((l_2) obj2)).U();
                    return unit2;
                }
            default:
                int intValue2 = ((Number) obj3).intValue();
                if (((i0_2) ((l_2) obj2)).R(intValue2 & 1, (intValue2 & 17) != 16)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_settings_points_tracks, 6, null);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.settings, new AnnotatedText[0], 0L, 252);
                    i0_2 composerImpl2 = (i0_2) ((l_2) obj2);
                    boolean iChanged2 = composerImpl2.i(drariNoSettingsFragment);
                    Object objO2 = composerImpl2.O();
                    if (iChanged2 || objO2 == composerEmpty) {
                        // Same caching rule: a kind 2 callback is stored once and reused until the
                        // fragment changes.
                        objO2 = new SettingsCallback(drariNoSettingsFragment, 2);
                        composerImpl2.m0(objO2);
                    }
                    ComponentsKt.ActionItems(null, null, null, r_2.M(new OptionalItem(resourceImage, null, annotatedText, false, false, (uk0.a_2) objO2, 26)), false, null, null, (l_2) obj2, 4096, 247);
                    return unit2;
                } else {
                    ((i0_2) ((l_2) obj2)).U();
                    return unit2;
                }
        }
    }
}
