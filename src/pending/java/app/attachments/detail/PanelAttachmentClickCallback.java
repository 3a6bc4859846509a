/*
 * Forwards a BaseAttachment from the panel to AttachmentsPanelEditableView: kind 0 goes to
 * onAttachmentClick and every other kind goes to onAttachmentLongClick. The input is cast before
 * the branch, so a non-attachment argument fails either way.
 */
package app.attachments.detail;

import com.dradenia.android.library.attachments.data.BaseAttachment;
import com.dradenia.locus.gui.custom.attachments.AttachmentsPanelEditableView;

import kotlin.Unit;

public final class PanelAttachmentClickCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final AttachmentsPanelEditableView view;

    public PanelAttachmentClickCallback(AttachmentsPanelEditableView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        AttachmentsPanelEditableView view = this.view;
        BaseAttachment attachment = (BaseAttachment) input;
        if (kind == 0) {
            AttachmentsPanelEditableView.onAttachmentClick(view, attachment);
        } else {
            AttachmentsPanelEditableView.onAttachmentLongClick(view, attachment);
        }

        return unit;
    }
}
