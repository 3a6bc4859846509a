/*
 * Holds one of three kinds of content together with a long color value and an enabled flag, and
 * runs it as composable content; each constructor fixes its own mode. Mode 0 provides the color as
 * LocalContentColor around a composable lambda wrapped in ProvidedContent. Mode 1 forwards to
 * ActionsMenuFragment.renderCacheDetail and mode 2 forwards to m5_2.c with a plain function. These
 * last two ignore the composer's changed value and pass flags derived from the constant 1.
 */
package app.ui.content;

import runtime.ComposerUtils;
import app.about.ActionsMenuFragment;

import app.layout.compose.ProvidedContent;

import d4.ColorFormat;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

import androidx.compose.material3.ContentColorKt;
import app.ui8.m5_2;

public final class AlphaContent implements Function2 {
    public final int mode;
    /**
     * Despite its name, alpha is used as a color: mode 0 provides it, or a dimmed form of it, as
     * the content color.
     */
    public final long alpha;
    public final boolean enabled;
    /**
     * Typed Object because its type depends on mode; each branch casts it back to the type its
     * constructor stored.
     */
    public final Object content;

    public AlphaContent(boolean enabled, long alpha, androidx.compose.runtime.internal.ComposableLambda content) {
        this.mode = 0;
        this.enabled = enabled;
        this.alpha = alpha;
        this.content = content;
    }

    public AlphaContent(ActionsMenuFragment content, long alpha, boolean enabled, int mode) {
        this.mode = 1;
        this.content = content;
        this.alpha = alpha;
        this.enabled = enabled;
    }

    public AlphaContent(long alpha, kotlin.jvm.functions.Function0 content, boolean enabled, int mode) {
        this.mode = 2;
        this.alpha = alpha;
        this.content = content;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Object content = this.content;
        switch (mode) {
            case 0:
                {
                    androidx.compose.runtime.internal.ComposableLambda composable = (androidx.compose.runtime.internal.ComposableLambda) content;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Example: changedArg 2 gives changed false and 3 gives true; bit 0 goes to
                    // shouldExecute separately.
                    boolean changed = (intValue & 3) != 2;
                    int flags = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, flags, changed)) {
                        // Example: with enabled true the color is provided unchanged, with false
                        // ColorFormat.withAlpha(0.38F, alpha) is provided; the choice and the
                        // ProvidedContent lambda go together to ComposerUtils.provide.
                        boolean enabled = this.enabled;
                        long alpha = this.alpha;
                        // A disabled state dims the provided color to 38% alpha.
                        ComposerUtils.provide(x7.ProvidedValues.providesColor(!enabled ? ColorFormat.withAlpha(0.38F, alpha) : alpha, ContentColorKt.getLocalContentColor()), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1801377117, true, new ProvidedContent(composable, 4), composerImpl, 54), composerImpl, 56);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    ActionsMenuFragment actionsMenu = (ActionsMenuFragment) content;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // updateChangedFlags receives the constant 1, so the incoming changed value
                    // never reaches renderCacheDetail.
                    int i = ComposerUtils.updateChangedFlags(1);
                    actionsMenu.renderCacheDetail(this.alpha, this.enabled, composer, i);
                    return unit;
                }
            default:
                {
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) content;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int i = ComposerUtils.updateChangedFlags(1);
                    // Argument order differs from mode 1: color first, then the action, then
                    // enabled.
                    m5_2.c(this.alpha, action, this.enabled, composer, i);
                    return unit;
                }
        }
    }
}
