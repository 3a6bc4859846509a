/*
 * Lays out the attachment row as a horizontal lazy row with items spaced 2 apart. The method
 * records which parameters changed in a dirty bit set and resolves defaulted parameters. It then
 * remembers an AttachmentListContent built from the list, the item size, the current Context and
 * the callbacks, and passes it to CommonUtils.LazyRow as the row content. To rerun it, the
 * composition uses the AttachmentsPanelContent registered at the end, which calls it again with
 * the resolved arguments.
 */
package app.attachments.ui;

import runtime.ComposerUtils;
import android.content.Context;

import app.ui.common.CommonUtils;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import app.layout.compose.Arrangements;
import app.layout.compose.ErrorReporter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class AttachmentsPanel {

    /**
     * Shared instance; its identity is itself a tracked input through changed(this).
     */
    public static final AttachmentsPanel INSTANCE = new AttachmentsPanel();

    public final void AttachmentsPanelLayout(
            List attachmentsList,
            Function1 onClick,
            Function1 onLongClick,
            Function3 onClose,
            Function1 onAction,
            float width,
            float height,
            androidx.compose.ui.Modifier modifier,
            Composer composer,
            int i,
            int defaultFlags
    ) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-2120142428);
        // Each parameter owns a bit group in dirty that records whether it changed
        int dirty;
        // attachmentsList uses bits 1-3, with 4 when changed and 2 when unchanged; bit 8 of i
        // selects changedInstance over changed.
        if ((i & 6) == 0) {
            dirty = (((i & 8) == 0 ? composerImpl.changed(attachmentsList) : composerImpl.changedInstance(attachmentsList)) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 32 : 16;
        }
        if ((i & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onLongClick) ? 256 : 128;
        }
        // defaultFlags bits: 8 sets onClose to null, 0x10 sets onAction to null, 0x20 sets width
        // to 144, 0x40 sets height to 96, and 0x80 sets modifier to androidx.compose.ui.Modifier.Companion.
        int closeDefault = defaultFlags & 8;
        Function3 closeContent;
        // A defaulted onClose gets both bits of 0xc00, which never equals the value 2048 tested
        // later, so onClose alone cannot force a rebuild.
        if (closeDefault != 0) {
            dirty |= 0xc00;
            closeContent = onClose;
        } else if ((i & 0xc00) == 0) {
            closeContent = onClose;
            dirty |= composerImpl.changedInstance(onClose) ? 2048 : 1024;
        } else {
            closeContent = onClose;
        }
        int actionDefault = defaultFlags & 0x10;
        Function1 actionCheck;
        if (actionDefault != 0) {
            dirty |= 0x6000;
            actionCheck = onAction;
        } else if ((i & 0x6000) == 0) {
            actionCheck = onAction;
            dirty |= composerImpl.changedInstance(onAction) ? 16384 : 8192;
        } else {
            actionCheck = onAction;
        }
        if ((i & 0x30000) == 0) {
            // When the default flag is set, && short-circuits, changed(width) is not called, and
            // 65536 (unchanged) is recorded.
            dirty |= (defaultFlags & 0x20) == 0 && composerImpl.changed(width) ? 131072 : 65536;
        }
        if ((i & 0x180000) == 0) {
            dirty |= (defaultFlags & 0x40) == 0 && composerImpl.changed(height) ? 1048576 : 524288;
        }
        int modifierDefault = defaultFlags & 0x80;
        androidx.compose.ui.Modifier panelModifier;
        if (modifierDefault != 0) {
            dirty |= 0xc00000;
            panelModifier = modifier;
        } else {
            panelModifier = modifier;
            if ((i & 0xc00000) == 0) {
                dirty |= composerImpl.changed(modifier) ? 8388608 : 4194304;
            }
        }
        if ((i & 0x6000000) == 0) {
            dirty |= composerImpl.changed(this) ? 67108864 : 33554432;
        }
        Function1 onAction2;
        Function3 onClose2;
        // 0x2492493 selects bit 0 plus the lowest bit of each of the nine three-bit groups.
        // Skipping is possible only when bit 0 is clear and every group holds its unchanged or
        // defaulted value.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x2492493) != 38347922)) {
            composerImpl.startDefaults();
            // A restart with bit 0 set and valid defaults keeps the already resolved values
            // carried in by AttachmentsPanelContent; only the width and height bits of defaulted
            // parameters are cleared.
            if ((i & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((defaultFlags & 0x20) != 0) {
                    dirty &= ~0x70000;
                }
                if ((defaultFlags & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
            } else {
                if (closeDefault != 0) {
                    closeContent = null;
                }
                if (actionDefault != 0) {
                    actionCheck = null;
                }
                if ((defaultFlags & 0x20) != 0) {
                    // Clearing the width bits makes changedInputs call changed(width) again: with
                    // them zero, (0x70000 & dirty ^ 0x30000) is 196608, which is above 131072.
                    dirty &= ~0x70000;
                    width = 144.0F;
                }
                if ((defaultFlags & 0x40) != 0) {
                    dirty &= ~0x380000;
                    height = 96.0F;
                }
                if (modifierDefault != 0) {
                    panelModifier = androidx.compose.ui.Modifier.Companion;
                }
            }
            composerImpl.endDefaults();
            Context current = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            androidx.compose.foundation.layout.Arrangement.Horizontal cardBorder = Arrangements.spacedBy(2.0F);
            // The rebuild inputs are the list, width, height, all four callbacks and the Context;
            // the modifier and this are not among them. Single | keeps every changed call running
            // each time in the same order.
            boolean changedInputs = ((dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.changedInstance(attachmentsList))
                    | ((0x70000 & dirty ^ 0x30000) > 131072 && composerImpl.changed(width) || (dirty & 0x30000) == 131072)
                    | ((0x380000 & dirty ^ 0x180000) > 1048576 && composerImpl.changed(height) || (dirty & 0x180000) == 1048576)
                    | (dirty & 0x380) == 256 | (dirty & 0x70) == 32 | (0xe000 & dirty) == 16384 | composerImpl.changedInstance(current)
                    | (dirty & 0x1c00) == 2048;
            Object rememberedValue = composerImpl.rememberedValue();
            Object listContent;
            if (!changedInputs && rememberedValue != androidx.compose.runtime.Composer.Companion.getEmpty()) {
                onClose2 = closeContent;
                listContent = rememberedValue;
                onAction2 = actionCheck;
            } else {
                // The argument order maps onAction to the list's onSelect, onClose to onRemove,
                // onLongClick to onPreview and onClick to onDismiss. The assignments also keep the
                // resolved callbacks for the restart lambda.
                listContent = new AttachmentListContent(attachmentsList, width, height, current,
                        onAction2 = actionCheck, onClose2 = closeContent, onLongClick, onClick);
                composerImpl.updateRememberedValue(listContent);
            }
            // dirty >> 21 & 0xe moves the modifier's bits 22-24 into bits 1-3 for LazyRow. For
            // example, a changed modifier sets 8388608, which shifts down to 4.
            CommonUtils.LazyRow(panelModifier, null, null, cardBorder, null, null, false, null,
                    (Function1) listContent, composerImpl, dirty >> 21 & 0xe | 0x6000, 494);
        } else {
            composerImpl.skipToGroupEnd();
            onClose2 = closeContent;
            onAction2 = actionCheck;
        }
        // This closes the restart group opened at the top. A non-null scope receives a lambda that
        // reruns the method with the same i and defaultFlags and with the resolved callbacks, size
        // and modifier.
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new AttachmentsPanelContent(this, attachmentsList, onClick, onLongClick, onClose2, onAction2,
                    width, height, panelModifier, i, defaultFlags));
        }
    }
}
