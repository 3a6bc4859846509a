/*
 * Captures every argument of one AttachmentsPanelLayout call so the composition can run it again.
 * Invoking it with a composer repeats the call using the stored values, the original change flags
 * and the default flags.
 */
package app.attachments.ui;

import runtime.ComposerUtils;
import app.values.Unit2;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restarts {@link AttachmentsPanel#AttachmentsPanelLayout} with the captured arguments.
 */
public final class AttachmentsPanelContent implements Function2 {

    /**
     * The instance whose AttachmentsPanelLayout is called again.
     */
    public final AttachmentsPanel panelState;
    public final List attachmentsList;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final Function3 onClose;
    public final Function1 onAction;
    public final float width;
    public final float height;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * The i value of the captured call, stored before bit 0 is added at invocation.
     */
    public final int changed;
    /**
     * Passed through unchanged. With bit 0 set and valid defaults, the layout does not re-resolve
     * defaults and keeps the stored values.
     */
    public final int defaultFlags;

    public AttachmentsPanelContent(
            AttachmentsPanel panelState,
            List attachmentsList,
            Function1 onClick,
            Function1 onLongClick,
            Function3 onClose,
            Function1 onAction,
            float width,
            float height,
            androidx.compose.ui.Modifier modifier,
            int changed,
            int defaultFlags
    ) {
        this.panelState = panelState;
        this.attachmentsList = attachmentsList;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onClose = onClose;
        this.onAction = onAction;
        this.width = width;
        this.height = height;
        this.modifier = modifier;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Only the first argument, the composer, is used; the second is ignored.
     */
    @Override
    public final Object invoke(Object o, Object o2) {
        // Bit 0 is set before the value passes through updateChangedFlags. In
        // AttachmentsPanelLayout, bit 0 of this argument feeds the forced argument of shouldExecute
        // and the (i & 1) check that decides whether defaults are applied.
        panelState.AttachmentsPanelLayout(
                attachmentsList,
                onClick,
                onLongClick,
                onClose,
                onAction,
                width,
                height,
                modifier,
                (Composer) o,
                ComposerUtils.updateChangedFlags(changed | 1),
                defaultFlags
        );
        return Unit2.INSTANCE;
    }
}
