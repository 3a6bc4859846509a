/*
 * Renders a folder section header as two nested composable lambdas. The default variant sets the
 * body-medium text style from the theme and hosts variant 0. Variant 0 builds rich text for the
 * folder and draws it as a section header with end padding. Both variants share the captured
 * folder and skip their group when the composer does not need to run them.
 */
package app.browse;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.FolderItem;

import androidx.compose.runtime.ComposerImpl;

import app.callbacks3.DispatchingFunction;
import theme.ThemeSelector;
import app.ui6.RichTextComponents;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TextKt;

public final class FolderItemContent implements kotlin.jvm.functions.Function2 {
    public final int variant;
    /**
     * Folder whose details feed the header text; its instance keys the remembered text builder in
     * variant 0.
     */
    public final FolderItem.Folder folder;

    public FolderItemContent(FolderItem.Folder folder, int variant) {
        this.variant = variant;
        this.folder = folder;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        FolderItem.Folder folder = this.folder;
        boolean active = false;
        int intValue = ((Integer) changedObject).intValue();
        switch (this.variant) {
            case 0:
                ComposerImpl composer = (ComposerImpl) composerObject;
                // Low two bits equal to 2 mark the content inactive so shouldExecute may skip it;
                // any other value marks it active.
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (ComposerUtils.shouldExecute(composer, intValue & 1, active)) {
                    // The text builder is recreated only when folder reports a change or the
                    // stored value equals androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the same instance is kept across
                    // recompositions.
                    boolean changed = composer.changedInstance(folder);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue = new DispatchingFunction(folder, 8);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // buildRichText is called with the remembered builder on every run, so the
                    // header text is produced again even when the builder instance is reused.
                    FolderViewsKt.SectionHeader(null, RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) rememberedValue), 0.0f, false, app.layout.compose.SizeModifiers.padding(androidx.compose.ui.Modifier.Companion, 0.0f, 0.0f, 12.0f, 0.0f, 11), composer, 24640, 13);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                ComposerImpl composer2 = (ComposerImpl) composerObject;
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (ComposerUtils.shouldExecute(composer2, intValue & 1, active)) {
                    // Typography is consumed from ThemeSelector.tertiaryStyle, so the header
                    // follows that provider's current value.
                    TextKt.ProvideTextStyle(((Typography) composer2.consume(ThemeSelector.tertiaryStyle)).getBodyMedium(), (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1266691958, true, new FolderItemContent(folder, 0), composer2, 54), composer2, 48);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
