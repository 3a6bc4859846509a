/*
 * Composable body for the guidance chooser's settings area, with id picking what to draw. Id 0
 * emits a column holding a collapsible settings section, whose body is a second instance with id
 * 1. Below it comes a full-width row with a settings icon button, a spacer and a filled
 * start-guide button. Id 1 draws the reverse-guidance checkbox bound to
 * ReadyState.guidanceReverse. Button clicks go to GuideActionCallback with ids 2 and 3, and the
 * checkbox goes to MapStateUpdater; each is built with the fragment and cached in the composer's
 * remembered slots.
 */
package app.navigation2;

import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function2;
import app.geocaching.map.ToggleCallback;
import app.layout.compose.Arrangements;
import app.layout.compose.ColumnMeasurePolicy;
import app.layout.compose.Columns;
import app.layout.compose.RowMeasurePolicy;
import app.layout.compose.RowScopeInstance;
import app.layout.compose.Rows;
import app.layout.compose.SizeModifiers;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import app.node.NodeFactories;
import app.node.NodeSetters;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;
import app.section.ExpandableSection;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.values.Unit2;

import datastore.MessageFormatter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

/**
 * Composable content of the guide settings section; {@code id} selects the section body
 * (0) or the expandable settings content (1).
 */
public final class GuideSettingsContent implements Function3 {
    public final int id;
    public final ReadyState state;
    public final ChooseGuidanceFragment fragment;

