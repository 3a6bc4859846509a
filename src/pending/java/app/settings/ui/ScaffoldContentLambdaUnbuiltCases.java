package app.settings.ui;

import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.PersistentHashMap;

import app.compose4.CoordinateInputKt;

import kotlin.Unit;

import app.filter.SetFilterFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import functions.ItemContent;

import icons.IconLayouts;

import intervals.Interval;

import layout.Arrangements;
import layout.ColumnLayouts;
import layout.ColumnMeasurePolicy;
import app.layout.compose.SizeModifiers;

import lazygrid.GridInterval;
import lazygrid.GridItemProvider;
import lazygrid.GridItemScope;

import lazyitems.ItemsInterval;
import lazyitems.ItemsProvider;
import lazyitems.ItemsScope;

import lazylist.LazyItemInterval;
import lazylist.LazyItemProvider;

import app.bravalio.UploadBravaLioPhotoFragment;

import app.drarino.settings.DrariNoSettingsFragment;

import weltatra.android.locus.R;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import textfont.FontOption;

import textstyle.TextAlignOption;

/**
 * The first commit's ScaffoldContentLambda with every case, out of the build. Kinds 0, 1, 3, 4, 7,
 * 8 and 12 are built by no site of the program (Compose lazy list/grid item content, a scaffold
 * back-handling copy); ScaffoldContentLambda throws for them.
 *
 * One Function2 serving many composable call sites. kind selects the branch, captured holds that
 * branch's single input, and changed is an int whose meaning differs per kind.
 */
final class ScaffoldContentLambdaUnbuiltCases implements Function2 {
    public final int kind;
    public final int changed;

    /**
     * Always kind 12, which falls through to the default branch. The second argument is ignored.
     */
    public ScaffoldContentLambdaUnbuiltCases(int changed, int ignored, Function2 function2) {
        this.kind = 12;
        this.changed = changed;
        this.captured = function2;
    }

    public ScaffoldContentLambdaUnbuiltCases(Object obj, int changed, int kind) {
        this.kind = kind;
        this.captured = obj;
        this.changed = changed;
    }

    /**
     * Always kind 11, the folder confirmation branch.
     */
    public ScaffoldContentLambdaUnbuiltCases(int changed, State composeState) {
        this.kind = 11;
        this.changed = changed;
        this.captured = composeState;
    }

