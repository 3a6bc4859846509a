/*
 * Composables that show dialog content inline, as a modal bottom sheet or inside a platform
 * Dialog, plus a helper that sets up a dialog's Window. showStateContent picks a presentation from
 * the runtime class of a state object. The preset dialogs take an icon and a dismissible flag from
 * a DialogAction, build button content lambdas and pass them to showSheetContent. showSheetContent
 * resolves defaults and theme colors, then hands a ScaffoldState to showMessageBar. Every function
 * follows one restart-group protocol: it folds argument comparisons into a dirty mask with three
 * bits per parameter after a force bit, skips its body when nothing changed, and registers a
 * lambda that calls it again. Remembered objects are created on the first composition and reused
 * until the inputs they capture change.
 */
package app.compose3;

import runtime.ComposerUtils;
import android.view.Window;
import android.view.WindowManager;

import app.remote.ShowScreenLambda;

import app.coroutines2.CoroutineTaskRunner;
import app.webserver.BackgroundTask;
import app.locus.intents.IntentApiHelper;
import app.ui2.LibraryScreenLambda;
import app.ui.compose.ComposableDispatchLambda;
import app.compose.ComposeLambda;
import app.compose3.ModalSheetContent;
import app.loading.ComposableWrapper;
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

/**
 * Declared abstract and holding only static members, so nothing here needs an instance to be
 * called.
 */
public abstract class ActionDialogKt {

