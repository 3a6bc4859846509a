/*
 * Runs one of many small Compose bodies, picked by a switch on kind, behind a single Function3.
 * Each instance holds two captured values, primary and secondary, and the chosen branch casts them
 * to the types it needs. Most branches take a layout scope, the Composer and an int of change
 * flags. They ask ComposerUtils.shouldExecute whether to emit or skip the group, and return
 * Unit2.INSTANCE. Callbacks are cached in the composer's remembered slots and rebuilt only when
 * the values they capture change, so the order of rememberedValue calls inside a branch must stay
 * fixed. Branch 6 forwards an undelivered coroutine element instead, and branch 8 returns a
 * Modifier.
 */
package app.getstring;

import android.graphics.Bitmap;

import app.about.GeoDataComposables;
import app.action4.ActionRunnable;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import v1.HashUtils;
import androidx.compose.animation.core.Animatable;
import app.backup4.BackupActionComposable;
import app.backup4.BackupHelper;
import app.backup4.StorageItemComposable;
import app.calendar.LambdaInvoke6;
import app.channel.DevToolsFragment;
import app.channel.DevToolsState;
import app.channel.Section;
import app.channel.StateValueLambda;
import app.content.DebugToolsScreen;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import kotlin.coroutines.CoroutineContext;
import app.dashboard.items.TrackDetailScreens;
import app.dashboard.items.TrackScreenFragment;
import app.datepicker.DateRangePickerFragment;
import androidx.compose.material3.DateRangePickerState;
import app.description2.GeoDataUtils;
import app.dialog.BaseViewModelFragment;
import app.dispatch15.InitializerDispatch;
import androidx.compose.ui.node.ComposeUiNode;
import app.elevation.TrackSaveTask;
import app.filebrowser.model.FileEntry;
import app.gallery.ActionDispatcher;
import app.geo.intent.DialogResultAction;
import app.geo.intent.PointUpdateTest;
import app.geo.intent.PointUtils;
import app.geo.intent.UpdateConfirmationFragment;
import androidx.compose.ui.geometry.Offset;
import app.geometry2.OffsetBoxes;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.ColumnKt;
import app.layout.compose.ComposeTheme;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;
import app.drarino.request.Category2;
import app.search5.MapCallback;
import app.map.dashboard.MapGeoDataContent;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.CompositionLocalMap;
import app.ui.content.CallbackMutableState;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.runtime.State;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;
import app.settings.ConfigFactory;
import app.startup.tasks.SuspendTask;
import app.taskui.MessageComposablesKt;
import kotlin.text.StringsKt;
import app.track4.TrackUtils;
import app.track4.TrackUtils2;
import app.ui.actions.PointMapContent;
import app.ui.actions.PointShareAction;
import ui.contextmenu.ContextMenuColors;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.BitmapImage;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.MessageSeverity;
import app.ui6.RemoteUriImage;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.values.Unit2;
import theme.ColorScheme;
import theme.ThemeSelector;
import java.util.List;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import weltatra.android.locus.R;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.features.backup.BackupManagerActivity;

/**
 * A branch casts primary and secondary without checking, so the kind given at construction must
 * match the types passed in. Otherwise invoke throws ClassCastException the first time it runs.
 */
public final class ComposeBlock implements Function3 {
    /**
     * Captured value whose type depends on kind: a fragment, a State, a Point, a Track, a callback
     * or a composable lambda.
     */
    public final Object primary;
    /**
     * Second captured value, interpreted per branch in the same way as primary.
     */
    public final Object secondary;
    /**
     * Selects the switch branch in invoke. Kinds 11, 16, 19 and 20 throw, and any value with no
     * case of its own, such as 21 or -1, runs the default branch.
     */
    public final int kind;

