/*
 * Supplies the composable pieces of the folder sorting dialog and picks which piece to draw from
 * kind each time it is invoked with a composer and change flags. Kind 1 draws the title and nests
 * a kind 0 instance as the header's action lambda, so the overflow menu sits inside the title and
 * both pieces share one host fragment. Every branch wraps its callbacks in FolderSortAction
 * objects and keeps them in the composer's remembered slots. A callback is rebuilt only when the
 * host instance changes or no value has been stored yet.
 */
package app.folder;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui.components.HeaderStyle;
import app.ui6.RichTextComponents;
import app.values.Unit2;
import compose.runtime.ComposerSlots;
import compose.runtime.EmptySlot;
import compose.runtime.UiComposer;
import compose.runtime.UiComposerImpl;
import compose.runtime.lambda.LambdaFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class FolderDialogContent implements Function3 {
    /**
     * Fixed at construction; it is the only input that selects the branch in invoke.
     */
    public final int kind;
    public final SortFoldersFragment $dialog;

    public FolderDialogContent(SortFoldersFragment sortFoldersFragment, int i) {
        this.kind = i;
        this.$dialog = sortFoldersFragment;
    }

    // kind 0 draws the title action, kind 1 the title, any other kind the save and close buttons
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        SortFoldersFragment sortFoldersFragment = this.$dialog;
        EmptySlot empty = ComposerSlots.EMPTY;
        Unit2 unit2 = Unit2.INSTANCE;
        switch (kind) {
            case 0:
                {
                    UiComposer composer = (UiComposer) obj2;
                    int intValue = (Integer) obj3;
                    // The third argument is the change bitmask. When its 0x11 bits equal exactly
                    // 16, shouldExecute may report false, and the branch then calls skipToGroupEnd
                    // instead of drawing. For example, flags 16 give shouldRun false, while 17 or
                    // 0 give true.
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    UiComposerImpl composerImpl = (UiComposerImpl) composer;
                    if (composerImpl.shouldExecute(i, shouldRun)) {
                        boolean changedInstance = composerImpl.changedInstance(sortFoldersFragment);
                        Object rememberedValue = composerImpl.rememberedValue();
                        // The stored callback is replaced only if the host differs from the last
                        // one seen or the slot is still EMPTY. Otherwise recompositions keep
                        // reusing the same FolderSortAction object.
                        if (changedInstance || rememberedValue == empty) {
                            rememberedValue = new FolderSortAction(sortFoldersFragment, 0);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        ComponentsKt.OverflowMenuWithTitle(null, null, null, (Function0) rememberedValue, false, null, composerImpl, 0, 119);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit2;
                }
            case 1:
                {
                    UiComposer composer2 = (UiComposer) obj2;
                    int intValue2 = (Integer) obj3;
                    boolean shouldRun2 = (intValue2 & 0x11) != 16;
                    int i2 = intValue2 & 1;
                    UiComposerImpl composerImpl2 = (UiComposerImpl) composer2;
                    if (composerImpl2.shouldExecute(i2, shouldRun2)) {
                        sortFoldersFragment.createDefaults(composerImpl2);
                        // The header's action slot gets a remembered lambda built from a kind 0
                        // instance with the same host. This is how the overflow menu ends up
                        // inside the title.
                        RichTextComponents.HeaderText(HeaderStyle.DIALOG, new AnnotatedText(R.string.folders, new AnnotatedText[0], 0L, 252), null, null,
                                LambdaFactory.create(-2116913625, new FolderDialogContent(sortFoldersFragment, 0), composerImpl2), 0L, 0L, null, composerImpl2, 24640, 236);
                    } else {
                        composerImpl2.skipToGroupEnd();
                    }
                    return unit2;
                }
            default:
                {
                    UiComposer composer3 = (UiComposer) obj2;
                    int intValue3 = (Integer) obj3;
                    boolean shouldRun3 = (intValue3 & 0x11) != 16;
                    int i3 = intValue3 & 1;
                    UiComposerImpl composerImpl3 = (UiComposerImpl) composer3;
                    if (composerImpl3.shouldExecute(i3, shouldRun3)) {
                        AnnotatedText saveText = new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252);
                        // This is the same object as sortFoldersFragment above, since both are
                        // read from $dialog.
                        SortFoldersFragment sortFoldersFragment2 = this.$dialog;
                        boolean changedInstance2 = composerImpl3.changedInstance(sortFoldersFragment2);
                        // Save and close callbacks live in consecutive remembered slots that are
                        // read in call order. Both blocks must run on every pass through this
                        // branch so that each read lands on its own slot.
                        Object rememberedValue2 = composerImpl3.rememberedValue();
                        if (changedInstance2 || rememberedValue2 == empty) {
                            // Kind 2 goes with the save label, and kind 3 below goes with the
                            // close label.
                            rememberedValue2 = new FolderSortAction(sortFoldersFragment2, 2);
                            composerImpl3.updateRememberedValue(rememberedValue2);
                        }
                        Function0 saveAction = (Function0) rememberedValue2;
                        AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                        boolean changedInstance3 = composerImpl3.changedInstance(sortFoldersFragment2);
                        Object rememberedValue3 = composerImpl3.rememberedValue();
                        if (changedInstance3 || rememberedValue3 == empty) {
                            rememberedValue3 = new FolderSortAction(sortFoldersFragment2, 3);
                            composerImpl3.updateRememberedValue(rememberedValue3);
                        }
                        // The host fragment itself is passed first to ChooserDialog, followed by
                        // the save label and action, then the close label and action.
                        ComponentsKt.ChooserDialog(sortFoldersFragment2, saveText, saveAction, false, closeText, (Function0) rememberedValue3, false, null, null, false, null, null, composerImpl3,
                                262208, 8088);
                    } else {
                        composerImpl3.skipToGroupEnd();
                    }
                    return unit2;
                }
        }
    }
}
