package app.settings2;

import androidx.lifecycle.n1_2;

import app.calendar.DispatchFunction;
import app.dialog.MiscUtilsKt;
import app.dispatch17.ComposeNodeFactory;
import app.dispatch17.ComposeNodeSetter;
import app.dispatch5.DeviceUtils;
import app.helpers.AppHelpers;
import app.layout.compose.AlignmentCache;
import app.layout.compose.ComposeKeyState;
import app.layout.compose.ComposePainterState;
import app.layout.compose.ComposeSettingsScope;
import app.layout.compose.ComposeStateHolder;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import app.persistent3.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.persistent3.PersistentHashMap;
import app.settings.ui.PopUntilScaffoldState;
import app.sync.SyncCallback;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.values.Unit2;
import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsActivity;
import coroutines.CoroutineScope;
import datastore.MessageFormatter;
import foundation.Modifiers;
import graphics.ColorConverter;
import lambda.function.Function1;
import lambda.function.Function4;
import weltatra.android.locus.R;
import modifier.AlignmentConstants;
import modifier.ColorSpec;
import modifier.ComposeFactory;
import modifier.Modifier2;
import modifier.ModifierCompanion;
import runtime.ComposeState;
import runtime.Composer;
import runtime.ComposerCompanion;
import runtime.ComposerEmpty;
import runtime.ComposerImpl;
import runtime.ComposerUtils;
import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * Composable body for a settings page. When not expanded it draws a breadcrumb row over the
 * categories, then a divider. In every case it then draws a scaffold from the content and top bar
 * lambdas.
 */
public final class SettingsContent implements Function4 {
    public final SettingsPage[] categories;
    public final CoroutineScope onCategoryClick;
    public final SyncCallback onDismiss;
    public final ComposeState expanded;
    public final boolean compact;
    public final PopUntilScaffoldState viewModel;
    public final SettingsActivity activity;

