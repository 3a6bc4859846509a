/*
 * Draws the settings screen body inside the padding it is given, as a full-width column whose top
 * is offset from that padding. When the expanded state is false, the column first holds a 48-high
 * breadcrumb row followed by a divider. The row shows a root entry, omitted in compact mode, then
 * one selectable entry per category, with arrows between entries. The pane scaffold always comes
 * next, driven by the ThreePaneScaffoldNavigator, with content and top-bar lambdas built from the
 * activity, expanded state, navigator and padding. Because the expanded state is read during
 * composition, flipping it redraws the column with or without the bar.
 */
package app.settings2;


import app.calendar.DispatchFunction;
import app.dialog.MiscUtilsKt;
import androidx.compose.ui.node.ComposeUiNode;
import app.dispatch5.DeviceUtils;
import app.helpers.AppHelpers;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator;
import kotlinx.coroutines.sync.Mutex;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.values.Unit2;
import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsActivity;
import kotlinx.coroutines.CoroutineScope;
import datastore.MessageFormatter;
import androidx.compose.ui.graphics.RectangleShapeKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import weltatra.android.locus.R;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * Receives the padding values as its second argument, casting each argument on entry.
 */
public final class SettingsContent implements Function4 {
    /**
     * The breadcrumb path, shown in order. When empty, no category entries or arrows appear.
     */
    public final SettingsPage[] categories;
    public final CoroutineScope onCategoryClick;
    public final Mutex onDismiss;
    /**
     * Read during composition; true hides the breadcrumb bar entirely.
     */
    public final State expanded;
    /**
     * When true, the bar drops the root entry and its trailing arrow.
     */
    public final boolean compact;
    public final ThreePaneScaffoldNavigator viewModel;
    public final SettingsActivity activity;

