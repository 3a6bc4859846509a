/*
 * A Kotlin Function3 used as composable content that draws progress for a shared ProgressState; it
 * takes the Composer as its second argument and the changed-flags int as its third. Kind 0 shows
 * ProgressIndicator, passing the progress only when it is positive and null otherwise, coloured
 * with the theme's outlineVariant. Any other kind calls u6.b with a remembered ClickAction when
 * progress is positive, and u6.a when it is not, each inside its own replace group. Both kinds
 * skip their content through skipToGroupEnd when ComposerUtils.shouldExecute returns false, and
 * both return Unit.
 */
package app.dashboard;

import runtime.ComposerUtils;
import app.notification.ClickAction;

import theme.ColorScheme;
import app.ui6.ComponentsKt;
import theme.ThemeSelector;

import app.layout.compose.SizeModifiers;

import d4.ColorFormat;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import progress.ProgressState;

import kotlin.jvm.functions.Function3;

import app.ui8.u6;

public final class ComposeContent implements Function3 {
    public final int kind;
    public final ProgressState state;

    public ComposeContent(final ProgressState state, final int kind) {
        super();
        this.kind = kind;
        this.state = state;
    }

    public final Object invoke(final Object o, Object o2, Object o3) {
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer)o2;
                final int intValue = (int)o3;
                o3 = Unit.INSTANCE;
                // The last argument is false only when the masked flags equal exactly 0x10: an int
                // of 16 gives false, and 17 gives true.
                if (!ComposerUtils.shouldExecute(((ComposerImpl)composer), intValue & 0x1, (intValue & 0x11) != 0x10)) {
                    ((ComposerImpl)composer).skipToGroupEnd();
                }
                else {
                    final ProgressState state = this.state;
                    o2 = state.progress;
                    // Zero or negative progress becomes null, so a progress of 0 reaches
                    // ProgressIndicator as null while 35 stays 35.
                    if ((int)o2 <= 0) {
                        o2 = null;
                    }
                    ComponentsKt.ProgressIndicator((Integer)o2, 0L, ((ColorScheme)((ComposerImpl)composer).consume(ThemeSelector.primaryStyle)).outlineVariant, 0, 2.0f, 0.0f, null, SizeModifiers.FILL_MAX_SIZE, (ComposerImpl)composer, 12804096, 66);
                }
                return o3;
            }
            default: {
                final Composer composer = (Composer)o2;
                final int intValue = ((Number)o3).intValue();
                if (ComposerUtils.shouldExecute(((ComposerImpl)composer), intValue & 0x1, (intValue & 0x11) != 0x10)) {
                    // The two branches use different replace-group keys, so Compose keeps their
                    // slots apart when progress crosses zero.
                    if (this.state.progress > 0) {
                        ((ComposerImpl)composer).startReplaceGroup(-281536662);
                        final long k = ColorFormat.UNSPECIFIED;
                        final d2.i0_2 modifier = SizeModifiers.FILL_MAX_SIZE;
                        final boolean changed = ((ComposerImpl)composer).changedInstance(this.state);
                        Object remembered = ((ComposerImpl)composer).rememberedValue();
                        // The ClickAction is rebuilt only when a different state instance arrives
                        // or nothing is remembered yet; otherwise the stored one is reused across
                        // recompositions.
                        if (changed || remembered == Composer.Companion.getEmpty()) {
                            remembered = new ClickAction(this.state, 1);
                            ((ComposerImpl)composer).updateRememberedValue(remembered);
                        }
                        u6.b((kotlin.jvm.functions.Function0)remembered, modifier, 0L, 2.0f, k, 0, 0.0f, (ComposerImpl)composer, 1600560, 4);
                        ((ComposerImpl)composer).endReplaceGroup();
                    }
                    else {
                        ((ComposerImpl)composer).startReplaceGroup(-281097516);
                        u6.a(SizeModifiers.FILL_MAX_SIZE, 0L, 2.0f, 0L, 0, 0.0f, (ComposerImpl)composer, 390, 58);
                        ((ComposerImpl)composer).endReplaceGroup();
                    }
                }
                else {
                    ((ComposerImpl)composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
