package dialogs;

// Every kind of the merged composable content dialogs.ComposeContentLambda as it stood before the split
// (only the class and constructor names differ), out of the build. The program builds kinds 12 (the GC-code
// search's buttons, SearchCacheGcCodeFragment) and 13 (the geocache search's title bar,
// SearchCachesFullFragment); they stand in ComposeContentLambda.java. No site
// builds any other kind, nor uses the (title, sort) constructor; the built class throws for them.

import runtime.ComposerUtils;
import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.action.FixSoundTimer;
import app.actions.ClickActionLambda;
import app.actions6.ItemsActionFragment;
import app.actions6.MoveItemsFragment;
import app.actions6.MoveToFolderViewModel;
import app.address2.ActionHandler;
import app.weather.ui.EventAttachmentLambda;
import app.dialog.BaseViewModelFragment;
import app.compose.CallbackAction;
import app.compose.PanelContent;
import app.compose.StateIconLambda;
import app.compose.lambda.ComposableInvoker;
import app.compose3.ActionDialogKt;
import app.context.ResourceUtils;
import app.crashreport2.CrashReportScreen;
import app.crashreport2.ReportResult;
import app.crashreport2.ReportScreenLambda;
import app.crs3.CoordinateSystemChooserFragment;
import app.editor.EditActionLambda;
import app.editor.ItemEditFragment;
import app.filter.FilterLabelLambda;
import app.filter.FilterOption;
import app.gallery.model.GalleryFragment;
import app.guide.GuideFragment;
import app.itemlist.ItemListKt;
import app.state3.ItemsState;
import app.library.compose.ComposeLambda;
import app.list.ItemClickLambda;
import app.listitem.ListItemRow;
import app.map.sort.MapItemsPickerSort;
import com.dradenia.locus.basic.features.guidance.gui.ChooseGuidanceDialog;
import app.online.OnlineColors;
import app.online.OnlineSourceFragment;
import app.profile.ComposableContentLambda;
import app.profile.UserProfileFragment;
import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;
import app.search3.SearchAction;
import app.search3.SearchCacheGcCodeFragment;
import app.search3.SearchCachesFullFragment;
import app.settings.ui.SettingsContentLambda;
import app.settings.ui.SettingsFragment;
import app.share2.ShareContentFile;
import app.sound.AudioRecordingAction;
import app.sound.AudioRecordingDialog;
import app.sound.AudioRecordingIcons;
import app.store.DispatchTask;
import app.toolbar.ToolbarFragment;
import app.ui.common.CommonUtils;
import app.ui.content.CallbackMutableState;
import app.ui.filter.FilterSections;
import app.ui4.DialogSize;
import app.ui4.ViewHelper;
import app.upload.UploadActionLambda;
import app.elnevia.ViewModelAction;
import app.elnevia.W3wShareFragment;
import app.compose.screens.WikipediaViewModel;

import com.dradenia.android.library.attachments.data.Attachment;
import com.dradenia.android.library.geocaching.view.model.GcaType;
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter;
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import components.ButtonsKt;
import app.ui6.ContentHolder;
import components.ExportContentLambda;
import app.ui6.FullScreenMode;
import components.LabelStyle;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import androidx.compose.foundation.layout.RowScope;
import app.layout.compose.f1_2;
import app.layout.compose.SizeModifiers;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import app.rating.p0_2;

import java.util.ArrayList;
import java.util.List;

import app.filemanager2.g0_2;

import app.coroutines.layout.g1_2;
import app.coroutines.layout.i1_2;

import weltatra.android.locus.R;

import ntrip.ui.NavigationAction;
import ntrip.ui.NtripEditDialog;
import ntrip.ui.NtripEditViewModel;
import ntrip.ui.NtripManagerFragment;

import androidx.compose.ui.layout.MeasurePolicy;

