package app.compose3;

// Three dialog composables of ActionDialogKt that nothing in the program calls (showTitleIconDialog,
// showNoticeDialog, whose only caller is its own restart lambda ContentLambda, and showDialogScaffold,
// which only those two call), moved here with their lines unchanged; this file stays out of the build.
// showDialogScaffold needs app.title.TitleContentLambda, app.text.TextContentLambda, a dialog-scaffold
// form of ComponentsKt.ItemListWithHeader and a content-wrapping ContentLambda, none of them declared.

import runtime.ComposerUtils;
import android.view.Window;
import app.remote.ShowScreenLambda;
import app.coroutines2.CoroutineTaskRunner;
import app.webserver.BackgroundTask;
import app.locus.intents.IntentApiHelper;
import app.ui2.LibraryScreenLambda;
import app.ui.compose.ComposableDispatchLambda;
import app.compose.ComposeLambda;
import app.compose3.ModalSheetContent;
import app.loading.ComposableWrapper;
import app.dialog.ComposeContentLambda;
import app.title.TitleContentLambda;
import app.text.TextContentLambda;
import app.sheet.SheetValueLambda;
import app.compose3.DeleteActionRecompose;
import app.compose3.DialogDefaultLambda;
import app.compose3.RemoveActionRecompose;
import app.utils.StringUtils;
import app.fullscreen.ScaffoldState;
import app.fullscreen.FullscreenConfig;
import app.fullscreen.ModalState;
import app.fullscreen.ContentState;
import app.fullscreen.ErrorState;
import app.ui4.DialogSize;
import app.ui4.ViewHelper;
import app.ui4.SystemBarsColors;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.ui6.ContentHolder;
import app.ui6.AnnotatedText;
import theme.ThemeSelector;
import theme.ColorScheme;
import theme.SizeTokens;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import java.lang.Object;
import app.layout.compose.SizeModifiers;
import kotlin.Unit;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.core.view.WindowInsetsCompat;
import androidx.compose.foundation.gestures.ScrollableState;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.ModalBottomSheetProperties;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.window.DialogProperties;
import androidx.compose.ui.window.SecureFlagPolicy;
import androidx.compose.ui.window.AndroidDialog_androidKt;

final class ActionDialogKtUnresolved {