    /**
     * General constructor that stores the two captured values in the order they are given.
     */
    public ComposeBlock(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Takes its arguments in a different order: the State goes into secondary and the key into
     * primary. Branches that read a State from secondary, such as 18, depend on this swap.
     */
    public ComposeBlock(State valueHolder, Object key, int kind) {
        this.kind = kind;
        this.secondary = valueHolder;
        this.primary = key;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // Each case reads p1 as the receiver scope, p2 as the Composer and p3 as the boxed change
        // flags, except case 6, whose parameters mean something else.
        switch (kind) {
            case 0: {
                GetStringFragment baseFragment = (GetStringFragment) primary;
                State inputState = (State) secondary;
                ColumnScope colScope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int flags = (Integer) p3;
                Unit2 block;

                // The composer's empty sentinel marks a slot that has never been written. Each
                // remember block compares against it, so a callback is created on the first
                // composition even when nothing reports a change.
                Object composerEmpty = Composer.Companion.getEmpty();
                // getClass is called only to make a null scope throw NullPointerException right
                // away; the scope is not otherwise used.
                colScope.getClass();

                // Masking with 17 keeps bit 0 and bit 4. Flags 16 (bit 4 set, bit 0 clear) give
                // false, which lets shouldExecute skip; 0 or 17 give true, so the body runs.
                boolean changed = (flags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;

                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, changed)) {
                    // The dialog title comes from the view model's params rather than from a
                    // captured value, so it follows whatever params the fragment's view model
                    // holds when this body runs.
                    String titleText = baseFragment.createViewModel().params.getTitle();
                    AnnotatedText confirmTitle = new AnnotatedText(titleText, null, 0L, 0L, null, 254);
                    // The confirm callback is rebuilt only when the fragment instance changes or
                    // the slot is still empty. Otherwise the same GetStringSubmitAction object is
                    // reused across recompositions.
                    boolean confirmChanged = composerImpl.changedInstance(baseFragment);
                    Object confirmValue = composerImpl.rememberedValue();

                    if (confirmChanged || confirmValue == composerEmpty) {
                        confirmValue = new GetStringSubmitAction(baseFragment, 1);
                        composerImpl.updateRememberedValue(confirmValue);
                    }

                    Function0 onConfirm = (Function0) confirmValue;
                    // Confirm is enabled when empty input is allowed or the current text is not
                    // blank. For example, with allowEmpty false, the input "  " is blank, so the
                    // button is disabled, while "a" enables it.
                    boolean confirmEnabled = baseFragment.createViewModel().params.getAllowEmpty() || !StringsKt.isBlank((String) inputState.getValue());
                    AnnotatedText[] cancelArgs = new AnnotatedText[0];
                    AnnotatedText cancelTitle = new AnnotatedText(R.string.cancel, cancelArgs, 0L, 252);
                    // This second remembered slot, for cancel, must be read after the confirm
                    // slot. Swapping the two blocks would hand each callback the other's cached
                    // object.
                    boolean cancelChanged = composerImpl.changedInstance(baseFragment);
                    Object cancelValue = composerImpl.rememberedValue();

                    if (cancelChanged || cancelValue == composerEmpty) {
                        cancelValue = new GetStringSubmitAction(baseFragment, 2);
                        composerImpl.updateRememberedValue(cancelValue);
                    }

                    // Hands the confirm and cancel titles, callbacks and the enabled flag to the
                    // shared dialog. The trailing ints are the change and default masks that
                    // ChooserDialog expects.
                    ComponentsKt.ChooserDialog(baseFragment, confirmTitle, onConfirm, confirmEnabled, cancelTitle, (Function0) cancelValue, false, null, null, false, null, null, composerImpl, 262208, 8080);
                } else {
                    // When shouldExecute declines, the whole group is skipped and the previously
                    // emitted dialog stays as it was.
                    composerImpl.skipToGroupEnd();
                }

                block = Unit2.INSTANCE;
                return block;
            }

            case 1: {
                ComposableLambda composableLambda = (ComposableLambda) primary;
                Point point = (Point) secondary;
                PaddingValues itemScope = (PaddingValues) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                itemScope.getClass();
                // If the caller did not already report whether the scope changed (bits 1 and 2
                // both clear), this branch asks the composer itself. It sets 4 when the scope
                // differs from last time and 2 when it is the same.
                if ((changedFlags & 6) == 0) {
                    changedFlags |= ((ComposerImpl) composer).changed(itemScope) ? 4 : 2;
                }

                // Masking with 0x13 keeps bits 0, 1 and 4. The result equals 18 only when bit 4 is
                // set, the scope is unchanged (2) and bit 0 is clear, which is the only case that
                // may skip.
                boolean changed = (changedFlags & 0x13) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // Shifting the flags left by 3 and masking with 0x70 moves the scope's change
                    // bits into the slot for the lambda's second argument. For example, flags 4
                    // become 32, marking itemScope as changed for the inner call.
                    composableLambda.invoke(point, itemScope, composerImpl, changedFlags << 3 & 0x70);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }

            case 2: {
                Function0 onAction = (Function0) primary;
                LoSearchAboveMapView loSearchView = (LoSearchAboveMapView) secondary;
                RowScope settings = (RowScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                settings.getClass();
                // Same test as in case 0: only flags with bit 4 set and bit 0 clear let the icon
                // button be skipped.
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    ResourceImage icon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
                    // Both captured values feed the key. A new onAction lambda or a different
                    // search view instance rebuilds the ActionRunnable, while recompositions with
                    // the same pair keep the cached one.
                    boolean changedState = composerImpl.changed(onAction) | composerImpl.changedInstance(loSearchView);
                    Object existingAction = composerImpl.rememberedValue();
                    if (changedState || existingAction == Composer.Companion.getEmpty()) {
                        existingAction = new ActionRunnable(13, onAction, loSearchView);
                        composerImpl.updateRememberedValue(existingAction);
                    }
                    // Renders the left-arrow icon button, wired to ActionRunnable variant 13,
                    // which holds the callback and the search view.
                    ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) existingAction, composerImpl, 0, 62);
                } else composerImpl.skipToGroupEnd();
                return Unit2.INSTANCE;
            }

