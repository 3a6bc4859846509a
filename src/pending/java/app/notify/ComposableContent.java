package app.notify;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import app.values.Unit2;

import app.layout.compose.x_2;

import g3.i0_2;
import g3.l_2;

import lambda.function.Function3;

/**
 * Composable lambdas: kind 0 draws the screen title, and any other kind shows the chooser dialog
 * for the screen.
 */
public final class ComposableContent implements Function3 {
    public final int kind;
    public final DebugScreen screen;

    public ComposableContent(DebugScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke2(Object scopeArg, Object composerArg, Object flagsArg) {
        int kind = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        boolean changed = false;
        switch (kind) {
            case 0:
                x_2 scope = (x_2) scopeArg;
                l_2 composer = (l_2) composerArg;
                int intValue = ((Number) flagsArg).intValue();
                scope.getClass();
                // changed is false only when bit 0 is clear and bit 4 is set. For example, flags
                // 16 gives false, while 17 or 0 gives true.
                if ((intValue & 17) != 16) {
                    changed = true;
                }
                int i = intValue & 1;
                i0_2 composerImpl = (i0_2) composer;
                // Content is emitted only when R returns true; otherwise only U() runs.
                if (composerImpl.R(i, changed)) {
                    this.screen.createDefaults(composerImpl);
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, new AnnotatedText("Notifications", null, 0L, 0L, null, 254), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                } else {
                    composerImpl.U();
                }
                return unit2;
            default:
                x_2 dialogScope = (x_2) scopeArg;
                l_2 dialogComposer = (l_2) composerArg;
                int dialogFlags = ((Number) flagsArg).intValue();
                dialogScope.getClass();
                if ((dialogFlags & 17) != 16) {
                    changed = true;
                }
                int dialogFlag = dialogFlags & 1;
                i0_2 dialogComposerImpl = (i0_2) dialogComposer;
                if (dialogComposerImpl.R(dialogFlag, changed)) {
                    ComponentsKt.ChooserDialog(this.screen, null, null, false, null, null, false, null, null, false, null, null, dialogComposerImpl, 0, 8190);
                } else {
                    dialogComposerImpl.U();
                }
                return unit2;
        }
    }
}
