package app.attachments.detail;

import app.holder.AppUtils;

import app.values.z_2;

import g3.r_2;

import java.util.List;

/**
 * Draws the attachments panel again with the same captured arguments each time it is invoked.
 */
public final class AttachmentsPanelContent implements uk0.n_2 {
    public final List items;
    public final AttachmentHost host;
    public final uk0.k_2 onAdd;
    public final uk0.n_2 content;
    public final uk0.k_2 onEdit;
    public final List attachments;
    public final List ids;
    public final int maxCount;
    public final boolean editable;
    public final AttachmentAction action;
    public final boolean enabled;
    public final uk0.k_2 onSelect;
    public final uk0.k_2 onDelete;
    public final float paddingStart;
    public final float paddingEnd;
    public final w3.o_2 modifier;

    public AttachmentsPanelContent(List items, AttachmentHost host, uk0.k_2 onAdd, uk0.n_2 content, uk0.k_2 onEdit, List attachments, List ids, int maxCount, boolean editable, AttachmentAction action, boolean enabled, uk0.k_2 onSelect, uk0.k_2 onDelete, float paddingStart, float paddingEnd, w3.o_2 modifier, int defaultFlags) {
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
        g3.l_2 composerRef = (g3.l_2) composer;
        // The incoming changed value is not used; the flags are taken from r_2.G(1) on every call.
        int updatedFlags = r_2.G(1);
        // The argument order must follow showAttachments exactly. Neighbouring parameters share
        // types (three Lists, several uk0.k_2, two floats), so a swap still compiles and goes
        // unnoticed.
        AppUtils.showAttachments(this.items, this.host, this.onAdd, this.content, this.onEdit, this.attachments, this.ids, this.maxCount, this.editable, this.action, this.enabled, this.onSelect, this.onDelete, this.paddingStart, this.paddingEnd, this.modifier, composerRef, updatedFlags);
        return z_2.a;
    }
}