    public SettingsContent(ThreePaneScaffoldNavigator viewModel, State expanded, boolean compact, CoroutineScope onCategoryClick, Mutex onDismiss, SettingsPage[] categories, SettingsActivity activity) {
        this.viewModel = viewModel;
        this.expanded = expanded;
        this.compact = compact;
        this.onCategoryClick = onCategoryClick;
        this.onDismiss = onDismiss;
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scopeArg, Object paddingArg, Object composerArg, Object changedArg) {
        PaddingValues composeSettingsScope2 = (PaddingValues) paddingArg;
        Composer composer = (Composer) composerArg;
        int i = (Integer) changedArg;
        // Mark whether the padding argument changed since the last composition.
        if ((i & 48) == 0) {
            i |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 32 : 16;
        }
        // 145 keeps bits 1, 16 and 128. The test is false only for an unchanged padding (16) with
        // bit 128 set and the low bit clear, e.g. 144. A changed padding gives 160 and therefore
        // true. The pair goes to shouldExecute, and a refusal skips the whole body.
        boolean z1 = (i & 145) != 144;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, i1, z1)) {
            // Full width. The top value comes from the padding via topPadding, and the other edges
            // are passed as zero.
            Modifier padding$default = ComposeTheme.padding$default(SizeModifiers.fillWidth, 0.0f, SettingsPaneCalls.topPadding(composeSettingsScope2), 0.0f, 0.0f, 13);
            MeasurePolicy rememberKeyState = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(ComposeTheme.CENTER, Alignment.Companion.getStart(), composerImpl, 0);
            int hashCodeLong = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap compositionLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier composed = ComposedModifierKt.materializeModifier(composerImpl, padding$default);
            // Outer column node. It stays open until the final endNode, so the bar, divider and
            // scaffold all become its children.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rememberKeyState, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, compositionLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, hashCodeLong, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, composed, ComposeUiNode.Companion.getSetModifier());
            State expanded = this.expanded;
            boolean isExpanded = (Boolean) expanded.getValue();
            Modifier.Companion companion = Modifier.Companion;
            ThreePaneScaffoldNavigator viewModel = this.viewModel;
            SettingsActivity activity = this.activity;
            // The breadcrumb bar is drawn only when not expanded. The other branch opens an empty
            // group, so both branches leave a group at this spot.
            if (!isExpanded) {
                composerImpl.startReplaceGroup(-1678466579);
                Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                // 48 high with 4 of leading padding; children are placed from the start and
                // centred vertically.
                Modifier rowModifier = ComposeTheme.padding$default(SizeModifiers.height(companion, 48.0f), 4.0f, 0.0f, 0.0f, 0.0f, 14);
                MeasurePolicy rememberAlignment = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
                int hashCodeLong2 = Long.hashCode(composerImpl.getCompoundKeyHash());
                androidx.compose.runtime.CompositionLocalMap compositionLocals2 = composerImpl.getCurrentCompositionLocalMap();
                Modifier composed2 = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
                // Nested row node inside the column, closed by the endNode after the loop.
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                } else {
                    composerImpl.useNode();
                }
                ComposerUtils.set(composerImpl, rememberAlignment, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposerUtils.set(composerImpl, compositionLocals2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                MessageFormatter.updateHash(hashCodeLong2, composerImpl, ComposeUiNode.Companion.getSetCompositeKeyHash(), composerImpl);
                ComposerUtils.set(composerImpl, composed2, ComposeUiNode.Companion.getSetModifier());
                SettingsPage[] categories = this.categories;
                Object empty = Composer.Companion.getEmpty();
                // The root entry and its trailing arrow appear only outside compact mode.
                if (!this.compact) {
                    composerImpl.startReplaceGroup(1441932104);
                    // The back-to-list action is cached in the slot table. It is rebuilt only when
                    // the navigator, scope or mutex instance changes, or on first composition.
                    boolean changed = composerImpl.changed(viewModel) | composerImpl.changedInstance(this.onCategoryClick) | composerImpl.changedInstance(this.onDismiss);
                    Object rememberedValue = composerImpl.rememberedValue();
                    if (changed || rememberedValue == empty) {
                        rememberedValue = SettingsPaneCalls.backToListAction(viewModel, this.onCategoryClick, this.onDismiss);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    SettingsBreadcrumbs.renderRootItem(null, false, (Function1) rememberedValue, composerImpl, 6, 2);
                    // With no categories, the root stands alone with no trailing arrow; otherwise
                    // one arrow leads into the first category.
                    if (categories.length == 0) {
                        composerImpl.startReplaceGroup(1442426089);
                        composerImpl.endReplaceGroup();
                    } else {
                        SettingsBreadcrumbs.renderArrow(MiscUtilsKt.startGroupAndCreateImage(composerImpl, 1442301159, R.drawable.ic_arrow_simple_right, null, 6), composerImpl);
                        composerImpl.endReplaceGroup();
                    }
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(1442455849);
                    composerImpl.endReplaceGroup();
                }
                // Each iteration reads and writes its own remembered slot in turn. A category
                // keeps its handler while the same page sits at the same position; a different
                // page there makes changedInstance true, and a new DispatchFunction is built.
                composerImpl.startReplaceGroup(-784751246);
                int i2 = 0;
                for (SettingsPage settingsPage : categories) {
                    AnnotatedText annotatedText = new AnnotatedText(settingsPage.level, new AnnotatedText[0], 0L, 252);
                    boolean changedInstance = composerImpl.changedInstance(activity) | composerImpl.changedInstance(settingsPage);
                    Object rememberedValue2 = composerImpl.rememberedValue();
                    if (changedInstance || rememberedValue2 == empty) {
                        // Handler built from the activity and this page.
                        rememberedValue2 = new DispatchFunction(3, activity, settingsPage);
                        composerImpl.updateRememberedValue(rememberedValue2);
                    }
                    SettingsBreadcrumbs.renderSelectableItem(settingsPage, annotatedText, null, false, null, (Function1) rememberedValue2, composerImpl, 72, 28);
                    // Arrow separator between breadcrumb entries, none after the last one.
                    if (i2 < categories.length - 1) {
                        SettingsBreadcrumbs.renderArrow(MiscUtilsKt.startGroupAndCreateImage(composerImpl, 382806976, R.drawable.ic_arrow_simple_right, null, 6), composerImpl);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(382931906);
                        composerImpl.endReplaceGroup();
                    }
                    i2++;
                }
                composerImpl.endReplaceGroup();
                // Closes the row. The divider comes after it, so it sits under the bar as a column
                // child rather than inside the row.
                composerImpl.endNode();
                ComponentsKt.Divider(null, 0L, composerImpl, 0, 3);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1676685846);
                composerImpl.endReplaceGroup();
            }
            // Both lambdas are remembered under fixed keys, so the scaffold receives stable
            // instances. Each captures the activity, navigator, expanded state and padding.
            ComposableLambda content = ComposableLambdaFactory.rememberComposableLambda(1684344762, new SettingsContentLambda(activity, expanded, viewModel, composeSettingsScope2), composerImpl);
            ComposableLambda topBar = ComposableLambdaFactory.rememberComposableLambda(1289940923, new SettingsContentLambda(activity, viewModel, composeSettingsScope2, expanded, 0), composerImpl);
            // The scaffold is filled with the theme's background colour in a rectangle and placed
            // last in the column, below any breadcrumb bar.
            SettingsPaneCalls.PopUntilScaffold(viewModel, content, topBar, foundation.ModifierExtensions.background(companion, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background, RectangleShapeKt.getRectangleShape()), null, composerImpl, 432);
            // Closes the outer column opened at the start.
            composerImpl.endNode();
        } else {
            // Padding unchanged and nothing else pending, so the previous output is reused.
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
