package app.getstring;

// Kind 11 of ComposeBlock (below, its lines unchanged): the column content of foundation's context
// menu; OverlayHost is a copy of androidx.compose.foundation.contextmenu.ContextMenuScope, whose
// entry and restart lambdas are declared nowhere, and no site builds kind 11.
// Kind 19 of ComposeBlock (below, its lines unchanged): a segmented row of two
// PermissionPromptLambda parts (kinds 1 and 2); no site builds kind 19 (see the list below), so
// it stays out with PermissionPromptLambda, and ComposeBlock throws "case N not written" for it.
// Kinds 16 and 20 of ComposeBlock with their lines unchanged (kind 20's body is the private
// composeContent method). No site in the program builds these kinds (the sites build 8:
// LambdaDispatcher, 12 and 13: MapOverlayContent, 18: ElmeVioComposable, 21: BackupTrackLambda),
// and they need names declared nowhere in this code: app.messages.Message2 (kind 16) and
// app.gallery.SelectionContent (kind 20). Kept out of the build; ComposeBlock throws
// "case N not written" for them.

import app.colorpicker.PermissionPromptLambda;
import app.gallery.SelectionContent;

import app.messages.Message2;
import ui.contextmenu.OverlayHost;

final class ComposeBlockUnresolved {

    /**
     * The body for kind 20. It draws a segmented row whose parts come from the picker state and
     * from the picker together with the selection state.
     */
    private final Object composeContent(Object p1, Object p2, Object p3) {
        CallbackMutableState pickerState = (CallbackMutableState) primary;
        MutableState selectionState = (MutableState) secondary;
        ColumnScope columnScope = (ColumnScope) p1;
        Composer composer = (Composer) p2;
        int changedFlags = (Integer) p3;
        // getClass() works as a null check here. A null scope throws NullPointerException before
        // anything is composed.
        columnScope.getClass();
        // Bit 0 forces the body to run, and bit 4 marks the inputs as unchanged. For example, 16
        // gives 16 & 17 = 16, so changed is false. Values 17, 0 and 1 all give true.
        boolean changed = (changedFlags & 17) != 16;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
            ComponentsKt.drawSegmentedRow(ComposableLambdaFactory.rememberComposableLambda(1549056276, new PermissionPromptLambda(pickerState, 3), composerImpl),
                    ComposableLambdaFactory.rememberComposableLambda(981084053, new SelectionContent(15, pickerState, selectionState), composerImpl),
                    null, null, false, null, composerImpl, 54, 60);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }


            case 16: {
                Message2 msg = (Message2) primary;
                var onDismiss = (Function0) secondary;
                RowScope settingsState = (RowScope) p1;
                Composer composer = (Composer) p2;
                int flags = (Integer) p3;

                settingsState.getClass();
                boolean changed = (flags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;

                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, changed)) {
                    MessageComposablesKt.messageContent(msg, onDismiss, composerImpl, 8);
                } else {
                    composerImpl.skipToGroupEnd();
                }

                return Unit2.INSTANCE;
            }

            case 20: {
                return composeContent(p1, p2, p3);
            }

    private final Object composeContextMenuColumn(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 11: {
                Function1 content = (Function1) primary;
                ContextMenuColors menuColors = (ContextMenuColors) secondary;
                ColumnScope colScope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int flags = (Integer) p3;
                Unit2 block;

                boolean changed = (flags & 17) != 16;

                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, changed)) {
                    Object next = composerImpl.rememberedValue();

                    if (next == Composer.Companion.getEmpty()) {
                        next = new OverlayHost();
                        composerImpl.updateRememberedValue(next);
                    }

                    OverlayHost dispatcher = (OverlayHost) next;
                    // The host is remembered across passes, so its entries are cleared before
                    // content refills them. Without this, every recomposition would append the
                    // same entries again.
                    dispatcher.items.clear();
                    content.invoke(dispatcher);
                    dispatcher.RenderEntries(menuColors, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }

                block = Unit2.INSTANCE;
                return block;
            }
        }
        return null;
    }

    private final Object composeSegmentedPromptRow(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 19: {
                CallbackMutableState alphaState = (CallbackMutableState) primary;
                CallbackMutableState selectedMarkerState = (CallbackMutableState) secondary;
                var colScope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int flags = (Integer) p3;
                colScope.getClass();
                boolean changed = (flags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, changed)) {
                    // Each part of the segmented row gets its own picker state and a fixed
                    // remember key.
                    var title0Content = ComposableLambdaFactory.rememberComposableLambda(-811080186, new PermissionPromptLambda(alphaState, 1), composerImpl);
                    var selectionContent = ComposableLambdaFactory.rememberComposableLambda(-688176249, new PermissionPromptLambda(selectedMarkerState, 2), composerImpl);
                    ComponentsKt.drawSegmentedRow(title0Content, selectionContent, null, null, false, null, composerImpl, 54, 60);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
        return null;
    }
}
