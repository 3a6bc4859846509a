/*
 * Two-argument callback routed to AttachmentsPanelEditableView by kind. Kind 0 composes the host's
 * content with a composer and integer flags, and any other kind reports an updated BaseAttachment
 * with a Boolean. The arguments are cast by kind, so a callback built with the wrong kind fails
 * with ClassCastException.
 */
package app.attachments.detail;

import com.dradenia.android.library.attachments.data.BaseAttachment;
import com.dradenia.locus.gui.custom.attachments.AttachmentsPanelEditableView;

import kotlin.Unit;

public final class PanelAttachmentCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final AttachmentsPanelEditableView view;
    public final AttachmentHost host;

    public PanelAttachmentCallback(AttachmentsPanelEditableView view, AttachmentHost host, int kind) {
        this.kind = kind;
        this.view = view;
        this.host = host;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        AttachmentHost host = this.host;
        AttachmentsPanelEditableView view = this.view;
        if (kind == 0) {
            AttachmentsPanelEditableView.hostContent(view, host, (androidx.compose.runtime.Composer) first, (Integer) second);
        } else {
            AttachmentsPanelEditableView.onAttachmentUpdated(view, host, (BaseAttachment) first, (Boolean) second);
        }

        return unit;
    }
}
