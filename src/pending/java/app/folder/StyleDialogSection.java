/*
 * Provides the title and close-button slots of the style dialog owned by SetMyLibraryUiFragment,
 * picking the slot by kind on each invoke. The title calls the host's createDefaults and then
 * shows the style header. The close button receives a remembered DismissReference bound to the
 * host's dismiss method. Both branches skip their body when the change flags allow it.
 */
package app.folder;

import weltatra.android.locus.R;

import app.locus.action.DismissReference;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui.components.HeaderStyle;
import app.ui6.RichTextComponents;
import app.values.Unit2;
import compose.runtime.ComposerSlots;
import compose.runtime.UiComposer;
import compose.runtime.UiComposerImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class StyleDialogSection implements Function3 {
    public final int kind;
    public final SetMyLibraryUiFragment host;

    public StyleDialogSection(SetMyLibraryUiFragment setMyLibraryUiFragment, int i) {
        this.kind = i;
        this.host = setMyLibraryUiFragment;
    }

    // kind 0 draws the dialog title, any other kind the close button
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        switch (kind) {
            case 0:
                {
                    UiComposer composer = (UiComposer) obj2;
                    int intValue = (Integer) obj3;
                    // The body runs unless the 0x11 bits of the flags equal exactly 16. For
                    // example, 16 lets shouldExecute skip, while 17 forces a run.
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    UiComposerImpl composerImpl = (UiComposerImpl) composer;
                    if (composerImpl.shouldExecute(i, shouldRun)) {
                        this.host.createDefaults(composerImpl);
                        // The fifth HeaderText argument, which FolderDialogContent fills with its
                        // overflow menu lambda, is null here, so this title has no action.
                        RichTextComponents.HeaderText(HeaderStyle.DIALOG, new AnnotatedText(R.string.style, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null,
                                composerImpl, 64, 252);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit2;
                }
            default:
                {
                    UiComposer composer2 = (UiComposer) obj2;
                    int intValue2 = (Integer) obj3;
                    boolean shouldRun2 = (intValue2 & 0x11) != 16;
                    int i2 = intValue2 & 1;
                    UiComposerImpl composerImpl2 = (UiComposerImpl) composer2;
                    if (composerImpl2.shouldExecute(i2, shouldRun2)) {
                        SetMyLibraryUiFragment setMyLibraryUiFragment = this.host;
                        boolean changedInstance = composerImpl2.changedInstance(setMyLibraryUiFragment);
                        Object rememberedValue = composerImpl2.rememberedValue();
                        // The DismissReference is built only when the host instance changes or the
                        // slot is still EMPTY. Otherwise CloseButton keeps receiving the same
                        // callback object across recompositions.
                        if (changedInstance || rememberedValue == ComposerSlots.EMPTY) {
                            DismissReference dismissReference = new DismissReference(0, setMyLibraryUiFragment, SetMyLibraryUiFragment.class, "dismiss", "dismiss()V", 0, 14);
                            composerImpl2.updateRememberedValue(dismissReference);
                            rememberedValue = dismissReference;
                        }
                        ComponentsKt.CloseButton((Function0) rememberedValue, composerImpl2, 0);
                    } else {
                        composerImpl2.skipToGroupEnd();
                    }
                    return unit2;
                }
        }
    }
}
