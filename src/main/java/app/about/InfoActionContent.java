/*
 * Composable content lambdas for the device info screen, chosen by kind. Kind 0 draws a text-style
 * button labelled with the clipboard string, and its click runs InfoAction kind 0. Any other kind
 * draws the close button for the screen. Both share one skip rule: when the incoming flags and
 * ComposerUtils.shouldExecute say nothing needs drawing, the composer skips to the group end and
 * keeps the earlier output.
 */
package app.about;

import runtime.ComposerUtils;
import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

public final class InfoActionContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final DeviceInfoFragment screen;

    public InfoActionContent(DeviceInfoFragment deviceInfoFragment, int i) {
        this.kind = i;
        this.screen = deviceInfoFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int flags = (Integer) obj2;
                // The body can only be skipped when the low two flag bits are exactly 2;
                // shouldExecute also receives the lowest bit.
                boolean shouldRun = (flags & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, 1 & flags, shouldRun)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.clipboard, new AnnotatedText[0], 0L, 252);
                    DeviceInfoFragment deviceInfoFragment = this.screen;
                    // changedInstance compares by identity, so a new fragment object rebuilds the
                    // action instead of keeping one that points at the old screen.
                    boolean changed = composerImpl.changedInstance(deviceInfoFragment);
                    Object remembered = composerImpl.rememberedValue();
                    // Reuse the remembered click action unless the screen instance changed.
                    if (changed || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        remembered = new InfoAction(deviceInfoFragment, 0);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    kotlin.jvm.functions.Function0 infoAction = (kotlin.jvm.functions.Function0) remembered;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, annotatedText, null, false, false, null, 0.0F, 0, null, infoAction, composerImpl, 518, 0, 1018);
                } else {
                    // Skipping keeps the previously drawn button and its remembered action in the
                    // slot table.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                int flags = (Integer) obj2;
                boolean shouldRun = (flags & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
                    ComponentsKt.closeButton(this.screen, null, false, null, composerImpl, 0, 14);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
