/*
 * Composable content wrapper that carries a color, a payload and a content lambda; the composition
 * runtime calls it with a Composer and changed flags. Both kinds first check whether the call may
 * be skipped, and close the group if so. Kind 0 treats the payload as a TextStyle and renders with
 * SettingsRenderer.renderStyled. Any other kind reads the label style from the current Typography,
 * remembers a ContentWrapperLambda built from the payload as PaddingValues and the content, and
 * renders it with renderStyledLambda.
 */
package app.calendar;

import runtime.ComposerUtils;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.material.Typography;
import app.material.TypographyLocals;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.foundation.layout.PaddingValues;
import app.text.TextStyle;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;

public final class SliderContentLambda implements Function2 {
    public final int kind;
    public final long color;
    /**
     * A TextStyle for kind 0 and PaddingValues for every other kind; the casts in invoke throw if
     * the type does not match.
     */
    public final Object payload;
    /**
     * For non-zero kinds this must be a ComposableLambda, because it is cast before wrapping.
     */
    public final Function2 content;

    public SliderContentLambda(long color, Object payload, Function2 content, int kind) {
        this.kind = kind;
        this.color = color;
        this.payload = payload;
        this.content = content;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        int kind = this.kind;
        Unit2 instance = Unit2.INSTANCE;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) a;
                    int changed = ((Number) b).intValue();
                    // Two low bits equal to 2 mean nothing changed, so changed 2 may skip and
                    // changed 3 runs.
                    boolean shouldRun = (changed & 3) != 2;
                    int skipBit = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, skipBit, shouldRun)) {
                        TextStyle style = (TextStyle) payload;
                        Function2 content = this.content;
                        SettingsRenderer.renderStyled(color, style, content, composerImpl, 0);
                    } else {
                        // Closing the group when skipping keeps the composer aligned with the
                        // previous composition.
                        composerImpl.skipToGroupEnd();
                    }
                    return instance;
                }
            default:
                {
                    Composer composer = (Composer) a;
                    int changed = ((Number) b).intValue();
                    boolean shouldRun = (changed & 3) != 2;
                    int skipBit = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, skipBit, shouldRun)) {
                        // The style is read from TypographyLocals at this point in the
                        // composition, so it follows the nearest Typography provided above.
                        TextStyle style = ((Typography) composerImpl.consume(TypographyLocals.local)).labelStyle;
                        // The fixed key 417635459 identifies this remembered lambda across
                        // recompositions; changing it would drop the remembered instance.
                        ComposableLambda wrapped = ComposableLambdaFactory.rememberComposableLambda(
                                417635459,
                                new ContentWrapperLambda(8, (PaddingValues) payload, (ComposableLambda) this.content),
                                composerImpl);
                        SettingsRenderer.renderStyledLambda(color, style, wrapped, composerImpl, 384);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return instance;
                }
        }
    }
}
