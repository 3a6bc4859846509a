/*
 * Builds parts of ActionsMenuFragment's all-features menu, chosen by type. Type 0 draws a
 * full-screen panel titled R.string.all_features, with a close icon that calls closeScreen and
 * MenuComposable type 1 in its composable slot. Type 1, and any type from 2 up, each draw a search
 * icon button whose ActionCallback (2 or 3) sets the query to an empty string. FocusComposable
 * uses type 2 inside its section panel. Each branch skips to the group end when shouldExecute
 * reports that the content need not be composed.
 */
package app.about;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import weltatra.android.locus.R;

public final class MenuComposable implements kotlin.jvm.functions.Function3 {
    public final int type;
    public final ActionsMenuFragment viewModel;

    public MenuComposable(ActionsMenuFragment actionsMenuFragment, int i) {
        this.type = i;
        this.viewModel = actionsMenuFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.type) {
            case 0:
                d2.x_2 columnScope = (d2.x_2) obj;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) obj2);
                int intValue = ((Integer) obj3).intValue();
                // getClass() on the scope throws NullPointerException for a null scope before
                // anything is composed.
                columnScope.getClass();
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // Only flag bits 0 and 4 take part, so any other bits set in the flags do not
                // change this decision.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 0x11) != 16)) {
                    ActionsMenuFragment actionsMenuFragment = this.viewModel;
                    actionsMenuFragment.bindComposer(composerImpl);
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    AnnotatedText title = new AnnotatedText(R.string.all_features, new AnnotatedText[0], 0L, 252);
                    ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean changed = composerImpl.changedInstance(actionsMenuFragment);
                    Object onClose = composerImpl.rememberedValue();
                    // A new ActionCallback is stored only when i reports the fragment changed or
                    // the stored slot equals androidx.compose.runtime.Composer.Companion.getEmpty(); otherwise the stored one is reused.
                    if (changed || onClose == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // ActionCallback type 0 calls closeScreen on the fragment.
                        onClose = new ActionCallback(actionsMenuFragment, 0);
                        composerImpl.updateRememberedValue(onClose);
                    }
                    // MenuComposable type 1 is wrapped with rememberComposableLambda under a fixed
                    // key, and renders the search icon button in the panel's slot.
                    RichTextComponents.showRangeSlider(fullScreenMode, title, closeIcon, (kotlin.jvm.functions.Function0) onClose, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-459134916, true, new MenuComposable(actionsMenuFragment, 1), composerImpl, 54), 0L, 0L, null, composerImpl, 24640, 224);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            case 1:
                d2.e2_2 composeSettingsState = (d2.e2_2) obj;
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) obj2);
                int intValue2 = ((Integer) obj3).intValue();
                composeSettingsState.getClass();
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 0x11) != 16)) {
                    ActionsMenuFragment actionsMenuFragment2 = this.viewModel;
                    ResourceImage searchIcon = new ResourceImage(R.drawable.ic_search, 6, null);
                    boolean changed2 = composerImpl2.changedInstance(actionsMenuFragment2);
                    Object onClear = composerImpl2.rememberedValue();
                    if (changed2 || onClear == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // ActionCallback type 2 sets the query of createViewModel()'s result to an
                        // empty string on each tap.
                        onClear = new ActionCallback(actionsMenuFragment2, 2);
                        composerImpl2.updateRememberedValue(onClear);
                    }
                    // Only the icon and the click handler are given; the other leading parameters
                    // are passed as null or false.
                    ComponentsKt.iconButton(searchIcon, null, null, false, null, null, (kotlin.jvm.functions.Function0) onClear, composerImpl2, 0, 62);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
            default:
                // Type 2 and any higher value land here. This branch matches type 1 except that
                // the remembered handler is ActionCallback 3, whose branch also clears the query.
                d2.e2_2 composeSettingsState2 = (d2.e2_2) obj;
                androidx.compose.runtime.ComposerImpl composerImpl3 = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) obj2);
                int intValue3 = ((Integer) obj3).intValue();
                composeSettingsState2.getClass();
                kotlin.Unit unit3 = kotlin.Unit.INSTANCE;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue3 & 1, (intValue3 & 0x11) != 16)) {
                    ActionsMenuFragment actionsMenuFragment3 = this.viewModel;
                    ResourceImage searchIcon2 = new ResourceImage(R.drawable.ic_search, 6, null);
                    boolean changed3 = composerImpl3.changedInstance(actionsMenuFragment3);
                    Object onClear2 = composerImpl3.rememberedValue();
                    if (changed3 || onClear2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onClear2 = new ActionCallback(actionsMenuFragment3, 3);
                        composerImpl3.updateRememberedValue(onClear2);
                    }
                    ComponentsKt.iconButton(searchIcon2, null, null, false, null, null, (kotlin.jvm.functions.Function0) onClear2, composerImpl3, 0, 62);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit3;
        }
    }
}
