package app.calendar;

import app.persistent3.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.material.Typography;
import app.material.TypographyLocals;
import app.runtime.Composer;
import app.runtime.ComposerImpl;
import app.layout.compose.ComposeSettingsScope;
import app.text.TextStyle;
import app.values.Unit2;
import lambda.function.Function2;

/**
 * Composable body for two kinds: 0 draws content with a fixed text style, any other kind wraps
 * content using the theme's label style. color goes unchanged to both renderers.
 */
public final class SliderContentLambda implements Function2 {
    public final int kind;
    public final long color;
    public final Object payload;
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
                    // Low two bits of changed equal to 2 mark unchanged parameters; only then may
                    // the group be skipped.
                    boolean shouldRun = (changed & 3) != 2;
                    int skipBit = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.shouldExecute(skipBit, shouldRun)) {
                        TextStyle style = (TextStyle) payload;
                        Function2 content = this.content;
                        SettingsRenderer.renderStyled(color, style, content, composerImpl, 0);
                    } else {
                        // Skipping must still move the composer past this group, or later groups
                        // would read the wrong slots.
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
                    if (composerImpl.shouldExecute(skipBit, shouldRun)) {
                        // For kinds other than 0, payload must be a ComposeSettingsScope and
                        // content a ComposableLambda, or the casts here throw.
                        TextStyle style = ((Typography) composerImpl.consume(TypographyLocals.local)).labelStyle;
                        ComposableLambda wrapped = ComposableLambdaFactory.create(
                                417635459,
                                new ContentWrapperLambda(8, (ComposeSettingsScope) payload, (ComposableLambda) this.content),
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