    /**
     * Composition local with the side padding of modal sheets.
     */
    public static final ProvidableCompositionLocal defaultScope = androidx.compose.runtime.CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), new DialogDefaultLambda(4));

    /**
     * Show content as a modal bottom sheet.
     */
    public static final void showModalCard(kotlin.jvm.functions.Function0 onDismissRequest, ModalState state, ComposableLambda content, Composer composer,
            int changed) {
        // Each composable here casts the Composer to ComposerImpl and opens a restart group with a
        // fixed key. The group must be closed by endRestartGroup on both the execute and the skip
        // path, which is why the skip branch still falls through to the closing code.
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1970475758);
        int dirty;
        // changed packs three bits per parameter after a force bit in bit 0: onDismissRequest uses
        // bits 1–3, state 4–6 and content 7–9. When a slot's low two bits are zero the caller gave
        // no answer, so the argument is compared here; 4 marks it different and 2 unchanged.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // The third bit of the state slot (0x40) selects identity comparison through
            // changedInstance instead of equality through changed.
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(state) : composerImpl.changedInstance(state)) ? 32 : 16;
        }
        int dirty2 = (changed & 0x180) == 0 ? dirty | (composerImpl.changedInstance(content) ? 256 : 128) : dirty;
        // The body is skipped only when bit 0 is clear and each of the three slots has its low bit
        // set, which is what (dirty2 & 0x93) == 146 tests. Example: state different gives 0x20 and
        // the others unchanged give 0x2 and 0x80, so dirty2 = 0xA2, masked 0x82 = 130, not 146,
        // and the sheet is composed again.
        if (ComposerUtils.shouldExecute(composerImpl, dirty2 & 1, (dirty2 & 0x93) != 146)) {
            // The coroutine scope is built only while the slot is still empty, on first
            // composition, so the same scope object reaches the sheet content on every later
            // recomposition.
            Object scope = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (scope == empty) {
                scope = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composerImpl);
                composerImpl.updateRememberedValue(scope);
            }
            kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
            boolean skipPartiallyExpanded = state.skipPartiallyExpanded;
            // The confirm lambda captures state, so it is rebuilt when the state slot reads 32
            // (different) or, for an identity-compared state, when changedInstance reports a new
            // object. Otherwise the remembered lambda is reused.
            boolean stateChanged = (dirty2 & 0x70) == 32 || ((dirty2 & 0x40) != 0 && composerImpl.changedInstance(state));
            Object confirmValueChange = composerImpl.rememberedValue();
            if (stateChanged || confirmValueChange == empty) {
                confirmValueChange = new SheetValueLambda(state, 5);
                composerImpl.updateRememberedValue(confirmValueChange);
            }
            SheetState sheetState = androidx.compose.material3.ModalBottomSheetKt.rememberModalBottomSheetState(skipPartiallyExpanded, (kotlin.jvm.functions.Function1) confirmValueChange, composerImpl, 0, 0);
            // The sheet shape is the iconPadding token of the secondary theme style, the container
            // is the primary style background, and the scrim is black at 60 percent alpha.
            androidx.compose.ui.graphics.Shape shape = ((SizeTokens) composerImpl.consume(ThemeSelector.secondaryStyle)).iconPadding;
            long containerColor = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
            long scrimColor = d4.ColorFormat.withAlpha(0.6F, d4.ColorFormat.BLACK);
            ModalBottomSheetProperties sheetProperties = new ModalBottomSheetProperties();
            // The modifier chain applies the modal dialog padding, window-insets padding with 16,
            // then horizontal padding read from defaultScope. Only the onDismissRequest slot
            // (dirty2 & 0xe) is forwarded, since that is the one argument passed straight through;
            // the content lambda carries the coroutine scope, sheet state and dismiss callback.
            SheetComposables.modalBottomSheet(onDismissRequest,
                    SheetComposables.horizontalPadding(SheetComposables.windowInsetsPadding(ViewHelper.dialogPadding(Modifier.Companion, DialogSize.MODAL), 16),
                            ((androidx.compose.ui.unit.Dp) composerImpl.consume(defaultScope)).getValue()),
                    sheetState, Float.NaN, shape, containerColor, scrimColor, sheetProperties,
                    (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-1921730228, true, new ModalSheetContent(content, coroutineScope, sheetState, onDismissRequest, 12), composerImpl, 54),
                    composerImpl, dirty2 & 0xe);
        } else {
            // Skipping still closes the restart group below, so the composed sheet stays as it
            // was.
            composerImpl.skipToGroupEnd();
        }
        // endRestartGroup returns null when no restart scope is needed. Otherwise the lambda
        // captures the three arguments and the caller's changed so this function can be run again
        // on its own.
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ComposableDispatchLambda(onDismissRequest, state, content, changed, 4));
        }
    }

    /**
     * Picks a presentation from the runtime class of state, tested in the order ContentState,
     * ModalState, ErrorState, FullscreenConfig, ScaffoldState, so an object of several of these
     * types takes the first branch. Any other class, null included, fails every instanceof and
     * ends in the error from StringUtils.composeError.
     */
    public static final void showStateContent(kotlin.jvm.functions.Function0 onDismissRequest, Object state, ComposableLambda content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1688017241);
        int flags4;
        // Same three-slot layout as showModalCard: onDismissRequest in bits 1–3, state in 4–6,
        // content in 7–9.
        if ((changed & 6) == 0) {
            flags4 = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            flags4 = changed;
        }
        if ((changed & 0x30) == 0) {
            flags4 |= ((changed & 0x40) == 0 ? composerImpl.changed(state) : composerImpl.changedInstance(state)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            flags4 |= composerImpl.changedInstance(content) ? 256 : 128;
        }
        if (ComposerUtils.shouldExecute(composerImpl, flags4 & 1, (flags4 & 0x93) != 146)) {
            // Each branch sits in its own replace group with its own key, so when state changes
            // class between compositions the old branch's slots are dropped instead of being
            // reused by the new one.
            if (state instanceof ContentState) {
                composerImpl.startReplaceGroup(2050634218);
                // ContentState shows content inline, with no dialog around it. The flags move
                // content's slot from bits 7–9 down to 4–6 and keep onDismissRequest in 1–3; for
                // example flags4 = 0x104 gives (0x20 & 0x70) | 0x4 = 0x24.
                content.invoke(onDismissRequest, composerImpl, flags4 >> 3 & 0x70 | flags4 & 0xe);
                composerImpl.endReplaceGroup();
            } else if (state instanceof ModalState) {
                composerImpl.startReplaceGroup(2050727125);
                // Masking with 0x3fe passes all three slot fields through and drops bit 0, because
                // each callee takes the same parameters in the same positions.
                showModalCard(onDismissRequest, (ModalState) state, content, composerImpl, flags4 & 0x3fe);
                composerImpl.endReplaceGroup();
            } else if (state instanceof ErrorState) {
                composerImpl.startReplaceGroup(2050927354);
                showErrorMessage(onDismissRequest, (ErrorState) state, content, composerImpl, flags4 & 0x3fe);
                composerImpl.endReplaceGroup();
            } else if (state instanceof FullscreenConfig) {
                composerImpl.startReplaceGroup(2051126870);
                showNotice(onDismissRequest, (FullscreenConfig) state, content, composerImpl, flags4 & 0x3fe);
                composerImpl.endReplaceGroup();
            } else {
                if (!(state instanceof ScaffoldState)) {
                    // The error is thrown, so composition stops here for a state class none of the
                    // branches handles.
                    throw StringUtils.composeError(composerImpl, 1313074773, false);
                }
                composerImpl.startReplaceGroup(2051326138);
                showMessageBar(onDismissRequest, (ScaffoldState) state, content, composerImpl, flags4 & 0x3fe);
                composerImpl.endReplaceGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ComposableDispatchLambda(onDismissRequest, state, content, changed, 3));
        }
    }

    /**
     * Hosts content in a platform Dialog whose back-press dismissal follows
     * state.dismissOnBackPress. The remaining DialogProperties arguments turn off dismissal on
     * outside taps, inherit the secure flag, turn off the platform default width and turn off
     * decorFitsSystemWindows.
     */
    public static final void showMessageBar(kotlin.jvm.functions.Function0 onDismissRequest, ScaffoldState state, ComposableLambda content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(902404734);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(state) : composerImpl.changedInstance(state)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(content) ? 256 : 128;
        }
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x93) != 146)) {
            // dirty & 0xe forwards the onDismissRequest comparison, and 0x180 sets both low bits
            // of the third slot for the content lambda, which is remembered here and wraps state,
            // onDismissRequest and content.
            androidx.compose.ui.window.AndroidDialog_androidKt.Dialog(onDismissRequest, new DialogProperties(state.dismissOnBackPress, false, SecureFlagPolicy.Inherit, false, false),
                    (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-1196300459, true, new ComposeLambda(state, onDismissRequest, content, 15), composerImpl, 54),
                    composerImpl, dirty & 0xe | 0x180, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ComposableDispatchLambda(onDismissRequest, state, content, changed, 2));
        }
    }

    /**
     * Shows a dialog whose icon and dismissible flag come from action, with innerDialog as the
     * list content below the title and text.
     */
    public static final void showActionButton(kotlin.jvm.functions.Function0 onCancel, DialogAction action, AnnotatedText title, AnnotatedText content,
            ComposableLambda innerDialog, Modifier modifier, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1863424827);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onCancel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // action is compared through its ordinal as an int.
            dirty |= composerImpl.changed(action.ordinal()) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? composerImpl.changed(title) : composerImpl.changedInstance(title)) ? 256 : 128;
        }
        int dirty2 = ((changed & 0xc00) == 0
                ? dirty | (((changed & 0x1000) == 0 ? composerImpl.changed(content) : composerImpl.changedInstance(content)) ? 2048 : 1024)
                : dirty) | 0x6000;
        int dirty3 = ((0x30000 & changed) == 0 ? dirty2 | (composerImpl.changedInstance(innerDialog) ? 131072 : 65536) : dirty2) | 0x180000;
        Modifier modifier2;
        // 0x92493 covers bit 0 and the low bit of seven slots, and 599186 is that mask without bit
        // 0, so the body is skipped only when none of those slots reports a change.
        if (ComposerUtils.shouldExecute(composerImpl, dirty3 & 1, (0x92493 & dirty3) != 599186)) {
            ResourceImage icon = action.icon;
            boolean dismissible = action.dismissible;
            Modifier companion = Modifier.Companion;
            // changed2 = 384 sets only bits 7 and 8, none of the default bits showSheetContent
            // reads, so icon, title, content, the null contentBeforeList, dismissible and
            // Modifier.Companion are all taken as given. dirty3 << 9 & 0x70000000 copies bits
            // 19–21 into the modifier slot at bits 28–30.
            showSheetContent(onCancel, icon, title, content, null, innerDialog, dismissible, 0L, 0L, companion, composerImpl,
                    dirty3 & 0xe | 0x200 | dirty3 & 0x380 | 0x1000 | dirty3 & 0x1c00 | 0xe000 & dirty3 | 0x70000 & dirty3
                    | dirty3 << 9 & 0x70000000, 384);
            // The restart lambda receives Modifier.Companion, the modifier actually used on this
            // path, not the modifier argument.
            modifier2 = companion;
        } else {
            composerImpl.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new LibraryScreenLambda(onCancel, action, title, content, innerDialog, modifier2, changed, 4));
        }
    }

    /**
     * Lay out an icon, title, text and list inside a message-bar dialog. changed2 holds one
     * default bit per parameter index: 0x2 icon, 0x4 title, 0x8 content, 0x10 contentBeforeList,
     * 0x40 dismissible and 0x200 modifier. A defaulted parameter becomes null, true or Modifier.Companion.
     * Whenever defaults are resolved, containerColor and contentColor are replaced with theme
     * values, so the callers here pass 0L.
     */
    public static final void showSheetContent(kotlin.jvm.functions.Function0 onDismissRequest, ContentHolder icon, AnnotatedText title, AnnotatedText content,
            kotlin.jvm.functions.Function3 contentBeforeList, ComposableLambda listContent, boolean dismissible, long containerColor, long contentColor,
            Modifier modifier, Composer composer, int changed, int changed2) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-708893261);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // A default bit in changed2 sets both low bits of that slot in dirty, so a defaulted
        // parameter is never compared. Example: changed2 = 2 gives dirty |= 0x30 without calling
        // changed(icon).
        int iconDefault = changed2 & 2;
        if (iconDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(icon) : composerImpl.changedInstance(icon)) ? 32 : 16;
        }
        int titleDefault = changed2 & 4;
        if (titleDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? composerImpl.changed(title) : composerImpl.changedInstance(title)) ? 256 : 128;
        }
        int contentDefault = changed2 & 8;
        if (contentDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= ((changed & 0x1000) == 0 ? composerImpl.changed(content) : composerImpl.changedInstance(content)) ? 2048 : 1024;
        }
        int contentBeforeListDefault = changed2 & 0x10;
        kotlin.jvm.functions.Function3 contentBeforeList2;
        if (contentBeforeListDefault != 0) {
            dirty |= 0x6000;
            contentBeforeList2 = contentBeforeList;
        } else if ((changed & 0x6000) == 0) {
            contentBeforeList2 = contentBeforeList;
            dirty |= composerImpl.changedInstance(contentBeforeList) ? 16384 : 8192;
        } else {
            contentBeforeList2 = contentBeforeList;
        }
        // listContent has no default bit and is compared by identity unless the caller already
        // filled slot 5.
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(listContent) ? 131072 : 65536;
        }
        int dismissibleDefault = changed2 & 0x40;
        if (dismissibleDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.changed(dismissible) ? 1048576 : 524288;
        }
        // The two color slots get their low bit set without comparing the longs, since both values
        // are replaced by theme colors whenever defaults are resolved.
        if ((changed & 0xc00000) == 0) {
            dirty |= 0x400000;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= 0x2000000;
        }
        int modifierDefault = changed2 & 0x200;
        if (modifierDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= composerImpl.changed(modifier) ? 536870912 : 268435456;
        }
        // dismissible2 starts as true, which is the value a defaulted dismissible resolves to.
        boolean dismissible2 = true;
        ContentHolder contentHolder;
        AnnotatedText contentText;
        AnnotatedText previousContent;
        Modifier modifier2;
        // 0x12492493 covers bit 0 and the low bit of all ten parameter slots; 306783378 is the
        // same mask without bit 0.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x12492493) != 306783378)) {
            composerImpl.startDefaults();
            int dirty2;
            // Bit 0 of changed marks a call from the restart lambda registered below. If defaults
            // are still valid, the values passed back are the ones already resolved, so they are
            // used as they are.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                // 0xf03fffff clears bits 22–27, the two color slots, because the colors the dialog
                // uses are not the ones the caller compared.
                dirty2 = dirty & 0xf03fffff;
                contentHolder = icon;
                contentText = title;
                previousContent = content;
                modifier2 = modifier;
            } else {
                // Defaulted icon and text become null; contentBeforeList2 follows the same rule,
                // and dismissible keeps true unless the caller supplied it.
                contentHolder = iconDefault != 0 ? null : icon;
                contentText = titleDefault != 0 ? null : title;
                previousContent = contentDefault != 0 ? null : content;
                if (contentBeforeListDefault != 0) {
                    contentBeforeList2 = null;
                }
                if (dismissibleDefault == 0) {
                    dismissible2 = dismissible;
                }
                // containerColor is overwritten with the primary style background and only used to
                // derive contentColor, which is all ActionDialogContent receives. Both resolved
                // colors go to the restart lambda.
                containerColor = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                contentColor = SheetComposables.contentColorOf(containerColor, composerImpl, 0);
                dirty2 = dirty & 0xf03fffff;
                if (modifierDefault != 0) {
                    modifier2 = Modifier.Companion;
                } else {
                    modifier2 = modifier;
                }
                dismissible = dismissible2;
            }
            composerImpl.endDefaults();
            // The ScaffoldState is built from 4, dismissible in the second and third positions,
            // and false. Only onDismissRequest's slot and 0x180 for the remembered content lambda
            // are forwarded to showMessageBar.
            showMessageBar(onDismissRequest, new ScaffoldState(4, dismissible, dismissible, false),
                    ComposableLambdaKt.rememberComposableLambda(-784492322, true, new ActionDialogContent(contentColor, contentHolder, contentText, previousContent,
                            contentBeforeList2, listContent, modifier2), composerImpl, 54),
                    composerImpl, dirty2 & 0xe | 0x180);
        } else {
            // Skipping keeps the caller's values, so the restart lambda receives exactly what was
            // passed in.
            composerImpl.skipToGroupEnd();
            contentHolder = icon;
            contentText = title;
            modifier2 = modifier;
            previousContent = content;
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // Both changed and changed2 are captured, so a restart sees the same default bits
            // again.
            recomposeScope.updateScope(new DialogRecomposeLambda(onDismissRequest, contentHolder, contentText, previousContent,
                    contentBeforeList2, listContent, dismissible, containerColor, contentColor, modifier2, changed, changed2));
        }
    }

    /**
     * Builds a dialog from DialogAction.DELETE: the icon and dismissible flag come from that
     * action, and ConfirmActionLambda builds the list content from onDismissRequest, onSave and a
     * remembered cancel handler.
     */
    public static final void showDeleteAction(kotlin.jvm.functions.Function0 onDismissRequest, AnnotatedText title, AnnotatedText content, kotlin.jvm.functions.Function0 onSave,
            boolean dismissible, kotlin.jvm.functions.Function0 onCancel, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-128789641);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(title) : composerImpl.changedInstance(title)) ? 32 : 16;
        }
        // 0xc00 sets both low bits of slot 3 without comparing, 0x1b0000 does the same for slots 5
        // and 6, and onSave is compared in slot 4.
        int dirty2 = ((changed & 0x180) == 0
                ? dirty | (((changed & 0x200) == 0 ? composerImpl.changed(content) : composerImpl.changedInstance(content)) ? 256 : 128)
                : dirty) | 0xc00;
        int dirty3 = ((changed & 0x6000) == 0 ? dirty2 | (composerImpl.changedInstance(onSave) ? 16384 : 8192) : dirty2) | 0x1b0000;
        kotlin.jvm.functions.Function0 onCancel2;
        if (ComposerUtils.shouldExecute(composerImpl, dirty3 & 1, (0x92493 & dirty3) != 599186)) {
            // The cancel handler is a DialogDefaultLambda built with 5 and remembered once. The
            // onCancel argument is not used on this path and only reaches the restart lambda when
            // the body is skipped.
            Object objF0 = composerImpl.rememberedValue();
            if (objF0 == Composer.Companion.getEmpty()) {
                objF0 = new DialogDefaultLambda(5);
                composerImpl.updateRememberedValue(objF0);
            }
            onCancel2 = (kotlin.jvm.functions.Function0) objF0;
            DialogAction action = DialogAction.DELETE;
            ResourceImage icon = action.icon;
            ComposableLambda buttons = ComposableLambdaKt.rememberComposableLambda(-1619183315, true, new ConfirmActionLambda(onDismissRequest, onSave, onCancel2, 1), composerImpl, 54);
            boolean actionDismissible = action.dismissible;
            // Shifting by 3 moves each slot up one position, because showSheetContent takes the
            // icon before the title: title's bits 4–6 land in 7–9 and content's 7–9 in 10–12.
            // Example: a changed title sets 0x20, which becomes 0x100 inside 0x380.
            int shifted = dirty3 << 3;
            // 0x1b0200 marks the listContent and dismissible slots as set plus the third bit of
            // the title slot, and 896 sets the modifier default bit 0x200, so the null modifier
            // becomes Modifier.Companion.
            showSheetContent(
                    onDismissRequest,
                    icon,
                    title,
                    content,
                    null,
                    buttons,
                    actionDismissible,
                    0L,
                    0L,
                    null,
                    composerImpl,
                    dirty3 & 0xe | 0x1b0200 | shifted & 0x380 | 0x1000 | shifted & 0x1c00 | shifted & 0xe000,
                    896
            );
            // dismissible is set to true after the body runs, so the restart lambda receives true
            // rather than the argument.
            dismissible = true;
        } else {
            composerImpl.skipToGroupEnd();
            onCancel2 = onCancel;
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new DeleteActionRecompose(onDismissRequest, title, content, onSave, dismissible, onCancel2, changed, 5));
        }
    }

    /**
     * Builds a dialog from DialogAction.INFO whose confirm and cancel labels and handlers go to
     * DialogButtonsLambda, used as the list content of showSheetContent. Default bits in changed2:
     * 0x2 title, 0x8 contentBeforeList, 0x10 confirmText, 0x20 onConfirm, 0x40 cancelText, 0x80
     * onCancel; content has none.
     */
    public static final void showInfoAction(kotlin.jvm.functions.Function0 onDismissRequest, AnnotatedText title, AnnotatedText content,
            kotlin.jvm.functions.Function3 contentBeforeList, AnnotatedText confirmText, kotlin.jvm.functions.Function0 onConfirm, AnnotatedText cancelText, kotlin.jvm.functions.Function0 onCancel,
            Composer composer, int changed, int changed2) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1188997990);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int titleDefault = changed2 & 2;
        if (titleDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(title) : composerImpl.changedInstance(title)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? composerImpl.changed(content) : composerImpl.changedInstance(content)) ? 256 : 128;
        }
        int contentBeforeListDefault = changed2 & 8;
        kotlin.jvm.functions.Function3 contentBeforeList2;
        if (contentBeforeListDefault != 0) {
            dirty |= 0xc00;
            contentBeforeList2 = contentBeforeList;
        } else if ((changed & 0xc00) == 0) {
            contentBeforeList2 = contentBeforeList;
            dirty |= composerImpl.changedInstance(contentBeforeList) ? 2048 : 1024;
        } else {
            contentBeforeList2 = contentBeforeList;
        }
        // A defaulted confirmText is not compared and its slot reads unchanged (8192), since the
        // value to be used is the action's label, not the argument.
        if ((changed & 0x6000) == 0) {
            dirty |= (changed2 & 0x10) == 0
                    && ((0x8000 & changed) == 0 ? composerImpl.changed(confirmText) : composerImpl.changedInstance(confirmText)) ? 16384 : 8192;
        }
        int onConfirmDefault = changed2 & 0x20;
        kotlin.jvm.functions.Function0 confirmClickHandler;
        if (onConfirmDefault != 0) {
            dirty |= 0x30000;
            confirmClickHandler = onConfirm;
        } else if ((0x30000 & changed) == 0) {
            confirmClickHandler = onConfirm;
            dirty |= composerImpl.changedInstance(onConfirm) ? 131072 : 65536;
        } else {
            confirmClickHandler = onConfirm;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= (changed2 & 0x40) == 0
                    && ((0x200000 & changed) == 0 ? composerImpl.changed(cancelText) : composerImpl.changedInstance(cancelText)) ? 1048576 : 524288;
        }
        int onCancelDefault = changed2 & 0x80;
        kotlin.jvm.functions.Function0 cancelClickHandler;
        if (onCancelDefault != 0) {
            dirty |= 0xc00000;
            cancelClickHandler = onCancel;
        } else if ((0xc00000 & changed) == 0) {
            cancelClickHandler = onCancel;
            dirty |= composerImpl.changedInstance(onCancel) ? 8388608 : 4194304;
        } else {
            cancelClickHandler = onCancel;
        }
        AnnotatedText annotatedText;
        AnnotatedText confirmText2;
        AnnotatedText cancelText2;
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x492493) != 4793490)) {
            composerImpl.startDefaults();
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                // On a restart the stored labels are already the resolved defaults, so only the
                // slot flags are reset: clearing 0xe000 and 0x380000 leaves those slots
                // undetermined instead of reporting a comparison that never ran.
                if ((changed2 & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
                if ((changed2 & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
                annotatedText = title;
                confirmText2 = confirmText;
                cancelText2 = cancelText;
            } else {
                if (titleDefault != 0) {
                    annotatedText = null;
                } else {
                    annotatedText = title;
                }
                if (contentBeforeListDefault != 0) {
                    contentBeforeList2 = null;
                }
                if ((changed2 & 0x10) != 0) {
                    // A defaulted confirm label is the INFO action's title, and a defaulted cancel
                    // label below is its cancelLabel.
                    confirmText2 = DialogAction.INFO.title;
                    dirty &= ~0xe000;
                } else {
                    confirmText2 = confirmText;
                }
                if (onConfirmDefault != 0) {
                    // A defaulted onConfirm is a DialogDefaultLambda built with 1 and remembered
                    // once, so its identity stays the same across recompositions.
                    Object objF0 = composerImpl.rememberedValue();
                    if (objF0 == Composer.Companion.getEmpty()) {
                        objF0 = new DialogDefaultLambda(1);
                        composerImpl.updateRememberedValue(objF0);
                    }
                    confirmClickHandler = (kotlin.jvm.functions.Function0) objF0;
                }
                if ((changed2 & 0x40) != 0) {
                    cancelText2 = DialogAction.INFO.cancelLabel;
                    dirty = ~0x380000 & dirty;
                } else {
                    cancelText2 = cancelText;
                }
                if (onCancelDefault != 0) {
                    // A defaulted onCancel becomes null rather than a remembered lambda.
                    cancelClickHandler = null;
                }
            }
            composerImpl.endDefaults();
            DialogAction action = DialogAction.INFO;
            ResourceImage icon = action.icon;
            ComposableLambda composableLambdaCreate = ComposableLambdaKt.rememberComposableLambda(
                    -301395684, true,
                    new DialogButtonsLambda(onDismissRequest, confirmText2, confirmClickHandler, cancelText2, cancelClickHandler, 1),
                    composerImpl
            , 54);
            boolean dismissible = action.dismissible;
            // shifted & 0xe000 moves contentBeforeList's bits 10–12 into slot 4 of
            // showSheetContent; the other masks match showDeleteAction.
            int shifted = dirty << 3;
            showSheetContent(
                    onDismissRequest,
                    icon,
                    annotatedText,
                    content,
                    contentBeforeList2,
                    composableLambdaCreate,
                    dismissible,
                    0L,
                    0L,
                    null,
                    composerImpl,
                    dirty & 0xe | 0x1b0200 | shifted & 0x380 | 0x1000 | shifted & 0x1c00 | shifted & 0xe000,
                    896
            );
        } else {
            composerImpl.skipToGroupEnd();
            annotatedText = title;
            confirmText2 = confirmText;
            cancelText2 = cancelText;
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // The restart lambda receives the resolved title, labels and handlers with the
            // original changed and changed2.
            recomposeScope.updateScope(new ChoiceDialogRecompose(onDismissRequest, annotatedText, content, contentBeforeList2, confirmText2,
                    confirmClickHandler, cancelText2, cancelClickHandler, changed, changed2, 1));
        }
    }

    /**
     * Shows icon, text, onCreate and innerDialog through StateSheetContent inside showMessageBar.
     * Only the icon has a default bit (0x2) in changed2.
     */
    public static final void showStateSheet(kotlin.jvm.functions.Function0 onDismissRequest, ContentHolder icon, AnnotatedText text, kotlin.jvm.functions.Function1 onCreate,
            ComposableLambda innerDialog, boolean dismissible, long containerColor, long contentColor, Modifier modifier, Composer composer,
            int changed, int changed2) {
        ContentHolder icon2 = icon;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-989785937);
        int changed3;
        if ((changed & 6) == 0) {
            changed3 = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            changed3 = changed;
        }
        int iconDefault = changed2 & 2;
        if (iconDefault != 0) {
            changed3 |= 0x30;
        } else if ((changed & 0x30) == 0) {
            changed3 |= ((changed & 0x40) == 0 ? composerImpl.changed(icon) : composerImpl.changedInstance(icon)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            changed3 |= ((changed & 0x200) == 0 ? composerImpl.changed(text) : composerImpl.changedInstance(text)) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            changed3 |= composerImpl.changedInstance(onCreate) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            changed3 |= composerImpl.changedInstance(innerDialog) ? 16384 : 8192;
        }
        // Slot 5 is always marked set (0x30000); slot 6 gets 0x80000 and slot 7 gets 0x400000
        // without comparing, and slot 8 gets 0x6000000.
        int dirty = 0x30000 | changed3;
        if ((0x180000 & changed) == 0) {
            dirty = 0xb0000 | changed3;
        }
        int dirty2 = 0x6000000 | ((0xc00000 & changed) == 0 ? dirty | 0x400000 : dirty);
        boolean dismissible2 = true;
        Modifier innerDialog2;
        long contentColor2;
        // The mask covers bit 0 and the low bit of nine slots; 38347922 is the same value without
        // bit 0.
        if (ComposerUtils.shouldExecute(composerImpl, dirty2 & 1, (0x2492493 & dirty2) != 38347922)) {
            composerImpl.startDefaults();
            int dirty3;
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                // 0xfe07ffff clears bits 19–24, the two color slots, because the colors used come
                // from the theme.
                dirty3 = dirty2 & 0xfe07ffff;
                dismissible2 = dismissible;
                innerDialog2 = modifier;
            } else {
                if (iconDefault != 0) {
                    icon2 = null;
                }
                // contentColor is derived from the primary style background through
                // SheetComposables.contentColorOf, and innerDialog2 becomes Modifier.Companion in
                // this branch.
                containerColor = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                contentColor = SheetComposables.contentColorOf(containerColor, composerImpl, 0);
                dirty3 = dirty2 & 0xfe07ffff;
                innerDialog2 = Modifier.Companion;
            }
            composerImpl.endDefaults();
            contentColor2 = contentColor;
            // StateSheetContent captures the resolved contentColor, icon2 and the innerDialog2
            // modifier; only onDismissRequest's slot and 0x180 for the content lambda go to
            // showMessageBar.
            showMessageBar(onDismissRequest, new ScaffoldState(4, dismissible2, dismissible2, false),
                    ComposableLambdaKt.rememberComposableLambda(1001056868, true, new StateSheetContent(contentColor2, icon2, text, onCreate, innerDialog, innerDialog2), composerImpl, 54),
                    composerImpl, dirty3 & 0xe | 0x180);
        } else {
            composerImpl.skipToGroupEnd();
            dismissible2 = dismissible;
            innerDialog2 = modifier;
            contentColor2 = contentColor;
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new StateSheetRecompose(onDismissRequest, icon2, text, onCreate, innerDialog, dismissible2,
                    containerColor, contentColor2, innerDialog2, changed, changed2));
        }
    }

    /**
     * Builds a dialog from DialogAction.QUESTION much like showInfoAction, but cancelText fills
     * showSheetContent's content position and onYes has no default. Default bits in changed2: 0x2
     * title, 0x8 contentBeforeList, 0x10 yesText, 0x40 noText, 0x80 onNo.
     */
    public static final void showQuestionAction(kotlin.jvm.functions.Function0 onDismissRequest, AnnotatedText title, AnnotatedText cancelText,
            kotlin.jvm.functions.Function3 contentBeforeList, AnnotatedText yesText, kotlin.jvm.functions.Function0 onYes, AnnotatedText noText, kotlin.jvm.functions.Function0 onNo,
            Composer composer, int changed, int changed2) {
        AnnotatedText yesText2 = yesText;
        AnnotatedText noText2 = noText;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1844163426);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int titleDefault = changed2 & 2;
        if (titleDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(title) : composerImpl.changedInstance(title)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? composerImpl.changed(cancelText) : composerImpl.changedInstance(cancelText)) ? 256 : 128;
        }
        int contentBeforeListDefault = changed2 & 8;
        // contentBeforeList is held in dismissButton, which is what reaches showSheetContent and
        // the restart lambda.
        kotlin.jvm.functions.Function3 dismissButton;
        if (contentBeforeListDefault != 0) {
            dirty |= 0xc00;
            dismissButton = contentBeforeList;
        } else if ((changed & 0xc00) == 0) {
            dismissButton = contentBeforeList;
            dirty |= composerImpl.changedInstance(contentBeforeList) ? 2048 : 1024;
        } else {
            dismissButton = contentBeforeList;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= (changed2 & 0x10) == 0
                    && ((0x8000 & changed) == 0 ? composerImpl.changed(yesText) : composerImpl.changedInstance(yesText)) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onYes) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= (changed2 & 0x40) == 0
                    && ((0x200000 & changed) == 0 ? composerImpl.changed(noText) : composerImpl.changedInstance(noText)) ? 1048576 : 524288;
        }
        int onNoDefault = changed2 & 0x80;
        kotlin.jvm.functions.Function0 function0;
        if (onNoDefault != 0) {
            dirty |= 0xc00000;
            function0 = onNo;
        } else if ((0xc00000 & changed) == 0) {
            function0 = onNo;
            dirty |= composerImpl.changedInstance(onNo) ? 8388608 : 4194304;
        } else {
            function0 = onNo;
        }
        AnnotatedText contentText;
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (0x492493 & dirty) != 4793490)) {
            composerImpl.startDefaults();
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((changed2 & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
                if ((changed2 & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
                contentText = title;
            } else {
                if (titleDefault != 0) {
                    contentText = null;
                } else {
                    contentText = title;
                }
                if (contentBeforeListDefault != 0) {
                    dismissButton = null;
                }
                if ((changed2 & 0x10) != 0) {
                    // Default labels come from the QUESTION action, and clearing the slot flags
                    // marks them as not compared.
                    yesText2 = DialogAction.QUESTION.title;
                    dirty &= ~0xe000;
                }
                if ((changed2 & 0x40) != 0) {
                    noText2 = DialogAction.QUESTION.cancelLabel;
                    dirty &= ~0x380000;
                }
                if (onNoDefault != 0) {
                    // A defaulted onNo is a DialogDefaultLambda built with 29 and remembered once.
                    Object objF0 = composerImpl.rememberedValue();
                    if (objF0 == Composer.Companion.getEmpty()) {
                        objF0 = new DialogDefaultLambda(29);
                        composerImpl.updateRememberedValue(objF0);
                    }
                    function0 = (kotlin.jvm.functions.Function0) objF0;
                }
            }
            composerImpl.endDefaults();
            DialogAction action = DialogAction.QUESTION;
            ResourceImage icon = action.icon;
            // DialogButtonsLambda gets onDismissRequest, the yes label and handler, then the no
            // label and handler, with 0 where showInfoAction passes 1.
            ComposableLambda composableLambdaCreate = ComposableLambdaKt.rememberComposableLambda(763946836, true,
                    new DialogButtonsLambda(onDismissRequest, yesText2, onYes, noText2, function0, 0), composerImpl, 54);
            boolean dismissible = action.dismissible;
            int shifted = dirty << 3;
            showSheetContent(onDismissRequest, icon, contentText, cancelText, dismissButton, composableLambdaCreate, dismissible,
                    0L, 0L, null, composerImpl,
                    dirty & 0xe | 0x1b0200 | shifted & 0x380 | 0x1000 | shifted & 0x1c00 | shifted & 0xe000, 896);
        } else {
            composerImpl.skipToGroupEnd();
            contentText = title;
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ChoiceDialogRecompose(onDismissRequest, contentText, cancelText, dismissButton, yesText2, onYes,
                    noText2, function0, changed, changed2, 0));
        }
    }

    /**
     * Builds a dialog from DialogAction.REMOVE with ConfirmActionLambda as the list content; title
     * (0x2) and content (0x4) may default to null. Defaults are resolved without startDefaults, so
     * they are worked out again on every execution.
     */
    public static final void showRemoveAction(kotlin.jvm.functions.Function0 onDismissRequest, AnnotatedText title, AnnotatedText content, kotlin.jvm.functions.Function0 onSave,
            boolean dismissible, kotlin.jvm.functions.Function0 onCancel, Composer composer, int changed, int changed2) {
        AnnotatedText title2 = title;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1445736496);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int titleDefault = changed2 & 2;
        int dirty2;
        if (titleDefault != 0) {
            dirty2 = dirty | 0x30;
        } else {
            // The title is compared even when the caller already filled its slot, because changed
            // & 0x30 is not checked first.
            dirty2 = dirty | (((changed & 0x40) == 0 ? composerImpl.changed(title) : composerImpl.changedInstance(title)) ? 32 : 16);
        }
        int contentDefault = changed2 & 4;
        int dirty3 = (contentDefault != 0
                ? dirty2 | 0x180
                : dirty2 | (((changed & 0x200) == 0 ? composerImpl.changed(content) : composerImpl.changedInstance(content)) ? 256 : 128)) | 0xc00;
        int dirty4 = ((changed & 0x6000) == 0 ? dirty3 | (composerImpl.changedInstance(onSave) ? 16384 : 8192) : dirty3) | 0x1b0000;
        AnnotatedText text;
        kotlin.jvm.functions.Function0 dismissButton;
        if (ComposerUtils.shouldExecute(composerImpl, dirty4 & 1, (0x92493 & dirty4) != 599186)) {
            if (titleDefault != 0) {
                title2 = null;
            }
            if (contentDefault != 0) {
                text = null;
            } else {
                text = content;
            }
            // The cancel handler passed to ConfirmActionLambda is a remembered DialogDefaultLambda
            // built with 3. onCancel is kept only for the restart lambda when the body is skipped.
            Object objF0 = composerImpl.rememberedValue();
            if (objF0 == Composer.Companion.getEmpty()) {
                objF0 = new DialogDefaultLambda(3);
                composerImpl.updateRememberedValue(objF0);
            }
            dismissButton = (kotlin.jvm.functions.Function0) objF0;
            DialogAction action = DialogAction.REMOVE;
            ResourceImage icon = action.icon;
            ComposableLambda composableLambdaCreate = ComposableLambdaKt.rememberComposableLambda(1358837126, true,
                    new ConfirmActionLambda(onDismissRequest, onSave, dismissButton, 0), composerImpl, 54);
            boolean dismissible2 = action.dismissible;
            int shifted = dirty4 << 3;
            // Besides the shifted title and content slots, 0x6000 marks slot 4 for the null
            // contentBeforeList, and 896 defaults the modifier to Modifier.Companion.
            showSheetContent(
                    onDismissRequest,
                    icon,
                    title2,
                    text,
                    null,
                    composableLambdaCreate,
                    dismissible2,
                    0L,
                    0L,
                    null,
                    composerImpl,
                    shifted & 0x1c00 | (shifted & 0x380 | (dirty4 & 0xe | 0x1b0200) | 0x1000) | 0x6000,
                    896
            );
            // As in showDeleteAction, the restart lambda then receives true for dismissible.
            dismissible = true;
        } else {
            composerImpl.skipToGroupEnd();
            text = content;
            dismissButton = onCancel;
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new RemoveActionRecompose(onDismissRequest, title2, text, onSave, dismissible, dismissButton, changed, changed2));
        }
    }

    /**
     * Show the error state in a dialog that ignores dismiss requests.
     */
    public static final void showErrorMessage(kotlin.jvm.functions.Function0 onDismissRequest, ErrorState error, ComposableLambda content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1354183070);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(error) : composerImpl.changedInstance(error)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(content) ? 256 : 128;
        }
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x93) != 146)) {
            // The Dialog's own dismiss handler is a remembered DialogDefaultLambda built with 2,
            // and back press is off, so the caller's onDismissRequest only reaches the content
            // through ComposeLambda.
            Object objF0 = composerImpl.rememberedValue();
            if (objF0 == Composer.Companion.getEmpty()) {
                objF0 = new DialogDefaultLambda(2);
                composerImpl.updateRememberedValue(objF0);
            }
            // 438 is 0x1B6, both low bits set in each of Dialog's three slots, so none of its
            // arguments is reported as needing comparison.
            androidx.compose.ui.window.AndroidDialog_androidKt.Dialog((kotlin.jvm.functions.Function0) objF0, new DialogProperties(false, false, SecureFlagPolicy.Inherit, false, false),
                    (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-744522123, true, new ComposeLambda(error, onDismissRequest, content, 16), composerImpl, 54), composerImpl, 438, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ComposableDispatchLambda(onDismissRequest, error, content, changed, 5));
        }
    }

    /**
     * Show a notice dialog.
     */
    public static final void showNotice(kotlin.jvm.functions.Function0 onDismissRequest, FullscreenConfig error, ComposableLambda content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(264860766);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(error) : composerImpl.changedInstance(error)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(content) ? 256 : 128;
        }
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x93) != 146)) {
            // The caller's onDismissRequest is the dialog's dismiss handler here, and back-press
            // dismissal follows the config's dismissOnBackPress. ComposeLambda uses the
            // three-argument constructor, with content before onDismissRequest.
            androidx.compose.ui.window.AndroidDialog_androidKt.Dialog(onDismissRequest, new DialogProperties(error.dismissOnBackPress, false, SecureFlagPolicy.Inherit, false, false),
                    (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(18807349, true, new ComposeLambda(error, content, onDismissRequest), composerImpl, 54),
                    composerImpl, dirty & 0xe | 0x180, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ComposableDispatchLambda(onDismissRequest, error, content, changed, 6));
        }
    }

    /**
     * Apply common dialog window settings
     */
    public static final void applyDialogWindow(Window window, Integer windowAnimations, boolean dimBehind,
            SystemBarsColors systemBarsColors, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1040074194);
        // window and systemBarsColors are compared on every call whatever the caller's flags say
        // for their slots; windowAnimations and dimBehind follow the caller's flags.
        int dirty = (composerImpl.changedInstance(window) ? 4 : 2) | changed;
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(windowAnimations) ? 32 : 16;
        }
        int dirty2 = ((changed & 0x180) == 0 ? dirty | (composerImpl.changed(dimBehind) ? 256 : 128) : dirty)
                | (composerImpl.changed(systemBarsColors) ? 2048 : 1024);
        // 0x493 covers bit 0 and the low bit of the four slots; 1170 is that mask without bit 0.
        if (ComposerUtils.shouldExecute(composerImpl, dirty2 & 1, (dirty2 & 0x493) != 1170)) {
            // These window calls run directly in the composable body, so they repeat each time the
            // group executes rather than once.
            IntentApiHelper.enableEdgeToEdge(window);
            // A null windowAnimations leaves the window's current animations in place.
            if (windowAnimations != null) {
                window.setWindowAnimations(windowAnimations);
            }
            // The dim flag is cleared when dimBehind is false, so a dim set on the same window
            // earlier is removed.
            if (dimBehind) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dim amount of 0.6 equals the scrim alpha that showModalCard uses.
                window.setDimAmount(0.6F);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            Object objF0 = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (objF0 == empty) {
                // The insets state starts as WindowInsetsCompat.CONSUMED on first composition and
                // is kept afterwards. Reading its value here subscribes this group, so a write to
                // it composes the function again.
                objF0 = SnapshotStateKt.mutableStateOf(WindowInsetsCompat.CONSUMED, SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(objF0);
            }
            State mutableState = (androidx.compose.runtime.MutableState) objF0;
            WindowInsetsCompat windowInsets = (WindowInsetsCompat) mutableState.getValue();
            // The BackgroundTask is rebuilt when the window instance changes or the
            // systemBarsColors slot reads 2048 (different); it captures the window, the colors and
            // the shared insets state.
            boolean zChanged = composerImpl.changedInstance(window) | (dirty2 & 0x1c00) == 2048;
            Object objF02 = composerImpl.rememberedValue();
            if (zChanged || objF02 == empty) {
                objF02 = new BackgroundTask(window, systemBarsColors, mutableState, null, 20);
                composerImpl.updateRememberedValue(objF02);
            }
            // The current insets value and systemBarsColors are passed as this effect's keys.
            ComposerUtils.launchedEffect(windowInsets, systemBarsColors, (kotlin.jvm.functions.Function2) objF02, composerImpl);
            // CoroutineTaskRunner depends only on window, and launchedEffect gets Unit.INSTANCE as its
            // only key.
            boolean zChanged2 = composerImpl.changedInstance(window);
            Object objF03 = composerImpl.rememberedValue();
            if (zChanged2 || objF03 == empty) {
                // CoroutineTaskRunner receives the same insets state as BackgroundTask, so both
                // tasks work on one MutableState.
                objF03 = new CoroutineTaskRunner(window, mutableState, null, 4);
                composerImpl.updateRememberedValue(objF03);
            }
            kotlin.jvm.functions.Function2 effect = (kotlin.jvm.functions.Function2) objF03;
            ComposerUtils.launchedEffect(composerImpl, Unit.INSTANCE, effect);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ComposableWrapper(window, windowAnimations, dimBehind, systemBarsColors, changed, 3));
        }
    }

    /**
     * Shows an ActionCard for dialogAction. Its action built from onCancel and, when onToggle is
     * non-null, its toggle action are each wrapped with onDismissRequest in a ThenDismissAction.
     * Default bits in changed2: 0x4 title, 0x10 dismissible, 0x20 cancelLabel.
     */
    public static final void showToggleAction(kotlin.jvm.functions.Function0 onDismissRequest, DialogAction dialogAction, AnnotatedText title,
            kotlin.jvm.functions.Function0 onCancel, boolean dismissible, AnnotatedText cancelLabel, kotlin.jvm.functions.Function0 onToggle, Composer composer,
            int changed, int changed2) {
        AnnotatedText title2 = title;
        AnnotatedText button = cancelLabel;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1143469400);
        // onDismissRequest, title and onCancel are compared here whatever the caller's flags say,
        // and a defaulted title reports unchanged (128) without comparison.
        int dirty = (composerImpl.changedInstance(onDismissRequest) ? 4 : 2) | changed
                | ((changed2 & 4) == 0 && ((changed & 0x200) == 0 ? composerImpl.changed(title) : composerImpl.changedInstance(title)) ? 256 : 128)
                | (composerImpl.changedInstance(onCancel) ? 2048 : 1024);
        int dismissibleDefault = changed2 & 0x10;
        int dirty2;
        if (dismissibleDefault != 0) {
            dirty2 = dirty | 0x6000;
        } else {
            dirty2 = dirty | (composerImpl.changed(dismissible) ? 16384 : 8192);
        }
        int dirty3 = dirty2
                | ((changed2 & 0x20) == 0 && ((changed & 0x40000) == 0 ? composerImpl.changed(cancelLabel) : composerImpl.changedInstance(cancelLabel))
                        ? 131072 : 65536)
                | (composerImpl.changedInstance(onToggle) ? 1048576 : 524288);
        if (ComposerUtils.shouldExecute(composerImpl, dirty3 & 1, (0x92493 & dirty3) != 599186)) {
            composerImpl.startDefaults();
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((changed2 & 4) != 0) {
                    dirty3 &= ~0x380;
                }
                if ((changed2 & 0x20) != 0) {
                    dirty3 &= ~0x70000;
                }
            } else {
                if ((changed2 & 4) != 0) {
                    title2 = dialogAction.title;
                    dirty3 &= ~0x380;
                }
                if (dismissibleDefault != 0) {
                    dismissible = true;
                }
                if ((changed2 & 0x20) != 0) {
                    button = dialogAction.cancelLabel;
                    dirty3 &= ~0x70000;
                }
            }
            composerImpl.endDefaults();
            int dismissFlags = dirty3 & 0xe;
            // The action is rebuilt when onCancel's slot reads 2048 or onDismissRequest's reads 4,
            // the two values ThenDismissAction captures. Example: a new onDismissRequest gives
            // dismissFlags = 4 and a fresh action.
            int confirmChanged = ((dirty3 & 0x1c00) == 2048 ? 1 : 0) | (dismissFlags == 4 ? 1 : 0);
            Object objL = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (confirmChanged != 0 || objL == empty) {
                objL = new ThenDismissAction(onCancel, onDismissRequest, 0);
                composerImpl.updateRememberedValue(objL);
            }
            kotlin.jvm.functions.Function0 confirmAction = (kotlin.jvm.functions.Function0) objL;
            kotlin.jvm.functions.Function0 toggleAction;
            // A null onToggle still opens and closes an empty replace group, and the two branches
            // use different keys, so switching between null and non-null drops the remembered
            // toggle action instead of reusing its slot.
            if (onToggle == null) {
                composerImpl.startReplaceGroup(-1710648374);
                composerImpl.endReplaceGroup();
                toggleAction = null;
            } else {
                composerImpl.startReplaceGroup(-1710648373);
                // (0x380000 & dirty3) == 1048576 means onToggle's slot reads different.
                int toggleChanged = (dismissFlags == 4 ? 1 : 0) | ((0x380000 & dirty3) == 1048576 ? 1 : 0);
                Object actionItem = composerImpl.rememberedValue();
                if (toggleChanged != 0 || actionItem == empty) {
                    actionItem = new ThenDismissAction(onToggle, onDismissRequest, 1);
                    composerImpl.updateRememberedValue(actionItem);
                }
                toggleAction = (kotlin.jvm.functions.Function0) actionItem;
                composerImpl.endReplaceGroup();
            }
            Modifier modifier = SizeModifiers.widthIn(Modifier.Companion, 0.0F, 280.0F);
            int shifted = dirty3 >> 3;
            // dirty3 >> 3 moves title from slot 2 to slot 1 (0x70) and dismissible from slot 4 to
            // slot 3 (0x1c00), matching ActionCard's order, while cancelLabel's slot 0x70000 is
            // copied as is for the button.
            ActionCards.ActionCard(dialogAction, title2, confirmAction, dismissible, null, button, toggleAction, false, false, null,
                    modifier, composerImpl, shifted & 0x1c00 | (shifted & 0x70 | 0x46) | 0x40000 | dirty3 & 0x70000, 24576, 16272);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // The restart lambda receives the resolved title, dismissible and button label with
            // the original changed and changed2.
            recomposeScope.updateScope(new ToggleActionRecompose(onDismissRequest, dialogAction, title2, onCancel, dismissible, button, onToggle,
                    changed, changed2));
        }
    }

}
