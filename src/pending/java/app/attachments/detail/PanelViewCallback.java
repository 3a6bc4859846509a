/*
 * Composable callback that passes the composer to the view's a method, with flags from
 * ComposerUtils.updateChangedFlags(1) rather than the incoming changed value. Either kind makes
 * this same call, and the constructor's changed argument plays no part in it.
 */
package app.attachments.detail;

import com.dradenia.locus.gui.custom.attachments.AttachmentsPanelEditableView;

import kotlin.Unit;

import runtime.ComposerUtils;

public final class PanelViewCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final AttachmentsPanelEditableView view;

    public PanelViewCallback(AttachmentsPanelEditableView view, int changed, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        AttachmentsPanelEditableView view = this.view;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composer;
        if (kind == 0) {
            view.a(composerRef, ComposerUtils.updateChangedFlags(1));
        } else {
            view.a(composerRef, ComposerUtils.updateChangedFlags(1));
        }

        return unit;
    }
}
