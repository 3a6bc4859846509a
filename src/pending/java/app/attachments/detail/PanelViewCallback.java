package app.attachments.detail;

import com.dradenia.locus.gui.custom.attachments.AttachmentsPanelEditableView;

import app.values.z_2;

import g3.r_2;

/**
 * Both kinds make the same call, with flags from r_2.G(1); the changed value passed in is not
 * forwarded.
 */
public final class PanelViewCallback implements uk0.n_2 {
    public final int kind;
    public final AttachmentsPanelEditableView view;

    public PanelViewCallback(AttachmentsPanelEditableView view, int changed, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        z_2 unit = z_2.a;
        AttachmentsPanelEditableView view = this.view;
        g3.l_2 composerRef = (g3.l_2) composer;
        if (kind == 0) {
            view.a(composerRef, r_2.G(1));
        } else {
            view.a(composerRef, r_2.G(1));
        }

        return unit;
    }
}