    public SettingsContent(PopUntilScaffoldState viewModel, ComposeState expanded, boolean compact, CoroutineScope onCategoryClick, SyncCallback onDismiss, SettingsPage[] categories, SettingsActivity activity) {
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
        ComposeSettingsScope composeSettingsScope2 = (ComposeSettingsScope) paddingArg;
        Composer composer = (Composer) composerArg;
        int i = (Integer) changedArg;
        // Mark whether the padding argument changed since the last composition.
        if ((i & 48) == 0) {
            i |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 32 : 16;
        }
        // The body runs unless the padding is known unchanged (pattern 144) and bit 0 does not
        // force it. Otherwise the whole group is skipped and its previous output is kept.
        boolean z1 = (i & 145) != 144;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i1, z1)) {
            // Only the top padding comes from the scope. The other sides stay zero.
            Modifier2 padding$default = ComposeTheme.padding$default(SizeModifiers.fillWidth, 0.0f, composeSettingsScope2.topPadding(), 0.0f, 0.0f, 13);
            ComposeKeyState rememberKeyState = ComposeStateHolder.createKeyState(ComposeTheme.CENTER, AlignmentConstants.CenterStart, composerImpl, 0);
            int hashCodeLong = Long.hashCode(composerImpl.compoundKeyHash);
            PersistentHashMap compositionLocals = composerImpl.compositionLocals();
            Modifier2 composed = ComposeFactory.compose(composerImpl, padding$default);
            // The first composition inserts a new node and recomposition reuses the existing one.
            // The setters below then update it in place, in either case.
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(ComposeNodeFactory.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rememberKeyState, ComposeNodeSetter.SetModifier);
            ComposerUtils.set(composerImpl, compositionLocals, ComposeNodeSetter.SetDensity);
            ComposerUtils.set(composerImpl, hashCodeLong, ComposeNodeSetter.SetCompositionId);
            ComposerUtils.endNode(composerImpl);
            ComposerUtils.set(composerImpl, composed, ComposeNodeSetter.SetMeasurePolicy);
            ComposeState expanded = this.expanded;
            boolean isExpanded = (Boolean) expanded.getValue();
            ModifierCompanion companion = ModifierCompanion.INSTANCE;
            PopUntilScaffoldState viewModel = this.viewModel;
            SettingsActivity activity = this.activity;
            // The breadcrumb row exists only while collapsed. When expanded, an empty group is
            // opened so both branches leave the same group structure.
            if (!isExpanded) {
                composerImpl.startReplaceGroup(-1678466579);
                ColorSpec centerVertically = AlignmentConstants.CenterVertically;
                // The row is 48 high, with 4 of start padding.
                Modifier2 rowModifier = ComposeTheme.padding$default(SizeModifiers.height(companion, 48.0f), 4.0f, 0.0f, 0.0f, 0.0f, 14);
                ComposePainterState rememberAlignment = AlignmentCache.rememberAlignment(ComposeTheme.DEFAULT, centerVertically, composerImpl, 48);
                int hashCodeLong2 = Long.hashCode(composerImpl.compoundKeyHash);
                PersistentHashMap compositionLocals2 = composerImpl.compositionLocals();
                Modifier2 composed2 = ComposeFactory.compose(composerImpl, rowModifier);
                composerImpl.startReusableNode();
                if (composerImpl.inserting) {
                    composerImpl.createNode(ComposeNodeFactory.CONSTRUCTOR);
                } else {
                    composerImpl.useNode();
                }
                ComposerUtils.set(composerImpl, rememberAlignment, ComposeNodeSetter.SetModifier);
                ComposerUtils.set(composerImpl, compositionLocals2, ComposeNodeSetter.SetDensity);
                MessageFormatter.updateHash(hashCodeLong2, composerImpl, ComposeNodeSetter.SetCompositionId, composerImpl);
                ComposerUtils.set(composerImpl, composed2, ComposeNodeSetter.SetMeasurePolicy);
                SettingsPage[] categories = this.categories;
                ComposerEmpty empty = ComposerCompanion.EMPTY;
                // Compact mode drops the switch row and its arrow, but still opens an empty group
                // to keep the slot layout stable.
                if (!this.compact) {
                    composerImpl.startReplaceGroup(1441932104);
                    // The switch handler is rebuilt only when the view model or either callback
                    // instance changes. Otherwise the cached instance is reused across
                    // recompositions.
                    boolean changed = composerImpl.changed(viewModel) | composerImpl.changedInstance(this.onCategoryClick) | composerImpl.changedInstance(this.onDismiss);
                    Object rememberedValue = composerImpl.rememberedValue();
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new n1_2(2, viewModel, this.onCategoryClick, this.onDismiss);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    AppHelpers.renderSwitchRow(null, false, (Function1) rememberedValue, composerImpl, 6, 2);
                    // With no categories there is nothing to point at, so no arrow follows the
                    // switch row. An empty group still takes its place.
                    if (categories.length == 0) {
                        composerImpl.startReplaceGroup(1442426089);
                        composerImpl.endGroup(false);
                    } else {
                        AvatarKt.AvatarImage(MiscUtilsKt.createHolder(composerImpl, 1442301159, R.drawable.ic_arrow_simple_right, null, 6), null, null, null, null, composerImpl, 0, 30);
                        composerImpl.endGroup(false);
                    }
                    composerImpl.endGroup(false);
                } else {
                    composerImpl.startReplaceGroup(1442455849);
                    composerImpl.endGroup(false);
                }
                composerImpl.startReplaceGroup(-784751246);
                int i2 = 0;
                // Each page becomes a selectable breadcrumb entry labelled with its level.
                for (SettingsPage settingsPage : categories) {
                    AnnotatedText annotatedText = new AnnotatedText(settingsPage.level, new AnnotatedText[0], 0L, 252);
                    // Each entry's click handler is cached per slot and rebuilt only when the
                    // activity or that page instance changes.
                    boolean changedInstance = composerImpl.changedInstance(activity) | composerImpl.changedInstance(settingsPage);
                    Object rememberedValue2 = composerImpl.rememberedValue();
                    if (changedInstance || rememberedValue2 == empty) {
                        rememberedValue2 = new DispatchFunction(3, activity, settingsPage);
                        composerImpl.updateRememberedValue(rememberedValue2);
                    }
                    AppHelpers.renderSelectableItem(settingsPage, annotatedText, null, false, null, (Function1) rememberedValue2, composerImpl, 72, 28);
                    // Arrow separator between breadcrumb entries, none after the last one.
                    if (i2 < categories.length - 1) {
                        AvatarKt.AvatarImage(MiscUtilsKt.createHolder(composerImpl, 382806976, R.drawable.ic_arrow_simple_right, null, 6), null, null, null, null, composerImpl, 0, 30);
                        composerImpl.endGroup(false);
                    } else {
                        composerImpl.startReplaceGroup(382931906);
                        composerImpl.endGroup(false);
                    }
                    i2++;
                }
                composerImpl.endGroup(false);
                // Closes the row node; the true flag pairs it with the reusable node started for
                // the row.
                composerImpl.endGroup(true);
                // A full-width divider separates the breadcrumb row from the scaffold below.
                ComponentsKt.Divider(null, 0L, composerImpl, 0, 3);
                composerImpl.endGroup(false);
            } else {
                composerImpl.startReplaceGroup(-1676685846);
                composerImpl.endGroup(false);
            }
            // Both lambdas are remembered under fixed keys, so their identity survives
            // recomposition. Each captures the expanded state, view model and scope.
            ComposableLambda content = ComposableLambdaFactory.rememberLambda(1684344762, new SettingsViewLambda(activity, expanded, viewModel, composeSettingsScope2), composerImpl);
            ComposableLambda topBar = ComposableLambdaFactory.rememberLambda(1289940923, new SettingsViewLambda(activity, viewModel, composeSettingsScope2, expanded, 0), composerImpl);
            // The scaffold background comes from the current theme's primary color scheme.
            DeviceUtils.PopUntilScaffold(viewModel, content, topBar, Modifiers.background(companion, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background, ColorConverter.Srgb), null, composerImpl, 432);
            // Closes the outer node opened for the padded container.
            composerImpl.endGroup(true);
        } else {
            // Nothing changed, so the previously emitted content is kept as is.
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
