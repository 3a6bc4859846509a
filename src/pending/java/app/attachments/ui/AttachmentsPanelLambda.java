/*
 * A composable lambda that draws an AttachmentsPanelView in one of three ways chosen by kind. Kind
 * 0 wraps a kind-1 lambda in ThemeSelector.ThemedContent. Kind 1 calls RenderContent unless the
 * composer may skip. Any other kind calls RenderContent directly with change flags updated from 1.
 */
package app.attachments.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.attachments.presentation.feature.panel.AttachmentsPanelView;

import app.persistent3.ComposableLambdaFactory;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

public final class AttachmentsPanelLambda implements Function2 {

    public final int kind;

    public final AttachmentsPanelView view;

    /**
     * The i argument is not stored; this constructor always sets kind to 2, which takes the
     * default branch.
     */
    public AttachmentsPanelLambda(AttachmentsPanelView view, int i) {
        this.kind = 2;
        this.view = view;
    }

    /**
     * The byte parameter only tells this overload apart from the other; i becomes kind.
     */
    public AttachmentsPanelLambda(
            AttachmentsPanelView attachmentsPanelView,
            int i,
            byte b) {
        this.kind = i;
        this.view = attachmentsPanelView;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        AttachmentsPanelView view = this.view;
        Composer composer = (Composer) o;
        Integer changedValue = (Integer) o2;
        switch (kind) {
            case 0: {
                // Wraps the panel content in the theme
                int changed = changedValue;
                int stability = AttachmentsPanelView.$stable;
                boolean shouldRender = (changed & 3) != 2;
                int forced = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRender)) {
                    // The inner kind-1 lambda is remembered under its own key, so the same
                    // instance can be reused across compositions.
                    ThemeSelector.ThemedContent(false,
                            ComposableLambdaFactory.rememberComposableLambda(192469288, new AttachmentsPanelLambda(view, 1, (byte) 0), composerImpl),
                            composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                int changed = changedValue;
                int stability = AttachmentsPanelView.$stable;
                // As in kind 0, skipping is allowed only when the low two bits of changed equal 2.
                boolean shouldRender = (changed & 3) != 2;
                int forced = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRender)) {
                    view.RenderContent(composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                int stability = AttachmentsPanelView.$stable;
                // This branch has no skip check: RenderContent always runs, with bit 0 set in its
                // change flags.
                view.RenderContent(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
        }
    }
}
