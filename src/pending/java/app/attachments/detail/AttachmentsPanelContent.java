/*
 * Composable lambda that redraws the attachments panel by passing every captured value, together
 * with the current composer, to AppUtils.showAttachments. The fields are a snapshot of the panel
 * inputs taken at construction. invoke reads them unchanged on each call and keeps no state of its
 * own.
 */
package app.attachments.detail;

import app.holder.AppUtils;

import kotlin.Unit;

import runtime.ComposerUtils;

import java.util.List;

public final class AttachmentsPanelContent implements kotlin.jvm.functions.Function2 {
    public final List items;
    public final AttachmentHost host;
    public final kotlin.jvm.functions.Function1 onAdd;
    public final kotlin.jvm.functions.Function2 content;
    public final kotlin.jvm.functions.Function1 onEdit;
    public final List attachments;
    public final List ids;
    public final int maxCount;
    public final boolean editable;
    public final AttachmentAction action;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function1 onDelete;
    public final float paddingStart;
    public final float paddingEnd;
    public final androidx.compose.ui.Modifier modifier;

    /**
     * Arguments are stored in the same order they are later passed to AppUtils.showAttachments, so
     * adding an input means changing the constructor, the field list and that call together.
     */
    public AttachmentsPanelContent(List items, AttachmentHost host, kotlin.jvm.functions.Function1 onAdd, kotlin.jvm.functions.Function2 content, kotlin.jvm.functions.Function1 onEdit, List attachments, List ids, int maxCount, boolean editable, AttachmentAction action, boolean enabled, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onDelete, float paddingStart, float paddingEnd, androidx.compose.ui.Modifier modifier, int defaultFlags) {
        this.items = items;
        this.host = host;
        this.onAdd = onAdd;
        this.content = content;
        this.onEdit = onEdit;
        this.attachments = attachments;
        this.ids = ids;
        this.maxCount = maxCount;
        this.editable = editable;
        this.action = action;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.onDelete = onDelete;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composer;
        // The flags handed on are computed from the constant 1, independent of the changed
        // argument. Bit 1 is the bit AttachmentEditorLambda passes to shouldExecute as forceFlag.
        int updatedFlags = ComposerUtils.updateChangedFlags(1);
        AppUtils.showAttachments(this.items, this.host, this.onAdd, this.content, this.onEdit, this.attachments, this.ids, this.maxCount, this.editable, this.action, this.enabled, this.onSelect, this.onDelete, this.paddingStart, this.paddingEnd, this.modifier, composerRef, updatedFlags);
        return Unit.INSTANCE;
    }
}
