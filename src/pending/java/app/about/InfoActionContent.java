package app.about;

import g3.i0_2;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

/**
 * Kind 0 draws the clipboard text button. Any other kind draws a close button for the screen.
 */
public final class InfoActionContent implements uk0.n_2 {
    public final int kind;
    public final DeviceInfoFragment screen;

    public InfoActionContent(DeviceInfoFragment deviceInfoFragment, int i) {
        this.kind = i;
        this.screen = deviceInfoFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ek0.z_2 unit = ek0.z_2.a;
        switch (this.kind) {
            case 0: {
                g3.l_2 composer = (g3.l_2) obj;
                int flags = (Integer) obj2;
                // Work is skipped only when the low two bits equal 2. For example, flags 2 skips,
                // while 0, 1 and 3 draw.
                boolean shouldRun = (flags & 3) != 2;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(1 & flags, shouldRun)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.clipboard, new AnnotatedText[0], 0L, 252);
                    DeviceInfoFragment deviceInfoFragment = this.screen;
                    boolean changed = composerImpl.i(deviceInfoFragment);
                    Object remembered = composerImpl.O();
                    // Reuse the remembered click action unless the screen instance changed.
                    if (changed || remembered == g3.k_2.a) {
                        remembered = new InfoAction(deviceInfoFragment, 0);
                        composerImpl.m0(remembered);
                    }
                    uk0.a_2 infoAction = (uk0.a_2) remembered;
                    // The remembered InfoAction has kind 0, so the button copies the device
                    // report.
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, annotatedText, null, false, false, null, 0.0F, 0, null, infoAction, composerImpl, 518, 0, 1018);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            default: {
                g3.l_2 composer3 = (g3.l_2) obj;
                int flags = (Integer) obj2;
                boolean shouldRun = (flags & 3) != 2;
                i0_2 composerImpl = (i0_2) composer3;
                if (composerImpl.R(flags & 1, shouldRun)) {
                    ComponentsKt.closeButton(this.screen, null, false, null, composerImpl, 0, 14);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
        }
    }
}