    public GuideSettingsContent(ReadyState state, ChooseGuidanceFragment fragment, int id) {
        this.id = id;
        this.state = state;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        int id = this.id;
        Unit2 unit = Unit2.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        ChooseGuidanceFragment fragment = this.fragment;
        ReadyState state = this.state;
        switch (id) {
            case 0:
                {
                    Composer composerBase = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // shouldExecute is false only for masks whose 0x11 bits equal 16, such as 16
                    // or 48, while 17 or 0 give true; the result and the low bit decide in
                    // ComposerUtils.shouldExecute whether the body runs.
                    boolean shouldExecute = (changed & 0x11) != 16;
                    int changedFlag = changed & 1;
                    ComposerImpl composer = (ComposerImpl) composerBase;
                    if (ComposerUtils.shouldExecute(composer, changedFlag, shouldExecute)) {
                        ColumnMeasurePolicy columnPolicy = Columns.columnMeasurePolicy(Arrangements.TOP, Alignment.Companion.getStart(), composer, 0);
                        // The compound key hash is captured before the node starts and written to
                        // it below through SET_KEY_HASH.
                        int keyHash = Long.hashCode(composer.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        Modifier.Companion modifierCompanion = Modifier.Companion;
                        Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                        // Begins the column node: the first composition creates it with the shared
                        // constructor, later passes reuse the existing one, and its matching
                        // endNode is the second of the two at the end.
                        composer.startReusableNode();
                        boolean inserting = composer.getInserting();
                        Function0 constructor = NodeFactories.CONSTRUCTOR;
                        if (inserting) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        Function2 setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
                        // Node properties are set before any child is emitted, since the children
                        // added below belong to this column.
                        ComposerUtils.set(composer, columnPolicy, setMeasurePolicy);
                        Function2 setLocalMap = NodeSetters.SET_LOCAL_MAP;
                        ComposerUtils.set(composer, localMap, setLocalMap);
                        Integer keyHashValue = keyHash;
                        Function2 setKeyHash = NodeSetters.SET_KEY_HASH;
                        ComposerUtils.set(composer, keyHashValue, setKeyHash);
                        ComposerUtils.applyNodeAssertion(composer);
                        Function2 setModifier = NodeSetters.SET_MODIFIER;
                        ComposerUtils.set(composer, columnModifier, setModifier);
                        // The expanded flag lives in a remembered slot, so it survives
                        // recomposition; it starts false, so the section first shows collapsed.
                        Object expandedValue = composer.rememberedValue();
                        if (expandedValue == empty) {
                            expandedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                            composer.updateRememberedValue(expandedValue);
                        }
                        MutableState expanded = (MutableState) expandedValue;
                        AnnotatedText title = new AnnotatedText(R.string.settings, new AnnotatedText[0], 0L, 252);
                        boolean isExpanded = (Boolean) expanded.getValue();
                        // The toggle is remembered without a change key because it only refers to
                        // the remembered expanded state, whose identity never changes.
                        Object toggle = composer.rememberedValue();
                        if (toggle == empty) {
                            toggle = new ToggleCallback(6, expanded);
                            composer.updateRememberedValue(toggle);
                        }
                        // The section body is a new GuideSettingsContent with id 1, wrapped by
                        // rememberComposableLambda under a fixed key so the section gets a stable
                        // lambda across recompositions.
                        ExpandableSection.show(title, isExpanded, (Function1) toggle, null, null,
                                ComposableLambdaFactory.rememberComposableLambda(-1705459494, new GuideSettingsContent(state, fragment, 1), composer), composer, 197000, 24);
                        // Full-width row placed below the section, padded horizontally and
                        // vertically.
                        Modifier rowModifier = Arrangements.paddingSymmetric(Arrangements.padding(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 8.0F, 0.0F, 16.0F, 0.0F, 10), 0.0F, 8.0F, 1);
                        RowMeasurePolicy rowPolicy = Rows.rowMeasurePolicy(Arrangements.START, Alignment.Companion.getTop(), composer, 0);
                        int rowKeyHash = Long.hashCode(composer.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                        // Starting a second reusable node here nests the row inside the column, so
                        // the row's endNode must come before the column's.
                        Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        ComposerUtils.set(composer, rowPolicy, setMeasurePolicy);
                        ComposerUtils.set(composer, rowLocalMap, setLocalMap);
                        MessageFormatter.setKeyHash(rowKeyHash, composer, setKeyHash, composer);
                        ComposerUtils.set(composer, rowMaterialized, setModifier);
                        ResourceImage guidanceIcon = new ResourceImage(R.drawable.ic_settings_guidance, 6, null);
                        // The callback is rebuilt when the fragment argument changes, so it never
                        // holds an old fragment; otherwise the remembered instance is reused.
                        boolean fragmentChanged = composer.changed(fragment);
                        Object openSettings = composer.rememberedValue();
                        if (fragmentChanged || openSettings == empty) {
                            openSettings = new GuideActionCallback(fragment, 2);
                            composer.updateRememberedValue(openSettings);
                        }
                        // Opens guidance settings: callback id 2 calls Util.openWithType with type
                        // 60.
                        ComponentsKt.iconButton(guidanceIcon, null, null, false, null, null, (Function0) openSettings, composer, 0, 62);
                        // The weighted spacer takes the free width and pushes the start button to
                        // the row's end.
                        ComponentsKt.weightSpacer(RowScopeInstance.INSTANCE, composer);
                        AnnotatedText guideText = new AnnotatedText(R.string.guide_on, new AnnotatedText[0], 0L, 252);
                        boolean fragmentChangedAgain = composer.changed(fragment);
                        Object startGuide = composer.rememberedValue();
                        if (fragmentChangedAgain || startGuide == empty) {
                            startGuide = new GuideActionCallback(fragment, 3);
                            composer.updateRememberedValue(startGuide);
                        }
                        Function0 onStartGuide = (Function0) startGuide;
                        // The start-guide button uses callback id 3, which falls to the callback's
                        // default branch and opens guidance in the direction set by the checkbox.
                        ComponentsKt.styledButton(ButtonStyle.FILLED, TrackGuideActions.guideDialogLambda, guideText, null, false, false, null, 0.0F, 0, null, onStartGuide, composer, 566, 0, 1016);
                        // The first endNode closes the row and the second closes the column,
                        // mirroring the two startReusableNode calls.
                        composer.endNode();
                        composer.endNode();
                    } else {
                        // On skip the composer keeps this group's previous output.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    Composer composerBase = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    boolean shouldExecute = (changed & 0x11) != 16;
                    int changedFlag = changed & 1;
                    ComposerImpl composer = (ComposerImpl) composerBase;
                    if (ComposerUtils.shouldExecute(composer, changedFlag, shouldExecute)) {
                        // The checkbox reads the flag from the ReadyState captured at
                        // construction, so a changed state shows only through a new instance built
                        // during recomposition.
                        boolean guidanceReverse = state.guidanceReverse;
                        boolean fragmentChanged = composer.changed(fragment);
                        Object onChecked = composer.rememberedValue();
                        if (fragmentChanged || onChecked == empty) {
                            // The change callback is rebuilt when the fragment changes, like the
                            // buttons above.
                            onChecked = new MapStateUpdater(fragment, 0);
                            composer.updateRememberedValue(onChecked);
                        }
                        ComponentsKt.checkboxRow(guidanceReverse, (Function1) onChecked, new AnnotatedText(R.string.guide_on_reverse, new AnnotatedText[0], 0L, 252), null, null,
                                false, null, composer, 4096, 500);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
