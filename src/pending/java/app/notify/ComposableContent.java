/*
 * A Compose content lambda that receives a ColumnScope, a Composer and an int of flags. Kind 0
 * emits the screen's defaults and then a "Notifications" title through showRangeSlider. Any other
 * kind shows a ChooserDialog for the screen. Both branches derive a changed flag from the flags
 * and ask ComposerUtils.shouldExecute whether to emit anything. When the answer is no, they call
 * skipToGroupEnd instead.
 */
package app.notify;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import app.values.Unit2;

import androidx.compose.foundation.layout.ColumnScope;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class ComposableContent implements Function3 {
    public final int kind;
    public final DebugScreen screen;

    public ComposableContent(DebugScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        int kind = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        boolean changed = false;
        switch (kind) {
            case 0:
                ColumnScope scope = (ColumnScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = ((Number) flagsArg).intValue();
                scope.getClass();
                // Masking with 17 keeps bits 0 and 4, and the result is 16 only when bit 4 is set
                // and bit 0 is clear. For example, flags 16 leaves changed false, while flags 17
                // or 0 set it true.
                if ((intValue & 17) != 16) {
                    changed = true;
                }
                // The low bit is passed to shouldExecute on its own, alongside changed.
                int i = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    // The defaults are created before the title is emitted, so that order holds on
                    // every run of this branch.
                    this.screen.createDefaults(composerImpl);
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, new AnnotatedText("Notifications", null, 0L, 0L, null, 254), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                } else {
                    // Skipping moves the composer past this group without re-emitting its content.
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            default:
                // Reached for every kind other than 0.
                ColumnScope dialogScope = (ColumnScope) scopeArg;
                Composer dialogComposer = (Composer) composerArg;
                int dialogFlags = ((Number) flagsArg).intValue();
                dialogScope.getClass();
                if ((dialogFlags & 17) != 16) {
                    changed = true;
                }
                int dialogFlag = dialogFlags & 1;
                ComposerImpl dialogComposerImpl = (ComposerImpl) dialogComposer;
                if (ComposerUtils.shouldExecute(dialogComposerImpl, dialogFlag, changed)) {
                    ComponentsKt.ChooserDialog(this.screen, null, null, false, null, null, false, null, null, false, null, null, dialogComposerImpl, 0, 8190);
                } else {
                    dialogComposerImpl.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