    public final Object captured;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Modifier.Companion modifierCompanion = Modifier.Companion;
        boolean fallback = false;
        int value = this.changed;
        Unit unit = Unit.INSTANCE;
        Object captured = this.captured;
        switch (kind) {
            case 0: {
                PopUntilScaffoldState state = (PopUntilScaffoldState) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Setting bit 0 of the restart flags makes the rerun function execute rather than
                // skip. Kinds 5, 6, 8, 9 and 10 restart their composables the same way.
                PopUntilScaffoldEffects.observePopUntilScaffold(state, composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 1: {
                LazyItemProvider itemProvider = (LazyItemProvider) captured;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Only when the low two bits are exactly 2 is false passed, which lets
                // shouldExecute skip to the group end. The other item branches test the flags
                // identically.
                boolean changedFlag = (intValue & 3) != 2;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, changedFlag)) {
                    // value is a global item index. Its interval is looked up, and the index is
                    // made relative to that interval's start.
                    Interval interval = itemProvider.itemContent.intervals.get(value);
                    // With intervals starting at 0 and 5, value 7 falls in the second interval and
                    // gives local index 2.
                    int localIndex = value - interval.startIndex;
                    ((LazyItemInterval) interval.value).item.invoke(itemProvider.itemScope, localIndex, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                AnnotatedText annotatedText = (AnnotatedText) captured;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                int initCheck = PanelInfoView.$stable;
                boolean changedFlag = (intValue & 3) != 2 ? true : fallback;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, changedFlag)) {
                    // Here value is used as the text alignment. The label fills the full width.
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, new TextAlignOption(value), 0L, 0, false, 0, 0, null, null, false, SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), composerImpl, 8, 100663296, 261630);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                String str = (String) captured;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                boolean changedFlag = (intValue & 3) != 2 ? true : fallback;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, changedFlag)) {
                    // changed is passed as a plain StyledLabel argument, not as composer flags.
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, new FontOption(1), null, null, 0L, null, 0L, 2, false, this.changed, 0, null, null, false, null, composerImpl, 8, 48, 514030);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                GridItemProvider gridItemProvider = (GridItemProvider) captured;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                boolean changedFlag = (intValue & 3) != 2 ? true : fallback;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, changedFlag)) {
                    // Same global-to-local index mapping as the list branch, applied to grid
                    // intervals.
                    Interval interval = gridItemProvider.itemContent.intervals.get(value);
                    int localIndex = value - interval.startIndex;
                    ComposableLambda composableLambda = ((GridInterval) interval.value).item;
                    Integer index = localIndex;
                    Integer flags = 6;
                    composableLambda.invoke(GridItemScope.INSTANCE, index, composerImpl, flags);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                SetFilterFragment setFilterFragment = (SetFilterFragment) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                setFilterFragment.Stats(composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 6: {
                DrariNoSettingsFragment drariNoSettingsFragment = (DrariNoSettingsFragment) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                drariNoSettingsFragment.CategorySearch(composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 7: {
                ItemsProvider itemsProvider = (ItemsProvider) captured;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                boolean changedFlag = (intValue & 3) != 2;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, changedFlag)) {
                    // Same index mapping again, for the items provider.
                    Interval interval = itemsProvider.itemContent.getIntervals().get(value);
                    int localIndex = value - interval.startIndex;
                    ItemContent itemContent = ((ItemsInterval) interval.value).item;
                    Integer index = localIndex;
                    Integer flags = 0;
                    itemContent.invoke(ItemsScope.INSTANCE, index, composerImpl, flags);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                UploadBravaLioPhotoFragment uploadBravaLioPhotoFragment = (UploadBravaLioPhotoFragment) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                uploadBravaLioPhotoFragment.MainContent(composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 9: {
                ComposableLambda composableLambda = (ComposableLambda) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                CoordinateInputKt.CoordinateUnitsModel(composableLambda, composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 10: {
                Function0 function0 = (Function0) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ComponentsKt.CloseButton(function0, composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 11: {
                State composeState = (State) captured;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                boolean changedFlag = (intValue & 3) != 2;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl6 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl6, forceFlag, changedFlag)) {
                    // Builds a column node by hand. The composer calls from here to endGroup(true)
                    // must stay paired and in this order.
                    ColumnMeasurePolicy measurePolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, Alignment.Companion.getStart(), composerImpl6, 0);
                    int hashCode = Long.hashCode(composerImpl6.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl6.getCurrentCompositionLocalMap();
                    Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl6, modifierCompanion);
                    ComposeUiNode.Companion.getClass();
                    // A new node is created only while inserting. Otherwise the existing node is
                    // reused, and the setters below apply in both cases.
                    composerImpl6.startReusableNode();
                    if (composerImpl6.getInserting()) {
                        composerImpl6.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl6.useNode();
                    }
                    ComposerUtils.set(composerImpl6, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl6, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl6, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl6);
                    ComposerUtils.set(composerImpl6, modifier, ComposeUiNode.Companion.getSetModifier());
                    // value is the count passed with the plural resource.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.plurals.delete_folders_confirm, value, new AnnotatedText[0]), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl6, 8, 0, 524286);
                    // Sub-folder hint is only shown when there are sub-folders.
                    if (((Number) composeState.getValue()).intValue() > 0) {
                        // Each branch opens its own replace group under a distinct key, so
                        // switching between them replaces one group with the other.
                        composerImpl6.startReplaceGroup(-1207542676);
                        ComponentsKt.HeightSpacer(8.0F, composerImpl6);
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.delete_sub_folders_confirm, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl6, 8, 0, 524286);
                        composerImpl6.endReplaceGroup();
                    } else {
                        // This group is empty but keeps the no-hint branch structurally distinct
                        // from the hint branch.
                        composerImpl6.startReplaceGroup(-1207221702);
                        composerImpl6.endReplaceGroup();
                    }
                    // Closes the node opened by startReusableNode.
                    composerImpl6.endNode();
                } else {
                    composerImpl6.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Function2 function2 = (Function2) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // value is layoutIcon's first argument, and the restart flags are the fixed 7, not
                // derived from changed.
                IconLayouts.layoutIcon(value, function2, composer, ComposerUtils.updateChangedFlags(7));
                return unit;
            }
        }
    }
}