import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * Shared three-argument lambda whose body is selected by {@link #kind}; the two captured values
 * are interpreted per body.
 */
final class ComposeContentLambdaUnbuiltCases implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Object capturedFirst;
    public final Object capturedSecond;

    /**
     * kind selects the body run by i, and only 0 to 28 have named bodies. Any other value runs the
     * share-file body in the default branch. The two captured values must have the types that body
     * casts them to, or i throws ClassCastException.
     */
    ComposeContentLambdaUnbuiltCases(int kind, Object capturedFirst, Object capturedSecond) {
        this.kind = kind;
        this.capturedFirst = capturedFirst;
        this.capturedSecond = capturedSecond;
    }

    /**
     * Fixes kind to 10. Title is stored first and sort second, which is the order the kind 10 body
     * casts them in.
     */
    ComposeContentLambdaUnbuiltCases(AnnotatedText title, MapItemsPickerSort sort) {
        kind = 10;
        FullScreenMode mode = FullScreenMode.FULLSCREEN;
        capturedFirst = title;
        capturedSecond = sort;
    }

    private final Object showTitle$lambda$0(Object scopeArg, Object composerArg, Object flagsArg) {
        FileItem state = (FileItem) capturedFirst;
        ItemsActionFragment fragment = (ItemsActionFragment) capturedSecond;
        d2.x_2 scope = (d2.x_2) scopeArg;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
        int flags = (Integer) flagsArg;
        scope.getClass();
        // This is the skip test repeated in most bodies. changed is false only when bit 4 (0x10)
        // is set and bit 0 is clear. For example, flags 16 gives 16 & 0x11 = 16, so changed is
        // false, while flags 17 or 0 give true. Bit 0 is handed to R separately as force.
        boolean changed = (flags & 0x11) != 16;
        int force = flags & 1;
        ComposerImpl composer = (ComposerImpl) composerRef;
        if (ComposerUtils.shouldExecute(composer, force, changed)) {
            FullScreenMode mode = FullScreenMode.DEFAULT;
            AnnotatedText title;
            // The title follows the resource state. Idle uses the view model's title, loading uses
            // its message, success uses R.string._empty, and error uses the error message.
            if (state instanceof IdleState) {
                title = fragment.getViewModel().title;
            } else if (state instanceof ResourceLoading) {
                title = new AnnotatedText(((ResourceLoading) state).message.toString(), null, 0L, 0L, null, 254);
            } else if (state instanceof ResourceSuccess) {
                title = new AnnotatedText(R.string._empty, new AnnotatedText[0], 0L, 252);
            } else {
                // Any FileItem subtype other than the four handled goes through d2.b_2.b() and
                // returns null instead of ek0.z_2.a.
                if (!(state instanceof ResourceError)) {
                    d2.b_2.b();
                    return null;
                }
                title = new AnnotatedText(((ResourceError) state).error.message.toString(), null, 0L, 0L, null, 254);
            }
            RichTextComponents.TitleBar(mode, title, null, null, null, 0L, 0L, null, composer, 70, 252);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    private final Object showMoveToFolderTitle$lambda$0(Object scopeArg, Object composerArg, Object flagsArg) {
        FileItem state = (FileItem) capturedFirst;
        MoveItemsFragment fragment = (MoveItemsFragment) capturedSecond;
        d2.x_2 scope = (d2.x_2) scopeArg;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
        int flags = (Integer) flagsArg;
        scope.getClass();
        boolean changed = (flags & 0x11) != 16;
        int force = flags & 1;
        ComposerImpl composer = (ComposerImpl) composerRef;
        if (ComposerUtils.shouldExecute(composer, force, changed)) {
            // Idle puts the target folder's UI name into move_items_to_folder_X, and loading shows
            // its message. Success, error and any other state fall through to fragment.title.
            RichTextComponents.TitleBar(FullScreenMode.DEFAULT,
                    state instanceof IdleState
                    ? new AnnotatedText(R.string.move_items_to_folder_X,
                    new AnnotatedText[]{new AnnotatedText(((MoveToFolderViewModel) fragment.viewModelLazy.getValue()).targetFolder.getNameForUi(), null, 0L, 0L, null, 254)}, 0L, 252)
                    : state instanceof ResourceLoading ? new AnnotatedText(((ResourceLoading) state).message.toString(), null, 0L, 0L, null, 254) : fragment.title, null,
                    null, null, 0L, 0L, null, composer, 70, 252);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    private final Object showActionButtons$lambda$0(Object scopeArg, Object composerArg, Object flagsArg) {
        AudioRecordingDialog dialog = (AudioRecordingDialog) capturedFirst;
        State recordedState = (State) capturedSecond;
        d2.x_2 scope = (d2.x_2) scopeArg;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
        int flags = (Integer) flagsArg;
        scope.getClass();
        boolean changed = (flags & 0x11) != 16;
        int force = flags & 1;
        ComposerImpl composer = (ComposerImpl) composerRef;
        if (ComposerUtils.shouldExecute(composer, force, changed)) {
            f1_2 intrinsicSize = f1_2.Max;
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier heightModifier = d2.d_2.M(modifier, intrinsicSize);
            d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
            int keyHash = Long.hashCode(composer.getCompoundKeyHash());
            q3.i_2 localMap = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, heightModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            // The branch on composer.S chooses between l(nodeConstructor) and p0. The E calls
            // below then pass the measure policy, the locals, the key hash and the materialized
            // modifier, with z called before the modifier, in the same order as every container
            // here.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            ComposerUtils.set(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composer, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composer);
            ComposerUtils.set(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            boolean isRecorded = (Boolean) recordedState.getValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (isRecorded) {
                // Each branch opens a group under its own key with b0 and closes it with q(false)
                // before the shared close button. This keeps both paths at the same nesting.
                composer.startReplaceGroup(1872723959);
                AnnotatedText saveText = new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252);
                androidx.compose.ui.Modifier fillWidth = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                androidx.compose.runtime.internal.ComposableLambda saveIcon = AudioRecordingIcons.saveIcon;
                boolean dialogChanged = composer.changedInstance(dialog);
                Object onSave = composer.rememberedValue();
                // The stored callback is reused unless composer.i reports dialog as changed or the
                // slot still holds the empty marker androidx.compose.runtime.Composer.Companion.getEmpty(). Only then is a new
                // AudioRecordingAction built and written back with m0. The save button uses code 1
                // and the start button code 2.
                if (dialogChanged || onSave == empty) {
                    onSave = new AudioRecordingAction(dialog, 1);
                    composer.updateRememberedValue(onSave);
                }
                ButtonsKt.Button(null, saveIcon, saveText, null, false, false, null, 0.0F, 0, fillWidth, (kotlin.jvm.functions.Function0) onSave, composer, 805306928, 0, 505);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1873266490);
                AnnotatedText startText = new AnnotatedText(R.string.start, new AnnotatedText[0], 0L, 252);
                androidx.compose.ui.Modifier fillWidth = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                androidx.compose.runtime.internal.ComposableLambda startIcon = AudioRecordingIcons.startIcon;
                boolean dialogChanged = composer.changedInstance(dialog);
                Object onStart = composer.rememberedValue();
                if (dialogChanged || onStart == empty) {
                    onStart = new AudioRecordingAction(dialog, 2);
                    composer.updateRememberedValue(onStart);
                }
                ButtonsKt.Button(null, startIcon, startText, null, false, false, null, 0.0F, 0, fillWidth, (kotlin.jvm.functions.Function0) onStart, composer, 805306928, 0, 505);
                composer.endReplaceGroup();
            }
            ButtonsKt.VerticalSpace(8.0F, composer);
            // recordedState is read again here, so the close label follows the same flag as the
            // button above: delete once something is recorded, close before that.
            AnnotatedText closeText = new AnnotatedText(((Boolean) recordedState.getValue()).booleanValue() ? R.string.delete : R.string.close, new AnnotatedText[0],
                    0L, 252);
            androidx.compose.ui.Modifier closeWidth = SizeModifiers.fillMaxWidth(modifier, 1.0F);
            boolean dialogChanged = composer.changedInstance(dialog);
            Object onClose = composer.rememberedValue();
            if (dialogChanged || onClose == empty) {
                // This is a reference to dismiss() on this dialog. It is built only when dialog
                // changes or the slot is empty.
                FixSoundTimer reference = new FixSoundTimer(0, dialog, AudioRecordingDialog.class, "dismiss", "dismiss()V", 0, 23);
                composer.updateRememberedValue(reference);
                onClose = reference;
            }
            bl0.g_2 function = (bl0.g_2) onClose;
            androidx.compose.runtime.internal.ComposableLambda closeIcon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1908893987, true, new StateIconLambda(3, recordedState), composer, 54);
            kotlin.jvm.functions.Function0 closeAction = (kotlin.jvm.functions.Function0) function;
            ButtonsKt.Button(ButtonStyle.OUTLINED, closeIcon, closeText, null, false, false, null, 0.0F, 0, closeWidth, closeAction, composer, 805306934, 0, 504);
            // q(true) closes the container opened by f0 above. Every container in this class pairs
            // one f0 with one q(true), and that count must be kept when rows are added.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    private final Object showShareButton$lambda$0(Object scopeArg, Object composerArg, Object flagsArg) {
        State stateHolder = (State) capturedFirst;
        W3wShareFragment fragment = (W3wShareFragment) capturedSecond;
        d2.x_2 scope = (d2.x_2) scopeArg;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
        int flags = (Integer) flagsArg;
        scope.getClass();
        boolean changed = (flags & 0x11) != 16;
        int force = flags & 1;
        ComposerImpl composer = (ComposerImpl) composerRef;
        if (ComposerUtils.shouldExecute(composer, force, changed)) {
            FileItem state = (FileItem) stateHolder.getValue();
            boolean idle = state instanceof IdleState;
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // Only ResourceSuccess offers sharing. Idle, loading and error get just a close
            // button. Any other FileItem subtype throws from j4.SharedCode.noWhenBranchMatched instead of rendering.
            if (!idle && !(state instanceof ResourceLoading) && !(state instanceof ResourceError)) {
                if (!(state instanceof ResourceSuccess)) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                composer.startReplaceGroup(2036305085);
                AnnotatedText shareText = new AnnotatedText(R.string.share, new AnnotatedText[0], 0L, 252);
                // The share callback captures this exact success state, so a new state rebuilds it
                // just as a new fragment does.
                boolean argsChanged = composer.changedInstance(fragment) | composer.changedInstance(state);
                Object onShare = composer.rememberedValue();
                if (argsChanged || onShare == empty) {
                    onShare = new DispatchTask(21, fragment, (ResourceSuccess) state);
                    composer.updateRememberedValue(onShare);
                }
                kotlin.jvm.functions.Function0 shareAction = (kotlin.jvm.functions.Function0) onShare;
                AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                boolean fragmentChanged = composer.changedInstance(fragment);
                Object onClose = composer.rememberedValue();
                if (fragmentChanged || onClose == empty) {
                    // With a success state, close runs ViewModelAction code 0. The other branch
                    // instead calls dismiss() on the fragment directly.
                    onClose = new ViewModelAction(fragment, 0);
                    composer.updateRememberedValue(onClose);
                }
                ButtonsKt.ButtonPair(shareText, shareAction, false, null, closeText, (kotlin.jvm.functions.Function0) onClose, false, null, null, false, null, null, null, composer,
                        32776, 0, 16332);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2036139576);
                boolean fragmentChanged = composer.changedInstance(fragment);
                Object onClose = composer.rememberedValue();
                if (fragmentChanged || onClose == empty) {
                    onClose = new FixSoundTimer(0, fragment, W3wShareFragment.class, "dismiss", "dismiss()V", 0, 24);
                    composer.updateRememberedValue(onClose);
                }
                ButtonsKt.CloseButton((kotlin.jvm.functions.Function0) (bl0.g_2) onClose, composer, 0);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    private final Object applyTypefaceSpan$lambda$0(Object styleArg, Object startArg, Object endArg) {
        Spannable spannable = (Spannable) capturedFirst;
        bo.d_2 resolver = (bo.d_2) capturedSecond;
        p0_2 spanStyle = (p0_2) styleArg;
        int start = (Integer) startArg;
        int end = (Integer) endArg;
        k5.j_2 fontFamily = spanStyle.f;
        androidx.compose.ui.text.font.FontWeight weightValue = spanStyle.c;
        // Style attributes left null fall back to defaults: weight to k5.s_2.e, style to 0 and
        // synthesis to 65535.
        androidx.compose.ui.text.font.FontWeight fontWeight = weightValue == null ? androidx.compose.ui.text.font.FontWeight.Companion.getNormal() : weightValue;
        k5.o_2 styleValue = spanStyle.d;
        int fontStyle = styleValue != null ? styleValue.a : 0;
        k5.p_2 synthesisValue = spanStyle.e;
        int fontSynthesis = synthesisValue != null ? synthesisValue.a : 65535;
        g5.b_2 intrinsics = (g5.b_2) resolver.b;
        k5.f0_2 result = ((k5.k_2) intrinsics.e).b(fontFamily, fontWeight, fontStyle, fontSynthesis);
        Typeface typeface;
        // A result that is not k5.e0_2 is chained onto the previous intrinsics.E0 and stored back
        // before its d field is read as the typeface. A k5.e0_2 result yields its typeface
        // directly and leaves E0 untouched.
        if (!(result instanceof k5.e0_2)) {
            ea0.b_2 previous = intrinsics.E0;
            Object resolved = (intrinsics.E0 = new ea0.b_2(result, previous)).d;
            // getClass throws NullPointerException when the resolved value is null, so a null
            // typeface never reaches the span.
            resolved.getClass();
            typeface = (Typeface) resolved;
        } else {
            Object value = ((k5.e0_2) result).a;
            value.getClass();
            typeface = (Typeface) value;
        }
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE (0x21), so text inserted at start or at end does
        // not take this typeface.
        spannable.setSpan(new j5.b_2(typeface, 1), start, end, 33);
        return kotlin.Unit.INSTANCE;
    }

    private final Object showRetryButton$lambda$0(Object scopeArg, Object composerArg, Object flagsArg) {
        WikipediaViewModel viewModel = (WikipediaViewModel) capturedFirst;
        State state = (State) capturedSecond;
        d2.x_2 scope = (d2.x_2) scopeArg;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
        int flags = (Integer) flagsArg;
        scope.getClass();
        boolean changed = (flags & 0x11) != 16;
        int force = flags & 1;
        ComposerImpl composer = (ComposerImpl) composerRef;
        if (ComposerUtils.shouldExecute(composer, force, changed)) {
            AnnotatedText retryText = new AnnotatedText(R.string.retry, new AnnotatedText[0], 0L, 252);
            // The retry callback captures both values. viewModel is checked with i and state with
            // g, and a change in either rebuilds it.
            boolean argsChanged = composer.changedInstance(viewModel) | composer.changed(state);
            Object onRetry = composer.rememberedValue();
            if (argsChanged || onRetry == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                onRetry = new DispatchTask(24, viewModel, state);
                composer.updateRememberedValue(onRetry);
            }
            ButtonsKt.Button(null, null, retryText, null, false, false, null, 0.0F, 0, null, (kotlin.jvm.functions.Function0) onRetry, composer, 512, 0, 1019);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    private final Object showDiffTerrainOptions$lambda$0(Object scopeArg, Object composerArg, Object flagsArg) {
        List selected = (List) capturedFirst;
        kotlin.jvm.functions.Function2 onChange = (kotlin.jvm.functions.Function2) capturedSecond;
        d2.s0_2 scope = (d2.s0_2) scopeArg;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
        int flags = (Integer) flagsArg;
        scope.getClass();
        boolean changed = (flags & 0x11) != 16;
        int force = flags & 1;
        ComposerImpl composer = (ComposerImpl) composerRef;
        if (ComposerUtils.shouldExecute(composer, force, changed)) {
            // One chip is drawn per value, labelled with String.valueOf, so 1.5 shows as "1.5" and
            // 2 as "2.0". Every chip receives the same selected list and onChange.
            Float[] possibleDiffTerrValues = SearchFilter.Companion.getPossibleDiffTerrValues();
            for (Float value : possibleDiffTerrValues) {
                float number = value.floatValue();
                AnnotatedText label = new AnnotatedText(String.valueOf(number), null, 0L, 0L, null, 254);
                FilterSections.DiffTerrChip(number, null, label, selected, onChange, composer, 512);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    private final Object showFilterSummary$lambda$0(Object scopeArg, Object composerArg, Object flagsArg) {
        List selected = (List) capturedFirst;
        GcaType[] types = (GcaType[]) capturedSecond;
        d2.x_2 scope = (d2.x_2) scopeArg;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
        int flags = (Integer) flagsArg;
        scope.getClass();
        boolean changed = (flags & 0x11) != 16;
        int force = flags & 1;
        ComposerImpl composer = (ComposerImpl) composerRef;
        if (ComposerUtils.shouldExecute(composer, force, changed)) {
            String summary;
            // Only counts are compared. An empty selection, or one whose size equals types.length,
            // shows the all-caches text. For example, with 10 types, 3 selected are passed on to
            // be listed, while 10 selected read as all caches.
            if (!selected.isEmpty() && selected.size() != types.length) {
                composer.startReplaceGroup(765280375);
                Object toLabel = composer.rememberedValue();
                // The label mapper captures nothing, so it is built once, only while the slot
                // holds the empty marker.
                if (toLabel == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    toLabel = new ActionHandler(28);
                    composer.updateRememberedValue(toLabel);
                }
                summary = fk0.q_2.S0(selected, ", ", null, null, (kotlin.jvm.functions.Function1) toLabel, 30);
                composer.endReplaceGroup();
            } else {
                // This branch emits nothing inside its group, but it still opens and closes it so
                // the group count matches the other branch.
                composer.startReplaceGroup(765201201);
                composer.endReplaceGroup();
                summary = ResourceUtils.getStringRes(R.string.gca_filter_all_caches);
            }
            // Throws NullPointerException if the summary came back null, before SummaryText is
            // reached.
            summary.getClass();
            CommonUtils.SummaryText(8, composer, new AnnotatedText(summary, null, 0L, 0L, null, 254));
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    private final Object showCard$lambda$0(Object scopeArg, Object composerArg, Object flagsArg) {
        ReportResult result = (ReportResult) capturedFirst;
        CrashReportScreen screen = (CrashReportScreen) capturedSecond;
        d2.x_2 scope = (d2.x_2) scopeArg;
        androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
        int flags = (Integer) flagsArg;
        scope.getClass();
        boolean changed = (flags & 0x11) != 16;
        int force = flags & 1;
        ComposerImpl composer = (ComposerImpl) composerRef;
        if (ComposerUtils.shouldExecute(composer, force, changed)) {
            ListItemRow.ListItem(null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-19644197, true, new ComposableInvoker(result, 27), composer, 54), null, null,
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1164291896, true, new ReportScreenLambda(screen, result), composer, 54), false, 4.0F, 0.0F, null, null, false, false, null,
                    composer, 24624, 0, 8109);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        int kindValue = kind;
        // These locals are shared by all cases. trailingLambda starts as null and only kind 17
        // assigns it, so a kind 17 pass with hiddenState true hands null to SettingsRow as the
        // trailing content.
        un.a_2 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
        androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
        int changedBit = 4;
        androidx.compose.runtime.internal.ComposableLambda trailingLambda = null;
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object second = this.capturedSecond;
        Object first = capturedFirst;
        boolean falseValue = false;
        boolean trueValue = true;
        switch (kindValue) {
            case 0:
                {
                    CallbackMutableState callback = (CallbackMutableState) first;
                    PremiumViewModel viewModel = (PremiumViewModel) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        // This body is a column of two full-width buttons separated by an 8 dp
                        // spacer. It is closed by the q(true) below.
                        androidx.compose.ui.Modifier heightModifier = d2.d_2.M(modifier, f1_2.Max);
                        d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
                        int keyHash = Long.hashCode(composer.getCompoundKeyHash());
                        q3.i_2 localMap = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, heightModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposerUtils.set(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composer, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composer);
                        ComposerUtils.set(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        AnnotatedText uploadText = new AnnotatedText(R.string.upload_next_photo, new AnnotatedText[0], 0L, 252);
                        androidx.compose.ui.Modifier uploadWidth = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                        boolean callbackChanged = composer.changed(callback);
                        Object onUpload = composer.rememberedValue();
                        // The upload callback depends only on callback, checked with g. The close
                        // callback below depends only on viewModel, checked with i.
                        if (callbackChanged || onUpload == empty) {
                            onUpload = new UploadActionLambda(callback, 6);
                            composer.updateRememberedValue(onUpload);
                        }
                        ButtonsKt.Button(null, null, uploadText, null, false, false, null, 0.0F, 0, uploadWidth, (kotlin.jvm.functions.Function0) onUpload, composer, 805306880, 0,
                                507);
                        ButtonsKt.Spacer(composer, SizeModifiers.height(modifier, 8.0F));
                        AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                        androidx.compose.ui.Modifier closeWidth = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                        boolean viewModelChanged = composer.changedInstance(viewModel);
                        Object onClose = composer.rememberedValue();
                        if (viewModelChanged || onClose == empty) {
                            onClose = new DialogCloseLambda(viewModel, 2);
                            composer.updateRememberedValue(onClose);
                        }
                        kotlin.jvm.functions.Function0 closeAction = (kotlin.jvm.functions.Function0) onClose;
                        ButtonsKt.Button(ButtonStyle.OUTLINED, null, closeText, null, false, false, null, 0.0F, 0, closeWidth, closeAction, composer, 805306886,
                                0, 506);
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    ToolbarFragment fragment = (ToolbarFragment) first;
                    ItemsState itemsState = (ItemsState) second;
                    RowScope rowScope = (RowScope) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    rowScope.getClass();
                    // The same flag completion and skip test as case 1, checked against the scope
                    // of the item list.
                    if ((flags & 6) == 0) {
                        // If neither bit 1 nor bit 2 is set yet, one of them is added from
                        // composerRef.g(rowScope): 4 when it returns true, 2 otherwise.
                        flags |= !((ComposerImpl) composerRef).changed(rowScope) ? 2 : changedBit;
                    }
                    // 0x13 keeps bits 0, 1 and 4, and only 18 (bits 1 and 4 set, bit 0 clear)
                    // counts as unchanged. For example, flags 16 with g false becomes 18, so
                    // changed is false. With g true it becomes 20, and 20 & 0x13 = 16, so changed
                    // is true.
                    boolean changed = (flags & 0x13) != 18 ? true : falseValue;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        // flags & 0xe forwards bits 1 to 3, which include the bit chosen above,
                        // and 0x40 is OR-ed on top.
                        fragment.ToolbarActions(rowScope, itemsState, composer, flags & 0xe | 0x40);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    List items = (List) first;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    if ((flags & 6) == 0) {
                        flags |= !((ComposerImpl) composerRef).changed(scope) ? 2 : changedBit;
                    }
                    boolean changed = (flags & 0x13) == 18 ? false : trueValue;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        boolean actionChanged = composer.changed(action);
                        Object onItemClick = composer.rememberedValue();
                        if (actionChanged || onItemClick == empty) {
                            onItemClick = new ItemClickLambda(0, action);
                            composer.updateRememberedValue(onItemClick);
                        }
                        // flags & 0xe forwards the scope bit that was just computed. The item
                        // click wrapper is rebuilt only when action changes.
                        ItemListKt.ItemList(scope, items, null, false, (kotlin.jvm.functions.Function1) onItemClick, composer, flags & 0xe, 6);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    NtripEditDialog dialog = (NtripEditDialog) first;
                    State errorState = (State) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        AnnotatedText saveText = new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252);
                        NtripEditViewModel viewModel = dialog.getViewModel();
                        boolean viewModelChanged = composer.changedInstance(viewModel);
                        Object onSave = composer.rememberedValue();
                        if (viewModelChanged || onSave == empty) {
                            onSave = new FixSoundTimer(0, viewModel, NtripEditViewModel.class, "onSaveClick", "onSaveClick()V", 0, 2);
                            composer.updateRememberedValue(onSave);
                        }
                        kotlin.jvm.functions.Function0 saveAction = (kotlin.jvm.functions.Function0) (bl0.g_2) onSave;
                        // Save is enabled only while errorState holds null. Any error text
                        // disables it, but dismiss stays available.
                        boolean enabled = (AnnotatedText) errorState.getValue() == null;
                        boolean dialogChanged = composer.changedInstance(dialog);
                        Object onDismiss = composer.rememberedValue();
                        if (dialogChanged || onDismiss == empty) {
                            FixSoundTimer reference = new FixSoundTimer(0, dialog, NtripEditDialog.class, "dismiss", "dismiss()V", 0, 3);
                            composer.updateRememberedValue(reference);
                            onDismiss = reference;
                        }
                        ButtonsKt.DialogActionButtons(null, saveText, saveAction, enabled, null, null, null, (kotlin.jvm.functions.Function0) (bl0.g_2) onDismiss, false, null, null, null,
                                false, null, null, null, composer, 64, 0, 130929);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                {
                    NtripManagerFragment fragment = (NtripManagerFragment) first;
                    State state = (State) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        // InitComposeContent runs before the title bar on every pass that is not
                        // skipped.
                        fragment.InitComposeContent(composer);
                        FullScreenMode mode = FullScreenMode.FULLSCREEN;
                        AnnotatedText title = new AnnotatedText(R.string.ntr_manager, new AnnotatedText[0], 0L, 252);
                        ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        boolean fragmentChanged = composer.changedInstance(fragment);
                        Object onBack = composer.rememberedValue();
                        if (fragmentChanged || onBack == empty) {
                            onBack = new NavigationAction(fragment, 0);
                            composer.updateRememberedValue(onBack);
                        }
                        // The back callback is rebuilt only when fragment changes. The trailing
                        // content reads state through StateContentLambda.
                        RichTextComponents.TitleBar(mode, title, closeIcon, (kotlin.jvm.functions.Function0) onBack, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-160178630, true, new StateContentLambda(1, state), composer, 54), 0L, 0L, null, composer,
                                24640, 224);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    UserProfileFragment fragment = (UserProfileFragment) first;
                    UserMetadata metadata = (UserMetadata) second;
                    RowScope rowScope = (RowScope) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    rowScope.getClass();
                    // The same flag completion as case 1, with the row scope checked through g.
                    if ((flags & 6) == 0) {
                        flags |= !((ComposerImpl) composerRef).changed(rowScope) ? 2 : changedBit;
                    }
                    boolean changed = (flags & 0x13) != 18 ? true : falseValue;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        fragment.UserMetadataRow(rowScope, metadata, composer, flags & 0xe);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 6:
                {
                    AnnotatedText title = (AnnotatedText) first;
                    ContentHolder icon = (ContentHolder) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16 ? true : falseValue;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        RichTextComponents.TitleBar(FullScreenMode.DEFAULT, title, icon, null, null, 0L, 0L, null, composer, 70, 248);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 7:
                {
                    ChooseGuidanceDialog fragment = (ChooseGuidanceDialog) first;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = 1 & flags;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        ButtonsKt.DialogButtons(fragment, null, null, false, new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252), action, false, null,
                                null, false, null, null, composer, 262144, 8094);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 8:
                {
                    ItemEditFragment fragment = (ItemEditFragment) first;
                    State enabledState = (State) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        // The confirm label is save in edit mode and add otherwise. Both confirm
                        // and back are EditActionLambda on the same fragment, with codes 1 and 2.
                        AnnotatedText confirmText = fragment.getViewModel().isEditMode() ? new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252)
                                : new AnnotatedText(R.string.add, new AnnotatedText[0], 0L, 252);
                        boolean fragmentChanged = composer.changedInstance(fragment);
                        Object onConfirm = composer.rememberedValue();
                        if (fragmentChanged || onConfirm == empty) {
                            onConfirm = new EditActionLambda(fragment, 1);
                            composer.updateRememberedValue(onConfirm);
                        }
                        kotlin.jvm.functions.Function0 confirmAction = (kotlin.jvm.functions.Function0) onConfirm;
                        // The confirm button is enabled only while enabledState holds true.
                        boolean enabled = (Boolean) enabledState.getValue();
                        AnnotatedText backText = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                        boolean fragmentChangedAgain = composer.changedInstance(fragment);
                        Object onBack = composer.rememberedValue();
                        if (fragmentChangedAgain || onBack == empty) {
                            onBack = new EditActionLambda(fragment, 2);
                            composer.updateRememberedValue(onBack);
                        }
                        ButtonsKt.DialogButtonPair(confirmText, confirmAction, enabled, backText, (kotlin.jvm.functions.Function0) onBack, false, null, null, false, null, null, composer,
                                32776, 0, 8136);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 9:
                {
                    GuideFragment fragment = (GuideFragment) first;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        fragment.GuideContent(action, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 10:
                {
                    FullScreenMode mode = FullScreenMode.DEFAULT;
                    AnnotatedText title = (AnnotatedText) first;
                    MapItemsPickerSort sort = (MapItemsPickerSort) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16 ? true : falseValue;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        // This title always uses FullScreenMode.DEFAULT. The trailing sort content
                        // captures sort alone.
                        RichTextComponents.TitleBar(mode, title, null, null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1008962115, true, new ComposableContentLambda(sort, 8), composer, 54), 0L, 0L, null, composer,
                                24640, 236);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 11:
                {
                    Attachment attachment = (Attachment) first;
                    GalleryFragment gallery = (GalleryFragment) second;
                    u1.y_2 scope = (u1.y_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        androidx.compose.ui.Alignment alignment = androidx.compose.ui.Alignment.Companion.getBottomCenter();
                        androidx.compose.ui.Modifier fillWidth = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                        androidx.compose.runtime.ProvidableCompositionLocal colorsLocal = ThemeSelector.localColorScheme;
                        // The box fills the width over the colour scheme's viewAboveMedia colour.
                        // The text and list item inside use onViewAboveMedia so that they contrast
                        // with it.
                        androidx.compose.ui.Modifier boxModifier = ViewHelper.paddingInsets(foundation.ModifierExtensions.background(fillWidth, ((ColorScheme) composer.consume(colorsLocal)).viewAboveMedia, d4.ColorFormat.RECTANGLE), 32, 2);
                        MeasurePolicy boxPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                        int keyHash = Long.hashCode(composer.getCompoundKeyHash());
                        q3.i_2 localMap = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier boxMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, boxModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        tt.b_2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposerUtils.set(composer, boxPolicy, setMeasurePolicy);
                        tt.b_2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposerUtils.set(composer, localMap, setLocalMap);
                        Integer keyHashValue = keyHash;
                        tt.b_2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposerUtils.set(composer, keyHashValue, setKeyHash);
                        ComposerUtils.applyNodeAssertion(composer);
                        tt.b_2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
                        ComposerUtils.set(composer, boxMaterialized, setModifier);
                        // The column nests inside the box, so the box's group must still be open
                        // here.
                        androidx.compose.ui.Modifier columnModifier = ViewHelper.dialogPadding(modifier, DialogSize.NORMAL);
                        d2.w_2 columnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
                        int columnKeyHash = Long.hashCode(composer.getCompoundKeyHash());
                        q3.i_2 columnLocalMap = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier columnMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, columnModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposerUtils.set(composer, columnPolicy, setMeasurePolicy);
                        ComposerUtils.set(composer, columnLocalMap, setLocalMap);
                        runtime.ComposerUtils.set(composer, columnKeyHash, setKeyHash);
                        ComposerUtils.set(composer, columnMaterialized, setModifier);
                        String description = attachment.getDescription();
                        // A description for which qn0.o_2.Z0 holds is treated as absent, so no
                        // text row is emitted for it.
                        if (kotlin.text.StringsKt.isBlank(description)) {
                            description = null;
                        }
                        if (description == null) {
                            composer.startReplaceGroup(-1794869085);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(-1794869084);
                            ButtonsKt.Text(new AnnotatedText(description, null, 0L, 0L, null, 254), ((ColorScheme) composer.consume(colorsLocal)).onViewAboveMedia, null, 0L,
                                    new k5.o_2(1), null, null, 0L, new r5.k_2(3), 0L, 0, false, 0, 0, null, null, false,
                                    d2.d_2.E(SizeModifiers.fillMaxWidth(modifier, 1.0F), 16.0F, 16.0F, 16.0F, 8.0F), composer, 8, 100663296, 261612);
                            composer.endReplaceGroup();
                        }
                        Attachment item = attachment;
                        androidx.compose.runtime.internal.ComposableLambda headline = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-23799805, true, new ComposableInvoker(item, 3), composer, 54);
                        AnnotatedText supportingText = item.getSupportingText();
                        androidx.compose.runtime.internal.ComposableLambda supporting;
                        // The supporting and trailing slots stay null when the attachment has
                        // none. Each branch still opens and closes its own group.
                        if (supportingText == null) {
                            composer.startReplaceGroup(-1794197222);
                            composer.endReplaceGroup();
                            supporting = null;
                        } else {
                            composer.startReplaceGroup(-1794197221);
                            supporting = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(927600169, true, new PanelContent(14, supportingText), composer, 54);
                            composer.endReplaceGroup();
                        }
                        kotlin.jvm.functions.Function2 leadingContent = item.getLeadingContent();
                        kotlin.jvm.functions.Function4 trailingContent = item.getTrailingContent();
                        androidx.compose.runtime.internal.ComposableLambda trailing;
                        if (trailingContent == null) {
                            composer.startReplaceGroup(-1793925693);
                            composer.endReplaceGroup();
                            trailing = null;
                        } else {
                            composer.startReplaceGroup(-1793925692);
                            trailing = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1187056343, true, new ComposeLambda(18, trailingContent, gallery), composer, 54);
                            composer.endReplaceGroup();
                        }
                        long textColor = ((ColorScheme) composer.consume(colorsLocal)).onViewAboveMedia;
                        d4.t_2 contentColor = new d4.t_2(textColor);
                        // The row reacts to clicks only when the attachment has an onClick
                        // handler. The flag goes to EventAttachmentLambda together with the item
                        // and gallery.
                        boolean clickable = item.getOnClick() != null ? true : falseValue;
                        ListItemRow.ListItem(null, headline, supporting, leadingContent, trailing, false, 0.0F, 0.0F, null, contentColor, false, false,
                                w3.ComposedModifiers.composed(modifier, new EventAttachmentLambda(clickable, item, gallery, 1)), composer, 48, 0, 3553);
                        // Two q(true) calls close the column and then the box, matching the two f0
                        // openings above. Adding or removing a container must keep these counts
                        // equal.
                        composer.endNode();
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 12:
                {
                    State stateHolder = (State) first;
                    SearchCacheGcCodeFragment fragment = (SearchCacheGcCodeFragment) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        FileItem state = (FileItem) stateHolder.getValue();
                        // Idle offers search and back. Loading, success and error offer back only,
                        // using SearchAction code 3 instead of 2. Any other state throws from
                        // j4.SharedCode.noWhenBranchMatched.
                        if (state instanceof IdleState) {
                            composer.startReplaceGroup(1541483897);
                            AnnotatedText searchText = new AnnotatedText(R.string.search, new AnnotatedText[0], 0L, 252);
                            boolean fragmentChanged = composer.changedInstance(fragment);
                            Object onSearch = composer.rememberedValue();
                            if (fragmentChanged || onSearch == empty) {
                                onSearch = new SearchAction(fragment, 1);
                                composer.updateRememberedValue(onSearch);
                            }
                            kotlin.jvm.functions.Function0 searchAction = (kotlin.jvm.functions.Function0) onSearch;
                            AnnotatedText backText = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                            boolean fragmentChangedAgain = composer.changedInstance(fragment);
                            Object onBack = composer.rememberedValue();
                            if (fragmentChangedAgain || onBack == empty) {
                                onBack = new SearchAction(fragment, 2);
                                composer.updateRememberedValue(onBack);
                            }
                            ButtonsKt.DialogButtons(fragment, searchText, searchAction, false, backText, (kotlin.jvm.functions.Function0) onBack, false, null, null, false, null, null, composer,
                                    262208, 8088);
                            composer.endReplaceGroup();
                        } else {
                            if (!(state instanceof ResourceLoading) && !(state instanceof ResourceSuccess) && !(state instanceof ResourceError)) {
                                throw new kotlin.NoWhenBranchMatchedException();
                            }
                            composer.startReplaceGroup(1542129286);
                            AnnotatedText backText = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                            boolean fragmentChanged = composer.changedInstance(fragment);
                            Object onBack = composer.rememberedValue();
                            if (fragmentChanged || onBack == empty) {
                                onBack = new SearchAction(fragment, 3);
                                composer.updateRememberedValue(onBack);
                            }
                            ButtonsKt.DialogButtons(fragment, null, null, false, backText, (kotlin.jvm.functions.Function0) onBack, false, null, null, false, null, null, composer,
                                    262144, 8094);
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 13:
                {
                    SearchCachesFullFragment fragment = (SearchCachesFullFragment) first;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        // InitComposeContent runs first, as in kind 4. The close button wraps
                        // action in CallbackAction code 29, which is rebuilt only when action
                        // changes.
                        fragment.InitComposeContent(composer);
                        FullScreenMode mode = FullScreenMode.FULLSCREEN;
                        AnnotatedText title = new AnnotatedText(R.string.gca_search_for_caches, new AnnotatedText[0], 0L, 252);
                        ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        boolean actionChanged = composer.changed(action);
                        Object onClose = composer.rememberedValue();
                        if (actionChanged || onClose == empty) {
                            onClose = new CallbackAction(29, action);
                            composer.updateRememberedValue(onClose);
                        }
                        RichTextComponents.TitleBar(mode, title, closeIcon, (kotlin.jvm.functions.Function0) onClose, null, 0L, 0L, null, composer, 64, 240);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 14:
                {
                    BaseViewModelFragment fragment = (CoordinateSystemChooserFragment) first;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        // The title uses DEFAULT mode with the coordinates icon, and action is
                        // passed straight through as the icon's callback without memoizing.
                        fragment.InitComposeContent(composer);
                        RichTextComponents.TitleBar(FullScreenMode.DEFAULT, new AnnotatedText(R.string.coordinate_reference_system, new AnnotatedText[0], 0L, 252),
                                new ResourceImage(R.drawable.ic_coordinates, 6, null), action, null, 0L, 0L, null, composer, 64, 240);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 15:
                {
                    List selected = (List) first;
                    ArrayList options = (ArrayList) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        String summary;
                        // An empty selection shows "all". Otherwise the selected count is compared
                        // with the number of options that are not hidden. For example, with 5
                        // options of which 1 is hidden, selecting 4 reads as all, while selecting
                        // 3 passes those 3 to be listed.
                        if (!selected.isEmpty()) {
                            int size = selected.size();
                            ArrayList visible = new ArrayList<>();
                            for (Object option : options) {
                                if (!((FilterOption) option).isHidden()) {
                                    visible.add(option);
                                }
                            }
                            if (size != visible.size()) {
                                composer.startReplaceGroup(305891571);
                                Object toLabel = composer.rememberedValue();
                                if (toLabel == empty) {
                                    toLabel = new FilterLabelLambda(12);
                                    composer.updateRememberedValue(toLabel);
                                }
                                summary = fk0.q_2.S0(selected, ", ", null, null, (kotlin.jvm.functions.Function1) toLabel, 30);
                                composer.endReplaceGroup();
                            } else {
                                composer.startReplaceGroup(305819682);
                                composer.endReplaceGroup();
                                summary = ResourceUtils.getStringRes(R.string.all);
                            }
                        } else {
                            // Both "all" paths use the same group key 305819682, so either one
                            // leaves the same structure.
                            composer.startReplaceGroup(305819682);
                            composer.endReplaceGroup();
                            summary = ResourceUtils.getStringRes(R.string.all);
                        }
                        summary.getClass();
                        CommonUtils.SummaryText(8, composer, new AnnotatedText(summary, null, 0L, 0L, null, 254));
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 16:
                {
                    OnlineSourceFragment fragment = (OnlineSourceFragment) first;
                    State textState = (State) second;
                    f2.c_2 itemScope = (f2.c_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    itemScope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        AnnotatedText title = new AnnotatedText(R.string.online, new AnnotatedText[0], 0L, 252);
                        ResourceImage webIcon = new ResourceImage(R.drawable.ic_web, 6, null);
                        // The check mark in the accent colour appears only when qn0.o_2.Z0 holds
                        // for textState's string. Otherwise the status slot is empty.
                        ResourceImage statusIcon = kotlin.text.StringsKt.isBlank((String) textState.getValue()) ? new ResourceImage(R.drawable.ic_ok, 4, OnlineColors.accent) : null;
                        boolean fragmentChanged = composer.changedInstance(fragment);
                        Object onClick = composer.rememberedValue();
                        if (fragmentChanged || onClick == empty) {
                            onClick = new ClickActionLambda(fragment, 24);
                            composer.updateRememberedValue(onClick);
                        }
                        ListItemRow.SimpleListItem(null, title, null, webIcon, statusIcon, null, false, false,
                                foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) onClick, 15), composer, 64, 229);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 17:
                {
                    SettingsFragment fragment = (SettingsFragment) first;
                    State hiddenState = (State) second;
                    d2.x_2 scope = (d2.x_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        androidx.compose.runtime.internal.ComposableLambda title = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1300986720, true, new SettingsContentLambda(fragment, 1), composer, 54);
                        // The trailing content is built only while hiddenState is false. Otherwise
                        // the shared null from above is passed.
                        if (!(Boolean) hiddenState.getValue()) {
                            composer.startReplaceGroup(-1496611003);
                            trailingLambda = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1703188740, true, new SettingsContentLambda(fragment, 0), composer, 54);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(-1495027399);
                            composer.endReplaceGroup();
                        }
                        ButtonsKt.SettingsRow(null, title, trailingLambda, null, false, null, composer, 48, 57);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 18:
                {
                    g1_2 hoverState = (g1_2) first;
                    b2.k_2 interactionSource = (b2.k_2) second;
                    androidx.compose.ui.Modifier receiver = (androidx.compose.ui.Modifier) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) flagsArg).getClass();
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    composer.startReplaceGroup(-102778667);
                    Object scopeValue = composer.rememberedValue();
                    // The coroutine scope and the press holder are created once, only while their
                    // slots hold the empty marker, and then reused for every later pass.
                    if (scopeValue == empty) {
                        scopeValue = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer);
                        composer.updateRememberedValue(scopeValue);
                    }
                    kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scopeValue;
                    Object pressValue = composer.rememberedValue();
                    if (pressValue == empty) {
                        pressValue = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(pressValue);
                    }
                    MutableState pressInteraction = (MutableState) pressValue;
                    // currentState tracks hoverState through the composer, so the handler reads
                    // the latest value without being rebuilt for each change in it.
                    MutableState currentState = androidx.compose.runtime.e_2.f(hoverState, composer);
                    boolean sourceChanged = composer.changed(interactionSource);
                    Object onDispose = composer.rememberedValue();
                    // The disposer captures the press holder and the interaction source. It is
                    // rebuilt only when the source changes.
                    if (sourceChanged || onDispose == empty) {
                        onDispose = new g0_2(4, pressInteraction, interactionSource);
                        composer.updateRememberedValue(onDispose);
                    }
                    ComposerUtils.disposableEffect(interactionSource, (kotlin.jvm.functions.Function1) onDispose, composer);
                    // The pointer handler is rebuilt when the scope, the source or currentState
                    // changes. It captures the press holder as well.
                    boolean inputsChanged = composer.changedInstance(coroutineScope) | composer.changed(interactionSource) | composer.changed(currentState);
                    Object handler = composer.rememberedValue();
                    if (inputsChanged || handler == empty) {
                        handler = new i1_2(coroutineScope, pressInteraction, interactionSource, currentState);
                        composer.updateRememberedValue(handler);
                    }
                    // The result is built on androidx.compose.ui.Modifier.Companion, not on the receiver, and is returned after
                    // the group is closed by q(false).
                    androidx.compose.ui.Modifier result = q4.k0_2.b(modifier, interactionSource, (PointerInputEventHandler) handler);
                    composer.endReplaceGroup();
                    return result;
                }
            case 19:
                return showTitle$lambda$0(scopeArg, composerArg, flagsArg);
            case 20:
                return showMoveToFolderTitle$lambda$0(scopeArg, composerArg, flagsArg);
            case 21:
                return showActionButtons$lambda$0(scopeArg, composerArg, flagsArg);
            case 22:
                {
                    AnnotatedText text = (AnnotatedText) first;
                    LabelStyle style = (LabelStyle) second;
                    f2.c_2 itemScope = (f2.c_2) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    itemScope.getClass();
                    boolean changed = (flags & 0x11) != 16 ? true : falseValue;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        ButtonsKt.Label(text, style, d2.d_2.D(modifier, 16.0F, 0.0F, 2), composer, 8, 2);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 23:
                return showShareButton$lambda$0(scopeArg, composerArg, flagsArg);
            case 24:
                return applyTypefaceSpan$lambda$0(scopeArg, composerArg, flagsArg);
            case 25:
                return showRetryButton$lambda$0(scopeArg, composerArg, flagsArg);
            case 26:
                return showDiffTerrainOptions$lambda$0(scopeArg, composerArg, flagsArg);
            case 27:
                return showFilterSummary$lambda$0(scopeArg, composerArg, flagsArg);
            case 28:
                return showCard$lambda$0(scopeArg, composerArg, flagsArg);
            default:
                {
                    // Every kind outside 0 to 28 lands here, so an out-of-range kind is cast as
                    // the share-file body.
                    ShareContentFile content = (ShareContentFile) first;
                    androidx.fragment.app.FragmentActivity controller = (androidx.fragment.app.FragmentActivity) second;
                    kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    onDismiss.getClass();
                    // Unlike the other bodies, the third argument here is onDismiss, and its
                    // change bit comes from composer.i: 4 if it reports a change, 2 if not.
                    if ((flags & 6) == 0) {
                        flags |= !((ComposerImpl) composerRef).changedInstance(onDismiss) ? 2 : changedBit;
                    }
                    boolean changed = (flags & 0x13) == 18 ? false : trueValue;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        ActionDialogKt.ActionItem(onDismiss, new ResourceImage(R.drawable.ic_export, 6, null),
                                new AnnotatedText(R.string.export, new AnnotatedText[0], 0L, 252), null,
                                androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1048797736, true, new ComposableContentLambda(content, 27), composer, 54),
                                androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1646210519, true, new ExportContentLambda(7, content, onDismiss, controller), composer, 54), false, 0L, 0L, null, composer,
                                flags & 0xe | 0x36200, 968);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
