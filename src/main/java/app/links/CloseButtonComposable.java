/*
 * Provides two Compose content lambdas bound to one LinkUrlHandlerActivity and chosen by mode.
 * Mode 0 hands the composer to the activity's renderContent. Mode 1 draws a text-style button
 * labelled with the close string, and clicking it runs a LinkHandlerAction in mode 1, which
 * finishes the activity.
 */
package app.links;

import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Composable lambdas of LinkUrlHandlerActivity: mode 0 renders the activity
 * content, mode 1 renders a close button that finishes the activity.
 */
public final class CloseButtonComposable implements Function2 {

    public final int mode;
    public final LinkUrlHandlerActivity activity;

    /**
     * The int argument is not stored, so this constructor always yields mode 0; only the
     * one-argument constructor yields mode 1.
     */
    public CloseButtonComposable(LinkUrlHandlerActivity activity, int mode) { this.mode = 0; this.activity = activity; }
    public CloseButtonComposable(LinkUrlHandlerActivity activity) { this.mode = 1; this.activity = activity; }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        LinkUrlHandlerActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) p1;
                activity.renderContent(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            default: {
                Composer composer = (Composer) p1;
                int changed = (Integer) p2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Whether the body runs depends on bit 0 of changed and on whether its low two
                // bits differ from 2; for changed = 2 the second argument is false.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    boolean invalid = composerImpl.changedInstance(activity);
                    Object obj = composerImpl.rememberedValue();
                    // The click lambda is remembered in the composition. It is rebuilt only on
                    // first composition, when the slot is still empty, or when a different
                    // activity instance is passed, so recompositions reuse one action object.
                    if (invalid || obj == Composer.Companion.getEmpty()) {
                        obj = new LinkHandlerAction(activity, 1);
                        composerImpl.updateRememberedValue(obj);
                    }
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, text, null, false, false, null, 0.0F, 0, null, (Function0) obj, composerImpl, 518, 0, 1018);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
