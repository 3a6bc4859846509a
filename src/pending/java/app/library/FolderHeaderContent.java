/*
 * Composable lambdas that draw a header from two captured counts. Selector 0 shows them as a
 * styled label with a slash between them. Any other selector draws a section header whose rich
 * text comes from a remembered PresentationEvent made from the same counts. Both skip the body
 * with skipToGroupEnd when the composer allows.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import app.browse.FolderViewsKt;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.RichTextComponents;

public final class FolderHeaderContent implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final int f$0;
    public final int f$1;

    /**
     * Argument order is first count, second count, then selector; f$0 is printed before the slash
     * and f$1 after it.
     */
    public FolderHeaderContent(int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = i;
        this.f$1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        int i2 = this.f$1;
        int i3 = this.f$0;
        switch (i) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = (Integer) obj2;
                UUID uuid = MyLibraryActivity.folderUuid;
                // Low two flag bits equal to 2 allow a skip, and bit 0 is passed as the force
                // value to shouldExecute.
                boolean shouldCompose = (intValue & 3) != 2;
                int force = 1 & intValue;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldCompose)) {
                    // Example: f$0 of 3 and f$1 of 10 render the text "3 / 10"; all other
                    // StyledLabel arguments are passed as fixed values.
                    ComponentsKt.StyledLabel(new AnnotatedText(i3 + " / " + i2, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = (Integer) obj2;
                boolean shouldCompose = (intValue & 3) != 2;
                int force = 1 & intValue;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldCompose)) {
                    // A new PresentationEvent is built only when either count changed or the
                    // stored value is androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the stored instance is reused.
                    boolean changed = composerImpl.changed(i3) | composerImpl.changed(i2);
                    Object rememberedValue = composerImpl.rememberedValue();
                    if (changed || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue = new PresentationEvent(i3, i2, 2);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    // The remembered value is cast to Function1 for buildRichText, so it must be a
                    // Function1 or a ClassCastException follows.
                    FolderViewsKt.SectionHeader(null, RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) rememberedValue), 0.0f, false, null, composerImpl, 64, 29);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