    /**
     * Build a dialog scaffold with shapes from foundation.ModifierExtensions.rememberScroll. ComposeContentLambda draws text, title
     * and content. content defaults to null under changed2 bit 0x8.
     */
    public static final void showTitleIconDialog(ContentHolder icon, AnnotatedText title, AnnotatedText text, kotlin.jvm.functions.Function3 content,
            ComposableLambda actions, Modifier modifier, Composer composer, int changed, int changed2) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1829854211);
        // icon, title and text are always checked, whatever bits changed carries for them.
        int dirty = (composerImpl.changed(icon) ? 4 : 2) | changed | (composerImpl.changedInstance(title) ? 32 : 16) | (composerImpl.changedInstance(text) ? 256 : 128);
        int contentDefault = changed2 & 8;
        int dirty2;
        if (contentDefault != 0) {
            dirty2 = dirty | 0xc00;
        } else {
            dirty2 = dirty | (composerImpl.changedInstance(content) ? 2048 : 1024);
        }
        int dirty3 = ((changed & 0x6000) == 0 ? dirty2 | (composerImpl.changedInstance(actions) ? 16384 : 8192) : dirty2)
                | (composerImpl.changed(modifier) ? 131072 : 65536);
        kotlin.jvm.functions.Function3 content2;
        if (ComposerUtils.shouldExecute(composerImpl, dirty3 & 1, (0x12493 & dirty3) != 74898)) {
            if (contentDefault != 0) {
                content2 = null;
            } else {
                content2 = content;
            }
            showDialogScaffold(icon, title, actions, androidx.compose.foundation.ScrollKt.rememberScrollState(0, composerImpl, 0, 1), modifier,
                    ComposableLambdaKt.rememberComposableLambda(-842548572, true, new ComposeContentLambda(5, text, content2, title), composerImpl, 54), composerImpl,
                    dirty3 >> 3 & 0xe000 | (dirty3 & 0xe | 0x30040 | dirty3 & 0x70 | dirty3 >> 6 & 0x380));
        } else {
            composerImpl.skipToGroupEnd();
            content2 = content;
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ShowScreenLambda(icon, title, text, content2, actions, modifier, changed, changed2, 2));
        }
    }

    /**
     * Show standard notice dialog.
     */
    public static final void showNoticeDialog(ContentHolder icon, AnnotatedText text, kotlin.jvm.functions.Function1 buttonsContent, ComposableLambda composableLambda,
            Modifier modifier, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1404213043);
        int dirty = (composerImpl.changed(icon) ? 4 : 2) | changed | (composerImpl.changedInstance(text) ? 32 : 16)
                | (composerImpl.changedInstance(buttonsContent) ? 256 : 128) | (composerImpl.changedInstance(composableLambda) ? 2048 : 1024)
                | (composerImpl.changed(modifier) ? 16384 : 8192);
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x2493) != 9362)) {
            // composableLambda fills the scaffold's icon parameter, and buttonsContent is wrapped
            // in FolderLambda as the body. dirty >> 3 & 0x380 moves the composableLambda slot from
            // 0x1c00 into third place.
            showDialogScaffold(icon, text, composableLambda, androidx.compose.foundation.lazy.LazyListStateKt.rememberLazyListState(0, 0, composerImpl, 0, 3), modifier,
                    ComposableLambdaKt.rememberComposableLambda(-981409641, true, new FolderLambda(0, buttonsContent), composerImpl, 54), composerImpl,
                    dirty & 0xe | 0x30040 | dirty & 0x70 | dirty >> 3 & 0x380 | dirty & 0xe000);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ContentLambda(icon, text, buttonsContent, composableLambda, modifier, changed));
        }
    }

    /**
     * When text is null no title composable is built. A non-null title holder is then dropped and
     * only a warning is logged. icon becomes the second composable of ItemListWithHeader, and
     * content is drawn through ContentLambda with dirty.
     */
    public static final void showDialogScaffold(ContentHolder title, AnnotatedText text, ComposableLambda icon, ScrollableState shapes, Modifier modifier,
            ComposableLambda content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1972023989);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.changed(title) : composerImpl.changedInstance(title)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(text) : composerImpl.changedInstance(text)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(icon) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= ((changed & 0x1000) == 0 ? composerImpl.changed(shapes) : composerImpl.changedInstance(shapes)) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(modifier) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(content) ? 131072 : 65536;
        }
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (0x12493 & dirty) != 74898)) {
            ComposableLambda titleContent = null;
            ComposableLambda titleText;
            // Both branches call b0 with their own constant and then q(false), so the sequence of
            // calls matches whichever way text goes.
            if (text == null) {
                composerImpl.startReplaceGroup(2004300788);
                composerImpl.endReplaceGroup();
                titleText = null;
            } else {
                composerImpl.startReplaceGroup(2004300789);
                titleText = ComposableLambdaKt.rememberComposableLambda(-1003987974, true, new TitleContentLambda(6, text, title), composerImpl, 54);
                composerImpl.endReplaceGroup();
            }
            if (titleText == null) {
                if (title != null) {
                    LogCategory category = LogCategory.CORE;
                    // The warning is written only while the CORE level priority is 5 or lower.
                    // LoggerDefault.INSTANCE is used when no logger is set.
                    if (category.minPriority.getValue() <= 5) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .warn(Logger.buildTag(category, null),
                                "DialogBasicScaffold(), attempt to display dialog with title icon without title", null);
                    }
                }
            } else {
                titleContent = titleText;
            }
            ComponentsKt.ItemListWithHeader(titleContent, ComposableLambdaKt.rememberComposableLambda(-2007585527, true, new TextContentLambda(icon, 1), composerImpl, 54), null,
                    shapes, false, modifier, ComposableLambdaKt.rememberComposableLambda(514756914, true, new ContentLambda(content, dirty, 0), composerImpl, 54), composerImpl,
                    (dirty >> 9 & 8) << 9 | 0x180030 | dirty & 0x1c00 | dirty << 3 & 0x70000, 20);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new LibraryScreenLambda(title, text, icon, shapes, modifier, content, changed, 5));
        }
    }

}