            case 3: {
                Point point = (Point) primary;
                Function0 callback1 = (Function0) secondary;
                ColumnScope column = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                Object empty = Composer.Companion.getEmpty();
                column.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // The center action is keyed on both the point instance and the callback, so
                    // replacing either one gives CenterToButton a fresh ActionRunnable 14.
                    boolean changedState = composerImpl.changedInstance(point) | composerImpl.changed(callback1);
                    Object existingAction = composerImpl.rememberedValue();
                    if (changedState || existingAction == empty) {
                        existingAction = new ActionRunnable(14, point, callback1);
                        composerImpl.updateRememberedValue(existingAction);
                    }
                    GeoDataComposables.CenterToButton((Function0) existingAction, composerImpl, 0);
                    // The visibility flag is computed fresh on every run of this body and is not
                    // remembered, so the toggle reflects the point's current state each time the
                    // group executes.
                    boolean visible = PointUtils.isPointVisible(point);
                    // Two PointShareAction variants, 0 and 1, are remembered one after the other,
                    // both keyed only on the point instance. They must keep this order so each
                    // reads its own slot.
                    boolean firstChanged = composerImpl.changedInstance(point);
                    Object firstAction = composerImpl.rememberedValue();
                    if (firstChanged || firstAction == empty) {
                        firstAction = new PointShareAction(point, 0);
                        composerImpl.updateRememberedValue(firstAction);
                    }
                    Function0 shareAction = (Function0) firstAction;
                    boolean secondChanged = composerImpl.changedInstance(point);
                    Object secondAction = composerImpl.rememberedValue();
                    if (secondChanged || secondAction == empty) {
                        secondAction = new PointShareAction(point, 1);
                        composerImpl.updateRememberedValue(secondAction);
                    }
                    // The variant-1 action is passed in the second position and the variant-0
                    // action in the third, matching VisibilityToggle's parameter order rather than
                    // the order they were created in.
                    GeoDataComposables.VisibilityToggle(visible, (Function0) secondAction, shareAction, composerImpl, 0);
                } else composerImpl.skipToGroupEnd();
                return Unit2.INSTANCE;
            }

            case 4: {
                // Declared as MutableState and cast as such, but read only through getValue here,
                // as a List of Category2.
                State categoriesState = (MutableState) primary;
                Point point = (Point) secondary;
                FlowRowScope scope = (FlowRowScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                scope.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // Emits one chip per category in list order; an empty list emits nothing
                    // inside the group. Each iteration reads and writes one remembered slot, so
                    // the number of slots used grows with the list length.
                    for (Category2 category : (List<Category2>) categoriesState.getValue()) {
                        var categoryText = new AnnotatedText(category.getName(), null, 0L, 0L, null, 254);
                        var categoryIcon = new RemoteUriImage(category.getIcon(), null, 6);
                        // Adds 2 units of horizontal padding to each chip; the final argument to
                        // ComposeTheme.padding selects which sides get the values.
                        var categoryModifier = ComposeTheme.padding(Modifier.Companion, 2.0F, 0.0F, 2);
                        // Each chip's ActionRunnable 16 is keyed on both the point and its own
                        // category, so a changed category rebuilds only that chip's action.
                        var changedState = composerImpl.changedInstance(point) | composerImpl.changedInstance(category);
                        var existingAction = composerImpl.rememberedValue();
                        if (changedState || existingAction == Composer.Companion.getEmpty()) {
                            existingAction = new ActionRunnable(16, point, category);
                            composerImpl.updateRememberedValue(existingAction);
                        }
                        ComponentsKt.categoryChip(categoryText, categoryIcon, categoryModifier, (Function0) existingAction, composerImpl, 392);
                    }
                } else composerImpl.skipToGroupEnd();
                return Unit2.INSTANCE;
            }

            case 5: {
                BaseViewModelFragment dateRangePickerFragment = (DateRangePickerFragment) primary;
                DateRangePickerState range = (DateRangePickerState) secondary;
                ColumnScope colScope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                colScope.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // createDefaults receives the composer before the header is shown, so any
                    // composition-dependent setup it does happens inside this group.
                    dateRangePickerFragment.createDefaults(composerImpl);
                    var scope = FullScreenMode.STANDARD;
                    var title = new AnnotatedText(R.string.select_date_range, new AnnotatedText[0], 0L, 252);
                    // The body lambda is remembered under a fixed key and wraps LambdaDispatcher
                    // variant 9 over the picker state, so the same picker state is shown on every
                    // recomposition.
                    var content = ComposableLambdaFactory.rememberComposableLambda(-1747593018, new LambdaDispatcher(range, 9), composerImpl);
                    // Shows the date-range title with no icon or back action, and the remembered
                    // content lambda as the body, in standard full-screen mode.
                    RichTextComponents.showRangeSlider(scope, title, null, null, content, 0L, 0L, null, composerImpl, 24640, 236);
                } else composerImpl.skipToGroupEnd();
                return Unit2.INSTANCE;
            }

            case 6: {
                // This branch is not a composable. p1 holds a Throwable that is not read here, p2
                // is ignored, and p3 is the coroutine context.
                Function1 continuationCallback = (Function1) primary;
                Object resultValue = secondary;
                Throwable resultThrowable = (Throwable) p1;
                CoroutineContext coroutineContext = (CoroutineContext) p3;
                // Forwards the captured element to callUndeliveredElement together with the
                // captured callback and the given context, then returns Unit.
                OnUndeliveredElementKt.callUndeliveredElement(continuationCallback, resultValue, coroutineContext);
                return Unit2.INSTANCE;
            }

            case 7: {
                MutableState resultState = (MutableState) primary;
                UpdateConfirmationFragment fragment = (UpdateConfirmationFragment) secondary;
                ColumnScope column = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                Object empty = Composer.Companion.getEmpty();
                column.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    var overwriteTitle = new AnnotatedText(R.string.overwrite, new AnnotatedText[0], 0L, 252);
                    // Each of the three button actions is keyed on both the result state and the
                    // fragment. A different result state or fragment rebuilds all three, and each
                    // keeps its own slot in this fixed order.
                    var overwriteChanged = composerImpl.changed(resultState) | composerImpl.changedInstance(fragment);
                    var overwriteAction = composerImpl.rememberedValue();
                    if (overwriteChanged || overwriteAction == empty) {
                        overwriteAction = new DialogResultAction(resultState, fragment, 0);
                        composerImpl.updateRememberedValue(overwriteAction);
                    }
                    // The middle button's label is a string resource id taken from
                    // PointUpdateTest.current at composition time rather than a fixed resource.
                    int removeTitleRes = PointUpdateTest.current.defaultChoice;
                    var removeTitle = new AnnotatedText(removeTitleRes, new AnnotatedText[0], 0L, 252);
                    var removeChanged = composerImpl.changed(resultState) | composerImpl.changedInstance(fragment);
                    var removeAction = composerImpl.rememberedValue();
                    if (removeChanged || removeAction == empty) {
                        removeAction = new DialogResultAction(resultState, fragment, 1);
                        composerImpl.updateRememberedValue(removeAction);
                    }
                    var ignoreTitle = new AnnotatedText(R.string.ignore, new AnnotatedText[0], 0L, 252);
                    var ignoreChanged = composerImpl.changed(resultState) | composerImpl.changedInstance(fragment);
                    var ignoreAction = composerImpl.rememberedValue();
                    if (ignoreChanged || ignoreAction == empty) {
                        ignoreAction = new DialogResultAction(resultState, fragment, 2);
                        composerImpl.updateRememberedValue(ignoreAction);
                    }
                    // Passes the three label/action pairs to dialogButtons in the order overwrite,
                    // middle choice, ignore. The DialogResultAction indices 0, 1 and 2 follow the
                    // same order.
                    ComponentsKt.dialogButtons(overwriteTitle, (Function0) overwriteAction, false, null, removeTitle, (Function0) removeAction, false, ignoreTitle, (Function0) ignoreAction, false, null, null, null, composerImpl, 134250504, 0, 15564);
                } else composerImpl.skipToGroupEnd();
                return Unit2.INSTANCE;
            }

            case 8: {
                Function0 stateHolder = (Function0) primary;
                Function1 onModifier = (Function1) secondary;
                Modifier modifier2 = (Modifier) p1;
                Composer composer = (Composer) p2;
                ((Integer) p3).getClass();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The replace group brackets every remembered slot this branch uses. It must be
                // closed by endReplaceGroup before returning, or the composer's group structure
                // becomes unbalanced.
                composerImpl.startReplaceGroup(759876635);
                var existingState = composerImpl.rememberedValue();
                var empty = Composer.Companion.getEmpty();
                // The derived state is created only when the slot is empty, with no key, so a
                // later stateHolder lambda passed to a new ComposeBlock in the same position is
                // not picked up.
                if (existingState == empty) {
                    existingState = SnapshotStateKt.derivedStateOf(stateHolder);
                    composerImpl.updateRememberedValue(existingState);
                }
                var composeState = (State) existingState;
                var existingBinding = composerImpl.rememberedValue();
                // The Animatable is also created only once. It starts at the derived state's
                // current offset and uses the unspecified-safe offset converter and the
                // displacement threshold from SelectionMagnifierKt as its visibility threshold.
                if (existingBinding == empty) {
                    var currentOffset = (Offset) composeState.getValue();
                    long packedValue = OffsetBoxes.packed(currentOffset);
                    TwoWayConverter converter = SelectionMagnifierKt.getUnspecifiedSafeOffsetVectorConverter();
                    long initialValue = SelectionMagnifierKt.getOffsetDisplacementThreshold();
                    var defaultOffset = OffsetBoxes.box(initialValue);
                    existingBinding = new Animatable(currentOffset, converter, defaultOffset, "Animatable");
                    composerImpl.updateRememberedValue(existingBinding);
                }
                var stateBinding = (Animatable) existingBinding;
                var effectKey = Unit2.INSTANCE;
                var changedBinding = composerImpl.changedInstance(stateBinding);
                var existingEffect = composerImpl.rememberedValue();
                // The suspend task pairs the derived state with the Animatable. It is rebuilt only
                // if the Animatable instance changes, which after the one-time creation above does
                // not happen within this group.
                if (changedBinding || existingEffect == empty) {
                    existingEffect = new SuspendTask(composeState, stateBinding, 0);
                    composerImpl.updateRememberedValue(existingEffect);
                }
                // Keyed on Unit2.INSTANCE, a constant, so the effect is launched once when the
                // group enters and is not restarted on recomposition.
                ComposerUtils.launchedEffect(composerImpl, effectKey, (Function2) existingEffect);
                // asState exposes the animated value as a State. The callback below reads from it,
                // so consumers see the animated offset rather than the raw derived one.
                State animationState = stateBinding.asState();
                boolean changedState = composerImpl.changed(animationState);
                var existingCallback = composerImpl.rememberedValue();
                if (changedState || existingCallback == empty) {
                    existingCallback = new LambdaInvoke6(5, animationState);
                    composerImpl.updateRememberedValue(existingCallback);
                }
                // The caller's onModifier builds the resulting Modifier from a function that
                // supplies the animated offset, and that Modifier is returned in place of Unit.
                Modifier result = (Modifier) onModifier.invoke((Function0) existingCallback);
                composerImpl.endReplaceGroup();
                return result;
            }

            case 9: {
                Modifier modifier = Modifier.Companion;
                State requiredSpaceState = (State) secondary;
                State freeSpaceState = (State) primary;
                ColumnScope column = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                column.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // Both sizes are nullable Longs. Until both are known, a full-width progress
                    // bar is shown instead of the labels.
                    if ((Long) requiredSpaceState.getValue() == null || (Long) freeSpaceState.getValue() == null) {
                        // The two branches use different replace-group keys, so switching between
                        // the loading bar and the labels replaces the slots instead of reusing
                        // them across the switch.
                        composerImpl.startReplaceGroup(-1502272543);
                        ComponentsKt.progressBar(null, 0L, 0L, 0, SizeModifiers.fillMaxWidth(modifier, 1.0F), composerImpl, 24576, 15);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1502874904);
                        // Builds a column layout node by hand: a top-arranged, start-aligned
                        // measure policy, the composite key hash, the current locals and the
                        // materialized modifier are set on a reused or newly created node.
                        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(ComposeTheme.TOP, Alignment.Companion.getStart(), composerImpl, 0);
                        int compositeKeyHashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        CompositionLocalMap compositionLocalMap = composerImpl.getCurrentCompositionLocalMap();
                        Modifier composedModifier = ComposedModifierKt.materializeModifier(composerImpl, modifier);
                        ComposeUiNode.Companion.getClass();
                        kotlin.jvm.functions.Function0 factory = ComposeUiNode.Companion.getConstructor();
                        composerImpl.startReusableNode();
                        // While inserting, a new layout node is created from the factory; on
                        // recomposition the existing node is reused and only its properties are
                        // set again.
                        if (composerImpl.getInserting()) composerImpl.createNode(factory);
                        else composerImpl.useNode();
                        ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl, compositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composerImpl, compositeKeyHashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, composedModifier, ComposeUiNode.Companion.getSetModifier());
                        String space = ResourceUtils.getString(R.string.required_space);
                        String formatted = FormatUtils.formatBytesDefault((Long) requiredSpaceState.getValue());
                        // Label text is the localized required-space title, then ": ", then the
                        // byte count formatted by formatBytesDefault.
                        String requiredSpace = HashUtils.concat(space, ": ", formatted);
                        var labelText = new AnnotatedText(requiredSpace, null, 0L, 0L, null, 254);
                        ComponentsKt.StyledLabel(labelText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                        // warn when the backup needs more space than is free
                        if ((Long) requiredSpaceState.getValue() > (Long) freeSpaceState.getValue()) {
                            // Example: required 5,000,000,000 bytes against free 3,000,000,000
                            // shows an extra free-space line in the theme's warning color. When
                            // they are equal, no warning is shown, since the test is strict.
                            composerImpl.startReplaceGroup(-838788493);
                            String availableSpace = ResourceUtils.getString(R.string.free_disk_space);
                            String freeDiskSpaceText = HashUtils.concat(availableSpace, ": ", FormatUtils.formatBytesDefault((Long) freeSpaceState.getValue()));
                            AnnotatedText labelText2 = new AnnotatedText(freeDiskSpaceText, null, 0L, 0L, null, 254);
                            ComponentsKt.StyledLabel(labelText2, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).state.warning, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524284);
                            composerImpl.endReplaceGroup();
                        } else {
                            // The empty group keeps the group structure the same shape in both
                            // outcomes, so toggling the warning does not shift later slots.
                            composerImpl.startReplaceGroup(-838501154);
                            composerImpl.endReplaceGroup();
                        }
                        // endNode closes the column node opened above, and endReplaceGroup then
                        // closes the replace group; the two calls must stay in this order.
                        composerImpl.endNode();
                        composerImpl.endReplaceGroup();
                    }
                } else composerImpl.skipToGroupEnd();
                return Unit2.INSTANCE;
            }

            case 10: {
                MutableState selectedFile = (MutableState) primary;
                BackupManagerActivity activity = (BackupManagerActivity) secondary;
                PaddingValues settingsScope = (PaddingValues) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                Unit2 returnValue = Unit2.INSTANCE;
                // Stays null unless a selected file is shown. It is then set to Unit, and the
                // check further down uses it to choose which list item to emit.
                Unit2 shownResult = null;
                settingsScope.getClass();
                var skipRow = (changedFlags & 17) != 16;
                int executeFlag = changedFlags & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, executeFlag, skipRow)) {
                    Modifier modifier = Modifier.Companion;
                    // Emits a column node by hand in the same way as case 9, so every child below
                    // is laid out vertically inside it.
                    var composeState = ColumnKt.columnMeasurePolicy(ComposeTheme.TOP, Alignment.Companion.getStart(), composerImpl, 0);
                    var compositeKeyHashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    var hashMap = composerImpl.getCurrentCompositionLocalMap();
                    var composedModifier = ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    ComposeUiNode.Companion.getClass();
                    var currentOnFinish = ComposeUiNode.Companion.getConstructor();
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) composerImpl.createNode(currentOnFinish);
                    else composerImpl.useNode();
                    ComposerUtils.set(composerImpl, composeState, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, hashMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, compositeKeyHashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, composedModifier, ComposeUiNode.Companion.getSetModifier());
                    String text;

                    try {
                        // If the app name resource cannot be read, the exception is logged under
                        // the GENERAL category, but only when that category's minimum level is at
                        // most 6.
                        text = ResourceUtils.getString(R.string._app_name);
                        text.getClass();
                    } catch (Exception e) {
                        LogCategory importance = LogCategory.GENERAL;
                        if (importance.settings.minLevel <= 6) {
                            // Falls back to LoggerDefault.INSTANCE when no logger instance has
                            // been set, so the error is still reported.
                            ILogger logger = Logger.instance;
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }
                            logger.error(Logger.createTag(importance, null), "appName", e);
                        }
                        // fallback when the app name can't be loaded
                        text = "App";
                    }

                    // The app name is the single argument substituted into the backup content hint
                    // shown in the info message box.
                    AnnotatedText[] hintArgs = new AnnotatedText[]{new AnnotatedText(text, null, 0L, 0L, null, 254)};
                    var hintTitle = new AnnotatedText(R.string.backup_content_hint_X, hintArgs, 0L, 252);
                    ComponentsKt.messageBox(MessageSeverity.INFO, false, null, hintTitle, null, false, null, 0.0F, ComposeTheme.padding(modifier, 16.0F, 0.0F, 2), composerImpl, 32774, 494);
                    FileEntry file = (FileEntry) selectedFile.getValue();

                    // A null selected file emits only an empty group; a non-null file emits a list
                    // item built from its details.
                    if (file == null) {
                        composerImpl.startReplaceGroup(-1522916073);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1522916072);
                        // Four composable lambdas are remembered under fixed keys. Three are
                        // StorageItemComposable variants 0 to 2 over the file, and the fourth is a
                        // BackupActionComposable bound to the activity and the selection state.
                        var options = ComposableLambdaFactory.rememberComposableLambda(-415205849, new StorageItemComposable(file, 0), composerImpl);
                        var startLabel = ComposableLambdaFactory.rememberComposableLambda(-682255640, new StorageItemComposable(file, 1), composerImpl);
                        var successCache = ComposableLambdaFactory.rememberComposableLambda(-949305431, new StorageItemComposable(file, 2), composerImpl);
                        var scopeState = ComposableLambdaFactory.rememberComposableLambda(-1216355222, new BackupActionComposable(activity, selectedFile, 0, (byte) 0), composerImpl);
                        ConfigFactory.listItem(null, options, startLabel, successCache, scopeState, false, 0.0F, 0.0F, null, null, false, false, null, composerImpl, 28080, 0, 8161);
                        composerImpl.endReplaceGroup();
                        shownResult = returnValue;
                    }

                    // Reached with shownResult still null only when no file was selected. The
                    // second list item then uses the prebuilt start and success lambdas from
                    // BackupHelper plus its own action, so exactly one of the two list items
                    // appears.
                    if (shownResult == null) {
                        composerImpl.startReplaceGroup(-1522468184);
                        var dialogContent = BackupHelper.backupStartCache;
                        var errorContent = BackupHelper.backupSuccessCache;
                        var actionButton = ComposableLambdaFactory.rememberComposableLambda(1753432973, new BackupActionComposable(activity, selectedFile, 1, (byte) 0), composerImpl);
                        ConfigFactory.listItem(null, dialogContent, null, errorContent, actionButton, false, 0.0F, 0.0F, null, null, false, false, null, composerImpl, 27696, 0, 8165);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1157505259);
                        composerImpl.endReplaceGroup();
                    }
                    // Closes the column node opened at the start of this branch; the list items
                    // above are its children.
                    composerImpl.endNode();
                } else composerImpl.skipToGroupEnd();
                return returnValue;
            }

            case 12: {
                MainActivityMap mainActivity = (MainActivityMap) primary;
                Point point = (Point) secondary;
                BoxScope boxScope = (BoxScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                boxScope.getClass();
                if ((changedFlags & 6) == 0) {
                    changedFlags |= ((ComposerImpl) composer).changed(boxScope) ? 4 : 2;
                }
                // Same scope-change handling and skip test as case 1: flags reduce to 18 only for
                // an unchanged scope with bit 4 set and bit 0 clear.
                boolean changed = (changedFlags & 0x13) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    PointMapContent pointCallback = PointMapContent.instance;
                    var callbackChanged = composerImpl.changedInstance(mainActivity);
                    var existingCallback = composerImpl.rememberedValue();
                    if (callbackChanged || existingCallback == Composer.Companion.getEmpty()) {
                        // MapCallback variant 3 captures the activity and is rebuilt only when the
                        // activity instance changes.
                        var newCallback = new MapCallback(mainActivity, 3);
                        composerImpl.updateRememberedValue(newCallback);
                        existingCallback = newCallback;
                    }
                    // from its callers: the main map's point panel is opened by PointDetailsUi.showPoint,
                    // which stores the action to run after the start in the activity's view model
                    // (mapAction) before it puts the point into panelState, the state this case shows
                    pointCallback.render((Function0) existingCallback, point, mainActivity.getViewModel().mapAction, (kotlin.jvm.functions.Function4) ComposableLambdaFactory.rememberComposableLambda(74650175, new MapGeoDataContent(mainActivity, boxScope, 1), composerImpl), composerImpl, 27648);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }

            case 13: {
                MainActivityMap mainActivity = (MainActivityMap) primary;
                Track track = (Track) secondary;
                BoxScope boxScope = (BoxScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                boxScope.getClass();
                // The BoxScope change bits are filled in the same way as in cases 1 and 12 before
                // the skip test.
                if ((changedFlags & 6) == 0) {
                    changedFlags |= ((ComposerImpl) composer).changed(boxScope) ? 4 : 2;
                }
                boolean changed = (changedFlags & 0x13) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    TrackDetailScreens trackDetailScreens = TrackDetailScreens.INSTANCE;
                    var callbackChanged = composerImpl.changedInstance(mainActivity);
                    var existingCallback = composerImpl.rememberedValue();
                    if (callbackChanged || existingCallback == Composer.Companion.getEmpty()) {
                        // MapCallback variant 2 is used here, where the point branch uses variant
                        // 3. Both are keyed only on the activity.
                        var newCallback = new MapCallback(mainActivity, 2);
                        composerImpl.updateRememberedValue(newCallback);
                        existingCallback = newCallback;
                    }
                    // The track sheet receives the remembered callback, the track and a
                    // MapGeoDataContent variant 0 lambda over the activity and this box scope,
                    // remembered under its own fixed key.
                    trackDetailScreens.TrackDetailSheetWithViewModel((Function0) existingCallback, track, (kotlin.jvm.functions.Function4) ComposableLambdaFactory.rememberComposableLambda(-576758260, new MapGeoDataContent(mainActivity, boxScope, 0), composerImpl), composerImpl, 3456);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }

            case 14: {
                DevToolsFragment devToolsFragment = (DevToolsFragment) primary;
                Function0 action = (Function0) secondary;
                ColumnScope columnScope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                columnScope.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // createDefaults runs before the header, as in case 5, so its setup happens
                    // inside this group.
                    devToolsFragment.createDefaults(composerImpl);
                    var title = new AnnotatedText("Dev tools", null, 0L, 0L, null, 254);
                    var icon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    // Shows a header with the fixed title "Dev tools" and a cross icon. Tapping
                    // the icon runs the captured action, and no body content is given.
                    RichTextComponents.showRangeSlider(FullScreenMode.STANDARD, title, icon, action, null, 0L, 0L, null, composerImpl, 64, 240);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }

            case 15: {
                DevToolsFragment devToolsFragment = (DevToolsFragment) primary;
                State selectedTabState = (MutableState) secondary;
                ColumnScope columnScope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                columnScope.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    DevToolsState tabState = (DevToolsState) selectedTabState.getValue();
                    // Only a Section value carries a page. Any other DevToolsState leaves
                    // debugScreen null, and the header then shows an empty title.
                    Section section = tabState instanceof Section ? (Section) tabState : null;
                    DebugToolsScreen debugScreen = section != null ? section.getPage() : null;
                    devToolsFragment.createDefaults(composerImpl);
                    var scope = FullScreenMode.STANDARD;
                    var headerTitle = debugScreen != null ? debugScreen.getPublicToolsTitle() : new AnnotatedText("", null, 0L, 0L, null, 254);
                    var headerIcon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
                    // The back action, StateValueLambda 0, is keyed only on the fragment instance,
                    // so changing tabs does not rebuild it.
                    var changedState = composerImpl.changedInstance(devToolsFragment);
                    var onBackClick = composerImpl.rememberedValue();
                    if (changedState || onBackClick == Composer.Companion.getEmpty()) {
                        onBackClick = new StateValueLambda(devToolsFragment, 0);
                        composerImpl.updateRememberedValue(onBackClick);
                    }
                    RichTextComponents.showRangeSlider(scope, headerTitle, headerIcon, (Function0) onBackClick, null, 0L, 0L, null, composerImpl, 64, 240);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }

            case 11:
            case 16:
                // These kinds have no body and fail loudly, with the kind number in the message,
                // if a block with one of them is ever invoked.
                throw new IllegalStateException("case " + kind + " not written");

            case 17: {
                ComposableLambda composableLambda = (ComposableLambda) primary;
                Track track = (Track) secondary;
                PaddingValues itemScope = (PaddingValues) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                itemScope.getClass();
                // Same flag handling as case 1, but the composable lambda is called with the
                // captured Track instead of a Point.
                if ((changedFlags & 6) == 0) {
                    changedFlags |= ((ComposerImpl) composer).changed(itemScope) ? 4 : 2;
                }
                boolean changed = (changedFlags & 0x13) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // The shifted flags carry the item scope's change bits into the lambda's
                    // second-argument slot, as in case 1.
                    composableLambda.invoke(track, itemScope, composerImpl, changedFlags << 3 & 0x70);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }

            case 18: {
                State animationHostState = (State) secondary;
                Track track = (Track) primary;
                // Despite its name, p1 is a RowScope; it is only null-checked.
                var settingsState = (RowScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                settingsState.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // The preview bitmap is recomputed only when the state's integer value
                    // changes. For example, the value going from 3 to 4 regenerates it, while
                    // other recompositions reuse the cached bitmap.
                    var bitmapChanged = composerImpl.changed(((Number) animationHostState.getValue()).intValue());
                    var bitmapSource = composerImpl.rememberedValue();
                    if (bitmapChanged || bitmapSource == Composer.Companion.getEmpty()) {
                        // The second argument to getPreviewBitmap is fixed at 0 here.
                        var newBitmap = GeoDataUtils.INSTANCE.getPreviewBitmap(track, 0);
                        composerImpl.updateRememberedValue(newBitmap);
                        bitmapSource = newBitmap;
                    }
                    var bitmapImageSource = new BitmapImage((Bitmap) bitmapSource, null, 6);
                    // Pads the avatar by 12 units on one side only; the final argument selects
                    // which side gets the value.
                    var bitmapModifier = ComposeTheme.paddingSides(Modifier.Companion, 12.0F, 0.0F, 0.0F, 0.0F, 14);
                    AvatarKt.AvatarImage(bitmapImageSource, null, null, null, bitmapModifier, composerImpl, 24584, 14);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }

            case 19:
            case 20:
                // Like 11 and 16, these kinds have no body and throw when invoked.
                throw new IllegalStateException("case " + kind + " not written");

            default: {
                // Any kind without its own case, such as 21, lands here and is treated as a track
                // screen with a Track in primary and a TrackScreenFragment in secondary.
                Track track = (Track) primary;
                TrackScreenFragment fragment = (TrackScreenFragment) secondary;
                ColumnScope columnScope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int changedFlags = (Integer) p3;
                var empty = Composer.Companion.getEmpty();
                columnScope.getClass();
                boolean changed = (changedFlags & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, changed)) {
                    // from its callers: the center button loads the track on the map by its id
                    // (ActionDispatcher 17, as TrackActions' button does with loadTrackToMap), which
                    // only a track stored in the database has; any other track is one opened from a
                    // link or file, which gets no button
                    boolean isUrlTrack = !TrackUtils2.isSaved(track);
                    if (!isUrlTrack) {
                        // The center button gets its own replace group, and the other branch emits
                        // an empty group with a different key, so both outcomes keep the later
                        // slots aligned.
                        composerImpl.startReplaceGroup(2136335770);
                        // ActionDispatcher 17 is keyed on both the fragment and the track
                        // instances and is rebuilt if either changes.
                        var changedState = composerImpl.changedInstance(fragment) | composerImpl.changedInstance(track);
                        var existingAction = composerImpl.rememberedValue();
                        if (changedState || existingAction == empty) {
                            existingAction = new ActionDispatcher(17, fragment, track);
                            composerImpl.updateRememberedValue(existingAction);
                        }
                        GeoDataComposables.CenterToButton((Function0) existingAction, composerImpl, 0);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(2137104570);
                        composerImpl.endReplaceGroup();
                    }
                    // Reads the track's field a to ask whether the track is on the map. The check
                    // is repeated on every execution and is not remembered.
                    var onMap = TrackUtils.isTrackOnMap(track.a);
                    // TrackSaveTask variants 1 and 2 are each remembered only against the track
                    // instance. They are read in this order, so the blocks must not be swapped.
                    var firstChanged = composerImpl.changedInstance(track);
                    var firstAction = composerImpl.rememberedValue();
                    if (firstChanged || firstAction == empty) {
                        firstAction = new TrackSaveTask(1, track);
                        composerImpl.updateRememberedValue(firstAction);
                    }
                    Function0 visibilityAction = (Function0) firstAction;
                    var saveChanged = composerImpl.changedInstance(track);
                    var saveAction = composerImpl.rememberedValue();
                    if (saveChanged || saveAction == empty) {
                        saveAction = new TrackSaveTask(2, track);
                        composerImpl.updateRememberedValue(saveAction);
                    }
                    // Variant 2 goes in the second position and variant 1 in the third, mirroring
                    // the argument order used for points in case 3.
                    GeoDataComposables.VisibilityToggle(onMap, (Function0) saveAction, visibilityAction, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
